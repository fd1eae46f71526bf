/*
 * Binds a list of collected courses (MyCourseCoachedWanted) into item_my_collect_course rows.
 * getView inflates a row and caches its views in a ViewHolder tag, or reuses a recycled one. It
 * then fills cover, course-type badge, title, lesson and learner text, price or free label and
 * class type. mContext is cast to Activity for image loading, so an Activity must be passed.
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
import com.brinovio.icoachu.entity.MyCourseCoachedWanted;
import com.brinovio.icoachu.tools.Tools;

import java.util.List;

/**
 * description：收藏适配器
 */
public class MyCollectCourseAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyCourseCoachedWanted> mList;

    public MyCollectCourseAdapter(Context mContext, List<MyCourseCoachedWanted> mList) {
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
        // The id is the position, so it changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_my_collect_course, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyCourseCoachedWanted entity = (MyCourseCoachedWanted) getItem(position);
        Tools.GlideImageLoader120Width((Activity) mContext, entity.getCover(), holder.iv_icon);
        Tools.setCourseType(entity.getCourseType(), holder.tv_isOfficial);
        holder.tv_course_name.setText(entity.getTitle());
        String course_count = entity.getLessonCount() > 1 ? String.format(mContext.getString(R.string.lesson_count_studys), String.valueOf(entity.getLessonCount()))
                : String.format(mContext.getString(R.string.lesson_count_study), String.valueOf(entity.getLessonCount()));
        // Above 1 takes the plural text, below 1 an empty string, and exactly 1 the singular text.
        String study_count = entity.getLearnCount() > 1 ? String.format(mContext.getString(R.string.my_course_studys), String.valueOf(entity.getLearnCount())) : entity.getLearnCount() < 1 ? "" : String.format(mContext.getString(R.string.my_course_study), String.valueOf(entity.getLearnCount()));

        // The learner text is appended only from 100 learners up. For example, 250 shows the
        // lesson text followed by the plural learner text, while 99 shows the lesson text alone.
        if (entity.getLearnCount() >= 100)
            holder.tv_mid_content.setText(course_count + study_count);
        else
            holder.tv_mid_content.setText(course_count);

        // A nonzero base price shows the price row. Tools.getPriceWithinClassType returns the
        // amount at index 0 and the unit at index 1, computed from class type, price range and
        // lesson count. A zero price shows the free label instead.
        if (entity.getBasePrice() != 0) {
            holder.ll_price.setVisibility(View.VISIBLE);
            holder.tv_free.setVisibility(View.GONE);
            String[] prices = Tools.getPriceWithinClassType(mContext, entity.getClassType().getValue(), entity.getPriceRange(), entity.getLessonCount());
            holder.tv_price.setText(prices[0]);
            holder.tv_price_unit.setText(prices[1]);
        } else {
            holder.ll_price.setVisibility(View.GONE);
            holder.tv_free.setVisibility(View.VISIBLE);
        }
        //课程类型
        Tools.setClassType(entity.getClassType(), holder.tv_lite_or_oto);
        return convertView;
    }

    /**
     * Looks up each child view once when a row is inflated, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView iv_icon;
        TextView tv_isOfficial, tv_course_name, tv_mid_content, tv_mid_content1;
        LinearLayout ll_price;
        TextView tv_price, tv_price_unit, tv_free;
        TextView tv_lite_or_oto;

        public ViewHolder(View view) {
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_isOfficial = (TextView) view.findViewById(R.id.tv_isOfficial);
            tv_course_name = (TextView) view.findViewById(R.id.tv_course_name);
            tv_mid_content = (TextView) view.findViewById(R.id.tv_mid_content);
            tv_mid_content1 = (TextView) view.findViewById(R.id.tv_mid_content1);
            ll_price = (LinearLayout) view.findViewById(R.id.ll_price);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_price_unit = (TextView) view.findViewById(R.id.tv_price_unit);
            tv_free = (TextView) view.findViewById(R.id.tv_free);
            tv_lite_or_oto = (TextView) view.findViewById(R.id.tv_lite_or_oto);
        }
    }
}
