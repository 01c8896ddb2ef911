/*
 * Shows the copy text of the translation's default audio in a dialog when the info button is
 * tapped. It does nothing while a load is running or when the translation has no audio list.
 */
package app.bible.ui.reader;

import android.text.Html;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.audio.bible.Audio;

import androidx.appcompat.app.AlertDialog;

import io.pritador.daily_devotion.R;

public final class InfoClickListener implements View.OnClickListener {

    public final ReaderView view;

    public InfoClickListener(ReaderView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        ReaderPresenter presenter = view.presenter;
        synchronized (presenter) {
            if (!presenter.loading.getValue()
                    && presenter.translation != null
                    && presenter.translation.getAudios() != null) {
                // Stays empty if no audio is marked default, so the dialog then shows a blank
                // message.
                String copy = "";
                for (Audio audio : presenter.translation.getAudios()) {
                    if (audio.isDefault()) {
                        copy = audio.getCopyText();
                        break;
                    }
                }
                ReaderView readerView = presenter.view;
                // fromHtml parses the text as HTML, and toString keeps only its plain characters.
                String message = Html.fromHtml(copy).toString();
                AlertDialog.Builder builder = new AlertDialog.Builder(readerView.activity);
                builder.setMessage(message);
                // A null listener means the button only dismisses the dialog.
                builder.setPositiveButton(R.string.qj, null);
                builder.show();
            }
        }
    }
}
