/*
 * Builds a bottom sheet for reading settings: font face, text size and day or night mode. The
 * constructor inflates the sheet view and wires up the font list adapter, the size seek bar and
 * the two mode buttons. It then calls refreshSettings to load the stored preferences into those
 * widgets. Each user change writes a preference, re-syncs the widgets or the label, and asks the
 * host, cast to ThemeApplier, to reapply the theme. show attaches the view to the
 * BottomSheetLayout once and registers a dismissal listener that removes itself.
 */
package app.highlight.action;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.devotion.feed.FontListAdapter;
import app.devotion.ui.ThemeApplier;
import app.prefs.AppPrefs;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.storage.Prefkey;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.OnSheetDismissedListener;

import io.pritador.daily_devotion.R;

import java.util.Locale;

import yuku.afw.App;

public class FontSheet {

    public final Activity activity;
    public final BottomSheetLayout sheet;
    /**
     * Set to true by show and reset only in the dismissal listener, so repeated show calls do
     * nothing while it is set.
     */
    public boolean sheetShown = false;
    public final View sheetView;
    public final FontSheetHost host;

    public TextView sizeLabel;
    public SeekBar sizeSeekBar;
    public RecyclerView fontList;
    public ImageButton dayButton;
    public ImageButton nightButton;

    public FontListAdapter fontAdapter;

    public FontSheet(Activity activity, BottomSheetLayout sheet, FontSheetHost host) {
        this.activity = activity;
        this.sheet = sheet;
        this.host = host;

        sheetView = activity.getLayoutInflater().inflate(R.layout.bq, sheet, false);
        // Consuming every touch keeps taps on empty parts of the sheet from reaching the views
        // beneath it.
        sheetView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        sizeLabel = (TextView) sheetView.findViewById(R.id.n0);

        sizeSeekBar = (SeekBar) sheetView.findViewById(R.id.xd);
        sizeSeekBar.setOnSeekBarChangeListener(fontSizeListener);

        fontList = (RecyclerView) sheetView.findViewById(R.id.fm);
        // Picking a font saves its name, re-syncs the widgets and reapplies the theme; host must
        // also be a ThemeApplier or the cast throws ClassCastException.
        fontAdapter = new FontListAdapter(activity, new FontListAdapter.FontSelectListener() {
            @Override
            public void onFontSelected(String fontName) {
                AppPrefs.putString(Prefkey.jenisHuruf.toString(), fontName);
                FontSheet.this.refreshSettings();
                ((ThemeApplier) host).applyTheme();
            }
        });
        fontList.setAdapter(fontAdapter);

        dayButton = (ImageButton) sheetView.findViewById(R.id.hi);
        nightButton = (ImageButton) sheetView.findViewById(R.id.sq);
        dayButton.setOnClickListener(dayModeListener);
        nightButton.setOnClickListener(nightModeListener);
        // Must run after every widget and the adapter are assigned, because it writes to all of
        // them.
        refreshSettings();
    }

    public void updateSizeLabel(float size) {
        // Locale.US keeps a dot as the decimal separator on any device locale, so a size of 8
        // shows as 8.0.
        sizeLabel.setText(String.format(Locale.US, "%.1f", size));
    }

    public void refreshSettings() {
        // A negative result leaves the list's scroll position and selected row as they are.
        int fontPosition = fontAdapter.indexOf(
                AppPrefs.getPreferences().getString(Prefkey.jenisHuruf.toString(), null));
        if (fontPosition >= 0) {
            fontList.scrollToPosition(fontPosition);
            fontAdapter.selectedPosition = fontPosition;
            fontAdapter.notifyDataSetChanged();
        }

        int defaultFontSize = App.context.getResources().getInteger(R.integer.a6);
        float size = AppPrefs.getFloat(Prefkey.ukuranHuruf2, defaultFontSize);
        // Inverse of the listener's progress * 0.5 + 2 mapping: a size of 14 gives progress 24,
        // and 14.5 gives 25.
        sizeSeekBar.setProgress((int) ((size - 2) * 2));
        updateSizeLabel(size);

        boolean isNight = AppPrefs.getBoolean(Prefkey.is_night_mode, false);
        // Exactly one of the two mode buttons ends up selected.
        nightButton.setSelected(isNight);
        dayButton.setSelected(!isNight);
    }

    public SeekBar.OnSeekBarChangeListener fontSizeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // each progress step is 0.5 starting at 2; sizes below 8 are raised to 8
            float size = progress * 0.5f + 2.0f;
            // Progress 12 maps to size 8. Setting it re-enters this callback with 12, which passes
            // the check, so the callback does not loop.
            if (size < 8.f){
                seekBar.setProgress(12);
                size = 8.f;
            }
            updateSizeLabel(size);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The size is saved only when the drag ends; while the user drags, only the label
            // changes.
            float size = seekBar.getProgress() * 0.5f + 2.0f;
            AppPrefs.edit(AppPrefs.getPreferences()).putFloat(Prefkey.ukuranHuruf2.toString(), size);
            AppPrefs.commit();
            updateSizeLabel(size);
            ((ThemeApplier) host).applyTheme();
        }
    };

    public View.OnClickListener dayModeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing happens when day mode is already shown or already stored. Otherwise the flag
            // is cleared, and refreshSettings moves the selection to the day button.
            if (dayButton.isSelected()) {
                return;
            }

            if (!AppPrefs.getBoolean(Prefkey.is_night_mode, false)) {
                return;
            }

            AppPrefs.setBoolean(Prefkey.is_night_mode.toString(), false);
            refreshSettings();
            ((ThemeApplier) host).applyTheme();
        }
    };

    public View.OnClickListener nightModeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Mirrors the day listener: it returns early when night mode is already shown or
            // already stored.
            if (nightButton.isSelected()) {
                return;
            }

            if (AppPrefs.getBoolean(Prefkey.is_night_mode, false)) {
                return;
            }

            AppPrefs.setBoolean(Prefkey.is_night_mode.toString(), true);
            refreshSettings();
            ((ThemeApplier) host).applyTheme();
        }
    };


    public void show() {
        if (sheetShown) {
            return;
        }

        sheet.setIgnoreTouchEventAndBackKeyEvent(false);
        sheet.setPeekSheetTranslation(activity.getResources().getDimensionPixelSize(R.dimen.ej));
        sheet.showWithSheetView(sheetView, null);

        final OnSheetDismissedListener listener = new OnSheetDismissedListener() {
            @Override
            public void onDismissed(BottomSheetLayout bottomSheetLayout) {
                // close the activity's font sheet if it is still marked as shown
                FontSheet fontSheet = ((ThemeApplier) host).activity.fontSheet;
                if (fontSheet.sheetShown) {
                    fontSheet.sheet.dismissSheet();
                    fontSheet.sheetShown = false;
                }
                // Because the listener removes itself, each show leaves at most one registered.
                sheet.removeOnSheetDismissedListener(this);
            }
        };
        sheet.addOnSheetDismissedListener(listener);
        sheetShown = true;
    }

    /**
     * Declares no methods; the code casts the host to ThemeApplier to call applyTheme and to reach
     * its activity's fontSheet.
     */
    public interface FontSheetHost {
    }
}
