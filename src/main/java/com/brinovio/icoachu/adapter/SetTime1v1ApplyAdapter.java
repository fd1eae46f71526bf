/*
 * Lists week days, styles each row by its status, and reports taps to the owner's Handler. Status
 * 0 greys the name, shows the default image and disables the row. Status 1 shows plain text with
 * no image. Status 2 shows red text with the check image. A tap sends a Message with what 1 and
 * the row position under "position"; any change of status is left to the Handler's owner.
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
import com.brinovio.icoachu.entity.SetTimeWeekDay;

import java.util.List;

public class SetTime1v1ApplyAdapter extends BaseAdapter {

    private Context mContext;
    private List<SetTimeWeekDay> list;
    private Handler mHandler;

    public SetTime1v1ApplyAdapter(Context mContext, List<SetTimeWeekDay> list, Handler mHandler) {
        this.mContext = mContext;
        this.list = list;
        this.mHandler = mHandler;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        HolderView holder;

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_set_time_1v1_apply, null);
            holder = new HolderView();
            holder.tvWeek = (TextView) view.findViewById(R.id.tv_week);
            holder.imgCheck = (ImageView) view.findViewById(R.id.img_check);
            holder.imgDefault = (ImageView) view.findViewById(R.id.img_default);
            view.setTag(holder);
        } else {
            holder = (HolderView) view.getTag();
        }

        final SetTimeWeekDay setTimeWeekDay = (SetTimeWeekDay) getItem(i);
        holder.tvWeek.setText(setTimeWeekDay.getName());
        // Each case sets the text colour, both images and the enabled flag, so a recycled row
        // fully takes on the new status. A status outside 0 to 2 changes none of these and keeps
        // whatever the reused view last showed.
        switch (setTimeWeekDay.getStatus()) {
            case 0:
                holder.tvWeek.setTextColor(mContext.getResources().getColor(R.color.color_AAAAAA));
                holder.imgDefault.setVisibility(View.VISIBLE);
                holder.imgCheck.setVisibility(View.GONE);
                // A disabled row does not run its click listener, so days with status 0 send no
                // message.
                view.setEnabled(false);
                break;
            case 1:
                holder.tvWeek.setTextColor(mContext.getResources().getColor(R.color.text_color_content));
                holder.imgDefault.setVisibility(View.GONE);
                holder.imgCheck.setVisibility(View.GONE);
                view.setEnabled(true);
                break;
            case 2:
                holder.tvWeek.setTextColor(mContext.getResources().getColor(R.color.text_color_red));
                holder.imgCheck.setVisibility(View.VISIBLE);
                holder.imgDefault.setVisibility(View.GONE);
                view.setEnabled(true);
                break;
        }

        // The listener captures the current position i and is replaced on every bind, so a
        // recycled row reports the day it now shows rather than the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                message.what = 1;
                message.setData(bundle);
                mHandler.sendMessage(message);
            }
        });
        return view;
    }

    public class HolderView {
        private TextView tvWeek;
        private ImageView imgCheck;
        private ImageView imgDefault;
    }

}
