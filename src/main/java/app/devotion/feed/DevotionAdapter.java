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

/**
 * Feed adapter whose rows are coded by the ids in rowIds. DevotionLoadTask fills the lists and
 * appends the rows.
 */
public class DevotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public BaseActivity activity;
    public LayoutInflater inflater;
    public List<DevotionBean> devotions;
    public List<PrayerBean> prayers;
    /**
     * One entry per visible row. Position maps to a row id, and the id maps to a list offset.
     */
    public List<Integer> rowIds;
    public OmAsyncTask loadTask;
    public DevotionListener listener;

    public DevotionAdapter(BaseActivity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.rowIds = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // With a null rowIds the list shows as empty.
        return rowIds == null ? 0 : rowIds.size();
    }

    // Row ids: 0 is the title, 100/200 are section headers,
    // 101..199 index into devotions and 201..299 index into prayers.
    private static final int ID_ROW_DEVOTION_TOP = 0;

    private static final int ID_ROW_DEVOTION_HEADER = 100;
    /**
     * Row id 103 is devotions.get(103 - 101) = devotions.get(2). The band has room for 99 ids, 101
     * to 199.
     */
    private static final int ID_ROW_DEVOTION_OFF = 101;
    private static final int ID_ROW_DEVOTION_ON = 199;

    private static final int ID_ROW_PRAYER_HEADER = 200;
    private static final int ID_ROW_PRAYER_OFF = 201;
    private static final int ID_ROW_PRAYER_ON = 299;

    /**
     * These type codes must agree between getItemViewType, onCreateViewHolder and the holder casts
     * in onBindViewHolder.
     */
    private static final int TYPE_CARD_LARGE = 1;
    private static final int TYPE_CARD_COMPACT = 2;
    private static final int TYPE_CARD_TEXTACT = 3;
    private static final int TYPE_CARD_PRAYER = 4;
    private static final int TYPE_HEADER = 5;
    private static final int TYPE_TITLE = 0;

    @Override
    public int getItemViewType(int position) {
        int rowId = rowIds.get(position);

        // A devotion id past the end of devotions gives no card and falls through to TYPE_TITLE.
        if (rowId >= ID_ROW_DEVOTION_OFF && rowId <= ID_ROW_DEVOTION_ON) {
            int offset = rowId - ID_ROW_DEVOTION_OFF;
            DevotionBean devotion = offset < devotions.size() ? devotions.get(offset) : null;
            if (devotion != null) {
                // Devotion type 1 is compact, type 3 is text. Type 2 and any other value get the
                // large card.
                if (devotion.getType() == 1) {
                    return TYPE_CARD_COMPACT;
                } else if (devotion.getType() == 2) {
                    return TYPE_CARD_LARGE;
                } else if (devotion.getType() == 3) {
                    return TYPE_CARD_TEXTACT;
                } else {
                    return TYPE_CARD_LARGE;
                }
            }
        } else if (rowId >= ID_ROW_PRAYER_OFF && rowId <= ID_ROW_PRAYER_ON) {
            return TYPE_CARD_PRAYER;
        } else if (rowId == ID_ROW_DEVOTION_HEADER || rowId == ID_ROW_PRAYER_HEADER) {
            return TYPE_HEADER;
        }
        // The title row (0) and any unmatched id land here.
        return TYPE_TITLE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder was built by onCreateViewHolder for the same view type, so each cast below
        // matches what that method created.
        int rowId = rowIds.get(position);
        switch (getItemViewType(position)) {
            case TYPE_CARD_COMPACT:
                int offset = rowId - ID_ROW_DEVOTION_OFF;
                DevotionBean devotion = offset < devotions.size() ? devotions.get(offset) : null;
                if (devotion != null) {
                    DevotionCompactHolder compactHolder = (DevotionCompactHolder) holder;
                    // Only the last devotion gets the "more" button and footer. A list of size 1
                    // makes its only item last.
                    boolean compactLast = offset + 1 == devotions.size();
                    compactHolder.extraView.setVisibility(View.GONE);
                    compactHolder.viewCountView.setVisibility(View.VISIBLE);
                    compactHolder.tagView.setVisibility(View.VISIBLE);
                    f.u.a.r compactRequest = Picasso.g(activity).e(devotion.getImageUrl());
                    compactRequest.d = true;
                    compactRequest.a();
                    compactRequest.e(compactHolder.imageView, null);
                    compactHolder.titleView.setText(devotion.getTitle());
                    compactHolder.sourceView.setText(devotion.getSource());
                    compactHolder.contentView.setText(Html.fromHtml(devotion.getContent()));
                    compactHolder.viewCountView.setText(String.valueOf(devotion.getView()));
                    compactHolder.viewCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i6, 0, 0, 0);
                    compactHolder.tagView.setVisibility(View.GONE);
                    compactHolder.cardView.setOnClickListener(new DetailShareListener(compactHolder, activity, devotion));
                    // Both branches set every footer and divider view. A recycled holder would
                    // otherwise keep the state of the row it showed before.
                    if (compactLast) {
                        compactHolder.moreButton.setVisibility(View.VISIBLE);
                        compactHolder.moreButton.setOnClickListener(new AllListIconListener(compactHolder, activity));
                        compactHolder.footerDivider.setVisibility(View.VISIBLE);
                        compactHolder.footerSpace.setVisibility(View.VISIBLE);
                        compactHolder.itemDivider.setVisibility(View.GONE);
                    } else {
                        compactHolder.moreButton.setVisibility(View.GONE);
                        compactHolder.footerSpace.setVisibility(View.GONE);
                        compactHolder.footerDivider.setVisibility(View.GONE);
                        compactHolder.itemDivider.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // If an offset is out of range, nothing is bound and the holder keeps its previous
            // content.
            case TYPE_CARD_LARGE:
                int off1 = rowId - ID_ROW_DEVOTION_OFF;
                DevotionBean dev = off1 < devotions.size() ? devotions.get(off1) : null;
                if (dev != null) {
                    DevotionCardHolder cardHolder = (DevotionCardHolder) holder;
                    boolean cardLast = off1 + 1 == devotions.size();
                    cardHolder.viewCountView.setVisibility(View.VISIBLE);
                    cardHolder.titleView.setText(dev.getTitle());
                    cardHolder.sourceView.setText(dev.getSource());
                    cardHolder.contentView.setText(Html.fromHtml(dev.getContent()));
                    cardHolder.viewCountView.setText(String.valueOf(dev.getView()));
                    cardHolder.viewCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i6, 0, 0, 0);
                    cardHolder.tagView.setVisibility(View.GONE);
                    cardHolder.cardView.setOnClickListener(new DetailCardListener(cardHolder, activity, dev));
                    if (cardLast) {
                        cardHolder.moreLabel.setText(R.string.nn);
                        cardHolder.moreButton.setVisibility(View.VISIBLE);
                        cardHolder.moreButton.setOnClickListener(new AllListFooterListener(cardHolder, activity));
                        cardHolder.footerDivider.setVisibility(View.VISIBLE);
                        cardHolder.footerSpace.setVisibility(View.VISIBLE);
                        cardHolder.itemDivider.setVisibility(View.GONE);
                    } else {
                        cardHolder.moreButton.setVisibility(View.GONE);
                        cardHolder.footerSpace.setVisibility(View.GONE);
                        cardHolder.footerDivider.setVisibility(View.GONE);
                        cardHolder.itemDivider.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case TYPE_CARD_TEXTACT:
                // Offset from row id, e.g. 101 is the first devotion.
                int off2 = rowIds.get(position) - ID_ROW_DEVOTION_OFF;
                DevotionBean item = off2 < devotions.size() ? devotions.get(off2) : null;
                if (item != null) {
                    DevotionHolder devotionHolder = (DevotionHolder) holder;
                    boolean itemLast = off2 + 1 == devotions.size();
                    devotionHolder.extraView.setVisibility(View.GONE);
                    devotionHolder.viewCountView.setVisibility(View.VISIBLE);
                    devotionHolder.labelView.setVisibility(View.GONE);
                    devotionHolder.infoLayout.setVisibility(View.VISIBLE);
                    devotionHolder.bottomLayout.setVisibility(View.VISIBLE);
                    f.u.a.r itemRequest = Picasso.g(activity).e(item.getImageUrl());
                    itemRequest.d = true;
                    itemRequest.a();
                    itemRequest.e(devotionHolder.imageView, null);
                    devotionHolder.titleView.setText(item.getTitle());
                    devotionHolder.sourceLayout.setVisibility(View.VISIBLE);
                    devotionHolder.sourceView.setText(item.getSource());
                    devotionHolder.viewCountView.setText(String.valueOf(item.getView()));
                    devotionHolder.viewCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.i6, 0, 0, 0);
                    devotionHolder.tagView.setVisibility(View.GONE);
                    devotionHolder.cardView.setOnClickListener(new DetailClickListener(devotionHolder, activity, item));
                    if (itemLast) {
                        devotionHolder.moreButton.setVisibility(View.VISIBLE);
                        devotionHolder.moreButton.setOnClickListener(new AllListButtonListener(devotionHolder, activity));
                        devotionHolder.footerDivider.setVisibility(View.VISIBLE);
                        devotionHolder.footerSpace.setVisibility(View.VISIBLE);
                        devotionHolder.itemDivider.setVisibility(View.GONE);
                    } else {
                        devotionHolder.moreButton.setVisibility(View.GONE);
                        devotionHolder.footerSpace.setVisibility(View.GONE);
                        devotionHolder.footerDivider.setVisibility(View.GONE);
                        devotionHolder.itemDivider.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case TYPE_CARD_PRAYER:
                // Prayer offsets count from 201, e.g. 203 is prayers.get(2).
                int offset1 = rowIds.get(position) - ID_ROW_PRAYER_OFF;
                PrayerBean prayer = offset1 < prayers.size() ? prayers.get(offset1) : null;
                if (prayer != null) {
                    // Prayers reuse the large devotion card holder, matching the TYPE_CARD_PRAYER
                    // branch in onCreateViewHolder.
                    DevotionCardHolder prayerHolder = (DevotionCardHolder) holder;
                    // Only the last prayer shows the "more" button, which opens the prayer grid.
                    boolean prayerLast = offset1 + 1 == prayers.size();
                    prayerHolder.viewCountView.setVisibility(View.VISIBLE);
                    prayerHolder.titleView.setText(prayer.getTitle());
                    prayerHolder.sourceView.setText(prayer.getSource());
                    prayerHolder.contentView.setText(Html.fromHtml(prayer.getContent()));
                    prayerHolder.viewCountView.setText(String.valueOf(prayer.getView()));
                    prayerHolder.viewCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ny, 0, 0, 0);
                    prayerHolder.tagView.setVisibility(View.GONE);
                    prayerHolder.cardView.setOnClickListener(new PrayerClickListener(prayerHolder, prayer, activity));
                    if (prayerLast) {
                        prayerHolder.moreLabel.setText(R.string.no);
                        prayerHolder.moreButton.setVisibility(View.VISIBLE);
                        prayerHolder.moreButton.setOnClickListener(new PrayerGridClickListener(prayerHolder, activity));
                        prayerHolder.footerDivider.setVisibility(View.VISIBLE);
                        prayerHolder.footerSpace.setVisibility(View.VISIBLE);
                        prayerHolder.itemDivider.setVisibility(View.GONE);
                    } else {
                        prayerHolder.moreButton.setVisibility(View.GONE);
                        prayerHolder.footerSpace.setVisibility(View.GONE);
                        prayerHolder.footerDivider.setVisibility(View.GONE);
                        prayerHolder.itemDivider.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case TYPE_HEADER:
                HeaderHolder header = (HeaderHolder) holder;
                // Any header id other than 100 is treated as the prayer header.
                if (rowId == ID_ROW_DEVOTION_HEADER) {
                    header.textView.setText(R.string.rx);
                } else {
                    header.textView.setText(R.string.ry);
                }
                break;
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
        // Prayer cards and large devotion cards share DevotionCardHolder.create, so both view
        // types inflate the same holder class.
        switch (viewType) {
            case TYPE_CARD_COMPACT: {
                int layoutId = DevotionCompactHolder.DEFAULT_VALUE;
                View itemView = inflater.inflate(R.layout.d0, parent, false);
                view = new DevotionCompactHolder(itemView);
                break;
            }
            case TYPE_CARD_LARGE:
                view = DevotionCardHolder.create(inflater, parent);
                break;
            case TYPE_CARD_TEXTACT: {
                int layoutId = DevotionHolder.DEFAULT_VALUE;
                View itemView = inflater.inflate(R.layout.cy, parent, false);
                view = new DevotionHolder(itemView);
                break;
            }
            case TYPE_HEADER: {
                int layoutId = HeaderHolder.DEFAULT_VALUE;
                View itemView = inflater.inflate(R.layout.d4, parent, false);
                view = new HeaderHolder(itemView);
                break;
            }
            case TYPE_CARD_PRAYER:
                view = DevotionCardHolder.create(inflater, parent);
                break;
            case TYPE_TITLE:
            default: {
                int layoutId = TitleHolder.DEFAULT_VALUE;
                View itemView = inflater.inflate(R.layout.d6, parent, false);
                view = new TitleHolder(itemView);
                break;
            }
        }

        return view;
    }

    /**
     * Background fetch of popular content. On success it appends rows and updates the count view
     * on the reading activity.
     */
    public class DevotionLoadTask extends OmAsyncTask {

        @Override
        public Object doInBackground(Object[] objects) {
            try {
                Response<PopularResponse> response = BaseRetrofit.getDevotionService().getPopularContent().execute();
                PopularResponse res = response == null ? null : response.body();
                // Lists are replaced only when both the body and its data are present. Otherwise
                // the earlier lists stay.
                if (res != null && res.getData() != null) {
                    devotions = res.getData().getDevotion();
                    prayers = res.getData().getPrayer();
                }
                // True only when there is at least one devotion. Prayers alone do not count.
                return devotions != null && devotions.size() > 0;
            } catch (IOException e) {
                return Boolean.FALSE;
            }
        }

        @Override
        public void onPostExecute(Object o) {
            int count = 0;
            // The reference comparison holds because autoboxing a boolean yields the cached
            // Boolean.TRUE instance.
            if ((Boolean) o == Boolean.TRUE) {
                // Rows are appended to whatever rowIds already holds. It is not reset here.
                rowIds.add(ID_ROW_DEVOTION_TOP);
                if (devotions != null && devotions.size() > 0) {
                    rowIds.add(ID_ROW_DEVOTION_HEADER);
                    for (int i = 0; i < devotions.size(); i++) {
                        // Devotion i gets row id 101 + i. For 3 devotions the rows are 0, 100,
                        // 101, 102, 103.
                        rowIds.add(ID_ROW_DEVOTION_OFF + i);
                        count += 1;
                    }
                }
                // Emptying prayers means no prayer rows or prayer header are added, and any prayer
                // ids would resolve to no card.
                if (prayers != null) {
                    prayers.clear();
                }

            }
            // Called on success and failure alike, so a failed load still refreshes the list.
            notifyDataSetChanged();

            if (listener != null) {
                // The listener must be a ReadingPanelListener, or this cast throws.
                ReadingPanelListener panelListener = (ReadingPanelListener) listener;
                // The count shows only when devotion rows were added. Otherwise it stays hidden
                // from onPreExecute.
                if (count > 0) {
                    NewReadingActivity readingActivity = panelListener.activity;
                    readingActivity.popularCountShown = true;
                    readingActivity.popularCountView.setVisibility(View.VISIBLE);
                    // Shows the number of devotion rows added by this run, e.g. "5" for five
                    // devotions.
                    readingActivity.popularCountView.setText(readingActivity.getString(R.string.wn, String.valueOf(count)));
                }
            }
        }

        @Override
        public void onPreExecute() {
            // Hides the count before loading, so a failed load leaves it hidden.
            if (listener != null) {
                NewReadingActivity readingActivity = ((ReadingPanelListener) listener).activity;
                readingActivity.popularCountShown = false;
                readingActivity.popularCountView.setVisibility(View.GONE);
            }
        }
    }

    public interface DevotionListener {
    }
}
