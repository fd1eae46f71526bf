/*
 * Renders label tiles that look checked or unchecked according to each bean's selected flag. A tap
 * changes neither the bean nor the view here. Instead it posts a Message to the supplied Handler
 * whose bundle holds this adapter's index and the tapped position. what is 1 when the bean was
 * unselected and 2 when it was selected. The tile's look changes only after whoever handles the
 * message updates isSelected and refreshes this adapter.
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
import com.brinovio.icoachu.entity.LabelBean;

import java.util.List;

/**
 * Description    标签网格的适配器，点击时通过 Handler 发送选中状态的变化
 */

public class LabelGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<LabelBean> mTimeList;
    /**
     * Fixed value copied unchanged into every click message under the key "index", beside the
     * tapped position.
     */
    private int mIndex;
    private Handler mHandler;

    public LabelGridViewAdapter(Context context, List<LabelBean> timeList, int index,Handler handler) {
        this.mContext = context;
        this.mTimeList = timeList;
        this.mHandler = handler;
        this.mIndex = index;
    }

    @Override
    public int getCount() {
        // The list is not null-checked here, so a null list throws.
        return mTimeList.size();
    }

    @Override
    public LabelBean getItem(int i) {
        return mTimeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports ID 0.
        return 0;
    }

    @Override
    public View getView(final int position,  View view, ViewGroup viewGroup) {
        final HolderView holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_set_time_1v1, null);
            holder = new HolderView();
            holder.llItemTime = (LinearLayout) view.findViewById(R.id.ll_content);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(holder);
        } else {
            holder = (HolderView) view.getTag();
        }
        final LabelBean labelBean = getItem(position);
        holder.tvTime.setText(labelBean.getName());
        if (labelBean.isIsSelected()) {
            holder.llItemTime.setBackgroundResource(R.drawable.btn_bg_set_time_checked);
            holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.text_color_red));
        } else {
            holder.llItemTime.setBackgroundResource(R.drawable.btn_bg_set_time_uncheck);
            holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.color_888888));
        }
        // The listener is replaced on every bind, so a recycled tile reports its current position
        // and bean rather than those it was first bound to.
        holder.llItemTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Message message=new Message();
                Bundle bundle=new Bundle();
                bundle.putInt("index",mIndex);
                bundle.putInt("position",position);
                message.setData(bundle);
                // The code is chosen from the state at tap time. Tapping unselected position 3
                // with index 0 sends what=1, index=0, position=3; tapping it again before the bean
                // changes sends the same message.
                if(!labelBean.isIsSelected()){
                    message.what=1;
                }else {
                    message.what=2;
                }
                mHandler.sendMessage(message);
            }
        });
        return view;
    }

    public class HolderView {
        private LinearLayout llItemTime;
        private TextView tvTime;

    }
}
