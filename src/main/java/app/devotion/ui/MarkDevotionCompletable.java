/*
 * Completable source that marks one devotion in the repository by its id, parsed from the string
 * form, and then completes. A non-numeric id throws NumberFormatException before completion is
 * signalled.
 */
package app.devotion.ui;

import app.settings.util.DevotionHelper;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public final class MarkDevotionCompletable implements CompletableOnSubscribe {

    public final String devotionId;

    public MarkDevotionCompletable(String devotionId) {

        this.devotionId = devotionId;
    }

    @Override
    public final void subscribe(CompletableEmitter emitter) {
        DevotionHelper.getRepository().markDevotion(Integer.parseInt(devotionId), true);
        emitter.onComplete();
    }
}
