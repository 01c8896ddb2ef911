/*
 * Resolves its reflective handles once, in the static initializer that runs on first use of the
 * class, and leaves them in public static fields for other code to read. isAvailable becomes true
 * only when the whole chain resolves.
 */
package app.highlight.action;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.widget.BibleChapterView;

/**
 * The members ThemeApplier sets the chapter text's cursor drawable through: the chapter view's
 * text view, that view's editor, and the editor's one-drawable cursor setter where the platform
 * has one. When any is missing isAvailable stays false and the cursor keeps its default.
 */
public class ReflectionHelper {
    public static final String TAG = "ReflectionHelper";
    public static Field outerField;
    public static Field innerField;
    public static Method setterMethod;
    public static boolean isAvailable;

    static {
        try {
            // getField finds only public fields, so textView must be public on BibleChapterView or
            // the lookup throws.
            outerField = BibleChapterView.class.getField("textView");
            // getDeclaredField searches TextView itself and not its superclasses; setAccessible
            // allows the field to be read even when it is not public.
            innerField = TextView.class.getDeclaredField("mEditor");
            innerField.setAccessible(true);
            for (Method method : innerField.getType().getDeclaredMethods()) {
                Class<?>[] types = method.getParameterTypes();
                // Every method that takes one Drawable and has Cursor in its name matches; when
                // several do, the last one listed wins.
                if (types.length == 1 && types[0] == Drawable.class && method.getName().contains("Cursor")) {
                    method.setAccessible(true);
                    setterMethod = method;
                }
            }
            isAvailable = setterMethod != null;
        } catch (Throwable e) {
            Log.w(TAG, "no cursor members", e);
        }
    }
}
