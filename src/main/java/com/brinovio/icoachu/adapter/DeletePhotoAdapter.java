/*
 * Renders a list of Photos as image cells, each loaded from its URL with a checkbox mark drawn
 * from the photo's own selected flag. The adapter keeps no selection of its own. A tap on the
 * whole cell only hands the position to the callback, and the mark changes only when the views are
 * bound again. Whoever toggles the flag must therefore also refresh the adapter.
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
 * The album photos to pick for deletion; a tap reports the position to the callback, which toggles
 * the photo's selection.
 */
public class DeletePhotoAdapter extends BaseAdapter {
    private Context mContext;
    private List<Photos> list;
    private SeleteChangeCallBack callBack;

    public interface SeleteChangeCallBack {
        void selectChange(int position);
    }

    public DeletePhotoAdapter(Context context, List<Photos> list, SeleteChangeCallBack callBack) {
        this.mContext = context;
        this.list = list;
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks getItem or getView for a row.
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
        Photos photo = list.get(position);
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        ImageView imgSelect = (ImageView) convertView.findViewById(R.id.img_select);
        Tools.GlideImageLoader(mContext, photo.getImgUrl(), img);
        imgSelect.setVisibility(View.VISIBLE);
        // Both states are set on every bind because cells are recycled; setting only the checked
        // state would leave a stale mark on a reused cell.
        imgSelect.setImageResource(photo.isSelected() ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background);
        // A new listener replaces the old one on each bind, so a recycled cell reports its current
        // position rather than the one it was first made for.
        convertView.setOnClickListener(new View.OnClickListener() {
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
