/*
 * Receives Firebase Cloud Messaging callbacks but only hands each message and new token to the
 * base service.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.firebase.message;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FcmInstanceIDService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

    }
}
