/*
 * When the translation label is tapped, offers BibleVersions.versionNames as a list unless a load
 * is running, and passes the chosen position to a TranslationDialogListener.
 */
package app.bible.ui.reader;

import android.view.View;

import app.translation.BibleVersions;

import io.pritador.daily_devotion.R;

public final class TranslationClickListener implements View.OnClickListener {

    public final ReaderView view;

    public TranslationClickListener(ReaderView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        ReaderPresenter presenter = view.presenter;
        synchronized (presenter) {
            if (!presenter.loading.getValue()) {
                // Names and codes are parallel arrays, so a dialog position picks the code at the
                // same index.
                final String[] versionNames = BibleVersions.versionNames;
                final String[] versionCodes = BibleVersions.versionCodes;
                presenter.view.showListDialog(R.string.z1, versionNames, new TranslationDialogListener(presenter, versionCodes));
            }
        }
    }
}
