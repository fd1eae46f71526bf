/*
 * Shows the teachers of a course detail, optionally capped to a maximum number of rows. Each row
 * shows the portrait, a country flag when one is given, a role tag, name, title, score and lesson
 * count. Tapping the portrait opens CoachMainActivity, and tapping the schedule icon opens
 * TimeArrange, both with "coach_id". The Context must be an Activity, because it is cast to one
 * for image loading.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.CourseDetailTeacherListInfo;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.course.TimeArrange;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;

import java.util.List;

public class CourseDetailTeacherListAdapter extends BaseAdapter {
	/**
	 * -1 means no cap. Any other value limits the rows, and it is read again on each getCount
	 * call.
	 */
	public int MAX_COUNT = -1;
	private Context mContext;
	private List<CourseDetailTeacherListInfo> mList;

	public CourseDetailTeacherListAdapter(Context context,
                                          List<CourseDetailTeacherListInfo> teacherList, int max) {
		mContext = context;
		mList = teacherList;
		MAX_COUNT = max;
	}

	@Override
	public int getCount() {
		if (MAX_COUNT == -1) {
			return mList.size();
		} else {
			// For example, 7 teachers with max 3 gives 3 rows, and 2 teachers with max 3 gives 2.
			// A max of 0 gives no rows.
			return mList.size() > MAX_COUNT ? MAX_COUNT : mList.size();
		}
	}

	@Override
	public Object getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			// Passing the parent with false applies the parent's layout params without attaching
			// the row, which the list does itself.
			view = LayoutInflater.from(mContext).inflate(R.layout.item_course_detail_teacher_list,viewGroup,false);
			holder = new ViewHolder();
			holder.civ_icon = (CircleImageView) view.findViewById(R.id.civ_icon);
			holder.imgFlag = (CircleImageView) view.findViewById(R.id.img_flag);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_desc = (TextView) view.findViewById(R.id.tv_desc);
			holder.tv_star = (TextView) view.findViewById(R.id.tv_star);
			holder.tv_comment = (TextView) view.findViewById(R.id.tv_comment);
			holder.tea_tag = (ImageView) view.findViewById(R.id.tea_tag);
			holder.imgSchedule = (ImageView) view.findViewById(R.id.img_schedule);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Final so both click listeners capture this row's teacher.
		final CourseDetailTeacherListInfo teacher = (CourseDetailTeacherListInfo) getItem(i);
		Tools.GlidePortraitLoader( (Activity) mContext,  teacher.getAvatar(), holder.civ_icon);
		// A null or empty flag URL hides the flag. Otherwise it is made visible again, because a
		// recycled row may have been hidden for an earlier teacher.
		if (teacher.getCountryImg() == null) {
			holder.imgFlag.setVisibility(View.GONE);
		} else if (TextUtils.equals("", teacher.getCountryImg())) {
			holder.imgFlag.setVisibility(View.GONE);
		} else {
			holder.imgFlag.setVisibility(View.VISIBLE);
			Tools.GlidePortraitLoader((Activity) mContext,
					teacher.getCountryImg(), holder.imgFlag);
		}
		Tools.setTeacherListRoleType(teacher.getRoleType(), holder.tea_tag);

		holder.tv_name.setText(teacher.getNick());
		holder.tv_star.setText(String.valueOf(teacher.getCommentScore()));
		// The lesson count is filled into the shared teach_count format, the same one
		// CourseDetailCoachAdapter uses.
		String comment = String.format(mContext.getString(R.string.teach_count), teacher.getLessonCount() + "");
		holder.tv_comment.setText(comment);
		holder.tv_desc.setText(teacher.getTitle());
		holder.civ_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, CoachMainActivity.class);
				// The portrait and schedule taps send the same teacher id to different screens.
				intent.putExtra("coach_id", teacher.getId());
				mContext.startActivity(intent);
			}
		});
		
		holder.imgSchedule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, TimeArrange.class);
				intent.putExtra("coach_id", teacher.getId());
				mContext.startActivity(intent);
			}
		});
		return view;
		
	}

	class ViewHolder {
		CircleImageView civ_icon;
		CircleImageView imgFlag;
		TextView tv_name;
		TextView tv_desc;
		TextView tv_star;
		TextView tv_comment;
		ImageView tea_tag;
		ImageView imgSchedule;
	}
}
