/*
 * A Retrofit callback that ignores both a response and a failure, for requests whose result the
 * detail screen does not need. The constructor accepts the activity but keeps no reference to it.
 */
package app.devotion.ui;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.EmptyResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionDetailActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmptyDetailCallback implements Callback<EmptyResponse> {
    /**
     * The activity argument is not stored, so this callback holds nothing from the screen.
     */
    public EmptyDetailCallback(DevotionDetailActivity activity) {

    }

    @Override
    public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {

    }

    @Override
    public void onFailure(Call<EmptyResponse> call, Throwable t) {

    }
}
