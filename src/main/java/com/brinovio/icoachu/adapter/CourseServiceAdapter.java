/*
 * Binds a list of CourseServiceBrand entries to rows with an icon, a title and a description,
 * reusing recycled rows through a HolderView stored as the view tag. Each row's icon is loaded by
 * Tools.GlideImageLoader60Height from the entry's icon URL.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.CourseServiceBrand;
import com.brinovio.icoachu.tools.Tools;

import java.util.List;

/**
 * 课程服务适配器
 */

public class CourseServiceAdapter extends BaseAdapter {

	/**
	 * Elements must be CourseServiceBrand, since getView casts them; a null list yields zero rows.
	 */
	private List<?> courseList;
	private Activity mContext;

	public CourseServiceAdapter(Activity context, List<?> list) {
		mContext = context;
		courseList = list;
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
		// All rows report id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		// A new row is inflated only when there is no recycled view; otherwise the cached holder
		// avoids repeated findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_service, null);
			holder = new HolderView();
			holder.imgService = (ImageView) convertView.findViewById(R.id.img_service);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		CourseServiceBrand csb = (CourseServiceBrand) getItem(position);
		Tools.GlideImageLoader60Height(mContext, csb.getServiceIconUrl(), holder.imgService);
		holder.tvTitle.setText(csb.getServiceName());
		holder.tvDesc.setText(csb.getServiceDesc());
		return convertView;
	}

	public class HolderView {
		private ImageView imgService;
		private TextView tvTitle;
		private TextView tvDesc;
	}
}
