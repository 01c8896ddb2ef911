/*
 * Splits BaseAdapter.getView into making a row (newView) and filling it (bindView); subclasses
 * supply getCount and these two hooks.
 */
package common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter that makes a row with newView and fills it with bindView.
 */
public abstract class ListAdapterBase extends BaseAdapter {
    public abstract View newView(int position, ViewGroup parent);

    public abstract void bindView(View view, int position, ViewGroup parent);

    @Override
    public Object getItem(int position) {
        // getItem always returns null and item ids are the positions, so callers cannot get data
        // back through these two methods.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView skips newView but is still rebound, so bindView must set every
        // part of the row. BaseAdapter reports a single view type by default, so any recycled row
        // can arrive here.
        View view = convertView != null ? convertView : newView(position, parent);
        bindView(view, position, parent);
        return view;
    }
}
