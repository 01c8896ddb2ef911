/*
 * Shows an endlessly scrolling list of daily verses fetched page by page from VerseService. A date
 * cursor, nextDate, starts at today and after each page moves to the day before the last verse
 * received, so each load-more request uses an earlier date. VerseLoadTask fetches in the
 * background and appends to verses, which backs VerseAdapter. FavoriteLoadTask separately fills
 * favoriteDates so rows can mark liked verses. Liking a row updates its view at once and records
 * the like on background threads, while sharing goes through ShareClickListener.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.BaseRetrofit;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.VerseService;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.VerseListResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;
import app.settings.util.DevotionHelper;
import app.devotion.ui.AddLikedDateRunnable;
import app.devotion.ui.PostVerseActionRunnable;
import bible.index.DateUtils2;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.view.LoadingView;
import floatingtext.FloatingText;

import com.fw.basemodules.utils.OmAsyncTask;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.squareup.picasso.Picasso;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import io.pritador.daily_devotion.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Daily verse list page
 */
public class DailyVerseListActivity extends BaseActivity {
    public androidx.appcompat.widget.Toolbar toolbar;
    /**
     * Created on the UI thread in onCreate. ShareClickListener posts its delayed count update
     * through it.
     */
    public Handler handler;
    public LayoutInflater inflater;
    public VerseAdapter adapter;
    /**
     * True from onPreExecute until onPostExecute of a VerseLoadTask. onLoadMore starts no new task
     * while it is set.
     */
    public boolean loading = false;
    public FloatingText floatingHelper;
    /**
     * Date strings of liked verses, matched against each verse's date to pick the like icon and to
     * block a second like. It is filled from storage by FavoriteLoadTask and by each new like.
     */
    public List<String> favoriteDates;
    /**
     * Paging cursor sent with every request. It starts as today's date from DateUtils2.formatDate
     * and moves back after each non-empty page.
     */
    public String nextDate;
    /**
     * Backing list of the adapter. Pages are only appended, never cleared, so rows keep their
     * positions across loads.
     */
    public List<VerseListResponse.DataBean.VerseBean> verses;
    /**
     * Mode of the latest VerseLoadTask. It is written in doInBackground and read in onPostExecute
     * to decide how the page is merged.
     */
    public String requestType;
    public TwinklingRefreshLayout refreshLayout;
    public OmAsyncTask loadTask;
    public LoadingView loadingView;
    public android.widget.ListView listView;
    public LinearLayout emptyLayout;
    public TextView emptyTitleView;
    public TextView emptyMessageView;
    public ImageView emptyImageView;
    public TextView emptyHintView;
    public OmAsyncTask favoriteLoadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd);
        handler = new Handler();
        inflater = getLayoutInflater();
        long ts = System.currentTimeMillis();
        nextDate = DateUtils2.formatDate(ts);
        verses = new ArrayList<>();
        favoriteDates = new ArrayList<>();

        toolbar = (androidx.appcompat.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.fi);
        setTitle(getString(R.string.wh));
        floatingHelper = new FloatingText(this);

        listView = (android.widget.ListView) findViewById(R.id.nw);
        adapter = new VerseAdapter();
        listView.setAdapter(adapter);

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.wb);
        BallPulseView loadMoreView = new BallPulseView(this);
        loadMoreView.setNormalColor(getResources().getColor(R.color.sc));
        loadMoreView.setAnimatingColor(getResources().getColor(R.color.sc));
        refreshLayout.setBottomView(loadMoreView);
        refreshLayout.setOnRefreshListener(refreshListener);
        // Pull-to-refresh is off. Only the bottom load-more view, triggered automatically, fetches
        // further pages.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setEnableLoadmore(true);

        View header = findViewById(R.id.o0);
        header.setVisibility(View.GONE);

        loadingView = (LoadingView) findViewById(R.id.o2);
        // The spinner stays up until the first page arrives or the first load comes back empty.
        loadingView.setVisibility(View.VISIBLE);

        emptyLayout = (LinearLayout) findViewById(R.id.j3);
        emptyLayout.setVisibility(View.GONE);

        emptyImageView = (ImageView) findViewById(R.id.j2);
        emptyImageView.setImageResource(R.drawable.ph);

        emptyTitleView = (TextView) findViewById(R.id.a0g);
        emptyTitleView.setText(getString(R.string.po));

        emptyMessageView = (TextView) findViewById(R.id.re);
        emptyMessageView.setText(getString(R.string.hs));

        emptyHintView = (TextView) findViewById(R.id.e2);
        emptyHintView.setVisibility(View.GONE);

        emptyLayout.setBackgroundColor(ContextCompat
                .getColor(this, R.color.sk));
        emptyTitleView.setTextColor(ContextCompat
                .getColor(this, R.color.ao));

        // The first page uses mode NONE. The liked-dates load runs as its own task and redraws the
        // list when it finishes.
        loadTask = new VerseLoadTask();
        loadTask.execute(new String[]{"NONE"});
        favoriteLoadTask = new FavoriteLoadTask();
        favoriteLoadTask.execute(new Void[0]);
    }

    public RefreshListenerAdapter refreshListener = new RefreshListenerAdapter() {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            // Ignored while a page is in flight, so fast scrolling cannot fire a second request
            // for the same nextDate.
            if (!loading) {
                loadTask = new VerseLoadTask();
                loadTask.execute(new String[]{"LOADMORE"});
            }
        }

        @Override
        public void onRefreshCanceled() {
            // Cancels the current page task and drops the reference to it.
            if (loadTask != null) {
                loadTask.cancel(true);
                loadTask = null;
            }
        }
    };

    public class VerseLoadTask extends OmAsyncTask {
        @Override
        public Object doInBackground(Object[] params) {
            String mode = (String) params[0];
            requestType = mode;
            List<VerseListResponse.DataBean.VerseBean> data = null;
            try {
                VerseService service = BaseRetrofit.getVerseService();
                Call<VerseListResponse> call;
                // Every mode sends the same request, an empty first argument plus the current
                // nextDate, so the mode only changes how onPostExecute merges the result.
                switch (mode) {
                    case "LOADMORE": {
                        call = service.getVerseListNew("", String.valueOf(nextDate));
                        break;
                    }
                    case "NONE": {
                        call = service.getVerseListNew("", String.valueOf(nextDate));
                        break;
                    }
                    default: {
                        call = service.getVerseListNew("", String.valueOf(nextDate));
                        break;
                    }
                }
                // Runs synchronously on the background thread. A network failure is caught below
                // as IOException and leaves data null.
                Response<VerseListResponse> response = call.execute();
                VerseListResponse verseListResponse = null;
                if (response != null) {
                    verseListResponse = response.body();
                }

                // Each level of the body is checked, so a missing body, data or list yields null,
                // which onPostExecute treats as an empty page.
                if (verseListResponse != null && verseListResponse.getData() != null && verseListResponse.getData().getLists() != null) {
                    data = verseListResponse.getData().getLists();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        public void onPreExecute() {
            loading = true;
        }

        @Override
        public void onPostExecute(Object o) {
            List<VerseListResponse.DataBean.VerseBean> list = (List<VerseListResponse.DataBean.VerseBean>) o;
            // A null result counts as zero verses.
            int count = list != null ? list.size() : 0;
            if (count > 0) {
                // The last item's date drives the cursor. With seven verses, list.get(6) is read
                // and nextDate becomes the day before its date.
                VerseListResponse.DataBean.VerseBean verse = list.get(count - 1);
                // Only NONE and LOADMORE merge the page. Any other mode leaves verses and nextDate
                // unchanged.
                switch (requestType) {
                    case "NONE": {
                        verses.addAll(list);
                        nextDate = DateUtils2.addDays(verse.getDate(), -1);
                        break;
                    }
                    case "LOADMORE": {
                        verses.addAll(list);
                        nextDate = DateUtils2.addDays(verse.getDate(), -1);
                        break;
                    }

                }
                adapter.notifyDataSetChanged();
                loadingView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
            } else if (verses.size() == 0) {
                loadingView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }

            // Both finish calls run on every outcome so the footer stops animating, and clearing
            // loading allows the next request.
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
            loading = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (loadingView != null) {
            loadingView.stopAnimation();
        }
    }

    public class VerseAdapter extends BaseAdapter {
        // Enclosing activity, used by ShareClickListener
        public final DailyVerseListActivity activity = DailyVerseListActivity.this;

        @Override
        public int getCount() {
            return verses.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions past the end return the Integer 0 instead of throwing. getItemId gives 0
            // for every row, so ids do not tell rows apart.
            if (position < verses.size()) {
                return verses.get(position);
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Rows are recycled. A row is inflated once, its ViewHolder is stored as the tag, and
            // both are reused for later positions.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dh, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final VerseListResponse.DataBean.VerseBean bean = verses.get(position);
            if (bean != null) {
                holder.quoteText.setText(bean.getQuote());
                holder.referText.setText(bean.getQuoteRefer());

                if (!TextUtils.isEmpty(bean.getTitle())) {
                    holder.titleText.setText(bean.getTitle());
                    holder.titleText.setVisibility(View.VISIBLE);
                } else {
                    holder.titleText.setVisibility(View.GONE);
                }

                holder.shareCountView.setText(String.valueOf(bean.getShare()));
                holder.likeCountView.setText(String.valueOf(bean.getLike()));

                // Both branches set the icon because a recycled row may still show the previous
                // verse's icon.
                if (favoriteDates.contains(bean.getDate())) {
                    holder.likeIcon.setImageResource(R.drawable.ot);
                } else {
                    holder.likeIcon.setImageResource(R.drawable.ou);
                }
                if (!TextUtils.isEmpty(bean.getImageUrl())) {
                    Picasso.with(DailyVerseListActivity.this).load(bean.getImageUrl())
                            .into(holder.imageView, null);
                } else {
                    // A recycled row drops the picture of the verse it showed before.
                    Picasso.with(DailyVerseListActivity.this).cancelRequest(holder.imageView);
                    holder.imageView.setImageDrawable(null);
                }

               // The badge shows on the first two rows, positions 0 and 1, and is hidden on all
               // others.
               holder.pinnedBadge.setVisibility(position == 0 || position == 1 ?
                        View.VISIBLE : View.GONE);

                // The first row has no divider and gets the a2k label. Every other row gets jm.
                holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                holder.dayLabel.setText(getString(
                        position == 0 ? R.string.a2k : R.string.jm));

                // A new listener is built on each bind so that it holds this row's current bean
                // and holder.
                holder.shareButton.setOnClickListener(new ShareClickListener(VerseAdapter.this, bean, holder));

                holder.likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each date can be liked once. A repeat tap on a liked verse does nothing.
                        if (favoriteDates.contains(bean.getDate())) {

                            return;
                        }
                        holder.likeIcon.setImageResource(R.drawable.ot);
                        floatingHelper.setText("+1");
                        floatingHelper.startFloating(holder.likeIcon);
                        // The bean's own like count is not changed. Only the text shows one more.
                        holder.likeCountView.setText(String.valueOf(bean.getLike() + 1));
                        // Adding the date before the threads start makes the check above reject
                        // further taps at once.
                        favoriteDates.add(bean.getDate());
                        // The like is stored and reported on two separate threads. The report
                        // passes action 3, while sharing passes 2.
                        new Thread(new AddLikedDateRunnable(DailyVerseListActivity.this, bean.getDate())).start();

                        new Thread(new PostVerseActionRunnable(DailyVerseListActivity.this,
                                3, bean.getDate())).start();
                    }
                });

                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the detail page with the verse's id, quote, reference and image
                        // URL, plus the source tag "list".
                        startActivity(NewDailyVerseDetailActivity.createIntent(DailyVerseListActivity.this,
                                bean.getId(), bean.getQuote(), bean.getQuoteRefer(), bean.getImageUrl(), "list"));
                    }
                });

            }
            return convertView;
        }
    }

    public class ViewHolder {
        public TextView quoteText;
        public TextView referText;
        public ImageView imageView;
        public TextView titleText;
        public LinearLayout shareButton;
        public LinearLayout likeButton;
        public TextView shareCountView;
        public TextView likeCountView;
        public ImageView likeIcon;
        public TextView dayLabel;
        public View pinnedBadge;
        public View cardView;
        public View divider;

        /**
         * Looks up each row view once. pinnedBadge, divider and cardView stay plain Views because
         * only their visibility and clicks are used.
         */
        public ViewHolder(View view) {
            pinnedBadge = view.findViewById(R.id.me);
            dayLabel = (TextView) view.findViewById(R.id.yd);
            divider = view.findViewById(R.id.ik);
            cardView = view.findViewById(R.id.gt);
            quoteText = (TextView) view.findViewById(R.id.vh);
            referText = (TextView) view.findViewById(R.id.vk);
            imageView = (ImageView) view.findViewById(R.id.image);
            titleText = (TextView) view.findViewById(R.id.title);
            shareButton = (LinearLayout) view.findViewById(R.id.c7);
            likeButton = (LinearLayout) view.findViewById(R.id.c0);
            shareCountView = (TextView) view.findViewById(R.id.ym);
            likeCountView = (TextView) view.findViewById(R.id.nn);
            likeIcon = (ImageView) view.findViewById(R.id.nm);
        }
    }

    /**
     * Reads stored liked dates off the UI thread, then adds them to favoriteDates and redraws the
     * list.
     */
    public class FavoriteLoadTask extends OmAsyncTask {
        @Override
        public Object doInBackground(Object[] params) {
            return DevotionHelper.getRepository().getLikedDates();
        }

        @Override
        public void onPostExecute(Object o) {
            // Merging into the shared list and redrawing lets rows that were bound before this
            // finished switch to the filled like icon.
            favoriteDates.addAll((List<String>) o);
            adapter.notifyDataSetChanged();
        }
    }
}
