/*
 * Builds a card for one prayer and its category. The constructor inflates the layout and looks up
 * its views. bindPrayer fills them from a PrayerCardModel and wires the click, and openPrayer
 * starts PrayerDetailActivity with a one-item list and logs an analytics event chosen by
 * pageSource. The banner image loads through Picasso, and the imageLoaded flag it leaves lets a
 * later ConnectivityEvent, received over EventBus while the view is attached, retry a failed load.
 * For a paid category the card registers with the shared LockPresenter so its overlay follows lock
 * changes; unbind deregisters it and stops the icon fader.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.componet.selection.cardview;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PrayerBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PrayerCategoryBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.PrayerDetailActivity;
import app.remind.NetworkMonitor.ConnectivityEvent;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.RemindPreferences;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.PrayerCardModel;
import app.ui.drawer.ActivityLifecycleDispatcher;
import app.ui.drawer.TriViewFader;
import app.cards.pager.item.BaseCardView;

import com.squareup.picasso.Picasso;

import app.analytics.EventLogger;

import com.squareup.picasso.Callback;

import de.greenrobot.event.EventBus;

import io.pritador.bible.componet.locker.LockPresenter;
import io.pritador.daily_devotion.R;

import java.util.ArrayList;

/**
 * Card showing one prayer with its category. It implements LockPresenter.Callback so the lock
 * overlay can follow lock changes while the card is bound to a paid category.
 */
public class PrayerSelectionCardView extends BaseCardView<PrayerCardModel> implements LockPresenter.Callback {
  public TextView categoryView;
  public ImageView imageView;
  public View root;
  public TextView titleView;
  public TextView contentView;
  public TextView viewCountView;
  public View dividerView;
  public ImageView likeIcon;
  public ImageView shareIcon;
  public ImageView bookmarkIcon;

  public View lockOverlay;

  /**
   * Set only by the Picasso callback, so it is false both before any load finishes and after a
   * failed one; onEventMainThread checks it before retrying.
   */
  public boolean imageLoaded;
  /**
   * Fades the like, share and bookmark icons together; started in bindPrayer and onResume, stopped
   * in unbind and onPause.
   */
  public TriViewFader iconAnimator;
  /**
   * Model of the latest bind; loadBannerImage reads its category URL, so a retry after
   * reconnecting loads whatever was bound last.
   */
  public PrayerCardModel cardModel;
  /**
   * Shared lock state whose lockEnabled flag decides whether a paid category needs unlocking
   * before it opens.
   */
  public LockPresenter lockPresenter;

  public PrayerSelectionCardView(Context context, ActivityLifecycleDispatcher dispatcher, LockPresenter lockPresenter, String pageSource) {
    super(context, dispatcher, pageSource);
    this.lockPresenter = lockPresenter;
    // With attachToRoot true the layout is added to the base class's container and the container
    // itself is returned, so the lookups below search inside it.
    root = LayoutInflater.from(context).inflate(R.layout.ik, container, true);
    categoryView = (TextView) root.findViewById(R.id.title);
    imageView = (ImageView) root.findViewById(R.id.image);
    titleView = (TextView) root.findViewById(R.id.vh);
    contentView = (TextView) root.findViewById(R.id.vk);
    viewCountView = (TextView) root.findViewById(R.id.a3j);
    dividerView = root.findViewById(R.id.kh);
    likeIcon = (ImageView) root.findViewById(R.id.ki);
    shareIcon = (ImageView) root.findViewById(R.id.kj);
    bookmarkIcon = (ImageView) root.findViewById(R.id.kk);
    iconAnimator = new TriViewFader(likeIcon, shareIcon, bookmarkIcon);

    lockOverlay = root.findViewById(R.id.o3);
  }

  @Override
  public void onLockChanged(boolean newLockValue) {
    // Called by LockPresenter only while this card is registered, which bindPrayer does just for
    // paid categories.
    lockOverlay.setVisibility(newLockValue ? View.VISIBLE : View.GONE);
  }

  @Override public void unbind() {
    super.unbind();
    iconAnimator.stop();
    // Without this the presenter could keep changing the overlay of a card that now shows other
    // content.
    lockPresenter.removeCallback(this);
  }

  public void bindPrayer(final PrayerCardModel cardModel) {
    super.bind();
    this.cardModel = cardModel;
    final PrayerBean prayer = cardModel.prayer;
    final PrayerCategoryBean category = cardModel.category;
    // On a missing prayer or category the views, click listener and lock registration keep
    // whatever the previous bind left.
    if (prayer == null || category == null) {
      return;
    }

    // update prayer category info UI.
    if (!TextUtils.isEmpty(category.getName())) {
      // The category name is passed as a format argument into a string resource.
      categoryView.setText(getResources().getString(R.string.wj, category.getName()));
      categoryView.setVisibility(View.VISIBLE);
    } else {
      categoryView.setVisibility(View.GONE);
    }

    // update card background img.
    loadBannerImage();

    // update main text UI UseCase.
    titleView.setText(prayer.getTitle());
    // Content is parsed as HTML so its markup shows as styled text.
    contentView.setText(Html.fromHtml(prayer.getContent()));
    viewCountView.setText(String.valueOf(prayer.getView()));

    // setup click events.
    root.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Lock state is read at click time, not bind time. Paid and locked content opens only
        // through the Runnable handed to requireUnlock; anything else opens at once.
        if (category.isPaid() && lockPresenter.lockEnabled) {
          lockPresenter.requireUnlock(new Runnable() {
            @Override public void run() {
              openPrayer(PrayerSelectionCardView.this, prayer, category);
            }
          });
        } else {
          openPrayer(PrayerSelectionCardView.this, prayer, category);
        }
      }
    });

    // show footer.
    dividerView.setVisibility(View.VISIBLE);

    // start icon animator.
    if (!getLifeCycleHelper().paused) {
      // Skipped while the host activity is paused; onResume starts it later.
      iconAnimator.start();
    }

    // Sets the starting overlay state here; later lock changes arrive through onLockChanged.
    lockOverlay.setVisibility(category.isPaid() && lockPresenter.lockEnabled ? View.VISIBLE : View.GONE);
    // Free categories deregister so a recycled card that last showed a paid one stops reacting to
    // lock changes.
    if (category.isPaid()) {
      lockPresenter.addCallback(this);
    } else {
      lockPresenter.removeCallback(this);
    }
  }

  /**
   * Static and given the card so the unlock Runnable can call it; the prayer is sent as a
   * single-item list at position 0.
   */
  public static void openPrayer(PrayerSelectionCardView cardView, PrayerBean prayer, PrayerCategoryBean category) {
    ArrayList<PrayerBean> dataList = new ArrayList<>();
    dataList.add(prayer);

    // On the recommend page the not-clicked counter is reset and the detail source is "recommend";
    // elsewhere the source is "navigation" and the click is labelled by notification time.
    if ("recommend".equals(cardView.pageSource)) {
      RemindPreferences.resetRecommendNotClickCount(cardView.getContext());
      cardView.getContext().startActivity(PrayerDetailActivity.createIntent(cardView.getContext(), dataList,
          0, category.getName(), 0, category.getId(), "recommend"));
      EventLogger.getInstance().logActionEvent("home_card_clicked", "prayer");
    } else {
      cardView.getContext().startActivity(PrayerDetailActivity.createIntent(cardView.getContext(), dataList,
          0, category.getName(), 0, category.getId(), "navigation"));
      // label the click by the notification push type
      int notifyType = cardView.notifyType;
      // Type 1 gives morning, 4 gives noon, 2 gives evening, and any other value, such as 3 or 0,
      // gives other.
      if (notifyType == 1) {
        EventLogger.getInstance().logLabeledEvent("recommend_click", "prayer", "morning");
      } else if (notifyType == 4) {
        EventLogger.getInstance().logLabeledEvent("recommend_click", "prayer", "noon");
      } else if (notifyType == 2) {
        EventLogger.getInstance().logLabeledEvent("recommend_click", "prayer", "evening");
      } else {
        EventLogger.getInstance().logLabeledEvent("recommend_click", "prayer", "other");
      }
    }
  }

  /**
   * This does nothing without a model, category or banner URL, so imageView keeps its previous
   * image. imageLoaded is set true by onSuccess() and false by onError().
   */
  public final void loadBannerImage() {
    if (cardModel != null && cardModel.category != null && !TextUtils.isEmpty(cardModel.category.getBannerImageUrl())) {
      Picasso.with(getContext())
          .load(cardModel.category.getBannerImageUrl())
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
    // Registered only between attach and detach, so connectivity events reach just the cards
    // currently in a window.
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

  // reloads a banner image that failed when a connectivity event arrives
  @Keep public void onEventMainThread(ConnectivityEvent event) {
    // An image that failed to load is reloaded once the event reports connected. A null event is
    // ignored.
    if (!imageLoaded && event != null && event.connected) {
      loadBannerImage();
    }
  }
}
