package app.devotion.ui;

import app.settings.util.DevotionHelper;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.DevotionAllListActivity;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

/**
 * On subscribe, sets the mark for the given devotion id to true, on whatever thread the
 * subscription runs.
 */
public final class MarkDevotionCompletable implements CompletableOnSubscribe {

    public final String devotionId;

    public MarkDevotionCompletable(String devotionId) {

        this.devotionId = devotionId;
    }

    @Override
    public final void subscribe(CompletableEmitter emitter) {
        String devotionId = this.devotionId;
        int requestCode = DevotionAllListActivity.REQUEST_CODE;
        DevotionHelper.getRepository().markDevotion(Integer.parseInt(devotionId), true);
        emitter.onComplete();
    }
}
