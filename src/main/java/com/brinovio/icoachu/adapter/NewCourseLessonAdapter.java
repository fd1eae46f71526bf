/*
 * Binds lesson-preparation items in one of three row styles chosen by the mTag given at
 * construction. Tag 1 shows a cover, a title and a selected tag. Tags 2 and 3 share a file-row
 * layout with name and size, and tag 3 adds a Word or PDF icon and an arrow. The isSelected flag
 * on each item drives the enabled state of its title. In tag 2 it also calls the optional
 * OnPptSelectListener with the row position every time a selected row is bound.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.CoursePrepareLesson;
import com.brinovio.icoachu.tools.Tools;

import java.util.List;

/**
 * Use:新的备课的适配器
 */

public class NewCourseLessonAdapter extends BaseAdapter {

    private Context mContext;
    private List<CoursePrepareLesson> mList;
    /**
     * 1 selects course lessons, 2 and 3 the file-row layout, with 3 marked as Word or PDF
     * documents. Recycling assumes this stays fixed for the adapter's life, since a recycled view
     * carries the holder built for its own layout.
     */
    private int mTag;

    public NewCourseLessonAdapter(Context mContext, List<CoursePrepareLesson> mList, int mTag) {
        this.mContext = mContext;
        this.mList = mList;
        this.mTag = mTag;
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = null;
            // Only the views that belong to the chosen layout are looked up; the holder's other
            // fields stay null.
            switch (mTag) {
                case 1://课程
                    convertView = View.inflate(mContext, R.layout.item_course_prepare_lesson, null);
                    viewHolder = new ViewHolder();
                    viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                    viewHolder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
                    viewHolder.rl_tag = (RelativeLayout) convertView.findViewById(R.id.rl_tag);
                    viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    break;
                case 2:
                case 3:
                    convertView = View.inflate(mContext, R.layout.item_course_prepare_ppt, null);
                    viewHolder = new ViewHolder();
                    viewHolder.tv_ppt = (TextView) convertView.findViewById(R.id.tv_ppt);
                    viewHolder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
                    viewHolder.iv_left = (ImageView) convertView.findViewById(R.id.iv_left);
                    viewHolder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
                    break;
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CoursePrepareLesson lesson = (CoursePrepareLesson) getItem(position);

        switch (mTag) {
            case 1://课程
                Tools.GlideImageLoader120Width((Activity) mContext,lesson.getLsonCover(),
                        viewHolder.iv_icon);
                viewHolder.tv_title.setText(lesson.getName());
                // A selected lesson hides the play icon, shows the tag layout and enables the
                // title; an unselected one does the reverse.
                if (lesson.isSelected()) {
                    viewHolder.iv_play.setVisibility(View.GONE);
                    viewHolder.rl_tag.setVisibility(View.VISIBLE);
                    viewHolder.tv_title.setEnabled(true);
                } else {
                    viewHolder.iv_play.setVisibility(View.VISIBLE);
                    viewHolder.rl_tag.setVisibility(View.GONE);
                    viewHolder.tv_title.setEnabled(false);
                }

                break;
            case 2:
                viewHolder.tv_ppt.setText(lesson.getName());
                viewHolder.tv_size.setText(lesson.getSizeDesc());
                // The callback runs during binding, so it fires again for the same position
                // whenever that selected row is re-bound, for example while scrolling.
                if (lesson.isSelected()) {
                    if (mListener != null) {
                        mListener.select(position);
                    }
                    viewHolder.tv_ppt.setEnabled(true);
                } else {
                    viewHolder.tv_ppt.setEnabled(false);
                }

                break;
            case 3://word 或 pdf 文档
                // Property "doc" shows the Word icon; any other value, null included, shows the
                // PDF icon.
                if(TextUtils.equals(lesson.getProperty(),"doc")){
                    viewHolder.iv_left.setImageResource(R.mipmap.icon_word);
                }else{
                    viewHolder.iv_left.setImageResource(R.mipmap.icon_pdf);
                }
                viewHolder.tv_ppt.setText(lesson.getName());
                viewHolder.tv_size.setText(lesson.getSizeDesc());
                viewHolder.iv_arrow.setVisibility(View.VISIBLE);
                if (lesson.isSelected()) {
                    viewHolder.tv_ppt.setEnabled(true);
                } else {
                    viewHolder.tv_ppt.setEnabled(false);
                }
                break;
        }

        return convertView;
    }

    /**
     * Receives the position of a selected tag-2 row.
     */
    public interface OnPptSelectListener {
        void select(int position);
    }

    /**
     * Null until setOnPptSelectListener is called; only the tag-2 branch reads it.
     */
    public OnPptSelectListener mListener;

    public void setOnPptSelectListener(OnPptSelectListener listener) {
        mListener = listener;
    }

    static class ViewHolder {
        ImageView iv_icon, iv_play, iv_left, iv_arrow;
        RelativeLayout rl_tag;
        TextView tv_title, tv_ppt, tv_size;
    }
}
