/*
 * Shows prayer categories in a three-column grid made of a header row, an optional ad row and one
 * cell per category, and opens a category's detail screen on tap. On creation and on each
 * pull-to-refresh, PrayerLoadTask fetches prayer totals and per-category ratios from the prayer
 * service and turns them into prayerCounts. It then hands the cached category list to
 * onPostExecute, which fills categories and redraws. After a load, scheduleAdRefresh posts
 * insertAdRunnable, which copies adBean into the adapter and inserts the ad row at position 1. The
 * LockPresenter callback keeps premiumUnlocked current, and that flag decides whether paid cells
 * show a badge and must pass requireUnlock.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.BaseRetrofit;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PrayerCategoryBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PrayerPeopleResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.storage.database.PrayerCategoryCache;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.ui.listener.AdLoadListener;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.ui.listener.GridSpanSizeLookup;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.ui.listener.RetryClickListener;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.utils.AppUtils;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.view.LoadingView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeBannerAd;
import com.fw.basemodules.utils.OmAsyncTask;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.squareup.picasso.Picasso;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import ad.manager.AdLoader2;
import ad.config.AdRequest2;
import ad.config.BannerOptions;
import ad.config.RenderOptions;
import app.analytics.Analytics;

import io.pritador.adsdk.object.AdBean;
import io.pritador.bible.componet.locker.LockPresenter;
import io.pritador.daily_devotion.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Response;

public class PrayerCategoryGridActivity extends BaseActivity {

    /**
     * Starts true and is then set by the lock callback; while true, paid categories show their
     * badge and a tap on one goes through LockPresenter.requireUnlock instead of opening the
     * detail screen directly.
     */
    public boolean premiumUnlocked = true;
    public RecyclerView recyclerView;
    public TwinklingRefreshLayout refreshLayout;
    public CategoryAdapter adapter;
    public LoadingView loadingView;
    public TextView emptySubtitle;
    public TextView emptyTitle;
    public TextView retryText;
    public LinearLayout emptyContainer;
    public ImageView emptyImage;

    /**
     * The activity's ad: insertAdRunnable copies it into the adapter, scheduleAdRefresh checks
     * that it is available and not yet shown, and onDestroy destroys it.
     */
    public AdBean adBean;
    /**
     * Backing list for the category cells; it is created once in onCreate and refilled in place,
     * so the adapter always reads the same instance.
     */
    public List<PrayerCategoryBean> categories;
    public LockPresenter lockPresenter;
    /**
     * Maps category id to an estimated prayer count; updateCategoryCounts fills it and cell
     * binding reads it, and an id absent here binds a count of 0.
     */
    public Map<Integer, Integer> prayerCounts;
    /**
     * Total from the last response that carried data; it keeps its previous value when the request
     * fails, and the header hides its count while this is 0 or less.
     */
    public int totalPrayers;

    public LayoutInflater inflater;
    /**
     * Passed to MoPub's AdapterHelper as its start position in AdViewHolder.bind.
     */
    public static final int defaultIndex = 0;

    /**
     * Guards loadAd so the ad request runs only once per activity instance.
     */
    public boolean adLoaded;
    /**
     * Side of each square cover image in pixels, computed in onCreate and applied in
     * CategoryViewHolder's constructor.
     */
    public int itemWidth, itemHeight;
    public Handler handler;

    /**
     * Set in onPreExecute and cleared at the end of onPostExecute; scheduleAdRefresh returns early
     * while it is true.
     */
    public boolean isLoading;
    public OmAsyncTask<Void, Void, List<PrayerCategoryBean>> loadTask;

    /**
     * The adapter's adBean is what makes getItemCount add a row and getItemViewType return the ad
     * type at position 1, so it is set before notifyItemInserted(1) announces that row.
     */
    public Runnable insertAdRunnable = new Runnable() {
        @Override
        public void run() {
            CategoryAdapter adapter = PrayerCategoryGridActivity.this.adapter;
            adapter.adBean = adBean;
            adapter.notifyItemInserted(1);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b8);
        handler = new Handler();

        inflater = getLayoutInflater();
        int spacing = getResources().getDimensionPixelSize(R.dimen.gg);
        // Each cell is a third of the screen width after one spacing value is subtracted, and
        // integer division truncates: a 1080 px width with 30 px spacing gives (1080 - 30) / 3 =
        // 350 px.
        int itemSide = (getResources().getDisplayMetrics().widthPixels - spacing) / 3;

        itemWidth = itemSide;
        itemHeight = itemSide;

        categories = new ArrayList<>();
        // The load task refills this on its background thread while rows are bound.
        prayerCounts = new ConcurrentHashMap<>();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.fi);
        setTitle(R.string.sb);

        // Pull-to-refresh container: pulling the header reloads data through refreshListener,
        // while load-more is turned off below and onLoadMore only closes the footer.
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.wb);
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.sc);
        refreshLayout.setHeaderView(headerView);
        BallPulseView footerView = new BallPulseView(this);
        footerView.setNormalColor(getResources().getColor(R.color.sc));
        footerView.setAnimatingColor(getResources().getColor(R.color.sc));
        refreshLayout.setBottomView(footerView);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnableLoadmore(false);

        recyclerView = (RecyclerView) findViewById(R.id.nw);
        // Three spans per row; the span lookup installed in onAttachedToRecyclerView decides how
        // many spans each row type takes.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CategoryAdapter();
        recyclerView.setAdapter(adapter);

        // This banner slot stays hidden; the ad is shown as a row inside the grid instead.
        View banner = findViewById(R.id.o0);
        banner.setVisibility(View.GONE);

        setupEmptyState();

        if (!adLoaded) {
            adLoaded = true;
            loadAd();
        }
        // First load; the loading view made visible in setupEmptyState stays up until
        // onPostExecute hides it.
        loadTask = new PrayerLoadTask();
        loadTask.execute(new Void[0]);

        lockPresenter = new LockPresenter(this, "list", App.lockManager);
        // Redraws every cell only when the unlock state actually changes, since it switches the
        // badge and the tap handling of each paid cell.
        lockPresenter.addCallback(new LockPresenter.Callback() {
            @Override
            public void onLockChanged(boolean unlocked) {
                PrayerCategoryGridActivity activity = PrayerCategoryGridActivity.this;
                if (activity.premiumUnlocked != unlocked) {
                    activity.premiumUnlocked = unlocked;
                    activity.adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.j, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any running load, stops the loading animation, releases the ad, and removes the
        // lock callback, which refers to this activity.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        if (loadingView != null) {
            loadingView.stopAnimation();
        }

        if (adBean != null) {
            adBean.destroy();
        }

        lockPresenter.callbacks.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only this menu item is handled here, and every item still reaches
        // super.onOptionsItemSelected.
        if (item.getItemId() == R.id.ut) {
            Intent intent = new Intent(this, ReminderSettingActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        lockPresenter.restorePurchases();
    }

    /**
     * A pull starts a new PrayerLoadTask and replaces the loadTask reference; onPostExecute closes
     * the refresh header when it finishes.
     */
    public RefreshListenerAdapter refreshListener = new RefreshListenerAdapter() {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            loadTask = new PrayerLoadTask();
            loadTask.execute(new Void[0]);
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            // Load-more is disabled in onCreate, so this only closes the footer if it is ever
            // shown.
            PrayerCategoryGridActivity.this.refreshLayout.finishLoadmore();
        }

        @Override
        public void onRefreshCanceled() {
            // Cancelling a refresh cancels the current load and clears the reference, so onDestroy
            // has nothing left to cancel for it.
            if (loadTask != null) {
                loadTask.cancel(true);
                loadTask = null;
            }
        }
    };

    /**
     * Starts with the loading view shown and the empty container and retry text hidden;
     * onPostExecute later hides the loading view and shows the empty container only when no
     * categories are loaded.
     */
    private void setupEmptyState() {
        loadingView = (LoadingView) findViewById(R.id.o2);

        loadingView.setVisibility(View.VISIBLE);

        emptyContainer = (LinearLayout) findViewById(R.id.j3);
        emptyContainer.setVisibility(View.GONE);

        emptyImage = (ImageView) findViewById(R.id.j2);
        emptyImage.setImageResource(R.drawable.ph);

        emptyTitle = (TextView) findViewById(R.id.a0g);
        emptyTitle.setText(getString(R.string.po));

        emptySubtitle = (TextView) findViewById(R.id.re);
        emptySubtitle.setText(getString(R.string.hs));

        retryText = (TextView) findViewById(R.id.e2);
        retryText.setOnClickListener(new RetryClickListener(this));
        retryText.setVisibility(View.GONE);

        emptyContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.sk));
        emptyTitle.setTextColor(ContextCompat.getColor(this, R.color.ao));
    }

    /**
     * Requests an ad for the "prayer_grid_n" placement with settings for both banner and native
     * formats: the banner size below and a native layout whose title, text, icon, call-to-action
     * and privacy icon views the ViewBinder maps. AdLoadListener receives the result and is given
     * this activity.
     */
    private void loadAd() {
        // Only these four native assets are requested, matching the four content views the
        // ViewBinder maps.
        EnumSet assets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.ICON_IMAGE, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
        RequestParameters requestParameters = new RequestParameters.Builder().desiredAssets(assets).build();
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.fo).titleId(R.id.s6).textId(R.id.sf).iconImageId(R.id.sc).callToActionId(R.id.s9).privacyInformationIconImageId(R.id.s_).build();
        AdRequest2.AdRequestBuilder builder = new AdRequest2.AdRequestBuilder("prayer_grid_n");
        // Full width, 90 dp high.
        AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 90);
        builder.options = new BannerOptions(adSize);
        RenderOptions renderOptions = new RenderOptions(requestParameters, viewBinder);
        builder.renderOptions = renderOptions;
        AdRequest2 request = builder.build();
        AdLoader2.load(request, new AdLoadListener(this));
    }

    public class PrayerLoadTask extends OmAsyncTask<Void, Void, List<PrayerCategoryBean>> {
        public PrayerLoadTask() {
        }

        @Override
        public void onPreExecute() {
            isLoading = true;
        }

        @Override
        public List<PrayerCategoryBean> doInBackground(Void... params) {
            try {
                // The call runs synchronously here; an IOException is only printed, which leaves
                // totalPrayers and prayerCounts as they were.
                Call<PrayerPeopleResponse> call = BaseRetrofit.getPrayerService().getPrayerPeopleNum();
                Response<PrayerPeopleResponse> response = call.execute();
                if (response != null) {
                    PrayerPeopleResponse peopleResponse = response.body();
                    // A missing body or data object skips the count update the same way a failed
                    // request does.
                    if (peopleResponse != null) {
                        PrayerPeopleResponse.DataBean data = peopleResponse.getData();
                        if (data != null) {
                            totalPrayers = AppUtils.toInt(data.getTotal());
                            updateCategoryCounts(data.getCategory());
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Grid content comes from PrayerCategoryCache, not from this response, so cells can
            // still appear when the request fails.
            return PrayerCategoryCache.getInstance().beans;
        }

        @Override
        public void onPostExecute(List<PrayerCategoryBean> beans) {
            // A non-empty result replaces the list and hides the empty view; an empty or null
            // result keeps what is already shown and shows the empty view only when nothing has
            // been loaded before.
            if ((beans != null ? beans.size() : 0) > 0) {
                if (categories != null) {
                    categories.clear();
                }
                categories.addAll(beans);
                adapter.notifyDataSetChanged();
                emptyContainer.setVisibility(View.GONE);
            } else if (categories.size() == 0) {
                emptyContainer.setVisibility(View.VISIBLE);
            }

            // Whatever the outcome, the loading view is hidden and both refresh indicators are
            // closed.
            loadingView.setVisibility(View.GONE);
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();

            // isLoading is cleared before scheduleAdRefresh because that method returns early
            // while it is set; 120 is the delay in milliseconds before the ad row is inserted.
            isLoading = false;
            PrayerCategoryGridActivity.scheduleAdRefresh(PrayerCategoryGridActivity.this, 120);
        }

        /**
         * Each count is the category ratio times the total, truncated to int: a ratio of 0.25 with
         * a total of 1000 gives 250. The map is cleared first, so ids missing from the new
         * response lose their old count, but a null or empty list or a total of 0 leaves the
         * previous counts untouched. The parameter shadows the activity's categories list.
         */
        public final void updateCategoryCounts(List<PrayerPeopleResponse.DataBean.CategoryRatioBean> categories) {
            if (categories != null && !categories.isEmpty() && totalPrayers != 0) {
                if (!prayerCounts.isEmpty()) {
                    prayerCounts.clear();
                }

                for (PrayerPeopleResponse.DataBean.CategoryRatioBean entry : categories) {
                    prayerCounts.put(entry.getId(), (int) (entry.getRatio() * totalPrayers));
                }
            }
        }
    }

    /**
     * Does nothing while a load runs or with no categories, and acts only for an available ad that
     * has not been shown; AdViewHolder.bind marks it shown. Removing the pending runnable first
     * means repeated calls leave one insertion, timed by the latest call.
     */
    public static void scheduleAdRefresh(PrayerCategoryGridActivity activity, int delayMs) {
        if (activity.isLoading || activity.categories.isEmpty()) {
            return;
        }

        AdBean ad = activity.adBean;
        if (ad != null && ad.isAvailable() && !activity.adBean.isShowed()) {
            activity.handler.removeCallbacks(activity.insertAdRunnable);
            activity.handler.postDelayed(activity.insertAdRunnable, delayMs);
        }
    }

    /**
     * Positions: 0 is the header, 1 is the ad while adBean is set, then one cell per category. Its
     * adBean stays null until insertAdRunnable sets it, so the ad row appears only together with
     * its insert notification.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public AdBean adBean;

        public CategoryAdapter() {
        }

        // Lets the separate click listener classes reach the enclosing activity.
        public PrayerCategoryGridActivity getActivity() {
            return PrayerCategoryGridActivity.this;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Keeps the activity's recyclerView field pointing at the view this adapter is
            // attached to, and gives grid layouts a GridSpanSizeLookup built from this adapter and
            // the manager.
            PrayerCategoryGridActivity.this.recyclerView = recyclerView;
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                GridLayoutManager gridManager = (GridLayoutManager) manager;
                gridManager.setSpanSizeLookup(new GridSpanSizeLookup(this, gridManager));
            }
        }

        @Override
        public int getItemCount() {
            // Example: 9 categories give 10 rows without an ad (header plus cells) and 11 with
            // one.
            return adBean != null ? categories.size() + 2 : categories.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // View types are 1 for the header, 2 for the ad and 3 for a category; only position 1
            // can be the ad, and only while adBean is set.
            if (position == 0) {
                return 1;
            } else {
                return position == 1 && adBean != null ? 2 : 3;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position == 0) {
                HeaderViewHolder header = (HeaderViewHolder) holder;
                if (totalPrayers > 0) {
                    header.countContainer.setVisibility(View.VISIBLE);
                    header.countText.setText(String.valueOf(totalPrayers));
                } else {
                    header.countContainer.setVisibility(View.GONE);
                }
            } else if (holder instanceof AdViewHolder) {
                AdViewHolder adHolder = (AdViewHolder) holder;
                adHolder.bind(adBean);
            } else {
                CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
                // Cells start after the header and, if present, the ad: with an ad, position 5
                // maps to categories index 3; without one, to index 4.
                int startIndex = adBean == null ? 1 : 2;
                PrayerCategoryBean bean = categories.get(position - startIndex);
                Picasso.with(PrayerCategoryGridActivity.this).load(bean.getImageUrl()).into(categoryHolder.coverImage, null);
                categoryHolder.nameText.setText(bean.getName());
                int count = 0;
                // The count stays 0 for an id missing from prayerCounts, for example before the
                // first response or after a failed one. It is captured in the click listener at
                // bind time, so new counts reach taps only after a rebind such as onPostExecute's
                // notifyDataSetChanged.
                Integer knownCount = prayerCounts.get(bean.getId());
                if (knownCount != null) {
                    count = knownCount;
                }

                // The number shown in the cell is the bean's view value, not the prayer count
                // passed to the detail screen.
                categoryHolder.viewCountText.setText(String.valueOf(bean.getView()));
                // Uses the same condition as CategoryClickListener.onClick, so a badge marks
                // exactly the cells whose tap requires an unlock.
                categoryHolder.paidBadge.setVisibility(bean.isPaid() && premiumUnlocked ? View.VISIBLE : View.GONE);
                categoryHolder.rootView.setOnClickListener(new CategoryClickListener(this, bean, count));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Views are inflated without attaching to the parent so that the RecyclerView can
            // attach them itself.
            if (viewType == 1) {
                View header = inflater.inflate(R.layout.e5, parent, false);
                return new HeaderViewHolder(header);
            } else if (viewType == 2) {
                View ad = inflater.inflate(R.layout.e4, parent, false);
                return new AdViewHolder(ad);
            } else if (viewType == 3) {
                View categoryView = inflater.inflate(R.layout.dw, parent, false);
                return new CategoryViewHolder(categoryView);
            }
            return null;
        }

        /**
         * Holds the bean and count from bind time; the detail screen receives the id as a string,
         * the name, and this count.
         */
        public class CategoryClickListener implements View.OnClickListener {
            public final PrayerCategoryGridActivity.CategoryAdapter adapter;
            public final PrayerCategoryBean bean;
            public final int prayerCount;

            public CategoryClickListener(PrayerCategoryGridActivity.CategoryAdapter categoryAdapter, PrayerCategoryBean prayerCategoryBean, int count) {
              this.adapter = categoryAdapter;
              this.bean = prayerCategoryBean;
              this.prayerCount = count;
            }

            @Override
            public void onClick(View view) {
              // Paid categories go through requireUnlock while the flag is true; the
              // DetailOpenRunnable handed over opens the detail screen with the same three extras
              // as the else branch.
              if (this.bean.isPaid() && this.adapter.getActivity().premiumUnlocked) {
                LockPresenter lockPresenter = this.adapter.getActivity().lockPresenter;
                DetailOpenRunnable detailOpenRunnable = new DetailOpenRunnable(this);
                lockPresenter.requireUnlock(detailOpenRunnable);
              } else {
                PrayerCategoryGridActivity activity = this.adapter.getActivity();
                Intent intent = new Intent(activity, PrayerCategoryDetailActivity.class);
                intent.putExtra("category_id", String.valueOf(this.bean.getId()));
                intent.putExtra("category_name", this.bean.getName());
                intent.putExtra("category_prayer_num", this.prayerCount);
                activity.startActivity(intent);
              }
              Bundle bundle = new Bundle();
              bundle.putString("prayer_topic", this.bean.getName());
              // The topic event is logged on every tap, locked or not, with the category name as
              // its value.
              Analytics.logEvent(this.adapter.getActivity(), "prayer_topic", this.bean.getName());
            }

            /**
             * Reads the bean and count from its listener when it runs, so it opens the category
             * whose cell was tapped.
             */
            public class DetailOpenRunnable implements Runnable {
                public final CategoryClickListener listener;

                public DetailOpenRunnable(CategoryClickListener clickListener) {
                  this.listener = clickListener;
                }

                @Override
                public void run() {
                  PrayerCategoryGridActivity activity = this.listener.adapter.getActivity();
                  Intent intent = new Intent(activity, PrayerCategoryDetailActivity.class);
                  intent.putExtra("category_id", String.valueOf(this.listener.bean.getId()));
                  intent.putExtra("category_name", this.listener.bean.getName());
                  intent.putExtra("category_prayer_num", this.listener.prayerCount);
                  this.listener.adapter.getActivity().startActivity(intent);
                }
            }
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView nameText;
        public View paidBadge;
        public TextView viewCountText;
        public View rootView;

        public CategoryViewHolder(View view) {
            super(view);
            rootView = view;
            coverImage = (ImageView) view.findViewById(R.id.image);
            nameText = (TextView) view.findViewById(R.id.title);
            paidBadge = view.findViewById(R.id.o3);
            viewCountText = (TextView) view.findViewById(R.id.fl);
            // Forces the cover image to the square side computed in onCreate, overriding the size
            // set in the layout.
            ViewGroup.LayoutParams params = coverImage.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            coverImage.setLayoutParams(params);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView countText;
        public View countContainer;

        public HeaderViewHolder(View view) {
            super(view);
            countText = (TextView) view.findViewById(R.id.uv);
            countContainer = view.findViewById(R.id.kq);
        }
    }

    /**
     * Its item view must be a ViewGroup, since bind empties it and adds the view for the ad's
     * network type.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(View view) {
            super(view);
        }

        /**
         * Does nothing without an ad unit. show() keeps scheduleAdRefresh from inserting the
         * same ad again.
         */
        private void bind(final AdBean adBean) {
            if (adBean == null || adBean.adUnit == null) {
                return;
            }
            // The ad is marked shown before rendering, even for a type that none of the branches
            // below handles; such a type leaves the row as it was.
            adBean.show();
            if ("FB_NATIVE_BANNER".equals(adBean.adUnit.getType())) {
                ((ViewGroup) itemView).removeAllViews();

                Context context = itemView.getContext();

                NativeBannerAd nativeBannerAd = (NativeBannerAd) adBean.adObject;
                // unregisterView detaches the ad from the views of any earlier bind before it is
                // registered with the newly inflated layout.
                nativeBannerAd.unregisterView();
                ViewGroup categoryView = (ViewGroup) itemView;

                LayoutInflater inflater = LayoutInflater.from(context);
                View adView = inflater.inflate(R.layout.co, categoryView, false);

                categoryView.addView(adView);

                View root = adView.findViewById(R.id.cz);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) root.findViewById(R.id.cg);
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeBannerAd, true);
                adChoicesContainer.addView(adChoicesView, 0);

                AdIconView nativeAdIcon = (AdIconView) root.findViewById(R.id.sc);
                TextView nativeAdTitle = (TextView) root.findViewById(R.id.s8);
                TextView msgTextView = (TextView) root.findViewById(R.id.s6);
                TextView nativeAdDescription = (TextView) root.findViewById(R.id.sf);
                Button nativeAdCallToAction = (Button) root.findViewById(R.id.s9);

                // Setting the Text
                if (!TextUtils.isEmpty(nativeBannerAd.getAdUntrimmedBodyText())) {
                    nativeAdTitle.setText(nativeBannerAd.getAdUntrimmedBodyText());
                } else {
                    nativeAdTitle.setText(nativeBannerAd.getAdBodyText());
                }


                msgTextView.setText(nativeBannerAd.getAdvertiserName());
                nativeAdDescription.setText(nativeBannerAd.getAdSocialContext());
                // The call-to-action button is hidden when the ad has none, though its text is
                // still set.
                nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.GONE);
                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdTitle);
                clickableViews.add(msgTextView);
                clickableViews.add(nativeAdDescription);

                // root is tracked as the ad's view and nativeAdIcon as its icon, and only the
                // views in clickableViews respond to clicks.
                nativeBannerAd.registerViewForInteraction(root, nativeAdIcon, clickableViews);
            } else if ("ADMOB_BANNER".equals(adBean.adUnit.getType())) {
                ((ViewGroup) itemView).removeAllViews();

                // An AdView can have only one parent, so it is taken out of any earlier container
                // before it is added here; a failure there is only printed.
                AdView adView = (AdView) adBean.adObject;
                try {
                    ViewParent parent = adView.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeAllViews();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                ((ViewGroup) itemView).addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if ("MOPUB_NATIVE".equals(adBean.adUnit.getType())) {
                ((ViewGroup) itemView).removeAllViews();

                // A new AdapterHelper is made on each bind with start position defaultIndex and
                // interval 2, and passing a null convert view makes getAdView build a fresh view
                // every time.
                AdapterHelper helper = new AdapterHelper(itemView.getContext(), defaultIndex, 2);
                NativeAd nativeAd = (NativeAd) adBean.adObject;
                View adView = helper.getAdView(null, (ViewGroup) itemView, nativeAd);

                ((ViewGroup) itemView).addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
