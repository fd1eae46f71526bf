/*
 * Shows a list of Studying courses, optionally capped, with cover, title, class-type tag,
 * course-type label, price with unit, and a line of lesson and learner counts. getCount applies
 * the cap, so only the first maxSize courses are bound. Tapping a row routes on the course type: 0
 * and 1 open ActivityCourseDetail with course_id and class_type, 3 opens CoachCourseDetailActivity
 * with course_id only, and any other type does nothing.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ClassType;
import com.brinovio.icoachu.entity.Studying;
import com.brinovio.icoachu.models.course.course_detail.ActivityCourseDetail;
import com.brinovio.icoachu.models.i_am_coach.CoachCourseDetailActivity;
import com.brinovio.icoachu.tools.Tools;

import java.util.List;

public class HomePageCourseListAdapter extends BaseAdapter {
    /**
     * -1 shows every course; any other value is an upper bound on the rows shown.
     */
    private int maxSize;
    private List<Studying> courseList;
    private Activity mContext;

    public HomePageCourseListAdapter(Activity context, List<Studying> list, int maxSize) {
        this.mContext = context;
        this.courseList = list;
        this.maxSize = maxSize;
    }

    @Override
    public int getCount() {
        // -1 表示不限制显示数量
        if (maxSize == -1) {
            return courseList.size();
        } else {
            // The smaller of the cap and the list size, e.g. maxSize 3 with 5 courses gives 3 and
            // with 2 courses gives 2. courseList must not be null in either branch.
            return maxSize > courseList.size() ? courseList.size() : maxSize;
        }
    }

    @Override
    public Object getItem(int position) {
        return courseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row gets id 0, so ids do not tell rows apart.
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
            holder.tv_mid_content = (TextView) convertView.findViewById(R.id.tv_mid_content);//课时数 和 已学人数
            holder.tv_lite_or_oto = (TextView) convertView.findViewById(R.id.tv_lite_or_oto);//班型 tag
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.isSale = (TextView) convertView.findViewById(R.id.isSale);
            holder.iv_course_type = (TextView) convertView.findViewById(R.id.tv_isOfficial);//官方推荐
            holder.tvPriceUnit = (TextView) convertView.findViewById(R.id.tv_descourse);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        // Captured as final so the click listener below opens the course this row is currently
        // bound to.
        final Studying course = courseList.get(position);
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (course.getCourseType()) {
                    case 0:
                    case 1:
                        Intent intent = new Intent(mContext, ActivityCourseDetail.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("course_id", course.getId());
                        // getClassType must be non-null here, and also below where the class type
                        // is passed to the price and tag helpers.
                        bundle.putInt("class_type", course.getClassType().getValue());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        break;
                    case 3:
                        Intent i_coach = new Intent(mContext, CoachCourseDetailActivity.class);
                        Bundle c = new Bundle();
                        c.putInt("course_id", course.getId());
                        i_coach.putExtras(c);
                        mContext.startActivity(i_coach);
                        break;
                }
            }
        });

        Tools.GlideImageLoader110Height(mContext, "" + course.getCover(), holder.imgBg);
        holder.tvCourseName.setText(course.getTitle());

        ClassType classType = course.getClassType();
        Tools.setClassType(course.getExpType(), classType, holder.tv_lite_or_oto);
        Tools.setCourseType(course.getCourseType(), holder.iv_course_type);

        // The returned array holds the price text at index 0 and the unit text at index 1.
        String[] priceWithinClassType = Tools.getPriceWithinClassType(mContext, classType.getValue(), course.getPriceRange(), course.getLessonCount());
        holder.tv_price.setText(priceWithinClassType[0]);
        holder.tvPriceUnit.setText(priceWithinClassType[1]);

        String ss = "";
        // Only lesson counts above 1 use the plural resource; 0 and 1 use the singular.
        if (course.getLessonCount() > 1) {
            ss = String.format(mContext.getString(R.string.lesson_count_studys), course.getLessonCount() + "");
        } else {
            ss = String.format(mContext.getString(R.string.lesson_count_study), course.getLessonCount() + "");
        }
        String tts = "";
        //==0时，不显示+已学人数
        if (course.getLearnCount() > 1) {
            tts = String.format(mContext.getString(R.string.my_course_studys), course.getLearnCount() + "");
        } else if (course.getLearnCount() < 1) {
            tts = "";
        } else {
            tts = String.format(mContext.getString(R.string.my_course_study), course.getLearnCount() + "");
        }
        // The learner text is appended only at 100 learners or more. For example, 150 learners
        // shows the lesson text followed by the learner text, while 50 learners shows only the
        // lesson text.
        if (course.getLearnCount() >= 100) {
            holder.tv_mid_content.setText(ss + tts);
        } else {
            holder.tv_mid_content.setText(ss);
        }
        return convertView;
    }

    /**
     * All fields are filled once when the row is inflated and reused on each rebind of that view.
     */
    class HolderView {
        private LinearLayout llOperate;
        private ImageView imgBg;
        private TextView tvCourseName; //课程名称
        private TextView tv_mid_content; //课时数 和 已学人数
        private TextView tv_lite_or_oto; //班型 tag
        private TextView tv_price; //费用
        private TextView isSale;
        private TextView iv_course_type; //官方推荐
        private TextView tvPriceUnit; //价格单位
    }
}
