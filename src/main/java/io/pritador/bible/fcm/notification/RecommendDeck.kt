/*
 * Fetches recommended verse cards for a daily-verse push action and, when any arrive, opens the
 * swipe-deck screen from the main activity.
 */
package io.pritador.bible.fcm.notification

import android.content.Intent
import app.fcm.topic.FcmAction
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewMainActivity
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.RecommendSwipDeckActivity
import io.pritador.daily_devotion.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 展示服务器返回的推荐卡片
 */
suspend fun processDailyVerseAction(action: FcmAction.DailyVerseAction, activity: NewMainActivity) {
    // The request blocks on the network, so it runs on the IO dispatcher, and the function resumes
    // in the caller's context afterwards.
    val models = withContext(Dispatchers.IO) {
        getRecommendVerses(action.id, action.date)
    }
    // A null or empty result opens nothing.
    if (!models.isNullOrEmpty()) {
        val recommendTitle = activity.getString(R.string.recommend_devotion)
        val intent = RecommendSwipDeckActivity.createIntent(
            activity,
            0,
            0,
            recommendTitle,
            models
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        activity.startActivity(intent)
        activity.onPause()
    }
}
