/*
 * Binds a list of plain text labels laid out four to a row. The constructor works out one label
 * width from the screen width once. getView applies that width to each label and adds a right gap
 * to every cell except the last of each group of four.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

public class CoachLableAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;
    private final int lableWidth;
    private final LayoutInflater inflater;

    public CoachLableAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;

        inflater = LayoutInflater.from(mContext);
        // Four labels share the screen width minus 90dp. For example, if dp2px(90) returns 270 on
        // a 1080px-wide screen, each label is (1080 - 270) / 4 = 202px wide.
        lableWidth = (UIUtils.getWidthPx(mContext) - UIUtils.dp2px(90)) / 4;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
        ViewHolder h;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_coach_lable, null);
            h = new ViewHolder(convertView);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        // The cast assumes the label's parent in item_coach_lable is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) h.tv_label.getLayoutParams();
        layoutParams.width = lableWidth;

        // Positions 3, 7, 11 and so on end a row of four and get no right margin. Both branches
        // set the margin because a recycled view would otherwise keep the margin from its earlier
        // position.
        if (position % 4 != 3) {
            layoutParams.rightMargin = UIUtils.dp2px(10);
        } else {
            layoutParams.rightMargin = 0;
        }

        h.tv_label.setLayoutParams(layoutParams);
        String s = (String) getItem(position);
        h.tv_label.setText(s);

        return convertView;
    }

    /**
     * Caches the looked-up TextView in the view tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tv_label;

        public ViewHolder(View view) {
            tv_label = (TextView) view.findViewById(R.id.tv_label);
        }
    }
}
