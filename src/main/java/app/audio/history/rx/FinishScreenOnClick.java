/*
 * Dialog click listener that finishes the presenter's activity. The button index is ignored, so
 * any button closes the screen.
 */
package app.audio.history.rx;

import android.content.DialogInterface;

public final class FinishScreenOnClick
implements DialogInterface.OnClickListener {
    public final AudioPlayPresenter screen;

    public FinishScreenOnClick(AudioPlayPresenter audioPlayPresenter) {
        this.screen = audioPlayPresenter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        this.screen.activity.finish();
    }
}
