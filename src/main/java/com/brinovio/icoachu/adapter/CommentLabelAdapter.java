/*
 * Shows LabelBean names as tappable chips whose red or grey style follows each bean's isIsSelected
 * flag. A tap does not change the bean. It sends a Message to the supplied Handler carrying this
 * adapter's group index and the tapped position. The colors only change when getView runs again
 * with an updated bean, so the Handler's owner must apply the change and refresh.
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

public class CommentLabelAdapter extends BaseAdapter {
    private Context mContext;
    private List<LabelBean> mTimeList;
    private Handler mHandler;
    /**
     * Sent with every tap as "index" so one Handler can tell which label group the tap came from.
     */
    private int mIndex;
    public CommentLabelAdapter(Context context, List<LabelBean> timeList,int index,Handler handler){
        mContext=context;
        mTimeList=timeList;
        mHandler=handler;
        mIndex=index;
    }

    @Override
    public int getCount() {
        // The list must not be null.
        return mTimeList.size();
    }

    @Override
    public LabelBean getItem(int position) {
        return mTimeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView viewHolder;
        if(convertView==null){
            convertView=LayoutInflater.from(mContext).inflate(R.layout.item_set_time_1v1,null);
            viewHolder=new HolderView();
            viewHolder.llItemTime=convertView.findViewById(R.id.ll_content);
            viewHolder.tvTime=convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(HolderView)convertView.getTag();
        }
        final LabelBean labelBean=getItem(position);
        viewHolder.tvTime.setText(labelBean.getName());
        // The style is reapplied in both branches so a recycled row never keeps another label's
        // colors.
        if(labelBean.isIsSelected()){
            viewHolder.llItemTime.setBackgroundResource(R.drawable.btn_bg_set_time_checked);
            viewHolder.tvTime.setTextColor(mContext.getResources().getColor(R.color.text_color_red));
        }else {
            viewHolder.llItemTime.setBackgroundResource(R.drawable.btn_bg_set_time_uncheck);
            viewHolder.tvTime.setTextColor(mContext.getResources().getColor(R.color.color_888888));
        }
        // position is final so the click callback reports the row it was bound for.
        viewHolder.llItemTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message what code is chosen from the state at tap time, so a second tap
                // before a refresh sends the same code again.
                Message msg=new Message();
                Bundle bundle=new Bundle();
                bundle.putInt("index",mIndex);
                bundle.putInt("position",position);
                msg.setData(bundle);
                // 14 selects the label, 15 deselects it
                if(!labelBean.isIsSelected()){
                    msg.what=14;
                }else {
                    msg.what=15;
                }
                mHandler.sendMessage(msg);
            }
        });
        return convertView;
    }
    public class HolderView{
        private LinearLayout llItemTime;
        private TextView tvTime;
    }
}
