/*
 * Shows a verse recommendation card. bind fills the title, image, content and like and share
 * counts from a VerseCardModel, and any click opens the verse detail screen through
 * openVerseDetail. The Picasso callbacks record in imageLoaded whether the image loaded. While the
 * view is attached to a window it listens on the default EventBus, so a connectivity event can
 * reload the image.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.analytics.EventLogger;
import app.feed.card.ad.BaseCardView;
import app.remind.NetworkMonitor.ConnectivityEvent;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.VerseListResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewDailyVerseDetailActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.RemindPreferences;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.CardModel;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.CardType;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.VerseCardModel;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import io.pritador.daily_devotion.R;

public class VerseCardView extends BaseCardView {

    public View rootView;
    public TextView titleView;
    public ImageView imageView;
    public TextView contentView;
    public VerseCardModel cardModel;
    public TextView likeView;
    public TextView shareView;
    public boolean imageLoaded;

    public VerseCardView(Context context, int maskFlags, int position) {
        super(context, maskFlags, position);
    }

    public void onCardClick() {
        openVerseDetail();
    }

    @Override
    public void bind(CardModel model) {
        VerseCardModel cardModel = (VerseCardModel) model;
        // A missing model or verse leaves the view showing its last binding; a model of another
        // card type fails the cast above.
        if (cardModel == null || cardModel.verse == null) {
            return;
        }
        this.cardModel = cardModel;
        VerseListResponse.DataBean.VerseBean verse = cardModel.verse;
        titleView.setText(verse.getTitle());
        loadImage();
        contentView.setText(verse.getContent());
        likeView.setText(String.valueOf(verse.getLike()));
        shareView.setText(String.valueOf(verse.getShare()));
    }


    @Override
    public void initViews() {
        // With this as root the layout is attached to the card and the card itself is returned, so
        // rootView is this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.id, this);
        titleView = rootView.findViewById(R.id.a23);
        imageView = rootView.findViewById(R.id.v4);
        contentView = rootView.findViewById(R.id.gv);
        likeView = rootView.findViewById(R.id.nn);
        shareView = rootView.findViewById(R.id.ym);
    }

    public final void loadImage() {
        // With no image URL the image view keeps whatever it showed before.
        if (cardModel == null || cardModel.verse == null || TextUtils.isEmpty(cardModel.verse.getImageUrl())) {
            return;
        }
        Picasso
                .with(context)
                .load(cardModel.verse.getImageUrl()).into(imageView, new Callback() {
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

    public final void openVerseDetail() {
        // Reset before the null check, so a click resets the counter even with no model bound.
        RemindPreferences.resetRecommendNotClickCount(context);
        if (cardModel == null || cardModel.verse == null) {
            return;
        }

        VerseListResponse.DataBean.VerseBean verseBean = cardModel.verse;
        // The detail screen gets the verse id, quote, its reference and image URL, tagged with the
        // recommend source.
        Intent intent = NewDailyVerseDetailActivity.createIntent(
                context,
                verseBean.getId(),
                verseBean.getQuote(),
                verseBean.getQuoteRefer(),
                verseBean.getImageUrl(),
                "recommend"
        );
        context.startActivity(intent);
        // Unlike prayer cards, the label does not depend on position.
        EventLogger.getInstance().logActionEvent("recommend_click", "verse");
    }

    @Override
    public int getType() {
        return CardType.VERSE.getValue();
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
        openVerseDetail();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Keep
    public void onEventMainThread(ConnectivityEvent event) {
        // Reloads only when the last image load succeeded and the event reports a connection.
        if (imageLoaded && event != null && event.connected) {
            loadImage();
        }
    }

}
