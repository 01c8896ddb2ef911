/*
 * Reads the category's id, name and count from the launching intent, fills the header, then loads
 * that category's prayers from the prayer DAO and shows each as a title line over its content
 * rendered from HTML. The loaded list is the one place both the rows and the click handler read
 * from, so they stay in step by position. A tap hands the whole list, the tapped index and the
 * category data to PrayerDetailActivity.createIntent.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.devotion.ui.PrayerCategoryBackListener;
import app.devotion.ui.PrayerCategoryNoopListener;
import app.storage.db.BibleDbHelper;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PrayerBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.utils.AppUtils;
import io.pritador.daily_devotion.R;

/**
 * One prayer topic: its name, how many prayed in it (the server's count, passed on by the grid)
 * and its prayers from the local prayer store. A tap opens the prayer page on that prayer.
 * Extras: category_id (String), category_name (String), category_prayer_num (int).
 */
public class PrayerCategoryDetailActivity extends BaseActivity {
    public String categoryName;
    public int categoryId;
    public int prayerNum;
    public ArrayList<PrayerBean> prayers;
    public ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prayer_category_detail);
        Intent intent = getIntent();
        // The id arrives as a String extra and is turned into an int by AppUtils.toInt before the
        // DAO lookup.
        categoryId = AppUtils.toInt(intent.getStringExtra("category_id"));
        categoryName = intent.getStringExtra("category_name");
        // A missing count shows as 0 in the header.
        prayerNum = intent.getIntExtra("category_prayer_num", 0);

        findViewById(R.id.prayer_back).setOnClickListener(new PrayerCategoryBackListener(this));
        findViewById(R.id.prayer_header).setOnClickListener(new PrayerCategoryNoopListener(this));
        ((TextView) findViewById(R.id.prayer_title)).setText(categoryName);
        ((TextView) findViewById(R.id.prayer_count)).setText(getString(R.string.prayer_people_num, prayerNum));

        // Loaded once in onCreate and not read again while the screen lives, so later changes to
        // the store show only when the screen is created anew.
        prayers = BibleDbHelper.getPrayerDao().findPrayers(categoryId);
        listView = findViewById(R.id.prayer_list);
        listView.setAdapter(new ArrayAdapter<PrayerBean>(this, android.R.layout.simple_list_item_2, android.R.id.text1, prayers) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the two-line row and fills text1 from the
                // item's toString; both lines are then set here, so that toString text never
                // shows.
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(android.R.id.text1)).setText(prayers.get(position).getTitle());
                ((TextView) row.findViewById(android.R.id.text2)).setText(Html.fromHtml(prayers.get(position).getContent()));
                return row;
            }
        });
        // Passes the same list the rows were drawn from, so position picks out the tapped prayer.
        listView.setOnItemClickListener((parent, view, position, id) -> startActivity(PrayerDetailActivity.createIntent(
                this, prayers, position, categoryName, prayerNum, categoryId, "category")));
    }
}
