/*
 * Resolves a stored font name to a Typeface, trying an asset font through TypefaceCache first and
 * a platform family second.
 */
package bible.index;

import android.graphics.Typeface;

import app.ui.support.TypefaceCache;
import yuku.afw.App;

/**
 * Turns a stored font name into a Typeface: a font file of that name in the assets' fonts folder,
 * else the platform family of that name ("serif", "monospace"); no name gives the default face.
 */
public class FontNameCodec {
    public static Typeface getTypeface(String name) {
        if (name == null || name.isEmpty()) {
            return Typeface.DEFAULT;
        }
        Typeface typeface = TypefaceCache.loadTypeface(App.context, name);
        // An unknown family name makes Typeface.create fall back to the default family.
        return typeface != null ? typeface : Typeface.create(name, Typeface.NORMAL);
    }
}
