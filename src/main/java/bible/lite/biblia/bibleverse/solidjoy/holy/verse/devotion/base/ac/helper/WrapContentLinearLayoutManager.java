/*
 * Adds nothing to LinearLayoutManager: its one constructor takes a context and keeps the default
 * vertical orientation.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.helper;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical list manager that measures its rows (LinearLayoutManager auto-measures), for lists
 * inside a scroll view.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
