/*
 * Shows a prayer recommendation card. bind fills the title, banner, content and view count from a
 * PrayerCardModel and, for paid categories, subscribes to the lock presenter so the lock badge
 * follows onLockChanged. Clicks go through openOrUnlock, which opens the prayer detail either
 * directly or through the presenter's requireUnlock. While attached, the view listens on the
 * default EventBus for connectivity events, and the Picasso callbacks record in imageLoaded
 * whether the banner loaded.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.analytics.EventLogger;
import app.feed.card.ad.BaseCardView;
import app.remind.NetworkMonitor.ConnectivityEvent;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PrayerBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PrayerCategoryBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.PrayerDetailActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.RemindPreferences;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.CardModel;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.CardType;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.PrayerCardModel;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import io.pritador.bible.componet.locker.LockPresenter;
import io.pritador.daily_devotion.R;

import java.util.ArrayList;

public class PrayerCardView extends BaseCardView implements LockPresenter.Callback {
    public static final int DEFAULT_POSITION = 0;
    public LockPresenter lockPresenter;
    public boolean imageLoaded;
    public View rootView;
    public TextView titleView;
    public ImageView imageView;
    public TextView contentView;
    public TextView countView;
    public PrayerCardModel cardModel;
    public View lockView;

    public PrayerCardView(Context context, int maskFlags, int position, LockPresenter lockPresenter) {
        super(context, maskFlags, position);
        this.lockPresenter = lockPresenter;
    }

    @Override
    public void onLockChanged(boolean enabled) {
        // Reached through the lock presenter while bind has this card registered, which happens
        // for paid categories.
        lockView.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void onCardClick() {
        openOrUnlock();
    }

    @Override
    public void bind(CardModel model) {
        PrayerCardModel cardModel = (PrayerCardModel) model;
        // A missing model, category or prayer leaves the view showing its last binding; a model of
        // another card type fails the cast above.
        if (cardModel == null || cardModel.category == null || cardModel.prayer == null) {
            return;
        }
        this.cardModel = cardModel;
        titleView.setText(context.getResources().getString(R.string.wj, cardModel.category.getName()));
        loadBanner();
        contentView.setText(Html.fromHtml(cardModel.prayer.getContent()));
        countView.setText(String.valueOf(cardModel.prayer.getView()));

        // Free cards are removed so a view rebound from a paid prayer to a free one stops toggling
        // its badge.
        if (cardModel.category.isPaid()) {
            lockPresenter.addCallback(this);
        } else {
            lockPresenter.removeCallback(this);
        }
        // The badge shows only when the category is paid and the lock is currently enabled.
        lockView.setVisibility(cardModel.category.isPaid() && lockPresenter.lockEnabled ? VISIBLE : GONE);
    }


    @Override
    public void initViews() {
        // Inflating with this as root attaches the layout to the card and returns the card itself,
        // so rootView is this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.ia, this);
        titleView = rootView.findViewById(R.id.a23);
        imageView = rootView.findViewById(R.id.v4);
        contentView = rootView.findViewById(R.id.gv);
        countView = rootView.findViewById(R.id.a3j);
        lockView = rootView.findViewById(R.id.o4);
    }

    public final void openOrUnlock() {
        // category is not null-checked because cardModel is only assigned in bind after that
        // check.
        if (cardModel != null && cardModel.category.isPaid() && lockPresenter.lockEnabled) {
            lockPresenter.requireUnlock(new Runnable() {
                @Override
                public void run() {
                    openDetail();
                }
            });
        } else {
            openDetail();
        }
    }

    public final void loadBanner() {
        if (cardModel == null || cardModel.category == null || TextUtils.isEmpty(cardModel.category.getBannerImageUrl())) {
            return;
        }
        Picasso.with(context)
                .load(cardModel.category.getBannerImageUrl())
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        imageLoaded = true;
                    }

                    @Override
                    public void onError() {
                        imageLoaded = false;
                    }
                });
    }

    @Override
    public int getType() {
        return CardType.PRAYER.getValue();
    }

    public final void openDetail() {
        // The counter is reset before the null check, so a click resets it even with no model
        // bound.
        RemindPreferences.resetRecommendNotClickCount(context);
        if (cardModel == null || cardModel.category == null || cardModel.prayer == null) {
            return;
        }

        PrayerCategoryBean category = cardModel.category;
        PrayerBean prayer = cardModel.prayer;
        // The detail screen takes a list, so the single prayer is wrapped and opened at index 0
        // with the recommend source.
        ArrayList<PrayerBean> prayers = new ArrayList<>();
        prayers.add(prayer);
        context.startActivity(PrayerDetailActivity.createIntent(
                context,
                prayers,
                0,
                category.getName(),
                0, category.getId(),
                "recommend"
        ));
        // Position picks the analytics label: 1 is morning, 2 evening, 4 noon, and any other
        // value, such as 0 or 3, is other.
        if (position == 1) {
            EventLogger.getInstance().logLabeledEvent("recommend_click", "prayer", "morning");
        } else if (position == 4) {
            EventLogger.getInstance().logLabeledEvent("recommend_click", "prayer", "noon");
        } else if (position == 2) {
            EventLogger.getInstance().logLabeledEvent("recommend_click", "prayer", "evening");
        } else {
            EventLogger.getInstance().logLabeledEvent("recommend_click", "prayer", "other");
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregistering on detach, so a detached card stops receiving connectivity
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        openOrUnlock();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Keep
    public void onEventMainThread(ConnectivityEvent event) {
        // Reloads only when the last banner load succeeded and the event reports a connection.
        if (imageLoaded && event != null && event.connected) {
            loadBanner();
        }
    }

}
