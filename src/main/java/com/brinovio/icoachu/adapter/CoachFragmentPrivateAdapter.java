/*
 * Binds coaches to rows of a single-choice list, each showing portrait, nick, score, lesson count,
 * price and free time beside a radio button. The chosen position lives in index and per-row
 * checked flags live in states; getView reads the flags to set each button and rewrites them when
 * a row is chosen. Each choice, on the first bind of row index or on a click, posts message 1
 * carrying the position to the given handler and rebinds the list so other rows uncheck.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.CoachPrivate;
import com.brinovio.icoachu.tools.Tools;

import java.util.HashMap;
import java.util.List;

public class CoachFragmentPrivateAdapter extends BaseAdapter {

	private Activity mContext;
	private List<?> list;
	private Handler handler;
	/**
	 * Starts at 0, so the first row is selected when the list first binds; a click moves it to the
	 * clicked position.
	 */
	private int index = 0;//选中项
	/**
	 * Checked flag per row, keyed by the position as a decimal string such as "3"; every reset
	 * sets all entries to false before one is set, so at most one is true.
	 */
	private HashMap<String, Boolean> states = new HashMap<String, Boolean>();

	public CoachFragmentPrivateAdapter(Activity context, List<?> list,Handler handler) {
		mContext = context;
		this.list = list;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup viewGroup) {
		HolderView holder = null;
		// 通过判断v是否为null优化listview
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.item_coach_1v1, null);
			holder = new HolderView();
			holder.imgPortrait = (ImageView) v.findViewById(R.id.img_portrait);
			holder.tvNick = (TextView) v.findViewById(R.id.tv_coach_nick);
			holder.tvLessonCount = (TextView) v
					.findViewById(R.id.tv_lesson_count);
			holder.tvScore = (TextView) v.findViewById(R.id.tv_score);
			holder.tvPrice = (TextView) v.findViewById(R.id.tv_price);
			holder.radioButton = (RadioButton) v.findViewById(R.id.radio_button);
			holder.tvFreeTime = (TextView) v.findViewById(R.id.tv_free_time);

			v.setTag(holder);
		} else {
			holder = (HolderView) v.getTag();
		}
		// The button is looked up again on each bind and kept in a final local so the click
		// listener below can read its checked state.
		final RadioButton rb = (RadioButton) v.findViewById(R.id.radio_button);

		holder.radioButton = rb;

		// Binding the selected row while its state is not yet recorded clears every other state,
		// records this one and posts message 1 with the position, so the handler hears the initial
		// selection once, not only on a click.
		if (position == index && !Boolean.TRUE.equals(states.get(String.valueOf(position)))) {
			rb.setChecked(true);
			for (String key : states.keySet()) {
				states.put(key, false);
			}
			states.put(String.valueOf(position), rb.isChecked());
			// The rebind that follows finds this row's flag already true, so this branch is
			// skipped and the message is posted only once.
			this.notifyDataSetChanged();
			//发送消息通知更新UI
			Bundle bundle = new Bundle();
			bundle.putString("position", String.valueOf(position));
			Message msg = new Message();
			msg.what = 1;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}

		// A new listener is set on every bind so a recycled row reports the position it now shows,
		// not the one it was created for.
		holder.radioButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				index = position;
				for (String key : states.keySet()) {
					states.put(key, false);
				}
				states.put(String.valueOf(position), rb.isChecked());
				CoachFragmentPrivateAdapter.this.notifyDataSetChanged();
				//发送消息通知更新UI
				Bundle bundle = new Bundle();
				bundle.putString("position", String.valueOf(position));
				Message msg = new Message();
				msg.what = 1;
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});

		// A missing flag is stored as false, and the button is always set from the flag, so a
		// recycled view never keeps another row's check.
		boolean res = false;
		if (states.get(String.valueOf(position)) == null
				|| states.get(String.valueOf(position)) == false) {
			res = false;
			states.put(String.valueOf(position), false);
		} else {
			res = true;
		}

		holder.radioButton.setChecked(res);

		// The list must hold CoachPrivate items or this cast throws.
		CoachPrivate coach = (CoachPrivate) getItem(position);
		// 加载头像
		Tools.GlidePortraitLoaderSmall(mContext, "" + coach.getCoachAvatar(),
				holder.imgPortrait);
		holder.tvNick.setText(coach.getCoachNick());
		String s = "";
		// 评分
		s = Tools.getFloatScore(coach.getCoachScore());
		holder.tvScore.setText(s);
		// 已授课数
		String s1 = "";
		s1 = String.format(
				mContext.getString(R.string.coach_lesson_count),
				coach.getLessonCount());
		holder.tvLessonCount.setText(s1);
		// 价格
		String s2 = "";
		s2 = String.format(mContext.getString(R.string.course_price),
				Tools.getFormatPrice(coach.getPrice()));
		holder.tvPrice.setText(s2);
		// 空闲时间
		String s3 = "";
		// Start and end time are joined with + into the single argument of the new_class_info
		// format.
		s3 = String.format(mContext.getString(R.string.new_class_info),
				(coach.getClassStartTime()+coach.getClassEndTime()));
		holder.tvFreeTime.setText(s3);

		if (!TextUtils.isEmpty(coach.getCoachScore())) {
			float score = Float.valueOf(coach.getCoachScore()).floatValue();
		}

		return v;
	}

	public class HolderView {
		private ImageView imgPortrait;
		private TextView tvNick;
		private TextView tvScore;
		private TextView tvLessonCount;
		private TextView tvPrice;
		private TextView tvFreeTime;
		private RadioButton radioButton;
	}

}
