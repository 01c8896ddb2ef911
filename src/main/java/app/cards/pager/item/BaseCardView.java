/*
 * Base for the pager's cards: a vertical LinearLayout that inflates a shared layout and exposes
 * its inner container for subclasses to fill. bind marks the card as bound and adds it to the
 * lifecycle dispatcher's listeners; unbind clears the flag and removes the card again. Of the
 * lifecycle callbacks, only onDestroy has a body here, and it unbinds a card that is still bound,
 * so a card leaves the listener list when the activity is destroyed.
 */
package app.cards.pager.item;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.CardModel;

import app.ui.drawer.ActivityLifecycleDispatcher;

import io.pritador.daily_devotion.R;

public abstract class BaseCardView<T extends CardModel>
    extends LinearLayout implements ActivityLifecycleDispatcher.LifecycleListener {

  public String pageSource;
  public ActivityLifecycleDispatcher lifeCycleHelper;
  public int notifyType;
  public LinearLayout container;
  /**
   * True between bind and unbind; onDestroy reads it so it does not unbind twice.
   */
  public boolean bound;


  public BaseCardView(Context context, ActivityLifecycleDispatcher lifeCycleHelper, String pageSource) {
    super(context);
    this.setOrientation(VERTICAL);
    this.lifeCycleHelper = lifeCycleHelper;
    this.pageSource = pageSource;
    // The shared layout is inflated into this view, and its inner container is looked up once and
    // kept in container.
    inflate(context, R.layout.ii, this);
    container = findViewById(R.id.gt);
  }

  public void bind() {
    bound = true;
    lifeCycleHelper.addListener(this);
  }

  public void unbind() {
    bound = false;
    ActivityLifecycleDispatcher helper = lifeCycleHelper;
    // The listeners list is edited directly, while holding the dispatcher's own monitor.
    synchronized (helper) {
      helper.listeners.remove(this);
    }
  }

  public ActivityLifecycleDispatcher getLifeCycleHelper() {
    return lifeCycleHelper;
  }

  @Override
  public void onCreate(Activity activity) {
  }

  @Override
  public void onStart(Activity activity) {

  }

  @Override
  public void onResume(Activity activity) {

  }

  @Override
  public void onPause(Activity activity) {

  }

  @Override
  public void onStop(Activity activity) {

  }

  @Override
  public void onDestroy(Activity activity) {
    if (bound) {
      unbind();
    }
  }

  public void setNotifyType(int value) {
    // The value is only stored here.
    notifyType = value;
  }

}
