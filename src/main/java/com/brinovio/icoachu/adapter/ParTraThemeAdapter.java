/*
 * Lists training themes as rows with an icon, title, instructor count and check box, inflating
 * item_pt_theme once per recycled row and keeping its views in a ViewHolder tag. The check box
 * state comes from each theme's hasCheck flag, and a click is reported through
 * OnCheckChangeListener rather than changing the theme here.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ParTraTheme;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;

import java.util.List;

public class ParTraThemeAdapter extends BaseAdapter {
    private Context mContext;
    private List<ParTraTheme> mThemes;
    public ParTraThemeAdapter.OnCheckChangeListener mListener;

    public ParTraThemeAdapter(Context mContext, List<ParTraTheme> mThemes) {
        this.mContext = mContext;
        this.mThemes = mThemes;
    }

    @Override
    public int getCount() {
        return mThemes == null ? 0 : mThemes.size();
    }

    @Override
    public Object getItem(int position) {
        return mThemes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_pt_theme, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ParTraTheme theme = (ParTraTheme) getItem(position);
        holder.tv_theme.setText(theme.getSubjectTitle());
        Tools.GlidePortraitLoaderSmall((Activity) mContext, theme.getSubjectIconUrl(), holder.iv_icon);
        // One instructor or fewer picks pt_teacher_count and more picks pt_teacher_counts; for 4
        // instructors the plural template gets "4".
        String info = theme.getInstrNum() <= 1 ? String.format(mContext.getString(R.string.pt_teacher_count), String.valueOf(theme.getInstrNum())) : String.format(mContext.getString(R.string.pt_teacher_counts), String.valueOf(theme.getInstrNum()));
        holder.tv_content.setText(info);
        // Only a flag of exactly 1 shows as checked; 0 or any other value shows unchecked.
        holder.cb_check.setChecked(theme.getHasCheck() == 1);
        holder.cb_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reported value is the opposite of the stored flag, so a theme with flag 1
                // reports false. The theme is not updated here, and the next bind resets the box
                // from whatever flag the listener leaves. A click with no listener set is dropped.
                if (mListener != null)
                    mListener.onCheckChanged(position, theme.getHasCheck() != 1);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        CircleImageView iv_icon;
        TextView tv_theme, tv_content;
        CheckBox cb_check;

        public ViewHolder(View view) {
            iv_icon = (CircleImageView) view.findViewById(R.id.iv_icon);
            tv_theme = (TextView) view.findViewById(R.id.tv_theme);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            cb_check = (CheckBox) view.findViewById(R.id.cb_check);
        }
    }

    public void setOnCheckChangeListener(ParTraThemeAdapter.OnCheckChangeListener listener) {
        mListener = listener;
    }

    public interface OnCheckChangeListener {
        void onCheckChanged(int position, boolean isChecked);
    }
}
