/*
 * Generic AsyncTaskLoader that runs the subclass's loadData() on a background thread and caches
 * the list it returns. When loading restarts, the cached list is delivered again, and a new load
 * runs only if the content changed or nothing is cached. The args Bundle stays with the loader, so
 * PagingAdapter can read flags such as is_refresh from it.
 */
package app.devotion.paging;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import java.util.List;

public abstract class PagedDataLoader<T> extends AsyncTaskLoader {

    public Bundle args;

    public List<T> data;

    public PagedDataLoader(Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    public abstract List<T> loadData();

    @Override
    public List<T> loadInBackground() {
        return this.loadData();
    }

    @Override
    public void onCanceled(Object data) {
        //nothing here
    }

    @Override
    public void deliverResult(Object data) {
        // The result is cached even while the loader is stopped, but it is passed on only while
        // the loader is started.
        this.data = (List<T>) data;
        if(isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    public void onReset() {
        cancelLoad();

        if(this.data!=null){
            this.data = null;
        }
    }

    @Override
    public void onStartLoading() {

        if(this.data!=null){
            this.data = data;
            if (isStarted()) {
                super.deliverResult(this.data);
            }
        }

        boolean changed = takeContentChanged();

        if(changed || this.data==null){
            // Any cached list has already been delivered above; forceLoad starts a fresh
            // background load.
            forceLoad();
        }
    }

    @Override
    public void onStopLoading() {
        cancelLoad();
    }

}
