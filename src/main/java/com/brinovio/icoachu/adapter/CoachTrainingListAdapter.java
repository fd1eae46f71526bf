/*
 * Binds coach training entries into a plain list, optionally limited to the first maxSize items.
 * getView fills a recycled row through HolderView, opens the coach's course detail screen on a row
 * tap and sends taps on the voice area to startVoice. startVoice, pause and destroyPlayer share
 * one LocalMediaPlayer and the last played URL, so only one intro clip is active at a time. The
 * context must be an Activity, because startVoice casts it to one.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.audio.LocalMediaPlayer;
import com.brinovio.icoachu.entity.CoachTrainingInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.i_am_coach.CoachCourseDetailActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.MyGridView;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

public class CoachTrainingListAdapter extends BaseAdapter {
	private Context mContext;
	private List<CoachTrainingInfo> list;
	/**
	 * Shared player for all rows; null before the first voice tap and after destroyPlayer.
	 */
	private LocalMediaPlayer myMediaPlayer;
	private boolean isToStop;
	private String voiceUrl = "";
	public MyAsyncHttpClient httpClient;
	private int curProgress;
	private int curTime;
	private int MAX_SIZE;
	private int curPositon = -1;

	public CoachTrainingListAdapter(Context mContext, List<CoachTrainingInfo> list, int maxSize) {
		this.mContext = mContext;
		this.list = list;
		// A value of -1 turns off the limit that getCount applies.
		this.MAX_SIZE = maxSize;
		httpClient = MyAsyncHttpClient.getInstance(this.mContext);
	}

	@Override
	public int getCount() {
		// -1 表示不限制数量
		if (MAX_SIZE == -1) {
			return list.size();
		}
		// Limits the visible rows: 10 entries with a limit of 3 show 3, and 2 entries with a limit
		// of 3 show 2. A limit of 0 gives an empty list.
		return list.size() > MAX_SIZE ? MAX_SIZE : list.size();
	}

	@Override

	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final HolderView holder;
		// Views are inflated and looked up only for new rows; a reused row takes its holder back
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coach_training, null);
			holder = new HolderView();
			holder.imgPortrait = (CircleImageView) convertView.findViewById(R.id.img_portrait);
			holder.tvNick = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
			holder.tvLessonCount = (TextView) convertView.findViewById(R.id.tv_lesson_count);
			holder.gvTheme = (MyGridView) convertView.findViewById(R.id.gv_theme);
			holder.imgFlag = (ImageView) convertView.findViewById(R.id.img_flag);
			holder.iv_coach_type = (ImageView) convertView.findViewById(R.id.iv_coach_type);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);

			holder.voice = (RelativeLayout) convertView.findViewById(R.id.voice);
			holder.voice_time = (TextView) convertView.findViewById(R.id.voice_time);
			holder.voice_playing = (ImageView) convertView.findViewById(R.id.voice_playing);
			holder.voice_text = (TextView) convertView.findViewById(R.id.voice_text);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
			
			holder.tvLessonTime = (TextView) convertView.findViewById(R.id.tv_lesson_time);
			
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		final CoachTrainingInfo coach = list.get(position);
		holder.tvNick.setText(coach.getNickName());
		holder.tvScore.setText(coach.getInstrAppeal());
		// User type 0 is shown as role "3"; the popup listener below uses the same mapping.
		if(coach.getUserType() == 0) {
			Tools.setTeacherListRoleType("3", holder.iv_coach_type);
		} else {
			Tools.setTeacherListRoleType(coach.getRoleType(), holder.iv_coach_type);
		}


		// Captured by the listeners, which are set again on every bind, so a reused row acts on
		// its current coach.
		final HolderView finalHolder=holder;
		holder.iv_coach_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.showPopTeacherRoleType(mContext, coach.getUserType()==0?"3":coach.getRoleType(),finalHolder.iv_coach_type);
			}
		});

		




		int instrTimes = coach.getInstrTimes();
		String str = "";
		// Formats the count with coach_time for more than one session and with coach_times
		// otherwise.
		if(instrTimes > 1) {
			str = String.format(mContext.getString(R.string.coach_time), String.valueOf(instrTimes));
		} else {
			str = String.format(mContext.getString(R.string.coach_times), String.valueOf(instrTimes));
		}
		holder.tvLessonCount.setText(str);
		// Counts under 5 are hidden but keep their space: 4 gives an invisible label, and 5 gives
		// a visible one.
		if(instrTimes < 5) {
			holder.tvLessonCount.setVisibility(View.INVISIBLE);
		} else {
			holder.tvLessonCount.setVisibility(View.VISIBLE);
		}
		Tools.GlidePortraitLoaderSmall(mContext, "" + coach.getAvatar(), holder.imgPortrait);

		// With no flag image, GONE removes the flag's space; otherwise the flag is shown and
		// loaded from its URL.
		if (TextUtils.isEmpty(coach.getCountryImg())) {
			holder.imgFlag.setVisibility(View.GONE);
		} else {
			holder.imgFlag.setVisibility(View.VISIBLE);
			Tools.GlideImageLoader60Height(null, coach.getCountryImg(), holder.imgFlag);
		}

		holder.tvLessonTime.setText(String.format(mContext.getString(R.string.lesson_time), String.valueOf(coach.getLessonTime())));
		final CoachLableAdapter adapter = new CoachLableAdapter(mContext, coach.getSubjectTitleList());
		holder.gvTheme.setAdapter(adapter);
		holder.tvPrice.setText(UIUtils.getString(R.string.rmb_symbol) + Tools.getFormatPrice(coach.getBasePrice()));



		// Opens CoachCourseDetailActivity with the coach's user id as "coach_id".
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CoachCourseDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle .putInt ("coach_id", coach.getUserId());
				intent.putExtras(bundle);
				mContext.startActivity(intent); 
			}
		});

		// Duration label: seconds followed by two apostrophes.
		holder.voice_time.setText(coach.getIntroAudioSec() + "''");
		holder.voice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Records the tapped position, then gives this row's views and clip to the shared
				// player.
				curPositon = position;
				startVoice(finalHolder.voice, finalHolder.voice_playing, finalHolder.voice_text, finalHolder.progress,
						coach.getIntroAudioUrl(), finalHolder.voice_time, coach.getIntroAudioSec());
			}
		});

		return convertView;
	}

	/**
	 * 开始语音
	 */
	public LocalMediaPlayer startVoice(RelativeLayout voiceLayout, ImageView voiceImage, TextView voiceText, ProgressBar progress,String voiceUrl, TextView voiceTime, int audioSec) {

		// Compares references: a URL that is not the same String object as the last one destroys
		// the old player and plays on a new one bound to this row's views.
		if(voiceUrl != this.voiceUrl) {
			destroyPlayer();
			myMediaPlayer = new LocalMediaPlayer(voiceLayout, (Activity) mContext, voiceImage, voiceText, progress, voiceUrl, voiceTime);
			myMediaPlayer.setAudioLength(audioSec);
			this.voiceUrl = voiceUrl;
			myMediaPlayer.play();
		} else {
			// Same URL after destroyPlayer: recreate the player and start playing.
			if(myMediaPlayer == null) {
				isToStop = false;
				myMediaPlayer = new LocalMediaPlayer(voiceLayout, (Activity) mContext, voiceImage, voiceText, progress, voiceUrl, voiceTime);
				myMediaPlayer.setAudioLength(audioSec);
				myMediaPlayer.play();
				return myMediaPlayer;
			}
			// Toggles playback: a clip that is playing and not finished pauses, and a paused or
			// ended one plays again.
			if(!myMediaPlayer.isPause() && (!myMediaPlayer.getPlayEnd())) {
				isToStop = true;
				myMediaPlayer.pause();
			} else {
				isToStop = false;
				myMediaPlayer.play();
			}
		}
		return myMediaPlayer;
	}

	/**
	 * 暂停
	 */
	public void pause() {
		// Does nothing without a player or when nothing is playing, so calling it only ever pauses
		// an active clip.
		if (myMediaPlayer == null) {
			return;
		}
		if (myMediaPlayer.isPlaying()) {
			myMediaPlayer.pause();
		}
	}

	/**
	 * 销毁语音容器
	 */
	public void destroyPlayer() {
		// Stops and releases the player, then clears the field so a later tap on the same URL
		// creates a new one.
		if(myMediaPlayer != null) {
			myMediaPlayer.stop();
			myMediaPlayer.onDestroy();
			myMediaPlayer = null;
		}
	}


	/**
	 * Row view holder stored in each row's tag, so reused rows skip findViewById.
	 */
	public class HolderView {
		private CircleImageView imgPortrait;
		private TextView tvNick;
		private ImageView iv_coach_type;
		private TextView tvScore;
		private TextView tvLessonTime;
		private TextView tvLessonCount;
		private MyGridView gvTheme;
		private ImageView imgFlag;
		private TextView tvPrice;
		private RelativeLayout voice;
		private TextView voice_time;
		private ImageView voice_playing;
		private TextView voice_text;
		private ProgressBar progress;
	}
}
