/*
 * Shows a list of Bean entries as checkbox rows, each labelled with the bean's text and checked
 * according to the bean's own checked flag.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Bean;

import java.util.ArrayList;

public class UnitPriceAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Bean> items;

    public UnitPriceAdapter(Context context, ArrayList<Bean> items) {
        this.mContext = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Bean getItem(int position) {
        return (Bean) (items == null ? Integer.valueOf(0) : items.get(position));
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (convertView == null) {
            // Inflated without a parent, so the layout root's parameters are ignored; the holder
            // keeps the checkbox in the view's tag for reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_screen_button, null);
            holderView = new HolderView();
            holderView.cbScreen = (CheckBox) convertView.findViewById(R.id.cb_screen);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        Bean bean = getItem(position);
        holderView.cbScreen.setText(bean.getStr());
        // Both states are set because a recycled row may still show the previous bean's check
        // state.
        if (bean.isChecked()) {
            holderView.cbScreen.setChecked(true);
        } else {
            holderView.cbScreen.setChecked(false);
        }
        return convertView;
    }

    public class HolderView {
        private CheckBox cbScreen;
    }

}
