/*
 * Shows training themes for a main page, optionally capped at a given number of rows. getCount
 * applies the cap, and getView binds each theme's title, icon and coach-count text. Tapping a row
 * opens CoachTrainingListActivity with the theme's id and title plus a type value of 3.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ParTraTheme;
import com.brinovio.icoachu.models.i_am_coach.CoachTrainingListActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;

import java.util.List;

public class CoachThemeMainPageAdapter extends BaseAdapter {
    private Context mContext;
    private List<ParTraTheme> courseList;

    // -1 means no limit on the number of items shown
    private int MAX_SIZE;

    public CoachThemeMainPageAdapter(Context context, List<ParTraTheme> list, int max) {
        this.mContext = context;
        this.courseList = list;
        MAX_SIZE = max;
    }

    @Override
    public int getCount() {
        // A cap of -1 returns the full size. Unlike the cap branch, it does not limit the count.
        if (MAX_SIZE == -1) {
            return courseList.size();
        }

        // Returns the smaller of the cap and the list size. For example, a cap of 4 shows 4 of 10
        // themes but all 3 of 3, and a cap of 0 shows none.
        return courseList.size() > MAX_SIZE ? MAX_SIZE : courseList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coach_theme_main_page, null);
            holder = new HolderView();
            holder.imgBg = (CircleImageView) convertView.findViewById(R.id.img_bg);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        final ParTraTheme theme = (ParTraTheme) getItem(position);
        holder.tvTitle.setText(theme.getSubjectTitle());
        // Uses the full-size image loader, where the other theme adapter uses the small one.
        Tools.GlideImageLoader(mContext, theme.getSubjectIconUrl(), holder.imgBg);
        int counts = theme.getInstrNum();
        String str = "";
        // The plural string is used only for more than one coach; zero and one use the singular
        // form.
        if (counts > 1) {
            str = String.format(mContext.getString(R.string.coach_counts), String.valueOf(counts));
        } else {
            str = String.format(mContext.getString(R.string.coach_count), String.valueOf(counts));
        }
        holder.tvContent.setText(str);
        // The listener is set again on each bind, so a recycled row opens the theme it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CoachTrainingListActivity.class);
                Bundle bundle = new Bundle();
                // The extras keyed "type", "subject_id" and "subject_title" carry the theme to the
                // started screen.
                bundle.putInt("type", 3);
                bundle.putInt("subject_id", theme.getId());
                bundle.putString("subject_title", theme.getSubjectTitle());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    public class HolderView {
        private CircleImageView imgBg;
        private TextView tvTitle;
        private TextView tvContent;
    }
}
