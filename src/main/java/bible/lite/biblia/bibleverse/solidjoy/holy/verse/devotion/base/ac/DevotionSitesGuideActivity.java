/*
 * Fetches the devotion sites with the JSON from Analytics.getRequestJson as the request body, and
 * shows each site name as a checkable row. siteChoices and the adapter grow together in the
 * callback, so row n and siteChoices entry n are always the same site. Each tap copies that row's
 * checked state into its SiteChoice. The Done button's listener gets this activity and can read
 * siteChoices from it.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.analytics.Analytics;
import app.devotion.ui.DevotionSitesGuideClickListener;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.BaseRetrofit;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionSitesResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;
import io.pritador.daily_devotion.R;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The first-run site picker: the devotion sites with a check each. Done follows the checked sites
 * and opens the list of all devotions (DevotionSitesGuideClickListener).
 */
public class DevotionSitesGuideActivity extends BaseActivity {
    /**
     * Runs in parallel with the adapter's rows, so the indices must stay aligned: add to both or
     * to neither.
     */
    public List<SiteChoice> siteChoices = new ArrayList<>();
    public ArrayAdapter<String> adapter;
    public ListView listView;

    public static class SiteChoice {
        public boolean checked;
        public DevotionSitesResponse.DataBean data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devotion_sites_guide);
        listView = findViewById(R.id.devotion_guide_list);
        // Multiple-choice mode makes the ListView keep a checked state for each row, which the
        // click listener reads back.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        listView.setAdapter(adapter);
        // The ListView has already toggled the row when this runs, so checked matches the check
        // mark the user sees.
        listView.setOnItemClickListener((parent, view, position, id) ->
                siteChoices.get(position).checked = listView.isItemChecked(position));
        findViewById(R.id.devotion_guide_done).setOnClickListener(new DevotionSitesGuideClickListener(this));

        BaseRetrofit.getDevotionService()
                .getDevotionSites(RequestBody.create(MediaType.parse("application/json"), Analytics.getRequestJson(this)))
                .enqueue(new Callback<DevotionSitesResponse>() {
                    @Override
                    public void onResponse(Call<DevotionSitesResponse> call, Response<DevotionSitesResponse> response) {
                        DevotionSitesResponse body = response.body();
                        // A missing body, as on an HTTP error, or missing data leaves the list
                        // empty.
                        if (body == null || body.getData() == null) {
                            return;
                        }
                        // Every site starts unchecked, which matches the ListView's own default.
                        for (DevotionSitesResponse.DataBean site : body.getData()) {
                            SiteChoice choice = new SiteChoice();
                            choice.data = site;
                            siteChoices.add(choice);
                            adapter.add(site.getName());
                        }
                    }

                    @Override
                    public void onFailure(Call<DevotionSitesResponse> call, Throwable t) {
                    }
                });
    }
}
