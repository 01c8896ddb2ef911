/*
 * Hands FcmMessagingService the raw intent Firebase would deliver, with notification fields under
 * gcm.n.* keys and data under cm_* keys, then inspects what was posted through
 * NotificationManager. The first test checks the title, the channel and that the tap intent
 * targets WelcomeActivity and carries the cm_* extras. The second shows that a later push under
 * the same id replaces both the text and the tap target.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.firebase.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push message as Firebase delivers it to the app's messaging service; the notification opens
 * WelcomeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void aPushWithATitleShowsNotification201CarryingItsExtras() {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "/topics/android_default")
                .putExtra("gcm.n.title", "A new verse")
                .putExtra("gcm.n.body", "Read today's verse")
                .putExtra("cm_action", "daily_verse")
                .putExtra("cm_date", "20240225");
        // create() followed by startCommand delivers the intent the way the system starts the
        // service for an incoming message.
        Robolectric.buildService(FcmMessagingService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(201);
        assertEquals("A new verse", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("selected_devotion_high", notification.getChannelId());
        // getSavedIntent recovers the intent inside the PendingIntent so its target and extras can
        // be checked.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.WelcomeActivity",
                open.getComponent().getClassName());
        assertEquals("daily_verse", open.getStringExtra("cm_action"));
        assertEquals("20240225", open.getStringExtra("cm_date"));
        // Only the data extras reach the tap intent; the notification title does not.
        assertNull(open.getStringExtra("gcm.n.title"));
    }

    @Test
    public void aLaterPushsTapOpensItsOwnMessage() {
        Intent verse = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("gcm.n.title", "Grace")
                .putExtra("cm_action", "daily_verse").putExtra("cm_id", "111");
        Intent devotion = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("gcm.n.title", "The Vine")
                .putExtra("cm_action", "devotion").putExtra("cm_id", "9");
        Robolectric.buildService(FcmMessagingService.class, verse).create().startCommand(0, 1);
        // Both pushes post under id 201, so the second replaces the first.
        Robolectric.buildService(FcmMessagingService.class, devotion).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(201);
        assertEquals("The Vine", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // If the tap still carried the first push's extras, these would read "daily_verse" and
        // "111"; they must match the later push.
        assertEquals("devotion", open.getStringExtra("cm_action"));
        assertEquals("9", open.getStringExtra("cm_id"));
    }
}
