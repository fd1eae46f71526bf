/*
 * Shows each AnswerBean as a fixed 40 dp round TextView labelled with the option's name, filled
 * when checked and outlined when not. A tap flips the bean's checked flag in place and redraws the
 * whole list, unless setCheckable(false) has frozen the card. getList returns the same list object
 * that was given to setData, so the checked flags are shared with the caller, who reads the chosen
 * options from it.
 */
package com.daldatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldatia.bean.AnswerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer card's options (A, B, C ...). While checkable, a tap checks or unchecks an option.
 */
public class AnswerAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Holds the caller's list itself, not a copy, because setData stores the reference.
     */
    private List<AnswerBean> mList = new ArrayList<>();
    private boolean mCheckable = true;

    public AnswerAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<AnswerBean> list) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        mList = list == null ? new ArrayList<AnswerBean>() : list;
        notifyDataSetChanged();
    }

    public List<AnswerBean> getList() {
        return mList;
    }

    public void setCheckable(boolean checkable) {
        mCheckable = checkable;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every recycled view was built below as a TextView, so this cast holds.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(mContext);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mContext.getResources().getDisplayMetrics());
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        final AnswerBean bean = mList.get(position);
        view.setText(bean.getName());
        // A new drawable is built on each bind because the two states differ in fill and stroke; a
        // reused one would carry the outline into the checked state.
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        if (bean.isChecked()) {
            background.setColor(Color.parseColor("#5AC9FA"));
            view.setTextColor(Color.WHITE);
        } else {
            background.setColor(Color.WHITE);
            // The stroke is 2 raw pixels and is not scaled by density.
            background.setStroke(2, Color.parseColor("#979797"));
            view.setTextColor(Color.parseColor("#333333"));
        }
        view.setBackground(background);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read when the tap happens, so setCheckable(false) also blocks
                // listeners on views that were bound earlier.
                if (!mCheckable) {
                    return;
                }
                bean.setChecked(!bean.isChecked());
                // Redraws every row so the tapped option shows its new fill and text colour.
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
