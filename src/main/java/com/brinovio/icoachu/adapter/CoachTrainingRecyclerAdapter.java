/*
 * Fills a RecyclerView with one card per CoachTrainingInfo, showing the coach's profile, price,
 * tags and a voice intro button. Each bind wires three taps: the role icon opens a popup, the card
 * opens CoachCourseDetailActivity, and the voice area calls startVoice. The adapter keeps a single
 * LocalMediaPlayer plus the URL it last started, shared by every row, so only one intro plays at a
 * time. Opening a detail page, or calling destroyPlayer, releases that player. The context must be
 * an Activity because the player is built with a cast to Activity.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class CoachTrainingRecyclerAdapter extends RecyclerView.Adapter<CoachTrainingRecyclerAdapter.ViewHolder> {
    private Context mContext;
    private List<CoachTrainingInfo> list;
    /**
     * The only player for the whole list; it is null until the first voice tap and again after
     * destroyPlayer.
     */
    private LocalMediaPlayer myMediaPlayer;
    /**
     * URL of the clip last started, used by startVoice to tell a new clip from a repeat tap;
     * destroyPlayer leaves it unchanged.
     */
    private String voiceUrl = "";
    private boolean isToStop;
    public MyAsyncHttpClient httpClient;

    public CoachTrainingRecyclerAdapter(Context context, List<CoachTrainingInfo> coaches) {
        mContext = context;
        list = coaches;
        httpClient = MyAsyncHttpClient.getInstance(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_coach_training, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder finalHolder, int position) {
        final CoachTrainingInfo coach = list.get(position);
        finalHolder.tvNick.setText(coach.getNickName());
        finalHolder.tvScore.setText(coach.getInstrAppeal());
        // A userType of 0 always shows role "3" and ignores getRoleType; the popup below applies
        // the same rule so the icon and popup agree.
        if (coach.getUserType() == 0) {
            Tools.setTeacherListRoleType("3", finalHolder.iv_coach_type);
        } else {
            Tools.setTeacherListRoleType(coach.getRoleType(), finalHolder.iv_coach_type);
        }
        // Listeners are reset on every bind, so a recycled holder always acts on the coach at its
        // current position.
        finalHolder.iv_coach_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.showPopTeacherRoleType(mContext, coach.getUserType() == 0 ? "3" : coach.getRoleType(), finalHolder.iv_coach_type);
            }
        });
        String lessonCount = "";
        int coachTimes = coach.getInstrTimes();
        // More than one lesson uses R.string.coach_time, one or fewer uses coach_times; for
        // example 7 formats coach_time with "7".
        if (coachTimes > 1) {
            lessonCount = String.format(mContext.getString(R.string.coach_time),
                    String.valueOf(coach.getInstrTimes()));
        } else {
            lessonCount = String.format(mContext.getString(R.string.coach_times),
                    String.valueOf(coach.getInstrTimes()));
        }
        finalHolder.tvLessonCount.setText(lessonCount);
        // Counts below 5 are hidden with INVISIBLE rather than GONE, so the row keeps its layout
        // space.
        if (coachTimes < 5) {
            finalHolder.tvLessonCount.setVisibility(View.INVISIBLE);
        } else {
            finalHolder.tvLessonCount.setVisibility(View.VISIBLE);
        }
        Tools.GlidePortraitLoaderSmall(mContext, "" + coach.getAvatar(), finalHolder.imgPortrait);
        // A null or empty flag URL hides the flag with GONE; only a non-empty value is loaded.
        if (coach.getCountryImg() == null) {
            finalHolder.imgFlag.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals("", coach.getCountryImg())) {
                finalHolder.imgFlag.setVisibility(View.GONE);
            } else {
                finalHolder.imgFlag.setVisibility(View.VISIBLE);
                Tools.GlidePortraitLoaderSmall(mContext, "" + coach.getCountryImg(), finalHolder.imgFlag);
            }
        }
        finalHolder.tvLessonTime.setText(String.format(mContext.getString(R.string.lesson_time),
                String.valueOf(coach.getLessonTime())));
        // A fresh tag adapter is built on each bind from the coach's subject titles.
        CoachLableAdapter themeAdapter = new CoachLableAdapter(mContext, coach.getSubjectTitleList());
        finalHolder.gvTheme.setAdapter(themeAdapter);
        finalHolder.tvPrice.setText(UIUtils.getString(R.string.rmb_symbol)
                + Tools.getFormatPrice(coach.getBasePrice()));

        finalHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CoachCourseDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("coach_id", coach.getUserId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                // Stops and releases any playing intro so audio does not continue behind the
                // detail screen.
                destroyPlayer();
            }
        });

        // Duration in seconds followed by two single quotes, e.g. 30 shows as 30''.
        finalHolder.voice_time.setText(coach.getIntroAudioSec() + "''");
        finalHolder.voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVoice(finalHolder.voice, finalHolder.voice_playing, finalHolder.voice_text, finalHolder.progress, coach.getIntroAudioUrl(), finalHolder.voice_time, coach.getIntroAudioSec());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }


    /**
     * Plays or toggles an intro clip and returns the current player. A different URL (checked with
     * !=) destroys the old player, builds a new one for this row's views, records the URL and
     * plays. With the same URL, a missing player is rebuilt and played, which happens after
     * destroyPlayer. An existing player resumes if it is paused or finished, and pauses otherwise.
     */
    public LocalMediaPlayer startVoice(RelativeLayout view, ImageView animImage, TextView objTextView, ProgressBar progress, String voice, TextView audio_time, int time) {
        if (voice != voiceUrl) {
            destroyPlayer();
            myMediaPlayer = new LocalMediaPlayer(view, (Activity) mContext, animImage, objTextView, progress, voice, audio_time);
            myMediaPlayer.setAudioLength(time);
            voiceUrl = voice;
            myMediaPlayer.play();
        } else {
            if (myMediaPlayer == null) {
                isToStop = false;
                myMediaPlayer = new LocalMediaPlayer(view, (Activity) mContext, animImage, objTextView, progress, voice, audio_time);
                myMediaPlayer.setAudioLength(time);
                myMediaPlayer.play();
                // Returns early without touching voiceUrl, which already holds this URL.
                return myMediaPlayer;
            } else {
                // A second tap on a playing clip pauses it, and a third tap resumes it.
                if (myMediaPlayer.isPause() || myMediaPlayer.getPlayEnd()) {
                    isToStop = false;
                    myMediaPlayer.play();
                } else {
                    isToStop = true;
                    myMediaPlayer.pause();
                }
            }
        }
        return myMediaPlayer;
    }

    /**
     * Pauses only a player that is currently playing and leaves it in place, so the next tap on
     * the same clip resumes it.
     */
    public void pause() {
        if (myMediaPlayer == null) {
            return;
        }
        if (myMediaPlayer.isPlaying()) {
            myMediaPlayer.pause();
        }
    }

    public void destroyPlayer() {
        if (myMediaPlayer != null) {
            // Calls stop before onDestroy, then nulls the field so startVoice knows it must build
            // a new player.
            myMediaPlayer.stop();
            myMediaPlayer.onDestroy();
            myMediaPlayer = null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the stable id, so ids shift when items are inserted or removed.
        return position;
    }

    /**
     * Caches the card's child views once per inflated item so binding avoids repeated lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView imgPortrait;
        private ImageView iv_coach_type;
        private ImageView imgFlag;
        private TextView tvNick;
        private TextView tvScore;
        private TextView tvLessonCount;
        private TextView tvLessonTime;
        private TextView tvPrice;
        private MyGridView gvTheme;
        private View view;
        private RelativeLayout voice;
        private TextView voice_time;
        private ImageView voice_playing;
        private TextView voice_text;
        private ProgressBar progress;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            imgPortrait = view.findViewById(R.id.img_portrait);
            tvNick = view.findViewById(R.id.tv_nickname);
            tvScore = view.findViewById(R.id.tv_score);
            tvLessonCount = view.findViewById(R.id.tv_lesson_count);
            gvTheme = view.findViewById(R.id.gv_theme);
            imgFlag = view.findViewById(R.id.img_flag);
            iv_coach_type = view.findViewById(R.id.iv_coach_type);
            tvPrice = view.findViewById(R.id.tv_price);
            voice = view.findViewById(R.id.voice);
            voice_time = view.findViewById(R.id.voice_time);
            voice_playing = view.findViewById(R.id.voice_playing);
            voice_text = view.findViewById(R.id.voice_text);
            progress = view.findViewById(R.id.progress);
            tvLessonTime = view.findViewById(R.id.tv_lesson_time);
        }
    }
}
