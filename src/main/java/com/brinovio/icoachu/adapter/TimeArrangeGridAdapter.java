/*
 * Shows each SingleTimArr as a grid cell of time text, coloured by whether the time is taken. Each
 * bind converts the item to a fastjson JSONObject and reads "time" and "status" from it by name,
 * so renamed fields would show blanks rather than fail to compile. No click handling is set here.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.SingleTimArr;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The times of one day in a coach's schedule (TimeArrangeExpandableAdapter), read only. A time is
 * shown from its "time" (milliseconds or text); a taken one ("status" other than 0) is greyed.
 */
public class TimeArrangeGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<SingleTimArr> list;
    /**
     * Hours and minutes only, in the device's default time zone.
     */
    private SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public TimeArrangeGridAdapter(Context context, List<SingleTimArr> list) {
        this.mContext = context;
        this.list = list;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_general_grid_text, parent, false);
        }
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_name);
        JSONObject item = (JSONObject) JSON.toJSON(list.get(position));
        // A null conversion leaves time null, which shows as an empty cell.
        Object time = item == null ? null : item.get("time");
        if (time instanceof Number) {
            tvTime.setText(format.format(new Date(((Number) time).longValue())));
        } else {
            tvTime.setText(time == null ? "" : String.valueOf(time));
        }
        // getIntValue gives 0 for a missing status, so such a time counts as free; any non-zero
        // status greys the text.
        boolean taken = item != null && item.getIntValue("status") != 0;
        tvTime.setTextColor(taken ? 0xffaaaaaa : 0xff333333);
        return convertView;
    }
}
