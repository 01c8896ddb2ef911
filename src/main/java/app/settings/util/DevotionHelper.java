/*
 * Static helpers for verse text, display settings, dialogs, intents and parcels, backed by shared
 * static state. initPreferences reads stored preferences into the CommonUtils fields, which other
 * code reads for text size, typeface, colours and luminance. Copying and sharing verses go through
 * copyOrShareVerses, which calls getVerseText and getVerseRange. Both of those call
 * selectDefaultVersion first so that currentSource is filled, falling back to the first active
 * version from the lazily created repository. When no version can be chosen, the verse helpers
 * return empty strings instead of failing.
 */
package app.settings.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.storage.Prefkey;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.notification.NotificationBroadcastReceiver;

import com.google.android.material.snackbar.Snackbar;

import bible.index.FontNameCodec;

import app.log.CrashLogger;

import io.pritador.daily_devotion.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import app.bible.BibleBookSource;
import app.prefs.AppPrefs;

import app.analytics.Analytics;
import app.settings.util.repository.BookRepository;
import app.settings.util.repository.RepositoryOpenHelper;
import app.preset.source.SelectedVersionEntry;
import app.preset.source.VerseSource;
import app.listener.DialogCancelListener;
import app.listener.DialogClickListener;
import app.dialog.PopupDialog;

import app.util.Utils;

import yuku.afw.App;

public class DevotionHelper {

    /**
     * Created on the first call to getRepository; read it through that method so the lazy creation
     * runs.
     */
    public static BookRepository repository;

    /**
     * Name of the chosen version, set together with currentSource by selectDefaultVersion.
     */
    public static String currentName;

    /**
     * Version that verse text and references come from; null until a version is chosen, and while
     * it is null the verse helpers return empty strings.
     */
    public static BibleBookSource currentSource;



    /**
     * Stateless helpers plus static display settings that initPreferences fills; the settings
     * fields hold their language defaults of 0 or null until that runs.
     */
    public static class CommonUtils {
        public static float textSize;
        public static Typeface typeface;
        public static float lineSpacing;
        /**
         * 1 when the bold preference is on, 0 otherwise.
         */
        public static int boldWeight;
        public static int backgroundColor;
        public static int textColor;
        /**
         * Brightness of the background, from 0 for black to 1 for white, set in initPreferences.
         */
        public static float luminance;

        /**
         * Converts each element with toString and keeps null elements as null, so the result has
         * the same length and order as the input.
         */
        public static String[] toStrings(Object... arr) {
            String[] strArr = new String[arr.length];
            for (int i = 0; i < strArr.length; i++) {
                strArr[i] = arr[i] == null ? null : arr[i].toString();
            }
            return strArr;
        }

        /**
         * Rounds by adding 0.5 before truncating, so 3dp at density 1.5 gives 4.5 + 0.5 = 5px.
         * Without a context it assumes density 1.5.
         */
        public static int dpToPx(Context context, float dip) {
            float scale;
            if (context == null) {
                scale = 1.5f;
            } else {
                scale = context.getResources().getDisplayMetrics().density;
            }
            return (int) (0.5f + (dip * scale));
        }

        // weighted edit distance: deletions cost 500, insertions 100, substitutions 400
        public static int editDistance(String a, String b) {
            int aLen = a.length();
            int bLen = b.length();
            // Cell [i][j] holds the cost of turning the first i chars of a into the first j chars
            // of b; the first column prices deleting all of a's prefix and the first row prices
            // inserting all of b's.
            int[][] distance = new int[aLen + 1][bLen + 1];
            for (int i = 0; i <= aLen; i++) {
                distance[i][0] = i * 5 * 100;
            }
            for (int i = 0; i <= bLen; i++) {
                distance[0][i] = i * 100;
            }
            for (int j = 1; j <= bLen; j++) {
                for (int i2 = 1; i2 <= aLen; i2++) {
                    // A match is not free: it adds 2 * j, so later matches cost more, and an
                    // insertion adds the term j - i2 on top of 100. "a" against "a" gives 0 + 2 =
                    // 2, while "a" against "b" takes the substitution, min(600, 600, 400) = 400.
                    if (a.charAt(i2 - 1) == b.charAt(j - 1)) {
                        distance[i2][j] = distance[i2 - 1][j - 1] + (2 * j);
                    } else {
                        distance[i2][j] = Math.min(Math.min(distance[i2 - 1][j] + 500, distance[i2][j - 1] + 100 + (j - i2)), (distance[i2 - 1][j - 1] + 400));
                    }
                }
            }
            // An empty a against "ab" returns 200, and "ab" against an empty b returns 1000.
            return distance[aLen][bLen];
        }

        /**
         * True for the same reference, including both null. A null first argument with a non-null
         * second gives false; otherwise the first argument's equals decides.
         */
        public static boolean safeEquals(Object obj, Object obj2) {
            if (obj == obj2) {
                return true;
            }
            return obj == null ? false : obj.equals(obj2);
        }

        /**
         * Builds a broadcast for NotificationBroadcastReceiver that carries the notification id.
         * Every id uses request code 0, and extras do not count when pending intents are matched.
         * So FLAG_CANCEL_CURRENT cancels any earlier intent from this method, and only the latest
         * id stays live.
         */
        public static PendingIntent createCancelIntent(Context context, int notificationId) {
            Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
            intent.setAction("notification_cancelled");
            intent.putExtra("notification_id", notificationId);
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        // formats a time given as "HHmm"
        public static String formatTime(Context context, String str) {
            // Returns null when context is null or str is empty.
            String format = null;
            if (!(context == null || TextUtils.isEmpty(str))) {
                try {
                    Calendar instance = GregorianCalendar.getInstance();
                    // Needs at least four leading digits: "0730" gives 7:30 in the device's 12- or
                    // 24-hour format. Short or non-numeric input throws, and the catch returns the
                    // R.string.gc text instead.
                    instance.set(Calendar.HOUR_OF_DAY, Integer.parseInt(str.substring(0, 2)));
                    instance.set(Calendar.MINUTE, Integer.parseInt(str.substring(2, 4)));
                    format = DateFormat.getTimeFormat(context).format(instance.getTime());
                } catch (Exception e) {
                    format = context.getString(R.string.gc);
                }
            }
            return format;
        }

        /**
         * Creates the folder named by R.string.ba under external storage and an "image" folder
         * inside it. Returns the inner path whether or not mkdir succeeded, and an empty string
         * when there is no context.
         */
        public static String getImageDirectory(Context context) {
            if (context == null) {
                return "";
            }
            String imageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getString(R.string.ba);
            File dir = new File(imageDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
            // mkdir creates one level only, so the parent folder must be made first.
            File dir2 = new File(dir.getPath(), "image");
            if (!dir2.exists()) {
                dir2.mkdir();
            }
            return dir2.getAbsolutePath();
        }

        /**
         * Tries three launches in turn. First the parsed packageName URI limited to the Play Store
         * app, then the same URI with any handler, then a store web page sent to the first
         * activity that resolves it. If nothing resolves the web page it returns silently, and an
         * error at that last step is only logged.
         */
        public static void openInStore(Context context, String packageName) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
            intent.setPackage("com.android.vending");
            // Lets the launch work from a Context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                intent.setPackage(null);
                try {
                    context.startActivity(intent);
                    return;
                } catch (Throwable th) {
                    try {
                        Uri parse = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                        intent = new Intent(Intent.ACTION_VIEW, parse);
                        List queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
                        if (queryIntentActivities != null && !queryIntentActivities.isEmpty()) {
                            ActivityInfo activityInfo = ((ResolveInfo) queryIntentActivities.get(0)).activityInfo;
                            // Targets the resolved component directly, so no chooser appears.
                            intent.setClassName(activityInfo.packageName, activityInfo.name);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            return;
                        }
                        return;
                    } catch (Throwable th2) {
                        Log.e("MarketUtil", "", th2);
                        return;
                    }
                }
            }
        }

        /**
         * Writes p into a pooled Parcel and returns its raw bytes; bytesToParcelable with the
         * matching creator turns them back into an object. The parcel goes back to the pool once
         * the bytes are taken.
         */
        public static byte[] parcelToBytes(Parcelable p) {
            Parcel parcel = Parcel.obtain();
            p.writeToParcel(parcel, 0);
            byte[] bytes = parcel.marshall();
            parcel.recycle();
            return bytes;
        }

        public static <T> T bytesToParcelable(byte[] bytes, Parcelable.Creator<T> creator) {
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end, so it is reset to 0 for
            // createFromParcel to read from the first byte.
            parcel.setDataPosition(0);
            T result = creator.createFromParcel(parcel);
            parcel.recycle();
            return result;
        }

        // removes "@x" formatting codes from verse text, skipping "@<...@>" blocks
        public static String stripMarkup(String str) {
            String strip;
            if (str == null) {
                return null;
            }
            if (str.length() == 0) {
                return str;
            }
            // Only text that starts with '@' is scanned. Any other string is returned as it is,
            // even if it holds codes later, so "Hi @1there" stays unchanged.
            if (str.charAt(0) != '@') {
                strip = str;
            } else {
                StringBuilder result = new StringBuilder(str.length());
                int i = 0;
                while (true) {
                    int indexAt = str.indexOf('@', i);
                    if (indexAt == -1) {
                        break;
                    }
                    // Copies the plain text between the previous code and this '@'.
                    result.append(str, i, indexAt);
                    // Skips the '@' and its code character. "@0Hello@1world" becomes "Hello
                    // world". A '@' at the very end skips only itself.
                    i = Math.min(indexAt + 2, str.length());
                    // indexAt now points at the code character.
                    indexAt++;
                    if (indexAt < str.length()) {
                        switch (str.charAt(indexAt)) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '8':
                            case '^':
                                // Codes 0-4, 8 and ^ become one space, but never at the start or
                                // after whitespace, so codes in a row do not stack spaces.
                                if (result.length() == 0 || Character.isWhitespace(result.charAt(result.length() - 1))) {
                                    break;
                                }
                                result.append(' ');
                                break;
                            case '<':
                                // Skips everything up to and including the next "@>", so
                                // "@<n@>Text" becomes "Text". With no closing "@>", only the two
                                // code characters are dropped.
                                indexAt = str.indexOf("@>", i);
                                if (indexAt != -1) {
                                    i = indexAt + 2;
                                    break;
                                } else {
                                    break;
                                }
                            // Any other code character is dropped without adding a space.
                            default:
                                break;
                        }
                    }
                }
                // Appends the text after the last code.
                result.append(str, i, str.length());
                return result.toString();
            }
            return strip;
        }

        /**
         * Sends imagePath as a file Uri through a chooser titled by R.string.z5. An empty path
         * does nothing, and a missing share target is ignored.
         */
        public static void shareImage(Context context, String imagePath) {
            try {
                if (!TextUtils.isEmpty(imagePath)) {
                    File imageFile = new File(imagePath);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
                    shareIntent = Intent.createChooser(shareIntent, context.getResources().getString(R.string.z5));
                    if (shareIntent != null) {
                        context.startActivity(shareIntent);
                    }
                }
            } catch (ActivityNotFoundException e) {
                // no app available to share with
            }
        }

        /**
         * Puts contentView alone in a new PopupDialog and sizes it to 4/5 of its screen width with
         * wrapped height. A failure to size is logged, and the dialog is still returned unsized.
         */
        public static PopupDialog createDialog(Context context, View contentView, int confirmTextRes, View.OnClickListener okListener, int cancelTextRes, View.OnClickListener cancelListener) {
            PopupDialog dialog = new PopupDialog(context);
            dialog.container.removeAllViews();
            dialog.container.addView(contentView);
            try {
                dialog.setSize(4 * dialog.screenWidth / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
            } catch (Throwable th) {
                CrashLogger.logException(th, "");
            }
            return dialog;
        }

        /**
         * Builds a PopupDialog around the R.layout.ch view filled with the given texts; returns
         * null when no inflater service is available.
         */
        public static PopupDialog createAlertDialog(Activity activity, String title, String content, String confirmText, String cancelText, boolean cancellable, View.OnClickListener acceptListener, View.OnClickListener rejectListener) {
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater == null) {
                return null;
            }
            View dialogView = layoutInflater.inflate(R.layout.ch, null);
            TextView titleView = (TextView) dialogView.findViewById(R.id.title);
            TextView contentView = (TextView) dialogView.findViewById(R.id.content);
            TextView okButton = (TextView) dialogView.findViewById(R.id.a1w);
            TextView cancelButton = (TextView) dialogView.findViewById(R.id.ii);
            View layoutAd = dialogView.findViewById(R.id.ig);
            titleView.setText(title);
            contentView.setText(content);
            cancelButton.setText(cancelText);
            // An empty confirmText hides the confirm button instead of showing a blank one.
            if (TextUtils.isEmpty(confirmText)) {
                okButton.setVisibility(View.GONE);
            } else {
                okButton.setText(confirmText);
            }

            // The dimension is only a fallback: the real screen width replaces it, and if reading
            // the display throws, the fallback stays.
            int width = activity.getResources().getDimensionPixelSize(R.dimen.ec);
            try {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                width = displayMetrics.widthPixels;
            } catch (Throwable th) {
                th.printStackTrace();
            }
            int padding = activity.getResources().getDimensionPixelSize(R.dimen.gb);
            // Uses 4/5 of the width plus padding when that still fits in the width, otherwise 4/5
            // alone. A width of 1080px with 48px padding gives 864 + 48 = 912.
            width = (padding + (width * 4 / 5) <= width) ? (width * 4 / 5) + padding : (width * 4 / 5);
            PopupDialog popup = new PopupDialog(activity);
            popup.container.removeAllViews();
            popup.container.addView(dialogView);
            try {
                popup.setSize(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            } catch (Throwable th2) {
                CrashLogger.logException(th2, "");
            }
            popup.dialog.setCancelable(cancellable);
            // The accept listener is wrapped with the popup on the inflated root view, and the
            // reject listener on the R.id.ig view.
            dialogView.setOnClickListener(new DialogClickListener(popup, acceptListener));
            layoutAd.setOnClickListener(new DialogCancelListener(popup, rejectListener));
            return popup;
        }

    }

    /**
     * Must run before anything reads the CommonUtils display fields, and needs App.context to be
     * set because it reads resources from it.
     */
    public static void initPreferences() {
        Resources resources = App.context.getResources();
        // Text size falls back to the R.integer.a6 value when no size is stored.
        CommonUtils.textSize = AppPrefs.getFloat(Prefkey.ukuranHuruf2, resources.getInteger(R.integer.a6));
        // When no font name is stored, null goes to FontNameCodec.getTypeface.
        CommonUtils.typeface = FontNameCodec.getTypeface(AppPrefs.getPreferences().getString(Prefkey.jenisHuruf.toString(), null));
        CommonUtils.lineSpacing = AppPrefs.getFloat(Prefkey.lineSpacingMult, 1.5F);
        CommonUtils.boldWeight = AppPrefs.getBoolean(Prefkey.boldHuruf, false) ? 1 : 0;
        // Night mode reads a separate pair of stored colours, each with its own integer default.
        if (AppPrefs.getBoolean(Prefkey.is_night_mode, false)) {
            CommonUtils.textColor = AppPrefs.getColor(R.string.uy, R.integer.a5);
            CommonUtils.backgroundColor = AppPrefs.getColor(R.string.sn, R.integer.a0);
            AppPrefs.getColor(R.string.v6, R.integer.a8);
            AppPrefs.getColor(R.string.ub, R.integer.a2);
        } else {
            CommonUtils.textColor = AppPrefs.getColor(R.string.ux, R.integer.a4);
            CommonUtils.backgroundColor = AppPrefs.getColor(R.string.sm, R.integer.z);
            AppPrefs.getColor(R.string.v5, R.integer.a7);
            AppPrefs.getColor(R.string.ua, R.integer.a1);
        }
        // perceived brightness of the background, scaled to 0..1
        float brightness = ((((float) Color.red(CommonUtils.backgroundColor)) * 0.3f) + (((float) Color.green(CommonUtils.backgroundColor)) * 0.59f)) + (((float) Color.blue(CommonUtils.backgroundColor)) * 0.11f);
        // 0.003921569 is 1/255, so a white background gives 255 / 255 = 1 and black gives 0; the
        // weights 0.3, 0.59 and 0.11 sum to 1.
        CommonUtils.luminance = brightness * 0.003921569f;
        resources.getDimensionPixelOffset(R.dimen.fi);
        resources.getDimensionPixelOffset(R.dimen.fj);
        resources.getDimensionPixelOffset(R.dimen.fk);
        resources.getDimensionPixelOffset(R.dimen.fl);
        resources.getDimensionPixelOffset(R.dimen.fm);
        resources.getDimensionPixelOffset(R.dimen.fn);
        resources.getDimensionPixelOffset(R.dimen.fh);
        resources.getDimensionPixelOffset(R.dimen.ol);
        resources.getDimensionPixelOffset(R.dimen.oo);
        resources.getDimensionPixelOffset(R.dimen.on);
    }


    /**
     * Leaves an already chosen version alone. Otherwise it first calls
     * Analytics.loadCurrentVersion, and picks from the repository only if currentSource is still
     * null after that.
     */
    public static void selectDefaultVersion() {
        if (currentSource == null) {
            Analytics.loadCurrentVersion();
        }
        if (currentSource == null) {
            List<SelectedVersionEntry> versions = getRepository().getVersions();
            List<SelectedVersionEntry> mArrayList  = new ArrayList<>();
            // Keeps only active entries, then sorts them by ascending order so the lowest order
            // value wins. With no active entries, both static fields keep their values.
            for (SelectedVersionEntry sourceEntry : versions)
                if (sourceEntry.isActive())
                    mArrayList.add(sourceEntry);
            Collections.sort(mArrayList, new SortByOrderComparator());
            if (mArrayList.size() > 0 && mArrayList.get(0) != null) {
                DevotionHelper.currentSource = mArrayList.get(0).getDataFile();
                DevotionHelper.currentName = mArrayList.get(0).getName();
            }
        }
    }


    /**
     * Loads verseCount verses starting at ari and appends their reference on the next line.
     */
    public static void copyOrShareVerses(Activity activity, int ari, int verseCount, boolean share) {
        String verseText = DevotionHelper.getVerseText(ari, verseCount);
        String verseRange = DevotionHelper.getVerseRange(ari, verseCount);
        String text = verseText + "\n" + verseRange;
        // When share is set, the text goes to Analytics.shareText. Otherwise it goes to the
        // clipboard, and a snackbar on the activity's content view shows R.string.b1 filled with
        // the reference.
        if (share) {
            Analytics.shareText(activity, text);
        } else {
            ((ClipboardManager) App.context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
            Snackbar.make(activity.findViewById(android.R.id.content), activity.getString(R.string.b1, verseRange), Snackbar.LENGTH_SHORT).show();
        }
    }


    /**
     * Synchronized so that concurrent first calls build only one repository from App.context.
     */
    public synchronized static BookRepository getRepository() {
        if (repository == null) {
            repository = new BookRepository(new RepositoryOpenHelper(App.context));
        }

        return repository;
    }

    public static String getVerseText(int ari, int verseCount) {
        String verseText = "";
        // Verses are joined with no separator. ari = 10, verseCount = 3 loads 10, 11 and 12, and
        // verseCount <= 0 returns "".
        for (int i = 0; i < verseCount; i++) {
            // With no version chosen, each pass appends an empty string, because stripMarkup
            // returns "" unchanged.
            StringBuilder builder = Utils.newBuilderOf(verseText);
            selectDefaultVersion();
            verseText = builder.append(CommonUtils.stripMarkup((currentSource == null) ? "" : DevotionHelper.currentSource.loadVerseText(ari + i))).toString();
        }
        return verseText;
    }

    public static String getVerseRange(int ari, int verseCount) {
        selectDefaultVersion();
        // An empty reference matches the empty text that getVerseText gives when no version is
        // available.
        if (currentSource == null) {
            return "";
        }
        return currentSource.getReference(ari, verseCount);
    }

    // short name of the version, or the initials of its long name
    public static String getInitials(BibleBookSource bibleBookSource) {
        // A non-null short name is returned even if it is empty.
        String shortName = bibleBookSource.getShortName();
        if (shortName != null) {
            return shortName;
        }

        // Falls back to the long name, which needs the source to be a VerseSource; otherwise the
        // cast throws ClassCastException.
        String longName = ((VerseSource) bibleBookSource).version.getLongName();
        // Names of six characters or fewer are returned whole, upper-cased.
        if (longName.length() <= 6) {
            return longName.toUpperCase();
        } else {
            // Longer names keep the upper-cased first character of each alphanumeric word, so
            // "English Standard Version" gives "ESV". Leading separators yield empty words, which
            // the length check skips, so count can be below initials.length.
            String[] words = longName.split("[^A-Za-z0-9]+");
            char[] initials = new char[words.length];
            int count = 0;
            for (int w = 0; w < initials.length; ++w) {
                if (words[w].length() > 0) {
                    initials[count] = Character.toUpperCase(words[w].charAt(0));
                    count++;
                }
            }

            return new String(initials, 0, count);
        }
    }
}
