/*
 * Retrofit callback for calls returning an EmptyResponse. Both the response and the failure are
 * ignored, so enqueueing with it sends the request with no follow-up.
 */
package app.devotion.ui;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.EmptyResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.PrayerDetailActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmptyResponseCallback implements Callback<EmptyResponse> {
    public EmptyResponseCallback(PrayerDetailActivity prayerDetailActivity) {
    }

    @Override
    public void onFailure(Call<EmptyResponse> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
    }
}
