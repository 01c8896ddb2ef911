/*
 * Finds the reader's header widgets (translation label, book label and info button) in the
 * container and gives each a click listener that reaches the presenter through this view.
 * showListDialog builds the list dialog that both the translation and the book pickers use.
 */
package app.bible.ui.reader;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import io.pritador.daily_devotion.R;

public class ReaderView {

    public Activity activity;

    public ReaderPresenter presenter;

    public ViewGroup container;

    public TextView translationView;

    public TextView bookView;

    public View infoButton;

    public ReaderView(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;

        translationView = (TextView) container.findViewById(R.id.a2i);
        bookView = (TextView) container.findViewById(R.id.ei);
        infoButton = container.findViewById(R.id.h0);

        // The listeners read presenter on each click, so it can be assigned after construction, as
        // ReaderPresenter's constructor does.
        translationView.setOnClickListener(new TranslationClickListener(this));
        bookView.setOnClickListener(new BookClickListener(this));
        infoButton.setOnClickListener(new InfoClickListener(this));
    }

    public void showListDialog(int titleId, String[] items, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(titleId);
        builder.setItems(items, listener);
        // Cancelable, with a negative button whose listener is null, so the list closes without
        // calling listener.
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.co, null);
        builder.create().show();
    }
}
