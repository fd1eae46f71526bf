/*
 * Each item is a YSIconWidget view that already exists. getView returns the widget itself and
 * ignores convertView, so each tool keeps one view and its state while the grid scrolls.
 */
package com.daldatia.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldatia.view.yswidget.YSIconWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * The tool box grid: each item is its tool's widget.
 */
public class ToolboxAdapter extends BaseAdapter {
    private List<YSIconWidget> mList = new ArrayList<>();

    public void setData(List<YSIconWidget> list) {
        // Keeps the caller's list reference; a null list becomes an empty one.
        mList = list == null ? new ArrayList<YSIconWidget>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mList.get(position);
        // A view can have only one parent. If the widget still sits in another group it is
        // detached first, because adding it here while it has a parent would throw an
        // IllegalStateException. If its parent is already this grid, it stays where it is.
        if (view.getParent() instanceof ViewGroup && view.getParent() != parent) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
