/*
 * Shows one devotion: it reads the id, title, image URL and source tag from the launching intent,
 * fills the header at once, then fetches the full detail through a Retrofit service and fills the
 * author, quote, body and prayer views. When a header image URL is present, a scroll listener
 * fades the toolbar in and moves the image at half the scroll speed. Each shown detail is reported
 * to the server as viewed and recorded locally. Back presses go first to a CompletePresenter whose
 * view covers the content container, and its listener callbacks close the screen through the base
 * class's back handling. Start, stop and back actions are logged with the source tag.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.BaseRetrofit;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionDetailResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.helper.WrapContentLinearLayoutManager;

import app.analytics.Analytics;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.core.AppComponent;
import app.settings.util.DevotionHelper;
import app.complete.ui.CompletePresenter;
import app.devotion.ui.AmenClickListener;
import app.devotion.ui.DevotionDetailBackClickListener;
import app.devotion.ui.EmptyDetailCallback;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.nineoldandroids.view.ViewHelper;
import app.analytics.EventLogger;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.squareup.picasso.Picasso;

import io.pritador.daily_devotion.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DevotionDetailActivity extends BaseActivity implements CompletePresenter.Listener {

	/**
	 * Created in onCreate and released in onDestroy; its root view is added full-size to
	 * contentContainer, and it gets the first chance to consume every back press.
	 */
	public CompletePresenter detailPresenter;

	public View toolbarBackground;
	public View toolbarShadow;
	public View backButton;
	public ImageView backIcon;
	public TextView toolbarTitle;

	public View listHeaderView;
	public RelativeLayout contentContainer;
	public ObservableScrollView scrollView;
	public LinearLayout contentLayout;
	public ImageView headerImage;
	public View headerImageContainer;
	public View headerPlaceholder;
	public TextView titleText;
	public TextView authorText;

	public View quoteContainer;
	public TextView quoteText;
	public TextView quoteReferText;

	public TextView contentText;
	public View prayerContainer;
	public TextView prayerText;

	public RecyclerView relatedList;

	public ProgressBar progressBar;
	public LinearLayout errorLayout;

	public View actionButton;

	/**
	 * The extra keys must match those read in readIntentExtras; notification_type is not set here,
	 * so it reads as 0 and the notification analytics there are skipped.
	 */
	public static Intent createIntent(Context context, int devotionId, String devotionTitle,
			String devotionImageUrl, String from) {
		Intent intent = new Intent(context, DevotionDetailActivity.class);
		intent.putExtra("devotion_id", devotionId);
		intent.putExtra("devotion_title", devotionTitle);
		intent.putExtra("devotion_image_url", devotionImageUrl);
		intent.putExtra("from", from);
		return intent;
	}

	public int devotionId;
	public String devotionTitle;
	public String imageUrl;
	public int notificationType;

	/**
	 * If the presenter consumes the press, nothing is logged and the activity stays open;
	 * otherwise the back event is logged before the base class handles it.
	 */
	@Override public boolean handleBack() {
		if (detailPresenter.handleBackPress()) {
			return true;
		}
		EventLogger.getInstance().logActionEvent("devotion_detail_back", fromSource);
		return super.handleBack();
	}

	/**
	 * Pixel distance set in onCreate; scrolling this far brings the toolbar to full opacity.
	 */
	public int imageHeightThreshold;
	/**
	 * Resolved from the theme's actionBarSize in onCreate, or 0 when the theme does not define it.
	 */
	public int actionBarHeight;

	public ObservableScrollViewCallbacks scrollListener = new ObservableScrollViewCallbacks() {
		@Override public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
			int color = getResources().getColor(R.color.sk);
			// The float cast avoids integer division, which would give 0 until the full threshold;
			// with a threshold of 300, scrollY 150 gives alpha 0.5 and scrollY 450 is clamped to
			// 1.
			float ratio = Math.min(1, (scrollY / (float) imageHeightThreshold));
			toolbarBackground.setBackgroundColor(ScrollUtils.getColorWithAlpha(ratio, color));
			// Moves the header up by half the scroll for a parallax effect; integer division makes
			// scrollY 151 give -75.
			ViewHelper.setTranslationY(headerImage, -scrollY / 2);

			// Compares the visible bottom of the image with the toolbar's bottom: with a threshold
			// of 300 and an action bar of 168, any scrollY above 132 switches to the dark icon,
			// the shadow and black title text.
			if (-scrollY + imageHeightThreshold < actionBarHeight) {
				backIcon.setImageResource(R.drawable.fi);
				toolbarShadow.setVisibility(View.VISIBLE);
				toolbarTitle.setTextColor(Color.BLACK);
			} else {
				backIcon.setImageResource(R.drawable.fj);
				toolbarShadow.setVisibility(View.GONE);
				toolbarTitle.setTextColor(Color.WHITE);
			}
		}

		@Override public void onDownMotionEvent() {

		}

		@Override public void onUpOrCancelMotionEvent(ScrollState scrollState) {

		}
	};

	/**
	 * A null intent leaves every field as it was; a missing id reads as 0.
	 */
	public final void readIntentExtras(Intent intent) {
		if (intent == null) {
			return;
		}

		this.devotionId = intent.getIntExtra("devotion_id", 0);
		this.devotionTitle = intent.getStringExtra("devotion_title");
		this.notificationType = intent.getIntExtra("notification_type", 0);
		this.imageUrl = intent.getStringExtra("devotion_image_url");
		fromSource = intent.getStringExtra("from");
		// Empty or missing sources become "unknown", so every logged event carries a tag.
		if (TextUtils.isEmpty(fromSource)) {
			fromSource = "unknown";
		}

		// Runs only for a positive notification type, and the event name includes that type, e.g.
		// 3 gives "verse_click_3". Any exception from AppComponent.getInstance is swallowed so the
		// screen still opens.
		if (notificationType > 0) {
			Analytics.logEvent(this, "verse_notice", new StringBuilder("verse_click_")
					.append(notificationType)
					.toString());

			try {
				AppComponent.getInstance(this);
			} catch (Exception e) {
				// ignored
			}
		}
	}

	/**
	 * Starts as "unknown" and is overwritten by each readIntentExtras call; every EventLogger call
	 * here sends it.
	 */
	public String fromSource = "unknown";

	/**
	 * A failed call shows the error layout, and a loaded detail hides it. A non-success response
	 * or a missing body or detail only hides the progress bar, and both layouts keep their current
	 * visibility.
	 */
	public final void loadDevotionDetail() {
		// Shown at the start of each load, including reloads and new intents; the failure callback
		// and the end of onResponse both hide it again.
		progressBar.setVisibility(View.VISIBLE);

		BaseRetrofit.getDevotionService()
				.getDevotionDetails(String.valueOf(devotionId))
				.enqueue(new Callback<DevotionDetailResponse>() {
					@Override
					public void onFailure(Call<DevotionDetailResponse> call, Throwable t) {
						contentLayout.setVisibility(View.GONE);
						errorLayout.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
					}

					@Override public void onResponse(Call<DevotionDetailResponse> call,
							Response<DevotionDetailResponse> response) {
						if (response != null && response.isSuccessful()) {
							final DevotionDetailResponse responseBody = response.body();
							if (responseBody != null && responseBody.getDetail() != null) {
								final DevotionDetailResponse.Detail detail =
										responseBody.getDetail();
								if (detail != null) {
									contentLayout.setVisibility(View.VISIBLE);
									errorLayout.setVisibility(View.GONE);

									// Only the site gives the one-value format with the site, and
									// only the author gives it with the author. Both present, or
									// both empty, fall to the two-value format.
									if (TextUtils.isEmpty(detail.getAuthor())
											&& !TextUtils.isEmpty(detail.getSourceSite())) {
										String authorStr =
												getString(R.string.fj, detail.getSourceSite());
										authorText.setText(authorStr);
									} else if (!TextUtils.isEmpty(detail.getAuthor())
											&& TextUtils.isEmpty(detail.getSourceSite())) {
										String authorStr = getString(R.string.fj, detail.getAuthor());
										authorText.setText(authorStr);
									} else {
										String authorStr = getString(R.string.fi, detail.getAuthor(),
												detail.getSourceSite());
										authorText.setText(authorStr);
									}

									// The container is hidden only when both quote and reference
									// are empty. A part that is empty is not written, so its view
									// keeps any earlier text. The reference gets a leading dash,
									// e.g. "John 3:16" becomes "-John 3:16"; toString keeps only
									// the text of the parsed HTML.
									if (TextUtils.isEmpty(detail.getQuote())
											&& TextUtils.isEmpty(detail.getQuoteRefer())) {
										quoteContainer.setVisibility(View.GONE);
									} else {
										quoteContainer.setVisibility(View.VISIBLE);
										boolean isDataUpdated = false;
										if (!TextUtils.isEmpty(detail.getQuote())) {
											quoteText.setText(Html.fromHtml(detail.getQuote()));
											isDataUpdated = true;
										}
										if (!TextUtils.isEmpty(detail.getQuoteRefer())) {
											if (isDataUpdated) {
												quoteReferText.setText(
														new StringBuilder("-").append(
																Html.fromHtml(detail.getQuoteRefer()))
																.toString());
											} else {
												quoteReferText.setText(
														new StringBuilder("-").append(
																Html.fromHtml(detail.getQuoteRefer()))
																.toString());
											}
										}
									}
									// The server title replaces the intent title only when it is
									// non-empty.
									if (!TextUtils.isEmpty(detail.getTitle())) {
										toolbarTitle.setText(detail.getTitle());
										titleText.setText(detail.getTitle());
									}

									// The body is parsed as HTML without an emptiness check,
									// unlike the other fields.
									contentText.setText(Html.fromHtml(detail.getContent()));

									// The prayer is set as plain text, not parsed as HTML.
									if (!TextUtils.isEmpty(detail.getPrayer())) {
										prayerContainer.setVisibility(View.VISIBLE);
										prayerText.setText(detail.getPrayer());
									} else {
										prayerContainer.setVisibility(View.GONE);
									}

									// Runs after the views are filled, once for every detail that
									// is shown, including reloads.
									markAsReadOnUiThread(detail.getId(), detail.getDate(),
											detail.getSourceSite());

								} else {
									contentLayout.setVisibility(View.GONE);
									errorLayout.setVisibility(View.VISIBLE);
								}
							}
						}
						progressBar.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Every view the load callbacks touch is looked up before loadDevotionDetail runs at the end,
	 * and the presenter exists before its root view is added.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ao);

		imageHeightThreshold =
				getResources().getDimensionPixelSize(R.dimen.om); // Scroll distance over which the toolbar color fades in

		TypedValue tv = new TypedValue();
		// When the theme lacks actionBarSize the height stays 0, so the dark toolbar style appears
		// only after scrolling past the whole threshold.
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			actionBarHeight =
					TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		} else {
			actionBarHeight = 0;
		}

		toolbarBackground = findViewById(R.id.a26);
		toolbarShadow = findViewById(R.id.a27);
		backButton = findViewById(R.id.e6);
		backButton.setOnClickListener(new DevotionDetailBackClickListener(this));
		backIcon = (ImageView) findViewById(R.id.e7);
		toolbarTitle = (TextView) findViewById(R.id.title);

		detailPresenter = new CompletePresenter(this, "devotion", this);

		readIntentExtras(getIntent());

		contentContainer = (RelativeLayout) findViewById(R.id.gw);
		contentContainer.addView(detailPresenter.view.root,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		findViewById(R.id.o0).setVisibility(View.GONE);

		scrollView = (ObservableScrollView) findViewById(R.id.xl);

		listHeaderView = findViewById(R.id.wf);
		contentLayout = (LinearLayout) findViewById(R.id.ob);
		headerImage = (ImageView) findViewById(R.id.a29);
		titleText = (TextView) findViewById(R.id.m9);
		headerImageContainer = findViewById(R.id.a3u);
		headerPlaceholder = findViewById(R.id.a3v);
		authorText = (TextView) findViewById(R.id.zd);
		quoteContainer = findViewById(R.id.vj);
		quoteText = (TextView) findViewById(R.id.vh);
		quoteReferText = (TextView) findViewById(R.id.vi);

		contentText = (TextView) findViewById(R.id.content);
		prayerContainer = findViewById(R.id.us);
		prayerText = (TextView) findViewById(R.id.un);

		progressBar = (ProgressBar) findViewById(R.id.o1);

		relatedList = (RecyclerView) findViewById(R.id.we);
		relatedList.setLayoutManager(new WrapContentLinearLayoutManager(this));
		relatedList.setNestedScrollingEnabled(false);

		// Starts hidden; only the failure callback or the unreachable null branch shows it.
		errorLayout = (LinearLayout) findViewById(R.id.j3);
		errorLayout.setVisibility(View.GONE);
		ImageView internetLayoutImage = (ImageView) findViewById(R.id.j2);
		internetLayoutImage.setImageResource(R.drawable.ph);

		TextView internetDescText = (TextView) findViewById(R.id.a0g);
		internetDescText.setText(getString(R.string.po));

		TextView errorReloadText = (TextView) findViewById(R.id.re);
		errorReloadText.setText(getString(R.string.hs));
		// Reload hides the error and refetches; the content layout stays hidden until a successful
		// response shows it again.
		errorReloadText.setOnClickListener(v -> {
			errorLayout.setVisibility(View.GONE);
			loadDevotionDetail();
		});
		findViewById(R.id.e2).setVisibility(View.GONE);

		errorLayout.setBackgroundColor(getResources().getColor(R.color.sk));
		internetDescText.setTextColor(getResources().getColor(R.color.ao));

		if (!TextUtils.isEmpty(devotionTitle)) {
			toolbarTitle.setText(devotionTitle);
			titleText.setText(devotionTitle);
		}
		if (!TextUtils.isEmpty(null)) {
			quoteText.setText(null);
		}
		if (!TextUtils.isEmpty(null)) {
			quoteReferText.setText(null);
		}
		// With an image, the toolbar starts transparent and the scroll listener drives its look.
		// Without one, the listener is never attached and the toolbar is fixed in the opaque,
		// dark-icon style of the scrolled state.
		if (!TextUtils.isEmpty(imageUrl)) {
			headerImageContainer.setVisibility(View.VISIBLE);
			headerPlaceholder.setVisibility(View.GONE);
			Picasso.with(this).load(imageUrl).into(headerImage, null);
			scrollView.setScrollViewCallbacks(scrollListener);
		} else {
			headerImage.setVisibility(View.GONE);
			headerImageContainer.setVisibility(View.GONE);
			headerPlaceholder.setVisibility(View.VISIBLE);
			backIcon.setImageResource(R.drawable.fi);
			toolbarShadow.setVisibility(View.VISIBLE);
			toolbarTitle.setTextColor(Color.BLACK);
			toolbarBackground.setBackgroundColor(getResources().getColor(R.color.sk));
		}

		actionButton = findViewById(R.id.gn);
		actionButton.setOnClickListener(new AmenClickListener(this));

		loadDevotionDetail();
	}

	/**
	 * The server call gets no result handling beyond EmptyDetailCallback. Task progress is updated
	 * with (1, 2) only when the local view insert returns a nonzero value.
	 */
	private void markAsReadOnUiThread(final int devotionId, final String devoDate,
			final String sourceSite) {
		BaseRetrofit.getDevotionService().setDevotionViewed(String.valueOf(devotionId))
				.enqueue(new EmptyDetailCallback(this));

		if (DevotionHelper.getRepository()
				.insertViewRecord(devotionId, devoDate, sourceSite) != 0L) {
			DevotionHelper.getRepository().updateTaskProgress(1, 2);
		}
	}

	@Override public void onDestroy() {
		// The presenter is released before the base class tears down the activity.
		detailPresenter.release();
		super.onDestroy();
	}

	/**
	 * Reuses this activity for a new devotion. Unlike onCreate, the title is set even when it is
	 * null or empty; a new header image is loaded, then the detail is reloaded.
	 */
	@Override public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		readIntentExtras(intent);
		toolbarTitle.setText(devotionTitle);
		titleText.setText(devotionTitle);
		// With no new image URL, the previous header image and the header setup from onCreate stay
		// as they were.
		if (!TextUtils.isEmpty(imageUrl)) {
			Picasso.with(this).load(imageUrl).into(headerImage, null);
		}
		loadDevotionDetail();
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		// The up button logs an extra click event, then follows the same presenter-first rule as
		// handleBack; if it is not consumed, the back event is logged and the base class handles
		// the item.
		if (item.getItemId() == android.R.id.home) {
			EventLogger.getInstance().logActionEvent("devotion_detail_cli_back", fromSource);
			if (detailPresenter.handleBackPress()) {
				return true;
			}
			EventLogger.getInstance().logActionEvent("devotion_detail_back", fromSource);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override public void onPause() {
		super.onPause();
	}

	@Override public void onResume() {
		super.onResume();
	}

	@Override public void onStart() {
		super.onStart();
		// Pairs with the hide event in onStop, so each visible period is logged with its source
		// tag.
		EventLogger.getInstance().logActionEvent("devotion_detail_show", fromSource);
	}

	@Override public void onStop() {
		super.onStop();
		EventLogger.getInstance().logActionEvent("devotion_detail_hide", fromSource);
	}

	@Override public void onShown() {

	}

	@Override public void onHidden() {

	}

	/**
	 * Calls the base class directly, which skips the presenter check and the back log in this
	 * class's handleBack; it closes only when no ad is loaded.
	 */
	@Override public void onAdStateChanged(boolean isLoaded) {
		if (!isLoaded) {
			super.handleBack();
		}
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Like onClose and onComplete, this goes straight to the base back handling without logging or
	 * asking the presenter.
	 */
	@Override public void onThanksClicked() {
		super.handleBack();
	}

	/**
	 * Only logs the back event when there is no app to launch; it does not navigate.
	 */
	@Override public void onContentReady(boolean hasAppToLaunch) {
		if (!hasAppToLaunch) {
			EventLogger.getInstance().logActionEvent("devotion_detail_back", fromSource);
		}
	}

	@Override public void onClose() {
		super.handleBack();
	}

	@Override public void onComplete() {
		super.handleBack();
	}
}
