/*
 * Holds one RecyclerView row and caches its child views by id in a SparseArray, so repeated binds
 * skip findViewById.
 */
package com.brinovio.icoachu.adapter.recycleview.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * A RecyclerView holder that finds (and caches) the views of its item by id.
 */
public class RecycleViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();

    public RecycleViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A null result is stored too, but get returns null for it, so that id is searched
            // again on the next call.
            mViews.put(viewId, view);
        }
        // Unchecked cast: a view of another type fails with ClassCastException where the result is
        // assigned.
        return (T) view;
    }

    public RecycleViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        // Returns this so calls can be chained.
        return this;
    }
}
