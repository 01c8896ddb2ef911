/*
 * Runs the app headless for a manual look rather than for assertions. launchIntent builds the
 * launcher intent with typed extras, launch builds each activity with setup, and the step loop
 * idles the main looper and follows every activity start inside the app. After the last step,
 * report prints the front screen's visible texts and writes a PNG of its decor view under
 * target/start. The content server runs for the whole session and is stopped in finally, even when
 * a launch throws.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host (README, "Start"): starts the content server stand-in, launches the
 * manifest's launcher activity with the extras given in -Dextras, follows the activities it starts,
 * and for the screen left in front prints its visible texts and saves a screenshot. Not one of the
 * tests: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = ContentServer.start(0);
        System.setProperty("devotion.api.url", "http://localhost:" + server.getAddress().getPort() + "/");
        try {
            Activity front = launch(launchIntent());
            // Steps default to 40, each idling 500 ms of looper time, so the app gets about 20
            // seconds. A step with no new start does nothing.
            for (int step = 0; step < Integer.getInteger("steps", 40); step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                // The short real sleep lets background threads post their results before the next
                // idle.
                Thread.sleep(50);
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next == null) {
                    continue;
                }
                // An intent with no component, such as an implicit one for another app, is only
                // logged, and front stays the last activity built.
                if (next.getComponent() == null) {
                    System.out.println("[start] not followed (outside the app): " + next);
                } else {
                    front = launch(next);
                }
            }
            report(front);
        } finally {
            server.stop(0);
        }
    }

    /** The launcher intent, as the home screen builds it, with the command line's extras. */
    private static Intent launchIntent() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // extras is a comma-separated list of key=value pairs; values prefixed int:, long: or
        // bool: become typed extras and all others become strings. For example, from=push,id=int:7
        // puts "push" under from and the int 7 under id. A pair with no '=' or starting with '='
        // is skipped, and a bad number throws NumberFormatException.
        String extras = System.getProperty("extras", "");
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            if (value.startsWith("int:")) {
                intent.putExtra(key, Integer.parseInt(value.substring(4)));
            } else if (value.startsWith("long:")) {
                intent.putExtra(key, Long.parseLong(value.substring(5)));
            } else if (value.startsWith("bool:")) {
                intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        System.out.println("[start] launching " + intent.getComponent().getClassName() + " " + intent.getExtras());
        // Class.forName throws ClassNotFoundException for a name not on the test class path.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void report(Activity front) throws Exception {
        View root = front.getWindow().getDecorView();
        System.out.println("[start] in front: " + front.getClass().getName());
        printTexts(root);
        // Math.max keeps each side at least 1 pixel, since createBitmap rejects a zero width or
        // height, as on a view that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + front.getClass().getSimpleName() + ".png");
        // Creates target/start when it is missing. The file is named after the activity's simple
        // name, so a later run on the same screen overwrites it.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a whole hidden
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[start] text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
