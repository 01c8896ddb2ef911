/*
 * Builds the home feed list by keeping every row as an integer code in itemTypes, where the code's
 * numeric value also sets the row's place once the list is sorted. Four background loaders fill
 * the feed: prayer cards, verse cards, devotions with their read ids, and header counts. Each
 * loader adds its section's codes when it finishes, so the sections appear in whatever order the
 * loads complete but always land in the same place. getItemViewType turns devotion codes into one
 * of three layouts using the bean's type, and onBindViewHolder fills each holder from the
 * adapter's shared fields. A banner ad row is added separately through loadBannerAd once an ad is
 * ready.
 */
package app.devotion.feed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.recyclerview.widget.RecyclerView;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;

import com.facebook.ads.NativeBannerAd;
import com.fw.basemodules.utils.OmAsyncTask;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.squareup.picasso.Picasso;

import app.settings.util.DevotionHelper;
import app.storage.db.BibleDbHelper;
import app.storage.db.DevotionDao;
import app.ui.drawer.ActivityLifecycleDispatcher;
import app.devotion.ui2.AdBannerHolder;
import app.devotion.ui2.AllListAnalyticsListener;
import app.devotion.ui2.AllListClickListener;
import app.devotion.ui2.AllListTextListener;
import app.devotion.ui2.DevotionCardHolder;
import app.devotion.ui2.DevotionCompactHolder;
import app.devotion.ui2.DevotionHolder;
import app.devotion.ui2.EmptyHolder;
import app.devotion.ui2.TitleHolder;
import bible.index.DateUtils2;
import app.cards.pager.CardPagerController;
import app.reminder.RemindNotifier;

import app.util.Utils;

import com.squareup.picasso.RequestCreator;

import io.pritador.adsdk.object.AdBean;
import io.pritador.bible.componet.locker.LockPresenter;
import io.pritador.daily_devotion.R;

import ad.manager.AdLoader2;
import ad.cache.AdResultListener;
import ad.config.AdRequest2;
import ad.config.BannerOptions;
import ad.config.RenderOptions;
import app.tracking.state.InstallState;

import app.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DevotionFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Section codes sort in the order the rows are shown: header 100, prayer title and carousel
     * 101 and 102, banner 103, verse section 200 and 201, devotion title 300, then devotion rows,
     * with the loading row at 9999 always last.
     */
    private static final int ITEM_HEADER = 100;
    private static final int ITEM_PRAYER_TITLE = 101;
    private static final int ITEM_PRAYER = 102;
    private static final int ITEM_BANNER = 103;
    private static final int ITEM_VERSE_TITLE = 200;
    private static final int ITEM_VERSE = 201;
    private static final int ITEM_DEVOTION_TITLE = 300;
    // devotion rows are stored as ITEM_DEVOTION + index into devotions
    private static final int ITEM_DEVOTION = 301;
    private static final int ITEM_LOADING = 9999;
    // view types for devotion rows, chosen by DevotionBean.getType()
    private static final int ITEM_DEVOTION_COMPACT = 1301;
    private static final int ITEM_DEVOTION_CARD = 1302;
    private static final int ITEM_DEVOTION_IMAGE = 1303;

    public Context context;
    public LayoutInflater inflater;
    /**
     * Ordered list of row codes with no duplicates; addTypes, DevotionLoadTask and the banner
     * callback each skip codes already present and re-sort after adding.
     */
    public ArrayList<Integer> itemTypes;
    public CardPagerController verseSource;
    public CardPagerController prayerSource;
    public List<DevotionBean> devotions;
    // Filled by DevotionLoadTask in the background while rows read it on the main thread.
    public Set<Integer> readIds;
    public OmAsyncTask prayerTask;
    public OmAsyncTask verseTask;
    public OmAsyncTask devotionTask;
    /**
     * Set to 0 by startLoaders and filled in later by StatsLoadTask; the header's gift animation
     * runs only while giftCount is 0 or less.
     */
    public long giftCount;
    public long prayerCount;
    public long readCount;
    public String todayDate;
    public ActivityLifecycleDispatcher presenter;
    public OmAsyncTask statsTask;
    public LockPresenter lockPresenter;

    public int screenWidth;
    public int padding;
    public int spacing;
    public int columnCount;

    public int lastCount;
    /**
     * Set while a banner request is in flight, so repeated loadBannerAd calls start only one
     * request; both ad callbacks reset it.
     */
    public boolean adLoading;
    public AdBean adBean;
    /** The reader's last position (ReadingPositionEvent), kept for the rows. */
    public int lastBookId;
    public int lastChapter;
    public int lastVerse;
    public int lastReadPosition;

    /**
     * The feed starts with just the header and the loading row; the other sections are added only
     * after startLoaders is called and the loaders finish.
     */
    public DevotionFeedAdapter(Context context, LayoutInflater inflater, ActivityLifecycleDispatcher presenter, LockPresenter lockPresenter) {
        super();
        this.context = context;
        this.inflater = inflater;
        this.presenter = presenter;
        this.lockPresenter = lockPresenter;

        // The two carousels are built once here, and their root views are reused as the prayer and
        // verse rows in onCreateViewHolder.
        prayerSource = new CardPagerController(context, "prayer", this.presenter, this.lockPresenter);
        verseSource = new CardPagerController(context, "verse", this.presenter, this.lockPresenter);

        itemTypes = new ArrayList<>();
        itemTypes.add(ITEM_HEADER);
        itemTypes.add(ITEM_LOADING);

        devotions = new ArrayList<>();
        // Wrapped as a synchronized set because DevotionLoadTask adds to it on a worker thread
        // while bind calls read it.
        readIds = Collections.synchronizedSet(new HashSet<>());

        // Taken once, so a feed left open past midnight still compares devotion dates against the
        // day it was created.
        todayDate = DateUtils2.formatDate(System.currentTimeMillis());

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        Handler handler = new Handler();
    }

    @Override
    public int getItemCount() {
        return itemTypes == null ? 0 : itemTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position outside the list returns -1, which onCreateViewHolder sends to its default
        // branch.
        if(position >= itemTypes.size()) return -1;
        int viewType = itemTypes.get(position);
        // Only codes 301 to 399, which are devotion indexes 0 to 98, are mapped to a layout. For
        // example, code 303 with a bean of type 2 becomes ITEM_DEVOTION_CARD. If the index is past
        // the end of devotions, the raw code is returned unchanged.
        if(viewType >= DevotionFeedAdapter.ITEM_DEVOTION && viewType <= DevotionFeedAdapter.ITEM_DEVOTION + 98) {
            int index = viewType - DevotionFeedAdapter.ITEM_DEVOTION;
            DevotionBean item = index < devotions.size() ? devotions.get(index) : null;
            if(item != null) {
                if(item.getType() == 1) {
                    viewType = ITEM_DEVOTION_COMPACT;
                } else if(item.getType() == 2) {
                    viewType = ITEM_DEVOTION_CARD;
                } else if(item.getType() == 3) {
                    viewType = ITEM_DEVOTION_IMAGE;
                } else {
                    viewType = ITEM_DEVOTION_COMPACT;
                }
            }
        }
        return viewType;
    }

    /**
     * Switches on the mapped view type. The devotion branches then read the raw code from
     * itemTypes again to find the index, because the mapped type no longer holds it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder == null) return;
        int itemType = getItemViewType(position);
        switch(itemType) {
            case ITEM_HEADER:
                HeaderViewHolder h0 = (HeaderViewHolder) holder;
                // The header is registered for activity lifecycle calls so its gift animation can
                // stop on pause and start again on resume.
                presenter.addListener(h0);
                {
                    h0.favoriteButton.setVisibility(View.GONE); // GONE
                    h0.headerView.setOnClickListener(new HeaderClickListener(h0));
                    h0.refreshView.setVisibility(View.VISIBLE);
                    h0.extraView.setVisibility(View.GONE);
                    h0.refreshView.setOnClickListener(new HeaderRefreshListener(h0));
                    h0.actionView.setVisibility(View.GONE);
                    h0.shareButton.setOnClickListener(new HeaderShareListener(h0));
                    h0.badgeView.setVisibility(View.GONE);
                    h0.moreView.setOnClickListener(new HeaderMoreListener(h0));
                }
                // Reads giftCount at bind time, so the notifyDataSetChanged from StatsLoadTask is
                // what brings the animation up to date.
                h0.updateGiftAnimation();
                break;
            case ITEM_BANNER: {
                AdBannerHolder h12 = (AdBannerHolder) holder;
                // With no ad or no ad unit, nothing is bound and the container keeps whatever it
                // held before.
                if(adBean == null || adBean.adUnit == null) return;
                adBean.show();
                try {
                    // The ad unit's type string picks how adObject is cast and attached. Every
                    // branch empties the container first so a rebind does not stack a second ad
                    // view. An unrecognised type leaves the container untouched.
                    if ("FB_NATIVE_BANNER".equals(adBean.adUnit.getType())) {
                        h12.adContainer.removeAllViews();
                        h12.bindAd(h12.adContainer.getContext(), (NativeBannerAd) adBean.adObject, h12.adContainer);
                    } else if ("ADMOB_BANNER".equals(adBean.adUnit.getType())) {
                        h12.adContainer.removeAllViews();
                        h12.adContainer.addView((AdView) adBean.adObject, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else if ("MOPUB_NATIVE".equals(adBean.adUnit.getType())) {
                        h12.adContainer.removeAllViews();
                        Context context = h12.adContainer.getContext();
                        // Builds the native ad view from the render settings given in loadBannerAd
                        // and adds it at full width and wrap-content height.
                        AdapterHelper adapterHelper = new AdapterHelper(
                                context,
                                0,
                                2);
                        h12.adContainer.addView(adapterHelper.getAdView(null, h12.adContainer, (NativeAd) adBean.adObject), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } break;
            case ITEM_PRAYER_TITLE:
            case ITEM_VERSE_TITLE:
            case ITEM_DEVOTION_TITLE: {
                TitleHolder h1 = (TitleHolder) holder;
                // All three section titles share one holder, and the code alone chooses the
                // string.
                if(itemType == ITEM_PRAYER_TITLE) {
                    h1.textView.setText(R.string.wi);
                } else if(itemType == ITEM_DEVOTION_TITLE) {
                    h1.textView.setText(R.string.gb);
                } else if(itemType == ITEM_VERSE_TITLE) {
                    h1.textView.setText(R.string.wh);
                }
            } break;

            case ITEM_DEVOTION_COMPACT: {
                final DevotionCompactHolder h3 = (DevotionCompactHolder) holder;
                // Example: the raw code 302 gives index 1, the second devotion. A missing bean
                // ends the bind without touching the holder.
                int index = itemTypes.get(position) - DevotionFeedAdapter.ITEM_DEVOTION;
                DevotionBean item = index < devotions.size() ? devotions.get(index) : null;
                if(item == null) return;
                final Context c = context;
                // Read state comes from readIds, which DevotionLoadTask fills and markRead adds
                // to.
                final boolean isRead = readIds.contains(item.getId());
                final String today = todayDate;
                // True only for the final devotion; with 4 devotions, index 3 is the last item.
                final boolean lastItem = index + 1 == devotions.size();
                {
                    h3.footerView.setVisibility(View.GONE);
                    h3.subtitleView.setVisibility(View.VISIBLE);
                    h3.shareView.setVisibility(View.VISIBLE);

                    // The image is loaded only when the URL is non-empty; otherwise a recycled
                    // holder's earlier image and its pending load are cleared.
                    if(!TextUtils.isEmpty(item.getImageUrl())) {
                        RequestCreator request = Picasso.with(c).load(item.getImageUrl());
                        request.fit();
                        request.centerCrop();
                        request.into(h3.imageView, null);
                    } else {
                        Picasso.with(c).cancelRequest(h3.imageView);
                        h3.imageView.setImageDrawable(null);
                    }

                    h3.titleView.setText(item.getTitle());
                    h3.dateView.setText(item.getSource());
                    // The content is parsed as HTML, so markup in the devotion body is shown as
                    // styled text.
                    h3.verseView.setText(Html.fromHtml(item.getContent()));
                    h3.subtitleView.setText(String.valueOf(item.getView()));
                    // An isHot value of exactly 1 picks the first icon for the view count; any
                    // other value picks the second.
                    if (item.getIsHot() == 1) {
                        h3.subtitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i6, 0, 0, 0);
                    } else {
                        h3.subtitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ow, 0, 0, 0);
                    }
                    // Read rows hide the share view and use the read colour on both title and body
                    // text; unread rows use the other colour and show share by date.
                    if(isRead) {
                        h3.shareView.setVisibility(View.INVISIBLE);
                        Utils.setColorFromResource(c, R.color.av, h3.titleView);
                        Utils.setColorFromResource(c, R.color.av, h3.verseView);

                    } else {
                        Utils.setColorFromResource(c, R.color.ao, h3.titleView);
                        h3.verseView.setTextColor(c.getResources().getColor(R.color.ao));
                        // Share stays visible only for unread items dated todayDate or the date
                        // DateUtils2.addDays gives for todayDate shifted by -1. todayDate is
                        // fixed when the adapter is built. getDate() must be non-null, or
                        // equalsIgnoreCase throws.
                        String tomorrow = DateUtils2.addDays(today, -1);
                        if (item.getDate().equalsIgnoreCase(today) || item.getDate().equalsIgnoreCase(tomorrow)) {
                            h3.shareView.setVisibility(View.VISIBLE);
                        } else {
                            h3.shareView.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                // The body view with its click listener is shown only under the last devotion row,
                // and it is hidden on every other row because holders are recycled.
                if(lastItem) {
                    h3.bodyView.setVisibility(View.VISIBLE);
                    h3.bodyView.setOnClickListener(new AllListAnalyticsListener(h3, c));
                } else {
                    h3.bodyView.setVisibility(View.GONE);
                }
                h3.spacerView.setVisibility(View.GONE);
                // Each bind attaches a new listener carrying the current bean, so a recycled
                // holder never opens the devotion it showed before.
                h3.headerView.setOnClickListener(new DevotionClickListener(this, item));
            } break;

            case ITEM_DEVOTION_IMAGE: {
                final DevotionHolder h2 = (DevotionHolder) holder;
                int index = itemTypes.get(position) - DevotionFeedAdapter.ITEM_DEVOTION;
                DevotionBean item = index < devotions.size() ? devotions.get(index) : null;
                if(item == null) return;
                final Context c = context;
                // This branch follows the same read, date and last-item rules as the compact row
                // but lays them out differently: the source goes in verseView and the view count
                // in dateView.
                final boolean isRead = readIds.contains(item.getId());
                final String today = todayDate;
                final boolean lastItem = index + 1 == devotions.size();
                {
                    h2.footerView.setVisibility(View.GONE);
                    h2.dateView.setVisibility(View.VISIBLE);
                    h2.subtitleView.setVisibility(View.GONE);
                    h2.iconView.setVisibility(View.VISIBLE);
                    h2.dividerView.setVisibility(View.VISIBLE);

                    // The image is requested whatever the URL holds, with no check for an empty
                    // URL.
                    RequestCreator request = Picasso.with(c).load(item.getImageUrl());
                    request.fit();
                    request.centerCrop();
                    request.into(h2.imageView, null);
                    h2.titleView.setText(item.getTitle());
                    h2.bookmarkView.setVisibility(View.VISIBLE);
                    h2.verseView.setText(item.getSource());
                    h2.dateView.setText(String.valueOf(item.getView()));
                    if (item.getIsHot() == 1) {
                        h2.dateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i6, 0, 0, 0);
                    } else {
                        h2.dateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ow, 0, 0, 0);
                    }
                    if(isRead) {
                        h2.shareView.setVisibility(View.INVISIBLE);
                        Utils.setColorFromResource(c, R.color.av, h2.titleView);
                        Utils.setColorFromResource(c, R.color.av, h2.subtitleView);

                    } else {
                        Utils.setColorFromResource(c, R.color.ao, h2.titleView);
                        h2.subtitleView.setTextColor(c.getResources().getColor(R.color.ao));
                        String tomorrow = DateUtils2.addDays(today, -1);
                        if (item.getDate().equalsIgnoreCase(today) || item.getDate().equalsIgnoreCase(tomorrow)) {
                            h2.shareView.setVisibility(View.VISIBLE);
                        } else {
                            h2.shareView.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                if(lastItem) {
                    h2.bodyView.setVisibility(View.VISIBLE);
                    h2.bodyView.setOnClickListener(new AllListClickListener(h2, c));
                } else {
                    h2.bodyView.setVisibility(View.GONE);
                }
                h2.spacerView.setVisibility(View.GONE);
                h2.headerView.setOnClickListener(new DevotionClickListener(this, item));
            } break;


            // The card layout shows no image; otherwise it is bound like the compact row, and its
            // last-row listener is AllListTextListener.
            case ITEM_DEVOTION_CARD: {
                final DevotionCardHolder h1 = (DevotionCardHolder) holder;
                int index = itemTypes.get(position) - DevotionFeedAdapter.ITEM_DEVOTION;
                DevotionBean item = index < devotions.size() ? devotions.get(index) : null;
                if(item == null) return;
                final Context c = context;
                final boolean isRead = readIds.contains(item.getId());
                final String today = todayDate;
                final boolean lastItem = index + 1 == devotions.size();
                {
                    h1.subtitleView.setVisibility(View.VISIBLE);
                    h1.titleView.setText(item.getTitle());
                    h1.dateView.setText(item.getSource());
                    h1.verseView.setText(Html.fromHtml(item.getContent()));
                    h1.subtitleView.setText(String.valueOf(item.getView()));
                    if (item.getIsHot() == 1) {
                        h1.subtitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i6, 0, 0, 0);
                    } else {
                        h1.subtitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ow, 0, 0, 0);
                    }
                    if(isRead) {
                        h1.shareView.setVisibility(View.INVISIBLE);
                        Utils.setColorFromResource(c, R.color.av, h1.titleView);
                        Utils.setColorFromResource(c, R.color.av, h1.verseView);

                    } else {
                        Utils.setColorFromResource(c, R.color.ao, h1.titleView);
                        h1.verseView.setTextColor(c.getResources().getColor(R.color.ao));
                        String tomorrow = DateUtils2.addDays(today, -1);
                        if (item.getDate().equalsIgnoreCase(today) || item.getDate().equalsIgnoreCase(tomorrow)) {
                            h1.shareView.setVisibility(View.VISIBLE);
                        } else {
                            h1.shareView.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                if(lastItem) {
                    h1.bodyView.setVisibility(View.VISIBLE);
                    h1.bodyView.setOnClickListener(new AllListTextListener(h1, c));
                } else {
                    h1.bodyView.setVisibility(View.GONE);
                }
                h1.spacerView.setVisibility(View.GONE);
                h1.headerView.setOnClickListener(new DevotionClickListener(this, item));
            } break;
        }
    }

    /**
     * Each branch returns a holder that matches the cast in onBindViewHolder for that view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch(viewType) {
            case ITEM_HEADER:
                view = inflater.inflate(R.layout.d2, parent, false);
                return new HeaderViewHolder(view);
            case ITEM_BANNER:
                view = inflater.inflate(R.layout.cw, parent, false);
                return new AdBannerHolder(view);
            case ITEM_PRAYER_TITLE:
            case ITEM_VERSE_TITLE:
            case ITEM_DEVOTION_TITLE: {
                view = inflater.inflate(R.layout.d6, parent, false);
                return new TitleHolder(view);
            }
            // The carousel rows need no binding in onBindViewHolder because their controllers fill
            // their own views through setCards.
            case ITEM_PRAYER:
                // This holder wraps the controller's own carousel root rather than inflating one, so
                // each call returns the same View object. The feed holds at most one prayer row
                // and one verse row.
                return new EmptyHolder(prayerSource.carousel.root);
            case ITEM_VERSE:
                return new EmptyHolder(verseSource.carousel.root);
            case ITEM_DEVOTION_IMAGE: {
                view = inflater.inflate(R.layout.cy, parent, false);
                return new DevotionHolder(view);
            }
            case ITEM_DEVOTION_CARD:
                // The card holder builds its own view; the default branch below inflates a
                // different layout for the same holder class.
                return DevotionCardHolder.create(inflater, parent);
            case ITEM_DEVOTION_COMPACT: {
                view = inflater.inflate(R.layout.d0, parent, false);
                return new DevotionCompactHolder(view);
            }
            case ITEM_LOADING:
                view = inflater.inflate(R.layout.d1, parent, false);
                return new LoadingViewHolder(view);
            // Reached for -1 and for devotion codes that getItemViewType did not map, and
            // onBindViewHolder has no branch for those.
            default:
                view = inflater.inflate(R.layout.cz, parent, false);
                return new DevotionCardHolder(view);
        }
    }

    /**
     * Starts all four loaders together. The rows for each section are added by its own
     * onPostExecute, so the order they finish in changes only when rows appear, not where they go.
     */
    public void startLoaders() {
        prayerTask = new PrayerLoadTask();
        prayerTask.execute();
        verseTask = new VerseLoadTask();
        verseTask.execute();
        devotionTask = new DevotionLoadTask();
        devotionTask.execute();
        // Counts are cleared before StatsLoadTask starts, so until it finishes the header treats
        // the gift count as 0 and shows its animation.
        giftCount = prayerCount = readCount = 0L;
        statsTask = new StatsLoadTask();
        statsTask.execute();
    }


    /**
     * Each of these three methods asks the repository for one count by its code and clamps a
     * negative result to 0. StatsLoadTask calls them on its worker thread.
     */
    public void loadGiftCount() {
        giftCount = DevotionHelper.getRepository().getCount(1);
        giftCount = giftCount < 0 ? 0 : giftCount;
    }

    public void loadPrayerCount() {
        prayerCount = DevotionHelper.getRepository().getCount(3);
        prayerCount = prayerCount < 0 ? 0 : prayerCount;
    }

    public void loadReadCount() {
        readCount = DevotionHelper.getRepository().getCount(4);
        readCount = readCount < 0 ? 0 : readCount;
    }

    /**
     * Records the id right away so the next bind draws the row as read; the follow-up runnable
     * runs 500 ms later.
     */
    public static void markRead(DevotionFeedAdapter adapter, int id) {
        adapter.readIds.add(id);
        // A no-argument Handler attaches to the calling thread's Looper, so this must be called
        // from a thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new MarkReadRunnable(adapter), 500L);
    }

    /**
     * Codes already present are skipped. Calling it twice with {200, 201} therefore leaves one
     * verse section and causes no second notify.
     */
    public static void addTypes(DevotionFeedAdapter adapter, int[] types) {
        boolean changed = false;
        for(int newType : types) {
            if(adapter.itemTypes.contains(newType)) continue;
            adapter.itemTypes.add(newType);
            changed = true;
        }
        // Sorting after each addition keeps every section in code order. For example, [100, 300,
        // 301, 9999] plus {101, 102} becomes [100, 101, 102, 300, 301, 9999].
        if(changed) {
            adapter.sortItemTypes();
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Plain ascending integer order; this ordering alone decides where every row sits in the feed.
     */
    public final void sortItemTypes() {
        Collections.sort(itemTypes, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1.compareTo(o2);
            }
        });
    }

    /**
     * Owned by the header row. It tracks the gift view's spin and reacts to lifecycle calls from
     * the dispatcher it registers with in onBindViewHolder.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder implements ActivityLifecycleDispatcher.LifecycleListener {
        public View headerView;
        public View titleView;
        public ShineButton favoriteButton;
        public View refreshView;
        public View extraView;
        public View giftView;
        public View shareButton;
        public View actionView;
        public View moreView;
        public View badgeView;
        public RotateAnimation spinAnimation;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerView = itemView.findViewById(R.id.i6);
            titleView = itemView.findViewById(R.id.i9);
            favoriteButton = itemView.findViewById(R.id.i8);
            refreshView = itemView.findViewById(R.id.ur);
            extraView = itemView.findViewById(R.id.uz);
            giftView = itemView.findViewById(R.id.v0);
            shareButton = itemView.findViewById(R.id.a33);
            actionView = itemView.findViewById(R.id.a36);
            moreView = itemView.findViewById(R.id.vy);
            badgeView = itemView.findViewById(R.id.w1);
        }

        /**
         * Builds a new spin animation on each call while the gift count is 0 or less; otherwise it
         * stops any spin and hides the gift view.
         */
        public final void updateGiftAnimation() {
            if(DevotionFeedAdapter.this.giftCount <= 0L) {
                giftView.setVisibility(View.VISIBLE);

                // One full turn around the view's centre, taking 15 seconds, repeating forever at
                // a steady speed.
                spinAnimation = new RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                spinAnimation.setDuration(15 * 1000L);// 设置动画持续时间
                spinAnimation.setRepeatCount(Animation.INFINITE);
                spinAnimation.setInterpolator(new LinearInterpolator());
                // While the activity is paused the view is made visible but not animated; onResume
                // calls this method again to start the spin.
                if(!presenter.paused) {
                    giftView.startAnimation(spinAnimation);
                }
            } else {
                // The reference is dropped only when the animation had not ended; clearAnimation
                // below detaches it from the view either way.
                if(spinAnimation != null) {
                    if(!spinAnimation.hasEnded()) {
                        spinAnimation.cancel();
                        spinAnimation = null;
                    }
                }
                giftView.clearAnimation();
                giftView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onCreate(Activity activity) {

        }

        /**
         * Re-reads giftCount, so a count that changed while paused shows up on return.
         */
        @Override
        public void onResume(Activity activity) {
            updateGiftAnimation();
        }

        /**
         * Cancels the spin so it does not keep running while the activity is in the background.
         */
        @Override
        public void onPause(Activity activity) {
            if(spinAnimation != null) {
                spinAnimation.cancel();
                spinAnimation = null;
            }
        }

        @Override
        public void onStart(Activity activity) {

        }

        @Override
        public void onStop(Activity activity) {

        }

        @Override
        public void onDestroy(Activity activity) {

        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Reloads the devotion section. onPreExecute empties readIds and devotions on the main thread,
     * the background step reads today's read ids and the devotion list, and onPostExecute swaps
     * the list in and rebuilds the row codes.
     */
    public class DevotionLoadTask extends OmAsyncTask {

        private DevotionLoadTask() {
        }

        @Override
        public Object doInBackground(Object[] params) {
            List<DevotionBean> results = null;
            try {
                // Only ids stored for todayDate are loaded, so rows read on other days are drawn
                // as unread.
                List<Integer> ids = DevotionHelper.getRepository().getReadIds(todayDate);
                if(ids.size() > 0) {
                    readIds.addAll(ids);
                }
                DevotionDao devotionDao;
                // The DAO reference is read while holding the BibleDbHelper class lock; the query
                // itself runs outside the lock.
                synchronized (BibleDbHelper.class) {
                    devotionDao = BibleDbHelper.getInstance().devotionDao;
                }
                // Any exception leaves results null, and onPostExecute then changes nothing.
                results = devotionDao.getDevotions(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return results;
        }

        /**
         * Runs on the main thread, so rewriting itemTypes and notifying here keeps changes to the
         * list on the thread RecyclerView reads from.
         */
        @Override
        public void onPostExecute(Object result) {
            List<DevotionBean> results = (List<DevotionBean>) result;
            if(results != null) {
                // The list is replaced, not copied, so later binds index straight into the list
                // the DAO returned.
                devotions = results;
                ArrayList<Integer> newTypes = new ArrayList<>();
                // Example: 3 devotions give the codes 300, 301, 302 and 303.
                newTypes.add(ITEM_DEVOTION_TITLE);
                int size = devotions.size();
                for(int i = 0; i < size; i ++) {
                    newTypes.add(ITEM_DEVOTION + i);
                }
                DevotionFeedAdapter adapter = DevotionFeedAdapter.this;
                // Codes of rows past a shorter list are dropped, and the rows are rebound even
                // when no code changed, since the same count can hold other devotions.
                adapter.itemTypes.removeIf(type -> type >= ITEM_DEVOTION + size && type < ITEM_LOADING);
                boolean changed = false;
                for(Integer newType : newTypes) {
                    if(!adapter.itemTypes.contains(newType)) {
                        adapter.itemTypes.add(newType);
                        changed = true;
                    }
                }
                if(changed) {
                    adapter.sortItemTypes();
                }
                // Notifies in every case, because rows with unchanged codes may now point at
                // different beans.
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * Clearing here, before the background step, means rows rebound during the load find no
         * bean and return early rather than show old data.
         */
        @Override
        public void onPreExecute() {
            DevotionFeedAdapter.this.readIds.clear();
            DevotionFeedAdapter.this.devotions.clear();
        }
    }

    /**
     * Adds the verse title and carousel rows only when at least one recommended card comes back;
     * otherwise the section stays absent.
     */
    public class VerseLoadTask extends OmAsyncTask {

        private VerseLoadTask() {
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Asks for 5 recommended cards on the worker thread.
            return RemindNotifier.fetchRecommendCards(5);
        }

        @Override
        public void onPostExecute(Object result) {
            ArrayList cards = (ArrayList) result;
            // A null or empty result leaves the feed unchanged, so a failed load shows no empty
            // carousel.
            if(cards != null && !cards.isEmpty()) {
                CardPagerController source = DevotionFeedAdapter.this.verseSource;
                source.setCards(cards);
                DevotionFeedAdapter.addTypes(DevotionFeedAdapter.this, new int[] {ITEM_VERSE_TITLE, ITEM_VERSE});
            }
        }

        @Override
        public void onPreExecute() {

        }
    }

    /**
     * Works the same way as VerseLoadTask but for prayer cards, adding codes 101 and 102 when any
     * cards exist.
     */
    public class PrayerLoadTask extends OmAsyncTask {

        private PrayerLoadTask() {
        }

        @Override
        public Object doInBackground(Object[] params) {
            // The two arguments are passed through to the prayer DAO, which builds the cards.
            return BibleDbHelper.getPrayerDao().buildCards(3, 3);
        }

        @Override
        public void onPostExecute(Object result) {
            ArrayList cards = (ArrayList) result;
            if(cards != null && !cards.isEmpty()) {
                CardPagerController source = DevotionFeedAdapter.this.prayerSource;
                source.setCards(cards);
                DevotionFeedAdapter.addTypes(DevotionFeedAdapter.this, new int[] {ITEM_PRAYER_TITLE, ITEM_PRAYER, });
            }
        }

        @Override
        public void onPreExecute() {

        }
    }

    /**
     * Fills the three header counts off the main thread and then rebinds the whole list so the
     * header sees the new gift count.
     */
    public class StatsLoadTask extends OmAsyncTask {

        private StatsLoadTask() {
        }

        /**
         * The counts are written on the worker thread and read later on the main thread during
         * binding.
         */
        @Override
        public Object doInBackground(Object[] params) {
            DevotionFeedAdapter.this.loadPrayerCount();
            DevotionFeedAdapter.this.loadReadCount();
            DevotionFeedAdapter.this.loadGiftCount();
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            DevotionFeedAdapter.this.notifyDataSetChanged();
        }
    }


    /**
     * Requests one banner ad and, when it arrives, adds the banner row at code 103, between the
     * prayer and verse sections.
     */
    public void loadBannerAd() {
        // The pref read here defaults to true, so on a first run no ad is requested unless that
        // pref has been set to false.
        final boolean firstRunNoAds = InstallState.isFirstRun && AppPrefs.getBoolean(context.getString(R.string.tf), true);
        if(firstRunNoAds) return;
        if(App.isVip()) return;
        // Only one request is allowed at a time; a call made while one is in flight returns at
        // once.
        if(adLoading) return;
        adLoading = true;

        // The requested native assets match the view ids bound in the ViewBinder below.
        final EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);

        final RequestParameters requestParameters = new RequestParameters.Builder()
                .desiredAssets(desiredAssets)
                .build();

        // Maps the native ad layout's views to the title, text, icon, privacy icon and
        // call-to-action slots used when the ad is rendered in onBindViewHolder.
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.fo)
                .titleId(R.id.s6)
                .textId(R.id.sf)
                .iconImageId(R.id.sc)
                .privacyInformationIconImageId(R.id.s_)
                .callToActionId(R.id.s9)
                .build();

        // The request is made under the placement name "home_banner_n".
        AdRequest2.AdRequestBuilder requestBuilder = new AdRequest2.AdRequestBuilder("home_banner_n");
        // The banner fills the width; its height is 90 dp.
        requestBuilder.options = new BannerOptions(new AdSize(AdSize.FULL_WIDTH, 90));
        requestBuilder.renderOptions = new RenderOptions(requestParameters, viewBinder);

        AdLoader2.load(requestBuilder.build(), new AdResultListener() {
            @Override
            public void onAdReady(AdBean ad) {
                // The ad is stored before its availability is checked, so the next banner bind
                // uses this object even if it turns out unavailable.
                adBean = ad;
                if(adBean != null && adBean.isAvailable()) {
                    // The banner row is added at most once. Later ads just replace adBean and
                    // trigger a full rebind.
                    boolean contains = itemTypes.contains(ITEM_BANNER);
                    boolean changed = false;
                    if(!contains) {
                        changed = true;
                        itemTypes.add(ITEM_BANNER);
                    }
                    if(changed) {
                        sortItemTypes();
                        // After sorting, the index points at the banner's real slot; with [100,
                        // 101, 102, 200, 201, 9999] the banner is inserted at index 3.
                        notifyItemInserted(itemTypes.indexOf(ITEM_BANNER));
                    } else {
                        notifyDataSetChanged();
                    }
                }
                adLoading = false;
            }

            @Override
            public void onAdError(AdBean ab, int code, String message) {
                // Clearing the flag here allows a later call to try again after a failed load.
                adLoading = false;
            }
        });
    }
}
