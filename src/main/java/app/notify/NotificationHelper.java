/*
 * Builds the app's notifications and registers the Android 8.0+ notification channels they post
 * to. createChannel registers a quiet, low-importance "loading_tips" channel and returns its id.
 * Both builders call it first, so the channel exists before NotificationCompat.Builder targets it.
 * buildDevotionNotification shows a devotion's title and HTML content in a custom layout and opens
 * WelcomeActivity with the devotion attached. buildForegroundNotification shows fixed resource
 * strings and opens the same activity, while ensureChannel registers a caller-named channel only
 * if none exists under that id.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.widget.RemoteViews;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.WelcomeActivity;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.settings.util.DevotionHelper;

import io.pritador.daily_devotion.R;

public class NotificationHelper {

    /**
     * Always returns "loading_tips", even below API 26 or when both creation attempts throw, so
     * callers can pass it straight to NotificationCompat.Builder, which ignores channel ids on
     * older versions.
     */
    public static String createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = context.getResources().getString(R.string.kn);
            try {
                // The first attempt turns off badge, lights, vibration and sound, and hides the
                // channel on the lock screen, so the channel itself stays quiet.
                NotificationChannel channel = new NotificationChannel("loading_tips", name,
                        NotificationManager.IMPORTANCE_LOW);
                channel.setShowBadge(false);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0});
                channel.setSound(null, null);
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                NotificationManagerCompat.from(context).createNotificationChannel(channel);
            } catch (Throwable e) {
                e.printStackTrace();
                // If the configured channel could not be created, a bare channel under the same id
                // with IMPORTANCE_NONE is tried instead; a failure there is only logged.
                try {
                    NotificationChannel channel = new NotificationChannel("loading_tips", name,
                            NotificationManager.IMPORTANCE_NONE);
                    NotificationManagerCompat.from(context).createNotificationChannel(channel);
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }
        }
        return "loading_tips";
    }


    /**
     * Creates the channel only when getNotificationChannel returns null, so later calls leave an
     * existing channel's settings untouched. For example, badge=true gives IMPORTANCE_HIGH and
     * badge=false gives IMPORTANCE_DEFAULT, but only on the first registration. Any exception is
     * logged rather than thrown.
     */
    public static void ensureChannel(Context context, String channelId, String channelName, boolean badge) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // 消息渠道未注册
                NotificationManagerCompat manager = NotificationManagerCompat.from(context);
                if (null == manager.getNotificationChannel(channelId)) {
                    int channel_importance = badge
                            ? NotificationManager.IMPORTANCE_HIGH
                            : NotificationManager.IMPORTANCE_DEFAULT;
                    try {
                        NotificationChannel channel = new NotificationChannel(channelId, channelName, channel_importance);
                        channel.setShowBadge(true);
                        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                        NotificationManagerCompat.from(context).createNotificationChannel(channel);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 构建灵修推送通知
     */
    public static Notification buildDevotionNotification(Context context, DevotionBean devotionBean) {
        String channelId = createChannel(context); // 通知渠道
        Notification notification;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.drawable.nf);
        int defColor = ContextCompat.getColor(context, R.color.a5);
        builder.setColor(defColor);
        builder.setContentTitle(devotionBean.getTitle());
        builder.setContentText(devotionBean.getContent());
        // The silent flag, zero vibration pattern and null sound keep this notification quiet on
        // its own, on top of the quiet channel.
        builder.setSilent(true);
        builder.setVibrate(new long[]{0});
        builder.setSound(null);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setAutoCancel(true);

        // The custom layout replaces the standard content area; the title is set as plain text,
        // while the content is parsed as HTML so its markup renders, whereas setContentText above
        // receives the raw string.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.hl);
        remoteViews.setTextViewText(R.id.a24, devotionBean.getTitle());
        remoteViews.setTextViewText(R.id.a09, Html.fromHtml(devotionBean.getContent()));


        builder.setContent(remoteViews);

        // "from" marks where the launch came from. The devotion is serialized to bytes with
        // parcelToBytes so WelcomeActivity can rebuild it. FLAG_ACTIVITY_NEW_TASK is needed
        // because the start does not come from an activity.
        Intent i = new Intent(context, WelcomeActivity.class).
                putExtra("from", "persister")
                .putExtra("devotion_bean", DevotionHelper.CommonUtils.parcelToBytes(devotionBean))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and swaps in the newest
        // extras, so tapping an older devotion notification still showing delivers the latest
        // devotion bean.
        PendingIntent resultIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE); // 点击清除进入
        builder.setContentIntent(resultIntent);
        notification = builder.build();

        return notification;
    }


    /**
     * 构建前台通知
     */
    public static Notification buildForegroundNotification(Context context) {
        String channelId = createChannel(context); // 通知渠道
        Notification notification;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        builder.setSmallIcon(R.drawable.nf);
        int defColor = ContextCompat.getColor(context, R.color.a5);
        builder.setColor(defColor);

        builder.setAutoCancel(true);
        builder.setContentTitle(context.getResources().getString(R.string.ba));
        builder.setContentText(context.getResources().getString(R.string.in));
        builder.setSilent(true);
        builder.setVibrate(new long[]{0});
        builder.setSound(null);
        builder.setDefaults(8);

        Intent i = new Intent(context, WelcomeActivity.class).
                putExtra("from", "foreground")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 1 keeps this PendingIntent separate from the devotion one (code 0), so the
        // two never overwrite each other's extras even though both target WelcomeActivity.
        PendingIntent resultIntent = PendingIntent.getActivity(context, 1, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE); // 点击清除进入
        builder.setContentIntent(resultIntent);
        notification = builder.build();

        return notification;
    }

}
