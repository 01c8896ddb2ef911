/*
 * Shows a paged list of devotion cards that are fetched on an IO thread and delivered on the main
 * thread. onCreate first reads a flag in the "bibble" preferences, and while that flag is true it
 * hands over to the site picker and finishes without building any views. Otherwise a pull, the
 * retry text and the first start each call loadWithFilter("NONE"), and load-more calls it with
 * "LOADMORE". The fetch and its result and error consumers all get this activity, whose public
 * fields hold the list state. openDevotion starts the detail page for a result and runs
 * MarkDevotionCompletable alongside; every subscription goes into one CompositeDisposable that
 * onDestroy disposes.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.devotion.ui.AdapterRefreshRunnable;
import app.devotion.ui.AllListErrorConsumer;
import app.devotion.ui.DevotionListFetchSingle;
import app.devotion.ui.DevotionListLoadConsumer;
import app.devotion.ui.MarkDevotionCompletable;
import app.devotion.ui2.DevotionCardHolder;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;
import io.pritador.daily_devotion.R;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * All devotions of the followed sites (of every site while none is followed), newest first, paged
 * by the id of the last one shown. On the first run the site picker comes first. A tap opens the
 * devotion and marks it read.
 */
public class DevotionAllListActivity extends BaseActivity {
    /** The request code of the devotions this list opens. */
    public static final int REQUEST_CODE = 301;

    /**
     * Reads the devotions field directly, so every change to that list must be followed by a
     * notify call on this adapter.
     */
    public RecyclerView.Adapter<DevotionCardHolder> adapter;
    public List<DevotionBean> devotions = new ArrayList<>();
    public View emptyView;
    public View loadingView;
    public TwinklingRefreshLayout refreshLayout;
    /**
     * Guards loadWithFilter: while it is true, every call returns at once, so a pull, a retry or a
     * load-more during a fetch is dropped. Within this class it is only ever set to true.
     */
    public boolean isLoading;
    /** "NONE" for the first page, "LOADMORE" for the next. */
    public String filter = "NONE";
    /** The id of the last devotion shown, sent for the next page; null for the first. */
    public String lastId;
    public long lastFetchTime;
    /**
     * Holds the fetch and mark subscriptions so that onDestroy can cancel them, and no result is
     * delivered after the activity is gone.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag defaults to true, so a fresh install always sees the picker first. finish plus
        // return skips setContentView, so none of the view fields are set on this path.
        if (getSharedPreferences("bibble", Context.MODE_PRIVATE).getBoolean("is_recommend_devotion_site", true)) {
            startActivity(new Intent(this, DevotionSitesGuideActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.devotion_all_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.devotion_all_title);

        RecyclerView list = findViewById(R.id.nw);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DevotionAdapter();
        list.setAdapter(adapter);

        refreshLayout = findViewById(R.id.wb);
        // Lets the layout call onLoadMore by itself near the end of the list, which asks for the
        // next page.
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                // The pull header closes at once; the loading view that loadWithFilter shows is
                // the progress sign for a reload.
                layout.finishRefreshing();
                loadWithFilter("NONE");
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout layout) {
                loadWithFilter("LOADMORE");
            }
        });

        loadingView = findViewById(R.id.o2);
        emptyView = findViewById(R.id.j3);
        ((TextView) findViewById(R.id.a0g)).setText(R.string.po);
        TextView retry = findViewById(R.id.re);
        retry.setText(R.string.hs);
        // Retry always starts again from the first page, not from lastId.
        retry.setOnClickListener(v -> loadWithFilter("NONE"));
        loadWithFilter("NONE");
    }

    /** Loads the first page again ("NONE") or the next one; ignored while a load runs. */
    public void loadWithFilter(String filter) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // A first-page load starts over. lastId goes back to null so the newest devotions are
        // asked for, and the old cards are cleared. The adapter is told at once so it never binds
        // a position that is gone, and the loading view is shown.
        if ("NONE".equals(filter)) {
            lastId = null;
            devotions.clear();
            adapter.notifyDataSetChanged();
            loadingView.setVisibility(View.VISIBLE);
        }
        // The empty view is hidden for both kinds of load before the fetch starts.
        emptyView.setVisibility(View.GONE);
        // DevotionListFetchSingle gets the filter to choose between the first page and the next.
        // subscribeOn(io) keeps the network work off the main thread, and observeOn(main) lets
        // both consumers touch views.
        disposables.add(Single.create(new DevotionListFetchSingle(this, filter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DevotionListLoadConsumer(this), new AllListErrorConsumer(this)));
    }

    public void openDevotion(DevotionBean bean) {
        // The page is started for a result with REQUEST_CODE and the source tag "all". The mark
        // below runs at the same time and does not wait for the page to close.
        startActivityForResult(DevotionDetailWebActivity.createIntent(this, bean, "all"), REQUEST_CODE);
        AdapterRefreshRunnable refresh = new AdapterRefreshRunnable(this);
        // The devotion id goes in as a string. When the completable finishes, the adapter refresh
        // runs on the main thread.
        disposables.add(Completable.create(new MarkDevotionCompletable(String.valueOf(bean.getId())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(refresh::run));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.devotion_all, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.devotion_sites) {
            startActivity(new Intent(this, DevotionSitesActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Binds cards by position straight from the activity's devotions list, and builds holders
     * through DevotionCardHolder.create.
     */
    public class DevotionAdapter extends RecyclerView.Adapter<DevotionCardHolder> {
        @Override
        public DevotionCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return DevotionCardHolder.create(getLayoutInflater(), parent);
        }

        @Override
        public void onBindViewHolder(DevotionCardHolder holder, int position) {
            DevotionBean bean = devotions.get(position);
            holder.titleView.setText(bean.getTitle());
            // The view held as dateView shows the devotion's source.
            holder.dateView.setText(bean.getSource());
            // Content is HTML; a null content becomes an empty string so that Html.fromHtml always
            // gets a string.
            holder.verseView.setText(Html.fromHtml(bean.getContent() == null ? "" : bean.getContent()));
            // String.valueOf passes the view count as text, so setText never takes a number as a
            // string resource id.
            holder.subtitleView.setText(String.valueOf(bean.getView()));
            // The badge shows only when isHot is exactly 1. Any other value hides it, which also
            // clears a badge left on a recycled holder.
            holder.shareView.setVisibility(bean.getIsHot() == 1 ? View.VISIBLE : View.GONE);
            // A fresh listener on each bind ties the tap to the bean now at this position, not to
            // one bound to this holder earlier.
            holder.rootView.setOnClickListener(v -> openDevotion(bean));
        }

        @Override
        public int getItemCount() {
            return devotions.size();
        }
    }
}
