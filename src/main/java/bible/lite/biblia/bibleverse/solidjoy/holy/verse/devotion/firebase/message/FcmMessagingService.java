/*
 * Turns incoming Firebase messages that carry a notification payload into a silent local
 * notification that opens WelcomeActivity. Data-only messages are just logged. The data map is
 * copied into the launch intent's extras so the activity can read them. The channel is created
 * before building, and a fixed notification id means each new message replaces the previous one.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.firebase.message;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.WelcomeActivity;
import app.notify.NotificationHelper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.pritador.daily_devotion.R;

import java.util.Map;

public class FcmMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FcmNotification", "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("FcmNotification", "Message data payload: " + remoteMessage.getData());
        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("FcmNotification", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            String title = remoteMessage.getNotification().getTitle();
            String msg = remoteMessage.getNotification().getBody();
            Map<String, String> data = remoteMessage.getData();

            Intent notifyIntent = new Intent(this, WelcomeActivity.class);
            // CLEAR_TOP reuses an existing WelcomeActivity instance in the task instead of
            // stacking a new one on top of it.
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (data != null) {
               // Each data key becomes a string extra with the same name on the intent.
               for (String key : data.keySet()) {
                   notifyIntent.putExtra(key, data.get(key));
               }
            }
            // Every message uses request code 0, and FLAG_ONE_SHOT lets this intent be sent only
            // once; FLAG_UPDATE_CURRENT gives an untapped one this message's extras.
            PendingIntent notifyPendingIntent = PendingIntent.getActivity(this, 0, notifyIntent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // The channel must exist before a notification is posted to it on systems with
            // channels; the last argument is passed as true.
            NotificationHelper.ensureChannel(this,
                    "selected_devotion_high",
                    getResources().getString(R.string.wg),
                    true
            );
            NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(this, "selected_devotion_high");
            notifyBuilder.setSmallIcon(R.drawable.nf);
            notifyBuilder.setWhen(System.currentTimeMillis());
            notifyBuilder.setContentTitle(title);
            notifyBuilder.setContentText(msg);
            notifyBuilder.setAutoCancel(true);
            notifyBuilder.setContentIntent(notifyPendingIntent);
            // Silent mode, a one-element vibrate pattern of 0 and a null sound together keep the
            // notification from making sound or vibrating.
            notifyBuilder.setSilent(true);
            long[] vibratePattern = new long[]{0};
            notifyBuilder.setVibrate(vibratePattern);
            notifyBuilder.setSound(null);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            // Because every message uses id 201, a new message replaces the one still shown
            // instead of adding another.
            final int id = 201;
            Notification notification = notifyBuilder.build();
            notificationManager.notify(id, notification);
        }

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

    }
}
