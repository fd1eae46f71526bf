/*
 * Shows a fixed row of five date cells for a coach schedule header. Each position's string from
 * the list is used as a key into the map. The CoachScheduleTop found there supplies the date and
 * day texts for that cell.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.CoachScheduleTop;

import java.util.List;
import java.util.Map;

public class CoachScheduleTopAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;
    private Map<String, CoachScheduleTop> map;

    /**
     * Number of cells, used as the count whatever the list length.
     */
    public static final int MAX_SIZE = 5;

    public CoachScheduleTopAdapter(Context context, List<String> strings, Map<String, CoachScheduleTop> coachScheduleTopMap) {
        mContext = context;
        list = strings;
        map = coachScheduleTopMap;
    }

    @Override
    public int getCount() {
        // Since the count is fixed at 5, the list must hold at least five keys, and getView reads
        // list.get(position) for positions 0 through 4.
        return MAX_SIZE;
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
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coach_top, null);
            holder = new HolderView();
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvDay = (TextView) convertView.findViewById(R.id.tv_day);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        // The list fixes the order of the cells, and the map supplies their contents by key.
        CoachScheduleTop top = map.get(list.get(position));
        holder.tvDate.setText(top.getDate());
        holder.tvDay.setText(top.getDay());
        return convertView;
    }

    /**
     * Keeps the two text views of a cell for reuse when the view is recycled.
     */
    public class HolderView {
        private TextView tvDate;
        private TextView tvDay;
    }
}
