/*
 * Drives the settings screen, the about screen it opens and the reader's font sheet under
 * Robolectric by clicking real views and checking stored preferences, started intents and shown
 * text. Robolectric does not launch the activities that get started, so each test builds the next
 * screen itself from the intent it captured. Static DevotionHelper fields and the default locale
 * outlive a single test, so setUp and tearDown reset them and no test depends on the order the
 * tests run in.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import app.prefs.AppPrefs;
import app.settings.util.DevotionHelper;
import io.pritador.daily_devotion.R;
import reader.launch.core.ReaderIntents;
import shared.bible.ari.AriEncoder;

/** The settings screen and what it opens, and the reader's font sheet. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Default locale saved before each test, because the language test changes it with
     * Locale.setDefault.
     */
    private Locale locale;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        // These static fields would otherwise carry one test's devotion state into the next.
        DevotionHelper.repository = null;
        DevotionHelper.currentSource = null;
        DevotionHelper.currentName = null;
    }

    @After
    public void tearDown() {
        // Runs after a failed assertion too, so a Spanish default never leaks into later tests.
        Locale.setDefault(locale);
    }

    @Test
    public void aChosenLanguageIsStoredAndTheSettingsRestartInIt() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("English", ((TextView) settings.findViewById(R.id.h1)).getText().toString());

        settings.findViewById(R.id.jy).performClick();
        ListView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).listView;
        // Clicks position 1, the second list entry, which the assertions below expect to be
        // Spanish ("es").
        items.performItemClick(items.getChildAt(1), 1, 1);

        assertEquals("es", AppPrefs.getString(settings.getString(R.string.tg)));
        // Picking a language finishes this activity and starts a new one of the same class, so the
        // screen is rebuilt rather than updated in place.
        assertTrue(settings.isFinishing());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), restart.getComponent().getClassName());
        SettingsActivity restarted = Robolectric.buildActivity(SettingsActivity.class, restart).setup().get();
        assertEquals("es", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Español", ((TextView) restarted.findViewById(R.id.h1)).getText().toString());
        assertEquals("Configuración", restarted.getTitle().toString());

        // a screen opened next is in it
        NewReadingActivity reader = Robolectric.buildActivity(NewReadingActivity.class, ReaderIntents.createIntent()).setup().get();
        assertEquals("Siguiente", ((TextView) reader.findViewById(R.id.reader_next)).getText().toString());

        // and so is the next start, which begins in the device's language
        Application app = RuntimeEnvironment.getApplication();
        Locale.setDefault(Locale.ENGLISH);
        Configuration english = new Configuration(app.getResources().getConfiguration());
        english.setLocale(Locale.ENGLISH);
        app.getResources().updateConfiguration(english, app.getResources().getDisplayMetrics());
        app.onCreate();
        // Reading through the application context shows that onCreate applied the stored language
        // to application resources, not only to activities.
        assertEquals("Configuración", app.getString(R.string.n1));
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Configuración", again.getTitle().toString());
    }

    @Test
    public void theAboutRowOpensAboutWhoseLinksOpenTheirPages() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.ap).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), open.getComponent().getClassName());

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, open).setup().get();
        // The version label is read straight from the activity's field after setup.
        assertEquals("Version 1.0", about.versionText.getText().toString());
        Spanned links = (Spanned) about.linksText.getText();
        // The links text must hold exactly two clickable spans, in order: privacy first, then
        // terms.
        ClickableSpan[] spans = links.getSpans(0, links.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        // Calling onClick on a span acts as a tap; each must start an ACTION_VIEW intent for its
        // page.
        spans[0].onClick(about.linksText);
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://app-site.example/privacy_joy_pray.html", privacy.getDataString());
        spans[1].onClick(about.linksText);
        assertEquals("https://app-site.example/terms_joy_pray.html", shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void theReadersFontSheetChangesTheTextSize() {
        NewReadingActivity reader = Robolectric.buildActivity(NewReadingActivity.class,
                ReaderIntents.createIntent(AriEncoder.encode(42, 3, 16))).setup().get();
        TextView text = reader.chapterView.textView;
        float before = text.getTextSize();

        reader.findViewById(R.id.reader_font).performClick();
        // The sheet's own flag and the reader settings must agree that it is showing.
        assertTrue(reader.fontSheet.sheetShown);
        assertTrue(reader.readerSettings.isSheetShowing());
        SeekBar size = reader.fontSheet.sizeSeekBar;
        // a drag to 24 (progress 44) and the finger lifted
        size.setProgress(44);
        // setProgress does not simulate a touch, so the stop-tracking callback is called by hand;
        // idling the main looper then runs any work the listener posted.
        reader.fontSheet.fontSizeListener.onStopTrackingTouch(size);
        shadowOf(Looper.getMainLooper()).idle();

        // getTextSize returns pixels, so 24 dip is converted with the screen's display metrics
        // before the comparison within 0.01.
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, reader.getResources().getDisplayMetrics());
        assertEquals(expected, reader.chapterView.textView.getTextSize(), 0.01f);
        // Without this, a default size that already equals 24 dip would let the check above pass
        // with no change.
        assertNotEquals(before, expected, 0.01f);
        // The label shows the float, so it reads "24.0" rather than "24".
        assertEquals("24.0", reader.fontSheet.sizeLabel.getText().toString());
    }
}
