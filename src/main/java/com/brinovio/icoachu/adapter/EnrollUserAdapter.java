/*
 * Feeds a grid of enrolled students' avatars that shows at most seven cells, the seventh being a
 * "more" marker instead of a portrait.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.MyStudent;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;

import java.util.List;

/**
 * 已选课列表用户头像显示gridview适配器
 */

public class EnrollUserAdapter extends BaseAdapter {

	private List<?> userList;
	private Activity mContext;
	private int mCourseId;
	/**
	 * Cap on cells: getCount returns the list size when it is smaller, else 7.
	 */
	public static final int MAX = 7;

	public EnrollUserAdapter(Activity context, List<?> list, int courseId) {
		mContext = context;
		userList = list;
		mCourseId = courseId;
	}

	@Override
	public int getCount() {
		return userList == null ? 0 : userList.size() < MAX ? userList.size() : 7;
	}

	@Override
	public Object getItem(int position) {
		return userList.get(position);
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_enroll_user_layout, null);
			holderView = new HolderView();
			holderView.imgPortrait = (CircleImageView) convertView
					.findViewById(R.id.img_portrait);
			holderView.tvMore = (TextView) convertView.findViewById(R.id.tv_more);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// Positions 0 to 5 load an avatar, and position 6 shows the tvMore label on the more
		// background. With 10 students, six portraits and the marker appear.
		MyStudent usr = (MyStudent) getItem(position);
		if (position == 6) {
			holderView.tvMore.setVisibility(View.VISIBLE);
			holderView.imgPortrait.setBackgroundResource(R.drawable.bg_enroll_user_more);
		} else if (position < 6) {
			// Appending "" turns a null avatar into the text "null" before it reaches the loader.
			String url = usr.getAvatar() + "";
			holderView.tvMore.setVisibility(View.GONE);
			Tools.GlidePortraitLoaderSmall(mContext, url, holderView.imgPortrait);
		}
		return convertView;
	}

	/**
	 * Holds the two row views as the convertView tag.
	 */
	public class HolderView {
		private CircleImageView imgPortrait;
		private TextView tvMore;
	}
}
