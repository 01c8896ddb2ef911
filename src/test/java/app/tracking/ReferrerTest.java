/*
 * Checks that a referrer handed to the tracker is kept in its own storage, so a new tracker built
 * after the attribution preferences were wiped still recovers the source and the click id.
 */
package app.tracking;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.tracking.referrer.ReferrerTracker;

/** The install referrer is kept, and a later start attributes the install from it. */
@RunWith(RobolectricTestRunner.class)
public class ReferrerTest {

    @Test
    public void aKeptReferrerAttributesTheInstallAtTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        ReferrerTracker.getInstance().handleReferrerString(app, "utm_source=google&utm_medium=cpc&gclid=abc");
        // the attribution itself was not stored (the app stopped before): the next start reads the kept referrer
        app.getSharedPreferences("user_attribution", Context.MODE_PRIVATE).edit().clear().commit();
        // A new instance rather than getInstance, so the constructor has to read back what was
        // kept.
        ReferrerTracker next = new ReferrerTracker(app);
        assertEquals("adwad", next.getUtmSource());
        // The click id is read from the new tracker's own preferences, not from the cleared
        // attribution file.
        assertEquals("abc", next.prefs.getString("gclid", null));
    }
}
