/*
 * Draws a grid of TimeChooseContent time slots and turns taps into select or deselect requests
 * sent to a Handler. Each slot is coloured by its flags: checkable and checked, checkable and
 * unchecked, or not checkable with either the overtime style or grey text. A tap on a checkable
 * slot sends what 4 or 5 with mIndex under "index" and a position that adds offset times 12 to the
 * grid position. The adapter never changes a slot itself, and setTimeList swaps in new data and a
 * new index.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.TimeChooseContent;

import java.util.List;

public class SetTime1v1GridViewAdapter2 extends BaseAdapter {

    private Context mContext;
    /**
     * Must not be null, since getCount calls size() without a check. Every element must be a
     * TimeChooseContent, because getView casts each item to it.
     */
    private List<?> mTimeList;
    private int mIndex;
    private int offset;

    private Handler mHandler;

    public SetTime1v1GridViewAdapter2(Context mContext, List<?> list, int index, int offset, Handler mHandler) {
        this.mContext = mContext;
        mTimeList = list;
        this.mHandler = mHandler;

        this.mIndex = index;
        this.offset = offset;


    }


    @Override
    public int getCount() {
        return mTimeList.size();

    }

    @Override
    public Object getItem(int i) {
        return mTimeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Replaces the list and index without calling notifyDataSetChanged, so the caller has to call
     * it for the grid to redraw. The offset stays as the constructor set it.
     */
    public void setTimeList(List<TimeChooseContent> list, int index) {
        this.mTimeList = list;
        this.mIndex = index;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        HolderView holder;

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_auto_create_time, null);
            holder = new HolderView();
            holder.llItemTime = (LinearLayout) view.findViewById(R.id.ll_content);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(holder);
        } else {
            holder = (HolderView) view.getTag();
        }

        final TimeChooseContent time = (TimeChooseContent) getItem(i);
        holder.tvTime.setText(time.getTime());

        boolean checkable = time.isCheckable();
        boolean checked = time.isChecked();
        boolean overtime = time.isDisplayButUnClickable();


        // The overtime flag is read only for slots that are not checkable; a checkable slot
        // ignores it.
        if (checkable) {//可选时间

            if (checked) {//已选中
                holder.llItemTime.setBackgroundResource(R.drawable.btn_bg_set_time_checked);
                holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.text_color_red));
            } else {//未选中
                holder.llItemTime.setBackgroundResource(R.drawable.btn_bg_set_time_uncheck);
                holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.text_color_content));
            }

        } else {//不可选时间

            if (overtime) {//显示但不可点击

                holder.llItemTime.setBackgroundResource(R.drawable.btn_bg_red);
                holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.color_white));
            } else {//灰色文字
                // Greyed slots use the unchecked background, so a recycled cell does not keep an old one.
                holder.llItemTime.setBackgroundResource(R.drawable.btn_bg_set_time_uncheck);
                holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.color_AAAAAA));

            }
        }


        holder.llItemTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flags are read again at tap time from the same object, so a slot that
                // changed after binding is judged by its current state.
                if (time.isCheckable()) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", mIndex);
                    // The grid position becomes a combined position: with offset 2 and i 5 the
                    // Handler receives 2 * 12 + 5 = 29.
                    bundle.putInt("position", offset * 12 + i);


                    message.setData(bundle);

                    //点击时的状态
                    if (!time.isChecked()) { // 未选中：请求选中
                        message.what = 4;
                    } else {// 已选中：请求取消
                        message.what = 5;
                    }

                    mHandler.sendMessage(message);
                }

            }
        });
        return view;
    }

    public class HolderView {
        private LinearLayout llItemTime;
        private TextView tvTime;
    }

}
