/*
 * Binds courses into rows showing cover, title, class type, an official marker, lesson and learner
 * counts, price and class count. getView recycles rows through a ViewHolder kept in the view tag.
 * Counts are formatted with singular or plural strings, and the learner count is appended only for
 * popular courses. The price text and its unit both come from one Tools.getPriceWithinClassType
 * call.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ClassType;
import com.brinovio.icoachu.entity.Course;
import com.brinovio.icoachu.tools.Tools;

import java.util.List;

public class OrgCoachAdapter extends BaseAdapter{

    private Context mContext;
    private List<Course> mList;

    public OrgCoachAdapter(Context mContext, List<Course> mList) {
        this.mContext = mContext;
        this.mList = mList;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.item_org_coach, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.ll_class = (LinearLayout) convertView.findViewById(R.id.ll_class);
            viewHolder.tvPriceUnit = (TextView) convertView.findViewById(R.id.tv_price_unit);
            viewHolder.iv_course_type = (TextView) convertView.findViewById(R.id.tv_isOfficial);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Course course = (Course) getItem(position);

        // The context is cast to Activity here, so the adapter must be built with an Activity.
        Tools.GlideImageLoader120Width((Activity) mContext, course.getCover(),viewHolder.iv_icon);

        viewHolder.tv_title.setText(course.getTitle());

        ClassType classType = course.getClassType();
        Tools.setClassType(classType,viewHolder.tv_type);
        // getClassType must be non-null; value 0 hides the class section and any other value shows
        // it.
        if (classType.getValue() == 0) {
            viewHolder.ll_class.setVisibility(View.GONE);
        } else {
            viewHolder.ll_class.setVisibility(View.VISIBLE);
        }

        // Course type 0 shows the tv_isOfficial label; any other type hides it.
        if(course.getCourseType()==0){
            viewHolder.iv_course_type.setVisibility(View.VISIBLE);

        }else{
            viewHolder.iv_course_type.setVisibility(View.GONE);
        }

        String mClass;
        // Above 1 lesson uses the plural string, e.g. 5 gives the "_s" form; 1 or fewer uses the
        // singular.
        if (course.getLessonCount() > 1) {
            mClass = String.format(mContext.getString(R.string.class_period_total_s), course.getLessonCount() + "");
        } else {
            mClass = String.format(mContext.getString(R.string.class_period_total), course.getLessonCount() + "");
        }
        String mStudy;
        // Above 1 learner uses the plural string, below 1 gives "", and exactly 1 the singular.
        if (course.getLearnCount() > 1) {
            mStudy = String.format(mContext.getString(R.string.my_course_studys), course.getLearnCount() + "");
        } else if (course.getLearnCount() < 1) {
            mStudy = "";
        } else {
            mStudy = String.format(mContext.getString(R.string.my_course_study), course.getLearnCount() + "");
        }

        // The learner text is appended only at 100 learners or more, e.g. 150 shows lessons plus
        // learners and 50 shows lessons alone.
        if(course.getLearnCount()>=100){
            viewHolder.tv_content.setText(mClass + mStudy);
        }else {
            viewHolder.tv_content.setText(mClass);
        }

        //加载价格
        String[] priceArray = Tools.getPriceWithinClassType(mContext, course.getClassType().getValue(), course.getPriceRange(), course.getLessonCount());

        // The array's element 0 is shown as the price amount and element 1 as its unit.
        viewHolder.tv_money.setText(priceArray[0]);
        viewHolder.tvPriceUnit.setText(priceArray[1]);

        String mCount;
        // More than one class uses the plural string; otherwise the singular.
        if (course.getClassCount() > 1) {
            mCount = String.format(mContext.getString(R.string.org_course_class_s), course.getClassCount() + "");
        } else {
            mCount = String.format(mContext.getString(R.string.org_course_class), course.getClassCount() + "");
        }
        viewHolder.tv_count.setText(mCount);

        return convertView;
    }

    static class ViewHolder {
        ImageView iv_icon;
        TextView tv_title, tv_content, tv_type, tv_money, tv_count,tvPriceUnit,iv_course_type;
        LinearLayout ll_class;
    }
}
