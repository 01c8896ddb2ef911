/*
 * Decides which daily reminder is due and shows it as a notification, optionally with a popup of
 * the welcome screen. startRemindService holds a partial wake lock while getDueRemindType compares
 * each configured remind time with its last recorded one, then starts RemindService with the
 * chosen type. getRecommendCards supplies cards for a type, either from a blocking network fetch
 * for daily verses or from the prayer DAO for morning, noon and evening prayers. showRemind and
 * showPrayerNotification turn those cards into a notification posted under id 111 and may also
 * start the launch activity directly. Shared state lives in RemindPreferences and in the
 * singleton's wake-lock field.
 */
package app.reminder;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Html;
import android.text.format.DateUtils;

import app.analytics.Analytics;
import app.notify.NotificationHelper;
import app.settings.util.DevotionHelper;
import app.storage.db.BibleDbHelper;
import bible.index.DateUtils2;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.BaseRetrofit;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PrayerBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PrayerCategoryBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.VerseListResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.WelcomeActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.config.RemoteConfig;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.RemindPreferences;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.RemindType;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.RecommendSwipDeckActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.RemindService;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.CardModel;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.PrayerCardModel;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.recommend.model.VerseCardModel;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.analytics.EventLogger;
import app.log.CrashLogger;

import io.pritador.daily_devotion.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Notification manager for recommendation.
 */
public class RemindNotifier {


    /**
     * True only when the app is in the background, the remote popup flag is on, and either no
     * activity is counted active or the swipe-deck screen is running. The show methods AND this
     * with the caller's shouldLaunch.
     */
    public static boolean shouldShowPopup() {

        return !App.isInForeground()
                && RemoteConfig.getInstance().remoteConfig.getBoolean(RemoteConfig.Keys.POPUP_REMINDER.toString())
                && (App.activeCount == 0 || RecommendSwipDeckActivity.isRunning);
    }

    /**
     * Blocks the calling thread on a synchronous Retrofit call for today's recommendations and
     * wraps up to count verses as cards. Returns null on an IOException, a null body or an empty
     * list. Example: count 3 with 5 verses gives 3 cards; count 0 still gives 1 card, because the
     * check runs after the first add.
     */
    public static ArrayList<CardModel> fetchRecommendCards(int count) {
        Call<VerseListResponse> call = BaseRetrofit.getVerseService().getNewRecommend(null, DateUtils2.formatDate(System.currentTimeMillis()));
        try {
            Response<VerseListResponse> response = call.execute();
            VerseListResponse verseListResponse = null;
            if (response != null) {
                verseListResponse = response.body();
            }
            if (verseListResponse != null
                    && verseListResponse.getData() != null
                    && verseListResponse.getData().getLists() != null
                    && verseListResponse.getData().getLists().size() > 0) {
                ArrayList<CardModel> cards = new ArrayList<>();

                for (VerseListResponse.DataBean.VerseBean verseBean : verseListResponse.getData().getLists()) {
                    cards.add(new VerseCardModel(verseBean));
                    count--;
                    if (count <= 0) {
                        break;
                    }
                }
                return cards;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Created lazily by getInstance. The constructor is public, so other instances can exist, each
     * with its own wake-lock field.
     */
    public static RemindNotifier instance;

    public static synchronized RemindNotifier getInstance() {
        if (instance == null) {
            instance = new RemindNotifier();
        }
        return instance;
    }

    /**
     * Set only while startRemindService runs. acquireWakeLock creates it when it is null, and
     * startRemindService releases and clears it, so each run gets a fresh lock.
     */
    public PowerManager.WakeLock wakeLock;

    public RemindNotifier() {
        // Creates the notification channel up front, using the application instance rather than a
        // caller's context.
        NotificationHelper.createChannel(App.instance);
    }

    /**
     * The whole run holds this instance's monitor, so overlapping calls on the singleton run one
     * at a time. The nested synchronized blocks re-enter the same lock.
     */
    public void startRemindService(Context context, boolean shouldShowPopup) {
        synchronized (this) {
            acquireWakeLock(context);
            try {
                RemindType type = getDueRemindType(context);
                if (type != null) {
                    Intent intent = new Intent(context, RemindService.class);
                    intent.putExtra("remind_type", type);
                    // The service receives the due type plus the caller's popup decision as
                    // extras; no service is started when nothing is due.
                    intent.putExtra("show_recommend", shouldShowPopup);
                    // From Android O, background apps must use startForegroundService, and the
                    // started service is then expected to call startForeground promptly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(intent);
                    } else {
                        context.startService(intent);
                    }

                }
            } catch (Throwable t) {
                // Any failure, including one from starting the service, is logged and swallowed,
                // so the wake-lock release below still runs.
                CrashLogger.logException(t, "");
            }
            synchronized (this) {
                // Releases only if the lock is still held, since the acquire timeout may already
                // have released it. Clearing the field lets the next acquireWakeLock create a new
                // lock.
                if (wakeLock != null) {
                    try {
                        if (wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                    } catch (Throwable t) {
                        CrashLogger.logException(t, "");
                    }
                    wakeLock = null;
                }
            }
        }
    }
    public final ArrayList<CardModel> getRecommendCards(RemindType remindType, int num) {
        // Prayer types: 1 morning, 2 evening, 4 noon.
        if (RemindType.DAILY_VERSE.equals(remindType)) {
            // Daily verses come from the blocking network fetch, so this call waits on the network
            // for that type and returns null if the fetch fails.
            return fetchRecommendCards(num);
        } else if (RemindType.MORNING_PRAYER.equals(remindType)) {

            return BibleDbHelper.getPrayerDao().buildCards(1, num);
        } else if (RemindType.EVENING_PRAYER.equals(remindType)) {
            return BibleDbHelper.getPrayerDao().buildCards(2, num);
        } else if (RemindType.NOON_PRAYER.equals(remindType)) {
            return BibleDbHelper.getPrayerDao().buildCards(4, num);
        }
        return null;
    }

    /**
     * Returns the due type with the latest remind moment, or null if none is due. Every type found
     * due, not only the winner, gets its last-remind time set to its scheduled moment, so the
     * losing types are skipped until their next day.
     */
    public final RemindType getDueRemindType(Context context) {
        RemindType dueType = null;
        synchronized (this) {
            long now = System.currentTimeMillis();
            long dailyRemindTime = RemindPreferences.getDailyVerseRemindMillis(context);
            long lastDailyRemindTime;
            // Each read holds the RemindPreferences class monitor, so it cannot interleave with
            // other code synchronized on that class.
            synchronized (RemindPreferences.class) {
                lastDailyRemindTime = context.getSharedPreferences("remind_preferences", Context.MODE_PRIVATE)
                        .getLong(RemindPreferences.PREF_KEYS.DAILY_VERSE_LAST_REMIND_TIME.name(), 0L);
            }
            long morningPrayerRemindTime = RemindPreferences.getMorningPrayerRemindMillis(context);
            long lastMorningRemindTime;
            synchronized (RemindPreferences.class) {
                lastMorningRemindTime = context.getSharedPreferences("remind_preferences", Context.MODE_PRIVATE)
                        .getLong(RemindPreferences.PREF_KEYS.MORNING_PRAYER_LAST_REMIND_TIME.name(), 0L);
            }
            long noonPrayerRemindTime = RemindPreferences.getNoonPrayerRemindMillis(context);
            long lastNoonRemindTime;
            synchronized (RemindPreferences.class) {
                lastNoonRemindTime = context.getSharedPreferences("remind_preferences", Context.MODE_PRIVATE)
                        .getLong(RemindPreferences.PREF_KEYS.NOON_PRAYER_LAST_REMIND_TIME.name(), 0L);
            }
            long eveningPrayerRemindTime = RemindPreferences.getEveningPrayerRemindMillis(context);
            long lastEveningRemindTime;
            synchronized (RemindPreferences.class) {
                lastEveningRemindTime = context.getSharedPreferences("remind_preferences", Context.MODE_PRIVATE)
                        .getLong(RemindPreferences.PREF_KEYS.EVENING_PRAYER_LAST_REMIND_TIME.name(), 0L);
            }
            // Remind times still ahead of now are moved back by one day.
            if (now < dailyRemindTime) {
                // Example: at 07:00 with a time of 08:00 today, it becomes 08:00 yesterday, the
                // most recent moment that slot passed.
                dailyRemindTime -= TimeUnit.DAYS.toMillis(1);
            }
            if (now < morningPrayerRemindTime) {
                morningPrayerRemindTime -= TimeUnit.DAYS.toMillis(1);
            }
            if (now < noonPrayerRemindTime) {
                noonPrayerRemindTime -= TimeUnit.DAYS.toMillis(1);
            }
            if (now < eveningPrayerRemindTime) {
                eveningPrayerRemindTime -= TimeUnit.DAYS.toMillis(1);
            }
            // Starts at zero so the first due type found always takes the lead in the comparisons
            // below.
            long pendingRemindTime = 0;
            // Among due reminders the one with the latest remind time wins.
            if (dailyRemindTime > 0
                    && now > dailyRemindTime
                    && now - lastDailyRemindTime > DateUtils.DAY_IN_MILLIS - 10) {
                // A type is due when its moment has passed and its last remind is more than one
                // day minus 10 ms before now. The stored value is the scheduled moment, not now,
                // so a slot recorded at 08:00 yesterday is due again at 08:00:01 today (one day
                // plus one second later).
                pendingRemindTime = dailyRemindTime;
                dueType = RemindType.DAILY_VERSE;
                RemindPreferences.setDailyVerseLastRemindTime(context, dailyRemindTime);
            }
            if (morningPrayerRemindTime > 0
                    && now > morningPrayerRemindTime
                    && now - lastMorningRemindTime > DateUtils.DAY_IN_MILLIS - 10) {
                // The comparison is strict, so on equal moments the type checked earlier keeps the
                // lead. Example: daily verse at 09:00 and morning at 07:00, both due at 10:00,
                // gives DAILY_VERSE, yet the morning time is still recorded below.
                if (morningPrayerRemindTime > pendingRemindTime) {
                    pendingRemindTime = morningPrayerRemindTime;
                    dueType = RemindType.MORNING_PRAYER;
                }
                RemindPreferences.setMorningPrayerLastRemindTime(context, morningPrayerRemindTime);
            }
            if (noonPrayerRemindTime > 0
                    && now > noonPrayerRemindTime
                    && now - lastNoonRemindTime > DateUtils.DAY_IN_MILLIS - 10) {
                if (noonPrayerRemindTime > pendingRemindTime) {
                    pendingRemindTime = noonPrayerRemindTime;
                    dueType = RemindType.NOON_PRAYER;
                }
                RemindPreferences.setNoonPrayerLastRemindTime(context, noonPrayerRemindTime);
            }
            if (eveningPrayerRemindTime > 0
                    && now > eveningPrayerRemindTime
                    && now - lastEveningRemindTime > DateUtils.DAY_IN_MILLIS - 10) {
                if (eveningPrayerRemindTime > pendingRemindTime) {
                    dueType = RemindType.EVENING_PRAYER;
                }
                RemindPreferences.setEveningPrayerLastRemindTime(context, eveningPrayerRemindTime);
            }
        }
        return dueType;
    }

    /**
     * Does nothing while the field is set. The 3-minute timeout limits how long the device stays
     * awake if release never happens.
     */
    public final synchronized void acquireWakeLock(Context context) {
        if (wakeLock == null) {
            try {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // A partial wake lock keeps the CPU running while the screen may stay off.
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "remind");
                // Set a 3min timeout
                wakeLock.acquire(3 * 60 * 1000);
            } catch (Throwable t) {
                // On failure the field may stay null, or may hold a lock that was created but
                // never acquired; startRemindService checks isHeld before releasing.
                CrashLogger.logException(t, "");
            }
        }

    }

    /**
     * Dispatches by type: daily verse is handled inline, and the prayer types go to
     * showPrayerNotification with codes 1, 4 and 2. Any other type does nothing.
     */
    public final void showRemind(Context context, RemindType remindType, boolean shouldLaunch,
                            ArrayList<CardModel> cards, boolean hasAd, final int delaySecond) {
        if (RemindType.DAILY_VERSE.equals(remindType)) {

            CrashLogger.log("showDailyVerseRemind..");

            if (cards.size() != 0) {
                VerseCardModel verseCardModel = null;
                for (CardModel card : cards) {
                    if (card instanceof VerseCardModel) {
                        verseCardModel = (VerseCardModel) card;
                        break;
                    }
                }
                // A list with no verse card returns without clearing the last remind time, unlike
                // the empty-list case.
                if (verseCardModel == null) {
                    return;
                }
                // Request code 111 and type 0 mark the verse launch. The same intent backs both
                // the notification tap and any direct popup launch.
                Intent launchIntent = WelcomeActivity.createIntent(context,
                        111,
                        0,
                        context.getString(R.string.wg),
                        cards, delaySecond);

                // A popup needs both the caller's request and the current conditions checked by
                // shouldShowPopup.
                shouldLaunch = shouldShowPopup() && shouldLaunch;
                VerseListResponse.DataBean.VerseBean verse = verseCardModel.verse;
                if (verse != null) {
                    boolean notificationWithSound = RemoteConfig.getInstance().remoteConfig
                            .getBoolean(RemoteConfig.Keys.SELECTED_DEVOTION_NOTIFICATION_ENABLE_SOUND.toString());

                    String channelId = "selected_devotion_high";
                    String channelName = context.getResources().getString(R.string.wg);

                    // The channel must exist before posting, because on Android O and later a
                    // notification posted to a missing channel is not shown.
                    NotificationHelper.ensureChannel(context, channelId, channelName, true);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
                    builder.setSmallIcon(R.drawable.nf);
                    builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                    builder.setColor(ContextCompat.getColor(context, R.color.a5));
                    builder.setAutoCancel(true);
                    builder.setContentTitle(verse.getTitle());
                    builder.setContentText(verse.getContent());

                    NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
                    bigStyle.bigText(verse.getContent());
                    builder.setStyle(bigStyle);
                    builder.setNumber(1);
                    // FLAG_UPDATE_CURRENT replaces the extras of an existing matching pending
                    // intent with request code 111, so a tap opens the newest cards.
                    PendingIntent launchPi = PendingIntent.getActivity(context, 111, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    builder.setContentIntent(launchPi);
                    PendingIntent deletePi = DevotionHelper.CommonUtils.createCancelIntent(context, 111);
                    builder.setDeleteIntent(deletePi);

                    // The full-screen intent lets the system launch the screen directly instead of
                    // only showing the notification, for example on the lock screen.
                    if (shouldLaunch) {
                        builder.setFullScreenIntent(launchPi, true);
                    }
                    // Without the remote sound flag, the notification is marked silent and both
                    // sound and vibration are cleared; with it, priority is raised to high.
                    if (notificationWithSound) {
                        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                    } else {
                        builder.setSilent(true);
                        builder.setVibrate(new long[]{0L});
                        builder.setSound(null);
                    }

                    long when = System.currentTimeMillis();
                    builder.setWhen(when);


                    Notification notification = builder.build();

                    // Id 111 is shared with prayer notifications, so posting replaces whichever
                    // reminder is currently shown.
                    NotificationManagerCompat.from(context).notify(111, notification);

                    Analytics.logEvent(context, "verse_notice", "verse_display_1");
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "verse");
                    EventLogger.getInstance().logEvent("notification_ntf_show", bundle);
                }


                // Runs outside the verse null check, so the popup can start even when no
                // notification was posted. The not-click counter goes up before the user does
                // anything.
                if (shouldLaunch) {
                    RemindPreferences.incrementRecommendNotClickCount(context);
                    context.startActivity(launchIntent);
                    Bundle action = new Bundle();
                    action.putString("action", "verse");
                    action.putBoolean("hasAd", hasAd);
                    EventLogger.getInstance().logEvent("recommend_pop", action);
                }
            } else {
                // Empty cards leave nothing to show, so clearing the last daily-verse time lets a
                // later check find the slot due again.
                RemindPreferences.clearDailyVerseLastRemindTime(context);
            }

        } else if (RemindType.MORNING_PRAYER.equals(remindType)) {
            showPrayerNotification(context, cards, 1,
                    shouldLaunch, hasAd, delaySecond);
        } else if (RemindType.NOON_PRAYER.equals(remindType)) {
            showPrayerNotification(context, cards, 4,
                    shouldLaunch, hasAd, delaySecond);
        } else if (RemindType.EVENING_PRAYER.equals(remindType)) {
            showPrayerNotification(context, cards, 2,
                    shouldLaunch, hasAd, delaySecond);
        }
    }

    // Prayer types: 1 morning, 4 noon, 2 evening.
    public static void showPrayerNotification(Context context, ArrayList<CardModel> cards, int prayerType,
                                        boolean shouldLaunch, boolean hasAd, final int delaySecond) {
        // Null or empty cards clear that prayer's last remind time so the slot can come due again.
        // A list without a usable prayer card, category and prayer returns without clearing it.
        CrashLogger.log("showDailyPrayerRemind..");

        if (cards == null || cards.isEmpty()) {
            if (prayerType == 1) {
                RemindPreferences.clearMorningPrayerLastRemindTime(context);
            } else if (prayerType == 4) {
                RemindPreferences.clearNoonPrayerLastRemindTime(context);
            } else if (prayerType == 2) {
                RemindPreferences.clearEveningPrayerLastRemindTime(context);
            }
            return;
        }
        PrayerCardModel prayerCardModel = null;
        for (CardModel card : cards) {
            if (card instanceof PrayerCardModel) {
                prayerCardModel = (PrayerCardModel) card;
                break;
            }
        }
        if (prayerCardModel == null) {
            return;
        }
        PrayerCategoryBean prayerCategoryBean = prayerCardModel.category;
        PrayerBean prayerBean = prayerCardModel.prayer;
        if (prayerCategoryBean == null || prayerBean == null) {
            return;
        }
        // The recommend_pop event and the not-click counter are recorded here, before the popup
        // decision, so both happen even when no popup is launched.
        Bundle action = new Bundle();
        action.putString("action", "prayer");
        String title = null;
        if (prayerType == 1) {
            title = context.getString(R.string.nr);
            action.putString("label", "morning");
        } else if (prayerType == 4) {
            title = context.getString(R.string.ps);
            action.putString("label", "noon");
        } else if (prayerType == 2) {
            title = context.getString(R.string.hw);
            action.putString("label", "evening");
        } else {
            title = context.getString(R.string.ef);
            action.putString("label", "other");
        }

        action.putBoolean("hasAd", hasAd);
        EventLogger.getInstance().logEvent("recommend_pop", action);
        RemindPreferences.incrementRecommendNotClickCount(context);
        // Request code 113 with the prayer type passes the chosen title and all the cards to the
        // welcome screen.
        Intent launchIntent = WelcomeActivity.createIntent(context,
                113,
                prayerType, title, cards, delaySecond);


        shouldLaunch = shouldShowPopup() && shouldLaunch;

        prayerCategoryBean.getName();
        boolean notificationWithSound = false;
        Resources res = context.getResources();
        String notificationChannel = res.getString(R.string.hw);

        // Evening channel and name are the defaults, so an unknown prayer type posts on the
        // evening channel with sound off.
        String channelId = "evening_prayer_high";
        if (prayerType == 1) {
            notificationWithSound = RemoteConfig.getInstance().remoteConfig
                    .getBoolean(RemoteConfig.Keys.MORNING_PRAY_NOTIFICATION_ENABLE_SOUND.toString());
            notificationChannel = res.getString(R.string.nr);
            channelId = "morning_prayer_high";
        } else if (prayerType == 4) {
            notificationWithSound = RemoteConfig.getInstance().remoteConfig
                    .getBoolean(RemoteConfig.Keys.NOON_PRAY_NOTIFICATION_ENABLE_SOUND.toString());
            notificationChannel = res.getString(R.string.ps);
            channelId = "noon_prayer_high";
        } else if (prayerType == 2) {
            notificationWithSound = RemoteConfig.getInstance().remoteConfig
                    .getBoolean(RemoteConfig.Keys.EVENING_PRAY_NOTIFICATION_ENABLE_SOUND.toString());
            notificationChannel = res.getString(R.string.hw);
            channelId = "evening_prayer_high";
        }

        NotificationHelper.ensureChannel(context, channelId, notificationChannel, true);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.drawable.nf);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ni));
        builder.setColor(ContextCompat.getColor(context, R.color.a5));
        builder.setAutoCancel(true);
        // Html.fromHtml turns markup in the stored prayer text into styled text, so tags show as
        // formatting rather than raw characters.
        builder.setContentTitle(Html.fromHtml(prayerBean.getTitle()));
        String prayerContent = prayerBean.getContent();
        builder.setContentText(Html.fromHtml(prayerContent));

        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(Html.fromHtml(prayerContent));
        builder.setStyle(bigStyle);
        builder.setNumber(1);
        // Uses request code 111 and later notification id 111, the same as the verse path, so a
        // prayer reminder replaces a shown verse reminder and updates its pending intent.
        PendingIntent launchPi = PendingIntent.getActivity(context, 111, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(launchPi);
        PendingIntent deletePi = DevotionHelper.CommonUtils.createCancelIntent(context, 111);
        builder.setDeleteIntent(deletePi);
        if (shouldLaunch) {
            builder.setFullScreenIntent(launchPi, true);
        }
        if (notificationWithSound) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        } else {
            builder.setSilent(true);
            builder.setVibrate(new long[]{0L});
            builder.setSound(null);
        }

        long when = System.currentTimeMillis();
        builder.setWhen(when);

        Notification notification = builder.build();

        NotificationManagerCompat.from(context).notify(111, notification);

        // Analytics
        Analytics.logEvent(context, "prayer_notice", "prayer_display_1");
        Bundle bundle = new Bundle();
        bundle.putString("type", "prayer");
        // Labels follow the same type mapping as the title choice above, with any unknown type
        // reported as other.
        if (prayerType == 1) {
            bundle.putString("label", "morning");
        } else if (prayerType == 4) {
            bundle.putString("label", "noon");
        } else if (prayerType == 2) {
            bundle.putString("label", "evening");
        } else {
            bundle.putString("label", "other");
        }
        EventLogger.getInstance().logEvent("notification_ntf_show", bundle);

        // The recommend_pop event and counter were already recorded above, so only the activity
        // start depends on shouldLaunch here.
        if (shouldLaunch) {
            context.startActivity(launchIntent);
        }

    }
}
