// Shared by the ad network stand-ins (com.google.android.gms.ads, com.facebook.ads, com.mopub): how
// every stand-in load answers. There is no ad server: after a short delay on the main thread a load
// with a unit id succeeds with a plain placeholder ad (these texts and a solid image), and a load
// with an empty unit id fails.
package adstandin;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class PlaceholderAd {
    public static final long LOAD_DELAY_MS = 300;
    public static final String TITLE = "Sample ad";
    public static final String BODY = "A placeholder ad; no ad network is reached.";
    public static final String CALL_TO_ACTION = "Open";
    public static final String SPONSORED = "Sponsored";

    private PlaceholderAd() {
    }

    public static Drawable image() {
        return new ColorDrawable(Color.rgb(0x90, 0xA4, 0xAE));
    }

    public static void load(String unitId, final Runnable onLoaded, final Runnable onFailed) {
        final boolean valid = !TextUtils.isEmpty(unitId);
        post(new Runnable() {
            @Override
            public void run() {
                (valid ? onLoaded : onFailed).run();
            }
        }, LOAD_DELAY_MS);
    }

    public static void post(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }
}
