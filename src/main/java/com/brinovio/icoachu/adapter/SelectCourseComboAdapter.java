/*
 * Displays course combos with the same item layout as the combo grid, showing the lesson count,
 * the book-for-free tag and a checked or unchecked background. It only reflects each CourseCombo's
 * isChecked and isSend values. It sets no click listener and holds no Handler, so any selection
 * must be changed elsewhere before the view is refreshed.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.CourseCombo;

import java.util.ArrayList;

public class SelectCourseComboAdapter extends BaseAdapter {
	private Activity mContext;
	private ArrayList<CourseCombo> selectTeacherList;

	/**
	 * The list may be null, in which case getCount returns 0.
	 */
	public SelectCourseComboAdapter(Activity fragment, ArrayList<CourseCombo> selectTeacherList) {
		super();
		this.mContext = fragment;
		this.selectTeacherList = selectTeacherList;
	}

	@Override
	public int getCount() {
		return selectTeacherList == null ? 0 : selectTeacherList.size();
	}

	@Override
	public Object getItem(int position) {
		// Has no bounds check, so callers must pass a position below getCount.
		return selectTeacherList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_course_combo, null);
			holderView = new HolderView();
			holderView.llCombo = (LinearLayout) convertView.findViewById(R.id.ll_combo);
			holderView.tvBook = (TextView) convertView.findViewById(R.id.tv_book_for_free);
			holderView.tvCount = (TextView) convertView.findViewById(R.id.tv_count);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		CourseCombo course = (CourseCombo) getItem(position);
		String lessonCount = "";
		// The plural string is used only for counts above 1. For example, 1 lesson gives the
		// singular text and 4 gives the plural.
		if (course.getLsonNum() > 1) {
			lessonCount = String.format(mContext.getString(R.string.select_course_combo_lesson_count_s),
					String.valueOf(course.getLsonNum()));
		} else {
			lessonCount = String.format(mContext.getString(R.string.select_course_combo_lesson_count),
					String.valueOf(course.getLsonNum()));
		}

		holderView.tvCount.setText(lessonCount);
		// isSend 0 hides the book-for-free tag and 1 shows it.
		if (course.getIsSend() == 0) {
			holderView.tvBook.setVisibility(View.GONE);
		} else if (course.getIsSend() == 1) {
			holderView.tvBook.setVisibility(View.VISIBLE);
		}
		// Only the background changes with the checked state. Unlike the grid adapter, the count
		// text colour stays the same.
		if (course.isChecked())
			holderView.llCombo.setBackgroundResource(R.drawable.child_select);
		else
			holderView.llCombo.setBackgroundResource(R.drawable.child_unselect);
		return convertView;
	}

	public class HolderView {
		private LinearLayout llCombo;
		private TextView tvBook;
		private TextView tvCount;
	}
}
