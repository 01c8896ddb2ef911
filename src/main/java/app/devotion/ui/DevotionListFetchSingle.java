/*
 * Loads one page of the all-devotions list as an RxJava Single. It records the filter on the
 * activity, joins the followed site ids and runs the list request synchronously, with the
 * activity's lastId as the cursor. Because execute blocks, subscribe it on a background scheduler.
 * The page goes to onSuccess, and any failure goes to onError.
 */
package app.devotion.ui;

import android.content.Context;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.BaseRetrofit;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.DevotionService;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionListResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionAllListActivity;

import app.settings.util.DevotionHelper;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches one page of devotions with a blocking call, sending the followed (subscribed) site ids
 * and the paging cursor.
 */
public final class DevotionListFetchSingle implements SingleOnSubscribe<List<DevotionBean>> {

    public final DevotionAllListActivity activity;
    public final String lastFilter;

    public DevotionListFetchSingle(DevotionAllListActivity activity, String lastFilter) {

        this.activity = activity;
        this.lastFilter = lastFilter;
    }

    @Override
    public final void subscribe(SingleEmitter<List<DevotionBean>> emitter) {
        DevotionAllListActivity activity = this.activity;
        String activityFilter = this.lastFilter;
        // Stored on the activity first, because the "NONE" check below reads it back from there.
        activity.filter = activityFilter;
        List<Integer> siteIds = DevotionHelper.getRepository().getSubscribedSites();
        // Joins the site ids with commas, e.g. [3, 7, 12] gives "3,7,12"; with none followed null
        // is sent instead of "".
        String ids = "";
        if (siteIds.size() > 0) {
            ids = "" + siteIds.get(0);
            for (int i = 1; i < siteIds.size(); i++) {
                 ids = ids + "," + siteIds.get(i);
            }
        }

        try {
            DevotionService service = BaseRetrofit.getDevotionService();
            // An empty id string becomes null, so the request carries no site ids at all. lastId
            // is the id of the last item already listed, as set by DevotionListLoadConsumer.
            Call<DevotionListResponse> function = service.getDevotionAllList(ids.isEmpty() ? null : ids, activity.lastId);
            Response<DevotionListResponse> response;
            response = function.execute();
            DevotionListResponse resp = null;
            if (response != null) {
                resp = response.body();
            }
            // A missing body, data or list ends the Single with a plain RuntimeException. This
            // includes an HTTP error response, whose body is null.
            if (resp == null || resp.getData() == null || resp.getData().getLists() == null) {
                emitter.onError(new RuntimeException());
                return;
            }
            activity.lastFetchTime = DevotionHelper.getRepository().getLastFetchTime();
            // Only a load with the "NONE" filter stores the id of the page's first item in shared
            // preferences.
            if ("NONE".equals(activity.filter)) {
                List<DevotionBean> page = resp.getData().getLists();
                if (page.size() > 0) {
                    DevotionBean first = page.get(0);
                    int firstId = first.getId();
                    // A negative first id is not stored and leaves the previous value in place.
                    if (firstId >= 0) {
                        activity.getSharedPreferences("bibble", Context.MODE_PRIVATE).edit().putInt("all_lasted_devotion_id", firstId).apply();
                    }
                }
            }
            List<DevotionBean> page = resp.getData().getLists();
            emitter.onSuccess(page);

        } catch (Throwable e) {
            emitter.onError(e);
        }

    }
}
