/*
 * Synchronously requests the recommended verses for an id and date, and wraps each returned entry
 * as a card model. It returns null when the call fails or the list is empty.
 */
package io.pritador.bible.fcm.notification

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.BaseRetrofit
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.VerseListResponse
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.CardModel
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.VerseCardModel
import java.io.IOException

/**
 * 根据 id 和日期，请求每日推荐的经文
 */
fun getRecommendVerses(id: String?, date: String): ArrayList<CardModel>? {
    try {
        val call = BaseRetrofit.getVerseService().getNewRecommend(id, date)
        // execute() blocks the current thread, so callers must run this off the main thread.
        val response = call.execute()
        val data: VerseListResponse? = response?.body()
        if (data?.data?.lists != null && data.data.lists.size > 0) {
            val models: ArrayList<CardModel> = ArrayList()
            for (recommendBean in data.data.lists) {
                models.add(VerseCardModel(recommendBean))
            }
            return models
        }
    } catch (e: IOException) {
        // Only I/O failures are caught here, and they fall through to the null return.
        e.printStackTrace()
    }
    return null
}
