/*
 * Plays one lesson's prep video above a list of prep lessons. onCreateView builds the layout once
 * and calls getCourseLesson. That method posts a material query, and the reply reaches handler as
 * message 13, which passes it to initLessonList. initLessonList switches between the empty panel
 * and the list. On its first run it plays each lesson flagged selected through updateData, and on
 * every run it refreshes the adapter. updateData sets snum, path and cover, then hasNet picks the
 * no-video panel, playback via initVideo, or the no-network panel. Tapping a row stops the player,
 * plays that lesson and repeats the query for it.
 */
package com.brinovio.icoachu.models.course;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.NewCourseLessonAdapter;
import com.brinovio.icoachu.entity.CoursePrepareLesson;
import com.brinovio.icoachu.entity.PrepareLessons;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.media.CustomMediaController;
import com.brinovio.icoachu.media.NetWorkUtil;
import com.brinovio.icoachu.media.VideoPlayView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Fragment showing one lesson's prep video plus a list of all prep lessons. It takes its lesson id
 * through the constructor, which also keeps it in the arguments, so a system-recreated instance
 * gets it back; the lint check is suppressed for that constructor.
 */
@SuppressLint("ValidFragment")
public class NewCoursePrepareVideo extends BaseFragment implements NewCoursePrepareActivity.FullScreenBack {
    /**
     * Holds the inflated root across onCreateView calls, so the layout, bindings and first request
     * are built only once per instance.
     */
    private View baseView;
    @BindView(R.id.fram_video)
    FrameLayout home_video;

    @BindView(R.id.rl_nowifi_avaiable)
    RelativeLayout noWifiAvaiable;
    private String token;

    @BindView(R.id.rl_no_video)
    RelativeLayout rl_no_video;
    @BindView(R.id.tv_lesson_count)
    TextView tv_lesson_count;

    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.ll_list)
    LinearLayout ll_list;
    @BindView(R.id.empty_bg_iv)
    ImageView empty_bg_iv;
    @BindView(R.id.empty_bg_tv)
    TextView empty_bg_tv;

    private CacheUtil cacheUtilInstance;
    private DisplayMetrics dm;
    private boolean isFull;
    /**
     * Follows the controller's show flag from the player listener; initVideo resets it to false
     * after each start.
     */
    private boolean isPlaying;
    private String mLessonId;
    private MyAsyncHttpClient httpClient;
    private VideoPlayView mPlayView;
    /**
     * Video URL of the current lesson; null or empty makes hasNet show rl_no_video instead of
     * playing.
     */
    private String path = "";
    private PrepareLessons prepareLessons;

    private Unbinder unbinder;
    /**
     * The adapter's own list, refilled in place on each reply so notifyDataSetChanged is enough
     * once the adapter exists.
     */
    private List<CoursePrepareLesson> mList = new ArrayList<CoursePrepareLesson>();
    private NewCourseLessonAdapter adapter;

    private String cover;

    /**
     * Selected lessons auto-play only on the first non-empty list reply; replies after a row tap
     * only refresh the list.
     */
    private boolean isFirst = true;
    private boolean hasVideo = false;

    /**
     * Used when the system recreates the fragment; the lesson id then comes from the arguments in
     * onCreateView.
     */
    public NewCoursePrepareVideo() {
    }

    /**
     * Keeps the id both in the field and in the arguments under "lesson_id", the key onCreateView
     * reads back.
     */
    @SuppressLint("ValidFragment")
    public NewCoursePrepareVideo(String lessonId) {
        mLessonId = lessonId;
        Bundle args = new Bundle();
        args.putString("lesson_id", lessonId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Rereads the id on every view creation, so a recreated instance gets the id it was built
        // with.
        if (getArguments() != null) mLessonId = getArguments().getString("lesson_id");
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_new_course_prepare_video, container, false);
            unbinder = ButterKnife.bind(this, baseView);
            cacheUtilInstance = CacheUtil.getInstance(getActivity());
            httpClient = MyAsyncHttpClient.getInstance(getActivity());
            token = cacheUtilInstance.getTokenKey();
            dm = getResources().getDisplayMetrics();
            // initView is given the inflater and container but has an empty body here.
            initView(inflater, container);
            getCourseLesson(mLessonId);
        }
        return baseView;
    }

    /**
     * total is the server's count, not list.size(). A total of 0 shows the empty panel and returns
     * before the count text or the adapter are touched.
     */
    private void initLessonList(List<CoursePrepareLesson> list, int total) {
        if(total == 0){
            ll_empty.setVisibility(View.VISIBLE);
            ll_list.setVisibility(View.GONE);
            empty_bg_iv.setImageResource(R.mipmap.course_prepare_empty);
            empty_bg_tv.setText(UIUtils.getString(R.string.no_ppt));
            return;
        } else {
            ll_empty.setVisibility(View.GONE);
            ll_list.setVisibility(View.VISIBLE);
            if(isFirst){
                isFirst = false;
                // When several items are selected, updateData runs for each in order and the last
                // one's snum, path and cover remain.
                for (CoursePrepareLesson course: list) {
                    if(course.isSelected()){
                        hasVideo = true;
                        updateData(course);
                    }
                }
                // With a selected item this sets rl_no_video GONE, overriding whatever hasNet set
                // for that item.
                if(!hasVideo){
                    rl_no_video.setVisibility(View.VISIBLE);
                }else{
                    rl_no_video.setVisibility(View.GONE);
                }
            }
        }
        // The total is passed as a string into the resource's placeholder; for example, total 12
        // inserts "12".
        String lessonCount = String.format(UIUtils.getString(R.string.new_course_prepare_lesson_count), String.valueOf(total));
        tv_lesson_count.setText(lessonCount);

        // A null list still shows the count but leaves the adapter and its rows unchanged.
        if (list != null) {
            mList.clear();
            mList.addAll(list);
            if (adapter == null) {
                adapter = new NewCourseLessonAdapter(getActivity(), mList,1);
                listview.setAdapter(adapter);
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view,
                                            int position, long id) {
                        // Stops and releases the current playback first; initVideo later calls
                        // start again on this same player object.
                        if(mPlayView != null){
                            mPlayView.stop();
                            mPlayView.release();
                        }
                        // Plays the tapped lesson at once, then re-queries materials for its id;
                        // that reply only refreshes the list because isFirst is already false.
                        mLessonId = String.valueOf(mList.get(position).getLsonId());
                        updateData(mList.get(position));
                        getCourseLesson(mLessonId);
                    }
                });
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses only while playing; the player is kept so onDestroy can do the full teardown.
        if (mPlayView != null && mPlayView.isPlay()) {
            mPlayView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown runs as stop, release, onDestroy, then the field is set to null so the null
        // checks in the row click and onPageChanged skip it.
        if (mPlayView != null) {
            mPlayView.stop();
            mPlayView.release();
            mPlayView.onDestroy();
            mPlayView = null;
        }
    }

    /**
     * The play-ahead button on the no-network panel hides the panel and plays anyway, using the
     * path and cover set by the last updateData.
     */
    @OnClick({R.id.btn_play_ahead})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play_ahead:
                noWifiAvaiable.setVisibility(View.GONE);
                initVideo(snum, cover);
                break;
        }
    }


    /**
     * Inserts lessonId into the material path and issues a GET whose reply goes to handler as
     * message 12.
     */
    protected void httpFetchLessonMaterials(String token, final String lessonId) {
        String url = "https://server.example:58081/coachStudApp/course/lesson/"+lessonId+"/material";
        MyAsyncHttpClient.onGetHttp(url,handler,12);
    }

    /**
     * Asks for mp4 materials of type 0 for the lesson, page 1 with up to 200 items; the reply
     * reaches handler as message 13.
     */
    public void getCourseLesson(String lessonId) {
        org.json.JSONObject jsonObject=new org.json.JSONObject();
        try {
            jsonObject.put("lsonId", lessonId);
            jsonObject.put("property", "mp4");
            jsonObject.put("materialType", 0);
            jsonObject.put("pageNumber", 1);
            jsonObject.put("pageSize", 200);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.onPostHttpJson("https://server.example:58081/coachStudApp/course/material",jsonObject,handler,13);
    }

    /**
     * Copies the lesson's display number, video URL and cover into fields, then hasNet decides
     * whether to play.
     */
    private void updateData(CoursePrepareLesson course){
        // Formats the lesson_num_two resource with the lesson index as text, for example index 3
        // inserts "3"; the result titles full-screen mode.
        snum = String.format(getString(R.string.lesson_num_two), ""+course.getLsonIndex());
        path = course.getResource();
        cover = course.getLsonCover();
        // 播放视频
        hasNet();
    }
    private String snum;

    /**
     * Null or empty path only shows rl_no_video and leaves the player alone.
     */
    private void hasNet() {
        if (path == null || TextUtils.equals("", path)) {
            rl_no_video.setVisibility(View.VISIBLE);
        } else {
            rl_no_video.setVisibility(View.GONE);
            // A status of 1 plays at once. Any other status goes to noWifiAviable, which does
            // nothing for 0 and otherwise shows the no-network panel.
            int status = NetWorkUtil.getNetWorkStatus(getActivity());
            if (status == 1) {
                initVideo(snum, cover);
            } else {
                noWifiAviable(status);
            }
        }
    }

    public void noWifiAviable(int status) {
        if (status == 0) {
        } else {
            noWifiAvaiable.setVisibility(View.VISIBLE);
        }
    }

    public void initVideo(String snum, String cover) {
        // The player and its listeners are created once per fragment and then reused for every
        // lesson. The cast requires a NewCoursePrepareActivity host, or it throws
        // ClassCastException.
        if (mPlayView == null) {
            mPlayView = new VideoPlayView(getActivity());
            mPlayView.setControllerListener(new CustomMediaController.VideoControllerListener() {
                @Override
                public void full(boolean full) {
                    showFull(full);
                }

                @Override
                public void controller(boolean show) {
                    isPlaying = show;
                }
            }, getActivity(),0);
            ((NewCoursePrepareActivity) getActivity()).setFullScreenBackListener(this);
            mPlayView.setCompletionListener(new VideoPlayView.CompletionListener() {
                @Override
                public void completion(IMediaPlayer iMediaPlayer) {

                }
            });
        }
        // Detaches the player from whatever holds it, whether home_video or the full-screen
        // container, because Android refuses to add a view that still has a parent. removeAllViews
        // also clears that parent's other children.
        ViewGroup parent = (ViewGroup) mPlayView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        home_video.addView(mPlayView);
        // Every start returns to inline mode with looping off.
        mPlayView.switchFull(false);
        if (mPlayView != null) {
            mPlayView.loop(false);
            mPlayView.start(path,cover);
            isPlaying = false;
        }
    }

    /** Moves the player into the activity's full-screen overlay (true) or back into home_video. */
    private void showFull(boolean full) {
        isFull = full;
        ((NewCoursePrepareActivity) getActivity()).showFull(mPlayView, full, snum);
        // Leaving full screen re-adds the player to home_video after the activity call; entering
        // leaves placement to the activity.
        if (!full) {
            home_video.addView(mPlayView);
        }
        mPlayView.switchFull(full);
    }

    /** The full-screen title bar's back arrow leaves full screen as the player's own switch does. */
    @Override
    public void onBack() {
        showFull(false);
    }

    @Override
    public void onFoucs(boolean flag) {

    }

    /**
     * Pauses only if playing and keeps the player, unlike onDestroy.
     */
    public void onPageChanged() {
        if (mPlayView != null && mPlayView.isPlay()) {
            mPlayView.pause();
        }
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Parses the reply's data field as a second JSON document; its total and items
                // feed initLessonList. No code field is checked first.
                case 13:

                    String TT_dates4 = ((String) msg.obj).toString();
                    JSONObject jsStr4 = JSON.parseObject(JSON.parseObject(TT_dates4).getString("data"));
                    int total = jsStr4.getIntValue("total");
                    // This local list shadows the mList field; initLessonList copies it into the
                    // field.
                    List<CoursePrepareLesson> mList = JSON.parseArray(jsStr4.getString("items"), CoursePrepareLesson.class);
                    initLessonList(mList,total);
                    break;
                default:
                    break;
            }
        }
    };
}
