/*
 * Drives the favorites screen under Robolectric through two paths. In the first, a devotion row is
 * written straight into the favorite table before FavoriteActivity is built, and the test checks
 * the first fragment's list, the intent its row click starts, and that re-creating the fragment's
 * view leaves one entry. In the second, with no rows stored, the empty state shows and the
 * toolbar's button finishes the activity.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import app.favorite.ui.FavoriteDevotionFragment;
import app.settings.util.DevotionHelper;
import app.storage.db.BibleDbHelper;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;
import io.pritador.daily_devotion.R;

/**
 * The favorites screen from the drawer. Waits for DevotionDetailWebActivity and the devotion row
 * layout dk (devotion screens) and PrayerDetailActivity (prayer screens), which its rows use.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Before
    public void setUp() {
        // Clearing both static fields before each test keeps an earlier test's database helper and
        // repository out, so the empty-state test starts with no favorites.
        BibleDbHelper.instance = null;
        DevotionHelper.repository = null;
    }

    /**
     * Polls up to 500 times, running the main looper's pending tasks and sleeping 20 ms between
     * checks, so background loads that post back get about 10 seconds before the test fails with
     * "timed out".
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void aFavoriteDevotionIsListedAndOpensTheDevotionPage() throws Exception {
        DevotionBean devotion = new Gson().fromJson(
                "{\"id\":60501,\"title\":\"Unchanged Goodness\",\"content\":\"Hanging up the phone\",\"source\":\"Our Daily Journey\"}",
                DevotionBean.class);
        // stored as the devotion page stores its favorites
        ContentValues values = new ContentValues();
        // A fav_type of 1 plus the inner id and a JSON copy of the bean is the row shape the
        // devotion list is expected to read back.
        values.put("fav_type", 1);
        values.put("inner_id", devotion.getId());
        values.put("json_data", App.GsonWrapper.INSTANCE.gson.toJson(devotion));
        values.put("add_time", System.currentTimeMillis());
        // Inserting through the repository's helper, before the activity exists, means the row is
        // already stored when the fragment first loads.
        DevotionHelper.getRepository().dbHelper.getWritableDatabase().insert("favorite", null, values);

        // setup() runs create, start and resume, so the fragment is attached and loading; get(0)
        // relies on the devotion list being the first fragment added.
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        FavoriteDevotionFragment list = (FavoriteDevotionFragment) favorites.getSupportFragmentManager().getFragments().get(0);
        // Both counts must reach 1, because the data list fills first and the RecyclerView lays
        // out its child on a later main-looper pass.
        waitFor(() -> list.devotions.size() == 1 && list.recyclerView.getChildCount() == 1);
        View row = list.recyclerView.getChildAt(0);
        assertEquals("Unchanged Goodness", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, list.emptyView.getVisibility());

        row.performClick();
        // getNextStartedActivity both returns and consumes the intent, so a later call would see
        // only newer starts.
        Intent open = shadowOf(favorites).getNextStartedActivity();
        assertEquals("bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionDetailWebActivity",
                open.getComponent().getClassName());
        assertEquals("favorite", open.getStringExtra("from"));
        assertEquals(60501, ((DevotionBean) open.getParcelableExtra("devotion_bean")).getId());

        // The page's view is made again, as when paged away and back: the favorite shows once.
        favorites.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        // Detach then attach destroys and rebuilds the fragment's view but keeps the same instance
        // and its devotions list, so the reload on re-attach must not add the favorite a second
        // time.
        favorites.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
        // The test waits on the loading view rather than on the size, because the size is already
        // 1 before the reload and would pass too early.
        waitFor(() -> list.loadingView.getVisibility() == View.GONE);
        assertEquals(1, list.devotions.size());
    }

    @Test
    public void withNoFavoritesTheEmptyStateShowsAndBackCloses() throws Exception {
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        FavoriteDevotionFragment list = (FavoriteDevotionFragment) favorites.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> list.emptyView.getVisibility() == View.VISIBLE);
        // The toolbar's navigation button is reached by scanning its children for an ImageButton.
        for (int i = 0; i < favorites.toolbar.getChildCount(); i++) {
            if (favorites.toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                favorites.toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(favorites.isFinishing());
    }
}
