/*
 * Lists finished lessons that still await a comment, one row per UmCommentLesson with teacher
 * portrait, lesson slot, title, teacher nick and a course-type tag. Each row's button opens
 * CommentActivity with that row's lesson passed in the intent extras.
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
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.UmCommentLesson;
import com.brinovio.icoachu.models.my.CommentActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;

import java.util.List;

public class UnCommentListAdapter extends BaseAdapter {

	private Activity mContext;
	private List<?> lessonList;


	public UnCommentListAdapter(Activity context, List<?> list) {
		mContext = context;
		lessonList = list;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty here; getItem still needs a non-null list.
		return lessonList == null ? 0 : lessonList.size();
	}

	@Override
	public Object getItem(int position) {
		return lessonList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup viewGroup) {
		HolderView holder = null;
		//通过判断v是否为null优化listview
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.item_uncomment_lesson, null);
			holder = new HolderView();
			holder.tvLessonIndex = (TextView) v.findViewById(R.id.tv_lesson_index);
			holder.tvLessonTopic = (TextView) v.findViewById(R.id.tv_lesson_topic);
			holder.imgPortrait = (CircleImageView) v.findViewById(R.id.img_portrait);
			holder.tvCoachNick = (TextView) v.findViewById(R.id.tv_coach_nick);
			holder.tvStartTime = (TextView) v.findViewById(R.id.tv_start_time);
			holder.btTag = (TextView) v.findViewById(R.id.bt_tag);
			holder.btnGoComment = (Button) v.findViewById(R.id.btn_go_comment);
			v.setTag(holder);
		} else {
			holder = (HolderView) v.getTag();
		}
		
		// Final so the click listener below can capture the lesson of this bind; the list must
		// hold UmCommentLesson items or this cast throws.
		final UmCommentLesson lesson = (UmCommentLesson) getItem(position);
		
		// 加载头像
		Tools.GlidePortraitLoaderSmall(mContext, ""+lesson.getTeacherAvatar(), holder.imgPortrait);
		String s = "";
		s = String.format(mContext.getString(R.string.lesson_index), lesson.getLessonSlot());
		holder.tvLessonIndex.setText(s);
		holder.tvLessonTopic.setText(lesson.getLessonTitle());
		holder.tvCoachNick.setText(lesson.getTeacherNick());
		// The start-time view always shows the fixed finished string instead of a time.
		holder.tvStartTime.setText(mContext.getString(R.string.finished));
		
		// 课类型标签
		if(lesson.getCourseType() != null){
			for (int i = 0; i < lesson.getCourseType().size(); i++) {
				switch (lesson.getCourseType().get(i).getValue()) {
					case 0:
						holder.btTag.setBackgroundResource(R.drawable.btn_bg_blue);
						break;
					case 1:
						holder.btTag.setBackgroundResource(R.drawable.btn_bg_red_2dp);
						break;
					default:
						break;
				}
				holder.btTag.setText(lesson.getCourseType().get(i).getName());
			}
		}
		
		//前往评论
		holder.btnGoComment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, CommentActivity.class);
				Bundle bundle = new Bundle();
				// The lesson goes in as a Serializable under the key "lesson"; CommentActivity
				// must read that same key.
				bundle.putSerializable("lesson",lesson);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
				
				
				
			}
		});

		return v;
	}

	public class HolderView {
		private TextView tvLessonIndex;
		private TextView tvLessonTopic;
		private CircleImageView imgPortrait;
		private TextView tvCoachNick;
		private TextView tvStartTime;
		private TextView btTag;
		private Button btnGoComment;
	}
	
}
