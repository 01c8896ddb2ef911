/*
 * Turns a pick in the translation list into a load of that translation.
 */
package app.bible.ui.reader;

import android.content.DialogInterface;

import app.translation.BibleVersions;

public class TranslationDialogListener implements DialogInterface.OnClickListener {

    public final ReaderPresenter presenter;

    public TranslationDialogListener(ReaderPresenter presenter, String[] versionCodes) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes the shown names and is used against the parallel versionCodes; 0 opens the
        // new translation at its first book.
        presenter.loadTranslation(BibleVersions.versionCodes[which], 0);
    }
}
