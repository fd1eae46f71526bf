/*
 * Shows each coach training entry as a group row of an expandable list whose groups have no
 * children, so it works like a flat list. getGroupView fills a recycled row through GropHolder and
 * sets two taps: one on the row opens the coach's course detail screen, and one on the voice area
 * calls startVoice. startVoice and destroyPlayer share one LocalMediaPlayer and the last played
 * URL across all rows, so only one intro clip is active at a time. The context passed in must be
 * an Activity, since startVoice casts it to one.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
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

/**
 * 训练营教练Adapter
 */
public class CoachTrainingExpandAdapter extends BaseExpandableListAdapter{
	private Context mContext;
	private List<CoachTrainingInfo> list;
	/**
	 * Single player shared by all rows; null before the first voice tap and again after
	 * destroyPlayer.
	 */
	private LocalMediaPlayer myMediaPlayer;
	private boolean isToStop ;
	/**
	 * URL given to the current player; it starts empty, so the first tap takes the new-player
	 * branch in startVoice.
	 */
	private String voiceUrl = "";
	public MyAsyncHttpClient httpClient;
	private int curProgress;
	private int curTime;
	private int MAX_SIZE;
	private int curPositon = -1;
	
	public CoachTrainingExpandAdapter(Context mContext, List<CoachTrainingInfo>list) {
		this.mContext = mContext;
		this.list = list;
		httpClient = MyAsyncHttpClient.getInstance(this.mContext);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Zero for every group, so expanding a row adds nothing and the child methods below return
		// placeholder values.
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions; hasStableIds returns false, so the list does not treat them as
		// stable when the data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
		final GropHolder holder ;
		// A new row is inflated and its views are looked up once, then the holder is cached in the
		// view's tag; a recycled row reads it back from there.
		if(convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_coach_training, null);
			holder = new GropHolder();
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
			holder = (GropHolder) convertView.getTag();
		}
		final CoachTrainingInfo coach = list.get(groupPosition);
		holder.tvNick.setText(coach.getNickName());
		holder.tvScore.setText(coach.getInstrAppeal());
		// User type 0 is shown with role "3" instead of the coach's own role; the popup listener
		// below uses the same mapping, so the icon and the popup agree.
		if(coach.getUserType() == 0) {
			Tools.setTeacherListRoleType("3", holder.iv_coach_type);
		} else {
			Tools.setTeacherListRoleType(coach.getRoleType(), holder.iv_coach_type);
		}
		// Copy captured by the click listeners; the listeners are set again on every bind, so a
		// recycled row acts on its current coach.
		final GropHolder finalHolder=holder;
		holder.iv_coach_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.showPopTeacherRoleType(mContext, coach.getUserType()==0?"3":coach.getRoleType(),finalHolder.iv_coach_type);
			}
		});



		int instrTimes = coach.getInstrTimes();
		String str = "";
		// More than one session uses coach_time, otherwise coach_times, each formatted with the
		// count.
		if(instrTimes > 1) {
			str = String.format(mContext.getString(R.string.coach_time), String.valueOf(instrTimes));
		} else {
			str = String.format(mContext.getString(R.string.coach_times), String.valueOf(instrTimes));
		}
		holder.tvLessonCount.setText(str);
		// INVISIBLE hides small counts but keeps their space, so the row layout does not shift: 3
		// sessions is formatted but hidden, 7 is shown.
		if(instrTimes < 5) {
			holder.tvLessonCount.setVisibility(View.INVISIBLE);
		} else {
			holder.tvLessonCount.setVisibility(View.VISIBLE);
		}
		Tools.GlidePortraitLoaderSmall(mContext, "" + coach.getAvatar(), holder.imgPortrait);
		Tools.GlidePortraitLoaderSmall(mContext, "" + coach.getCountry().getNationFlag(), holder.imgFlag);
		holder.tvLessonTime.setText(String.format(mContext.getString(R.string.lesson_time), String.valueOf(coach.getLessonTime())));
		final CoachLableAdapter adapter = new CoachLableAdapter(mContext, coach.getSubjectTitleList());
		holder.gvTheme.setAdapter(adapter);
		// RMB symbol followed by the base price as formatted by Tools.getFormatPrice.
		holder.tvPrice.setText(UIUtils.getString(R.string.rmb_symbol) + Tools.getFormatPrice(coach.getBasePrice()));



		
		// Tapping the row opens CoachCourseDetailActivity with the coach's user id under
		// "coach_id".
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

		// Clip length in seconds followed by two apostrophes.
		holder.voice_time.setText(coach.getIntroAudioSec() + "''");
		// Reset on every bind so a recycled row starts with this text hidden.
		holder.voice_text.setVisibility(View.GONE);
		holder.voice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Records the tapped group, then hands this row's views and clip to the shared
				// player.
				curPositon = groupPosition;
				startVoice(finalHolder.voice, finalHolder.voice_playing, finalHolder.voice_text, finalHolder.progress,
						coach.getIntroAudioUrl(), finalHolder.voice_time, coach.getIntroAudioSec());
			}
		});





		


		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	
	public LocalMediaPlayer startVoice(RelativeLayout voiceLayout, ImageView voiceImage, TextView voiceText, ProgressBar progress,String voiceUrl, TextView voiceTime, int audioSec) {
		
		// The test compares String references, not content: a URL that is not the same object as
		// the last one replaces the player. The old player is destroyed first, so its clip stops
		// before the new one plays.
		if(voiceUrl != this.voiceUrl) {
			destroyPlayer();
			myMediaPlayer = new LocalMediaPlayer(voiceLayout, (Activity) mContext, voiceImage, voiceText, progress, voiceUrl, voiceTime);
			myMediaPlayer.setAudioLength(audioSec);
			this.voiceUrl = voiceUrl;
			myMediaPlayer.play();
		} else {
			// Same URL but the player was destroyed: rebuild it on this row's views and start
			// playing.
			if(myMediaPlayer == null) {
				isToStop = false;
				myMediaPlayer = new LocalMediaPlayer(voiceLayout, (Activity) mContext, voiceImage, voiceText, progress, voiceUrl, voiceTime);
				myMediaPlayer.setAudioLength(audioSec);
				myMediaPlayer.play();
				return myMediaPlayer;
			}
			// Toggles the clip: a clip that is playing and not finished is paused, and a paused or
			// ended one plays again. For example, the first tap plays, the second pauses and the
			// third resumes.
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
	 * 销毁语音容器
	 */
	public void destroyPlayer() {
		// Stops the player before releasing it, then clears the field so the next startVoice for
		// the same URL creates a new player.
		if(myMediaPlayer != null) {
			myMediaPlayer.stop();
			myMediaPlayer.onDestroy();
			myMediaPlayer = null;
		}
	}


	/**
	 * View holder stored in each row's tag, so recycled rows skip repeated findViewById calls.
	 */
	class GropHolder {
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
