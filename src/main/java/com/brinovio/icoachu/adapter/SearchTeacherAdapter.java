/*
 * Lists coaches, each with either a video preview or an audio sample card, plus portrait, flag,
 * labels, score, lesson count and a follow toggle. A follow tap posts a request through
 * MyAsyncHttpClient with code 1 for unfollow or 2 for follow. The handler matches those codes,
 * flips the flag on the coach whose id is in coachId, shows a toast and redraws. Audio samples
 * play through one NewMediaPlayer shared by all rows, and curPositon holds the last row whose play
 * button was pressed. pause and destroyPlayer are public so playback can be stopped from outside
 * the adapter.
 */
package com.brinovio.icoachu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.audio.NewMediaPlayer;
import com.brinovio.icoachu.entity.Coach;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.main.MyGridView;
import com.brinovio.icoachu.models.coach.CoachMainActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class SearchTeacherAdapter extends BaseAdapter {

    /**
     * The handler is built without a Looper argument, so it runs on the looper of the thread that
     * constructs the adapter.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Case 1 clears the follow flag and case 2 sets it. Only the coach whose id equals
            // coachId, the one most recently tapped, is updated.
            switch (msg.what) {
                case 1:
                    for (final Coach coach : mList) {
                        if (coach.getId() == coachId) {
                            coach.setIsFollowingUser(false);
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.collect_cancel), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 2:
                    for (final Coach coach : mList) {
                        if (coach.getId() == coachId) {
                            coach.setIsFollowingUser(true);
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.collect_success), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
            // Redraws after any message, so each button's text and selected state follow the
            // updated flag.
            notifyDataSetChanged();
        }
    };
    private Context mContext;
    private List<Coach> mList;
    private final LayoutInflater inflater;
    private final MyAsyncHttpClient httpClient;
    private final CacheUtil cacheUtil;
    /**
     * Id of the coach whose follow button was tapped last; the handler looks up the coach to
     * change by this id.
     */
    private int coachId;
    private NewMediaPlayer player;
    /**
     * Four covers reused in turn for audio-only rows, picked by position modulo 4; for example,
     * position 5 gives 5 % 4 = 1 and gets cover_02.
     */
    private int[] icons = new int[]{R.mipmap.cover_01, R.mipmap.cover_02, R.mipmap.cover_03, R.mipmap.cover_04};
    /**
     * URL the player was last started with; initPlayer compares against it to choose between a new
     * player and resuming. It starts empty.
     */
    private String audioUrl = "";


    public SearchTeacherAdapter(Context context, List<Coach> list) {
        super();
        this.mContext = context;
        mList = list;
        cacheUtil = CacheUtil.getInstance(context);
        httpClient = MyAsyncHttpClient.getInstance(context);
        // Rows are inflated with the context from UIUtils.getContext(), not the context passed in.
        inflater = LayoutInflater.from(UIUtils.getContext());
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
        return position;
    }


    /**
     * -1 means no play button has been pressed, so no position matches it and every row shows the
     * play icon.
     */
    private int curPositon = -1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_teacher, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Coach coach = (Coach) getItem(position);

        //显示音频
        if (TextUtils.isEmpty(coach.getVideo())) {
            // The cover is chosen from icons by position, so an audio card keeps the same picture
            // whenever it is redrawn.
            holder.rlAudio.setVisibility(View.VISIBLE);
            holder.iv_cover.setImageResource(icons[position % 4]);
        } else { //显示视频
            holder.rlAudio.setVisibility(View.GONE);
            RequestOptions requestOptions = new RequestOptions();
            // The video image is loaded blurred, with radius 35, as the row background, and
            // unblurred as the player's thumbnail.
            requestOptions = RequestOptions.bitmapTransform(new BlurTransformation(mContext, 35));
            Glide.with(mContext).load(coach.getVideoImg()).apply(requestOptions).into(holder.imgVideoBg);
            Tools.GlideImageLoader(mContext, coach.getVideoImg(), holder.jcVideoPlayerStandard.thumbImageView);
            holder.jcVideoPlayerStandard.setUp(coach.getVideo(), 1, "");
        }

        // The context is cast to Activity here, so the adapter must be created with an Activity or
        // this line throws.
        Tools.GlidePortraitLoader(((Activity) mContext), coach.getAvatar(), holder.civ_portrait);
        if (coach.getCountryImg() != null) {
            holder.civ_country.setVisibility(View.VISIBLE);
            Tools.GlidePortraitLoaderSmall(mContext, coach.getCountryImg(), holder.civ_country);
        } else {
            holder.civ_country.setVisibility(View.GONE);
        }
        holder.tv_name.setText(coach.getNick());
        Tools.setTeacherListRoleType(coach.getRoleType(), holder.iv_tag);
        // Each bind builds a new label adapter from this coach's labels for the row's grid.
        CoachLableAdapter toDayThemeAdapter = new CoachLableAdapter(mContext, coach.getLabels());
        holder.gv_theme.setAdapter(toDayThemeAdapter);
        holder.tv_intro.setText(coach.getTitle());
        holder.tv_review.setText(coach.getCommentScore() + "");
        String lesson = "";
        if (coach.getLessonCount() > 1) {
            lesson = String.format(mContext.getString(R.string.teach_count_s), String.valueOf(coach.getLessonCount()));
        } else {
            lesson = String.format(mContext.getString(R.string.teach_count), String.valueOf(coach.getLessonCount()));
        }
        holder.tv_teach_count.setText(lesson);
        // The selected state is the opposite of the follow flag: a followed coach shows unselected
        // with the collected text, and an unfollowed coach shows selected with the add text.
        if (coach.getIsFollowingUser()) {
            holder.tv_attention.setSelected(false);
            holder.tv_attention.setText(mContext.getResources().getString(R.string.collected));
        } else {
            holder.tv_attention.setSelected(true);
            holder.tv_attention.setText(mContext.getResources().getString(R.string.add_collect));
        }
        // Only the last-pressed row asks the player whether it is playing; every other row,
        // including reused ones, shows the play icon.
        if (curPositon != position) {
            holder.iv_play.setImageResource(R.mipmap.btn_search_teacher_play);
        } else {
            if (player.isPlaying()) {
                holder.iv_play.setImageResource(R.mipmap.btn_search_teacher_pause);
            } else {
                holder.iv_play.setImageResource(R.mipmap.btn_search_teacher_play);
            }
        }
        holder.tv_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user who is not logged in is sent to the login screen and no request is made.
                if (!cacheUtil.isLogin()) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    return;
                }
                coachId = coach.getId();
                String actionUrl = "";
                // The code matches the handler's cases: 1 after an unfollow request and 2 after a
                // follow request.
                int code = 0;
                //已经收藏该老师
                if (coach.getIsFollowingUser()) {
                    // A coach who is already followed gets the unfollow endpoint for this id;
                    // otherwise the follow endpoint is used.
                    actionUrl = "https://server.example:58081/coachStudApp/teachers/" + coachId + "/unfollow";
                    code = 1;
                } else {         //用户还没收藏该老师
                    actionUrl = "https://server.example:58081/coachStudApp/teachers/" + coachId + "/follow";
                    code = 2;
                }

                // The request has no parameters, and the handler with the code handles the reply.
                httpClient.onPostHttp(actionUrl, null, handler, code);
            }
        });
        holder.iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is stored before playback starts, so the next redraw can show the
                // pause icon on this row.
                curPositon = position;
                initPlayer(coach.getAudio(), holder.iv_play);
            }
        });

        // Tapping the row body opens the coach's main screen with "coach_id" and pauses any audio
        // that is playing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CoachMainActivity.class);
                intent.putExtra("coach_id", coach.getId());
                mContext.startActivity(intent);
                pause();
            }
        });
        return convertView;
    }


    //初始化播放器
    public void initPlayer(String audioUrl, ImageView video) {
        // 如果切换url, 则需要销毁资源,重新初始化mediaPlayer
        if (!TextUtils.equals(this.audioUrl, audioUrl)) {
            // After destroyPlayer the player is always null, so a new NewMediaPlayer is built with
            // the tapped row's play icon and then started on the new URL.
            destroyPlayer();
            if (player == null) {
                player = new NewMediaPlayer(mContext, audioUrl, video);
            }
            // 设置播放的url地址
            player.playUrl(audioUrl);

            // Remembering the URL lets the next tap on the same coach take the resume path with
            // play() instead of reloading.
            this.audioUrl = audioUrl;
        } else {  //如果相同url播放者相同
            // For the same URL the existing player is reused. A new one is created only if
            // destroyPlayer has cleared it, because audioUrl is not reset there.
            if (player == null) {
                player = new NewMediaPlayer(mContext, audioUrl, video);
            }
            player.play();
        }
    }

    // 暂停当前播放
    public void pause() {
        // With no player created yet there is nothing to pause.
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * 销毁播放器
     */
    public void destroyPlayer() {
        // Setting player to null makes the next initPlayer call build a fresh player. audioUrl
        // keeps its value, so a tap on the same URL then goes through the play() branch.
        if (player != null) {
            player.onDestroy();
            player = null;
        }
    }


    /**
     * Holds one row's child views so they are looked up once per inflated row.
     */
    class ViewHolder {
        RelativeLayout rlAudio;
        ImageView iv_cover;
        ImageView iv_play;
        CircleImageView civ_portrait;
        CircleImageView civ_country;
        TextView tv_name;
        ImageView iv_tag;
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard jcVideoPlayerStandard;
        MyGridView gv_theme;
        TextView tv_intro;
        TextView tv_attention;
        TextView tv_review;
        TextView tv_teach_count;
        ImageView imgVideoBg;

        /**
         * Every view this adapter binds is looked up here, once per inflated row.
         */
        public ViewHolder(View view) {
            rlAudio = (RelativeLayout) view.findViewById(R.id.rl_audio);
            iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
            iv_play = (ImageView) view.findViewById(R.id.iv_play);
            civ_portrait = (CircleImageView) view.findViewById(R.id.civ_portrait);
            civ_country = (CircleImageView) view.findViewById(R.id.civ_country);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_tag = (ImageView) view.findViewById(R.id.iv_tag);
            gv_theme = (MyGridView) view.findViewById(R.id.gv_theme);
            tv_intro = (TextView) view.findViewById(R.id.tv_intro);
            tv_attention = (TextView) view.findViewById(R.id.tv_attention);
            tv_review = (TextView) view.findViewById(R.id.tv_review);
            tv_teach_count = (TextView) view.findViewById(R.id.tv_teach_count);
            imgVideoBg = (ImageView) view.findViewById(R.id.img_video_cover);
            jcVideoPlayerStandard = (JCVideoPlayerStandard) view.findViewById(R.id.videoplayer);

        }
    }

}
