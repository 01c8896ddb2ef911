/*
 * Loads each font from the assets fonts folder once per name and reuses it from a static map,
 * locking on that map for every lookup.
 */
package app.ui.support;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

public class TypefaceCache {

  public static final SimpleArrayMap<String, Typeface> cache = new SimpleArrayMap<>();

  public static Typeface loadTypeface(Context context, String font) {
    synchronized (cache) {
      // A failed load returns null without caching anything, so the next call for that name tries
      // the asset again.
      if (cache.indexOfKey(font) < 0) {
        try {
          Typeface t = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", font));
          cache.put(font, t);
          return t;
        } catch (RuntimeException e) {
          return null;
        }
      }

      return cache.getOrDefault(font, null);
    }
  }
}
