/*
 * Builds the settings screen: it inflates the layout, sets up the toolbar with an up arrow, shows
 * the current language label and gives each settings row its click listener. The language label is
 * found by looking up the stored preference value in one string array and showing the entry at the
 * same index in a parallel array. The static padding helper reads its preference through the
 * application context, so it does not need an activity instance.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;

import app.devotion.ui.OpenAboutUsListener;
import app.devotion.ui.SettingsInfoBarClickListener;
import app.devotion.ui.SettingsLanguageClickListener;
import app.devotion.ui.SettingsReminderClickListener;
import app.devotion.ui.SettingsShareClickListener;
import app.prefs.AppPrefs;

import io.pritador.daily_devotion.R;

import java.util.Arrays;

import yuku.afw.App;

public class SettingsActivity extends BaseActivity {
    /**
     * Fallback index into displayLabels for when the stored language is not found or reading it
     * fails, so that array needs at least one entry.
     */
    public static final int defaultIndex = 0;
    public LinearLayout languageRow;
    public View infoBarRow, reminderRow;
    public LinearLayout shareRow,aboutRow;
    public TextView summaryText;
    /**
     * Parallel arrays: storedValues[i] is a preference value and displayLabels[i] is its label, so
     * they must keep the same order.
     */
    public String[] displayLabels, storedValues;

    /**
     * When the preference (with its resource default) is true, top, bottom and sides get three
     * separate offsets; otherwise one offset is applied to all four sides.
     */
    public static void setPaddingBasedOnPreferences(View view) {
        Resources r = App.context.getResources();
        boolean ds = AppPrefs.getBoolean(r.getString(R.string.uz), r.getBoolean(R.bool.u));
        if (ds) {
            int top = r.getDimensionPixelOffset(R.dimen.pn);
            int bottom = r.getDimensionPixelOffset(R.dimen.pi);
            int side = r.getDimensionPixelOffset(R.dimen.pm);
            view.setPadding(side, top, side, bottom);
        } else {
            int padding = r.getDimensionPixelOffset(R.dimen.pl);
            view.setPadding(padding, padding, padding, padding);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bb);
        View parentView = findViewById(R.id.gq);
        parentView.setBackgroundColor(getResources().getColor(R.color.sk));

        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        ActionBar ab = getSupportActionBar();
        setTitle(getString(R.string.n1));
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.fi);

        displayLabels = getResources().getStringArray(R.array.r);
        storedValues = getResources().getStringArray(R.array.s);


        languageRow = (LinearLayout) findViewById(R.id.jy);
        summaryText = (TextView) findViewById(R.id.h1);
        try {
            String lang = AppPrefs.getStringPref(R.string.tg, R.string.tm);
            // indexOf compares with equals, so a value such as storedValues[2] shows
            // displayLabels[2], and a value absent from the array gives -1.
            int index = Arrays.asList(storedValues).indexOf(lang);
            if (index >= 0) {
                summaryText.setText(displayLabels[index]);
            } else {
                summaryText.setText(displayLabels[defaultIndex]);
            }
        } catch (Exception ex) {
            // Any exception while reading or matching the preference still leaves the first label
            // showing.
            summaryText.setText(displayLabels[defaultIndex]);
        }

        // Each listener receives this activity, and the public fields above are already assigned
        // before any click can arrive.
        languageRow.setOnClickListener(new SettingsLanguageClickListener(this));

        infoBarRow = findViewById(R.id.m6);
        infoBarRow.setOnClickListener(new SettingsInfoBarClickListener(this));

        reminderRow = findViewById(R.id.h5);
        reminderRow.setOnClickListener(new SettingsReminderClickListener(this));

        shareRow=findViewById(R.id.yl);
        aboutRow=findViewById(R.id.ap);

        shareRow.setOnClickListener(new SettingsShareClickListener(this));
        aboutRow.setOnClickListener(new OpenAboutUsListener(this));
    }
}
