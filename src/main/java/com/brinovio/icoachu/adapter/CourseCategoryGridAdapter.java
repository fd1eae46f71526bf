/*
 * Fills grid cells with the icon and name of each subcategory entry. Tapping a cell opens
 * CourseSquareActivity with the parent category's id and name, taken from the constructor's
 * siteCategoryResp, plus the tapped entry's id.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.SiteCategoryResp;
import com.brinovio.icoachu.models.course.CourseSquareActivity;
import com.brinovio.icoachu.tools.Tools;

import java.util.List;

/**
 * 课程分类adapter
 */
public class CourseCategoryGridAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Raw list whose items are cast to SiteCategoryResp in getView. It may be null, which yields
     * an empty grid.
     */
    private List mList;
    private SiteCategoryResp siteCategoryResp;

    public CourseCategoryGridAdapter(Context context, List list, SiteCategoryResp siteCategoryResp) {
        this.mContext = context;
        mList = list;
        this.siteCategoryResp = siteCategoryResp;
    }

    @Override
    public int getCount() {
        // Because a null list counts as zero, the expandable adapter can pass a group's children
        // list straight in.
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
        ViewHolder holder = null;
        View view = convertView;
        // A fresh cell is inflated and tagged with its holder; a recycled cell reuses the tagged
        // holder.
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.item_course_category_third_level, null);
            holder = new ViewHolder(view);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listener captures this row's entry.
        final SiteCategoryResp resp = (SiteCategoryResp) mList.get(position);

        Tools.GlideImageLoader(mContext, resp.getSiteCateIcon(), holder.imgPortrait);
        holder.tvName.setText(resp.getCateName());

        // The listener is set again on each bind, so a recycled cell opens the entry it currently
        // shows, not the one it was first built for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CourseSquareActivity.class);
                // "cateId" and "cateName" come from the parent category for every cell;
                // "cateId_child" is the tapped subcategory.
                intent.putExtra("cateId", siteCategoryResp.getId());   //父课程一级分类Id
                intent.putExtra("cateName", siteCategoryResp.getCateName());   //父课程一级分类name
                intent.putExtra("cateId_child", resp.getId());  //当前子课程分类Id
                mContext.startActivity(intent);
            }
        });

        return view;
    }

    class ViewHolder {
        ImageView imgPortrait;
        TextView tvName;

        ViewHolder(View view) {
            imgPortrait = (ImageView) view.findViewById(R.id.img_portrait);
            tvName = (TextView) view.findViewById(R.id.tv_name);

        }
    }
}
