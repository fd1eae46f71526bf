/*
 * Shows course combos as grid cells, each with its lesson count, a checked or unchecked style and
 * a book-for-free tag. The adapter reads each CourseCombo's isChecked flag but never changes it. A
 * tap on an unchecked cell only sends message 12 with the tapped position to the Handler given at
 * construction. Whatever handles that message decides the new selection.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.CourseCombo;

import java.util.List;

public class SelectComboGridViewAdapter extends BaseAdapter {
	private Activity mContext;
	private List<CourseCombo> mTimeList;
	/**
	 * The receiver of the selection message. It must be non-null, because onClick calls
	 * sendMessage on it directly.
	 */
	private Handler mHandler;

	public SelectComboGridViewAdapter(Activity mContext, List<CourseCombo> timeList, Handler mHandler) {
		super();
		this.mContext = mContext;
		this.mTimeList = timeList;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		// Unlike the other adapters here, there is no null guard, so the list must be non-null.
		return mTimeList.size();
	}

	@Override
	public Object getItem(int position) {
		return mTimeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_course_combo, null);
			holderView = new HolderView();
			holderView.llCombo = (LinearLayout) convertView.findViewById(R.id.ll_combo);
			holderView.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
			holderView.tvBook = (TextView) convertView.findViewById(R.id.tv_book_for_free);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		final CourseCombo combo = (CourseCombo) getItem(position);

		String lessonCount = "";
		// A lesson count above 1 picks the plural string, while 0 or 1 picks the singular. For
		// example, 3 uses the plural form and 1 the singular.
		if (combo.getLsonNum() > 1) {
			lessonCount = String.format(mContext.getString(R.string.select_course_combo_lesson_count_s),
					String.valueOf(combo.getLsonNum()));
		} else {
			lessonCount = String.format(mContext.getString(R.string.select_course_combo_lesson_count),
					String.valueOf(combo.getLsonNum()));
		}

		holderView.tvCount.setText(lessonCount);
		// The checked cell gets red text and the child_select background. The others get
		// content-coloured text and child_unselect.
		if (combo.isChecked()) {
			holderView.tvCount.setTextColor(mContext.getResources().getColor(R.color.text_color_red));
			holderView.llCombo.setBackground(mContext.getResources().getDrawable(R.drawable.child_select));
		} else {
			holderView.tvCount.setTextColor(mContext.getResources().getColor(R.color.text_color_content));
			holderView.llCombo.setBackground(mContext.getResources().getDrawable(R.drawable.child_unselect));
		}

		// isSend 0 hides the book-for-free tag and 1 shows it.
		if (combo.getIsSend() == 0) {
			holderView.tvBook.setVisibility(View.GONE);
		} else if (combo.getIsSend() == 1) {
			holderView.tvBook.setVisibility(View.VISIBLE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a cell that is already checked sends nothing, so repeated taps on the
				// current choice do not trigger a message.
				if (!combo.isChecked()) {
					Message msg = new Message();
					// The what code 12 and the "position" key in the bundle are what the Handler's
					// owner reads to learn which combo was tapped.
					msg.what = 12;
					Bundle bundle = new Bundle();
					bundle.putInt("position", position);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
			}
		});

		return convertView;
	}

	public class HolderView {
		private TextView tvBook;
		private TextView tvCount;
		private LinearLayout llCombo;
	}
}
