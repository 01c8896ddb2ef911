/*
 * Opens a devotion as a web page when its mode is 0 or its content is empty; createIntent sends
 * other devotions to DevotionDetailActivity. onCreate reads the Parcelable devotion through
 * loadIntentData, which also reports the view to the devotion service and records it in the
 * repository, then builds a SafeWebView inside webContainer and loads linkUrl. The toolbar home
 * button and handleBack both call exitOrGoBack, which first dismisses a showing popup and then
 * turns to the native ad controller; onAdHidden and onClose decide whether finish runs afterwards.
 * The favorite menu item reads and writes favorite rows of type 1, and onDestroy posts
 * FavoritesChangedEvent(1) on the default EventBus.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import de.greenrobot.event.EventBus;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.BaseRetrofit;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.InfoBarSettingActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;

import app.settings.util.DevotionHelper;
import app.ads.nativead.AdContainer;
import app.ads.nativead.NativeAdControllerListener;
import app.ads.nativead.AdVisibilityBus;
import app.ads.nativead.NativeAdController;
import app.popup.PopupAdController;
import app.popup.PopupAdView;
import app.popup.PopupListener;
import app.settings.util.repository.BookRepository;
import app.data.holder.FavoritesChangedEvent;
import app.devotion.ui.DetailWebViewClient;
import app.devotion.ui.EmptyWebCallback;
import app.devotion.ui.WebProgressClient;
import app.highlight.action.SafeWebView;
import app.analytics.Analytics;
import app.analytics.EventLogger;

import io.pritador.daily_devotion.R;

/**
 * Shows one devotion's linkUrl in a WebView. A popup controller and a native controller share
 * adContainer, and both the toolbar home button and handleBack() go through exitOrGoBack.
 */
public class DevotionDetailWebActivity extends BaseActivity implements PopupListener, NativeAdControllerListener {

    /**
     * devotionId keeps this value until an intent carries a devotion bean; loadIntentData still
     * passes it to the viewed call and the view record when no bean was found.
     */
    public static final int UNSET = 0;
    public DevotionBean devotion;
    public String title;
    public String linkUrl = null;
    public String shareLink = null;
    public int devotionId = UNSET;
    public String date;
    public String source;

    public MenuItem favoriteMenuItem;
    /**
     * Mirrors the repository as read in onCreateOptionsMenu, and changes afterwards only when a
     * remove or insert reports success.
     */
    public boolean favorite = false;
    public LinearLayout errorLayout;
    public LinearLayout webContainer;
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    /**
     * adManager and interstitialAd are created near the end of onCreate, so exitOrGoBack, the
     * listener callbacks and onDestroy expect onCreate to have finished.
     */
    public PopupAdController adManager;
    public NativeAdController interstitialAd;
    public RelativeLayout adContainer;

    /**
     * Passed as the source to every EventLogger call here, and reset to "unknown" when the "from"
     * extra is missing or empty.
     */
    public String fromSource = "unknown";

    /**
     * Picks the screen from the bean. Mode 0 or empty content gives this activity, with the whole
     * bean in the "devotion_bean" extra. Otherwise DevotionDetailActivity is built from the id,
     * title and image URL; for example, mode 1 with non-empty content goes there. devotion must
     * not be null because getMode is called first.
     */
    public static Intent createIntent(Context context, DevotionBean devotion,
                                      String from) {
        Intent intent = null;
        if (devotion.getMode() == 0 || TextUtils.isEmpty(devotion.getContent())) {
            intent = new Intent(context, DevotionDetailWebActivity.class);
            intent.putExtra("devotion_bean", devotion);
            intent.putExtra("from", from);
        } else {
            intent = DevotionDetailActivity.createIntent(
                    context, devotion.getId(), devotion.getTitle(), devotion.getImageUrl(), from);
        }
        return intent;
    }

    @Override
    public boolean handleBack() {
        // exitOrGoBack runs first, and super.handleBack() is reached only when it returns false.
        return exitOrGoBack() || super.handleBack();
    }


    /**
     * Copies fields from the "devotion_bean" extra. When that extra is absent, the fields keep
     * their earlier values, so onNewIntent without a bean reloads the previous linkUrl and title.
     * The viewed report and the view record are made for devotionId in both cases.
     */
    public final void loadIntentData(Intent intent) {
        if (intent == null) {
            return;
        }
        devotion = intent.getParcelableExtra("devotion_bean");
        if (devotion != null) {
            devotionId = devotion.getId();
            title = devotion.getTitle();
            linkUrl = devotion.getLinkUrl();
            date = devotion.getDate();
            source = devotion.getSource();
            shareLink = devotion.getShareLink();
        }
        // enqueue returns at once, and the response is handed to EmptyWebCallback, so the page
        // load does not wait for this request.
        BaseRetrofit.getDevotionService()
                .setDevotionViewed(String.valueOf(devotionId))
                .enqueue(new EmptyWebCallback(this));
        if (DevotionHelper.getRepository()
                .insertViewRecord(devotionId,
                        date,
                        source) != 0) {
            // Runs only when insertViewRecord returns a nonzero value.
            DevotionHelper.getRepository().updateTaskProgress(1, 2);
        }

        intent.getIntExtra("notification_type", 0);
        // Read again for each intent, so the events that follow are logged with the latest source.
        fromSource = intent.getStringExtra("from");
        if (TextUtils.isEmpty(fromSource)) {
            fromSource = "unknown";
        }
    }

    /**
     * Returns true when it consumed the back action. A showing popup is dismissed first, and
     * nothing else happens. If the native controller has no view, the result of its showAd
     * decides, and false lets the caller fall back to the default back handling. Otherwise finish
     * is handed to AdVisibilityBus.runAndShow and true is returned. The back event is logged in
     * the last two branches but not when a popup was dismissed.
     */
    public boolean exitOrGoBack() {
        if (adManager.dismissIfShowing()) {
            return true;
        }
        if (!interstitialAd.hasView()) {
            EventLogger.getInstance().logActionEvent("devotion_detail_back", fromSource);
            return interstitialAd.showAd();
        } else {
            AdVisibilityBus.runAndShow(this::finish);
            EventLogger.getInstance().logActionEvent("devotion_detail_back", fromSource);
            return true;
        }

    }

    @Override
    public void onClose() {
        // Passes null instead of finish, so closing the popup leaves this screen open, unlike
        // onAdHidden.
        AdVisibilityBus.runAndShow(null);
    }

    @Override
    public void onAdReady() {
        adManager.showAd();
    }

    @Override
    public void onAdHidden() {
        // Hiding an ad ends with finish through AdVisibilityBus.runAndShow, so the screen closes
        // after the ad.
        AdVisibilityBus.runAndShow(this::finish);
    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws;
        // that is why this call comes first.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.ae);
        // Runs before titleView is filled so that title is already set from the intent.
        loadIntentData(getIntent());
        final RelativeLayout rootLayout = findViewById(R.id.wz);
        adContainer = findViewById(R.id.cu);

        webContainer = findViewById(R.id.ob);

        titleView = findViewById(R.id.s3);
        titleView.setText(title);
        titleView.setSelected(true);
        final View primaryLayout = findViewById(R.id.o0);
        primaryLayout.setVisibility(View.GONE);
        progressBar = findViewById(R.id.o1);
        errorLayout = findViewById(R.id.j3);
        errorLayout.setVisibility(View.GONE);
        ImageView emptyIcon = findViewById(R.id.j2);
        emptyIcon.setImageResource(R.drawable.ph);
        TextView emptyTitle = findViewById(R.id.a0g);
        emptyTitle.setText(getString(R.string.po));
        TextView emptyMessage = findViewById(R.id.re);
        emptyMessage.setText(getString(R.string.hs));
        View subtitle = findViewById(R.id.e2);
        subtitle.setVisibility(View.GONE);
        errorLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.sk));
        emptyTitle.setTextColor(ContextCompat.getColor(this, R.color.ao));
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        // The WebView is built in code with the application context and added to webContainer by
        // hand, which is why onDestroy removes and destroys it itself.
        webView = new SafeWebView(getApplicationContext());
        webView.setLayoutParams(layoutParams);
        webContainer.addView(webView);
        final WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the page; a wide viewport with overview mode
        // fits the page width to the screen.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);

        webView.setWebViewClient(new DetailWebViewClient(this));
        webView.setWebChromeClient(new WebProgressClient(this));

        final Toolbar toolbar = findViewById(R.id.toolbar);


        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is used without a null check, relying on the toolbar installed just
        // above; the title is cleared so only titleView shows text.
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setHomeAsUpIndicator(R.drawable.fi);
        actionBar.setTitle(null);


        findViewById(R.id.cd).setVisibility(View.GONE);


        webView.loadUrl(linkUrl);

        adManager = new PopupAdController(this,
                "devotion", this);
        PopupAdView adView = new PopupAdView(adContainer);
        adManager.attachPopupView(adView);

        interstitialAd = new NativeAdController(this,
                "devotion", this);
        // The controller and its AdContainer are linked both ways by hand before loadAd, and the
        // "back_full" ad is requested at creation so it can be loaded before back is pressed.
        AdContainer container = new AdContainer(adContainer);
        interstitialAd.container = container;
        container.adController = interstitialAd;
        interstitialAd.loadAd("back_full");


        EventLogger.getInstance().logActionEvent("devotion_detail_create", fromSource);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The favorite flag is read from the repository every time the menu is built, including
        // after invalidateOptionsMenu in onNewIntent; the icon and title pick between two resource
        // pairs by that flag.
        this.getMenuInflater().inflate(R.menu.g, menu);
        this.favoriteMenuItem = menu.findItem(R.id.jh);
        this.favorite = DevotionHelper
                .getRepository()
                .isFavorite(1, devotionId);
        this.favoriteMenuItem.setIcon(favorite ?
                R.drawable.gq :
                R.drawable.gr);
        this.favoriteMenuItem.setTitle(favorite ? R.string.wv : R.string.ax);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Ad objects are released first, and the popup's adBean only if one was set. The WebView
        // then gets a blank page and cleared history before it is removed and destroyed. The field
        // is set to null so the null checks in onPause and onResume skip it.
        super.onDestroy();
        if (adManager.adBean != null) {
            adManager.adBean.release();
        }
        interstitialAd.release();
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webContainer.removeView(webView);
            webView.destroy();
            webView = null;
        }
        EventBus.getDefault().post(new FavoritesChangedEvent(1));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through the WebView history; the default handling runs
        // only once no history remains.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Reuses the existing WebView and ad controllers. The new intent is only read here, so
        // getIntent() still returns the first one.
        loadIntentData(intent);
        titleView.setText(title);
        titleView.setSelected(true);
        webView.loadUrl(linkUrl);
        // The menu is built again, so the favorite flag and icon are the new devotion's.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                EventLogger.getInstance().logActionEvent("devotion_detail_cli_back", fromSource);
                if (exitOrGoBack()) {
                    return true;
                }
                break;
            }
            case R.id.yj: {
                // The share text has three cases. A non-empty shareLink fills R.string.fh with the
                // title, the share link and the fixed download URL. Otherwise a non-empty linkUrl
                // is passed through Html.fromHtml, followed by two newlines, R.string.z7 and the
                // URL. Otherwise only R.string.z7 and the URL are shared.
                Analytics.shareText(this, !TextUtils.isEmpty(shareLink)
                        ? getString(R.string.fh,
                        title, shareLink, "https://share.example/get")
                        : !TextUtils.isEmpty(linkUrl)
                                ?
                                (Html.fromHtml(linkUrl)
                                        + "\n\n"
                                        + getString(R.string.z7)
                                        + "https://share.example/get")
                                : getString(R.string.z7)
                        + "https://share.example/get");
                EventLogger.getInstance().logActionEvent("devotion_detail_cli_share", fromSource);
                break;
            }
            case R.id.ye: {
                startActivity(new Intent(this, InfoBarSettingActivity.class));
                EventLogger.getInstance().logActionEvent("devotion_detail_cli_settings", fromSource);
                break;
            }
            case R.id.jh: {
                // Toggling happens only when a bean was loaded; with no bean, the click is still
                // logged but nothing changes.
                if (devotion != null) {
                    if (favorite) {
                        final long removeFavorite =
                                DevotionHelper
                                        .getRepository().removeFavorite(1, devotionId);
                        // The icon, title, toast and flag change only when removeFavorite returns
                        // a positive count; otherwise the menu stays as it was.
                        if (removeFavorite > 0) {
                            this.favoriteMenuItem.setIcon(R.drawable.gr);
                            this.favoriteMenuItem.setTitle(R.string.ax);
                            Toast.makeText(this, R.string.ww, Toast.LENGTH_SHORT).show();
                            favorite = false;
                        }
                    } else {
                        // Store the devotion as JSON in the favorite table
                        final BookRepository repository = DevotionHelper.getRepository();
                        // fav_type 1 matches the type used by isFavorite and removeFavorite, so
                        // this row is found by the same lookups. inner_id comes from the bean's
                        // id, which loadIntentData also copied into devotionId, and add_time is in
                        // milliseconds.
                        final ContentValues values = new ContentValues();
                        values.put("fav_type", 1);
                        values.put("inner_id", devotion.getId());
                        values.put("json_data", App.GsonWrapper.INSTANCE.gson.toJson(devotion));
                        values.put("add_time", System.currentTimeMillis());
                        final long insertFavorite =
                                repository.dbHelper.getWritableDatabase().insert("favorite", null, values);
                        // SQLiteDatabase.insert returns the new row id, or -1 on failure, so a
                        // positive value means the row was stored.
                        if (insertFavorite > 0) {
                            this.favoriteMenuItem.setIcon(R.drawable.gq);
                            this.favoriteMenuItem.setTitle(R.string.wv);
                            Toast.makeText(this, R.string.ay, Toast.LENGTH_SHORT).show();
                            favorite = true;
                        }
                    }
                }
                EventLogger.getInstance().logActionEvent("devotion_detail_cli_favorite", fromSource);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing and resuming follow the activity lifecycle; webView is null after onDestroy,
        // hence the checks.
        if (null != webView) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != webView) {
            webView.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The show and hide events pair with onStart and onStop, so each visible stretch of the
        // screen is logged.
        EventLogger.getInstance().logActionEvent("devotion_detail_show", fromSource);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventLogger.getInstance().logActionEvent("devotion_detail_hide", fromSource);
    }
}
