/*
 * Shows one row per AnswerDetailsBean as three equal-width, centred text cells: nickname, time and
 * answer. setData copies the list, so later changes to the caller's list appear only after another
 * setData call. Rows are built in code the first time and recycled after that; getView then only
 * rewrites the text of the three cells.
 */
package com.daldatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldatia.bean.AnswerDetailsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer card's detail list: student, answer time and chosen options.
 */
public class AnswerDetailsAdapter extends BaseAdapter {
    private final Context mContext;
    private List<AnswerDetailsBean> mList = new ArrayList<>();

    public AnswerDetailsAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<AnswerDetailsBean> list) {
        // The copy keeps the adapter's contents stable while the caller keeps editing its own
        // list.
        mList = list == null ? new ArrayList<AnswerDetailsBean>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every recycled row was built by this adapter, so it is a LinearLayout with three
        // TextView children in a fixed order.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // 6 dp on every side, converted to pixels once for each new row.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, mContext.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            // Each of the three cells has width 0 and weight 1, so the cells split the row evenly
            // whatever the length of their text.
            for (int i = 0; i < 3; i++) {
                TextView cell = new TextView(mContext);
                cell.setGravity(Gravity.CENTER);
                cell.setTextColor(Color.parseColor("#333333"));
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        // Children 0, 1 and 2 hold the nickname, time and answer. Adding a column means changing
        // the loop count above and these indices together.
        AnswerDetailsBean bean = mList.get(position);
        ((TextView) row.getChildAt(0)).setText(bean.getNickname());
        ((TextView) row.getChildAt(1)).setText(bean.getTime());
        ((TextView) row.getChildAt(2)).setText(bean.getAnswer());
        return row;
    }
}
