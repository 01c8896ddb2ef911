/*
 * Holds a per-version font size multiplier that starts at 1.0, unscaled, both on construction and
 * from createDefault.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.model;

import androidx.annotation.Keep;

@Keep
public class PerVersionSettings {
    public float fontSizeMultiplier = 1.0f;

    public static PerVersionSettings createDefault() {
        PerVersionSettings result = new PerVersionSettings();
        result.fontSizeMultiplier = 1.0f;
        return result;
    }
}
