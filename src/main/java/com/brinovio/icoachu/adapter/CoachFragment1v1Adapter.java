/*
 * Binds Coach1v1 entries to rows with an avatar, nickname, score, lesson count, price and free
 * time, plus a radio button. Only one row is selected at a time. The selection lives in the states
 * map keyed by position text, and index names the row to select. When the row at index is bound
 * and is not yet true in the map, getView checks it, clears every other entry, redraws and sends
 * the handler a message with what = 1 and that position. So the first row is picked by default and
 * the handler hears of it. A click moves index to the clicked row and performs the same clear,
 * mark, redraw and send steps.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Coach1v1;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class CoachFragment1v1Adapter extends BaseAdapter {

	private Activity mContext;
	/**
	 * getCount treats a null list as empty, but getItem still needs a list.
	 */
	private List<Coach1v1> list;

	private Handler handler;

	public CoachFragment1v1Adapter(Activity mContext, List<Coach1v1> list,
			Handler handler) {
		super();
		this.mContext = mContext;
		this.list = list;
		this.handler = handler;
	}


	/**
	 * Starts at 0, so row 0 is selected the first time it is bound.
	 */
	private int index = 0;

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
	public View getView(final int position, View v, ViewGroup parent) {

		HolderView holder;

		if (v == null) {

			v = LayoutInflater.from(mContext).inflate(
					R.layout.item_coach_1v1, null);

			holder = new HolderView();

			holder.imgPortrait = (CircleImageView) v
					.findViewById(R.id.img_portrait);
			holder.tvNick = (TextView) v
					.findViewById(R.id.tv_coach_nick);
			holder.tvScore = (TextView) v
					.findViewById(R.id.tv_score);
			holder.tvLessonCount = (TextView) v
					.findViewById(R.id.tv_lesson_count);
			holder.tvPrice = (TextView) v
					.findViewById(R.id.tv_price);
			holder.tvFreeTime = (TextView) v
					.findViewById(R.id.tv_free_time);

			v.setTag(holder);

		} else {
			holder = (HolderView) v.getTag();
		}

		// Fetched on every bind and kept in the holder so both the auto-select block and the
		// listener use it.
		holder.radioButton = (RadioButton) v.findViewById(R.id.radio_button);

		// the item at the current index is selected and reported to the handler once
		if (position == index
				&& !Boolean.TRUE.equals(states.get(String.valueOf(position)))) {

			// Example: the first bind of row 0 with an empty map checks it, stores "0" true,
			// redraws and posts "position" = "0"; the redraw's bind of row 0 then finds true and
			// skips, so only one message goes out.
			holder.radioButton.setChecked(true);

			for (String key : states.keySet()) {
				states.put(key, false);
			}

			states.put(String.valueOf(position), holder.radioButton.isChecked());
			// Redraws from inside getView; the guard above stops this from recurring, because the
			// index row is now true.
			notifyDataSetChanged();

			Bundle b = new Bundle();
			b.putString("position", String.valueOf(position));
			Message msg = new Message();
			msg.what = 1;
			msg.setData(b);
			handler.sendMessage(msg);
		}

		// Updates index so the auto-select check targets the clicked row; since that row is
		// already stored as true, the redraw does not post a second message.
		holder.radioButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				index = position;

				for (String key : states.keySet()) {
					states.put(key, false);
				}

				states.put(String.valueOf(position),
						holder.radioButton.isChecked());
				CoachFragment1v1Adapter.this.notifyDataSetChanged();

				Bundle b = new Bundle();
				b.putString("position", String.valueOf(position));
				Message msg = new Message();
				msg.what = 1;
				msg.setData(b);
				handler.sendMessage(msg);
			}
		});

		// The index row was set true above, so here it stays checked; an absent entry is written
		// as false.
		boolean res = false;
		if (states.get(String.valueOf(position)) == null
				|| states.get(String.valueOf(position)) == false) {
			res = false;
			states.put(String.valueOf(position), false);

		} else
			res = true;
		holder.radioButton.setChecked(res);

		// The element is cast without a check, which holds because the list is typed as Coach1v1.
		Coach1v1 item = (Coach1v1) getItem(position);

		// Concatenation gives a String; a null avatar becomes "null".
		Tools.GlidePortraitLoaderSmall(mContext, "" + item.getCoachAvatar(), 
				holder.imgPortrait);

		holder.tvNick.setText(item.getCoachNick());
		
		holder.tvScore.setText(Tools.getFloatScore(item.getCoachScore()));

		String lesssonCount = String.format(mContext
				.getString(R.string.coach_lesson_count), item.getLessonCount());
		holder.tvLessonCount.setText(lesssonCount);
		// The price is passed to getFormatPrice directly, not through String.valueOf as in the
		// other adapters.
		String price = String.format(mContext.getString(R.string.course_price),
				Tools.getFormatPrice(item.getPrice()));
		holder.tvPrice.setText(price);

		// getFreeTime gets the context as well as the item's free time before it fills the
		// coach_free format.
		String freeTime = String.format(
				mContext.getString(R.string.coach_free), Tools.getFreeTime(mContext, item.getFreeTime()));
		holder.tvFreeTime.setText(freeTime);
		
		Float rateFloat = Float.valueOf(item.getCoachScore());

		return v;
	}

	/**
	 * Declared below getView but initialized when the adapter is constructed, so getView never
	 * finds it null.
	 */
	private HashMap<String, Boolean> states = new HashMap<String, Boolean>();

	public class HolderView {
		private CircleImageView imgPortrait;
		private TextView tvNick;
		private TextView tvScore;
		private TextView tvLessonCount;
		private TextView tvPrice;
		private TextView tvFreeTime;
		private RadioButton radioButton;
	}

}
