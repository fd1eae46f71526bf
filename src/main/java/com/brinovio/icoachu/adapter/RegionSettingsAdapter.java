/*
 * List adapter for picking a region level by level. Each row shows a Region's name, an arrow when
 * it has child regions, and a mark when it is the selected one. Tapping a row that is not selected
 * posts a Message to the supplied Handler carrying the Region in its data bundle. The message's
 * what value tells whether that region is a leaf or has children, and the Handler owner decides
 * what happens next.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Region;

import java.util.ArrayList;

public class RegionSettingsAdapter extends BaseAdapter {
    private Context             mContext;
    private ArrayList<?>        list;
    /**
     * Receives the click messages. The adapter only sends to it and never reads it back.
     */
    private Handler             mHandler;

    public RegionSettingsAdapter(Context mContext, ArrayList<?> list, Handler handler) {
        this.mContext = mContext;
        this.list = list;
        this.mHandler = handler;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_region_settings, null);
            holder = new HolderView();
            holder.tvRegion = (TextView) convertView.findViewById(R.id.tv_region);
            holder.imgArrow = (ImageView) convertView.findViewById(R.id.img_arrow);
            holder.imgSelected = (ImageView) convertView.findViewById(R.id.img_selected);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        final Region region = (Region) getItem(position);
        String title = region.getName();
        holder.tvRegion.setText(title);
        // hasChild 0 hides the arrow and 1 shows it. Any other value leaves whatever visibility
        // the recycled row had.
        switch (region.getHasChild()) {
        case 0:
            holder.imgArrow.setVisibility(View.GONE);
            break;
        case 1:
            holder.imgArrow.setVisibility(View.VISIBLE);
            break;
        }
        // Visibility is set in both branches, so a recycled row never keeps another region's
        // selection mark.
        if (region.isSelected()) {
            holder.imgSelected.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelected.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the region that is already selected sends nothing.
                if (!region.isSelected()) {
                    Message msg = new Message();
                    // what is 2 for a region with no children and 1 for any non-zero hasChild,
                    // which lets the handler tell a final choice from a step down a level.
                    if (region.getHasChild() == 0) {
                        msg.what = 2;
                    } else {
                        msg.what = 1;
                    }
                    Bundle bundle = new Bundle();
                    // The Region goes in under the key "region" as a Serializable, so the handler
                    // must read it with that key.
                    bundle.putSerializable("region", region);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                }
            }
        });
        return convertView;
    }

    public class HolderView {
        private TextView  tvRegion;
        private ImageView imgArrow;
        private ImageView imgSelected;
    }
}
