/*
 * Lists the markers of one kind and label from DevotionHelper's repository, sorted by modifyTime,
 * in a ListView whose adapter reads the markers field directly. The intent, built by createIntent,
 * carries the kind's code and a label id. A row tap opens an action popup anchored to that row.
 * MarkerItemClickListener gets this activity, the tapped marker and the id of the delete-confirm
 * string. After a change, reloadMarkers refetches the whole list and redraws it.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import app.devotion.ui.MarkerItemClickListener;
import app.settings.util.DevotionHelper;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.util.Highlights;
import common.adapter.ListAdapterBase;
import io.pritador.daily_devotion.R;
import yuku.alkitab.model.Marker;

/**
 * The highlights, bookmarks or notes with their verses; a tap offers view, share, copy, delete.
 */
public class MarkerListActivity extends BaseActivity {
    public Marker.Kind filterKind;
    public long labelId;
    public List<Marker> markers = new ArrayList<>();
    public MarkerAdapter adapter;
    /**
     * Replaced on every tap, so the field holds only the latest popup.
     */
    public ListPopupWindow popup;
    public Dialog deleteDialog;

    /**
     * Carries kind.code rather than the enum. labelId is put as an int and read back with
     * getIntExtra, so the two types must stay the same.
     */
    public static Intent createIntent(Context context, Marker.Kind kind, int labelId) {
        return new Intent(context, MarkerListActivity.class).putExtra("kind", kind.code).putExtra("labelId", labelId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marker_list);
        DevotionHelper.selectDefaultVersion();
        // A missing kind falls back to bookmark.
        filterKind = Marker.Kind.fromCode(getIntent().getIntExtra("kind", Marker.Kind.bookmark.code));
        // 0 when the extra is absent; the int is widened into the long field.
        labelId = getIntent().getIntExtra("labelId", 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title array is indexed by kind.code, so the order of the array must match the codes.
        toolbar.setTitle(getResources().getStringArray(R.array.marker_titles)[filterKind.code]);
        toolbar.setNavigationIcon(R.drawable.fi);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        ListView listView = findViewById(R.id.marker_list);
        // The empty view shows whenever the adapter count is 0, including before any marker
        // exists.
        listView.setEmptyView(findViewById(R.id.marker_empty));
        adapter = new MarkerAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup = new ListPopupWindow(MarkerListActivity.this);
                popup.setAdapter(new ArrayAdapter<>(MarkerListActivity.this, android.R.layout.simple_list_item_1,
                        getResources().getStringArray(R.array.marker_actions)));
                popup.setAnchorView(view);
                // The marker is taken at tap time, so the listener keeps that object even if
                // reloadMarkers later replaces the list.
                popup.setOnItemClickListener(new MarkerItemClickListener(MarkerListActivity.this, markers.get(position), R.string.marker_delete_confirm));
                popup.show();
            }
        });
        reloadMarkers();
    }

    public void reloadMarkers() {
        // A new list replaces the field instead of refilling the old one. The adapter always reads
        // through the field, so the notify after it is enough.
        markers = DevotionHelper.getRepository().listMarkers(filterKind, labelId, "modifyTime", false);
        adapter.notifyDataSetChanged();
    }

    public class MarkerAdapter extends ListAdapterBase {
        @Override
        public int getCount() {
            return markers.size();
        }

        @Override
        public Object getItem(int position) {
            return markers.get(position);
        }

        @Override
        public View newView(int position, ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.item_marker, parent, false);
        }

        @Override
        public void bindView(View view, int position, ViewGroup parent) {
            Marker marker = markers.get(position);
            TextView reference = view.findViewById(R.id.marker_reference);
            TextView caption = view.findViewById(R.id.marker_caption);
            reference.setText(DevotionHelper.getVerseRange(marker.ari, marker.verseCount));
            if (marker.kind == Marker.Kind.highlight) {
                // Highlights hide the caption and show their colour instead. The decoded colour
                // gets its top byte forced to 0xff so that it is opaque, and a negative decode
                // becomes 0, which is opaque black. For example, a decode of 0x00ff00 gives
                // 0xff00ff00.
                caption.setVisibility(View.GONE);
                reference.setBackgroundColor(0xff000000 | Math.max(0, Highlights.decode(marker.caption)));
            } else {
                caption.setVisibility(View.VISIBLE);
                caption.setText(marker.caption);
                // 0 removes a colour that a recycled row may still carry from a highlight.
                reference.setBackgroundColor(0);
            }
            ((TextView) view.findViewById(R.id.marker_text)).setText(DevotionHelper.getVerseText(marker.ari, marker.verseCount));
        }
    }
}
