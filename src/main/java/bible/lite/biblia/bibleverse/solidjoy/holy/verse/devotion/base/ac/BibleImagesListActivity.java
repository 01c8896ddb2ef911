/*
 * Lists the image files in the image directory as a grid, reloading them on every onResume so
 * images saved in the meantime appear. The ArrayAdapter is bound to the images list itself, so
 * clearing and refilling that list and then calling notifyDataSetChanged is how the grid updates.
 * A tap opens a dialog whose choice either views the file in another app or shares its path.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.devotion.ui.FileModifiedComparator;
import app.settings.util.DevotionHelper;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;

import com.squareup.picasso.Picasso;

import io.pritador.daily_devotion.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The verse images saved by the image maker, newest first; a tap opens or shares one.
 */
public class BibleImagesListActivity extends BaseActivity {
    /**
     * The adapter's backing list; it is changed in place and never replaced, so the adapter always
     * sees the current contents.
     */
    public final ArrayList<File> images = new ArrayList<>();
    public GridView gridView;
    public View emptyView;
    public ArrayAdapter<File> adapter;

    /** Puts the images newest first. */
    public class Sorter {
        public void sort(List<File> files) {
            Collections.sort(files, new FileModifiedComparator(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bible_images_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.fi);
        setTitle(R.string.images_saved);
        gridView = (GridView) findViewById(R.id.images_grid);
        emptyView = findViewById(R.id.images_empty);
        // Resource id 0 is passed because getView inflates its own cell layout, so the default
        // ArrayAdapter view is never used.
        adapter = new ArrayAdapter<File>(this, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid offers one, inflating only when there is
                // none.
                View cell = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.d7, parent, false);
                Picasso.with(getContext()).load(getItem(position)).fit().centerCrop().into((ImageView) cell.findViewById(R.id.g_));
                return cell;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showActions(images.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first so that repeated resumes do not add the same files twice.
        images.clear();
        File[] files = new File(DevotionHelper.CommonUtils.getImageDirectory(this)).listFiles();
        // listFiles returns null when the directory is missing or unreadable; the list then stays
        // empty and the empty view shows.
        if (files != null) {
            for (File file : files) {
                String name = file.getName().toLowerCase();
                // Only plain files ending in .jpg or .png count, compared in lower case so .JPG
                // also matches; directories are skipped.
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".png"))) {
                    images.add(file);
                }
            }
        }
        // Sorted before notifyDataSetChanged, so the grid never shows the unsorted order.
        new Sorter().sort(images);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void showActions(final File image) {
        String[] actions = {getString(R.string.images_open), getString(R.string.images_share)};
        new AlertDialog.Builder(this).setItems(actions, (dialog, which) -> {
            // which is the tapped row: 0 is open, and any other value means share.
            if (which == 0) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(image), "image/*"));
                } catch (ActivityNotFoundException e) {
                    // no app to open images with
                }
            } else {
                DevotionHelper.CommonUtils.shareImage(this, image.getPath());
            }
        }).show();
    }
}
