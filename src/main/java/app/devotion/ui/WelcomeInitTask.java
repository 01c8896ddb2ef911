/*
 * Imports prayers once at startup, then hands off to the welcome screen. In the background it
 * imports three prayer XML resources into the prayer store, each guarded by its own boolean
 * preference. Afterwards, on the main thread, it marks the activity ready and tries to show the
 * app-open ad.
 */
package app.devotion.ui;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.WelcomeActivity;

import com.fw.basemodules.utils.OmAsyncTask;

import app.prefs.AppPrefs;
import app.storage.db.BibleDbHelper;

import io.pritador.daily_devotion.R;

import yuku.afw.App;

public class WelcomeInitTask extends OmAsyncTask<Void, Void, Void> {

    public final WelcomeActivity activity;

    public WelcomeInitTask(WelcomeActivity activity) {

        this.activity = activity;

    }

    @Override
    public Void doInBackground(Void... params) {
        // Locking on WelcomeActivity.class makes concurrent runs import one after another. A
        // second run sees the flags the first one set and does not import twice.
        synchronized (WelcomeActivity.class) {

            // Import prayers from XML
            BibleDbHelper.getPrayerDao();
            // Each flag is set only when its import succeeds, so a failed import is retried on the
            // next run while finished ones are skipped.
            if (!AppPrefs.getBoolean(App.context.getString(R.string.tr), false)) {
                boolean success = BibleDbHelper.getPrayerDao().importFromXml(App.context, R.xml.e);
                if (success) {
                    BibleDbHelper.getPrayerDao();
                    AppPrefs.setBoolean(App.context.getString(R.string.tr), true);
                }
            }

            BibleDbHelper.getPrayerDao();
            if (!AppPrefs.getBoolean(App.context.getString(R.string.ts), false)) {
                boolean success = BibleDbHelper.getPrayerDao().importFromXml(App.context, R.xml.f);
                if (success) {
                    BibleDbHelper.getPrayerDao();
                    AppPrefs.setBoolean(App.context.getString(R.string.ts), true);
                }
            }

            BibleDbHelper.getPrayerDao();
            if (!AppPrefs.getBoolean(App.context.getString(R.string.tt), false)) {
                boolean success = BibleDbHelper.getPrayerDao().importFromXml(App.context, R.xml.g);
                if (success) {
                    BibleDbHelper.getPrayerDao();
                    AppPrefs.setBoolean(App.context.getString(R.string.tt), true);
                }
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        // The flag is set before tryShowAppOpenAd so that call sees initialization as done.
        activity.ready = true;
        activity.tryShowAppOpenAd();

    }
}
