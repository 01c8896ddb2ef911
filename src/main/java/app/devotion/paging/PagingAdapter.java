/*
 * ArrayAdapter that fills a grid one page at a time from loader results and switches the host
 * fragment's footer, content and error views. When the last item becomes visible, onScroll calls
 * initLoader with the current page number as the loader id. onLoadFinished appends each new list
 * and then calls updateFooter, which advances page. The fields page, lastRequestedPage and loading
 * are shared by these callbacks, and they keep a new request from starting while one is still
 * pending. The adapter itself is cast to ImageGalleryFragment.GalleryAdapter and its fragment to
 * ImageGalleryFragment.
 */
package app.devotion.paging;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.view.GridViewWithHeaderAndFooter;

import app.favorite.ui.ImageGalleryFragment;

import io.pritador.daily_devotion.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class PagingAdapter<T> extends ArrayAdapter<T> implements AbsListView.OnScrollListener, LoaderManager.LoaderCallbacks {
    public Activity context;

    public BasePagedListFragment.PageHost fragmentRef;

    /**
     * Next page to request, starting at 1; updateFooter raises it after each non-empty delivery
     * and clear() resets it.
     */
    public int page = 1;

    public int lastRequestedPage = 1;

    /**
     * True from a request until page moves past lastRequestedPage; while it is set, onScroll makes
     * no further request.
     */
    public boolean loading = false;


    /**
     * Hash codes of the lists already appended, so that a loader delivering the same list again
     * adds no duplicates; empty results are never recorded.
     */
    public Set<Integer> loadedHashes = new HashSet<Integer>();

    public PagingAdapter(Activity context, BasePagedListFragment.PageHost fragmentRef) {
        super(context, 0);
        this.fragmentRef = fragmentRef;
        this.context = context;
    }

    @Override
    public void onLoaderReset(Loader loader) {
        //nothing
    }

    @Override
    public void onLoadFinished(Loader loader, Object result) {
        List<T> data = (List<T>) result;
        PagedDataLoader pagedLoader = (PagedDataLoader) loader;
        boolean isRefresh = false;
        if (pagedLoader.args != null) {
            // Without args, the delivery counts as an ordinary page load rather than a refresh.
            isRefresh = pagedLoader.args.getBoolean("is_refresh");
        }

        int dataHash = -1; // empty or null data
        if (data != null && data.size() != 0) {
            dataHash = data.hashCode();
        }

        // Example: with a page count of 3 and page 4, every page is already in, so only the footer
        // changes; a refresh skips this check.
        if (!isRefresh && page > getPageCount()) {
            // end of all pages
            updateFooter(data);
        } else {
            if (!loadedHashes.contains(dataHash)) {  // new data -> has to add to the list
                if (data != null && data.size() > 0) {
                    if (isRefresh) {
                        // clear() also resets page to 1 and empties the hash set, so the refreshed
                        // list counts as page 1.
                        this.clear();
                    }
                    for (T item : data) {
                        this.add(item);
                    }
                    loadedHashes.add(dataHash);
                }

                updateFooter(data); // however, the data maybe null
            } else { //has been handled
                // A page already added comes again when its loader restarts; only the page still
                // awaited (its loader id is the page number) moves page on.
                if(loader.getId() == page)
                    updateFooter(data);
            }
        }

        this.notifyDataSetChanged();
    }

    @Override
    public void clear() { // clear all data added
        super.clear();
        page = 1;
        this.loadedHashes.clear();
    }

    /**
     * Empty or null data, or no pages at all, shows the error layout on page 1 or the footer retry
     * on later pages, and page does not advance. Otherwise, while page is below the count the
     * footer shows its spinner; once page reaches the count, the content, error and footer views
     * are hidden. Example: with a count of 3 and page 2, a non-empty delivery shows the spinner
     * and page becomes 3; the next delivery hides the footer and page becomes 4.
     */
    public final void updateFooter(List<T> data) {
        BasePagedListFragment.PageHost pageHost = fragmentRef;
        BasePagedListFragment baseFragment = pageHost.fragment;
        View view = baseFragment.getView();
        if(data==null || data.size()<=0 || getPageCount()<=0) {
            if (page == 1) { //first page -> show the empty state
                if ((view = pageHost.fragment.getView()) != null) {
                    ((ImageGalleryFragment)baseFragment).gridView.setVisibility(View.VISIBLE);

                    if(baseFragment.contentLayout!=null){
                        baseFragment.contentLayout.setVisibility(View.GONE);
                    }
                    if(baseFragment.errorLayout!=null){

                        baseFragment.errorLayout.setVisibility(View.VISIBLE);
                    }


                    TextView emptyText=null;
                    if(baseFragment.emptyText!=null){
                        emptyText = baseFragment.emptyText;


                        // This is the same string the footer text gets in onCreateView.
                        emptyText.setText(baseFragment.getString(R.string.po) + ".");
                    }


                }
            } else {  // received no data on a later page -> offer a retry in the footer
                if ((view = pageHost.fragment.getView()) != null) {
                    if (baseFragment.footerView != null) {
                        View errorView = baseFragment.footerErrorView;
                        // The retry is wired only while the error view is hidden, so repeated
                        // empty deliveries don't set it up again.
                        if (errorView != null && errorView.getVisibility() != View.VISIBLE) {

                            baseFragment.footerView.setVisibility(View.VISIBLE);
                            baseFragment.progressBar.setVisibility(View.GONE);
                            baseFragment.footerErrorView.setVisibility(View.VISIBLE);
                            baseFragment.footerRetryButton.setOnClickListener(new ReloadClickListener(baseFragment));


                        }
                    }


                }
            }
        }else {
            if (page < getPageCount()) {
                if ((view = pageHost.fragment.getView()) != null) {
                    baseFragment = pageHost.fragment;

                    ((ImageGalleryFragment)baseFragment).gridView.setVisibility(View.VISIBLE);

                    View footerView = null;
                    if ((footerView = baseFragment.footerView) != null) {
                        footerView.setVisibility(View.VISIBLE);
                        baseFragment.progressBar.setVisibility(View.VISIBLE);
                        baseFragment.footerErrorView.setVisibility(View.GONE);
                    }


                }
                page = page + 1;
            } else if (page >= getPageCount()) {

                if ((view = pageHost.fragment.getView()) != null) {
                    baseFragment = pageHost.fragment;

                    GridViewWithHeaderAndFooter gridView = ((ImageGalleryFragment)baseFragment).gridView;
                     gridView.setVisibility(View.VISIBLE);
                     if(baseFragment.contentLayout.getVisibility()==View.VISIBLE)
                        baseFragment.contentLayout.setVisibility(View.GONE);
                     if(baseFragment.errorLayout.getVisibility()==View.VISIBLE)
                        baseFragment.errorLayout.setVisibility(View.GONE);

                    if (baseFragment.footerView != null
                            && gridView.getFooterViewCount() > 0) {

                        baseFragment.footerView.setVisibility(View.GONE);
                    }

                }
                page = page + 1;
            }
        }
    }




    /**
     * Get page count
     *
     * @return return page count if has, otherwise return 0
     */
    public abstract int getPageCount();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // ignore this method
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        GridViewWithHeaderAndFooter gridView = (GridViewWithHeaderAndFooter) listView;
        int headerCount = gridView.getHeaderViewCount();
        int footerCount = gridView.getFooterViewCount();
         // page having moved past lastRequestedPage means the awaited page has arrived, so another
         // request may be made.
         if(page > lastRequestedPage)
            loading=false;
        if(getPageCount() == 0 || page<= getPageCount()) { // request the next page once the end is reached
            // Example: with a header, a footer and totalItemCount 12, a first visible item of 4
            // with 6 items visible gives 10, which equals 12 - 2, so a request fires.
            if ((firstVisibleItem + visibleItemCount == totalItemCount - headerCount - footerCount
                    || firstVisibleItem + visibleItemCount == totalItemCount) && !loading) {


                int pageToRequest = page;
                ImageGalleryFragment.GalleryAdapter adapter = (ImageGalleryFragment.GalleryAdapter) this;

                if (adapter.fragmentRef.fragment.isAdded()) {
                    // initLoader reuses an existing loader for the same id, and that loader hands
                    // back its cached list, which the hash set then skips.
                    adapter.fragmentRef.fragment.getLoaderManager().initLoader(pageToRequest, null, adapter);
                }

                lastRequestedPage = page;
                loading = true;
            }
        }

        // Once every page has been loaded, the footer is kept hidden while the user scrolls.
        if(page> getPageCount()){
            ImageGalleryFragment.GalleryAdapter adapter = (ImageGalleryFragment.GalleryAdapter) this;
            View footerView = adapter.fragmentRef.fragment.footerView;
            if(footerView!=null && footerView.getVisibility()==View.VISIBLE){
                adapter.fragmentRef.fragment.footerView.setVisibility(View.GONE);
            }

        }

    }
}
