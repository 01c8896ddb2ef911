package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.EmptyResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PrayerPeopleResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Prayer counts.
 */
public interface PrayerService {

    /**
     * Counts one prayer said.
     */
    @FormUrlEncoded
    @POST("prayer/view")
    Call<EmptyResponse> setPrayerViewed(@Field("id") String id);

    /**
     * How many prayed in all, and each category's share.
     */
    @GET("prayer/people")
    Call<PrayerPeopleResponse> getPrayerPeopleNum();
}
