/*
 * Shows one lesson's prep video with its index and title. onCreate binds the views and requests
 * the lesson's materials by the lesson_id intent extra. The reply arrives on mHandler as message
 * 12, and a code of 0 leads to updateData, which fills the labels and then picks the no-video
 * panel, playback or the no-network panel. initVideo starts a player in home_video, and the
 * player's full callback moves it between home_video and full_screen through showFull, which also
 * switches the screen orientation. A FullScreenBack listener, when set, takes over the full-screen
 * back arrow.
 */
package com.brinovio.icoachu.models.course;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.PrepareLessons;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.media.CustomMediaController;
import com.brinovio.icoachu.media.NetWorkUtil;
import com.brinovio.icoachu.media.VideoPlayView;
import com.brinovio.icoachu.utils.CacheUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class NewCoursePrepareVideoActivity extends BaseActivity {
    @BindView(R.id.top_container)
    LinearLayout topContainer;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.full_screen)
    FrameLayout full_screen;
    /**
     * Full-screen title bar, inflated on the first full-screen entry and reused afterwards; its
     * title keeps the snum from that first entry.
     */
    public View itemTop;
    /**
     * Back arrow inside itemTop, separate from the bound llBack in the page's own title bar.
     */
    private LinearLayout ll_back;
    @BindView(R.id.fram_video)
    FrameLayout home_video;

    @BindView(R.id.rl_nowifi_avaiable)
    RelativeLayout noWifiAvaiable;
    @BindView(R.id.rl_no_video)
    RelativeLayout rl_no_video;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private CacheUtil cacheUtilInstance;
    private DisplayMetrics dm;
    private boolean isFull;
    private boolean isPlaying;

    private MyAsyncHttpClient httpClient;
    @BindView(R.id.tv_lesson_count)
    TextView tv_lesson_count;
    @BindView(R.id.tv_lesson_name)
    TextView tv_lesson_name;
    private VideoPlayView mPlayView;
    private String path = "";
    /**
     * Last parsed reply; initVideo reads its cover, so it must be set before any playback.
     */
    private PrepareLessons prepareLessons;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_course_prepare_video);
        ButterKnife.bind(this);
        cacheUtilInstance = CacheUtil.getInstance(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        String lesson_id = getIntent().getStringExtra("lesson_id");
        // A missing lesson_id extra is concatenated into the URL as the text "null".
        httpFetchLessonMaterials(cacheUtilInstance.getTokenKey(),lesson_id);
        dm = getResources().getDisplayMetrics();
        initView();
    }

    protected void httpFetchLessonMaterials(String token, final String lessonId) {
        String url = "https://server.example:58081/coachStudApp/course/lesson/"+lessonId+"/material";
        MyAsyncHttpClient.onGetHttp(url,mHandler,12);
    }

    private String snum;

    private void updateData(PrepareLessons prepareLessons){
        // Formats lesson_num_two with the lesson index as text; for example, index 5 inserts "5".
        // The result labels both the page and the full-screen bar.
        snum = String.format(mContext.getString(R.string.lesson_num_two), ""+prepareLessons.getLessonIndex());
        tv_lesson_count.setText(snum);
        tv_lesson_name.setText(prepareLessons.getLessonTitle());
        path = prepareLessons.getVtb();
        // Null or empty video URL only shows rl_no_video.
        if (path == null || TextUtils.equals("", path)) {
            rl_no_video.setVisibility(View.VISIBLE);
        } else {
            rl_no_video.setVisibility(View.GONE);
            // Status 1 plays at once; any other status goes to noWifiAviable.
            int status = NetWorkUtil.getNetWorkStatus(this);
            if (status == 1) {
                initVideo();
            } else {
                noWifiAviable(status);
            }
        }
    }
    /**
     * Status 0 changes nothing; any other status shows the panel whose button plays anyway.
     */
    public void noWifiAviable(int status) {
        if (status == 0) {
        } else {
            noWifiAvaiable.setVisibility(View.VISIBLE);
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            String data = null;
            data = (String) msg.obj;
            int code = 0;
            switch (msg.what) {
                case 12:
                    // Only code 0 counts as success. Any other code shows rl_no_video and passes
                    // the code to errorMessagenum.
                    JSONObject jsStr = JSON.parseObject(data);
                    code = jsStr.getIntValue("code");
                    if (code == 0) {
                        String msg_str = jsStr.getString("data");
                        // Stores the parsed lesson in the field so initVideo can read its cover
                        // later.
                        prepareLessons = JSON.parseObject(msg_str,PrepareLessons.class);
                        updateData(prepareLessons);

                    } else {
                        rl_no_video.setVisibility(View.VISIBLE);
                        cacheUtilInstance.errorMessagenum(code,null);
                    }
                    break;


                default:
                    break;
            }
        }
    };

    /**
     * Hides the no-network panel and plays the current path regardless of network status.
     */
    public void stiPlay(View v) {
        noWifiAvaiable.setVisibility(View.GONE);
        initVideo();
    }

    /**
     * Builds a new player on every call, adds it to the frame and starts the lesson's video.
     */
    public void initVideo() {
        mPlayView = new VideoPlayView(this);
        mPlayView.setControllerListener(new CustomMediaController.VideoControllerListener() {
            @Override
            public void full(boolean full) {
                // On entry showFull moves the player into full_screen. On exit showFull detaches
                // it and the player is re-added to home_video here, then switchFull updates the
                // player's own mode.
                isFull = full;
                showFull(mPlayView, full);
                if (!full) {
                    home_video.addView(mPlayView);
                }
                mPlayView.switchFull(full);
            }

            @Override
            public void controller(boolean show) {
                isPlaying = show;
            }
        }, this,0);
        mPlayView.setCompletionListener(new VideoPlayView.CompletionListener() {
            @Override
            public void completion(IMediaPlayer iMediaPlayer) {
            }
        });
        home_video.addView(mPlayView);
        mPlayView.switchFull(false);
        if (mPlayView != null) {
            mPlayView.loop(false);
            // Relies on prepareLessons being set, which holds when playback follows a successful
            // reply.
            mPlayView.start(path, prepareLessons.getVtbCover());
            isPlaying = false;
        }
    }

    /**
     * When set, this replaces the default handling of the full-screen back arrow.
     */
    private FullScreenBack backListener;

    public void setFullScreenBackListener(FullScreenBack backListener) {
        this.backListener = backListener;
    }

    public interface FullScreenBack {
        void onBack();

        void onFoucs(boolean foucs);
    }

    private void showFull(VideoPlayView view, boolean full) {
        // Detaching from full_screen also drops itemTop, so re-adding itemTop on the next entry
        // does not hit an existing parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        if (full) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            full_screen.setVisibility(View.VISIBLE);
            full_screen.addView(view);
            if (itemTop == null) {
                itemTop = LayoutInflater.from(this).inflate(
                        R.layout.full_top_input, null);
                ll_back = (LinearLayout) itemTop.findViewById(R.id.ll_back);
                ((TextView) itemTop.findViewById(R.id.tv_title)).setText(snum);
            }
            full_screen.addView(itemTop);
            // The listener is reassigned on each entry, so the latest one is the only one in
            // effect.
            ll_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a FullScreenBack listener the player returns to the inline frame.
                    if (backListener != null) {
                        backListener.onBack();
                    } else if (mPlayView != null) {
                        isFull = false;
                        showFull(mPlayView, false);
                        home_video.addView(mPlayView);
                        mPlayView.switchFull(false);
                    }
                }
            });
        } else {
            // Restores portrait and hides full_screen; re-adding the player to home_video is left
            // to the caller.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            full_screen.setVisibility(View.GONE);
        }
    }

    @OnClick({

            R.id.ll_back})
    public void ViewsOnClickListener(View v) {
        switch (v.getId()) {

            case R.id.ll_back:

                // The page's back button leaves the activity.
                onBackPressed();
                finish();
                break;




        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops, releases and destroys the last player made by initVideo, then clears the field.
        if (mPlayView != null) {
            mPlayView.stop();
            mPlayView.release();
            mPlayView.onDestroy();
            mPlayView = null;
        }
    }

    @Override
    public void initView() {
        tvTitle.setText(getString(R.string.prepare_lessons));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
