/*
 * Base for RecyclerView adapters with a single item layout. It inflates that layout into a
 * RecycleViewHolder for each new row and, on bind, passes the row's item and position to the
 * subclass's convert. The list is held by reference, so changes to it need a notify call before
 * they show.
 */
package com.brinovio.icoachu.adapter.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinovio.icoachu.adapter.recycleview.base.RecycleViewHolder;

import java.util.List;

/**
 * A RecyclerView adapter over a list, with one item layout; subclasses fill each row in
 * {@link #convert(RecycleViewHolder, Object, int)}.
 */
public abstract class CommonRecycleAdapter<T> extends RecyclerView.Adapter<RecycleViewHolder> {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;

    public CommonRecycleAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses mLayoutId.
        View itemView = mInflater.inflate(mLayoutId, parent, false);
        return new RecycleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with it.
        return mDatas == null ? 0 : mDatas.size();
    }

    protected abstract void convert(RecycleViewHolder viewHolder, T item, int position);
}
