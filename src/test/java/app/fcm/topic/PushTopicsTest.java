/*
 * Checks the Firebase Messaging topics subscribed during the Robolectric app start: always the
 * default topic, and exactly one of normal or vip depending on the user's kind.
 */
package app.fcm.topic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;

/** The push topics the app subscribes at its start: the default one, and "normal" or "vip". */
@RunWith(RobolectricTestRunner.class)
public class PushTopicsTest {

    @Test
    public void theAppStartSubscribesTheDefaultTopicAndTheUsersKind() {
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        assertTrue(messaging.topics.contains("android_default"));
        // A fresh install is not VIP, so normal must be subscribed and vip must not.
        assertFalse(App.isVip());
        assertTrue(messaging.topics.contains("normal"));
        assertFalse(messaging.topics.contains("vip"));
    }
}
