/*
 * Binds a list of FirCategory entries to cells of icon and name, loading each icon from its URL.
 * It only displays and sets no click handling, so taps must be handled by the grid's own item
 * listener.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.FirCategory;
import com.brinovio.icoachu.tools.Tools;

import java.util.List;

/**
 * The recommended categories of the home coach tab: icon and name of each.
 */
public class HomeDynamicGirdAdapter extends BaseAdapter {
    private Context mContext;
    private List<FirCategory> list;

    public HomeDynamicGirdAdapter(Context context, List<FirCategory> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list, so the grid asks for no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_general_icon_text, parent, false);
        }
        FirCategory category = list.get(position);
        // Icon and name are set on every bind, overwriting whatever a recycled cell showed before.
        Tools.GlideImageLoader(mContext, category.getSiteCateIcon(), (ImageView) convertView.findViewById(R.id.img));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(category.getCateName());
        return convertView;
    }
}
