/*
 * Binds a list of CoachAppointmentFreeTalk entries to rows that show a cover, title, price, learn
 * count and class-type badge, plus a radio button for picking one row. The chosen row lives in the
 * states map, keyed by the position written as text. A click clears every entry, marks the clicked
 * row, redraws the list and sends the caller's handler a message with what = 2 and the position
 * under "position". setCheckedAndNotificate lets the caller swap in a whole new map, and each bind
 * sets the button from that map.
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
import com.brinovio.icoachu.entity.CoachAppointmentFreeTalk;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.HashMap;
import java.util.List;

public class CoachAppFreeTalkAdapter extends BaseAdapter {

	private Activity mContext;
	/**
	 * Elements are cast to CoachAppointmentFreeTalk in getView, so the list must hold only that
	 * type; getCount throws if the list is null.
	 */
	private List<?> courseList;
	
	/**
	 * Maps a position as text, for example "3", to whether that row's radio button is checked; a
	 * missing key counts as unchecked.
	 */
	private HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	/**
	 * Gets one message per radio click, so it must not be null once a row can be clicked.
	 */
	private Handler handler;
	
	public CoachAppFreeTalkAdapter(Activity context, List<?> list,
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	/**
	 * Keeps the caller's map itself rather than a copy, so later clicks change it in place; the
	 * list is redrawn at once from it.
	 */
	public void setCheckedAndNotificate(final HashMap<String, Boolean> map) {
		states = map;
		this.notifyDataSetChanged();
	}

	/**
	 * Holds the position of the last clicked row.
	 */
	private int index = 0;

	@Override
	public View getView(final int position, View v, ViewGroup parent) {

		HolderView holder;

		// A row's child views are looked up only when it is first inflated; a recycled row reuses
		// the holder stored in its tag.
		if (v == null) {

			v = LayoutInflater.from(mContext).inflate(
					R.layout.item_coach_app_free_talk, null);

			holder = new HolderView();

			holder.imgCover = (ImageView) v.findViewById(R.id.img_cover);
			holder.tvCourseName = (TextView) v.findViewById(R.id.tv_course_name);
			holder.imgType1 = (TextView) v.findViewById(R.id.img_type1);
			holder.tvLessonInfo = (TextView) v.findViewById(R.id.tv_lesson_info);
			holder.tvPrice = (TextView) v.findViewById(R.id.tv_price);			
			

			v.setTag(holder);
		} else {

			holder = (HolderView) v.getTag();
		}
		
		

		final CoachAppointmentFreeTalk mainEntity = (CoachAppointmentFreeTalk) getItem(position);
		
		// Concatenation always gives a String; a null cover becomes the text "null".
		String mImagePath = "" + mainEntity.getCover();
		// Requests the image at full screen width and at the portrait_img_big dimension as height.
		Tools.GlideImageLoader(mContext, mImagePath, holder.imgCover, 
				UIUtils.getScreenMetrics(mContext).widthPixels, 
				mContext.getResources().getDimensionPixelSize(R.dimen.portrait_img_big));
		
		holder.tvCourseName.setText(mainEntity.getTitle());
		// The price goes through String.valueOf and getFormatPrice before it fills the pay_y
		// format.
		String price = String.format(mContext.getString(R.string.pay_y), 
				Tools.getFormatPrice(String.valueOf(mainEntity.getPrice())));
		holder.tvPrice.setText(price);
		
		String info = String.format(mContext.getString(R.string.learn_count), 
				mainEntity.getLearnCount());
		holder.tvLessonInfo.setText(info);
		
		// Only class-type values 0 and 1 set the badge; any other value leaves the text and
		// background the row already had.
		if (mainEntity.getClassType().getValue() == 0) {
			holder.imgType1.setVisibility(View.VISIBLE);
			holder.imgType1.setText(mContext.getString(R.string.course_type_1v1));
			holder.imgType1.setBackgroundResource(R.drawable.btn_bg_blue);
		} else if (mainEntity.getClassType().getValue() == 1) {
			holder.imgType1.setVisibility(View.VISIBLE);
			holder.imgType1.setText(mContext.getString(R.string.course_type_private));
			holder.imgType1.setBackgroundResource(R.drawable.btn_bg_red_2dp);
		}		

		
		// Looked up on every bind and kept in the holder that the click listener below reads.
		holder.radioButton = (RadioButton) v.findViewById(R.id.radio_button);
		
		if (position == index) {
		}
		
		// The listener captures this bind's position and holder. Example: rows 0 to 4 with "1"
		// true; clicking row 3 sets every key false, then sets "3" true, redraws, and posts
		// "position" = "3".
		holder.radioButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				index = position;
				
				for (String key : states.keySet()) {
					states.put(key, false);
				}
				
				// Reads the button after the click has checked it, so the clicked row is stored as
				// checked.
				states.put(String.valueOf(position), holder.radioButton.isChecked());
				
				CoachAppFreeTalkAdapter.this.notifyDataSetChanged();
				
				Bundle b = new Bundle();
				b.putString("position", String.valueOf(position));
				Message msg = new Message();
				msg.what = 2;
				msg.setData(b);
				handler.sendMessage(msg);
			}
		});

		// Runs after the listener is attached. An absent or false entry unchecks the button and
		// writes false, so every bound row gains a key that later clicks reset.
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
		private TextView imgType1;
		private TextView tvLessonInfo;
		private TextView tvPrice;
		private RadioButton radioButton;
	}
}
