// Stand-in for SwipeDeck 2.x (com.daprlabs.aaron.swipedeck), which no registry serves: a stack of
// the adapter's views, the first item on top; the top card follows a horizontal drag and leaves to
// the right when dragged past a third of the deck's width (then SwipeDeckCallback.cardSwipedRight).
package com.daprlabs.aaron.swipedeck;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class SwipeDeck extends FrameLayout {

    /**
     * Only right swipes are reported. The library's callback also has cardSwipedLeft, which this
     * stub neither declares nor calls.
     */
    public interface SwipeDeckCallback {
        void cardSwipedRight(long stableId);
    }

    /** The cards still in the deck, the top card first. */
    public static class Deck<T> extends ArrayList<T> {
        public void removeFront() {
            if (!isEmpty()) {
                remove(0);
            }
        }
    }

    public final Deck<CardContainer> deck = new Deck<>();
    public SwipeDeckCallback callback;
    public Adapter adapter;
    public int leftImageId;
    public int rightImageId;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildDeck();
        }

        @Override
        public void onInvalidated() {
            buildDeck();
        }
    };

    public SwipeDeck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        buildDeck();
    }

    public void setCallback(SwipeDeckCallback callback) {
        this.callback = callback;
    }

    /** Id of the view in each card shown while the card is dragged left. */
    public void setLeftImage(int imageId) {
        leftImageId = imageId;
    }

    /** Id of the view in each card shown while the card is dragged right. */
    public void setRightImage(int imageId) {
        rightImageId = imageId;
    }

    private void buildDeck() {
        removeAllViews();
        deck.clear();
        // Makes a view for every adapter item at once. The library lays out only a few cards at a
        // time, set by max_visible.
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, this);
            if (view != null) {
                deck.add(new CardContainer(this, view, adapter.getItemId(i)));
            }
        }
        // Added last to first, so the first card lies on top.
        for (int i = deck.size() - 1; i >= 0; i--) {
            addView(deck.get(i).view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** A drag of the top card ended past the threshold. */
    public void onCardSwipedRight(CardContainer card) {
        card.swipeListener.animateOut(card.swipeDuration);
        deck.remove(card);
        if (callback != null) {
            callback.cardSwipedRight(card.id);
        }
    }

    /** Shows the left or right marker of a card by how far it is dragged. */
    public void showMarkers(View card, float dx) {
        View left = leftImageId == 0 ? null : card.findViewById(leftImageId);
        View right = rightImageId == 0 ? null : card.findViewById(rightImageId);
        float alpha = Math.min(1f, Math.abs(dx) / Math.max(1, getWidth() / 3f));
        if (left != null) {
            left.setAlpha(dx < 0 ? alpha : 0f);
        }
        if (right != null) {
            right.setAlpha(dx > 0 ? alpha : 0f);
        }
    }
}
