/*
 * Shows one devotion site's feed: a header with the site's image and a subscribe toggle that
 * scrolls with parallax, above a list that loads a first page on creation, newer items on
 * pull-down and older items on pull-up. Each load runs in a DevotionLoadTask. Its background step
 * calls the site devotion list service with the cursor for its action, and its post-execute step
 * merges the page into the shared devotions list and moves refreshCursor and loadMoreCursor. The
 * loading flag spans pre-execute to the end of post-execute, and the gesture handlers start no
 * task while it is set. readIds decides the read styling and the today badge in the adapter; it is
 * reloaded from the repository by each load that returns a list and grows on each row click. The
 * subscribe button switches between two states, and a click in either state writes the
 * subscription and posts a SubscriptionChangedEvent.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.BaseRetrofit;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.DevotionService;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionListResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.view.LoadingView;

import com.fw.basemodules.utils.OmAsyncTask;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.picasso.Picasso;

import app.settings.util.DevotionHelper;
import app.devotion.ui.DevotionDetailBackClickListener;
import app.devotion.ui.DevotionSiteImageTarget;
import app.data.holder.SubscriptionChangedEvent;
import app.settings.util.repository.BookRepository;
import bible.index.DateUtils2;
import app.analytics.Analytics;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import de.greenrobot.event.EventBus;

import androidx.core.content.ContextCompat;

import io.pritador.daily_devotion.R;

import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * The site comes from the intent extras site_id, site_name, site_image_url and site_subscribe,
 * read once in onCreate.
 */
public class DevotionSitesDetailActivity extends BaseActivity {

    /**
     * Set in onPreExecute and cleared as the last step of onPostExecute; refreshListener starts no
     * new task while it is true.
     */
    public boolean loading = false;

    public View backButton;

    public TextView titleText;
    public ImageView backIcon;

    public TextView subscribeButton;

    /**
     * When the gap headerHeight - scrollY drops below this many pixels, the title bar switches to
     * its collapsed style.
     */
    public int toolbarThreshold;

    public View headerContainer;

    /**
     * Height of the spacer header added to the list, and also the scroll distance over which the
     * title shade fades in fully.
     */
    public int headerHeight;

    public View titleShade;

    public ObservableListView listView;

    public View titleBar;

    public ImageView headerImage;

    public ImageView headerLogo;

    public TextView siteNameText;

    public DevotionAdapter devotionAdapter;

    public TwinklingRefreshLayout refreshLayout;

    public LoadingView loadingView;

    public LinearLayout emptyView;

    public ImageView emptyImage;

    public TextView emptyTitle;

    public TextView emptySubtitle;

    public TextView hintText;

    public LayoutInflater inflater;

    // Id of the oldest loaded devotion, sent when loading more
    public String loadMoreCursor;

    // Id just above the newest loaded devotion, sent when refreshing; empty before the first page
    public String refreshCursor = "";

    /**
     * Backing list of the adapter, newest first: a refresh inserts at the front and a load-more
     * appends at the end.
     */
    public List<DevotionBean> devotions;

    /**
     * Day string compared with each item's date for the today badge; it is set once and does not
     * change while the screen stays open.
     */
    public String today;

    /**
     * Most recently started task, kept so that a cancelled refresh and onDestroy can cancel it.
     */
    public DevotionLoadTask loadTask;

    /**
     * Stays 0 when the intent is null or has no site_id extra.
     */
    public int siteId;
    public String siteName;
    public String siteImageUrl;
    public boolean subscribed;
    // Picasso holds its target weakly, so the screen keeps it until the logo arrives
    public DevotionSiteImageTarget imageTarget;

    // Action of the running load: "NONE", "REFRESH" or "LOAD_MORE"
    public String currentAction;

    /**
     * Ids of read devotions of this site: replaced after each load that returns a list, and added
     * to when a row is clicked.
     */
    public List<Integer> readIds = new ArrayList<>();

    /**
     * Visible only in the collapsed title bar style set by scrollCallbacks.
     */
    public View toolbarSpacer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bc);

        // With a null intent the site fields keep their defaults (0, null, null, false).
        Intent intent = getIntent();
        if (intent != null) {
            siteId = intent.getIntExtra("site_id", 0);
            siteName = intent.getStringExtra("site_name");
            siteImageUrl = intent.getStringExtra("site_image_url");
            subscribed = intent.getBooleanExtra("site_subscribe", false);
        }

        inflater = getLayoutInflater();
        // Both sizes must be read before the spacer header is built and before any scroll callback
        // uses them.
        headerHeight = getResources().getDimensionPixelSize(R.dimen.om);
        toolbarThreshold = getResources().getDimensionPixelSize(R.dimen.bk);
        // This starts as today's day string and is replaced by an id after the first non-empty
        // page (NONE, LOAD_MORE, or a REFRESH of an empty list).
        loadMoreCursor = DateUtils2.formatDate(System.currentTimeMillis());
        devotions = new ArrayList();
        today = DateUtils2.formatDate(System.currentTimeMillis());
        titleShade = findViewById(R.id.a26);
        toolbarSpacer = findViewById(R.id.a27);

        backButton = findViewById(R.id.e6);
        backButton.setOnClickListener(new DevotionDetailBackClickListener(this));
        backIcon = findViewById(R.id.e7);

        titleText = findViewById(R.id.title);
        titleText.setText(siteName);

        headerContainer = findViewById(R.id.ks);
        headerImage = findViewById(R.id.kr);
        headerLogo = findViewById(R.id.yu);
        siteNameText = findViewById(R.id.yv);
        subscribeButton = findViewById(R.id.a06);

        // An empty list header as tall as headerHeight, so the first row starts below the header
        // image and the list's scrollY measures how far the header has moved.
        View headerView = new View(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
        headerView.setLayoutParams(layoutParams);
        headerView.setClickable(true);

        titleBar = findViewById(R.id.nu);

        listView = findViewById(R.id.nw);
        // The header is added before setAdapter, which older platform versions require.
        listView.addHeaderView(headerView);

        devotionAdapter = new DevotionAdapter();

        listView.setAdapter(devotionAdapter);
        // scrollCallbacks and refreshListener are field initializers, so they already exist by the
        // time onCreate runs, even though they are declared further down.
        listView.setScrollViewCallbacks(scrollCallbacks);

        refreshLayout = findViewById(R.id.wb);

        ProgressLayout refreshHeader = new ProgressLayout(this);
        refreshHeader.setColorSchemeResources(R.color.sc);
        refreshLayout.setHeaderView(refreshHeader);

        BallPulseView loadMoreFooter = new BallPulseView(this);
        loadMoreFooter.setNormalColor(ContextCompat.getColor(this, R.color.sc));
        loadMoreFooter.setAnimatingColor(ContextCompat.getColor(this, R.color.sc));
        refreshLayout.setBottomView(loadMoreFooter);

        refreshLayout.setOnRefreshListener(refreshListener);

        findViewById(R.id.o0).setVisibility(View.GONE);

        loadingView = findViewById(R.id.o2);
        // The loading view stays up until the first onPostExecute, which hides it and shows either
        // the rows or the empty view.
        loadingView.setVisibility(View.VISIBLE);

        emptyView = findViewById(R.id.j3);
        emptyView.setVisibility(View.GONE);

        emptyImage = findViewById(R.id.j2);
        emptyImage.setImageResource(R.drawable.ph);

        emptyTitle = findViewById(R.id.a0g);
        emptyTitle.setText(getString(R.string.po));

        emptySubtitle = findViewById(R.id.re);
        emptySubtitle.setText(getString(R.string.hs));

        hintText = findViewById(R.id.e2);

        // The starting state follows the site_subscribe extra; after that, each state's click
        // listener switches to the other state.
        if (subscribed) {
            showUnsubscribeButton();
        }
        else {
            showSubscribeButton();
        }

        hintText.setVisibility(View.GONE);

        emptyView.setBackgroundColor(getResources().getColor(R.color.sk));
        emptyTitle.setTextColor(getResources().getColor(R.color.ao));
        siteNameText.setText(siteName);

        Picasso.with(this).load(siteImageUrl)
                .into(imageTarget = new DevotionSiteImageTarget(this));

        loadTask = new DevotionLoadTask();
        // The first load is NONE, which sends both cursors empty and so asks the service for its
        // default page.
        loadTask.execute(new String[]{"NONE"});
    }

    /**
     * A pull-down starts a REFRESH for newer items and a pull-up starts a LOAD_MORE for older
     * ones.
     */
    public RefreshListenerAdapter refreshListener = new RefreshListenerAdapter() {
        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            // Pull-up gestures are ignored while a task is running. loading is set in
            // onPreExecute() and cleared at the end of onPostExecute().
            if (!loading) {
                loadTask = new DevotionLoadTask();
                loadTask.execute(new String[]{"LOAD_MORE"});
            }
        }

        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            if (!loading) {
                loadTask = new DevotionLoadTask();
                loadTask.execute(new String[]{"REFRESH"});
            }
        }

        // Cancels the running task, if there is one, and drops the reference to it.
        @Override
        public void onRefreshCanceled() {
            if (loadTask != null) {
                loadTask.cancel(true);
                loadTask = null;
            }
        }
    };

    /**
     * params[0] is the action string; doInBackground returns a List of DevotionBean or null, and
     * onPostExecute merges that result on the UI thread.
     */
    public class DevotionLoadTask extends OmAsyncTask {

        @Override
        public Object doInBackground(Object[] params) {
            // Callers always pass a String array, so this cast holds.
            String param = (String)params[0];
            // The action is kept on the activity so that onPostExecute() can take the same branch
            // as this request without needing the parameter.
            currentAction = param;

            List<DevotionBean> resultBean = null;

            try {
                Response<DevotionListResponse> resultResponse = null;

                DevotionService devotionService = BaseRetrofit.getDevotionService();

                // Each request sends the site id and two cursor strings. REFRESH fills the second
                // with refreshCursor, LOAD_MORE fills the third with loadMoreCursor, and NONE or
                // any other action sends both empty. After a page with ids [120, 119, 105], a
                // refresh sends ("id", "121", "") and a load-more sends ("id", "", "105").
                switch (param) {
                    case "REFRESH":
                        // execute() is the blocking Retrofit call, which is allowed here because
                        // this code runs off the UI thread.
                        resultResponse = devotionService.getSiteDevotionList(String.valueOf(siteId),
                                String.valueOf(refreshCursor), "").execute();
                        break;
                    case "LOAD_MORE":
                        resultResponse = devotionService.getSiteDevotionList(String.valueOf(siteId),
                                "", String.valueOf(loadMoreCursor)).execute();
                        break;
                    case "NONE":
                        resultResponse = devotionService.getSiteDevotionList(String.valueOf(siteId), "",
                                "").execute();
                        break;
                    default:
                        resultResponse = devotionService.getSiteDevotionList(String.valueOf(siteId), "",
                                "").execute();
                        break;
                }

                // If the response, body, data or list is null, resultBean stays null, and
                // onPostExecute handles that the same way as an empty page.
                if (resultResponse != null) {
                    DevotionListResponse resultBody = resultResponse.body();

                    if (resultBody != null) {

                        if (resultBody.getData() != null) {
                            if (resultBody.getData().getLists() != null) {
                                /* 记录阅读记录 */
                                if (param == "REFRESH" || param == "NONE") {
                                    // Saves the first item's id as this site's last id for REFRESH
                                    // and NONE pages; LOAD_MORE pages never update the saved
                                    // value.
                                    recordLastReadId(DevotionSitesDetailActivity.this, resultBody.getData().getLists());
                                }

                                // Read state is looked up by the site name rather than by siteId.
                                readIds = DevotionHelper.getRepository().getReadIdsOfSite(siteName);

                                resultBean = resultBody.getData().getLists();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // A network failure returns null, so the screen shows the same empty view as a
                // site that has no devotions.
                e.printStackTrace();
            }

            return resultBean;
        }

        @Override
        public void onPostExecute(Object o) {
            List<DevotionBean> res = (List<DevotionBean>)o;
            // A null result counts as size 0.
            int size = res != null ? res.size() : 0;

            if (size > 0) {
                // The last element of the page, which is its oldest item.
                DevotionBean bean = res.get(size - 1);

                switch (currentAction) {
                    case "REFRESH": {
                        // The newest item is first and the oldest is last. For ids [120, 119,
                        // 105], refreshCursor becomes "121" and, on NONE, loadMoreCursor becomes
                        // "105". Newer items go above the loaded ones; a refresh that brings the
                        // first page also sets the load-more cursor.
                        refreshCursor = String.valueOf(res.get(0).getId() + 1);
                        if (devotions.isEmpty()) {
                            loadMoreCursor = String.valueOf(bean.getId());
                        }
                        devotions.addAll(0, res);
                        break;
                    }
                    case "LOAD_MORE": {
                        devotions.addAll(res);
                        // Only the older end moves: appending [104, 98] sets loadMoreCursor to
                        // "98" and leaves refreshCursor unchanged.
                        loadMoreCursor = String.valueOf(bean.getId());
                        break;
                    }
                    case "NONE": {
                        refreshCursor = String.valueOf(res.get(0).getId() + 1);
                        devotions.addAll(res);
                        loadMoreCursor = String.valueOf(bean.getId());
                        break;
                    }
                }

                devotionAdapter.notifyDataSetChanged();

                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            } else if (devotions.size() == 0) {
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

            // Both indicators are stopped for every result, so whichever gesture started the task
            // gets its spinner stopped.
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();

            // Cleared last, so no new gesture can start a task while this result is still being
            // merged.
            loading = false;
        }

        @Override
        public void onPreExecute() {
            loading = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels a pending load so that its result is not applied to a destroyed screen.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        if (loadingView != null) {
            // Stops the loading animation if it is still running when the screen closes.
            loadingView.stopAnimation();
        }
    }

    public ObservableScrollViewCallbacks scrollCallbacks = new ObservableScrollViewCallbacks() {
        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            // The same base color is used for the shade here and for the collapsed title text
            // state.
            int baseRgbColor = getResources().getColor(R.color.sk);

            // Alpha rises linearly and is capped at 1: with headerHeight 300, scrollY 150 gives
            // 0.5, and scrollY 300 or more gives 1.
            float mass = Math.min(1, (float) scrollY / headerHeight);
            titleShade.setBackgroundColor(ScrollUtils.getColorWithAlpha(mass, baseRgbColor));

            // Integer division moves the header and the button at half the scroll speed: scrollY
            // 151 gives -75 pixels.
            ViewHelper.setTranslationY(headerContainer, -scrollY / 2);

            ViewHelper.setTranslationY(subscribeButton, -scrollY / 2);

            // The title bar starts at headerHeight below the top and rises until it pins at 0:
            // with headerHeight 300, scrollY 120 gives 180 and scrollY 350 gives 0.
            ViewHelper.setTranslationY(titleBar, Math.max(0, headerHeight - scrollY));

            // With headerHeight 300 and toolbarThreshold 56, the collapsed style (dark back icon,
            // black visible title) applies once scrollY is greater than 244.
            if (headerHeight - scrollY < toolbarThreshold) {
                backIcon.setImageResource(R.drawable.fi);
                toolbarSpacer.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                titleText.setTextColor(Color.BLACK);
            } else {
                backIcon.setImageResource(R.drawable.fj);
                toolbarSpacer.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                titleText.setTextColor(Color.WHITE);
            }
        }

        @Override
        public void onDownMotionEvent() {

        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {

        }
    };

    /**
     * Shows the subscribed state; a click deletes the site's row from DevotionSubscribe and
     * notifies listeners.
     */
    public final void showUnsubscribeButton() {
        subscribeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.u1));
        subscribeButton.setTextColor(getResources().getColor(R.color.av));
        subscribeButton.setText(getResources().getString(R.string.a2t));

        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button switches state before the database write runs.
                showSubscribeButton();

                BookRepository repository = DevotionHelper.getRepository();
                long id = siteId;
                SQLiteDatabase writableDatabase = repository.dbHelper.getWritableDatabase();
                // The delete is committed only if setTransactionSuccessful is reached; if delete
                // throws, endTransaction in finally rolls it back.
                writableDatabase.beginTransactionNonExclusive();
                try {
                    // Deleting when no row matches removes nothing and raises no error.
                    writableDatabase.delete("DevotionSubscribe", "site_id=?", new String[]{String.valueOf(id)});
                    writableDatabase.setTransactionSuccessful();
                } finally {
                    writableDatabase.endTransaction();
                }

                SubscriptionChangedEvent who = new SubscriptionChangedEvent();
                // Posted on the default bus for other screens; this screen's own state is already
                // set by the call to showSubscribeButton.
                EventBus.getDefault().post(who);
            }
        });
    }

    /**
     * Shows the unsubscribed state; a click subscribes the site through the repository and posts
     * the same event.
     */
    public final void showSubscribeButton() {
        subscribeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.eo));
        subscribeButton.setTextColor(getResources().getColor(R.color.sk));
        subscribeButton.setText(getResources().getString(R.string.a0c));

        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnsubscribeButton();

                BookRepository repository = DevotionHelper.getRepository();
                repository.subscribe(siteId);

                SubscriptionChangedEvent who = new SubscriptionChangedEvent();
                EventBus.getDefault().post(who);
            }
        });
    }

    /**
     * One row per entry in devotions; the spacer header is handled by the list itself and is not
     * counted here.
     */
    public class DevotionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return devotions.size();
        }

        @Override
        public Object getItem(int position) {
            return devotions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A recycled row reuses the ViewHolder stored in its tag, so views are looked up only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dk, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            final DevotionBean bean = devotions.get(position);

            // A null or empty URL hides the cover image but keeps its space, because INVISIBLE
            // still takes part in layout.
            if (bean.getImageUrl() == null || TextUtils.isEmpty(bean.getImageUrl())) {
                holder.coverImage.setVisibility(View.INVISIBLE);
            } else {
                holder.coverImage.setVisibility(View.VISIBLE);
                // Picasso cancels any earlier request for a reused ImageView, so a recycled row
                // does not later receive another row's image.
                Picasso.with(DevotionSitesDetailActivity.this)
                        .load(bean.getImageUrl())
                        .into(holder.coverImage, null);
            }

            holder.titleText.setText(bean.getTitle());
            holder.contentText.setText(bean.getContent());

            // The date is read as an eight-digit yyyyMMdd string. SimpleDateFormat.parse with a
            // ParsePosition returns null instead of throwing when the text does not match.
            holder.dateText.setText(
                    DateUtils2.formatDisplayDate(new SimpleDateFormat("yyyyMMdd").parse(bean.getDate(), new ParsePosition(0))));

            holder.viewCountText.setText(String.valueOf(bean.getView()));

            // An isHot value of 1 selects the hot icon; any other value gets the normal icon.
            if (bean.getIsHot() == 1) {
                holder.viewCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i6, 0, 0, 0);
            } else {
                holder.viewCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ow, 0, 0, 0);
            }

            // The badge shows only for a devotion dated today that is not in readIds.
            // bean.getDate() has to use the same format as DateUtils2.formatDate for this to match.
            if (bean.getDate().equalsIgnoreCase(today) && !readIds.contains(bean.getId())) {
                holder.todayBadge.setVisibility(View.VISIBLE);
            } else {
                holder.todayBadge.setVisibility(View.GONE);
            }

            // Both branches set the text colors, so a recycled row never keeps the read or unread
            // style of its previous item.
            if (readIds.contains(bean.getId())) {
                holder.titleText.setTextColor(getResources().getColor(R.color.au));
                holder.contentText.setTextColor(getResources().getColor(R.color.au));
            } else {
                holder.titleText.setTextColor(getResources().getColor(R.color.ao));
                holder.contentText.setTextColor(getResources().getColor(R.color.ao));
            }

            // The listener is set again on each bind so that it captures the bean shown in this
            // row.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(DevotionDetailWebActivity.createIntent(DevotionSitesDetailActivity.this, bean, "list"));

                    // Marking the item read here updates the styling and the badge at once; the
                    // next load replaces readIds with the repository's list.
                    readIds.add(bean.getId());

                    if (devotionAdapter != null) {
                        devotionAdapter.notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }
    };

    // Stores the id of the newest devotion of this site in the saved JSON list of {siteId, lastId}
    public static void recordLastReadId(final DevotionSitesDetailActivity mContext, List<DevotionBean> list) {
        // An empty list leaves the stored value untouched.
        if (list.size() > 0) {
            int lastId = list.get(0).getId();

            String nodes = Analytics.getLastReadIds(mContext);

            try {
                // When nothing is stored yet, a new array is started holding only this site's
                // entry.
                if (nodes.isEmpty()) {
                    JSONObject finalJSONObject = new JSONObject();
                    finalJSONObject.put("siteId", mContext.siteId);
                    finalJSONObject.put("lastId", lastId);

                    JSONArray entries = new JSONArray();
                    entries.put(finalJSONObject);

                    Analytics.saveLastReadIds(mContext, entries.toString());
                } else {
                    // A stored value that is not a JSON array throws JSONException, which the
                    // catch below handles, so nothing is saved.
                    JSONArray entries = new JSONArray(nodes);

                    boolean isExists = false;

                    for (int i = 0; i < entries.length(); i++) {
                        JSONObject entry = entries.getJSONObject(i);

                        // optInt returns 0 for an entry with no siteId, so such an entry matches
                        // site 0.
                        if (entry.optInt("siteId") == mContext.siteId) {
                            entry.put("lastId", lastId);
                            entries.put(i, entry);

                            isExists = true;
                            break;
                        }
                    }

                    if (!isExists) {
                        JSONObject finalJSONObject = new JSONObject();
                        finalJSONObject.put("siteId", mContext.siteId);
                        finalJSONObject.put("lastId", lastId);
                        entries.put(finalJSONObject);

                        Analytics.saveLastReadIds(mContext, entries.toString());
                    }

                    // Writes the array back, which is what keeps an updated lastId from the loop.
                    Analytics.saveLastReadIds(mContext, entries.toString());
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Holds the child views of one row, found once when that row is inflated.
     */
    public class ViewHolder {

        public View rootView;

        public ImageView coverImage;
        public TextView titleText;
        public TextView contentText;
        public TextView viewCountText;
        public TextView dateText;
        public ImageView todayBadge;

        public ViewHolder(View rootView) {
            this.rootView =rootView;

            coverImage = rootView.findViewById(R.id.image);
            titleText = rootView.findViewById(R.id.title);
            contentText = rootView.findViewById(R.id.content);
            viewCountText = rootView.findViewById(R.id.vz);
            dateText = rootView.findViewById(R.id.zc);
            todayBadge = rootView.findViewById(R.id.so);
        }
    }

}
