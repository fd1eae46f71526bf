/*
 * Shows a coach's courses as cards with cover, title, course and class type labels, a lesson-count
 * line, a price and unit from Tools, and a class-count remark whose leading number is styled red.
 * The learner count is appended to the lesson line only at 100 learners or more. The coach id
 * passed to the constructor is forwarded on every tap. A tap routes by class type value: 0 opens
 * course detail directly, 1 and 2 open a class picker first, and any other value opens nothing.
 * Every tap logs an analytics event.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.CoachCourse;
import com.brinovio.icoachu.models.course.SelectClassActivity;
import com.brinovio.icoachu.models.course.course_detail.ActivityCourseDetail;
import com.brinovio.icoachu.tools.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 教练信息页面加载教练课程
 */
public class CoachCourseListAdapter extends BaseAdapter {

    private Activity mContext;

    private List<CoachCourse> courseList;

    /**
     * Forwarded as "coach_id" to whichever screen a tap opens.
     */
    private int mCoachId;

    public CoachCourseListAdapter(Activity mContext, List<CoachCourse> courseList, int mCoachId) {
        super();
        this.mContext = mContext;
        this.courseList = courseList;
        this.mCoachId = mCoachId;
    }

    @Override
    public int getCount() {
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
        HolderView holderView = null;
        if (convertView == null) {
            // Only a new card view is inflated and searched for its children. Recycled views
            // return their holder from the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.coach_course_list_item, null);
            holderView = new HolderView();
            holderView.course_bg = (ImageView) convertView.findViewById(R.id.course_bg);
            holderView.course_name = (TextView) convertView.findViewById(R.id.course_name);
            holderView.tvCourseType = (TextView) convertView.findViewById(R.id.tv_course_type);
            holderView.course_content = (TextView) convertView.findViewById(R.id.course_content);
            holderView.course_type = (TextView) convertView.findViewById(R.id.course_type);
            holderView.tv_price = (TextView) convertView.findViewById(R.id.tv_price); // 课程价
            holderView.coach_course_remark = (TextView) convertView.findViewById(R.id.coach_course_remark);
            holderView.tvPriceUnit = (TextView) convertView.findViewById(R.id.tv_price_unit);
            holderView.llCoachCourseRemark = (LinearLayout) convertView.findViewById(R.id.ll_coach_course_remark);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        final CoachCourse course = courseList.get(position);
        // 课时数
        String classCountString = "";
        // A count above 1 uses the plural format and anything else, including 0, uses the singular
        // one. For example, 3 lessons formats class_period_total_s with "3".
        if (course.getLessonCount() > 1) {
            classCountString = String.format(mContext.getString(R.string.class_period_total_s), String.valueOf(course.getLessonCount()));
        }else {
            classCountString = String.format(mContext.getString(R.string.class_period_total), String.valueOf(course.getLessonCount()));
        }

        // 学习人数
        String studyNumString = "";
        // Counts below 1 give an empty string; counts above 1 use the plural my_course_studys
        // format, and 1 uses the singular my_course_study one.
        if (course.getLearnCount() > 1) {
            studyNumString = String.format(mContext.getString(R.string.my_course_studys), String.valueOf(course.getLearnCount()));
        } else if (course.getLearnCount() < 1) {
            studyNumString = "";
        } else {
            studyNumString = String.format(mContext.getString(R.string.my_course_study), String.valueOf(course.getLearnCount()));
        }

        // With 57 learners only the lesson line is shown. With 120, both strings are concatenated
        // with no separator added here.
        if (course.getLearnCount() >= 100){
            // 课时数 + 学习人数
            holderView.course_content.setText(classCountString + studyNumString);
        }else {
            // 课时数
            holderView.course_content.setText(classCountString);
        }

        // The helper returns two strings: index 0 is the price text and index 1 is its unit.
        String[] priceWithinClassType = Tools.getPriceWithinClassType(mContext, course.getClassType().getValue(), course.getPriceRange(), course.getLessonCount());
        holderView.tv_price.setText(priceWithinClassType[0]);
        holderView.tvPriceUnit.setText(priceWithinClassType[1]);
        holderView.course_name.setText(course.getTitle());

        String classNumString = "";
        // The remark row is hidden when there are no classes, though its text is still built
        // below.
        if (course.getClassCount() > 0) {
            holderView.llCoachCourseRemark.setVisibility(View.VISIBLE);
        } else {
            holderView.llCoachCourseRemark.setVisibility(View.GONE);
        }
        if (course.getClassCount() > 1) {
            classNumString = String.format(mContext.getString(R.string.org_course_class_s), String.valueOf(course.getClassCount()));
        } else {
            classNumString = String.format(mContext.getString(R.string.org_course_class), String.valueOf(course.getClassCount()));
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(classNumString);
        TextAppearanceSpan span = new TextAppearanceSpan(mContext, R.style.style_text_red);
        // The red span covers as many leading characters as the class count has digits, so 12
        // classes colors the first 2. This relies on the formatted string beginning with the
        // number.
        builder.setSpan(span, 0, String.valueOf(course.getClassCount()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holderView.coach_course_remark.setText(builder);

        Tools.setClassType(course.getExpType(), course.getClassType(), holderView.course_type);
        Tools.setCourseType(course.getCourseType(), holderView.tvCourseType);
        // Concatenating with "" turns a null cover into the text "null" before it reaches the
        // loader.
        Tools.GlideImageLoader80Height(mContext, "" + course.getCover(), holderView.course_bg);

        // The click listener is set again on every bind, so a recycled card opens the course it
        // now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (course.getClassType().getValue()) {
                    case 0:
                        Intent intent = new Intent(mContext, ActivityCourseDetail.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("course_id", course.getId());
                        bundle.putInt("coach_id", mCoachId);
                        bundle.putInt("class_type", course.getClassType().getValue());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        break;
                    // 先选择班级
                    case 1:
                    // Classes must be chosen first. The picker gets the class type as its
                    // serializable object, unlike the int passed in case 0, and receives 10003 as
                    // an extra.
                    case 2:
                        Intent mIntent = new Intent(mContext, SelectClassActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("class_type", course.getClassType());
                        mBundle.putInt("course_id", course.getId());
                        mBundle.putInt("coach_id", mCoachId);
                        mBundle.putInt("request_code", 10003);
                        mIntent.putExtras(mBundle);
                        mContext.startActivity(mIntent);
                        break;
                    default:
                        break;
                }
                // Logged after the switch, so the event fires even for class types that open
                // nothing.
                MobclickAgent.onEvent(mContext, "teacherpage_course_coursecard");
            }
        });
        return convertView;
    }

    /**
     * Holds the card's child views so rebinding skips the view-tree search.
     */
    public class HolderView {
        private TextView course_name;
        private TextView tvCourseType;
        private TextView course_content;
        private TextView coach_course_remark;
        private TextView tv_price;
        private TextView course_type; // 班课类型
        private TextView tvPriceUnit;
        private LinearLayout llCoachCourseRemark;
        private ImageView course_bg;
    }

}
