/*
 * Click handler that resets the image text colour to black and refreshes the style and preview,
 * but only while the activity's colorToggle is not selected.
 */
package app.devotion.ui;

import android.graphics.Color;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.BibleImageActivity;

public class ImageBackgroundClickListener implements View.OnClickListener {
    public final BibleImageActivity activity;

    public ImageBackgroundClickListener(BibleImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // While the toggle is selected the click does nothing, and selectedColor keeps its value.
        if (!activity.colorToggle.isSelected()) {
            activity.selectedColor = Color.BLACK;
            activity.updateTextStyle();
            activity.updatePreview();
        }

    }
}
