/*
 * Shows a grid of images with a zoom-in preview overlay. The grid starts with six bundled
 * drawables, and the adapter's loader can add pages fetched through a disk cache. Tapping a cell
 * animates it into a square preview via PreviewZoom. When the zoom ends, the full-size image loads
 * into a Picasso Target, and the open button then launches BibleImageActivity with the ari and
 * count taken from the host activity's intent. The first cell opens a photo picker instead, and
 * the picked path comes back through onActivityResult. Views are bound in onCreateView, which must
 * run before onActivityCreated wires the adapter and listeners.
 */
package app.favorite.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;

import app.api.ProtoFetcher;
import app.cache.CacheEntry;
import app.cache.CacheManager;
import app.cache.DiskLruCache;
import app.devotion.paging.BasePagedListFragment;
import app.devotion.paging.PagedDataLoader;
import app.devotion.paging.PagingAdapter;
import app.net.http.Response;
import app.proto.ScheduleMessage;
import app.util.CacheKeys;
import app.widget.PreviewZoom;
import app.widget.ZoomAnimatorListener;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.BibleImageActivity;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.view.GridViewWithHeaderAndFooter;

import com.google.protobuf.micro.MessageMicro;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import io.pritador.daily_devotion.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.utils.PermissionsConstant;

public class ImageGalleryFragment extends BasePagedListFragment {

  /**
   * ImageListLoader writes this from the loaded schedule's index, and GalleryAdapter.getPageCount
   * reads it; it is static, so one value is shared by every fragment instance.
   */
  public static int pageCount;

  /**
   * Read from the host activity's intent extras, defaulting to 0, and passed unchanged to
   * BibleImageActivity.
   */
  public int ari;
  public int count;
  public RelativeLayout overlayLayout;
  public RelativeLayout previewBackdrop;
  public RelativeLayout previewContainer;
  public ImageView previewImage;
  public ProgressBar previewProgress;
  public ImageView closeButton;
  public ImageView openButton;
  public FrameLayout zoomContainer;
  public GridViewWithHeaderAndFooter gridView;
  public GalleryAdapter adapter;
  public LayoutInflater inflater;
  /**
   * Assigned only when a zoom finishes; the open button's listener reads its title.
   */
  public ScheduleMessage.LabelledText selectedItem;
  public int screenWidth;
  /**
   * Each drawable id becomes a grid item whose body and title are the id as a decimal string; the
   * entry at position 0 acts as the picker cell.
   */
  public ArrayList<Integer> imageResIds = new ArrayList<>();
  public PreviewZoom actionCallback;
  public boolean zoomed = false;
  /** Picasso keeps a Target only weakly: the preview's target is held here until it loads. */
  public Target previewTarget;

  /**
   * Uses the last requested page as the loader id, so only that page's load is rerun, with the
   * adapter as loader callbacks.
   */
  @Override public void retry() {
    GalleryAdapter pagingAdapter = this.adapter;
    int loaderId = pagingAdapter.lastRequestedPage;
    // Restart the adapter's loader, discarding the previous one
    getLoaderManager().restartLoader(loaderId, null, pagingAdapter);
  }

  /**
   * Items with an empty title are ignored. A body containing "http" is loaded as a URL; any other
   * body is parsed as a drawable id and throws NumberFormatException if it is not an integer. A
   * new PreviewZoom is built on every call, so the cancel below only sees an animator that
   * PreviewZoom itself starts with.
   */
  public void zoomIn(View clickedView, ScheduleMessage.LabelledText labelledText) {
    if (labelledText.title.isEmpty()) {
      return;
    }
    if(labelledText.body.contains("http")){
      Picasso.with(getContext()).load(labelledText.body).into(previewImage, null);
    }else {
      Picasso.with(getContext()).load(Integer.parseInt(labelledText.body)).into(previewImage, null);
    }
    overlayLayout.setVisibility(View.VISIBLE);
    final ScheduleMessage.LabelledText item = labelledText;
    actionCallback = new PreviewZoom(zoomContainer, previewBackdrop);
    actionCallback.parent = (ViewGroup) clickedView.getParent();
    Animator runningAnimator = actionCallback.currentAnimator;
    if (runningAnimator != null) {
      runningAnimator.cancel();
    }
    actionCallback.startBounds = new Rect();
    Rect finalBounds = new Rect();
    Point globalOffset = new Point();
    // Both rectangles are then shifted by the container's global offset, so the start and end
    // positions share the container's origin.
    clickedView.getGlobalVisibleRect(actionCallback.startBounds);
    actionCallback.container.getGlobalVisibleRect(finalBounds, globalOffset);
    actionCallback.startBounds.offset(-globalOffset.x, -globalOffset.y);
    finalBounds.offset(-globalOffset.x, -globalOffset.y);
    // Widen the start bounds to the final aspect ratio so the image is not stretched
    if ((float) finalBounds.width() / finalBounds.height()
        > (float) actionCallback.startBounds.width() / actionCallback.startBounds.height()) {
      actionCallback.startScale =
          (float) actionCallback.startBounds.height() / finalBounds.height();
      float deltaWidth = (actionCallback.startScale * finalBounds.width()
          - actionCallback.startBounds.width()) / 2.0F;
      Rect bounds = actionCallback.startBounds;
      bounds.left = (int) (bounds.left - deltaWidth);
      bounds.right = (int) (bounds.right + deltaWidth);
    } else {
      actionCallback.startScale =
          (float) actionCallback.startBounds.width() / finalBounds.width();
      float deltaHeight = (actionCallback.startScale * finalBounds.height()
          - actionCallback.startBounds.height()) / 2.0F;
      Rect bounds = actionCallback.startBounds;
      bounds.top = (int) (bounds.top - deltaHeight);
      bounds.bottom = (int) (bounds.bottom + deltaHeight);
    }
    actionCallback.expandedView.setVisibility(View.VISIBLE);
    // A 1 ms set puts the pivot at the top-left corner and makes the view opaque. Scaling from
    // startScale then grows from the same corner that the x/y animation moves from startBounds to
    // finalBounds.
    AnimatorSet pivotSet = new AnimatorSet();
    pivotSet.setDuration(1L);
    pivotSet.play(ObjectAnimator.ofFloat(actionCallback.expandedView, "pivotX", 0.0F))
        .with(ObjectAnimator.ofFloat(actionCallback.expandedView, "pivotY", 0.0F))
        .with(ObjectAnimator.ofFloat(actionCallback.expandedView, "alpha", 1.0F));
    pivotSet.start();
    View expandedView = actionCallback.expandedView;
    Rect startBounds = actionCallback.startBounds;
    float startScale = actionCallback.startScale;
    // Moves and scales the view from the widened cell rectangle to the full container over 300 ms.
    // It is stored as currentAnimator so a running zoom can be cancelled.
    AnimatorSet zoomSet = new AnimatorSet();
    zoomSet.play(ObjectAnimator.ofFloat(expandedView, "x", startBounds.left, finalBounds.left))
        .with(ObjectAnimator.ofFloat(expandedView, "y", startBounds.top, finalBounds.top))
        .with(ObjectAnimator.ofFloat(expandedView, "scaleX", startScale, 1.0F))
        .with(ObjectAnimator.ofFloat(expandedView, "scaleY", startScale, 1.0F));
    zoomSet.setDuration(300L);
    zoomSet.setInterpolator(new DecelerateInterpolator());
    zoomSet.addListener(new ZoomAnimatorListener(actionCallback));
    zoomSet.start();
    actionCallback.currentAnimator = zoomSet;
    actionCallback.startScaleFinal = actionCallback.startScale;
    // selectedItem, zoomed and the full-size load are only set when PreviewZoom reports the
    // zoom has ended, not when zoomIn is called.
    actionCallback.zoomCallback = new PreviewZoom.ZoomCallback() {
      @Override public void onZoomEnd() {
        ImageGalleryFragment.this.selectedItem = item;
        zoomed = true;
        // Load the full-size image into the preview
        previewTarget = new Target() {
          // Bitmap loaded
          @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            previewImage.setImageBitmap(bitmap);
            previewProgress.setVisibility(View.GONE);
            // The open button works only after the full image has loaded. The source is "network"
            // when the title contains "http" and "local" otherwise, and opening hides the overlay.
            openButton.setClickable(true);
            openButton.setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                ImageGalleryFragment.this.startActivity(
                    BibleImageActivity.createIntent(ImageGalleryFragment.this.getActivity(), ari, count,
                        selectedItem.title.contains("http") ? "network" : "local",
                        selectedItem.title));
                overlayLayout.setVisibility(View.GONE);
              }
            });
            previewImage.setImageBitmap(bitmap);
          }

          // Bitmap failed to load
          @Override public void onBitmapFailed(Drawable errorDrawable) {
            // On failure the open button keeps no listener, so tapping it does nothing.
            openButton.setOnClickListener(null);
          }

          // Load about to start
          @Override public void onPrepareLoad(Drawable placeHolderDrawable) {
            // Clearing the listener here stops a previous item's listener from opening the wrong
            // image while this one loads.
            previewProgress.setVisibility(View.VISIBLE);
            openButton.setOnClickListener(null);
          }
        };
        // selectedItem was just set to item, so this tests the same title that is loaded: a URL or
        // a drawable id string.
        if (selectedItem.title.contains("http")) {
          Picasso.with(getContext()).load(item.title).into(previewTarget);
        } else {
          Picasso.with(getContext()).load(Integer.parseInt(item.title)).into(previewTarget);
        }
      }
    };
  }

  /**
   * Relies on views bound in onCreateView. The adapter is created only if absent, then becomes the
   * grid's scroll listener and is filled with the bundled drawable items.
   */
  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Intent intent = getActivity().getIntent();
    if (intent != null) {
      ari = intent.getIntExtra("ari", 0);
      count = intent.getIntExtra("count", 0);
    }
    imageResIds.add(R.drawable.fc);
    imageResIds.add(R.drawable.q2);
    imageResIds.add(R.drawable.q3);
    imageResIds.add(R.drawable.q4);
    imageResIds.add(R.drawable.q5);
    imageResIds.add(R.drawable.q6);
    screenWidth = getResources().getDisplayMetrics().widthPixels;
    getResources().getDimensionPixelSize(R.dimen.gl);

    if (adapter == null) {
      adapter = new GalleryAdapter(getActivity());
    }

    gridView.setOnScrollListener(adapter);
    List<ScheduleMessage.LabelledText> temp = new ArrayList<>();
    for (int i = 0; i < imageResIds.size(); i++) {
      final ScheduleMessage.LabelledText item = new ScheduleMessage.LabelledText();
      item.hasBody = true;
      item.body = String.valueOf(imageResIds.get(i));
      item.hasTitle = true;
      item.title = String.valueOf(imageResIds.get(i));
      temp.add(item);
    }
    adapter.addAll(temp);
    gridView.setAdapter(adapter);
    previewBackdrop.setOnClickListener(new PreviewBackdropClickListener(ImageGalleryFragment.this));
    closeButton.setOnClickListener(new PreviewCloseClickListener(ImageGalleryFragment.this));
    // Makes the preview area a square whose side is the screen width in pixels.
    RelativeLayout.LayoutParams rl =
        (RelativeLayout.LayoutParams) previewContainer.getLayoutParams();
    rl.width = screenWidth;
    rl.height = screenWidth;
    previewContainer.setLayoutParams(rl);
  }

  /**
   * Handles only request 233, the photo picker launched from the first grid cell, and only when a
   * context and result data exist. The first selected path is used; an empty or missing list
   * yields null.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 233 && getContext() != null && data != null) {
      Cursor cursor = null;
      ArrayList<String> photos = data.getStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
      String imgDecodableString = photos != null && !photos.isEmpty() ? photos.get(0) : null;
      try {
        String[] filePathColumn = {
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION
        };

        // Looks up the MediaStore row whose DATA column equals the picked path and reads its
        // orientation, but discards the value. Any failure, such as no matching row, is printed
        // and ignored, and the cursor is closed in finally.
        cursor = getContext().getContentResolver()
            .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn,
                MediaStore.Images.Media.DATA + " = ?", new String[] { imgDecodableString },
                null);
        cursor.moveToFirst();

        cursor.getInt(cursor.getColumnIndex(filePathColumn[1]));
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
      // Runs whether or not the query above succeeded, passing the path with source "album".
      startActivity(BibleImageActivity.createIntent(getActivity(), ari, count, "album", imgDecodableString));
    }
  }

  /**
   * Binds every view field used by the other methods. It also keeps the inflater that
   * GalleryAdapter.getView uses to create cells.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.ct, container, false);
    zoomContainer = (FrameLayout) view.findViewById(R.id.gq);
    gridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.ka);
    overlayLayout = (RelativeLayout) view.findViewById(R.id.hx);
    previewBackdrop = (RelativeLayout) view.findViewById(R.id.hw);
    previewContainer = (RelativeLayout) view.findViewById(R.id.hv);
    previewImage = (ImageView) view.findViewById(R.id.hu);
    previewProgress = (ProgressBar) view.findViewById(R.id.hy);
    closeButton = (ImageView) view.findViewById(R.id.cancel_action);
    openButton = (ImageView) view.findViewById(R.id.t7);
    this.inflater = inflater;
    return view;
  }

  /**
   * Cached in each grid cell's tag so recycled cells skip findViewById.
   */
  public static class ViewHolder {
    public RelativeLayout container;
    public ImageView image;
  }

  /**
   * Loads one page of items; the page number is the only request parameter and is part of the
   * cache key.
   */
  public static class ImageListLoader extends PagedDataLoader<ScheduleMessage.LabelledText> {

    public Context context;
    public int page;

    public ImageListLoader(Context context, ImageGalleryFragment fragment, int page, Bundle args) {
      super(context, args);
      this.context = context;
      this.page = page;
    }

    /**
     * Chooses between cache and network. With no cache entry it fetches, and returns null on
     * failure. With a fresh entry it reads the cache, and fetches only if that read gives null.
     * With an expired entry it revalidates with the entry's tag.
     */
    @Override public List<ScheduleMessage.LabelledText> loadData() {
      ProtoFetcher protoFetcher = new ProtoFetcher(context);
      Object result;
      String[] params = new String[] { String.valueOf(page) };
      String url = protoFetcher.url;
      CacheManager cacheManager = CacheManager.getInstance();
      String key = CacheKeys.cacheKey(url, params);
      CacheEntry cacheEntry = null;
      // The entry is read under both the manager's and the disk cache's locks. Its name, tag and
      // expiry are copied into a CacheEntry so later steps work on this copy.
      synchronized (cacheManager) {
        DiskLruCache diskCache = cacheManager.diskCache;
        if (diskCache != null) {
          DiskLruCache.Entry entry;
          synchronized (diskCache) {
            entry = diskCache.lruEntries.get(key);
          }
          if (entry != null) {
            cacheEntry = new CacheEntry(entry.name, entry.tag, Long.valueOf(entry.expiry));
          }
        }
      }
      if (cacheEntry != null) {
        // Cached copy has expired: revalidate it with the server
        if (CacheManager.cacheTimeout > 0 && System.currentTimeMillis() > cacheEntry.expiry) {
          Response okResponse = protoFetcher.fetch(cacheEntry.tag, url, params);
          if (protoFetcher.isSuccess(okResponse)) {
            result = protoFetcher.parse(okResponse, url, params);
          } else {
            // If revalidation did not succeed, the cached copy is used. On 304 its expiry is
            // renewed and it is written again.
            result = protoFetcher.loadCached(cacheEntry, url, params);
            if (okResponse.code == 304) {
              MessageMicro proto = (MessageMicro) result;
              long maxAge = okResponse.maxAge();
              // A max-age of 0 becomes 6 hours (21,600,000 ms); a negative max-age leaves the old
              // expiry unchanged.
              if (maxAge == 0) maxAge = 1000 * 60 * 60 * 6;
              if (maxAge > 0) {
                cacheEntry.expiry = System.currentTimeMillis() + maxAge;
              }
              try {
                CacheManager manager = CacheManager.getInstance();
                if (manager != null) {
                  DiskLruCache diskCache = manager.diskCache;
                  if (diskCache != null) {
                    // The old disk entry is removed before save writes the same proto back with
                    // the new expiry. An IOException here is only printed, and the save still
                    // runs.
                    diskCache.remove(cacheEntry.name);
                  }
                }
              } catch (IOException e) {
                e.printStackTrace();
              }
              cacheEntry.save(proto);
            }
          }
        } else {
          result = protoFetcher.loadCached(cacheEntry, url, params);
          if (result == null) {
            Response okResponse = protoFetcher.fetch(null, url, params);
            if (protoFetcher.isSuccess(okResponse)) {
              result = protoFetcher.parse(okResponse, url, params);
            }
          }
        }
      } else {
        Response okResponse = protoFetcher.fetch(null, url, params);
        if (protoFetcher.isSuccess(okResponse)) {
          result = protoFetcher.parse(okResponse, url, params);
        } else {
          result = null;
        }
      }
      // A null result returns null and leaves pageCount as it was. Otherwise the schedule's index
      // becomes the shared page count.
      ScheduleMessage schedule = (ScheduleMessage) result;
      if (schedule != null) {
        pageCount = schedule.index;
        return schedule.items;
      }
      return null;
    }
  }

  /**
   * Inner class, so cells use the fragment's inflater and zoomIn, and each loader is built with
   * the fragment's activity.
   */
  public class GalleryAdapter extends PagingAdapter<ScheduleMessage.LabelledText> {

    public GalleryAdapter(Activity context) {
      super(context, ImageGalleryFragment.this.new PageHost());
    }

    /**
     * The loader id is the page number, which retry reuses through lastRequestedPage.
     */
    @Override
    public Loader<List<ScheduleMessage.LabelledText>> onCreateLoader(int page,
        Bundle args) {
      return new ImageListLoader(ImageGalleryFragment.this.getActivity(),
          ImageGalleryFragment.this, page, args);
    }

    @Override public int getPageCount() {
      return ImageGalleryFragment.pageCount;
    }

    @SuppressLint("InlinedApi") @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      // When the fragment is detached, an empty view is returned instead of touching fragment
      // state.
      if (!ImageGalleryFragment.this.isAdded()) {
        return convertView == null ? new View(context) : convertView;
      }
      final ScheduleMessage.LabelledText item = (ScheduleMessage.LabelledText) getItem(position);

      final ViewHolder viewHolder;

      if (convertView == null) {
        convertView = ImageGalleryFragment.this.inflater.inflate(R.layout.d7, parent, false);
        viewHolder = new ViewHolder();
        viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.mc);
        viewHolder.image = (ImageView) convertView.findViewById(R.id.g_);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }
      // A recycled cell first drops its last item's image, load and click listeners, so items with
      // an empty body get no image and no click listener.
      Picasso.with(context).cancelRequest(viewHolder.image);
      viewHolder.image.setImageDrawable(null);
      viewHolder.image.setOnClickListener(null);
      viewHolder.image.setClickable(false);
      viewHolder.container.setOnClickListener(null);
      if(item.body.isEmpty()){
        return convertView;
      }
      // A non-URL body is treated as a drawable id. The click goes on the container: position 0
      // opens the picker, and any other position zooms.
      if (!item.body.contains("http")) {
        viewHolder.image.setImageResource(Integer.parseInt(item.body));
        final View finalConvertView = convertView;
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // A value of 1 means the picker allows one photo, and 1 + 1 = 2 is the permission
            // request code.
            int FileResultCode = 1;
            if (position == 0) {
              int IMAGE_REQUEST_CODE = 233;
              Intent intent = new Intent();
              Bundle bundle = new Bundle();
              bundle.putInt("MAX_COUNT", FileResultCode);
              bundle.putInt("column", 3);
              bundle.putBoolean("SHOW_CAMERA", false);
              bundle.putBoolean("PREVIEW_ENABLED", false);
              final FragmentActivity activity = ImageGalleryFragment.this.getActivity();
              // Without read-storage permission, the tap only requests it. The picker opens only
              // on a tap made while the permission is held, and its result returns as request 233.
              final boolean allPermissionsGranted =
                  ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                      == PackageManager.PERMISSION_GRANTED;
              if (!allPermissionsGranted) {
                ActivityCompat.requestPermissions(activity, PermissionsConstant.PERMISSIONS_EXTERNAL_READ, FileResultCode + 1);
              }
              if (allPermissionsGranted) {
                intent.setClass(activity, PhotoPickerActivity.class);
                intent.putExtras(bundle);
                ImageGalleryFragment.this.startActivityForResult(intent, IMAGE_REQUEST_CODE);
              }
            } else {
              ImageGalleryFragment.this.zoomIn(finalConvertView, item);
            }
          }
        });
      } else {
        // URL bodies load through Picasso with drawable i7 as both placeholder and error image.
        // Here the click goes on the image view rather than the container.
        RequestCreator requestCreator = Picasso.with(context).load(item.body);
        requestCreator.placeholder(R.drawable.i7);
        requestCreator.error(R.drawable.i7);
        requestCreator.into(viewHolder.image, null);
        final View finalConvertView = convertView;
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            ImageGalleryFragment.this.zoomIn(finalConvertView, item);
          }
        });
      }
      return convertView;
    }
  }
}
