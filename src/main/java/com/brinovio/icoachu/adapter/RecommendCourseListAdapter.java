/*
 * List adapter for recommended courses, optionally capped to a maximum number of rows. Each row
 * shows a Course's cover image, title, class and course type badges, a price with a unit from the
 * class type, and a lesson count. The learner count is appended only for popular courses. A tap
 * opens a detail screen chosen by the course type.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ClassType;
import com.brinovio.icoachu.entity.Course;
import com.brinovio.icoachu.models.course.course_detail.ActivityCourseDetail;
import com.brinovio.icoachu.models.i_am_coach.CoachCourseDetailActivity;
import com.brinovio.icoachu.tools.Tools;

import java.util.List;

public class RecommendCourseListAdapter extends BaseAdapter {
    private Context mContext;
    private List<?> courseList;
    /**
     * Row cap. The value -1 means show the whole list, and any other value limits the count to at
     * most this many.
     */
    private int     MAX_SIZE = -1;

    public RecommendCourseListAdapter(Context mContext, List<?> courseList, int maxSize) {
        this.mContext = mContext;
        this.courseList = courseList;
        this.MAX_SIZE = maxSize;
    }

    @Override
    public int getCount() {
        // Example: a cap of 4 with 10 courses gives 4 rows, and with 3 courses it gives 3. The
        // list must be non-null in both cases.
        if (MAX_SIZE == -1) {
            return courseList.size();
        } else {
            if (MAX_SIZE > courseList.size()) {
                return courseList.size();
            }
            return MAX_SIZE;
        }
    }

    @Override
    public Object getItem(int position) {
        return courseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the adapter gives no stable per-item ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_course_coached, null);
            holder = new HolderView();
            holder.imgBg = (ImageView) convertView.findViewById(R.id.img_bg);
            holder.llOperate = (LinearLayout) convertView.findViewById(R.id.ll_operate);
            holder.tvCourseName = (TextView) convertView.findViewById(R.id.tv_course_name);
            holder.tv_mid_content = (TextView) convertView.findViewById(R.id.tv_mid_content);
            holder.tv_lite_or_oto = (TextView) convertView.findViewById(R.id.tv_lite_or_oto);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.isSale = (TextView) convertView.findViewById(R.id.isSale);
            holder.iv_course_type = (TextView) convertView.findViewById(R.id.tv_isOfficial);
            holder.tvPriceUnit = (TextView) convertView.findViewById(R.id.tv_descourse);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        final Course course = (Course) courseList.get(position);
        // The cover is concatenated into a String before loading. A null cover becomes the text
        // "null" rather than a null reference.
        Tools.GlideImageLoader110Height(mContext, "" + course.getCover(), holder.imgBg);
        holder.tvCourseName.setText(course.getTitle());
        ClassType classType = course.getClassType();
        Tools.setClassType(course.getExpType(), classType, holder.tv_lite_or_oto);

        Tools.setCourseType(course.getCourseType(), holder.iv_course_type);

        // The helper returns two strings, with index 0 for the price text and index 1 for the unit
        // text shown beside it.
        String price[] = Tools.getPriceWithinClassType(mContext, classType.getValue(), course.getPriceRange(),
                course.getLessonCount());
        holder.tv_price.setText(price[0]);
        holder.tvPriceUnit.setText(price[1]);
        // Set on every bind, so a recycled row always shows the unit.
        holder.tvPriceUnit.setVisibility(View.VISIBLE);

        String lessonTitle = "";
        // Only lesson counts above 1 take the plural string, so 0 and 1 both use
        // lesson_count_study.
        if (course.getLessonCount() > 1) {
            lessonTitle = String.format(mContext.getString(R.string.lesson_count_studys), course.getLessonCount() + "");
        } else {
            lessonTitle = String.format(mContext.getString(R.string.lesson_count_study), course.getLessonCount() + "");
        }
        String studyCount = "";
        // Learner count text is plural above 1, empty below 1, and singular at exactly 1.
        if (course.getLearnCount() > 1) {
            studyCount = String.format(mContext.getString(R.string.my_course_studys), course.getLearnCount() + "");
        } else if (course.getLearnCount() < 1) {
            studyCount = "";
        } else {
            studyCount = String.format(mContext.getString(R.string.my_course_study), course.getLearnCount() + "");
        }
        // 总学习人数大于100在显示
        if (course.getLearnCount() >= 100) {
            // Example: 150 learners shows lessonTitle followed by studyCount, while 80 shows only
            // lessonTitle, so studyCount is not displayed under 100.
            holder.tv_mid_content.setText(lessonTitle + studyCount);
        } else {
            holder.tv_mid_content.setText(lessonTitle);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Course types 0 and 1 share the general detail screen through the case
                // fall-through. Type 3 opens the coach package screen, and any other value makes
                // the tap do nothing.
                switch (course.getCourseType()) {
                case 0:// 普通课程
                case 1:
                    Intent intent = new Intent(mContext, ActivityCourseDetail.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("course_id", course.getId());
                    // Only the general detail screen receives the class type, passed as its int
                    // value.
                    bundle.putInt("class_type", course.getClassType().getValue());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    break;
                case 3:// 私人教练课程套餐
                    intent = new Intent(mContext, CoachCourseDetailActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("course_id", course.getId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    break;
                }

            }
        });
        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is inflated.
     */
    class HolderView {
        private ImageView    imgBg;
        private TextView     tvCourseName;
        private LinearLayout llOperate;
        private TextView     tv_mid_content;
        private TextView     tv_lite_or_oto;
        private TextView     tv_price;
        private TextView     tvPriceUnit;
        private TextView     isSale;
        private TextView     iv_course_type;
    }
}
