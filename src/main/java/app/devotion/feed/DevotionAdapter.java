/*
 * Feeds a RecyclerView with popular content fetched through Retrofit. DevotionLoadTask stores the
 * devotion and prayer lists in the adapter's fields, then builds rowIds, a list of integer row ids
 * in display order, and calls notifyDataSetChanged. Each row id encodes the kind of row and, for
 * card rows, an index into devotions or prayers. getItemViewType decodes the id to a view type,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder decodes the id again to fill
 * that holder. No rows exist until the task has run, and when a listener is set the task also
 * hides or shows a count label on the reading activity.
 */
package app.devotion.feed;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.BaseRetrofit;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PopularResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PrayerBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.NewReadingActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;

import com.fw.basemodules.utils.OmAsyncTask;
import com.squareup.picasso.Picasso;

import app.devotion.ui.ReadingPanelListener;
import app.devotion.ui2.AllListButtonListener;
import app.devotion.ui2.AllListFooterListener;
import app.devotion.ui2.AllListIconListener;
import app.devotion.ui2.DetailCardListener;
import app.devotion.ui2.DetailClickListener;
import app.devotion.ui2.DetailShareListener;
import app.devotion.ui2.DevotionCardHolder;
import app.devotion.ui2.DevotionCompactHolder;
import app.devotion.ui2.DevotionHolder;
import app.devotion.ui2.HeaderHolder;
import app.devotion.ui2.PrayerClickListener;
import app.devotion.ui2.PrayerGridClickListener;
import app.devotion.ui2.TitleHolder;

import io.pritador.daily_devotion.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class DevotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public BaseActivity activity;
    public LayoutInflater inflater;
    /**
     * Written only by DevotionLoadTask and null until a response with data arrives; devotion rows
     * are only added after it is set, so the view-type and bind code can read its size.
     */
    public List<DevotionBean> devotions;
    /**
     * Set from the same response as devotions but emptied in onPostExecute, which adds no prayer
     * header or prayer rows, so prayer rows appear only if rowIds is filled from outside this
     * class.
     */
    public List<PrayerBean> prayers;
    /**
     * One entry per row in display order; each entry is a row id as described below, not a
     * position, and getItemCount is its size.
     */
    public List<Integer> rowIds;
    public OmAsyncTask loadTask;
    /**
     * When set it must be a ReadingPanelListener, because the load task casts it to that type to
     * reach the reading activity.
     */
    public DevotionListener listener;

    /**
     * rowIds starts empty so getItemCount is 0 before loading, while devotions and prayers stay
     * null until the task fills them.
     */
    public DevotionAdapter(BaseActivity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.rowIds = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // Returns 0 instead of throwing if the public rowIds field has been set to null.
        return rowIds == null ? 0 : rowIds.size();
    }

    // Row ids: 0 is the title, 100/200 are section headers,
    // 101..199 index into devotions and 201..299 index into prayers.
    private static final int ID_ROW_DEVOTION_TOP = 0;

    /**
     * The 101..199 range fits at most 99 devotions; an index of 99 would give id 200, which is
     * read as the prayer header.
     */
    private static final int ID_ROW_DEVOTION_HEADER = 100;
    private static final int ID_ROW_DEVOTION_FIRST = 101;
    private static final int ID_ROW_DEVOTION_LAST = 199;

    private static final int ID_ROW_PRAYER_HEADER = 200;
    private static final int ID_ROW_PRAYER_FIRST = 201;
    private static final int ID_ROW_PRAYER_LAST = 299;

    /**
     * View types passed to RecyclerView; the prayer type and the large devotion type share the
     * same holder class.
     */
    private static final int TYPE_CARD_LARGE = 1;
    private static final int TYPE_CARD_COMPACT = 2;
    private static final int TYPE_CARD_IMAGE = 3;
    private static final int TYPE_CARD_PRAYER = 4;
    private static final int TYPE_HEADER = 5;
    private static final int TYPE_TITLE = 0;

    @Override
    public int getItemViewType(int position) {
        // Example: row id 103 gives offset 2, so devotions.get(2) decides the card type; 205 is a
        // prayer card, 100 or 200 a header, and 0 or any other id a title.
        int rowId = rowIds.get(position);

        if (rowId >= ID_ROW_DEVOTION_FIRST && rowId <= ID_ROW_DEVOTION_LAST) {
            int offset = rowId - ID_ROW_DEVOTION_FIRST;
            // An offset past the end of the list gives null and falls through to TYPE_TITLE, so
            // the row is bound as a title instead of throwing.
            DevotionBean devotion = offset < devotions.size() ? devotions.get(offset) : null;
            if (devotion != null) {
                // Devotion type 1 is compact, type 3 is image. Type 2 and any other value get the
                // large card.
                if (devotion.getType() == 1) {
                    return TYPE_CARD_COMPACT;
                } else if (devotion.getType() == 2) {
                    return TYPE_CARD_LARGE;
                } else if (devotion.getType() == 3) {
                    return TYPE_CARD_IMAGE;
                } else {
                    return TYPE_CARD_LARGE;
                }
            }
        } else if (rowId >= ID_ROW_PRAYER_FIRST && rowId <= ID_ROW_PRAYER_LAST) {
            return TYPE_CARD_PRAYER;
        } else if (rowId == ID_ROW_DEVOTION_HEADER || rowId == ID_ROW_PRAYER_HEADER) {
            return TYPE_HEADER;
        }
        return TYPE_TITLE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int rowId = rowIds.get(position);
        // The type is recomputed from the same row id, so the cast in each case matches the holder
        // onCreateViewHolder built for that type.
        switch (getItemViewType(position)) {
            case TYPE_CARD_COMPACT:
                // Offset is the index into devotions, e.g. row id 101 is devotions.get(0); a null
                // devotion leaves the recycled holder as it was.
                int offset = rowId - ID_ROW_DEVOTION_FIRST;
                DevotionBean devotion = offset < devotions.size() ? devotions.get(offset) : null;
                if (devotion != null) {
                    DevotionCompactHolder compactHolder = (DevotionCompactHolder) holder;
                    // True only for the final devotion; with 5 devotions, offset 4 gives 4 + 1 ==
                    // 5, so that card shows the body view with the all-list listener and hides the
                    // action view.
                    boolean compactLast = offset + 1 == devotions.size();
                    compactHolder.footerView.setVisibility(View.GONE);
                    compactHolder.subtitleView.setVisibility(View.VISIBLE);
                    compactHolder.shareView.setVisibility(View.VISIBLE);
                    // Picasso loads the image asynchronously, scaled to fit the ImageView and
                    // cropped from the center, with no completion callback.
                    com.squareup.picasso.RequestCreator compactRequest = Picasso.with(activity).load(devotion.getImageUrl());
                    compactRequest.fit();
                    compactRequest.centerCrop();
                    compactRequest.into(compactHolder.imageView, null);
                    compactHolder.titleView.setText(devotion.getTitle());
                    compactHolder.dateView.setText(devotion.getSource());
                    // The content is parsed as HTML so its markup renders as styled text instead
                    // of showing as tags.
                    compactHolder.verseView.setText(Html.fromHtml(devotion.getContent()));
                    compactHolder.subtitleView.setText(String.valueOf(devotion.getView()));
                    compactHolder.subtitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i6, 0, 0, 0);
                    compactHolder.shareView.setVisibility(View.GONE);
                    compactHolder.cardView.setOnClickListener(new DetailShareListener(compactHolder, activity, devotion));
                    // Each visibility is set in both branches because holders are recycled; a
                    // holder last bound as the final card would otherwise keep its body and spacer
                    // shown.
                    if (compactLast) {
                        compactHolder.bodyView.setVisibility(View.VISIBLE);
                        compactHolder.bodyView.setOnClickListener(new AllListFooterListener(compactHolder, activity));
                        compactHolder.spacerView.setVisibility(View.VISIBLE);
                        compactHolder.spacerView.setVisibility(View.VISIBLE);
                        compactHolder.actionView.setVisibility(View.GONE);
                    } else {
                        compactHolder.bodyView.setVisibility(View.GONE);
                        compactHolder.spacerView.setVisibility(View.GONE);
                        compactHolder.spacerView.setVisibility(View.GONE);
                        compactHolder.actionView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case TYPE_CARD_LARGE:
                // Same decoding as the compact case, but this holder has no image, and the last
                // card also sets its label text.
                int off1 = rowId - ID_ROW_DEVOTION_FIRST;
                DevotionBean dev = off1 < devotions.size() ? devotions.get(off1) : null;
                if (dev != null) {
                    DevotionCardHolder cardHolder = (DevotionCardHolder) holder;
                    boolean cardLast = off1 + 1 == devotions.size();
                    cardHolder.subtitleView.setVisibility(View.VISIBLE);
                    cardHolder.titleView.setText(dev.getTitle());
                    cardHolder.dateView.setText(dev.getSource());
                    cardHolder.verseView.setText(Html.fromHtml(dev.getContent()));
                    cardHolder.subtitleView.setText(String.valueOf(dev.getView()));
                    cardHolder.subtitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i6, 0, 0, 0);
                    cardHolder.shareView.setVisibility(View.GONE);
                    cardHolder.cardView.setOnClickListener(new DetailCardListener(cardHolder, activity, dev));
                    if (cardLast) {
                        cardHolder.labelView.setText(R.string.nn);
                        cardHolder.bodyView.setVisibility(View.VISIBLE);
                        cardHolder.bodyView.setOnClickListener(new AllListIconListener(cardHolder, activity));
                        cardHolder.spacerView.setVisibility(View.VISIBLE);
                        cardHolder.spacerView.setVisibility(View.VISIBLE);
                        cardHolder.footerView.setVisibility(View.GONE);
                    } else {
                        cardHolder.bodyView.setVisibility(View.GONE);
                        cardHolder.spacerView.setVisibility(View.GONE);
                        cardHolder.spacerView.setVisibility(View.GONE);
                        cardHolder.footerView.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case TYPE_CARD_IMAGE:
                // Unlike the other cards, the source goes into verseView and the view count into
                // dateView, with no HTML parsing.
                int off2 = rowIds.get(position) - ID_ROW_DEVOTION_FIRST;
                DevotionBean item = off2 < devotions.size() ? devotions.get(off2) : null;
                if (item != null) {
                    DevotionHolder devotionHolder = (DevotionHolder) holder;
                    boolean itemLast = off2 + 1 == devotions.size();
                    devotionHolder.footerView.setVisibility(View.GONE);
                    devotionHolder.dateView.setVisibility(View.VISIBLE);
                    devotionHolder.subtitleView.setVisibility(View.GONE);
                    devotionHolder.iconView.setVisibility(View.VISIBLE);
                    devotionHolder.dividerView.setVisibility(View.VISIBLE);
                    com.squareup.picasso.RequestCreator itemRequest = Picasso.with(activity).load(item.getImageUrl());
                    itemRequest.fit();
                    itemRequest.centerCrop();
                    itemRequest.into(devotionHolder.imageView, null);
                    devotionHolder.titleView.setText(item.getTitle());
                    devotionHolder.bookmarkView.setVisibility(View.VISIBLE);
                    devotionHolder.verseView.setText(item.getSource());
                    devotionHolder.dateView.setText(String.valueOf(item.getView()));
                    devotionHolder.dateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i6, 0, 0, 0);
                    devotionHolder.shareView.setVisibility(View.GONE);
                    devotionHolder.cardView.setOnClickListener(new DetailClickListener(devotionHolder, activity, item));
                    if (itemLast) {
                        devotionHolder.bodyView.setVisibility(View.VISIBLE);
                        devotionHolder.bodyView.setOnClickListener(new AllListButtonListener(devotionHolder, activity));
                        devotionHolder.spacerView.setVisibility(View.VISIBLE);
                        devotionHolder.spacerView.setVisibility(View.VISIBLE);
                        devotionHolder.actionView.setVisibility(View.GONE);
                    } else {
                        devotionHolder.bodyView.setVisibility(View.GONE);
                        devotionHolder.spacerView.setVisibility(View.GONE);
                        devotionHolder.spacerView.setVisibility(View.GONE);
                        devotionHolder.actionView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case TYPE_CARD_PRAYER:
                // Prayer offsets count from 201, e.g. row id 203 is prayers.get(2); it binds into
                // the same card holder type as large devotions but with its own icon and
                // listeners.
                int offset1 = rowIds.get(position) - ID_ROW_PRAYER_FIRST;
                PrayerBean prayer = offset1 < prayers.size() ? prayers.get(offset1) : null;
                if (prayer != null) {
                    DevotionCardHolder prayerHolder = (DevotionCardHolder) holder;
                    boolean prayerLast = offset1 + 1 == prayers.size();
                    prayerHolder.subtitleView.setVisibility(View.VISIBLE);
                    prayerHolder.titleView.setText(prayer.getTitle());
                    prayerHolder.dateView.setText(prayer.getSource());
                    prayerHolder.verseView.setText(Html.fromHtml(prayer.getContent()));
                    prayerHolder.subtitleView.setText(String.valueOf(prayer.getView()));
                    prayerHolder.subtitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ny, 0, 0, 0);
                    prayerHolder.shareView.setVisibility(View.GONE);
                    prayerHolder.cardView.setOnClickListener(new PrayerClickListener(prayerHolder, prayer, activity));
                    if (prayerLast) {
                        prayerHolder.labelView.setText(R.string.no);
                        prayerHolder.bodyView.setVisibility(View.VISIBLE);
                        prayerHolder.bodyView.setOnClickListener(new PrayerGridClickListener(prayerHolder, activity));
                        prayerHolder.spacerView.setVisibility(View.VISIBLE);
                        prayerHolder.spacerView.setVisibility(View.VISIBLE);
                        prayerHolder.footerView.setVisibility(View.GONE);
                    } else {
                        prayerHolder.bodyView.setVisibility(View.GONE);
                        prayerHolder.spacerView.setVisibility(View.GONE);
                        prayerHolder.spacerView.setVisibility(View.GONE);
                        prayerHolder.footerView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case TYPE_HEADER:
                HeaderHolder header = (HeaderHolder) holder;
                // Row id 100 gets the devotion heading; any other header id, which getItemViewType
                // limits to 200, gets the prayer heading.
                if (rowId == ID_ROW_DEVOTION_HEADER) {
                    header.textView.setText(R.string.rx);
                } else {
                    header.textView.setText(R.string.ry);
                }
                break;
            // Unknown types also land here, matching onCreateViewHolder, which builds a
            // TitleHolder for the same cases.
            case TYPE_TITLE:
            default:
                TitleHolder title = (TitleHolder) holder;
                title.textView.setAllCaps(false);
                title.textView.setText(R.string.nl);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder view;
        LayoutInflater inflater = this.inflater;
        // Compact, image, header and title holders come from inflated layouts, while large
        // devotion and prayer cards both use DevotionCardHolder.create, which is why the prayer
        // bind can cast to DevotionCardHolder.
        switch (viewType) {
            case TYPE_CARD_COMPACT: {
                View itemView = inflater.inflate(R.layout.d0, parent, false);
                view = new DevotionCompactHolder(itemView);
                break;
            }
            case TYPE_CARD_LARGE:
                view = DevotionCardHolder.create(inflater, parent);
                break;
            case TYPE_CARD_IMAGE: {
                View itemView = inflater.inflate(R.layout.cy, parent, false);
                view = new DevotionHolder(itemView);
                break;
            }
            case TYPE_HEADER: {
                View itemView = inflater.inflate(R.layout.d4, parent, false);
                view = new HeaderHolder(itemView);
                break;
            }
            case TYPE_CARD_PRAYER:
                view = DevotionCardHolder.create(inflater, parent);
                break;
            case TYPE_TITLE:
            default: {
                View itemView = inflater.inflate(R.layout.d6, parent, false);
                view = new TitleHolder(itemView);
                break;
            }
        }

        return view;
    }

    /**
     * doInBackground makes the request and returns a Boolean that onPostExecute reads to decide
     * whether to add rows. rowIds is appended to without being cleared, so each run adds its rows
     * after any already present.
     */
    public class DevotionLoadTask extends OmAsyncTask {

        @Override
        public Object doInBackground(Object[] objects) {
            try {
                // execute() blocks until the response arrives; network failures throw IOException
                // and become FALSE.
                Response<PopularResponse> response = BaseRetrofit.getDevotionService().getPopularContent().execute();
                // A non-success response has a null body, so res is null and the fields keep their
                // previous values.
                PopularResponse res = response == null ? null : response.body();
                if (res != null && res.getData() != null) {
                    devotions = res.getData().getDevotion();
                    prayers = res.getData().getPrayer();
                }
                // Success means at least one devotion, whether fetched now or kept from an earlier
                // run; a null or empty devotion list returns false even if prayers arrived.
                return devotions != null && devotions.size() > 0;
            } catch (IOException e) {
                return Boolean.FALSE;
            }
        }

        @Override
        public void onPostExecute(Object o) {
            int count = 0;
            // The reference comparison works because an autoboxed true is the cached Boolean.TRUE
            // instance.
            if ((Boolean) o == Boolean.TRUE) {
                // Rows are the title, the devotion header, then one per devotion; e.g. 3 devotions
                // give rowIds [0, 100, 101, 102, 103] and count 3.
                rowIds.add(ID_ROW_DEVOTION_TOP);
                if (devotions != null && devotions.size() > 0) {
                    rowIds.add(ID_ROW_DEVOTION_HEADER);
                    for (int i = 0; i < devotions.size(); i++) {
                        rowIds.add(ID_ROW_DEVOTION_FIRST + i);
                        count += 1;
                    }
                }
                if (prayers != null) {
                    // Empties the prayer list in place, so prayers.size() becomes 0 for any later
                    // bind.
                    prayers.clear();
                }

            }
            // Called on failure too, so the list refreshes with whatever rows exist, which is none
            // after a first failed load.
            notifyDataSetChanged();

            // count stays 0 on failure, so the label remains hidden as onPreExecute left it;
            // otherwise the flag is set and the label shows the count formatted into a string
            // resource.
            if (listener != null) {
                ReadingPanelListener panelListener = (ReadingPanelListener) listener;
                if (count > 0) {
                    NewReadingActivity readingActivity = panelListener.activity;
                    readingActivity.popularCountShown = true;
                    readingActivity.popularCountView.setVisibility(View.VISIBLE);
                    readingActivity.popularCountView.setText(readingActivity.getString(R.string.wn, String.valueOf(count)));
                }
            }
        }

        @Override
        public void onPreExecute() {
            // Hides the count label and clears its flag before loading, so stale counts never show
            // during a reload.
            if (listener != null) {
                NewReadingActivity readingActivity = ((ReadingPanelListener) listener).activity;
                readingActivity.popularCountShown = false;
                readingActivity.popularCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Has no methods; the load task casts any listener to ReadingPanelListener, so other
     * implementations fail there with ClassCastException.
     */
    public interface DevotionListener {
    }
}
