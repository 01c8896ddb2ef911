/*
 * Opens a book picker when the book label is tapped, listing the current translation's book names
 * in order and handing the chosen position to a BookDialogListener.
 */
package app.bible.ui.reader;

import android.view.View;

import io.pritador.daily_devotion.R;

public final class BookClickListener implements View.OnClickListener {

    public final ReaderView view;

    public BookClickListener(ReaderView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        ReaderPresenter presenter = view.presenter;
        // Holds the same monitor that loadTranslation and updateHeader use while it checks the
        // loading flag and reads the book list.
        synchronized (presenter) {
            if (!presenter.loading.getValue() && presenter.translation != null) {
                // Array positions match list indices, so the dialog's position is the book's
                // index.
                String[] bookNames = new String[presenter.translation.getBooks().size()];
                for (int i = 0; i < presenter.translation.getBooks().size(); i++) {
                    bookNames[i] = presenter.translation.getBooks().get(i).getName();
                }
                presenter.view.showListDialog(R.string.yz, bookNames, new BookDialogListener(presenter));
            }
        }
    }
}
