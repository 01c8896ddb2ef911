/*
 * Builds a two-tab pager whose titles come from one array of string ids, which keeps the page
 * count and the titles in step. Position 0 is the devotion fragment, and any other position is the
 * prayer fragment. The toolbar's back icon goes to FavoriteBackClickListener, which gets this
 * activity and so can call closeScreen.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.devotion.ui.FavoriteBackClickListener;
import app.favorite.ui.FavoriteDevotionFragment;
import app.favorite.ui.FavoritePrayerFragment;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;
import io.pritador.daily_devotion.R;

/**
 * The user's favorites, from the drawer: a tab of favorite devotions and one of favorite prayers.
 */
public class FavoriteActivity extends BaseActivity {
    public Toolbar toolbar;
    public ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.favorite_title);
        toolbar.setNavigationIcon(R.drawable.fi);
        toolbar.setNavigationOnClickListener(new FavoriteBackClickListener(this));

        // The length of this array is the page count, so adding a tab means adding a title here
        // and a branch in getItem.
        final int[] titles = {R.string.favorite_devotions, R.string.favorite_prayers};
        pager = findViewById(R.id.favorite_pager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible tab is resumed, and the
        // other tab is held at started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when it has no fragment for a position,
                // so each page is built once and then reused.
                return position == 0 ? new FavoriteDevotionFragment() : new FavoritePrayerFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        TabLayout tabs = findViewById(R.id.favorite_tabs);
        // Builds the tabs from getPageTitle and keeps the tab selection in step with swipes.
        tabs.setupWithViewPager(pager);
    }

    public void closeScreen() {
        finish();
    }
}
