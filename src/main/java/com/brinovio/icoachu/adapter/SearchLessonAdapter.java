/*
 * Lists course search results with a cover image, title, lesson count, class type and course type.
 * Tapping a row adds the course to a history kept by CacheUtil, with no two entries sharing an id.
 * It then opens a detail screen chosen by course type: ActivityCourseDetail for 0 and 1,
 * CoachCourseDetailActivity for 3, and no screen for any other value. Every element is cast to
 * SearchCourse when drawn.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.SearchCourse;
import com.brinovio.icoachu.models.course.course_detail.ActivityCourseDetail;
import com.brinovio.icoachu.models.i_am_coach.CoachCourseDetailActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchLessonAdapter extends BaseAdapter {

    private Activity mContext;
    /**
     * getView casts every element to SearchCourse, so the list must hold only that type.
     */
    private List<?> courseList;

    public SearchLessonAdapter(Activity context, List<?> courseList) {
        super();
        this.mContext = context;
        this.courseList = courseList;

    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return courseList == null ? 0 : courseList.size();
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
        HolderView holder = null;
        // Child views are looked up only when a row is first inflated; a reused row takes its
        // holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_lesson, null);
            holder = new HolderView();
            holder.imgBg = (ImageView) convertView.findViewById(R.id.img_bg);
            holder.img_tag = (ImageView) convertView.findViewById(R.id.img_tag);
            holder.tvCourseName = (TextView) convertView.findViewById(R.id.tv_course_name);
            holder.tvCourseType = (TextView) convertView.findViewById(R.id.tv_course_type);
            holder.tvLessonInfo = (TextView) convertView.findViewById(R.id.tv_lesson_info);
            holder.imgType1 = (TextView) convertView.findViewById(R.id.img_type1);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        final SearchCourse course = (SearchCourse) getItem(position);
        // Appending "" turns a null cover into the text "null" before it reaches the loader.
        Tools.GlideImageLoader80Height(mContext, course.getCover() + "", holder.imgBg);
        holder.tvCourseName.setText(course.getTitle());
        String lesson = "";
        // Counts above one use the plural resource and 0 or 1 use the singular one; for example, 5
        // formats into lesson_count_studys.
        if (course.getLessonCount() > 1) {
            lesson = String.format(mContext.getString(R.string.lesson_count_studys), "" + course.getLessonCount());
        } else {
            lesson = String.format(mContext.getString(R.string.lesson_count_study), "" + course.getLessonCount());
        }
        holder.tvLessonInfo.setText(lesson);

        // The experience type and the class type together decide what the imgType1 TextView shows.
        Tools.setClassType(course.getExpType(), course.getClassType(), holder.imgType1);
        Tools.setCourseType(course.getCourseType(), holder.tvCourseType);

        // The listener is replaced on every bind so that it captures this row's course and not one
        // shown earlier in a reused row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null history means nothing is stored yet; the else branch creates the list.
                ArrayList<SearchCourse> courses = CacheUtil.getInstance(mContext).getCoursesArray();
                if (courses != null) {
                    if (courses.size() == 0) {
                        courses.add(course);
                    } else {
                        // The course is appended only when no stored entry has the same id, so
                        // repeat taps leave the history unchanged.
                        boolean signal = true;
                        for (SearchCourse c : courses) {
                            if (c.getId() == course.getId()) {
                                signal = false;
                            }
                        }
                        if (signal) {
                            courses.add(course);
                        }
                    }
                } else {
                    courses = new ArrayList<SearchCourse>();
                    courses.add(course);
                }
                // The history is saved before the switch, so it is updated even for course types
                // that open no screen.
                CacheUtil.getInstance(mContext).saveCoursesArray(courses);
                switch (course.getCourseType()) {
                    case 0:
                    case 1:
                        Intent intent = new Intent(mContext, ActivityCourseDetail.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("course_id", course.getId());
                        // getClassType() must not be null here, because its int value is put into
                        // the bundle as "class_type".
                        bundle.putInt("class_type", course.getClassType().getValue());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        break;
                    // Type 3 opens the coach course detail with only the course id; any type other
                    // than 0, 1 and 3 matches no case and nothing opens.
                    case 3:
                        Intent intent1 = new Intent(mContext, CoachCourseDetailActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("course_id", course.getId());
                        intent1.putExtras(bundle1);
                        mContext.startActivity(intent1);
                        break;

                }
            }
        });
        return convertView;
    }


    public class HolderView {
        private TextView tvCourseName;
        private ImageView imgBg;
        private ImageView img_tag;
        private TextView tvCourseType;
        private TextView tvLessonInfo;
        private TextView imgType1;

    }
}
