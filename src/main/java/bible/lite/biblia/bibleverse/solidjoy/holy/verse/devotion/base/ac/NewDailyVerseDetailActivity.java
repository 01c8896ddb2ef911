/*
 * Shows one daily devotion. It reads the id, quote, reference, image URL and source tag from the
 * launching intent, shows what it can at once, then fetches the full detail with Retrofit to fill
 * the title, source line, quote, HTML body and prayer. When an image URL is given, the scroll
 * callbacks drive the toolbar and header image as the page scrolls; otherwise a fixed plain header
 * style is set once. Back presses go to the CompletePresenter first, and its listener callbacks
 * below decide when the screen really leaves. Show, hide and back events are logged with the
 * source tag.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.BaseRetrofit;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DailyVerseDetailResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.VerseListResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.helper.WrapContentLinearLayoutManager;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.squareup.picasso.Picasso;

import app.analytics.Analytics;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.core.AppComponent;
import app.settings.util.DevotionHelper;
import app.popup.PopupAdController;
import app.complete.ui.CompletePresenter;
import app.devotion.ui.DailyVerseAmenListener;
import app.devotion.ui.DailyVerseBackListener;
import app.data.holder.HomeCountEvent;

import de.greenrobot.event.EventBus;

import io.pritador.daily_devotion.R;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.nineoldandroids.view.ViewHelper;

import app.analytics.EventLogger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewDailyVerseDetailActivity extends BaseActivity implements CompletePresenter.Listener {
    public RelativeLayout completeContainer;
    public ObservableScrollView scrollView;
    public LinearLayout contentLayout;
    public ImageView headerImage;
    public TextView titleText;
    public TextView sourceText;
    public View quoteLayout;
    public TextView quoteText;
    public TextView quoteReferText;
    public TextView contentText;
    public View prayerLayout;
    public TextView prayerText;
    public ProgressBar progressBar;
    public View verseListLayout;
    public RecyclerView verseRecyclerView;
    public View amenButton;
    public LinearLayout errorLayout;
    public int devotionId;
    public String devotionTitle, devotionQuote, devotionQuoteRefer, devotionImageUrl;
    public int notificationType;
    /**
     * Cleared in onNewIntent before the new intent is read.
     */
    public List<VerseListResponse.DataBean.VerseBean> verses;
    /**
     * Tag sent with every logged event here; readIntent sets it back to "unknown" when the "from"
     * extra is missing or empty.
     */
    public String source = "unknown";
    /**
     * Owns the completion overlay added to completeContainer; it must exist before handleBack,
     * onResume or onDestroy run, which onCreate ensures by creating it early.
     */
    public CompletePresenter completePresenter;

    public View backButton;
    public ImageView backIcon;
    public TextView toolbarTitle;

    public View toolbarBackground;
    public View toolbarDivider, imageHeaderLayout, plainHeaderLayout;
    public int headerImageHeight, actionBarHeight;
    /**
     * Registered only when an image URL is present, so pages without an image never run this.
     */
    public ObservableScrollViewCallbacks scrollCallbacks = new ObservableScrollViewCallbacks() {
        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {

        }

        // Fades in the toolbar, moves the header image at half speed and switches
        // the toolbar to its dark style once the image has scrolled under it.
        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            int headerHeight = headerImageHeight;
            int baseColor = getResources().getColor(R.color.sk);
            int toolbarHeight = actionBarHeight;
            // Progress of the header scrolling away, capped at 1. With a 600 px header, scrollY
            // 300 gives 0.5 and a half-transparent toolbar; scrollY 900 still gives 1.
            float ratio = Math.min(1, (float) scrollY / headerHeight);// 0 ~ 1
            toolbarBackground.setBackgroundColor(ScrollUtils.getColorWithAlpha(ratio, baseColor));
            // Integer division truncates toward zero: scrollY 301 moves the image up by 150 px.
            ViewHelper.setTranslationY(headerImage, -scrollY / 2);
            // With a 600 px header and a 168 px toolbar, this branch starts once scrollY passes
            // 432. If actionBarHeight fell back to 0, it starts only after the whole header has
            // scrolled past.
            if (headerHeight - scrollY < toolbarHeight) {
                backIcon.setImageResource(R.drawable.fi);
                toolbarDivider.setVisibility(View.VISIBLE);
                toolbarTitle.setTextColor(Color.BLACK);
            } else {
                backIcon.setImageResource(R.drawable.fj);
                toolbarDivider.setVisibility(View.GONE);
                toolbarTitle.setTextColor(Color.WHITE);
            }
        }

        @Override
        public void onDownMotionEvent() {

        }
    };

    /**
     * Builds the intent that readIntent expects. It writes no "devotion_title" or
     * "notification_type", so intents built here get their title only from the loaded detail and
     * log no notification click.
     */
    public static Intent createIntent(Context context, int id, String quote, String referTo, String image, String from) {
        Intent intent = new Intent(context, NewDailyVerseDetailActivity.class);
        intent.putExtra("devotion_id", id);
        intent.putExtra("devotion_quote", quote);
        intent.putExtra("devotion_quote_refer", referTo);
        intent.putExtra("devotion_image_url", image);
        intent.putExtra("from", from);

        return intent;
    }

    @Override
    public boolean handleBack() {
        if (completePresenter.handleBackPress()) {
            return true;
        }
        EventLogger.getInstance().logActionEvent("verse_detail_back", source);
        return super.handleBack();
    }

    /**
     * Copies the extras into the fields that onCreate, onNewIntent and the logging methods read; a
     * null intent leaves every field unchanged.
     */
    public final void readIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        devotionId = intent.getIntExtra("devotion_id", 0);
        devotionTitle = intent.getStringExtra("devotion_title");
        devotionQuote = intent.getStringExtra("devotion_quote");
        devotionQuoteRefer = intent.getStringExtra("devotion_quote_refer");
        notificationType = intent.getIntExtra("notification_type", 0);
        intent.getIntExtra("notification_id", 0);
        devotionImageUrl = intent.getStringExtra("devotion_image_url");

        // Must run before any logging, since every event here uses source as its parameter.
        source = intent.getStringExtra("from");
        if (TextUtils.isEmpty(source)) {
            source = "unknown";
        }

        // A positive notification type marks a launch from a notification; for type 3 the event
        // value becomes "verse_click_3".
        if (notificationType > 0) {
            Analytics.logEvent(this, "verse_notice", new StringBuilder("verse_click_").append(notificationType).toString());
            // Called only for its side effect. Any exception is swallowed, so a notification
            // launch goes on to show the page.
            try {
                AppComponent.getInstance(this);
            } catch (Exception e) {
            }
        }
    }

    public final void loadDetail() {
        // The spinner is hidden again in both callbacks, whatever the outcome.
        progressBar.setVisibility(View.VISIBLE);
        BaseRetrofit.getVerseService().getDailyVerseDetails(String.valueOf(devotionId))
                .enqueue(new Callback<DailyVerseDetailResponse>() {
                    @Override
                    public void onResponse(Call<DailyVerseDetailResponse> call, Response<DailyVerseDetailResponse> response) {
                        // A response that is not successful, or that has no body or detail, only
                        // hides the spinner; the content and error views keep their current
                        // visibility.
                        if (response != null && response.isSuccessful()) {
                            DailyVerseDetailResponse dailyVerseDetailResponse = response.body();
                            if (dailyVerseDetailResponse != null && dailyVerseDetailResponse.getDetail() != null) {
                                DailyVerseDetailResponse.Detail detail = dailyVerseDetailResponse.getDetail();
                                if (detail != null) {
                                    contentLayout.setVisibility(View.VISIBLE);
                                    // Formats the author and source site into one string resource.
                                    final String s = getString(R.string.fi, detail
                                            .getAuthor(), detail.getSourceSite());
                                    sourceText.setText(s);
                                    if (!TextUtils.isEmpty(detail.getQuote())) {
                                        quoteLayout.setVisibility(View.VISIBLE);
                                        quoteText.setText(detail.getQuote());
                                        // The reference gets a leading dash, so "John 3:16" is
                                        // shown as "-John 3:16".
                                        quoteReferText.setText(new StringBuilder("-").append(detail.getQuoteRefer()).toString());
                                    } else {
                                        quoteLayout.setVisibility(View.GONE);
                                    }
                                    // An empty title from the server keeps whatever title the
                                    // intent supplied.
                                    if (!TextUtils.isEmpty(detail.getTitle())) {
                                        toolbarTitle.setText(detail.getTitle());
                                        titleText.setText(detail.getTitle());
                                    }
                                    // The body arrives as HTML and is rendered as styled text.
                                    contentText.setText(Html.fromHtml(detail.getContent()));
                                    if (!TextUtils.isEmpty(detail.getPrayer())) {
                                        prayerLayout.setVisibility(View.VISIBLE);
                                        prayerText.setText(detail.getPrayer());
                                    } else {
                                        prayerLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    contentLayout.setVisibility(View.GONE);
                                    errorLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<DailyVerseDetailResponse> call, Throwable t) {
                        contentLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onAdStateChanged(boolean ad) {
        if (!ad) {
            super.handleBack();
        }
    }

    @Override
    public void onThanksClicked() {
        super.handleBack();
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onContentReady(boolean adShown) {
        if (!adShown) {
            EventLogger.getInstance().logActionEvent("verse_detail_back", source);
        }
    }

    @Override
    public void onClose() {
        super.handleBack();
    }

    @Override
    public void onComplete() {
        if ("navigation".equals(source) || "devotion".equals(source)) {
            Intent intent = new Intent(this, DailyVerseListActivity.class);
            startActivity(intent);
        }
        super.handleBack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rest of onCreate depends on this layout: every findViewById below looks up a view in
        // it.
        setContentView(R.layout.ao);
        verses = new ArrayList<>();


        // Header height is the scroll distance over which the toolbar fades in fully.
        headerImageHeight = getResources().getDimensionPixelSize(R.dimen.om);
        //toolbar height
        TypedValue tv = new TypedValue();
        // Uses the theme's action bar size when it resolves, else 0, which delays the toolbar
        // style switch until the whole header has scrolled past.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        } else
            actionBarHeight = 0;
        toolbarBackground = findViewById(R.id.a26);
        toolbarDivider = findViewById(R.id.a27);
        backButton = findViewById(R.id.e6);
        // The back button has its own listener rather than going through handleBack directly.
        backButton.setOnClickListener(new DailyVerseBackListener(this));

        backIcon = findViewById(R.id.e7);
        toolbarTitle = findViewById(R.id.title);
        // Created before readIntent and before its view is attached below, so the presenter's view
        // exists by the time it is added.
        completePresenter = new CompletePresenter(this, "verse", this);
        readIntent(getIntent());
        completeContainer = (RelativeLayout) findViewById(R.id.gw);
        // The presenter's root view fills the container and covers it completely.
        completeContainer.addView(completePresenter.view.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById(R.id.o0).setVisibility(View.GONE);

        scrollView = findViewById(R.id.xl);

        // main content
        contentLayout = (LinearLayout) findViewById(R.id.ob);
        headerImage = (ImageView) findViewById(R.id.a29);
        titleText = (TextView) findViewById(R.id.m9);
        imageHeaderLayout = findViewById(R.id.a3u);
        plainHeaderLayout = findViewById(R.id.a3v);
        sourceText = (TextView) findViewById(R.id.zd);
        quoteLayout = findViewById(R.id.vj);
        quoteText = (TextView) findViewById(R.id.vh);
        quoteReferText = (TextView) findViewById(R.id.vi);
        contentText = (TextView) findViewById(R.id.content);
        prayerLayout = findViewById(R.id.us);
        prayerText = (TextView) findViewById(R.id.un);

        progressBar = (ProgressBar) findViewById(R.id.o1);

        // verse list view
        verseListLayout = findViewById(R.id.wf);
        verseRecyclerView = (RecyclerView) findViewById(R.id.we);
        verseRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // The list sits inside the outer scroll view, so it lets that view handle scrolling
        // instead of scrolling on its own.
        verseRecyclerView.setNestedScrollingEnabled(false);

        errorLayout = (LinearLayout) findViewById(R.id.j3);
        // The error view starts hidden; only onFailure shows it.
        errorLayout.setVisibility(View.GONE);

        ImageView errorIcon = (ImageView) findViewById(R.id.j2);
        errorIcon.setImageResource(R.drawable.ph);
        ((TextView) findViewById(R.id.a0g)).setText(getString(R.string.po));
        ((TextView) findViewById(R.id.re)).setText(getString(R.string.hs));
        findViewById(R.id.e2).setVisibility(View.GONE);

        errorLayout.setBackgroundColor(getResources().getColor(R.color.sk));
        ((TextView) findViewById(R.id.a0g)).setTextColor(getResources().getColor(R.color.ao));
        // Fills in the intent's values at once so something shows while the detail request runs;
        // loadDetail overwrites them later.
        if (!TextUtils.isEmpty(devotionTitle)) {
            toolbarTitle.setText(devotionTitle);
            titleText.setText(devotionTitle);
        }
        if (!TextUtils.isEmpty(devotionQuote)) {
            quoteText.setText(devotionQuote);
        }
        if (!TextUtils.isEmpty(devotionQuoteRefer)) {
            quoteReferText.setText(devotionQuoteRefer);
        }

        // An image URL selects the image header with scroll effects; without one, the toolbar is
        // put straight into the same style the scroll callback uses once the image is out of view.
        if (!TextUtils.isEmpty(devotionImageUrl)) {
            imageHeaderLayout.setVisibility(View.VISIBLE);
            plainHeaderLayout.setVisibility(View.GONE);
            Picasso.with(this).load(devotionImageUrl).into(headerImage, null);
            scrollView.setScrollViewCallbacks(scrollCallbacks);
        } else {
            headerImage.setVisibility(View.GONE);
            imageHeaderLayout.setVisibility(View.GONE);
            plainHeaderLayout.setVisibility(View.VISIBLE);
            backIcon.setImageResource(R.drawable.fi);
            toolbarDivider.setVisibility(View.VISIBLE);
            toolbarTitle.setTextColor(Color.BLACK);
        }

        amenButton = findViewById(R.id.gn);
        amenButton.setOnClickListener(new DailyVerseAmenListener(this));
        // Fires only after all views are bound, since the response callbacks write to them.
        loadDetail();

        // Runs once per creation; onNewIntent does not repeat this update or the event below.
        DevotionHelper.getRepository().updateTaskProgress(1, 4);

        EventBus.getDefault().post(new HomeCountEvent(1));
    }

    @Override
    public void onDestroy() {
        // Releases the presenter before the activity is torn down.
        completePresenter.release();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses this instance for another devotion: the state is reset, the intent is read again
        // and the detail is fetched again.
        verses.clear();
        readIntent(intent);
        // No emptiness check here, so a missing title clears both views until the new response
        // fills them.
        toolbarTitle.setText(devotionTitle);
        titleText.setText(devotionTitle);
        loadDetail();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        PopupAdController adController = completePresenter.session.primaryAd;
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The show and hide events pair with onStart and onStop, each tagged with the current
        // source.
        EventLogger.getInstance().logActionEvent("verse_detail_show", source);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventLogger.getInstance().logActionEvent("verse_detail_hide", source);
    }
}
