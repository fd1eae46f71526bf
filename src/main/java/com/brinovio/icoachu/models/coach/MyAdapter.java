/*
 * Renders a list of CoachScheduleContent time slots as cells and reports taps through a Handler.
 * Each cell shows the slot's hours and minutes and is styled by whether the slot is checkable and
 * checked. Tapping a checkable slot posts a message carrying this adapter's column and the slot's
 * position, and leaves any change of state to whoever handles that message. The list is typed
 * List<?>, but getView casts every item to CoachScheduleContent.
 */
package com.brinovio.icoachu.models.coach;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.CoachScheduleContent;

import java.util.List;

//我的适配器
public class MyAdapter extends BaseAdapter {
    private Context mContext;
    private List<?> timeList;//教练课程时间
    /**
     * Fixed index supplied by the creator and sent with every tap, so one handler can serve
     * several adapters and tell which column a tap came from.
     */
    private int column;
    private Handler handler;

    public MyAdapter(Context context, List<?> list, int column, Handler handler) {
        this.mContext = context;
        this.timeList = list;
        this.column = column;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return timeList.size();
    }

    @Override
    public Object getItem(int position) {
        return timeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the holder stored in a recycled cell's tag so the two child views are found only
        // when a cell is first inflated.
        HolderView holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my, null);
            holder = new HolderView();
            holder.llItemTime = (LinearLayout) convertView.findViewById(R.id.ll_item_time);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else
            holder = (HolderView) convertView.getTag();
        final CoachScheduleContent content = (CoachScheduleContent) getItem(position);
        // Keeps only the first two colon-separated parts, so "09:30:00" shows as "09:30"; the time
        // string must contain at least one colon.
        String[] wToday_time = content.getTime().split(":");
        holder.tvTime.setText(wToday_time[0] + ":" + wToday_time[1]);
        // Three looks: checkable and checked gets a filled background, checkable and unchecked
        // gets a dotted outline, and not checkable gets grey prompt text on the page background.
        if (content.isCheckable()) {
            if (content.isChecked()) {
                holder.llItemTime.setBackgroundResource(R.drawable.normal_btn_bg);
                holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.page_background));
            } else {
                holder.llItemTime.setBackgroundResource(R.drawable.dotted_line);//虚线
                holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.coach_page_title));
            }
        } else {
            holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.text_color_prompt));
            holder.llItemTime.setBackgroundResource(R.color.page_background);
        }
        // The listener is replaced on every bind so a recycled cell reports the current item and
        // position rather than those of an earlier row.
        holder.llItemTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on slots that are not checkable send nothing.
                if (content.isCheckable()) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("column", column);
                    bundle.putInt("position", position);
                    message.setData(bundle);
                    // what is 1 when the slot is currently unchecked and 2 when it is checked; the
                    // adapter does not change the item's state itself.
                    if (!content.isChecked())
                        message.what = 1;
                    else
                        message.what = 2;
                    handler.sendMessage(message);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches a cell's container and time label in the view tag.
     */
    public class HolderView {
        private LinearLayout llItemTime;
        private TextView tvTime;
    }

}
