/*
 * Shows CoachAppointmentNeedBuy entries as plain rows with a cover, title, a line formatted from
 * the lesson and learn counts, and a class-type badge. Unlike the other list adapters here, rows
 * have no selection state and no click handling. Each getView inflates or reuses a row through its
 * holder, then fills it from the element at that position.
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
import com.brinovio.icoachu.entity.CoachAppointmentNeedBuy;
import com.brinovio.icoachu.tools.Tools;

import java.util.List;

public class CoachAppNeedBuyAdapter extends BaseAdapter {

	private Activity mContext;
	/**
	 * Elements are cast to CoachAppointmentNeedBuy in getView; getCount throws if the list is
	 * null.
	 */
	private List<?> courseList;
	
	public CoachAppNeedBuyAdapter(Activity context, List<?> list) {
		super();
		this.mContext = context;
		this.courseList = list;
	}

	@Override
	public int getCount() {
		return courseList.size();
	}

	@Override
	public Object getItem(int position) {
		return courseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows all report id 0.
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		HolderView holder;
		// New rows are inflated and their views cached in a holder; recycled rows reuse the holder
		// from the tag.
		if (v == null) {

			v = LayoutInflater.from(mContext).inflate(
					R.layout.item_coach_app_need_buy, null);

			holder = new HolderView();

			holder.imgCover = (ImageView) v.findViewById(R.id.img_cover);
			holder.tvCourseName = (TextView) v.findViewById(R.id.tv_course_name);
			holder.imgType1 = (TextView) v.findViewById(R.id.img_type1);
			holder.tvLessonInfo = (TextView) v.findViewById(R.id.tv_lesson_info);
			v.setTag(holder);
		} else {

			holder = (HolderView) v.getTag();
		}

		CoachAppointmentNeedBuy mainEntity = (CoachAppointmentNeedBuy) getItem(position);
		
		// A null cover turns into the text "null" here, before it reaches the loader.
		String mImagePath = "" + mainEntity.getCover();
		// Uses the loader variant that takes only the context, path and image view.
		Tools.GlideImageLoader80Height(mContext, mImagePath, holder.imgCover); 
		
		holder.tvCourseName.setText(mainEntity.getTitle());
		// The course_info format takes the lesson count first and the learn count second.
		String lessonInfo = String.format(mContext.getResources().getString(R.string.course_info), 
				mainEntity.getLessonCount(), mainEntity.getLearnCount());
		holder.tvLessonInfo.setText(lessonInfo);
		
		// Value 0 shows the 1v1 label in blue and 1 the private label in red; the default case
		// changes nothing, so the badge keeps whatever the recycled row held.
		switch (mainEntity.getClassType().getValue()) {
		case 0:
			holder.imgType1.setVisibility(View.VISIBLE);
			holder.imgType1.setText(mContext.getString(R.string.course_type_1v1));
			holder.imgType1.setBackgroundResource(R.drawable.btn_bg_blue);
			break;
		case 1:
			holder.imgType1.setVisibility(View.VISIBLE);
			holder.imgType1.setText(mContext.getString(R.string.course_type_private));
			holder.imgType1.setBackgroundResource(R.drawable.btn_bg_red_2dp);
			break;
		default:
			break;
		}
		
		return v;
	}
	
	public class HolderView {
		private ImageView imgCover;
		private TextView tvCourseName;
		private TextView imgType1;
		private TextView tvLessonInfo;
	}
}
