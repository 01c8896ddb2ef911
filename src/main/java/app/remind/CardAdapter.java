/*
 * Supplies card views to a list-style AdapterView from a list of CardModel entries. getView builds
 * a fresh card view on every call, picking PrayerCardView, VerseCardView or AdCardView by the
 * model's CardType. It then sizes and colours the card and binds the model to it. maskFlags and
 * notificationType pass unchanged into every card constructor; only prayer cards receive the
 * presenter.
 */
package app.remind;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.CardModel;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.CardType;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.view.PrayerCardView;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.view.VerseCardView;

import app.feed.card.ad.AdCardView;
import app.feed.card.ad.BaseCardView;
import app.settings.util.DevotionHelper;
import app.ui.drawer.ActivityLifecycleDispatcher;

import io.pritador.bible.componet.locker.LockPresenter;

import java.util.ArrayList;

public class CardAdapter extends BaseAdapter {
    public Context context;
    public LockPresenter presenter;
    public int maskFlags;
    public int notificationType;
    public ArrayList<CardModel> cards;
    public boolean showControls;

    public CardAdapter(Context context, ActivityLifecycleDispatcher dispatcher, LockPresenter presenter,
                int maskFlags, int notificationType, ArrayList<CardModel> cards, boolean showControls) {
        this.context = context;
        this.presenter = presenter;
        this.maskFlags = maskFlags;
        this.notificationType = notificationType;
        this.cards = cards;
        this.showControls = showControls;
    }

    @Override public int getCount() {
        // A null list counts as empty, so the AdapterView shows no rows.
        if (cards == null) {
            return 0;
        } else {
            return cards.size();
        }
    }

    @Override public Object getItem(int position) {
        return cards.get(position);
    }

    @Override public long getItemId(int position) {
        // The position serves as the id, so an id follows the slot, not the card, when the list
        // changes.
        return position;
    }

    /**
     * convertView is never reused, so every row is inflated anew. A null model or an unmatched
     * type leaves view null, and null is returned.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        CardModel model = cards.get(position);

        BaseCardView view = null;

        Context context = this.context;
        LockPresenter presenter = this.presenter;
        CardType type = null;
        if (model != null) {
            type = model.type;
        }

        // Calling equals on the constant rather than on type means a null type simply matches
        // nothing.
        if (CardType.PRAYER.equals(type)) {
            view = new PrayerCardView(context, maskFlags, notificationType, presenter);
        } else if (CardType.VERSE.equals(type)) {
            view = new VerseCardView(context, maskFlags, notificationType);
        } else if (CardType.AD.equals(type)) {
            view = new AdCardView(context, maskFlags, notificationType);
        }

        if (null != view) {
            view.setCardBackgroundColor(Color.WHITE);
            // Radius and elevation are both 2dp, converted to pixels for the current screen
            // density.
            view.setRadius(DevotionHelper.CommonUtils.dpToPx(this.context, 2.0F));
            view.setCardElevation(DevotionHelper.CommonUtils.dpToPx(this.context, 2.0F));
            view.bind(model);
            // Title and footer are forced visible only when showControls is set; otherwise they
            // keep whatever visibility the card view gives them.
            if (showControls) {
                view.titleView.setVisibility(View.VISIBLE);
                view.footerView.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }
}
