/*
 * Shows the user's favorited devotions, newest first, in a RecyclerView. onCreate makes the
 * backing list and registers on the EventBus; onCreateView binds the views with the loading
 * indicator showing; onActivityCreated attaches the adapter, empties the list and starts a load.
 * DevotionLoadTask parses each stored type-1 favorite into a DevotionBean off the main thread and
 * appends the results to devotions, which the adapter reads directly. A type-1 favorites event
 * empties the list and reloads in the same way, and onDestroy cancels any load and unregisters.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.util.DevotionHelper;
import app.settings.util.repository.BookRepository;
import app.data.holder.FavoritesChangedEvent;
import app.devotion.paging.BaseFragment;
import bible.index.DateUtils2;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App;

import com.fw.basemodules.utils.OmAsyncTask;

import de.greenrobot.event.EventBus;
import com.squareup.picasso.Picasso;

import io.pritador.daily_devotion.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDevotionFragment extends BaseFragment {
    /**
     * Backing list the adapter reads by position. It is created once in onCreate and afterwards
     * only emptied or appended to, so it survives view recreation.
     */
    public List<DevotionBean> devotions;
    public LayoutInflater inflater;
    public RecyclerView recyclerView;
    public DevotionAdapter adapter;
    /**
     * Most recent load started; each reload replaces it, and onDestroy cancels and clears it.
     */
    public DevotionLoadTask loadTask;
    public View loadingView;
    public LinearLayout emptyView;
    public ImageView imageView;
    public TextView headerText;
    public TextView messageText;
    public TextView hiddenText;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The adapter is set up before the load below starts, because onPostExecute notifies it.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.adapter = new DevotionAdapter();
        this.recyclerView.setAdapter(this.adapter);
        // The list outlives the view, and this load appends to it.
        this.devotions.clear();

        this.loadTask = new DevotionLoadTask();
        // This load runs each time the view is made. Reloads come only from onEventMainThread.
        this.loadTask.execute(new String[0]);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.inflater = getActivity().getLayoutInflater();
        this.devotions = new ArrayList<>();
        DateUtils2.formatDate(System.currentTimeMillis());
        // Paired with the unregister in onDestroy; lets onEventMainThread receive
        // FavoritesChangedEvent on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates the list layout and keeps references to the list, loading and empty-state views
        // that the load task toggles later.
        View inflate = layoutInflater.inflate(R.layout.cq, viewGroup, false);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.nw);
        this.loadingView = inflate.findViewById(R.id.o0);
        ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.to);
        TextView loadingText = (TextView) inflate.findViewById(R.id.ts);
        this.emptyView = inflate.findViewById(android.R.id.empty);
        this.imageView = (ImageView) inflate.findViewById(R.id.j2);
        this.headerText = (TextView) inflate.findViewById(R.id.a0g);
        this.messageText = (TextView) inflate.findViewById(R.id.re);
        this.hiddenText = (TextView) inflate.findViewById(R.id.dx);
        this.emptyView.setVisibility(View.GONE);
        this.hiddenText.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
        // The empty state gets its header, message, background colour and image up front, so later
        // it only needs to be made visible.
        this.headerText.setText(getString(R.string.pp));
        this.messageText.setText(R.string.pq);
        this.emptyView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.sf));
        this.imageView.setImageResource(R.drawable.nd);
        this.headerText.setTextColor(ContextCompat.getColor(getActivity(), R.color.ao));
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any load still pending at destruction, with interruption allowed, then drops the
        // reference.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reacts only to favorite type 1 (devotions). A null holder or any other type is ignored.
     */
    public void onEventMainThread(FavoritesChangedEvent indexHolder) {
        if (indexHolder != null && indexHolder.favoriteType == 1) {
            this.devotions.clear();
            // Keep the shown rows in step with the emptied list
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
            // A load still running would append to the emptied list as well.
            if (this.loadTask != null) {
                this.loadTask.cancel(true);
            }
            // The new task replaces the field, so onDestroy and the next event cancel this load
            // rather than the old one.
            this.loadTask = new DevotionLoadTask();
            this.loadTask.execute(new String[0]);
        }
    }

    /**
     * Reads rows straight from the fragment's devotions list, so every change to that list must be
     * followed by notifyDataSetChanged.
     */
    public class DevotionAdapter extends RecyclerView.Adapter<DevotionViewHolder> {
        // Owning fragment, used by the item click listener
        final FavoriteDevotionFragment fragment = FavoriteDevotionFragment.this;

        @Override
        public long getItemId(int i) {
            return 0;
        }

        private DevotionAdapter() {
        }

        @Override
        public DevotionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new DevotionViewHolder(FavoriteDevotionFragment.this.inflater.inflate(R.layout.dk, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(DevotionViewHolder devotionViewHolder, int i) {
            // Position i indexes devotions directly: with three favorites loaded, positions 0 to 2
            // run from the newest to the oldest by add time.
            DevotionBean devotionBean = (DevotionBean) FavoriteDevotionFragment.this.devotions.get(i);
            // A null or empty URL hides the image view. Visibility is set both ways because a
            // recycled holder may still be showing a previous row's picture.
            if (devotionBean.getImageUrl() == null || TextUtils.isEmpty(devotionBean.getImageUrl())) {
                devotionViewHolder.image.setVisibility(View.GONE);
            } else {
                devotionViewHolder.image.setVisibility(View.VISIBLE);
                Picasso.with(FavoriteDevotionFragment.this.getActivity()).load(devotionBean.getImageUrl())
                        .into(devotionViewHolder.image, null);
            }
            devotionViewHolder.title.setText(devotionBean.getTitle());
            // Content is stored as HTML and is rendered as styled text rather than shown with its
            // tags.
            devotionViewHolder.content.setText(Html.fromHtml(devotionBean.getContent()));
            devotionViewHolder.source.setText(devotionBean.getSource());
            devotionViewHolder.viewCount.setText(String.valueOf(devotionBean.getView()));
            devotionViewHolder.icon.setVisibility(View.GONE);
            devotionViewHolder.title.setTextColor(FavoriteDevotionFragment.this.getResources().getColor(R.color.ao));
            devotionViewHolder.content.setTextColor(FavoriteDevotionFragment.this.getResources().getColor(R.color.ao));
            // A new listener is made on each bind, tying the row to the bean now at this position
            // so a tap opens that devotion.
            devotionViewHolder.itemView.setOnClickListener(new DevotionClickListener(this, devotionBean));
        }

        @Override
        public int getItemCount() {
            // The count follows devotions directly, so it stays 0 until the first load appends
            // results.
            return FavoriteDevotionFragment.this.devotions.size();
        }
    }

    public class DevotionLoadTask extends OmAsyncTask<String, Integer, List<DevotionBean>> {
        private DevotionLoadTask() {
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public List<DevotionBean> doInBackground(String... strArr) {
            // Runs off the main thread and queries the favorites table through the shared
            // repository's database helper.
            BookRepository repository = DevotionHelper.getRepository();
            ArrayList<DevotionBean> list = new ArrayList<>();
            String[] columns = {"json_data"};
            // Favorites of type 1 are devotions, stored as JSON
            try (Cursor cursor = repository.dbHelper.getReadableDatabase()
                    .query("favorite", columns, "fav_type = 1", null, null, null, "add_time DESC")) {
                while (cursor.moveToNext()) {
                    String json = cursor.getString(0);
                    // Rows with a null or empty payload are skipped, and so are payloads that Gson
                    // parses to null, so only parsed beans reach the list.
                    if (!TextUtils.isEmpty(json)) {
                        DevotionBean bean = App.GsonWrapper.INSTANCE.gson.fromJson(json, DevotionBean.class);
                        if (bean != null) {
                            list.add(bean);
                        }
                    }
                }
            }
            // The cursor is closed by try-with-resources before the list returns; an empty table
            // yields an empty list, not null.
            return list;
        }

        @Override
        public void onPostExecute(List<DevotionBean> list) {
            // Null and empty results both count as size 0. Results are appended, which relies on
            // the list having been emptied before the load started.
            if ((list != null ? list.size() : 0) > 0) {
                FavoriteDevotionFragment.this.devotions.addAll(list);
                FavoriteDevotionFragment.this.adapter.notifyDataSetChanged();
                FavoriteDevotionFragment.this.loadingView.setVisibility(View.GONE);
                FavoriteDevotionFragment.this.emptyView.setVisibility(View.GONE);
            } else if (FavoriteDevotionFragment.this.devotions.size() == 0) {
                FavoriteDevotionFragment.this.loadingView.setVisibility(View.GONE);
                FavoriteDevotionFragment.this.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds the views of one devotion row, looked up once when the row is inflated.
     */
    public class DevotionViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public View itemView;
        public TextView title;
        public TextView content;
        public ImageView icon;
        public TextView source;
        public TextView viewCount;

        public DevotionViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.image = view.findViewById(R.id.image);
            this.title = view.findViewById(R.id.title);
            this.content = view.findViewById(R.id.content);
            this.viewCount = view.findViewById(R.id.vz);
            this.source = view.findViewById(R.id.zc);
            this.icon = view.findViewById(R.id.so);
        }
    }
}
