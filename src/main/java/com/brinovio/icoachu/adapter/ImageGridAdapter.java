/*
 * Shows a list of Photos as image cells loaded from their URLs, with no selection mark or click
 * handling of its own. setPhotos replaces the list and redraws the grid.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Photos;
import com.brinovio.icoachu.tools.Tools;

import java.util.List;

/**
 * The photos of my album (from the server), as a grid.
 */
public class ImageGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<Photos> list;

    public ImageGridAdapter(Context context, List<Photos> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Keeps the given list by reference; a null list shows an empty grid.
     */
    public void setPhotos(List<Photos> list) {
        this.list = list;
        // Without this call the grid would keep showing the old rows until something else made it
        // redraw.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_general_image, parent, false);
        }
        // Only the picture is bound; this adapter sets no mark or listener on the cell.
        Tools.GlideImageLoader(mContext, list.get(position).getImgUrl(), (ImageView) convertView.findViewById(R.id.img));
        return convertView;
    }
}
