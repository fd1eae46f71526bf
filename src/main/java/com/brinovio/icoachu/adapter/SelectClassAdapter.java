/*
 * Builds the rows of a class list: each row shows a class's name, price, seat limit, signup count,
 * start time, its teachers and a select button, and tapping a row opens ClassScheduleListActivity
 * for a result. getView reuses a recycled row through the HolderView kept in its tag, then fills
 * every view from the SelectClass at that position. One teacher is shown as an avatar, a nick and
 * lesson counts. Two or more appear as a strip of avatars backed by a new
 * SelectClassTeacherListAdapter. The selected class id, class type, course id and request code are
 * fixed at construction and shared by all rows. A class whose status is 2 gets a disabled grey
 * button and ignores taps.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ClassType;
import com.brinovio.icoachu.entity.SelectClass;
import com.brinovio.icoachu.entity.Teacher;
import com.brinovio.icoachu.models.course.ClassScheduleListActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.HorizontalListView2;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;

/**
 * 类作用：选择班级列表的adapter
 * 
 */
public class SelectClassAdapter extends BaseAdapter {
	/**
	 * Kept as an Activity, not a plain Context, because the row click calls startActivityForResult
	 * on it, so the result comes back to this Activity.
	 */
	private Activity mContext;
	private ArrayList<SelectClass> selectClassList;

	private Handler mHandler;

	/**
	 * The row whose class id equals this value gets the red background and the check image instead
	 * of the go-detail text.
	 */
	private int mSelectClassId;
	private int mCoachId;
	/**
	 * Used twice: to fill the type label and, on click, to send its getValue() as
	 * "class_type_value".
	 */
	private ClassType mClassType;
	/**
	 * Not shown in the row; it is only forwarded as "course_id" when a row is tapped.
	 */
	private int mCourseId;

	// 调用者传递的requestCode，为-1时使用默认值10000
	private int mRequestCode;

	/**
	 * The list may be null, in which case getCount reports 0 and getView is never reached.
	 */
	public SelectClassAdapter(Activity mContext, ArrayList<SelectClass> selectClassList, Handler mHandler,
			int mSelectClassId, int mCoachId, ClassType classType, int mCourseId, int requestCode) {
		super();
		this.mContext = mContext;
		this.selectClassList = selectClassList;
		this.mHandler = mHandler;
		this.mSelectClassId = mSelectClassId;
		this.mCoachId = mCoachId;
		this.mClassType = classType;
		this.mCourseId = mCourseId;
		this.mRequestCode = requestCode;
	}

	@Override
	public int getCount() {
		return selectClassList == null ? 0 : selectClassList.size();
	}

	@Override
	public Object getItem(int position) {
		// Has no bounds or null check, so callers must pass a position below getCount.
		return selectClassList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every row; no per-row id is derived.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			// Inflated with a null parent. The HolderView stored in the tag saves the findViewById
			// lookups when the row is recycled.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_teacher_two, null);
			holderView = new HolderView();
			holderView.tvNick = (TextView) convertView.findViewById(R.id.tv_nick);
			holderView.tvTimes = (TextView) convertView.findViewById(R.id.tv_start_time);
			holderView.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			holderView.llChecked = (LinearLayout) convertView.findViewById(R.id.ll_checked);
			holderView.tvChecked = (TextView) convertView.findViewById(R.id.tv_checked);
			holderView.imgChecked = (ImageView) convertView.findViewById(R.id.img_checked);
			holderView.horizontalListView = (HorizontalListView2) convertView.findViewById(R.id.horizontal_listview);
			holderView.tvCourseTitle = (TextView) convertView.findViewById(R.id.tv_course_title);
			holderView.tvType = (TextView) convertView.findViewById(R.id.tv_type);
			holderView.tvMaxCount = (TextView) convertView.findViewById(R.id.tv_student_max_count);
			holderView.tvSignCount = (TextView) convertView.findViewById(R.id.tv_student_sign_count);

			holderView.llTeacherInfo = (LinearLayout) convertView.findViewById(R.id.ll_teacher_info);
			holderView.imgPortrait = (CircleImageView) convertView.findViewById(R.id.img_portrait);

			holderView.tvTeacherCount = (TextView) convertView.findViewById(R.id.tv_teacher_count);
			holderView.llTeacherList = (LinearLayout) convertView.findViewById(R.id.ll_teacher_list);
			holderView.llTeacherCount = (LinearLayout) convertView.findViewById(R.id.ll_teacher_count);
			holderView.tvLessonLeft = (TextView) convertView.findViewById(R.id.tv_lesson_left);
			holderView.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		final SelectClass selectClass = (SelectClass) getItem(position);
		// The label is filled from mClassType and then hidden on every row.
		Tools.setClassTypeWithSingleName(mClassType, holderView.tvType);
		holderView.tvType.setVisibility(View.GONE);
		// A null stuType hides the badge. Values 0 and 1 each pick their own text and background
		// drawable.
		if (selectClass.getStuType() != null) {
			holderView.tv_count.setVisibility(View.VISIBLE);
			switch (selectClass.getStuType()) {
			case 0:
				holderView.tv_count.setText(mContext.getString(R.string.class_stu_count0));
				holderView.tv_count.setBackground(mContext.getResources().getDrawable(
						R.drawable.class_people_count_bg));
				break;
			case 1:
				holderView.tv_count.setText(mContext.getString(R.string.class_stu_count1));
				holderView.tv_count.setBackground(mContext.getResources().getDrawable(
						R.drawable.class_people_count_bg2));
				break;
			}
		} else {
			holderView.tv_count.setVisibility(View.GONE);
		}

		holderView.tvCourseTitle.setText(selectClass.getName());
		// The price goes through Tools.getFormatPrice before it is placed into the pay_y string.
		String priceStr = mContext.getString(R.string.pay_y, Tools.getFormatPrice(selectClass.getPrice()));
		holderView.tvPrice.setText(priceStr);
		// Only a positive limit is shown. A limit of 0 or below hides the view, so a recycled row
		// does not keep an old limit.
		if (selectClass.getMaxStuCount() > 0) {
			String maxStuCountStr = String.format(mContext.getString(R.string.class_student_max_count),
					String.valueOf(selectClass.getMaxStuCount()));
			holderView.tvMaxCount.setVisibility(View.VISIBLE);
			holderView.tvMaxCount.setText(maxStuCountStr);
		} else {
			holderView.tvMaxCount.setVisibility(View.GONE);
		}

		// Unlike the limit, the signup count is shown on every row, even when it is 0.
		String buyCountStr = String.format(mContext.getString(R.string.class_student_sign_count),
				String.valueOf(selectClass.getSignupCount()));
		holderView.tvSignCount.setText(buyCountStr);

		// With a null or empty teacher list, the teacher views are hidden and cleared so a recycled
		// row does not keep the previous class's teachers.
		holderView.llTeacherList.setVisibility(View.GONE);
		holderView.llTeacherInfo.setVisibility(View.GONE);
		holderView.tvNick.setText("");
		holderView.tvLessonLeft.setText("");
		holderView.imgPortrait.setImageDrawable(null);
		if (selectClass.getTeachers() != null) {
			// A new strip adapter is built on every bind, so the strip always reflects this row's
			// teachers.
			SelectClassTeacherListAdapter adapter = new SelectClassTeacherListAdapter(mContext,
					selectClass.getTeachers());
			holderView.horizontalListView.setAdapter(adapter);

			int size = selectClass.getTeachers().size();
			holderView.tvTeacherCount.setText(String.valueOf(size));
			// The strip adapter shows at most 5 avatars, so the count view appears only beyond
			// that. For example, 7 teachers give 5 avatars plus the count view reading 7.
			if (size > 1) {
				holderView.llTeacherList.setVisibility(View.VISIBLE);
				holderView.llTeacherInfo.setVisibility(View.GONE);

				if (size > 5) {
					// 显示多于5位老师
					holderView.llTeacherCount.setVisibility(View.VISIBLE);
				} else {
					holderView.llTeacherCount.setVisibility(View.GONE);
				}
			} else if (size == 1) {
				holderView.llTeacherInfo.setVisibility(View.VISIBLE);
				holderView.llTeacherList.setVisibility(View.GONE);

				Teacher teacher = selectClass.getTeachers().get(0);
				Tools.GlidePortraitLoaderSmall(mContext, teacher.getAvatar(), holderView.imgPortrait);
				holderView.tvNick.setText(teacher.getNick());

				// lesson count
				int buyNum = selectClass.getBuyCount();
				// Two cases decide the lesson text. If the purchasable lessons equal the total,
				// the total is shown in dark grey. If some but not all remain, the remaining
				// number is shown in red. For example, total 10 and buyNum 4 shows the
				// lessons-left text with 4, while buyNum 10 or buyNum 0 shows the total.
				int totalNum = selectClass.getTotelLessonCount();

				String totalLessonCount = "";
				// The plural string is used only when the total is above 1. Totals of 0 or 1 use
				// the singular string.
				if (selectClass.getTotelLessonCount() > 1) {
					totalLessonCount = String.format(String.format(mContext.getResources().getString(
							R.string.select_course_combo_lesson_count_s), String.valueOf(selectClass
							.getTotelLessonCount())));
				} else {
					totalLessonCount = String.format(String.format(mContext.getResources().getString(
							R.string.select_course_combo_lesson_count), String.valueOf(selectClass
							.getTotelLessonCount())));
				}

				if (buyNum == totalNum) {
					// 可购买课次等于总课次时，用深灰色显示总课次
					holderView.tvLessonLeft.setTextColor(mContext.getResources().getColor(R.color.color_5A5A5A));
					holderView.tvLessonLeft.setText(totalLessonCount);
				} else if (buyNum < totalNum && buyNum > 0) {
					// 只剩部分课次时，用红色显示剩课次数
					holderView.tvLessonLeft.setTextColor(mContext.getResources().getColor(R.color.text_color_red));

					String lessonLeftCount = String.format(UIUtils.getString(R.string.class_lessons_left),
							String.valueOf(buyNum));
					holderView.tvLessonLeft.setText(lessonLeftCount);
				} else {
					holderView.tvLessonLeft.setTextColor(mContext.getResources().getColor(R.color.color_5A5A5A));
					holderView.tvLessonLeft.setText(totalLessonCount);
				}
			}
		}

		// getBeginAt is turned into a string and handed to Tools.gettwoFormatTime before being
		// placed into class_start_time2.
		String startTimeStr = String.format(mContext.getString(R.string.class_start_time2),
				Tools.gettwoFormatTime(mContext, String.valueOf(selectClass.getBeginAt())));
		holderView.tvTimes.setText(startTimeStr);
		// Every branch sets the background, both child views' visibility and the enabled flag,
		// because the row may be a recycled one in another state.
		if (selectClass.getStatus() != 2) {
			if (selectClass.getId() == mSelectClassId) {
				holderView.llChecked.setBackgroundResource(R.drawable.btn_bg_red_180dp);
				holderView.imgChecked.setVisibility(View.VISIBLE);
				holderView.tvChecked.setVisibility(View.GONE);
			} else {
				holderView.llChecked.setBackgroundResource(R.drawable.btn_bg_login);
				holderView.tvChecked.setVisibility(View.VISIBLE);
				holderView.tvChecked.setTextColor(mContext.getResources().getColor(R.color.text_color_red));
				holderView.tvChecked.setText(mContext.getString(R.string.go_detail));
				holderView.imgChecked.setVisibility(View.GONE);
			}

			holderView.llChecked.setEnabled(true);
		} else {
			holderView.llChecked.setEnabled(false);

			holderView.tvChecked.setVisibility(View.VISIBLE);
			holderView.tvChecked.setText(mContext.getString(R.string.select_class_full));
			holderView.tvChecked.setTextColor(mContext.getResources().getColor(R.color.page_background));
			holderView.imgChecked.setVisibility(View.GONE);
			holderView.llChecked.setBackgroundResource(R.drawable.btn_bg_grey_select_class);
		}

		// The listener is replaced on every bind so that it captures this position's selectClass
		// and not the one from the row's previous use.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status is checked again at tap time, so a status-2 row never starts the
				// activity even though the whole row is clickable.
				if ((selectClass.getStatus() != 2)) {
					Intent intent = new Intent(mContext, ClassScheduleListActivity.class);

					Bundle bundle = new Bundle();
					// The whole SelectClass is passed as a Serializable, together with its id, the
					// course id, the class type value and an is_display flag of true.
					bundle.putSerializable("selected_class", selectClass);
					bundle.putInt("class_id", selectClass.getId());
					bundle.putInt("course_id", mCourseId);
					bundle.putInt("class_type_value", mClassType.getValue());
					bundle.putBoolean("is_display", true);

					intent.putExtras(bundle);
					mContext.startActivityForResult(intent, mRequestCode == -1 ? 10000 : mRequestCode);
				}

			}
		});

		return convertView;
	}

	/**
	 * Holds the child views found once when a row is inflated. It lives in the row's tag for
	 * reuse.
	 */
	public class HolderView {
		private CircleImageView imgPortrait;
		private TextView tvNick;
		private TextView tvTimes;
		private TextView tvPrice;
		private TextView tvType;
		private LinearLayout llChecked;
		private TextView tvChecked;
		private ImageView imgChecked;
		private HorizontalListView2 horizontalListView;

		private TextView tvCourseTitle;
		private TextView tvMaxCount;
		private TextView tvSignCount;
		private TextView tvTeacherCount;

		private LinearLayout llTeacherInfo;
		private LinearLayout llTeacherList;
		private LinearLayout llTeacherCount;
		private TextView tvLessonLeft;
		private TextView tv_count;
	}
}
