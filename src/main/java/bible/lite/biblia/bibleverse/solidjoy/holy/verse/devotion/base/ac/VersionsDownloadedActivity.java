/*
 * Shows the Bible versions the repository reports as downloaded and lets the user delete any of
 * them except the internal entry. onCreate sets up the toolbar and attaches a VersionsAdapter,
 * whose constructor loads the list into the activity's versions field. bindView hides the icon and
 * tap handler for the internal version. For every other version, a tap opens a confirmation dialog
 * whose positive button deletes the version, reloads the list and broadcasts the change.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import common.adapter.ListAdapterBase;
import app.preset.source.SelectedVersionEntry;
import app.settings.util.DevotionHelper;
import devotion.core.model.BibleVersion;

import io.pritador.daily_devotion.R;

import java.io.File;
import java.util.List;

/**
 * Lists downloaded Bible versions; every row except the built-in one opens a delete confirmation.
 */
public class VersionsDownloadedActivity extends BaseActivity {

    public Toolbar toolbar;
    public ListView listView;
    public VersionsAdapter adapter;
    /**
     * Shared by the activity and its inner adapter. The adapter's constructor and the delete
     * callback both replace it with a fresh repository query, and getCount, getItem and bindView
     * read it by position.
     */
    public List<BibleVersion> versions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bf);
        toolbar = findViewById(R.id.toolbar);
        if(toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.em));
            toolbar.setNavigationIcon(R.drawable.fi);
        }
        listView = findViewById(R.id.nw);
        adapter = new VersionsAdapter();
        listView.setAdapter(adapter);
    }

    public class VersionsAdapter extends ListAdapterBase {

        public VersionsAdapter() {
            // Assigns the activity's field rather than an adapter field, so the list exists before
            // onCreate hands this adapter to the ListView.
            versions = DevotionHelper.getRepository().getDownloadedVersions();
            notifyDataSetChanged();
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
        public void bindView(View view, int position, ViewGroup parent) {
            final BibleVersion entry = versions.get(position);
            LinearLayout container = view.findViewById(R.id.mg);
            ImageView image = view.findViewById(R.id.a3c);
            TextView name = view.findViewById(R.id.a3e);
            name.setText(entry.name);
            // The built-in KJV version cannot be deleted.
            if(entry.versionId.equals(SelectedVersionEntry.INTERNAL)) {
                image.setVisibility(View.GONE);
                // Clearing the listener matters if this row view was bound before for a deletable
                // version; otherwise tapping the internal row could still open the dialog.
                container.setOnClickListener(null);
            } else {
                image.setVisibility(View.VISIBLE);
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(VersionsDownloadedActivity.this);
                        builder.contentColor(getResources().getColor(R.color.ao));
                        builder.content(getString(R.string.el));
                        builder.positiveText(R.string.ej);
                        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Removes the repository record first, then the file at its stored
                                // path, then re-queries so the deleted version drops out of the
                                // list before the adapter is told to redraw.
                                DevotionHelper.getRepository().deleteVersion(entry.versionId);
                                new File(entry.filePath).delete();
                                versions = DevotionHelper.getRepository().getDownloadedVersions();
                                adapter.notifyDataSetChanged();
                                // Broadcasts through the application context so receivers of
                                // VersionsActivity.ACTION_VERSIONS_CHANGED learn that the set of
                                // versions changed.
                                App.getInstance().sendBroadcast(new Intent(VersionsActivity.ACTION_VERSIONS_CHANGED));
                            }
                        });
                        builder.negativeText(R.string.co);
                        builder.show();
                    }
                });
            }
        }

        @Override
        public View newView(int position, ViewGroup parent) {
            // Each row comes from the dz layout; bindView then fills in the name, the icon and the
            // click handler.
            return getLayoutInflater().inflate(R.layout.dz, parent, false);
        }
    }
}
