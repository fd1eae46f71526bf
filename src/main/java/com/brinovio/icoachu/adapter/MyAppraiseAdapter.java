/*
 * Renders the user's comments as rows with avatar, name, formatted time, text, class and course
 * tags, and an optional translation panel. Each row's translation state comes from the item's
 * isTranslateOpen flag and translateResult. The adapter never fetches a translation itself; a tap
 * on the translate icon posts a message with what = 1, the row position and the student id to the
 * Handler given by the owner, leaving the work to whatever handles it. Tapping the avatar opens
 * PersonalHomepageActivity for the commenter.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.CommentList;
import com.brinovio.icoachu.models.my.homepage.PersonalHomepageActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;

import java.util.ArrayList;

/**
 * Description:我 - 我的评论
 */
public class MyAppraiseAdapter extends BaseAdapter {
	private Activity mContext;
	private ArrayList<?> list;
	/**
	 * Receives translate-icon taps, so it must be non-null before any row's icon is tapped.
	 */
	private Handler mHandler;

	public MyAppraiseAdapter(Activity context, ArrayList<?> list, Handler handler) {
		this.mContext = context;
		this.list = list;
		this.mHandler = handler;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		// There is no null check; getCount returns 0 for a null list, so getView does not call
		// this then.
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		HolderView holder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_appraise, null);
			holder = new HolderView();
			holder.imgPortrait = (CircleImageView) view.findViewById(R.id.img_portrait);
			holder.imgGender = (ImageView) view.findViewById(R.id.img_gender);
			holder.tvName = (TextView) view.findViewById(R.id.tv_name);
			holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
			holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
			holder.tvTranslate = (TextView) view.findViewById(R.id.tv_translate);
			holder.imgLoading = (ImageView) view.findViewById(R.id.img_loading);
			holder.tvTag = (TextView) view.findViewById(R.id.tv_tag);
			holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
			holder.tvOfficialCourse = (TextView) view.findViewById(R.id.tv_official_course);
			holder.imgTranslate = (ImageView) view.findViewById(R.id.img_translate);
			view.setTag(holder);
		} else {
			holder = (HolderView) view.getTag();
		}
		final CommentList comment = (CommentList) getItem(position);
		Tools.GlidePortraitLoader(mContext, comment.getAvatar(), holder.imgPortrait);
		holder.tvName.setText(comment.getNick());
		// If getCommentDate returns text, Long.valueOf throws NumberFormatException on anything
		// that is not a whole number.
		holder.tvTime.setText(Tools.getFormatTime(Long.valueOf(comment.getCommentDate())));
		holder.tvContent.setText(comment.getComment());
		Tools.setClassType(comment.getClassType(), holder.tvTag);
		holder.tvTitle.setText(comment.getCourseTitle());
		Tools.setGender(comment.getGender(), holder.imgGender);
		Tools.setCourseType(comment.getCourseType(), holder.tvOfficialCourse);
		// Both branches set the icon and visibility explicitly so a recycled row never keeps the
		// expanded state of another comment.
		if (comment.isTranslateOpen()) {
			holder.imgTranslate.setImageResource(R.mipmap.btn_arrow_up);
			holder.tvTranslate.setVisibility(View.VISIBLE);
			holder.tvTranslate.setText(comment.getTranslateResult());
		} else {
			holder.imgTranslate.setImageResource(R.mipmap.btn_content_translate);
			holder.tvTranslate.setVisibility(View.GONE);
		}

		holder.imgPortrait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("user_user_id_key", comment.getStudentId());
				bundle.putString("name", comment.getNick());
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});

		holder.imgTranslate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// what = 1 is the only message code this adapter sends; the receiving Handler uses
				// it to recognise a translate request.
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				// The position is captured when the row is bound and lets the handler locate the
				// comment in the list.
				bundle.putInt("position", position);
				// This is the commenter's student id, the same one used to open the homepage, not
				// an id of the comment itself.
				bundle.putInt("id", comment.getStudentId());
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});

		return view;
	}

	public class HolderView {
		private CircleImageView imgPortrait;
		private ImageView imgGender, imgLoading;
		private TextView tvName, tvTime, tvContent, tvTag, tvTitle, tvOfficialCourse;
		/**
		 * Public, unlike the other holder fields, so code outside the adapter that holds a
		 * HolderView can reach the translation views.
		 */
		public TextView tvTranslate;
		public ImageView imgTranslate;
	}

}
