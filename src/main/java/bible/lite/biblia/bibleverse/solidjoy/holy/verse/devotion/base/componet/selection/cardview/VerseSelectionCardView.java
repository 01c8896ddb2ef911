/*
 * Builds a card for one daily verse. The constructor inflates the layout, clears the two dividers'
 * backgrounds and creates an icon fader; bindVerse fills the text and counts from a VerseCardModel
 * and points both the card and its detail button at openVerse. openVerse starts
 * NewDailyVerseDetailActivity with the verse's id, quote, reference and image URL and logs an
 * event chosen by pageSource. The background loads through Picasso, and a failed load leaves
 * imageLoaded false so a connected ConnectivityEvent, received over EventBus while attached,
 * retries it.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.componet.selection.cardview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.VerseListResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewDailyVerseDetailActivity;
import app.remind.NetworkMonitor.ConnectivityEvent;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.RemindPreferences;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.VerseCardModel;
import app.ui.drawer.ActivityLifecycleDispatcher;
import app.ui.drawer.TriViewFader;
import app.cards.pager.item.BaseCardView;

import com.squareup.picasso.Picasso;

import app.analytics.EventLogger;

import com.squareup.picasso.Callback;

import de.greenrobot.event.EventBus;

import io.pritador.daily_devotion.R;

public class VerseSelectionCardView extends BaseCardView<VerseCardModel> {
  public ImageView imageView;
  public View root;
  public TextView titleView;
  public TextView quoteView;
  public TextView quoteReferView;
  public TextView likeCountView;
  public TextView shareCountView;
  public TextView detailButton;
  public View footerView;
  public View leftDivider;
  public View rightDivider;
  public ImageView likeIcon;
  public ImageView shareIcon;
  public ImageView bookmarkIcon;

  /**
   * Set only by the Picasso callback; false before a load finishes and after a failure, which is
   * what onEventMainThread checks.
   */
  public boolean imageLoaded;
  /**
   * Fades the like, share and bookmark icons together; runs while bound and while the activity is
   * resumed.
   */
  public TriViewFader iconAnimator;
  /**
   * Model of the latest bind; loadBackgroundImage reads its verse URL, so a retry loads whatever
   * was bound last.
   */
  public VerseCardModel cardModel;

  public VerseSelectionCardView(Context context, ActivityLifecycleDispatcher dispatcher, String pageSource) {
    super(context, dispatcher, pageSource);
    // With attachToRoot true the layout joins the base class's container and the container is
    // returned, so lookups search inside it.
    root = LayoutInflater.from(context).inflate(R.layout.il, container, true);
    imageView = (ImageView) root.findViewById(R.id.image);
    leftDivider = root.findViewById(R.id.c7);
    rightDivider = root.findViewById(R.id.c0);
    // Resource id 0 removes any background the layout gave the dividers.
    leftDivider.setBackgroundResource(0);
    rightDivider.setBackgroundResource(0);
    titleView = (TextView) root.findViewById(R.id.title);
    quoteView = (TextView) root.findViewById(R.id.vh);
    quoteReferView = (TextView) root.findViewById(R.id.vk);
    likeCountView = (TextView) root.findViewById(R.id.nn);
    shareCountView = (TextView) root.findViewById(R.id.ym);
    detailButton = (TextView) root.findViewById(R.id.vu);
    footerView = root.findViewById(R.id.kh);
    likeIcon = (ImageView) root.findViewById(R.id.ki);
    shareIcon = (ImageView) root.findViewById(R.id.kj);
    bookmarkIcon = (ImageView) root.findViewById(R.id.kk);

    iconAnimator = new TriViewFader(likeIcon, shareIcon, bookmarkIcon);
  }

  @Override public void unbind() {
    super.unbind();
    iconAnimator.stop();
  }

  public void bindVerse(final VerseCardModel cardModel) {
    super.bind();
    this.cardModel = cardModel;
    final VerseListResponse.DataBean.VerseBean verse = cardModel.verse;
    // Without a verse the views and click listeners keep the previous bind's content.
    if (verse == null) {
      return;
    }

    // update background img.
    loadBackgroundImage();

    // update main text UI UseCase.
    if (!TextUtils.isEmpty(verse.getTitle())) {
      titleView.setText(verse.getTitle());
      titleView.setVisibility(View.VISIBLE);
    } else {
      // An empty or missing title collapses its view instead of leaving a blank line.
      titleView.setVisibility(View.GONE);
    }
    quoteView.setText(verse.getQuote());
    quoteReferView.setText(verse.getQuoteRefer());
    // Counts are shown as plain numbers, so a like count of 12 reads "12".
    likeCountView.setText(String.valueOf(verse.getLike()));
    shareCountView.setText(String.valueOf(verse.getShare()));

    // setup card click event.
    detailButton.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        openVerse(VerseSelectionCardView.this, verse);
      }
    });
    root.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        openVerse(VerseSelectionCardView.this, verse);
      }
    });

    // show footer.
    footerView.setVisibility(View.VISIBLE);
    // Skipped while the host activity is paused; onResume starts it later.
    if (!getLifeCycleHelper().paused) {
      iconAnimator.start();
    }
  }

  /**
   * Static and given the card so it can read pageSource and the context for starting the activity.
   */
  public static void openVerse(VerseSelectionCardView cardView, VerseListResponse.DataBean.VerseBean verse) {
    // Recommend page: resets the not-clicked counter, passes source "recommend" and logs
    // recommend_click. Any other page passes "navigation" and logs home_card_clicked.
    if ("recommend".equals(cardView.pageSource)) {
      RemindPreferences.resetRecommendNotClickCount(cardView.getContext());
      cardView.getContext().startActivity(
          NewDailyVerseDetailActivity
              .createIntent(cardView.getContext(), verse.getId(), verse.getQuote(), verse.getQuoteRefer(), verse.getImageUrl(), "recommend"));
      EventLogger.getInstance().logActionEvent("recommend_click", "verse");
    } else {
      cardView.getContext().startActivity(
          NewDailyVerseDetailActivity
              .createIntent(cardView.getContext(), verse.getId(), verse.getQuote(), verse.getQuoteRefer(), verse.getImageUrl(), "navigation"));
      EventLogger.getInstance().logActionEvent("home_card_clicked", "verse");
    }
  }

  /**
   * This does nothing without a model, verse or image URL, so imageView keeps its previous image.
   * imageLoaded is set true by onSuccess() and false by onError().
   */
  public final void loadBackgroundImage() {
    if (cardModel != null && cardModel.verse != null && !TextUtils.isEmpty(cardModel.verse.getImageUrl())) {
      Picasso.with(getContext())
          .load(cardModel.verse.getImageUrl())
          .into(imageView, new Callback() {
            @Override public void onSuccess() {
              imageLoaded = true;
            }

            @Override public void onError() {
              imageLoaded = false;
            }
          });
    }
  }

  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Registered only while attached, so connectivity events reach just the cards currently in a
    // window.
    EventBus.getDefault().register(this);
  }

  @Override public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    EventBus.getDefault().unregister(this);
  }

  @Override public void onPause(Activity activity) {
    // Stops the fader while the activity is paused; onResume restarts it.
    iconAnimator.stop();
  }

  @Override public void onResume(Activity activity) {
    iconAnimator.start();
  }

  // reloads a background image that failed when a connectivity event arrives
  @Keep public void onEventMainThread(ConnectivityEvent event) {
    // Reloading needs a failed load (imageLoaded false) and a connected event. A null event is
    // ignored.
    if (!imageLoaded && event != null && event.connected) {
      loadBackgroundImage();
    }
  }
}
