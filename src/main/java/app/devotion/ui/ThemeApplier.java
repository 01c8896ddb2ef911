/*
 * Reapplies reading preferences to the chapter view while keeping the reader's place. It records
 * the verse currently scrolled to and loads preferences. It then sets the container background
 * and, on API 21 and above, picks a cursor drawable by background brightness and installs it
 * through ReflectionHelper. Finally it reloads the view, applies padding and posts a scroll back
 * to the recorded verse.
 */
package app.devotion.ui;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import androidx.core.graphics.ColorUtils;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewReadingActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.SettingsActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.widget.BibleChapterView;

import app.settings.util.DevotionHelper;
import app.highlight.action.FontSheet;
import app.highlight.action.ReflectionHelper;
import app.highlight.action.ScrollToSelectionRunnable;

import io.pritador.daily_devotion.R;

public class ThemeApplier implements FontSheet.FontSheetHost {
        public final NewReadingActivity activity;

    public ThemeApplier(NewReadingActivity activity) {
        this.activity = activity;
    }

    public void applyTheme() {
                // Taken before reload so the position can be restored afterwards.
                int selectedVerse0 = activity.chapterView.getVerseBasedOnScroll();
                // set background color of the container
                DevotionHelper.initPreferences();
                final int backgroundColor = DevotionHelper.CommonUtils.backgroundColor;

                if (activity.chapterContainer != null) {
                  activity.chapterContainer.setBackgroundColor(backgroundColor);
                }

                // The two-argument getDrawable(id, theme) exists only from API 21, so older
                // devices keep their current cursor.
                if (Build.VERSION.SDK_INT >= 21) {
                  final Drawable cursor;
                  // Luminance runs from 0 to 1: white gives 1.0 and takes the first drawable,
                  // black gives 0.0 and takes the second.
                  if (ColorUtils.calculateLuminance(backgroundColor) > 0.5) {
                    cursor = activity.getResources().getDrawable(R.drawable.tn, null);
                  } else {
                    cursor = activity.getResources().getDrawable(R.drawable.tm, null);
                  }

                  final BibleChapterView view = activity.chapterView;
                  // Reflection runs only when ReflectionHelper reports its fields are available.
                  // Any failure is logged and theming carries on without the cursor change.
                  if (ReflectionHelper.isAvailable) {
                    try {
                      final Object outer = ReflectionHelper.outerField.get(view);
                      final Object inner = ReflectionHelper.innerField.get(outer);
                      ReflectionHelper.setterMethod.invoke(inner, cursor);
                    } catch (Exception e) {
                      Log.e(ReflectionHelper.TAG, "reflection error", e);
                    }
                  }
                }

                activity.chapterView.reload();

              SettingsActivity.setPaddingBasedOnPreferences(activity.chapterView);
                final BibleChapterView chapterView = activity.chapterView;
                // Converts the 1-based verse to a 0-based index, e.g. verse 5 becomes 4. A result
                // of 0 or below becomes 0.
                chapterView.targetVerse = selectedVerse0 > 0 ? selectedVerse0 - 1 : 0;
                // Posting twice puts the scroll behind work already queued by reload and padding,
                // so it runs after the view has settled.
                chapterView.post(new Runnable() {
                  @Override
                  public void run() {
                    final BibleChapterView postedView = activity.chapterView;
                    postedView.post(new ScrollToSelectionRunnable(postedView));
                  }
                });
              }
}
