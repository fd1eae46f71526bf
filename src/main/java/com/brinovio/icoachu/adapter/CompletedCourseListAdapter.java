/*
 * Builds rows for a list that mixes completed-course entries with date headers: each MyAppointment
 * item becomes a detailed course row, and any other item becomes a header that shows its
 * toString(). getView inflates a new view on every call and stores the holder it just filled in
 * the shared childViewholder field. setGoToClassRoomEnable reads that field, so it only makes
 * sense inside getView after the holder is filled. The appointment status picks which action
 * button or status label is shown, and the click listeners open the student's homepage or the
 * course comment screen from the hosting Activity.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.MyAppointment;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.models.train_comment.CourseCommentDetailActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.HorizontalListView;

import java.util.ArrayList;

public class CompletedCourseListAdapter extends BaseAdapter{
	private Activity mContext;
	/**
	 * Holds MyAppointment entries and header objects in display order; a null list makes getCount
	 * report 0.
	 */
	private ArrayList<?> mList;
	/**
	 * Holder of the appointment row built most recently; each appointment row in getView
	 * overwrites it, and setGoToClassRoomEnable acts on whatever it holds at call time.
	 */
	ChildViewHolder childViewholder;
	GroupViewHolder groupViewHolder;
	
	public CompletedCourseListAdapter(Activity context, ArrayList<?> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The item's type decides the layout: MyAppointment gets a full course row, anything else
		// a header row.
		final Object obj = getItem(position);

		View view = null;
		if (obj instanceof MyAppointment) {
			childViewholder = new ChildViewHolder();
			// A fresh view is inflated on every call and convertView is not read, so each row
			// starts from the layout's default visibility rather than from a recycled row's state.
			view = LayoutInflater.from(mContext).inflate(R.layout.list_item_layout, null);
			
			childViewholder.tvTime = (TextView) view.findViewById(R.id.tv_time);
			childViewholder.tvTag = (TextView) view.findViewById(R.id.tv_tag);
			childViewholder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
			childViewholder.horizontalListview = (HorizontalListView) view.findViewById(R.id.horizontal_listview);
			childViewholder.llCoachInfo = (LinearLayout) view.findViewById(R.id.ll_coach_info);
			childViewholder.imgPortrait = (CircleImageView) view.findViewById(R.id.img_portrait);
			childViewholder.imgGender = (ImageView) view.findViewById(R.id.img_gender);
			childViewholder.tvName = (TextView) view.findViewById(R.id.tv_name);
			childViewholder.tvLessonCount = (TextView) view.findViewById(R.id.tv_lesson_count);
			
			childViewholder.tvGoClass = (Button) view.findViewById(R.id.tv_go_class);
			childViewholder.tvPrepareLesson = (Button) view.findViewById(R.id.tv_prepare_lesson);
			childViewholder.btnGoAndComment = (Button) view.findViewById(R.id.btn_go_comment);
			childViewholder.btnCheckComment = (Button) view.findViewById(R.id.btn_check_comment);
			
			childViewholder.tvStudentStatus = (TextView) view.findViewById(R.id.tv_student_status);
			
			view.setTag(childViewholder);
			
			final MyAppointment myAppt = (MyAppointment) getItem(position);
			
			childViewholder.tvTitle.setText(myAppt.getLessonTitle());
			// Later lines override part of this: the horizontal list is hidden again below, and
			// the prepare button is hidden just before the status switch, so tag and coach info
			// end up visible and both of those hidden.
			childViewholder.tvTag.setVisibility(View.VISIBLE);
			childViewholder.horizontalListview.setVisibility(View.VISIBLE);
			childViewholder.llCoachInfo.setVisibility(View.VISIBLE);
			childViewholder.tvPrepareLesson.setVisibility(View.VISIBLE);
			
			// classTime is wrapped with Long.valueOf before Tools.getFormatTime turns it into
			// display text.
			childViewholder.tvTime.setText(Tools.getFormatTime(Long.valueOf(myAppt.getClassTime())));
			Tools.setClassType(myAppt.getClassType(),childViewholder.tvTag);
			childViewholder.llCoachInfo.setVisibility(View.VISIBLE);
			childViewholder.horizontalListview.setVisibility(View.GONE);
			// Only the first student of the appointment is shown, so the students list must hold
			// at least one entry or get(0) throws.
			Tools.GlidePortraitLoaderSmall(mContext, myAppt.getStudents().get(0).getAvatar(), childViewholder.imgPortrait);
			childViewholder.tvName.setText(myAppt.getStudents().get(0).getNick());
			String countResume = mContext.getString(R.string.instruct_count);
			// The instruct_count resource is a format string whose placeholder receives the count
			// as text, e.g. a count of 5 is passed as "5".
			countResume = String.format(countResume, String.valueOf(myAppt.getStudents().get(0).getInstructCount()));
			childViewholder.tvLessonCount.setText(countResume);
			Tools.setGender(myAppt.getStudents().get(0).getGender(), childViewholder.imgGender);
			
			childViewholder.imgPortrait.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the first student's homepage, passing the student id under
					// user_user_id_key and the nickname under name.
					Intent intent = new Intent(mContext,PersonalHomepageActivity.class);
					Bundle b = new Bundle();
					b.putInt("user_user_id_key", myAppt.getStudents().get(0).getId());
					b.putString("name", myAppt.getStudents().get(0).getNick());
					intent.putExtras(b);
					mContext.startActivity(intent);
				}
			});
			
			childViewholder.tvStudentStatus.setVisibility(View.VISIBLE);
			childViewholder.tvPrepareLesson.setVisibility(View.GONE);
			// Status 0 keeps the go-to-class button, 2 may show the comment button, 4 shows the
			// check-comment button, and 1, 3, 8 and any other value hide every action button; 1, 3
			// and 8 also show a status label.
			switch (myAppt.getStatus()) {
			 case 0:
				// 未上课
				switch (myAppt.getRoomStatus()) {
				case 0:
					setGoToClassRoomEnable(false, mContext.getString(R.string.go_class_not_start));
					break;
				case 1:
					setGoToClassRoomEnable(true, mContext.getString(R.string.go_class));
					break;
				}
				
				// For a class not yet held only the go-to-class button remains; the label is
				// INVISIBLE, so it still keeps its space in the row.
				childViewholder.tvStudentStatus.setVisibility(View.INVISIBLE);
				childViewholder.tvGoClass.setVisibility(View.VISIBLE);
				childViewholder.btnGoAndComment.setVisibility(View.GONE);
				childViewholder.btnCheckComment.setVisibility(View.GONE);
				
				break;
			case 1:
				// 学员请假
				childViewholder.tvStudentStatus.setVisibility(View.VISIBLE);
				childViewholder.tvStudentStatus.setText(mContext.getString(R.string.appointment_status_leave));
				
				setPrepareEnable(false);
				setGoToClassRoomEnable(false, mContext.getString(R.string.go_class));
				childViewholder.tvGoClass.setVisibility(View.GONE);
				childViewholder.tvPrepareLesson.setVisibility(View.GONE);
				childViewholder.btnGoAndComment.setVisibility(View.GONE);
				childViewholder.btnCheckComment.setVisibility(View.GONE);
				break;
			case 2:
				// 上课完成
				childViewholder.tvGoClass.setVisibility(View.GONE);
				childViewholder.tvPrepareLesson.setVisibility(View.GONE);
				childViewholder.btnCheckComment.setVisibility(View.GONE);
				
				setPrepareEnable(false);
				// For a finished class the first student's status decides: 1 shows the leave label
				// and 3 the absent label, both without a comment button; any other student status
				// offers the comment button.
				if (myAppt.getStudents().get(0).getStatus() == 1) {
					// 上课完成-学员请假
					setGoToClassRoomEnable(false, mContext.getString(R.string.go_class_finish));
					childViewholder.tvStudentStatus.setVisibility(View.VISIBLE);
					childViewholder.tvStudentStatus.setText(mContext.getString(R.string.student_leave));
					childViewholder.btnGoAndComment.setVisibility(View.GONE);
				} else if (myAppt.getStudents().get(0).getStatus() == 3) {
					// 上课完成-学员缺课
					setGoToClassRoomEnable(false, mContext.getString(R.string.go_class_finish));
					childViewholder.tvStudentStatus.setVisibility(View.VISIBLE);
					childViewholder.tvStudentStatus.setText(mContext.getString(R.string.student_absent));
					childViewholder.btnGoAndComment.setVisibility(View.GONE);
				} else {
					setGoToClassRoomEnable(false, mContext.getString(R.string.go_class_finish));
					childViewholder.tvStudentStatus.setVisibility(View.INVISIBLE);
					childViewholder.btnGoAndComment.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				// 老师请假
				childViewholder.tvStudentStatus.setVisibility(View.VISIBLE);
				childViewholder.tvStudentStatus.setText(mContext.getString(R.string.teacher_leave));
				setPrepareEnable(false);
				setGoToClassRoomEnable(false, mContext.getString(R.string.go_class_finish));
				childViewholder.tvGoClass.setVisibility(View.GONE);
				childViewholder.tvPrepareLesson.setVisibility(View.GONE);
				childViewholder.btnGoAndComment.setVisibility(View.GONE);
				childViewholder.btnCheckComment.setVisibility(View.GONE);
				break;
			case 4:
				// 上课完成-已评论
				setPrepareEnable(false);
				setGoToClassRoomEnable(false, mContext.getString(R.string.go_class_finish));
				childViewholder.tvStudentStatus.setVisibility(View.INVISIBLE);
				childViewholder.tvGoClass.setVisibility(View.GONE);
				childViewholder.tvPrepareLesson.setVisibility(View.GONE);
				childViewholder.btnGoAndComment.setVisibility(View.GONE);
				// An already commented class only offers viewing the existing comment.
				childViewholder.btnCheckComment.setVisibility(View.VISIBLE);
				break;
			case 8:
				// 上课完成-学员请假
				childViewholder.tvStudentStatus.setVisibility(View.VISIBLE);
				childViewholder.tvStudentStatus.setText(mContext.getString(R.string.student_leave));
				setPrepareEnable(false);
				setGoToClassRoomEnable(false, mContext.getString(R.string.go_class_finish));
				childViewholder.tvGoClass.setVisibility(View.GONE);
				childViewholder.tvPrepareLesson.setVisibility(View.GONE);
				childViewholder.btnGoAndComment.setVisibility(View.GONE);
				childViewholder.btnCheckComment.setVisibility(View.GONE);
				break;
			default:
				setPrepareEnable(false);
				setGoToClassRoomEnable(false, mContext.getString(R.string.go_class_finish));
				childViewholder.tvStudentStatus.setVisibility(View.INVISIBLE);
				childViewholder.tvGoClass.setVisibility(View.GONE);
				childViewholder.tvPrepareLesson.setVisibility(View.GONE);
				childViewholder.btnGoAndComment.setVisibility(View.GONE);
				childViewholder.btnCheckComment.setVisibility(View.GONE);
				break;
			}
			
			//去评论
			childViewholder.btnGoAndComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myAppt.getClassType().getValue();
					// The comment screen opens only when resType is not 3; type 1 marks it as
					// writing a comment, and request code 12 lets the hosting Activity receive the
					// outcome in onActivityResult.
					if(myAppt.getResType() != 3)
					{
						Intent intent = new Intent(mContext, CourseCommentDetailActivity.class);
						intent.putExtra("type", 1);//去评价
						// The id is turned into a String by concatenating it with an empty string.
						intent.putExtra("schedule_id", ""+myAppt.getId());
						mContext.startActivityForResult(intent,12);
					}
				}
			});
			//查看评价
			childViewholder.btnCheckComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myAppt.getClassType().getValue();
					// Type 3 opens the same screen for reading the comment, started without a
					// result request, unlike the comment flow.
					Intent intent = new Intent(mContext, CourseCommentDetailActivity.class);
					intent.putExtra("schedule_id", ""+myAppt.getId());
					intent.putExtra("type", 3);//查看评价
					mContext.startActivity(intent);
				}
			});
			//备课
			childViewholder.tvPrepareLesson.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myAppt.getClassType().getValue();
					myAppt.getResType();
				}
			});
		} else {
			groupViewHolder = new GroupViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_complete_course_group, null);
			groupViewHolder.tvTimeDate = (TextView) view.findViewById(R.id.tv_time);
			view.setTag(groupViewHolder);
			
			// Header rows display the item's toString(), so header objects must produce the date
			// text themselves.
			String date = obj.toString();
			groupViewHolder.tvTimeDate.setText(date);
		}
		
		return view;
	}

	/**
	 * Acts on childViewholder, the holder filled most recently in getView; enable true gives a
	 * clickable button with the red background, false a disabled one with the gray background, and
	 * the text is set in both cases.
	 */
	private void setGoToClassRoomEnable(boolean enable, String text) {
		childViewholder.tvGoClass.setEnabled(enable);
		childViewholder.tvGoClass.setText(text);
		if (enable) {
			childViewholder.tvGoClass.setBackgroundResource(R.drawable.btn_bg_red);
		} else {
			childViewholder.tvGoClass.setBackgroundResource(R.drawable.btn_bg_gray_course_disable);
		}
	}

	private void setPrepareEnable(boolean enable) {
	}

	/**
	 * View references for one appointment row, filled once per inflation and stored as that view's
	 * tag.
	 */
	class ChildViewHolder{
		private TextView tvTime;
		private TextView tvTag;
		private TextView tvTitle;
		private TextView tvOfficialCourse;
		private HorizontalListView horizontalListview;
		private LinearLayout llCoachInfo;
		private CircleImageView imgPortrait;
		private ImageView imgGender;
		private TextView tvName;
		private TextView tvLessonCount;
		
		private TextView tvStudentStatus;
		private Button tvGoClass;
		private Button tvPrepareLesson;
		private Button btnGoAndComment;
		private Button btnCheckComment;
	}
	
	/**
	 * Holder for a date header row, which has only the date text view.
	 */
	class GroupViewHolder {
		public TextView tvTimeDate;
	}
	
}
