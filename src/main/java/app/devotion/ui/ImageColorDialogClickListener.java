package app.devotion.ui;

import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.BibleImageActivity;

import q.d.f_2;

public class ImageColorDialogClickListener implements View.OnClickListener {
    public final BibleImageActivity activity;

    public ImageColorDialogClickListener(BibleImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens f_2 seeded with the activity's current selectedColor and shows its dialog at once.
        new f_2(activity, activity.selectedColor, new f_2.a() {
        }).a.show();
    }


}
