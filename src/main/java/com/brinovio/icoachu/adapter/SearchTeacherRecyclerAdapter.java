/*
 * Binds a list of coaches into search-result cards, each showing either an audio panel with a
 * stock cover or a video player with a blurred backdrop, plus avatar, country flag, labels,
 * rating, lesson count and a follow button. All cards share one NewMediaPlayer, and curPositon
 * records which card last pressed play, so a rebind shows the pause icon only on that card while
 * audio is playing. A follow click posts to the server with code 1 (unfollow) or 2 (follow). The
 * handler then flips the flag on the matching coaches in mList and redraws the list.
 */
package com.brinovio.icoachu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 搜索教师发现adapter
 */

public class SearchTeacherRecyclerAdapter extends RecyclerView.Adapter<SearchTeacherRecyclerAdapter.ViewHolder> {

    private Context mContext;
    private List<Coach> mList;
    /**
     * Shared instance; read in the follow click to check login state.
     */
    private final CacheUtil cacheUtil;
    /**
     * Shared client; replies to follow posts come back through the handler below with the code
     * passed to onPostHttp.
     */
    private final MyAsyncHttpClient httpClient;
    /**
     * Written by each follow click and read later by the handler, so it holds the id from the most
     * recent click when the reply arrives.
     */
    private int coachId;
    /**
     * Starts at -1, meaning no card has pressed play; only the play click sets it, just before
     * initPlayer runs.
     */
    private int curPositon = -1;
    /**
     * Null until the first play and again after destroyPlayer; initPlayer creates it on demand.
     */
    private NewMediaPlayer player;
    /**
     * Stock covers chosen by position % 4, e.g. position 6 gives index 2, which is cover_03.
     */
    private int [] icons = {R.mipmap.cover_01, R.mipmap.cover_02, R.mipmap.cover_03, R.mipmap.cover_04};
    private final LayoutInflater inflater;
    /**
     * URL the player last loaded; initPlayer compares against it to choose between loading a new
     * track and resuming.
     */
    private String audioUrl = "";

    public SearchTeacherRecyclerAdapter(Context context, List<Coach> list) {
        this.mContext = context;
        this.mList = list;
        cacheUtil = CacheUtil.getInstance(context);
        httpClient = MyAsyncHttpClient.getInstance(context);
        inflater = LayoutInflater.from( UIUtils.getContext() );
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate( R.layout.item_search_teacher , null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( final ViewHolder holder, final int position) {

        // The position passed here is also captured by the click listeners below.
        final Coach coach = mList.get(position);

        final ViewHolder finalHolder = holder;
        // Cards without a video get the audio panel; cards with a video hide it and set up the
        // player, so recycled holders never show both.
        if(TextUtils.isEmpty( coach.getVideo() ))
        {
            finalHolder.rlAudio.setVisibility( View.VISIBLE);
            // For example, position 5 uses icons[1], which is cover_02.
            finalHolder.iv_cover.setImageResource(  icons[position%4] );
        }
        else
        {
            finalHolder.rlAudio.setVisibility( View.GONE );
            // 设置videoView的封面
            RequestOptions    requestOptions = new RequestOptions();
            // Blur radius 35 turns the video image into a soft backdrop behind the player.
            requestOptions = RequestOptions.bitmapTransform( new BlurTransformation(mContext,35));
            Glide.with(mContext).load(coach.getVideoImg()).apply( requestOptions).into(holder.imgVideoBg);

            requestOptions = new RequestOptions();
            // If the thumbnail fails to load, it falls back to the same stock cover this position
            // would get in audio mode.
            requestOptions = requestOptions.error(icons[position%4]);
            Glide.with(mContext).load(coach.getVideoImg()).apply( requestOptions).into( finalHolder.jcVideoPlayerStandard.thumbImageView );

            //视频地址
            finalHolder.jcVideoPlayerStandard.setUp(coach.getVideo(), 1, "");
        }

        // The cast requires the adapter to be built with an Activity context; any other Context
        // throws ClassCastException here.
        Tools.GlidePortraitLoader((Activity) mContext, coach.getAvatar(), finalHolder.civ_portrait);
        // 加入国家标识
        if(coach.getCountryImg() != null) {
            finalHolder.civ_country.setVisibility(View.VISIBLE);
            Tools.GlidePortraitLoaderSmall(mContext, coach.getCountryImg(), finalHolder.civ_country);
        }else {
            finalHolder.civ_country.setVisibility(View.GONE);
        }
        finalHolder.tv_name.setText(coach.getNick());
        Tools.setTeacherListRoleType(coach.getRoleType(), finalHolder.iv_tag);

        // A fresh label adapter is built on every bind, so the grid always reflects this coach's
        // labels.
        CoachLableAdapter adapter = new CoachLableAdapter(mContext,coach.getLabels());
        finalHolder.gv_theme.setAdapter(adapter);
        finalHolder.tv_intro.setText(coach.getTitle());
        finalHolder.tv_review.setText(String.valueOf(coach.getCommentScore()));
        // 存在 "教学2次" 与"教学2次以上" 的情况"
        String teachRes ;
        // Counts above 1 use the plural string, e.g. 3 gives teach_count_s filled with "3"; 0 and
        // 1 use teach_count.
        if(coach.getLessonCount() > 1 ) {
            teachRes = String.format( mContext.getString(R.string.teach_count_s), String.valueOf( coach.getLessonCount()));
        }else{
            teachRes = String.format( mContext.getString(R.string.teach_count), String.valueOf( coach.getLessonCount()));
        }
        finalHolder.tv_teach_count.setText( teachRes);

        //判断当前用户是否关注该老师
        if( coach.getIsFollowingUser()){
            finalHolder.tv_attention.setSelected(false);
            finalHolder.tv_attention.setText( mContext.getResources().getString( R.string.collected));
        }else{
            finalHolder.tv_attention.setSelected(true);
            finalHolder.tv_attention.setText( mContext.getResources().getString( R.string.add_collect));
        }

        // Every card other than curPositon is reset to the play icon because its holder may have
        // shown pause for another row. The player is not null here because curPositon is set only
        // right before initPlayer creates it.
        if( curPositon != position ){
            finalHolder.iv_play.setImageResource( R.mipmap.btn_search_teacher_play);
        }else{
            // 当前条目正在播放则显示暂停按钮
            if( player.isPlaying()){
                finalHolder.iv_play.setImageResource( R.mipmap.btn_search_teacher_pause);
            }else{
                finalHolder.iv_play.setImageResource( R.mipmap.btn_search_teacher_play);
            }
        }

        finalHolder.tv_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 未登录先跳转登录，否则切换关注状态
                if(!cacheUtil.isLogin()){
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    return;
                }
                String url;
                int what;
                // Stored in a field because the handler only receives the what code, not the
                // coach.
                coachId=coach.getId();
                if(coach.getIsFollowingUser()){
                    url="https://api.tutorapp.example:58081/coachStudApp/teachers/"+coachId+"/unfollow";
                    what=1;
                }else{
                    url="https://api.tutorapp.example:58081/coachStudApp/teachers/"+coachId+"/follow";
                    what=2;
                }
                // What 1 or 2 tells the handler which way to flip the follow flag.
                httpClient.onPostHttp(url,null,handler,what);
            }
        });

        finalHolder.iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // 获取当前点击条目， 点击后就在当前页面播放
                    curPositon = position;
                    // The ImageView reaches the player only when a new player is constructed; on
                    // the same-URL path an existing player keeps the view it was built with.
                    initPlayer( coach.getAudio(), finalHolder.iv_play);
            }
        });

        // 点击头像跳转到老师主页
        finalHolder.civ_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent( mContext, CoachMainActivity.class);
                intent.putExtra( "coach_id",coach.getId());
                mContext.startActivity( intent);
                // 暂停音频
                pause();
            }
        });
    }

    /**
     * A different URL tears down the old player, builds a new one and calls playUrl to load it;
     * the same URL reuses the player (building one if it is null) and calls play to resume.
     */
    public void initPlayer(  String audioUrl, ImageView imageView){
        if( !TextUtils.equals(this.audioUrl , audioUrl) ) {
            destroyPlayer();
            if (player == null) {
                player = new NewMediaPlayer(mContext,audioUrl, imageView);
            }
            player.playUrl( audioUrl);
            this.audioUrl = audioUrl;
        }else{
            if (player == null) {
                player = new NewMediaPlayer(mContext,audioUrl, imageView);
            }
            player.play();
        }
    }

    /**
     * Does nothing when no player exists or nothing is playing.
     */
    public void pause(){
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Nulls the player so the next initPlayer builds a fresh one. audioUrl is left unchanged, so
     * replaying the same URL afterwards goes through initPlayer's same-URL branch.
     */
    public void destroyPlayer() {
        if (player != null) {
            player.onDestroy();
            player = null;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
    /**
     * Receives follow replies. Every coach in mList whose id equals coachId is updated and
     * toasted, so duplicate entries each get a toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    for (Coach coach : mList) {
                        if (coach.getId() == coachId) {
                            coach.setIsFollowingUser(false);
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.collect_cancel), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 2:
                    for (Coach coach : mList) {
                        if (coach.getId() == coachId) {
                            coach.setIsFollowingUser(true);
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.collect_success), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
            // Runs for any message code, including ones other than 1 and 2, so the list always
            // redraws.
            notifyDataSetChanged();
        }
    };



    /**
     * Looks up each card's views once so binds avoid repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout rlAudio;
        private ImageView iv_cover;
        private ImageView iv_play;
        private CircleImageView civ_portrait;
        private TextView tv_review;
        private MyGridView gv_theme;
        private TextView tv_attention;
        private TextView tv_teach_count;
        private TextView tv_name;
        private ImageView iv_tag;
        private TextView tv_intro;
        private CircleImageView civ_country;
        private ImageView imgVideoBg;
        private JCVideoPlayerStandard jcVideoPlayerStandard;

        ViewHolder(View itemView) {
            super(itemView);
            rlAudio = (RelativeLayout) itemView.findViewById( R.id.rl_audio );
            iv_cover = (ImageView) itemView.findViewById( R.id.iv_cover );
            iv_play = (ImageView) itemView.findViewById( R.id.iv_play );
            civ_portrait = (CircleImageView) itemView.findViewById( R.id.civ_portrait );
            civ_country = (CircleImageView)itemView.findViewById(R.id.civ_country);
            tv_name = (TextView) itemView.findViewById( R.id.tv_name );
            iv_tag = (ImageView) itemView.findViewById( R.id.iv_tag );
            gv_theme = (MyGridView) itemView.findViewById( R.id.gv_theme );
            tv_intro = (TextView) itemView.findViewById( R.id.tv_intro);
            tv_attention = (TextView)itemView.findViewById(R.id.tv_attention);
            tv_review = (TextView)itemView.findViewById(R.id.tv_review);
            tv_teach_count = (TextView)itemView.findViewById(R.id.tv_teach_count);
            imgVideoBg = (ImageView)itemView.findViewById(R.id.img_video_cover);
            // The video player's thumbImageView receives the thumbnail in onBindViewHolder.
            jcVideoPlayerStandard = (JCVideoPlayerStandard)itemView.findViewById(R.id.videoplayer);
        }
    }
}
