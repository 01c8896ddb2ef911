// Stand-in for SwipeDeck's card container (com.daprlabs.aaron.swipedeck), which no registry serves:
// one card of the deck, dragged horizontally while draggable, released past a third of the deck's
// width to the right to leave the deck.
package com.daprlabs.aaron.swipedeck;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class CardContainer implements View.OnTouchListener {
    public final SwipeDeck deck;
    public final View view;
    public final long id;
    public int swipeDuration = 300;
    public boolean draggable = true;
    public final SwipeListener swipeListener = new SwipeListener();

    private float downX;
    private boolean dragging;

    public CardContainer(SwipeDeck deck, View view, long id) {
        this.deck = deck;
        this.view = view;
        this.id = id;
        view.setOnTouchListener(this);
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    /** Moves the card out of the deck to the right. */
    public class SwipeListener {
        public void animateOut(int duration) {
            view.animate().translationX(deck.getWidth() + view.getWidth()).setDuration(duration)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup parent = (ViewGroup) view.getParent();
                            if (parent != null) {
                                parent.removeView(view);
                            }
                        }
                    }).start();
        }
    }

    /** A tap passes through to the card; a horizontal drag moves it. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!draggable || deck.deck.isEmpty() || deck.deck.get(0) != this) {
            return false;
        }
        float dx = event.getRawX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    v.setPressed(false);
                    v.cancelLongPress();
                }
                if (dragging) {
                    v.setTranslationX(dx);
                    deck.showMarkers(v, dx);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                v.setPressed(false);
                // Only a release to the right leaves the deck, and a card dragged far to the left
                // springs back. The library also swipes cards out to the left.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && dx > deck.getWidth() / 3f) {
                    deck.onCardSwipedRight(this);
                } else {
                    v.animate().translationX(0).setDuration(swipeDuration).start();
                    deck.showMarkers(v, 0);
                }
                return true;
            default:
                return dragging;
        }
    }
}
