/*
 * Applies a book picked from the dialog by storing its index and Book, signalling loaded and
 * refreshing the header labels.
 */
package app.bible.ui.reader;

import android.content.DialogInterface;

public class BookDialogListener implements DialogInterface.OnClickListener {

    public final ReaderPresenter presenter;

    public BookDialogListener(ReaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        presenter.bookIndex = which;
        // which indexes the same book list the dialog was built from.
        presenter.book = presenter.translation.getBooks().get(which);
        presenter.loaded.onNext(true);
        ReaderPresenter.updateHeader(presenter);
    }
}
