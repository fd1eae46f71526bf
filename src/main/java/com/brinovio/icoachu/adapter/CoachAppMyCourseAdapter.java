/*
 * Binds CoachAppointmentMyCourse entries to rows with a cover, course title, a line built from
 * reserve and lesson counts, and a class-type tag, plus a radio button for choosing one course.
 * The selection is kept in the states map keyed by the position as text. A click clears every
 * entry, marks the clicked row, redraws and sends the handler a message with what = 1 and the
 * position under "position". setCheckedAndNotificate replaces the map and redraws. The radio
 * button on each row is then set from the map.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.CoachAppointmentMyCourse;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.HashMap;
import java.util.List;

public class CoachAppMyCourseAdapter extends BaseAdapter {

	private Activity mContext;
	/**
	 * Elements are cast to CoachAppointmentMyCourse in getView; getCount throws if the list is
	 * null.
	 */
	private List<?> courseList;
	
	/**
	 * Position text, such as "0", mapped to the checked state; a missing key reads as unchecked.
	 */
	private HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	private Handler handler;
	
	public CoachAppMyCourseAdapter(Activity context, List<?> list,
			Handler handler) {
		super();
		this.mContext = context;
		this.courseList = list;
		this.handler = handler;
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
		// All rows report id 0.
		return 0;
	}
	
	/**
	 * Stores the given map itself, not a copy, and redraws so visible buttons follow it.
	 */
	public void setCheckedAndNotificate(final HashMap<String, Boolean> map) {
		states = map;
		this.notifyDataSetChanged();
	}

	private int index = 0;

	@Override
	public View getView(final int position, View v, ViewGroup parent) {

		HolderView holder;

		if (v == null) {

			v = LayoutInflater.from(mContext).inflate(
					R.layout.item_coach_app_my_course, null);

			holder = new HolderView();

			holder.imgCover = (ImageView) v.findViewById(R.id.img_cover);
			holder.tvCourseName = (TextView) v.findViewById(R.id.tv_course_name);
			holder.btTag = (TextView) v.findViewById(R.id.bt_tag);
			holder.tvLessonInfo = (TextView) v.findViewById(R.id.tv_lesson_info);
			

			v.setTag(holder);
		} else {

			holder = (HolderView) v.getTag();
		}
		
		CoachAppointmentMyCourse mainEntity = (CoachAppointmentMyCourse) getItem(position);
		
		// Builds a String even from a null cover, which becomes "null".
		String mImagePath = "" + mainEntity.getCourseCover();
		Tools.GlideImageLoader(mContext, mImagePath, holder.imgCover, 
				UIUtils.getScreenMetrics(mContext).widthPixels, 
				mContext.getResources().getDimensionPixelSize(R.dimen.portrait_img_big));
		
		holder.tvCourseName.setText(mainEntity.getCourseTitle());
		// Both counts are turned into strings before formatting, so the lesson_count resource
		// takes them as text.
		String lessonInfo = String.format(mContext.getResources().getString(R.string.lesson_count), 
				mainEntity.getReserveCount() + "", mainEntity.getLessonCount() + "");
		holder.tvLessonInfo.setText(lessonInfo);
		
		// Value 0 gets the blue background and 1 the red one; any other value keeps the recycled
		// row's background, while the label below is always set from the type name.
		if (mainEntity.getClassType().getValue() == 0) {
			holder.btTag.setBackgroundResource(R.drawable.btn_bg_blue);
		} else if (mainEntity.getClassType().getValue() == 1) {
			holder.btTag.setBackgroundResource(R.drawable.btn_bg_red_2dp);
		}
		
		holder.btTag.setText(mainEntity.getClassType().getName());

		
		holder.radioButton = (RadioButton) v.findViewById(R.id.radio_button);
		
		if (position == index) {
		}
		
		// On click every key is set false, the clicked row stored as checked, the list redrawn and
		// a message posted. Example: clicking row 2 leaves only "2" true and sends "position" =
		// "2" with what = 1.
		holder.radioButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				index = position;
				
				for (String key : states.keySet()) {
					states.put(key, false);
				}
				
				states.put(String.valueOf(position), holder.radioButton.isChecked());
				
				CoachAppMyCourseAdapter.this.notifyDataSetChanged();
				
				Bundle b = new Bundle();
				b.putString("position", String.valueOf(position));
				Message msg = new Message();
				msg.what = 1;
				msg.setData(b);
				handler.sendMessage(msg);
			}
		});

		// An absent or false entry is written back as false, so each bound row ends up with a key;
		// the button is then set to match.
		boolean res = false;
		if (states.get(String.valueOf(position)) == null
				|| states.get(String.valueOf(position)) == false) {
			res = false;
			states.put(String.valueOf(position), false);
		} else
			res = true;
		holder.radioButton.setChecked(res);
		

		return v;
	}

	public class HolderView {
		private ImageView imgCover;
		private TextView tvCourseName;
		private TextView tvLessonInfo;
		private TextView btTag;
		private RadioButton radioButton;
	}
}
