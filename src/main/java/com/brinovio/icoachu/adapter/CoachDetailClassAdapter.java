/*
 * Lists the classes of a coach's course, where each element is either a ClassSingle or a
 * ClassMulti, and offers a sign-up button per row. getView decides the layout from the element's
 * runtime type: single classes hide the time and show a blue badge, while multi classes show a
 * start time and a red badge. When the course is marked as bought the sign-up button is hidden.
 * Otherwise a tap checks the login cache and opens order confirmation for a single class or the
 * class details screen for a multi class, passing course and coach ids. A user who is not logged
 * in gets a login popup instead.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ClassMulti;
import com.brinovio.icoachu.entity.ClassSingle;
import com.brinovio.icoachu.models.coach.ClassesDetailsActivity;
import com.brinovio.icoachu.models.coach.ConfirmOrderActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;

import java.util.List;

public class CoachDetailClassAdapter extends BaseAdapter {

	private Activity mContext;

	/**
	 * May mix ClassSingle and ClassMulti; an element of any other type leaves the row's texts
	 * empty.
	 */
	private List<?> mLessonList;
	
	/**
	 * Passed unchanged into every Intent the sign-up button starts, as is the coach id below.
	 */
	private int mCourseId;
	private int mCoachId;
	/**
	 * When true, the sign-up button of every row is disabled and hidden.
	 */
	private boolean mIsHadBuy;

	public CoachDetailClassAdapter(Activity context, List<?> lessonList,
			boolean isHadBuy, int courseId, int coachId) {
		super();
		this.mContext = context;
		this.mLessonList = lessonList;
		mCoachId = coachId;
		mCourseId = courseId;
		mIsHadBuy = isHadBuy;
	}

	@Override
	public int getCount() {
		return mLessonList.size();
	}

	@Override
	public Object getItem(int position) {
		return mLessonList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		HolderView holder;
		// Views are found once per inflated row and kept in the holder stored as its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_coach_detail_class, null);
			holder = new HolderView();
			holder.tvClassTitle = (TextView) convertView
					.findViewById(R.id.tv_class_title);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.tvType = (TextView) convertView
					.findViewById(R.id.tv_type);
			holder.tvStudentCount = (TextView) convertView
					.findViewById(R.id.tv_student_count);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.tvSignUp = (TextView) convertView
					.findViewById(R.id.tv_sign_up);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		// Final so the click listener below can check its type when tapped.
		final Object object = mLessonList.get(position);
		// Empty defaults stand when the element is neither class type.
		String classTitle = "";
		String classTime = "";
		String classType = "";
		String stuCount = "";
		String price = "";
		
		// Single classes have no time, so it is made INVISIBLE and keeps its space; the title
		// comes from a fixed string resource.
		if (object instanceof ClassSingle) {
			holder.tvTime.setVisibility(View.INVISIBLE);
			ClassSingle classSingle = (ClassSingle) object;
			classTitle = mContext.getString(R.string.class_single_title);
			stuCount = String.valueOf(classSingle.getSignupCount());
			classType = classSingle.getClassType().getName();
			holder.tvType.setText(classType);
			holder.tvType.setBackgroundResource(R.drawable.btn_bg_blue);
			// Formats the lesson price into the price_class_single string.
			price = String.format(mContext.getString(R.string.price_class_single), Tools.getFormatPrice(String.valueOf(classSingle.getLessonPrice())));
		} else if (object instanceof ClassMulti) {
			holder.tvTime.setVisibility(View.VISIBLE);
			ClassMulti classMulti = (ClassMulti) object;
			classTitle = classMulti.getName();
			stuCount = String.valueOf(classMulti.getSignupCount());
			classType = classMulti.getClassType().getName();
			holder.tvType.setText(classType);
			holder.tvType.setBackgroundResource(R.drawable.btn_bg_red_2dp);
			classTime = Tools.getFormatTime(classMulti.getBeginAt());
			holder.tvTime.setText(classTime);
			price = String.format(mContext.getString(R.string.price_class_multi), Tools.getFormatPrice(String.valueOf(classMulti.getPrice())));
		}

		holder.tvClassTitle.setText(classTitle);
		holder.tvStudentCount.setText(stuCount);
		holder.tvPrice.setText(price);
		// INVISIBLE keeps the button's space in the row.
		if (mIsHadBuy) {
			holder.tvSignUp.setEnabled(false);
			holder.tvSignUp.setVisibility(View.INVISIBLE);
		} else {
			holder.tvSignUp.setVisibility(View.VISIBLE);
		}

		// The listener reads the login state at tap time, not at bind time, so a login after
		// binding takes effect on the next tap.
		holder.tvSignUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CacheUtil cacheUtil = CacheUtil.getInstance(mContext);
				if (cacheUtil.isLogin()) {
					if (object instanceof ClassSingle) {
						// Single classes go straight to order confirmation with only the course
						// and coach ids.
						Intent i = new Intent(mContext, ConfirmOrderActivity.class);
						i.putExtra("course_id", mCourseId);
						i.putExtra("coach_id", mCoachId);
						mContext.startActivity(i);
					} else if (object instanceof ClassMulti) {
						ClassMulti classMulti = (ClassMulti) object;
						// Multi classes also pass the class id so the details screen can show that
						// class.
						Intent i = new Intent(mContext, ClassesDetailsActivity.class);
						i.putExtra("course_id", mCourseId);
						i.putExtra("coach_id", mCoachId);
						i.putExtra("class_id", classMulti.getId());
						mContext.startActivity(i);
					}
				} else {
					// Casts the context to BaseActivity to reach its client, so this adapter must
					// be built with a BaseActivity; the popup is anchored on the list's parent
					// view.
					DialogUtil.initPopuptWindow(mContext, parent, ((BaseActivity)mContext).client, cacheUtil);
				}
			}
		});

		return convertView;
	}

	public class HolderView {
		public TextView tvClassTitle;
		public TextView tvTime;
		public TextView tvType;
		public TextView tvStudentCount;
		public TextView tvPrice;
		public TextView tvSignUp;
	}
}
