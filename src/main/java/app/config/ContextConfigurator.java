/*
 * Sets the locale from the stored language preference, both as the process default and on the
 * given context's resources. It should run before strings are loaded from that context.
 */
package app.config;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import app.prefs.AppPrefs;
import io.pritador.daily_devotion.R;

/**
 * Applies the language the user chose in the settings to a context's resources.
 */
public class ContextConfigurator {
    public static void apply(Context context) {
        String language = AppPrefs.getStringPref(R.string.tg, R.string.tm);
        Locale locale = Locale.forLanguageTag(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // A copy is changed, not the live Configuration object.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
