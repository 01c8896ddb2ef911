/*
 * A Runnable that finishes the DeckCallback's activity when run, unless that activity's
 * shouldStayOpen() returns true.
 */
package app.remind;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.RecommendSwipDeckActivity;

public class DeferredFinish implements Runnable {

    public final RecommendSwipDeckActivity.DeckCallback owner;

    public DeferredFinish(RecommendSwipDeckActivity.DeckCallback o) {
        owner = o;
    }

    @Override public void run() {
        if (!owner.activity.shouldStayOpen()) {
            owner.activity.finish();
        }
    }
}
