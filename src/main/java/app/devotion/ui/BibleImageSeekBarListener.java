/*
 * Seek bar callback that copies the progress into the activity's sliderValue, then restyles the
 * text and redraws the preview. The start and stop tracking callbacks do nothing.
 */
package app.devotion.ui;

import android.widget.SeekBar;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.BibleImageActivity;

public class BibleImageSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final BibleImageActivity activity;

    public BibleImageSeekBarListener(BibleImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.sliderValue = progress;

        // Values below 5 are raised to 5. For example, progress 2 gives a sliderValue of 5, so the
        // style never sees a value under 5 even though the bar itself can go lower.
        if (progress < 5) {
            activity.sliderValue = 5;
        }

        activity.updateTextStyle();
        activity.updatePreview();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
