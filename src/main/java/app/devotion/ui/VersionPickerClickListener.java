/*
 * Opens a single-choice dialog for picking a version from the adapter's versionNames, with the
 * current selectedName preselected. The names are mapped to display names in the same order, so a
 * dialog index is also an index into versionNames. VersionSelectListener receives that list to
 * turn the chosen index back into a name.
 */
package app.devotion.ui;

import android.text.TextUtils;
import android.view.View;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.VersionsActivity;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;

import io.pritador.daily_devotion.R;

import java.util.ArrayList;
import java.util.List;

public class VersionPickerClickListener implements View.OnClickListener {

    public final VersionsActivity.VersionAdapter holder;

    public VersionPickerClickListener(VersionsActivity.VersionAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        VersionsActivity activity = holder.versionsActivity;
        List<String> options = holder.versionNames;
        String selectedOption = holder.selectedName;

        // Falls back to the first item when there is no list, no selected name, or the name is not
        // listed. For example, a selected name at position 2 of versionNames preselects index 2.
        int selectedIdx = 0;
        if (options != null && !TextUtils.isEmpty(selectedOption)) {
            int potentialIdx = options.indexOf(selectedOption);
            if (potentialIdx >= 0) {
                selectedIdx = potentialIdx;
            }
        }

        int color = ContextCompat.getColor(activity, R.color.au);
        ContextCompat.getColor(activity, R.color.sk);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        ArrayList<CharSequence> displayNames = new ArrayList<>();

        for (String versionName : options) {
            displayNames.add(activity.getDisplayName(versionName));
        }


        if (displayNames.size() > 0) {
            CharSequence[] charArray = new CharSequence[displayNames.size()];
            int idx = 0;
            for (Object o : displayNames) {
                charArray[idx] = o.toString();
                idx++;
            }
            builder.items(charArray);
        } else if (displayNames.size() == 0) {
            builder.items(new ArrayList<CharSequence>());

        }
        builder.titleColor(ContextCompat.getColor(activity, R.color.ao));
        builder.contentColor(color);
        builder.title(R.string.so);
        VersionSelectListener cl = new VersionSelectListener(activity, options);
        builder.itemsCallbackSingleChoice(selectedIdx, cl);
        // MaterialDialogs then calls the listener as soon as an item is tapped, not only on a
        // positive button.
        builder.alwaysCallSingleChoiceCallback();
        builder.show();

    }
}
