/*
 * Handles a choice from one marker's action list. Position 0 opens the reader at the marker's
 * verses, positions 1 and 2 call copyOrShareVerses with true and false, and position 3 asks for
 * confirmation before deleting. A confirmed delete removes the marker by id, reloads the list,
 * broadcasts an attribute change and posts a SidebarCountEvent naming the marker kind. After any
 * position, the activity's popup is dismissed if it is set.
 */
package app.devotion.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.data.holder.SidebarCountEvent;
import app.settings.util.DevotionHelper;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.MarkerListActivity;


import io.pritador.daily_devotion.R;

import reader.launch.core.ReaderIntents;
import de.greenrobot.event.EventBus;

import yuku.alkitab.model.Marker;

public class MarkerItemClickListener implements AdapterView.OnItemClickListener {
    public final MarkerListActivity activity;
    public final Marker marker;
    /**
     * String resource id shown as the message of the delete confirmation dialog.
     */
    public final int messageResId;

    public MarkerItemClickListener(MarkerListActivity activity, Marker marker, int messageResId) {
        this.activity = activity;
        this.marker = marker;
        this.messageResId = messageResId;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside 0 to 3 match no case and only reach the popup dismissal below.
        switch (position) {
            case 0:
                // View
            {
                Intent data = ReaderIntents.createIntent();
                // Opens with the marker's ari, selectVerse set to true, and its verseCount as
                // selectVerseCount.
                data.putExtra("ari", marker.ari);
                data.putExtra("selectVerse", true);
                data.putExtra("selectVerseCount", marker.verseCount);
                activity.startActivity(data);
            }
            break;
            case 1:
                DevotionHelper.copyOrShareVerses(activity, marker.ari, marker.verseCount, true);
                break;
            case 2:
                DevotionHelper.copyOrShareVerses(activity, marker.ari, marker.verseCount, false);
                break;
            // The dialog is stored in the activity's deleteDialog before it is shown, so the
            // activity keeps a reference to it.
            case 3:
                // Remove
                activity.deleteDialog = new AlertDialog.Builder(activity)
                        .setMessage(activity.getString(messageResId))
                        .setNegativeButton(R.string.co, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The negative button only dismisses, and the marker stays.
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.qj, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The delete runs first so that reloadMarkers reads a list without
                                // this marker.
                                DevotionHelper.getRepository().deleteMarkerById(marker.id);
                                activity.reloadMarkers();

                                // broadcast the attribute change
                                App.getInstance().sendBroadcast(new Intent("com.wm.freebible.action.ATTRIBUTE_MAP_CHANGED"));

                                // Maps the kind to the name carried by SidebarCountEvent. Any kind
                                // other than bookmark, highlight or note gives an empty string.
                                String kind = marker.kind.equals(Marker.Kind.bookmark) ? "bookmark" :
                                        marker.kind.equals(Marker.Kind.highlight) ? "highlight" :
                                                marker.kind.equals(Marker.Kind.note) ? "note" : "";
                                EventBus.getDefault().post(new SidebarCountEvent(kind));
                                dialog.dismiss();
                            }
                        })
                        .create();
                activity.deleteDialog.show();
                break;
        }

        activity.filterKind.ordinal();
        // The popup is dismissed for every position, including 3, where the confirmation dialog is
        // still open.
        if (activity.popup != null) activity.popup.dismiss();
    }
}
