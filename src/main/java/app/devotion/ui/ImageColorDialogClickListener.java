/*
 * Click handler that opens an AmbilWarna colour picker. Choosing OK stores the picked colour in
 * selectedColor, then refreshes the text style and the preview.
 */
package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.BibleImageActivity;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ImageColorDialogClickListener implements View.OnClickListener {
    public final BibleImageActivity activity;

    public ImageColorDialogClickListener(BibleImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the colour picker seeded with the activity's current selectedColor and shows its dialog at once.
        new AmbilWarnaDialog(activity, activity.selectedColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            // Cancelling leaves selectedColor and the preview unchanged.
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // selectedColor is set before updateTextStyle and updatePreview, so both of them
                // read the new colour.
                activity.selectedColor = color;
                activity.updateTextStyle();
                activity.updatePreview();
            }
        }).getDialog().show();
    }


}
