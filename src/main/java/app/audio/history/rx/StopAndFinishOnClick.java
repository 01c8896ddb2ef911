/*
 * Dialog click listener that stops playback through the playback controller and then finishes the
 * activity, whichever button was pressed.
 */
package app.audio.history.rx;

import android.content.DialogInterface;

public final class StopAndFinishOnClick
implements DialogInterface.OnClickListener {
    public final AudioPlayPresenter screen;

    public StopAndFinishOnClick(AudioPlayPresenter audioPlayPresenter) {
        this.screen = audioPlayPresenter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        this.screen.playbackController.onStop();
        this.screen.activity.finish();
    }
}
