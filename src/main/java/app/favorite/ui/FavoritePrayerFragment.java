/*
 * Backs the prayer favorites screen with the same lifecycle as the devotion list: onCreate makes
 * the list and registers for events, onCreateView binds the views with loading shown, and
 * onActivityCreated attaches the adapter, empties the list and starts a load. PrayerLoadTask
 * parses each stored JSON payload into a PrayerBean off the main thread, then on the main thread
 * appends the results to prayers and switches between the list and the empty state. Each row gets
 * two click listeners, one on the card and one on the footer, both given the row position and
 * bean. onDestroy cancels any pending load and unregisters.
 */
package app.favorite.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.util.DevotionHelper;
import app.settings.util.repository.BookRepository;
import app.data.holder.FavoritesChangedEvent;
import app.devotion.paging.BaseFragment;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.PrayerBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;

import com.fw.basemodules.utils.OmAsyncTask;

import de.greenrobot.event.EventBus;

import io.pritador.daily_devotion.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists favorited prayers, newest first, read from the "favorite" table. A FavoritesChangedEvent
 * for favorite type 2 triggers a full reload.
 */
public class FavoritePrayerFragment extends BaseFragment {
    /**
     * Click listeners pass this whole list to the detail screen. It is created once in onCreate
     * and afterwards only emptied or appended to.
     */
    public ArrayList<PrayerBean> prayers;
    public LayoutInflater inflater;
    public RecyclerView recyclerView;
    public PrayerAdapter adapter;
    /**
     * Most recent load; each reload replaces it, and onDestroy cancels and clears it.
     */
    public PrayerLoadTask loadTask;
    public View loadingView;
    public LinearLayout emptyView;
    public ImageView imageView;
    public TextView titleText;
    public TextView messageText;
    public TextView hiddenText;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter must exist before the load starts, because onPostExecute notifies it.
        this.adapter = new PrayerAdapter();
        this.recyclerView.setAdapter(this.adapter);

        // The list outlives a recreated view, and the load appends to it.
        this.prayers.clear();
        this.loadTask = new PrayerLoadTask();
        this.loadTask.execute(new String[0]);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.inflater = getActivity().getLayoutInflater();
        this.prayers = new ArrayList<>();
        // Paired with the unregister in onDestroy; lets onEventMainThread receive
        // FavoritesChangedEvent on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Uses the same layout and view ids as the devotion list and keeps references to the views
        // that the load task toggles later.
        View view = layoutInflater.inflate(R.layout.cq, viewGroup, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.nw);
        this.loadingView = view.findViewById(R.id.o0);
        this.emptyView = (LinearLayout) view.findViewById(android.R.id.empty);
        this.imageView = (ImageView) view.findViewById(R.id.j2);
        this.titleText = (TextView) view.findViewById(R.id.a0g);
        this.messageText = (TextView) view.findViewById(R.id.re);
        this.hiddenText = (TextView) view.findViewById(R.id.dx);
        // Start state: loading showing, empty state hidden until onPostExecute decides.
        this.hiddenText.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        // The empty state's text, colours and image are set up front, so later it only needs to be
        // shown.
        this.titleText.setText(getString(R.string.pp));
        this.messageText.setText(R.string.pq);
        this.emptyView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.sf));
        this.imageView.setImageResource(R.drawable.nd);
        this.titleText.setTextColor(ContextCompat.getColor(getActivity(), R.color.ao));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any still-pending load with interruption allowed, then drops the reference.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only favorite type 2 (prayers) applies to this list. A null event or any other type is
     * ignored.
     */
    public void onEventMainThread(FavoritesChangedEvent event) {
        if (event != null && event.favoriteType == 2) {
            this.prayers.clear();
            // Keep the shown rows in step with the emptied list
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
            // An unfinished earlier load would append to the emptied list too.
            if (this.loadTask != null) {
                this.loadTask.cancel(true);
            }
            // The new task replaces the field, so onDestroy and the next event cancel this load
            // rather than the old one.
            this.loadTask = new PrayerLoadTask();
            this.loadTask.execute(new String[0]);
        }
    }

    /**
     * Reads rows straight from prayers, so each change to that list must be followed by
     * notifyDataSetChanged.
     */
    public class PrayerAdapter extends RecyclerView.Adapter<PrayerViewHolder> {
        // Owning fragment, used by the item click listeners
        final FavoritePrayerFragment fragment = FavoritePrayerFragment.this;

        @Override
        public long getItemId(int i) {
            return 0;
        }

        private PrayerAdapter() {
        }

        @Override
        public PrayerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new PrayerViewHolder(FavoritePrayerFragment.this.inflater.inflate(R.layout.dv, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(PrayerViewHolder prayerViewHolder, int i) {
            // Position i indexes prayers directly: with two favorites loaded, 0 is the newer and 1
            // the older by add time.
            PrayerBean prayerBean = FavoritePrayerFragment.this.prayers.get(i);
            prayerViewHolder.title.setText(prayerBean.getTitle());
            prayerViewHolder.viewCount.setText(String.valueOf(prayerBean.getView()));
            // The source is formatted into string resource s0 rather than shown bare.
            prayerViewHolder.subText.setText(FavoritePrayerFragment.this.getString(R.string.s0, prayerBean.getSource()));
            prayerViewHolder.text.setText(Html.fromHtml(prayerBean.getContent()));
            // Listeners are rebuilt on every bind, so a recycled holder carries the position and
            // bean of the row it now shows, not a stale one.
            prayerViewHolder.footerView.setOnClickListener(new PrayerFooterClickListener(this, i, prayerBean));
            prayerViewHolder.cardView.setOnClickListener(new PrayerCardClickListener(this, i, prayerBean));
        }

        @Override
        public int getItemCount() {
            return FavoritePrayerFragment.this.prayers.size();
        }
    }

    public class PrayerLoadTask extends OmAsyncTask<String, Integer, List<PrayerBean>> {
        private PrayerLoadTask() {
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public List<PrayerBean> doInBackground(String... strArr) {
            // Runs off the main thread and queries the favorites table through the shared
            // repository's database helper.
            BookRepository repository = DevotionHelper.getRepository();
            ArrayList<PrayerBean> list = new ArrayList<>();
            String[] columns = {"json_data"};
            // Favorites of type 2 are prayers, stored as JSON
            try (Cursor cursor = repository.dbHelper.getReadableDatabase()
                    .query("favorite", columns, "fav_type = 2", null, null, null, "add_time DESC ")) {
                while (cursor.moveToNext()) {
                    String json = cursor.getString(0);
                    // Null or empty payloads are skipped, as are payloads that Gson parses to
                    // null.
                    if (!TextUtils.isEmpty(json)) {
                        PrayerBean bean = App.GsonWrapper.INSTANCE.gson.fromJson(json, PrayerBean.class);
                        if (bean != null) {
                            list.add(bean);
                        }
                    }
                }
            }
            // The cursor is closed by try-with-resources; an empty table gives an empty list, not
            // null.
            return list;
        }

        @Override
        public void onPostExecute(List<PrayerBean> list) {
            // Results are appended to prayers, which is emptied before each load.
            if ((list != null ? list.size() : 0) > 0) {
                FavoritePrayerFragment.this.prayers.addAll(list);
                FavoritePrayerFragment.this.adapter.notifyDataSetChanged();
                FavoritePrayerFragment.this.loadingView.setVisibility(View.GONE);
                FavoritePrayerFragment.this.emptyView.setVisibility(View.GONE);
            } else if (FavoritePrayerFragment.this.prayers.size() == 0) {
                FavoritePrayerFragment.this.loadingView.setVisibility(View.GONE);
                FavoritePrayerFragment.this.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds one prayer row's views, found once when the row is inflated; the card and footer views
     * receive the click listeners.
     */
    public class PrayerViewHolder extends RecyclerView.ViewHolder {
        public View cardView;
        public View footerView;
        public TextView title;
        public TextView viewCount;
        public TextView subText;
        public TextView text;

        public PrayerViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.title);
            this.viewCount = (TextView) view.findViewById(R.id.vz);
            this.subText = (TextView) view.findViewById(R.id.zc);
            this.text = (TextView) view.findViewById(R.id.zb);
            this.cardView = view.findViewById(R.id.px);
            this.footerView = view.findViewById(R.id.gt);
        }
    }
}
