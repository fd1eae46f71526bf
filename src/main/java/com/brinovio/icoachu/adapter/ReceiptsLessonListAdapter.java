/*
 * Lists the lessons linked to a receipt, showing each lesson's title and start time, with child
 * views found once per inflated row and kept in a HolderView tag.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ReceiptsLessonList;

import java.text.SimpleDateFormat;
import java.util.List;

/***
 * 发票课程列表Adapter
 */

public class ReceiptsLessonListAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Each element must be a ReceiptsLessonList, since getView casts to it.
     */
    private List<?> lessonList;

    public ReceiptsLessonListAdapter(Context mContext, List<?> lessonList) {
        this.mContext = mContext;
        this.lessonList = lessonList;
    }

    @Override
    public int getCount() {
        // The list must not be null, because size() is called on it directly.
        return lessonList.size();
    }

    @Override
    public Object getItem(int position) {
        return lessonList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the item layout's root layout params are not applied
            // from a parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_receipts_lesson, null);
            holder = new HolderView();
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_lesson_title);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        // This local hides the lessonList field for the rest of the method and holds only the
        // current row's item.
        final ReceiptsLessonList lessonList = (ReceiptsLessonList) getItem(position);
        holder.tvTitle.setText(lessonList.getLsonTitle());
        // Built anew on each bind. The pattern gives a dot-separated four-digit year, month and
        // day followed by 24-hour time in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        // beginTime is converted with Long.valueOf, and DateFormat.format reads the number as
        // epoch milliseconds.
        holder.tvDate.setText(simpleDateFormat.format(Long.valueOf(lessonList.getBeginTime())));
        return convertView;
    }

    /**
     * Holds the title and date views of one row.
     */
    public class HolderView{
        private TextView tvTitle;
        private TextView tvDate;
    }
}
