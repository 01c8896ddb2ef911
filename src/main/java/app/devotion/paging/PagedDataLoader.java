package app.devotion.paging;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

/**
 * Loader that fetches one page through loadData() and keeps the last result in data.
 */
public abstract class PagedDataLoader<T> extends c.o.b.a {

    public Bundle args;

    public List<T> data;

    public PagedDataLoader(Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    public abstract List<T> loadData();

    @Override
    public List<T> k() {
        return this.loadData();
    }

    @Override
    public void l(Object data) {
        //nothing here
    }

    @Override
    public void b(Object data) {
        this.data = (List<T>) data;
        if(this.d) {
            super.b(data);
        }
    }

    @Override
    public void e() {
        a();

        if(this.data!=null){
            this.data = null;
        }
    }

    @Override
    public void f() {

        if(this.data!=null){
            this.data = data;
            if (this.d) {
                super.b(this.data);
            }
        }

        boolean changed = this.g;
        this.g = false;
        this.h |= changed;

        if(changed || this.data==null){
            d();
        }
    }

    @Override
    public void g() {
        a();
    }

}
