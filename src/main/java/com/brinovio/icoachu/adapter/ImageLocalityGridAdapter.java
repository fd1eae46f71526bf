/*
 * Shows the pictures of one local folder from their local paths, with a checkbox mark taken from
 * each ImageItem's isSelected flag. A tap on the mark hands the position to the callback, which
 * owns the selection and any limit. The mark is redrawn only when the adapter binds again, so the
 * callback must update the flag and refresh the grid.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ImageItem;
import com.brinovio.icoachu.tools.Tools;

import java.util.List;

/**
 * The pictures of one local folder; the mark in the corner shows whether a picture is picked and a
 * tap on it reports the position to the callback (the picker keeps the selection and its limit).
 */
public class ImageLocalityGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImageItem> list;
    private SeleteChangeCallBack callBack;

    public interface SeleteChangeCallBack {
        void selectChange(int position);
    }

    public ImageLocalityGridAdapter(Context context, List<ImageItem> list, SeleteChangeCallBack callBack) {
        this.mContext = context;
        this.list = list;
        this.callBack = callBack;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_general_image, parent, false);
        }
        ImageItem item = list.get(position);
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        ImageView imgSelect = (ImageView) convertView.findViewById(R.id.img_select);
        // Falls back to sourcePath when the thumbnail is null or empty.
        Tools.GlideImageLoaderLocal(mContext, !TextUtils.isEmpty(item.thumbnailPath) ? item.thumbnailPath : item.sourcePath, img);
        imgSelect.setVisibility(View.VISIBLE);
        // Both states are set on every bind because cells are reused.
        imgSelect.setImageResource(item.isSelected ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background);
        // Only the mark is clickable, so a tap elsewhere in the cell is left to the grid's own
        // item listener. The position captured here is renewed on each bind.
        imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.selectChange(position);
                }
            }
        });
        return convertView;
    }
}
