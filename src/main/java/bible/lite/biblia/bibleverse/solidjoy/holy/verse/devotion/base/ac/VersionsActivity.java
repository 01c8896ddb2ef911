/*
 * Lists the versions from DevotionHelper's repository through VersionAdapter and keeps the
 * reader's current version in step with the list. VersionController.refresh is the single path for
 * redrawing: it reloads the adapter, applies any version picked in the header through
 * selectVersion, sets the header text from getDisplayName and notifies the list. selectVersion
 * writes DevotionHelper.currentSource and currentName, which reload and bindView read back to
 * place the check mark. Row taps and the header go to listener classes that are given the adapter
 * or the entry.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import app.devotion.ui.DownloadRemoveListener;
import app.devotion.ui.VersionChoiceClickListener;
import app.devotion.ui.VersionPickerClickListener;
import app.prefs.AppPrefs;
import app.preset.source.SelectedVersionEntry;
import app.settings.util.DevotionHelper;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;
import common.adapter.ListAdapterBase;
import io.pritador.daily_devotion.R;
import yuku.afw.App;

/**
 * The Bible versions the repository gives: a tap reads that version; a downloaded one can be
 * removed. The header picks the version by name.
 */
public class VersionsActivity extends BaseActivity {
    public static final String TAG = "VersionsActivity";
    /** Broadcast when a version was removed. */
    public static final String ACTION_VERSIONS_CHANGED = "io.pritador.daily_devotion.action.VERSIONS_CHANGED";

    public VersionAdapter adapter;
    public VersionController versionController;
    public TextView pickerView;

    /**
     * Built on App.context, so callers need no context of their own.
     */
    public static Intent createIntent() {
        return new Intent(App.context, VersionsActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_versions);
        // Runs before the adapter's first reload, which copies DevotionHelper.currentName into
        // selectedName.
        DevotionHelper.selectDefaultVersion();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.versions_title);
        toolbar.setNavigationIcon(R.drawable.fi);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        adapter = new VersionAdapter();
        ((ListView) findViewById(R.id.versions_list)).setAdapter(adapter);
        pickerView = findViewById(R.id.versions_picker);
        pickerView.setOnClickListener(new VersionPickerClickListener(adapter));
        // The adapter must exist before refresh, which reloads and redraws it and sets
        // pickerView's text.
        versionController = new VersionController();
        versionController.refresh();
    }

    /** Makes the version the one the reader shows, now and at the next start. */
    public static void selectVersion(VersionsActivity activity, SelectedVersionEntry entry) {
        // Source and name are set in memory first; only the name is stored in preferences, under
        // the key string R.string.sq.
        DevotionHelper.currentSource = entry.getDataFile();
        DevotionHelper.currentName = entry.getName();
        AppPrefs.putString(activity.getString(R.string.sq), entry.getName());
    }

    /** "KJV - King James Version" for a version's name. */
    public String getDisplayName(String versionName) {
        // Searches the adapter's current list; before the first reload, or for a name not listed,
        // the name comes back unchanged, and a null name gives null.
        for (SelectedVersionEntry entry : adapter.versions) {
            if (entry.getName().equals(versionName)) {
                return entry.label + " - " + entry.description;
            }
        }
        return versionName;
    }

    public class VersionController {
        /** The name picked in the header, or null. */
        public String selectedVersion;

        /** Applies the picked version and shows the list again. */
        public void refresh() {
            // reload resets selectedName to DevotionHelper.currentName, so without a header pick
            // the check mark simply follows the current version.
            adapter.reload();
            // The pick stays set, so every later refresh applies it again.
            if (selectedVersion != null) {
                for (SelectedVersionEntry entry : adapter.versions) {
                    if (entry.getName().equals(selectedVersion)) {
                        selectVersion(VersionsActivity.this, entry);
                    }
                }
                // Read back after selectVersion, so the check mark moves to the version just
                // applied.
                adapter.selectedName = DevotionHelper.currentName;
            }
            pickerView.setText(getDisplayName(adapter.selectedName));
            // Last, so rows rebind with the new list and selectedName.
            adapter.notifyDataSetChanged();
        }
    }

    public class VersionAdapter extends ListAdapterBase {
        public final VersionsActivity versionsActivity = VersionsActivity.this;
        /**
         * Replaced, not changed in place, by reload; versionNames holds the same names in the same
         * order.
         */
        public List<SelectedVersionEntry> versions = new ArrayList<>();
        public List<String> versionNames = new ArrayList<>();
        public String selectedName;

        public void reload() {
            versions = DevotionHelper.getRepository().getVersions();
            versionNames = new ArrayList<>();
            for (SelectedVersionEntry entry : versions) {
                versionNames.add(entry.getName());
            }
            selectedName = DevotionHelper.currentName;
        }

        @Override
        public int getCount() {
            return versions.size();
        }

        @Override
        public Object getItem(int position) {
            return versions.get(position);
        }

        @Override
        public View newView(int position, ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.item_version, parent, false);
        }

        @Override
        public void bindView(View view, int position, ViewGroup parent) {
            final SelectedVersionEntry entry = versions.get(position);
            ((TextView) view.findViewById(R.id.version_name)).setText(entry.label);
            ((TextView) view.findViewById(R.id.version_description)).setText(entry.description);
            // INVISIBLE rather than GONE keeps the mark's room, so rows line up whether checked or
            // not.
            view.findViewById(R.id.version_check).setVisibility(entry.getName().equals(selectedName) ? View.VISIBLE : View.INVISIBLE);
            // Rows are recycled, so the listener is set on every bind to carry this row's entry.
            view.setOnClickListener(new VersionChoiceClickListener(this, entry));
            View delete = view.findViewById(R.id.version_delete);
            if (SelectedVersionEntry.INTERNAL.equals(entry.getName())) {
                // the built-in version stays
                delete.setVisibility(View.GONE);
                // The listener is cleared too, so a recycled row that last showed a removable
                // version cannot act on that entry.
                delete.setOnClickListener(null);
            } else {
                delete.setVisibility(View.VISIBLE);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removal runs only from the positive button; the negative button just
                        // closes the dialog.
                        new MaterialDialog.Builder(VersionsActivity.this)
                                .content(getString(R.string.el))
                                .positiveText(R.string.ej)
                                .negativeText(R.string.co)
                                .onPositive(new DownloadRemoveListener(VersionsActivity.this, entry))
                                .show();
                    }
                });
            }
        }
    }
}
