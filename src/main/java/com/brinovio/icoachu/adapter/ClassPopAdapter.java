package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ClassTypeItem;

import java.util.ArrayList;
import java.util.List;

public class ClassPopAdapter extends BaseAdapter {
    private List arrays;
    private Context mContext;
    private int index = 0;          //起始下标，在它之前的Item项不显示
    private ViewHolder vh;

    public ClassPopAdapter(Context context, List list, int index) {
        this.arrays = list;
        this.mContext = context;
        this.index = index;
    }

    @Override
    public int getCount() {
        return arrays.size() - index;
    }

    @Override
    public Object getItem(int position) {
        return arrays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.class_pop_item, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        ClassTypeItem type = (ClassTypeItem) arrays.get(position + index);
        vh.popItem.setText(type.getItem());
        vh.popItem.setSelected(type.getIsSelected());
        return convertView;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 设置数据
     */
    public void setData(ArrayList<ClassTypeItem> arrays) {
        this.arrays = arrays;
    }

    static class ViewHolder {
        @BindView(R.id.pop_item)
        TextView popItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
