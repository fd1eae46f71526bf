/*
 * Backs a ListView of winner names, where each row shows one name from the list beside the same
 * time string given to the constructor. getView reuses recycled rows through a holder kept in the
 * view's tag, and a null name list yields no rows.
 */
package com.daldatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldatia.R;

import java.util.List;

public class WinningAdapter extends BaseAdapter {

    private List<String> mNameList;
    private Context mContext;
    private String time;

    public WinningAdapter(List<String> mNameList,String time, Context mContext) {
        this.mNameList = mNameList;
        this.time=time;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mNameList==null?0:mNameList.size();
    }

    @Override
    public Object getItem(int position) {
        return mNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        // A fresh row is inflated and its two text views are stored in its tag; a recycled row
        // reads them back from the tag instead of looking them up again.
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_winning_ys, null);
            hodler.mWinningName = convertView.findViewById(R.id.tv_winning_name);
            hodler.mWinningTime = convertView.findViewById(R.id.tv_winning_time);
            convertView.setTag(hodler);
        }else {
            hodler= (ViewHodler) convertView.getTag();
        }

        hodler.mWinningName.setText(mNameList.get(position));
        hodler.mWinningTime.setText(time);
        return convertView;
    }

    class ViewHodler {
        TextView mWinningName, mWinningTime;
    }
}
