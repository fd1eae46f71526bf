/*
 * Feeds a list of lesson timestamps to an AdapterView, with each row showing a numbered lesson
 * label and that lesson's formatted time.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.utils.DateUtils;

import java.util.ArrayList;

/**
  课节弹出框
 */

public class LessonIndxAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Long> items;

    public LessonIndxAdapter(Context mContext, ArrayList<Long> items) {
        this.mContext = mContext;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Only called for positions below getCount, so the null branch is not reached through
        // getView.
        return items == null ? (Object) 0 : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // A new row is inflated and its two TextViews are found once; after that they are reused
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lesson_indx, null);
            holderView = new HolderView();
            holderView.tvIndx = (TextView) convertView.findViewById(R.id.tv_indx);
            holderView.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        Long time = (Long) getItem(position);
        // The label is one-based: position 0 fills the classes_indx format string with 1.
        String classIndx = String.format(mContext.getString(R.string.classes_indx), (position + 1));
        holderView.tvIndx.setText(classIndx);
        // Each item is a timestamp held as a Long, and DateUtils turns it into the displayed text.
        holderView.tvTime.setText(DateUtils.getDateToDetailLongTime(time));
        return convertView;
    }

    public class HolderView {
        private TextView tvIndx, tvTime;
    }
}
