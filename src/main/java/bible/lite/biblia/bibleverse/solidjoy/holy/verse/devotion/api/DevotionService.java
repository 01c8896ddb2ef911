/*
 * Declares the devotion endpoints that BaseRetrofit.getDevotionService turns into a Retrofit
 * proxy; each method only builds a Call, and nothing is sent until the caller executes or enqueues
 * it. Paging works by id cursors: the id of the oldest item held goes back as lastId for older
 * items, or an id as sinceId for newer ones. Retrofit leaves a null @Query value out of the URL,
 * which is how an argument is "not given". Ids are passed as text, so a caller turns the int ids
 * of DevotionBean into strings.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.AudioDevotionListResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionDetailResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionListResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionSitesResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.EmptyResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PopularResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Devotions and their sites. Lists come newest first; a null or empty cursor asks for the first
 * page, and an empty list means there is no more.
 */
public interface DevotionService {

    /**
     * Full text of one devotion by id; the returned Detail adds author, quote, prayer and audio
     * fields that the list's DevotionBean does not carry.
     */
    @GET("devotion/detail")
    Call<DevotionDetailResponse> getDevotionDetails(@Query("id") String id);

    /**
     * Counts one view of the devotion.
     */
    @FormUrlEncoded
    @POST("devotion/view")
    Call<EmptyResponse> setDevotionViewed(@Field("id") String id);

    /**
     * The body is the JSON of Analytics.getRequestJson; the server reads "lastReadIds"
     * ([{siteId,lastId}], for isUpdated) and "subscribed" (site ids) from it when present.
     */
    @POST("devotion/sites")
    Call<DevotionSitesResponse> getDevotionSites(@Body RequestBody body);

    /**
     * One site's devotions: newer than sinceId (id >= sinceId) when given, else older than
     * lastId when given, else the newest.
     */
    @GET("devotion/site/list")
    Call<DevotionListResponse> getSiteDevotionList(@Query("siteId") String siteId,
                                                   @Query("sinceId") String sinceId,
                                                   @Query("lastId") String lastId);

    /**
     * Devotions of the given sites (comma list; null = all sites) older than lastId.
     */
    @GET("devotion/all")
    Call<DevotionListResponse> getDevotionAllList(@Query("siteIds") String siteIds,
                                                  @Query("lastId") String lastId);

    /**
     * The newest devotions of all sites for the home feed, older than lastId when given.
     */
    @GET("devotion/home")
    Call<DevotionListResponse> getHomeDevotionList(@Query("lastId") String lastId);

    /**
     * The most viewed devotions and prayers.
     */
    @GET("devotion/popular")
    Call<PopularResponse> getPopularContent();

    /**
     * Devotions that have audio, older than lastId when given.
     */
    @GET("devotion/audio")
    Call<AudioDevotionListResponse> getAudioDevotionList(@Query("lastId") String lastId);
}
