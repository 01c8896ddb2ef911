/*
 * Builds a title-less Dialog around a FrameLayout and gives its window a transparent background,
 * so only the views that callers add are visible.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * A dialog whose content goes into container. setSize shows it at the given size.
 */
public class PopupDialog {
    public final Dialog dialog;
    public final FrameLayout container;
    public final int screenWidth;

    public PopupDialog(Context context) {
        dialog = new Dialog(context);
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new FrameLayout(context);
        dialog.setContentView(container);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public void setSize(int width, int height) {
        // The dialog is shown before it is sized, so every call shows it and then applies the
        // width and height to its window.
        dialog.show();
        dialog.getWindow().setLayout(width, height);
    }
}
