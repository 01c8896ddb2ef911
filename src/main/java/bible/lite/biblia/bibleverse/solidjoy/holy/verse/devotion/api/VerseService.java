/*
 * Declares the daily-verse endpoints that BaseRetrofit.getVerseService turns into a proxy; each
 * call is sent only when executed or enqueued. Paging goes by date, not id: the date of the oldest
 * verse held is the next date, and since the range includes that date, that verse can come back
 * again.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DailyVerseDetailResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.EmptyResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.VerseListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Daily verses. Dates are yyyyMMdd.
 */
public interface VerseService {

    /**
     * One page of verses dated on or before date, newest first. The id is sent as the app gives
     * it (empty).
     */
    @GET("verse/list")
    Call<VerseListResponse> getVerseListNew(@Query("id") String id, @Query("date") String date);

    /**
     * Verses to recommend for date: the verse with this id first when given, then the newest
     * others dated on or before date.
     */
    @GET("verse/recommend")
    Call<VerseListResponse> getNewRecommend(@Query("id") String id, @Query("date") String date);

    /**
     * Full text of one verse by id, adding author, source site and prayer, which VerseBean lacks.
     */
    @GET("verse/detail")
    Call<DailyVerseDetailResponse> getDailyVerseDetails(@Query("id") String id);

    /**
     * Counts an action on the verse of that date: 2 = share, 3 = like.
     */
    @FormUrlEncoded
    @POST("verse/action")
    Call<EmptyResponse> postVerseAction(@Field("action") int action, @Field("date") String date);
}
