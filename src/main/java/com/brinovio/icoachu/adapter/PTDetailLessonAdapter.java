/*
 * Shows each PtBookedCourse as a row of name, start time and status, read from the fastjson form
 * of the object rather than from getters. Each bind converts the item to a JSONObject and takes
 * the name from "subjectName", or else from "title". A numeric "startTime" is formatted down to
 * the minute, and "statusName" is shown only when present.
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
import com.brinovio.icoachu.entity.PtBookedCourse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The booked lessons of a partner-training class (class page): each lesson's theme and its time.
 * The lesson is read by its JSON names: "subjectName" (or "title"), "startTime" (milliseconds or
 * text) and "statusName".
 */
public class PTDetailLessonAdapter extends BaseAdapter {
    private Context mContext;
    private List<PtBookedCourse> list;
    /**
     * One formatter serves every bind of this adapter; it formats in the device's default time
     * zone.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public PTDetailLessonAdapter(Context context, List<PtBookedCourse> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_general_text, parent, false);
        }
        // If the conversion gives null, an empty object is used, so every field below reads as
        // missing and the row shows blanks.
        JSONObject lesson = (JSONObject) JSON.toJSON(list.get(position));
        if (lesson == null) {
            lesson = new JSONObject();
        }
        String name = lesson.getString("subjectName");
        if (name == null) {
            name = lesson.getString("title");
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(name == null ? "" : name);
        Object time = lesson.get("startTime");
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_desc);
        tvTime.setVisibility(View.VISIBLE);
        // A number is taken as milliseconds since the epoch; any other value, such as text, is
        // shown as it is, and a missing one as "".
        if (time instanceof Number) {
            tvTime.setText(format.format(new Date(((Number) time).longValue())));
        } else {
            tvTime.setText(time == null ? "" : String.valueOf(time));
        }
        String status = lesson.getString("statusName");
        TextView tvStatus = (TextView) convertView.findViewById(R.id.tv_right);
        // With no status the view is hidden but its text is still cleared, so a reused row carries
        // nothing over.
        tvStatus.setVisibility(status == null ? View.GONE : View.VISIBLE);
        tvStatus.setText(status == null ? "" : status);
        return convertView;
    }
}
