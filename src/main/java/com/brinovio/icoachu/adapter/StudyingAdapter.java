/*
 * Shows studying courses as item_studying rows, binding cover, title, a lesson-count line and
 * class and course type labels from each Studying item. getView inflates a row once, keeps its
 * views in a HolderView tag and binds every shown field again when the row is reused.
 */
package com.brinovio.icoachu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Studying;
import com.brinovio.icoachu.tools.Tools;

import java.util.ArrayList;

public class StudyingAdapter extends BaseAdapter {
    private ArrayList<Studying> list;
    private Activity context;

    public StudyingAdapter(Activity context, ArrayList<Studying> list) {
        // A null list leaves the field null, which getCount reports as zero rows.
        if (list != null) {
            this.list = list;
        }
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Studying getItem(int arg0) {
        // Expects a non-null list and a position below getCount.
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // Views are looked up only when a row is first inflated; reused rows take their holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_studying, null);
            holderView = new HolderView();
            holderView.imgCover = (ImageView) convertView.findViewById(R.id.img_cover);
            holderView.tvLessonTitle = (TextView) convertView.findViewById(R.id.tv_lesson_title);
            holderView.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holderView.tvRed = (TextView) convertView.findViewById(R.id.tv_red);
            holderView.tvCourseType = (TextView) convertView.findViewById(R.id.tv_course_type);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        Studying studying = getItem(position);
        Tools.GlideImageLoader110Height(context,studying.getCover(),holderView.imgCover);
        holderView.tvLessonTitle.setText(studying.getTitle());
        // Counts above 1 pick lesson_count_studys, and 0 or 1 pick lesson_count_study; the count
        // is passed as a string, so 3 fills the plural text with "3".
        String lessonCount = studying.getLessonCount()>1? String.format(context.getString(R.string.lesson_count_studys),String.valueOf(studying.getLessonCount()))
                :String.format(context.getString(R.string.lesson_count_study),String.valueOf(studying.getLessonCount()));
        holderView.tvContent.setText(lessonCount);
        Tools.setClassType(studying.getClassType(),holderView.tvRed);
        Tools.setCourseType(studying.getCourseType(),holderView.tvCourseType);
        return convertView;
    }

    public class HolderView {
        private ImageView imgCover;
        private TextView tvLessonTitle;
        private TextView tvContent;
        private TextView tvRed;
        private TextView tvCourseType;
    }
}
