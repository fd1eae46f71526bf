/*
 * Lists teachers with avatar, name, score, lesson count, gender icon and a follow button whose
 * style and text depend on getIsFollowingUser. Button taps are passed by row position to an
 * OnCollectClickListener set by the host. The adapter never changes follow state itself; the host
 * supplies an updated list through setNotifyChange, which replaces the list and redraws.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Teacher;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailCoachAdapter extends BaseAdapter{
	private List<Teacher> list;
	private Activity context;
	/**
	 * Reassigned on every getView call, so it refers to the holder of whichever row was bound
	 * last.
	 */
	public HolderView holder = null;
	/**
	 * May be null; follow taps do nothing until setOnCollectClickListener is called.
	 */
	public OnCollectClickListener mListener;

	public CourseDetailCoachAdapter(Activity context, ArrayList<Teacher> teachers) {
		list = teachers;
		this.context = context;
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}
	
	public class HolderView {
		private CircleImageView imgPortrait;
		private TextView tvName;
		private TextView tvScore;
		private ImageView imgTag;
		private TextView tvSelector;
		private TextView tvCount;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup arg2) {
		if (null == converView) {
			converView = LayoutInflater.from(context).inflate(R.layout.item_teacher_home, null);
			holder = new HolderView();
			holder.imgPortrait = (CircleImageView) converView
					.findViewById(R.id.img_portrait);
			holder.tvName = (TextView) converView.findViewById(R.id.tv_name);
			holder.tvScore = (TextView) converView.findViewById(R.id.tv_score);
			holder.tvCount = (TextView) converView.findViewById(R.id.tv_count);
			holder.imgTag = (ImageView) converView.findViewById(R.id.img_tag);
			holder.tvSelector = (TextView) converView.findViewById(R.id.tv_selector);
			
			converView.setTag(holder);
		} else {
			holder = (HolderView) converView.getTag();
		}
		
		Teacher teacher = list.get(position);
		holder.tvName.setText(teacher.getNick());
		Tools.GlideImageLoader60Height(context, teacher.getAvatar(), holder.imgPortrait);
		holder.tvScore.setText(teacher.getCommentScore() + "");

		// A followed teacher gets the gray hollow style with the collected text. Otherwise the
		// button uses the login background, red text and the add-collect label.
		if (teacher.getIsFollowingUser()) {
			holder.tvSelector.setBackgroundResource(R.drawable.btn_bg_gray_hollow);
			holder.tvSelector.setTextColor(context.getResources().getColor(
					R.color.text_color_prompt));
			holder.tvSelector.setText(context.getString(R.string.collected));
		} else {
			holder.tvSelector.setBackgroundResource(R.drawable.btn_bg_login);
			holder.tvSelector.setTextColor(context.getResources().getColor(
					R.color.text_color_red));
			holder.tvSelector.setText(context.getString(R.string.add_collect));
		}
		// The lesson count is converted to a string and filled into the teach_count format
		// resource.
		String count = String.format(context.getString(R.string.teach_count), teacher.getLessonCount() + "");
		holder.tvCount.setText(count);
		// Gender 0 shows the female icon and 1 the male icon; any other value hides the tag.
		if (teacher.getGender() == 0) {
			Glide.with(context).load(R.mipmap.icon_female).into(holder.imgTag);
		} else if (teacher.getGender() == 1) {
			Glide.with(context).load(R.mipmap.icon_male).into(holder.imgTag);
		} else {
			holder.imgTag.setVisibility(View.GONE);
		}

		// The final position is captured, so the listener reports the row this view was bound for.
		holder.tvSelector.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mListener != null) {
					mListener.onClick(position);
				}
			}
		});
		
		return converView;
	}
	
	/**
	 * Replaces the list reference, then notifies so the list view re-reads the count and rebinds
	 * the rows.
	 */
	public void setNotifyChange (ArrayList<Teacher> teachers) {
		this.list = teachers;
		notifyDataSetChanged();
	}
	
	public void setOnCollectClickListener(OnCollectClickListener listener) {
		this.mListener = listener;
	}
	
	public interface OnCollectClickListener {
		void onClick(int position);
	}
}
