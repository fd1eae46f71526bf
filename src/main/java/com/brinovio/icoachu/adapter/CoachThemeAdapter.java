/*
 * Lists training themes, each with an icon, a title, a coach count and a check box. The adapter
 * never changes check state in the data itself; a tap only reports to the listener. The box's
 * checked state is drawn from the theme's hasCheck flag. A tap sends the position, the theme id
 * and the opposite of the current flag in a Bundle, so the listener can update the data and
 * refresh the list.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ParTraTheme;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

public class CoachThemeAdapter extends BaseAdapter {
    private Context mContext;
    private List<ParTraTheme> courseList;
    private Handler mHandler;

    public CoachThemeAdapter(Context context, List<ParTraTheme> list, Handler handler) {
        this.mContext = context;
        this.courseList = list;
        this.mHandler = handler;
    }

    @Override
    public int getCount() {
        return null == courseList ? 0 : courseList.size();
    }

    @Override
    public Object getItem(int position) {
        return courseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coach_theme, null);
            holder = new HolderView();
            holder.imgBg = (CircleImageView) convertView.findViewById(R.id.img_bg);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        final ParTraTheme theme = (ParTraTheme) getItem(position);
        // The context is cast to Activity for the small-image loader, so this adapter must be
        // built with an Activity.
        Tools.GlidePortraitLoaderSmall((Activity) mContext, theme.getSubjectIconUrl(), holder.imgBg);
        holder.tvTitle.setText(theme.getSubjectTitle());
        int counts = theme.getInstrNum();
        String str = "";
        // The plural coach_counts string is used only above one coach. Zero and one take
        // coach_count.
        if (counts > 1) {
            // Text comes from UIUtils.getString rather than from mContext, unlike the title and
            // icon.
            str = String.format(UIUtils.getString(R.string.coach_counts), String.valueOf(counts));
        } else {
            str = String.format(UIUtils.getString(R.string.coach_count), String.valueOf(counts));
        }
        holder.tvContent.setText(str);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The check box is looked up on every bind rather than only when the holder is created.
        // Either way it comes from the same row view.
        holder.cbCheck = (CheckBox) convertView.findViewById(R.id.cb_check);
        // A hasCheck value of 1 means checked; any other value shows the box unchecked.
        holder.cbCheck.setChecked(theme.getHasCheck() == 1);
        // A click listener is used rather than a checked-change listener, so setChecked above
        // never triggers it during binding.
        holder.cbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap only toggles the box visually and the theme's data
                // stays unchanged.
                if (null != mListener) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putInt("id", theme.getId());
                    // The bundle carries the negated flag. For example, a theme with hasCheck 0
                    // sends isChecked true, and one with hasCheck 1 sends false.
                    bundle.putBoolean("isChecked", theme.getHasCheck() == 1 ? false : true);
                    mListener.onCheckChanged(bundle);
                }
            }
        });
        return convertView;
    }

    public class HolderView {
        private CircleImageView imgBg;
        private TextView tvTitle;
        private TextView tvContent;
        private CheckBox cbCheck;
    }

    /**
     * Receives a Bundle with the keys "position", "id" and "isChecked" for each check box tap.
     */
    public interface OnCheckChangeListener {
        void onCheckChanged(Bundle bundle);
    }

    public OnCheckChangeListener mListener;

    /**
     * Replaces any earlier listener; passing null stops reporting.
     */
    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.mListener = listener;
    }
}
