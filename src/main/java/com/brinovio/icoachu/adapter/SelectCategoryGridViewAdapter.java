/*
 * Fills a grid with the category choices of one stage. Checked items use one of four background
 * and text colour pairs chosen by index, and unchecked items use a neutral style. A tap does not
 * change the item itself; it sends the handler message 13 for a checked item or 12 for an
 * unchecked one, with the position in the Bundle. The handler owns the selection change and any
 * refresh of the grid.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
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
import com.brinovio.icoachu.entity.SelectStageChildren;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

/**
 * 课程类别选择
 */
public class SelectCategoryGridViewAdapter extends BaseAdapter {

    private Activity mContext;
    private List<SelectStageChildren> mTimeList;
    private Handler mHandler;
    /**
     * Selects the colour pair from btnColor and textColor, so it must be 0 to 3 or drawing a
     * checked item throws ArrayIndexOutOfBoundsException.
     */
    private int index;
    /**
     * Parallel to textColor: the same index picks a matching background and text colour.
     */
    private int[] btnColor={R.drawable.child_bg_select_1,R.drawable.child_bg_select_2,
            R.drawable.child_bg_select_3,R.drawable.child_bg_select_4};
    private int[] textColor={R.color.color_6698fe,R.color.color_fc7698,
            R.color.color_00d884,R.color.color_a488fc};

    public SelectCategoryGridViewAdapter(Activity context, List<SelectStageChildren> list, Handler handler, int index){
        this.mContext = context;
        this.mTimeList = list;
        this.mHandler = handler;
        this.index = index;
    }

    @Override
    public int getCount() {
        return mTimeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTimeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holder;
        // New rows are inflated once and tagged with their holder; recycled rows reuse the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_category, null);
            holder = new HolderView();
            holder.llCategory = (LinearLayout)convertView.findViewById(R.id.ll_category);
            holder.tvCategory = (TextView)convertView.findViewById(R.id.tv_category);
            convertView.setTag(holder);
        }else{
            holder = (HolderView)convertView.getTag();
        }
        final SelectStageChildren children = (SelectStageChildren) getItem(position);
        //判断item是否被选中
        if(children.isChecked()){
            holder.llCategory.setBackgroundResource(btnColor[index]);
            holder.tvCategory.setTextColor(UIUtils.getColor(textColor[index]));

        }else{
            // Both style properties are reset explicitly so a recycled row that was checked loses
            // its colours.
            holder.tvCategory.setTextColor(mContext.getResources().getColor(R.color.text_color_title));
            holder.llCategory.setBackground(mContext.getResources().getDrawable(R.drawable.child_bg_unselect));
        }
        holder.tvCategory.setText(children.getPropName());
        // The listener is replaced on each getView so it captures this row's position and item
        // rather than a recycled row's.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked is read at click time, so the message reflects the item's state when
                // tapped, not when drawn.
                if(children.isChecked()){
                    Message msg = new Message();
                    msg.what= 13;
                    Bundle bundle = new Bundle();
                    // Receivers read the tapped index from the "position" key.
                    bundle.putInt("position",position);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                }else {
                    Message msg = new Message();
                    msg.what= 12;
                    Bundle bundle = new Bundle();
                    bundle.putInt("position",position);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the row's two views; fields are set in getView.
     */
    public class HolderView{
        private LinearLayout llCategory;
        private TextView tvCategory;
    }
}
