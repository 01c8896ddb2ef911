/*
 * Lists devotion sites in a RecyclerView with each site's subscription state; LoadSitesTask loads
 * them off the main thread in onCreate and again on pull-to-refresh. The task fetches the sites
 * and subscribes to every one when no subscription is stored yet. It wraps each DataBean in a
 * SiteItem with its subscribed flag and sorts the list with SitesComparator; onPostExecute then
 * makes that list the screen's sites and installs a new SitesAdapter. A SubscriptionChangedEvent
 * re-reads each item's flag and sorts again in place. onDestroy cancels the task, stops the
 * loading animation and unregisters the EventBus registration made in onCreate.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.BaseRetrofit;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionSitesResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.view.LoadingView;

import com.fw.basemodules.utils.OmAsyncTask;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.greenrobot.event.EventBus;

import app.settings.util.DevotionHelper;
import app.data.holder.SubscriptionChangedEvent;
import app.devotion.ui.SiteClickListener;
import app.devotion.ui.SiteOpenClickListener;
import app.devotion.ui.SitesComparator;
import app.analytics.Analytics;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import io.pritador.daily_devotion.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

public class DevotionSitesActivity extends BaseActivity {

    public TwinklingRefreshLayout refreshLayout;
    /**
     * Load-more is disabled in onCreate, and this listener's onLoadMore only finishes it.
     */
    public RefreshListenerAdapter refreshListener = new LoadSitesRefreshListener();

    public RecyclerView sitesList;
    public SitesAdapter adapter;
    public View loadingCover;
    public View emptyContainer;
    public LoadingView loadingView;
    public ImageView emptyIcon;
    public TextView emptyTitle;
    public TextView emptyMessage;
    public TextView subtitle;

    /**
     * Read by the adapter on the main thread. onPostExecute replaces it whole, onRefresh clears
     * it, and the event handler updates and sorts it in place.
     */
    public List<SiteItem> sites;

    public LayoutInflater inflater;
    public int itemWidth;
    public int itemHeight;
    public DevotionSitesActivity.LoadSitesTask loadTask;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.af);
        inflater = getLayoutInflater();
        final int padding = getResources().getDimensionPixelSize(R.dimen.gl);
        // Three square cells share the screen width minus the R.dimen.gl padding. For example,
        // 1080 px wide with 48 px of padding gives (1080 - 48) / 3 = 344 px per side, with integer
        // division truncating any remainder.
        itemWidth = (getResources().getDisplayMetrics().widthPixels - padding) / 3;
        itemHeight = itemWidth;
        sites = new ArrayList<>();

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.fi);

        setTitle(getString(R.string.a0c) + " " + getString(R.string.fa));
        sitesList = findViewById(R.id.nw);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        sitesList.setLayoutManager(layoutManager);
        refreshLayout = findViewById(R.id.wb);

        final ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.sc);
        refreshLayout.setHeaderView(headerView);

        final BallPulseView footerView = new BallPulseView(this);
        footerView.setNormalColor(ContextCompat.getColor(this, R.color.sc));
        footerView.setAnimatingColor(ContextCompat.getColor(this, R.color.sc));
        refreshLayout.setBottomView(footerView);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnableLoadmore(false);

        loadingCover = findViewById(R.id.ss);
        findViewById(R.id.o0).setVisibility(View.GONE);
        loadingView = findViewById(R.id.o2);
        emptyContainer = findViewById(R.id.j3);
        emptyContainer.setVisibility(View.GONE);
        emptyIcon = findViewById(R.id.j2);
        emptyIcon.setImageResource(R.drawable.ph);
        emptyTitle = findViewById(R.id.a0g);
        emptyTitle.setText(getString(R.string.po));
        emptyMessage = findViewById(R.id.re);
        emptyMessage.setText(getString(R.string.hs));
        emptyContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.sk));
        emptyTitle.setTextColor(ContextCompat.getColor(this, R.color.ao));
        subtitle = findViewById(R.id.e2);
        subtitle.setVisibility(View.GONE);

        // The cast requires loadingCover to sit in a RelativeLayout; the top margin moves it down
        // by R.dimen.bl.
        final RelativeLayout.LayoutParams coverLayoutParams =
                (RelativeLayout.LayoutParams) loadingCover.getLayoutParams();
        coverLayoutParams.setMargins(
                0,
                getResources().getDimensionPixelSize(R.dimen.bl),
                0, 0);
        loadingCover.setLayoutParams(coverLayoutParams);
        // The task starts only after every view it touches in onPostExecute has been looked up.
        loadTask = new DevotionSitesActivity.LoadSitesTask();
        loadTask.execute();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes what onCreate started: the running task is cancelled and released.
        if (null != loadTask) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (loadingView != null) {
            loadingView.stopAnimation();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Under greenrobot EventBus naming, onEventMainThread is delivered on the main thread, the
     * same thread that reads sites. Each item's flag is read again from the repository, and the
     * list is sorted with the same comparator the task uses before the adapter is notified. An
     * empty list is left untouched.
     */
    public void onEventMainThread(SubscriptionChangedEvent holder) {
        if (holder != null && sites != null) {
            if (sites.size() > 0) {
                for (int i = 0; i < sites.size(); ++i) {
                    final SiteItem item = sites.get(i);
                    final DevotionSitesResponse.DataBean data = item.data;
                    item.subscribed = DevotionHelper
                            .getRepository().isSubscribed(data.getId());
                    sites.set(i, item);
                }
                Collections.sort(sites, new SitesComparator(this));

                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

    public class SiteViewHolder extends RecyclerView.ViewHolder {

        public View imageContainer;
        public ImageView image;
        public TextView titleText;
        public TextView subscribeText;
        public View subscribeButton;
        public View updatedBadge;

        public SiteViewHolder(final View itemView) {
            super(itemView);
            imageContainer = itemView.findViewById(R.id.wz);
            image = itemView.findViewById(R.id.image);
            titleText = itemView.findViewById(R.id.title);
            subscribeText = itemView.findViewById(R.id.a08);
            ImageView subscribeIcon = itemView.findViewById(R.id.a03);

            subscribeButton = itemView.findViewById(R.id.a07);
            updatedBadge = itemView.findViewById(R.id.sn);
        }
    }

    public class SitesAdapter extends RecyclerView.Adapter {
        public final DevotionSitesActivity activity = DevotionSitesActivity.this;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View view = inflater.inflate(R.layout.dm, parent, false);
            return new DevotionSitesActivity.SiteViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final DevotionSitesActivity.SiteViewHolder viewHolder = (DevotionSitesActivity.SiteViewHolder) holder;
            // getItemCount reads the same list, so this guard only matters when a position
            // outlasts the list.
            if (sites.size() > position) {

                final SiteItem item = sites.get(position);
                final DevotionSitesResponse.DataBean data = item.data;

                final RequestCreator request = Picasso.with(DevotionSitesActivity.this)
                        .load(data.getImageUrl());
                // Picasso scales each image to the square cell size computed in onCreate.
                request.resize(itemWidth, itemHeight);
                request.into(viewHolder.image, null);
                viewHolder.titleText.setText(data.getName());
                final int nbSubscribers = data.getSubscribe();
                // A subscriber count of 0 hides the text; any other count is formatted into
                // R.string.a0e.
                if (nbSubscribers == 0) {
                    viewHolder.subscribeText.setVisibility(View.GONE);
                } else {
                    viewHolder.subscribeText.setVisibility(View.VISIBLE);
                    viewHolder.subscribeText.setText(
                            getString(R.string.a0e, data.getSubscribe()));
                }

                // INVISIBLE rather than GONE keeps the button's space, so subscribed rows keep the
                // same layout.
                viewHolder.subscribeButton.setVisibility(item.subscribed ? View.INVISIBLE : View.VISIBLE);
                // New listeners are set on every bind because holders are recycled and must point
                // at the item now at this position.
                viewHolder.subscribeButton.setOnClickListener(new SiteClickListener(
                        this, item, position, data));

                viewHolder.imageContainer.setOnClickListener(new SiteOpenClickListener(
                        this, data, item));
                viewHolder.updatedBadge.setVisibility(
                        data.getIsUpdated() ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return sites.size();
        }
    }

    /**
     * Holds a site returned by the sites webservice together with its subscription status.
     */
    public class SiteItem {

        public DevotionSitesResponse.DataBean data;
        public boolean subscribed;
    }

    /**
     * execute() is a blocking Retrofit call, so doInBackground must not run on the main thread.
     */
    public class LoadSitesTask extends OmAsyncTask<Void, Void, List<SiteItem>> {

        @Override
        public List<SiteItem> doInBackground(final Void... params) {
            // The request body is the JSON from Analytics.getRequestJson, sent as
            // application/json.
            List<SiteItem> result = null;
            try {
                Response<DevotionSitesResponse> response = BaseRetrofit
                        .getDevotionService()
                        .getDevotionSites(RequestBody.create(
                                MediaType.parse("application/json"),
                                Analytics.getRequestJson(DevotionSitesActivity.this)))
                        .execute();
                // A null body, null data or IOException leaves the result null, and onPostExecute then shows
                // the empty view. Runtime exceptions are not caught.
                DevotionSitesResponse data = response != null ? response.body() : null;
                if (data != null && data.getData() != null) {
                    final List<DevotionSitesResponse.DataBean> responseData = data.getData();
                    // With no subscriptions stored yet, every returned site gets subscribed
                    boolean isFirst = DevotionHelper
                            .getRepository().getSubscribedSites().size() == 0;
                    // Built apart from sites, which the main thread reads while this runs.
                    final List<SiteItem> loaded = new ArrayList<>();
                    // isFirst was read once before the loop, so every site is subscribed when the
                    // store starts empty, not just the first. Each flag is then read back from the
                    // repository; for example, five sites and no stored subscriptions give five
                    // subscribe calls and five true flags.
                    for (int i = 0; i < responseData.size(); ++i) {
                        final SiteItem item = new SiteItem();
                        final DevotionSitesResponse.DataBean dataBean = responseData.get(i);
                        if (isFirst){
                            DevotionHelper.getRepository().subscribe(dataBean.getId());
                        }
                        item.data = dataBean;
                        item.subscribed = DevotionHelper
                                .getRepository().isSubscribed(dataBean.getId());
                        loaded.add(item);
                    }
                    Collections.sort(loaded, new SitesComparator(
                            DevotionSitesActivity.this));

                    // onPostExecute makes this list the screen's sites.
                    result = loaded;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public void onPostExecute(final List<SiteItem> result) {
            // A null result counts as size 0. A non-empty result becomes sites, gets a new
            // adapter, and hides the loading cover and the empty view. Otherwise only loadingView
            // is hidden and the empty view is shown. The refresh and load-more indicators are
            // finished in both cases.
            final int size = result != null ? result.size() : 0;
            if (size > 0) {
                sites = result;
                adapter = new DevotionSitesActivity.SitesAdapter();
                sitesList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                loadingCover.setVisibility(View.GONE);
                emptyContainer.setVisibility(View.GONE);
            } else if (size == 0) {
                loadingView.setVisibility(View.GONE);
                emptyContainer.setVisibility(View.VISIBLE);
            }
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
        }
    }

    public class LoadSitesRefreshListener extends RefreshListenerAdapter {

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            // Load-more has no data to fetch, so the footer is closed at once.
            DevotionSitesActivity.this.refreshLayout.finishLoadmore();
        }

        @Override
        public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
            // Cleared before the new task starts; the task's own list replaces it when it ends.
            if (null != sites) {
                sites.clear();
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
            loadTask = new LoadSitesTask();
            loadTask.execute();
        }

        @Override
        public void onRefreshCanceled() {
            // Cancels the task from the latest refresh or from onCreate and drops the reference,
            // so onDestroy has nothing left to cancel.
            if (null != loadTask) {
                loadTask.cancel(true);
                loadTask = null;
            }
        }

    }
}
