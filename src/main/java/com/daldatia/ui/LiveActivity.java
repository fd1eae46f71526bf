/*
 * Runs the viewer side of a live room: a main video view for the role-0 user, a strip of up to
 * four seat views for other users beneath it, and a four-page pager (document, room notices, chat,
 * questions) tied to a TabLayout. Room callbacks from the base class drive the state: joins and
 * property changes add, update or remove seats, stream callbacks bind stream keys to views, and
 * onPubMsg and onDelMsg route broadcast signals to popups, pages and tab red points. Lottery,
 * roll-call and vote signals that arrive in full screen force portrait and are parked in
 * mHomeMessageBuffer, which onConfigurationChanged replays. releaseResources resets the seat map
 * and per-session fields on disconnect, room leave and destroy.
 */
package com.daldatia.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.daldatia.R;
import com.daldatia.adapter.LiveMessagesAdapter;
import com.daldatia.adapter.MyFragmentPagerAdapter;
import com.daldatia.base.BaseActivity_YS;
import com.daldatia.bean.ListRoomItemBean;
import com.daldatia.bean.MessageBean;
import com.daldatia.common.RoomVariable;
import com.daldatia.dialog.DialogTool;
import com.daldatia.fragment.DocPageFragment;
import com.daldatia.fragment.LivePageFragemnt;
import com.daldatia.fragment.MessagePageFragment;
import com.daldatia.fragment.QuestionPageFragment;
import com.daldatia.fragment.VideoFragment;
import com.daldatia.manage.LiveRoomManage;
import com.daldatia.manage.RoomDeviceSet;
import com.daldatia.manage.RoomInfo;
import com.daldatia.manage.RoomSession;
import com.daldatia.manage.SendingSignalling;
import com.daldatia.popupwindow.LuckDrawPopupWindow;
import com.daldatia.popupwindow.ResponderPopupWindow;
import com.daldatia.popupwindow.RosterPopupWindow;
import com.daldatia.popupwindow.TimerPopupWindow;
import com.daldatia.utils.AnimationUtil;
import com.daldatia.utils.StatusBarUtils;
import com.daldatia.view.FullScreenImageView;
import com.daldatia.view.VideoControllerView;
import com.daldatia.view.yswidget.YSLoading;
import com.daldatia.view.yswidget.YSToolsPopupWindow;
import com.daldatia.view.yswidget.YSVideoView;
import com.daldatia.view.yswidget.YSViewPager;
import com.belbezo.bean.RoomCacheMessage;
import com.belbezo.bean.ShowPageBean;
import com.belbezo.bean.TL_PadAction;
import com.belbezo.listener.GestureViewBinder;
import com.belbezo.manage.RoomControler;
import com.belbezo.manage.WhiteboardInfo;
import com.belbezo.utils.ScreenUtils;
import com.ixsara.utils.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间主页面
 */
public class LiveActivity extends BaseActivity_YS implements LiveMessagesAdapter.OnChatListImageClickListener,
        ViewPager.OnPageChangeListener, VideoControllerView.OnVideoControllerListener,
        VideoFragment.OnVideoListener, DocPageFragment.onReturnScale {

    /**
     * Gap in pixels between seat views, computed in initUI from 2dp; it is static, so it holds the
     * value of the latest initUI and must be set before layoutMicStu runs or any seat is sized.
     */
    private static int MIC_MARGIN; //麦位视图间的间距 px

    /**
     * Height part of the room's video aspect ratio, read from RoomInfo in initUI; heights here are
     * derived as width * hid_ratio / wid_ratio, so a zero wid_ratio would make that integer
     * division throw.
     */
    private int hid_ratio;
    /**
     * Width part of the same ratio; doLayoutVideoVideo uses the pair the other way round to get a
     * width from a height.
     */
    private int wid_ratio;
    private RelativeLayout mDocArea;              // 课件区域
    private FrameLayout mVideoArea;               // 音视频区域
    private YSViewPager mViewPager;               // ViewPager
    /**
     * Peer id of the latest role-0 user seen in onUserJoined; switchFullscreen does nothing while
     * it is empty, and onRemoteVideoStateChanged looks it up to decide whether to resume that
     * user's video after a screen stream ends. releaseResources resets it to an empty string.
     */
    private String mCurPeerId;
    private VideoControllerView mVideoController; // 大屏控制
    private FrameLayout mLive;                    // 音视频，课件区域的字View
    private TabLayout mTabLayout;                 // TabLayout
    private YSVideoView mVideoView;               // 老师音视频view
    private LinearLayout mLlMicStu;               // 上麦学生容器
    private DocPageFragment mDocPage;             // 课件页
    private LivePageFragemnt mClassRoomPage;
    private QuestionPageFragment mQuestionPage;   // 提问页
    private MessagePageFragment mMessagePage;     // 聊天页
    private FullScreenImageView mFullScreenImageView;
    private YSLoading mLoadingView;                                            // 房间加载动画
    //信令缓存消息
    private List<RoomCacheMessage> mHomeMessageBuffer = Collections.synchronizedList(new ArrayList<RoomCacheMessage>());
    /**
     * Tab titles in page order; each title's index is the tab index used by
     * setRemindRedpointState: 0 document, 1 room, 2 chat, 3 questions.
     */
    private List<String> tabs = new ArrayList<>();                              // tab title list
    // 上麦学生 map
    private Map<String, YSVideoView> mMicStuMap = new HashMap<>();
    /**
     * Vote overlay inside mLive, created lazily by doVoteStart and set back to null by removeVote
     * or the back key, so the next vote gets a fresh view.
     */
    private VoteView mVoteView;                                                 // 投票页
    /**
     * Id of the last RaiseHandStart signal; a Server_Sort_Result is only passed on when its id is
     * "Server_" followed by this value.
     */
    private String Hand_msg_id;                                                 // 抢答消息id
    /**
     * Student count from the latest Notice_BigRoom_Usernum signal, handed to the controller with
     * each sort result; reset to zero by releaseResources.
     */
    private int studentNums;
    /**
     * Mirrors the full-screen state set by fullScreen() and setScreenPortrait(). doLayoutVideoVideo reads it to skip the shrunken teacher
     * layout while in full screen.
     */
    private boolean isFullScreen = false;
    /**
     * Gesture binding on mVideoArea for the main video view; it is reset after the main view
     * changes stream (camera start, screen stream end) so an earlier zoom does not carry over.
     */
    private GestureViewBinder binder;                                                 // 缩放view

    /**
     * 返回布局id
     */
    @Override
    public int setLayoutResourceID() {
        return R.layout.activity_live_ys;
    }

    @Override
    public void initUI() {
        StatusBarUtils.setColor(this, getResources().getColor(R.color.wangxiao_bg)); // 设置状态栏颜色
        // tab标题数组
        tabs.add(getString(R.string.file));
        tabs.add(getString(R.string.room));
        tabs.add(getString(R.string.chat));
        tabs.add(getString(R.string.inquiry));

        // Set before layoutMicStu and before any seat is sized in addYSVideoView, both of which
        // subtract multiples of it.
        MIC_MARGIN = ScreenUtils.getInstance().dp2px(2.0F);
        mVideoArea = ((FrameLayout) findViewById(R.id.fl_video_area));
        mDocArea = (RelativeLayout) findViewById(R.id.ll_Doc_area);
        mTabLayout = ((TabLayout) findViewById(R.id.tab_layout)); // tablayout
        mViewPager = ((YSViewPager) findViewById(R.id.view_pager)); // viewpager
        mVideoController = (VideoControllerView) findViewById(R.id.controller);
        mLive = ((FrameLayout) findViewById(R.id.live));
        mLlMicStu = ((LinearLayout) findViewById(R.id.ll_mic_stu));
        mLoadingView = (YSLoading) findViewById(R.id.loading);
        mVideoView = (YSVideoView) findViewById(R.id.ys_video);
        // The main view starts in its showLiveNoAdmin state with loading hidden; onUserJoined
        // switches it when a role-0 user appears.
        mVideoView.showLiveNoAdmin();
        mVideoView.setVideoMode(true);
        mVideoView.hideLoadData();
        // Order matters: tabs must already hold the titles when setupWithViewPager hands them to
        // the adapter, and addTabToTabLayout needs the tabs that setupWithViewPager creates on the
        // TabLayout.
        setupWithViewPager();                                     // 设置tab和viewpager绑定
        addTabToTabLayout();                                      // 为每个tab添加自定义view
        bindListener();                                           // 绑定监听

        // mMessagePage is only assigned inside setupWithViewPager, so this call must come after
        // it.
        mMessagePage.setRootView(mLive); // 设置聊天区域 view ，用于监听软键盘弹起
        hid_ratio = RoomInfo.getInstance().getHid_ratio();
        wid_ratio = RoomInfo.getInstance().getWid_ratio();
        // 设置老师视频view的宽高比
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVideoArea.getLayoutParams();
        // Example: with wid 1080 and a 9:16 hid:wid ratio, 1080 * 9 / 16 = 9720 / 16 = 607 px;
        // multiplying first keeps precision, where dividing first would give 1080 / 16 = 67, then
        // 67 * 9 = 603.
        layoutParams.height = wid * hid_ratio / wid_ratio;
        mVideoArea.setLayoutParams(layoutParams);
        // 设置麦位view的宽高
        layoutMicStu();
        // 双击放大老师视频
        binder = GestureViewBinder.bind(this, mVideoArea, mVideoView);
        // bind may return null; the later reset calls check for that as well.
        if (binder != null) {
            binder.setFullGroup(true);
        }
    }

    /**
     * 绑定监听
     */
    private void bindListener() {
        // The activity listens to its own pager so onPageSelected can clear red points and restyle
        // titles; the tools popup singleton is bound to this activity here and then dismissed from
        // many signal handlers.
        mViewPager.addOnPageChangeListener(this);
        mVideoController.setOnVideoControllerListener(this);
        YSToolsPopupWindow.getInstance().init(LiveActivity.this);
    }

    /**
     * 界面切回显示loading框
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Coming back to the screen while RoomSession reports the user is not in the room shows
        // the loading view; onRoomJoin hides it.
        if (!RoomSession.isInRoom) {
            mLoadingView.show();
        }
    }

    /**
     * 断线需要回收资源
     */
    @Override
    public void onConnectionLost() {
        super.onConnectionLost();
        // Streams and seats are released on connection loss; the teacher view stays for the rejoin.
        releaseResources();
        // The loading view stays up until onRoomJoin runs again.
        mLoadingView.show();
    }

    /**
     * 添加麦位
     *
     * @param roomUser
     */
    private void addYSVideoView(@NonNull final RoomUser roomUser) {
        final String peerId = roomUser.peerId;
        // Seat guard: no more than four seats, one per peer id, and none for role 0, whose video
        // goes to the main view; a repeated call for the same user is a no-op, which lets callers
        // invoke it before every lookup.
        if (mMicStuMap.size() >= 4 || mMicStuMap.containsKey(peerId) || roomUser.role == 0)
            return;
        // The relayout is posted, so it runs after this method has put the new seat into the map
        // and reads the new count.
        doLayoutVideoVideo();
        // 创建麦位 view
        final YSVideoView videoView = new YSVideoView(LiveActivity.this);
        // Seat surfaces are placed above other surfaces, while doLayoutVideoVideo moves the main
        // view's surface back below, so seats stay drawn over the main video.
        videoView.setZOrderOnTop(true);
        videoView.setZOrderMediaOverlay(true);
        videoView.hideGift();
        if (mVideoView != null) {
            mVideoView.hideLoadData();
        }
        // 设置 name，peerId
        videoView.setName(roomUser.nickName);
        videoView.setPenVisibility(View.GONE);
        videoView.setPeerId(peerId);
        //加入麦位容器中
        mLlMicStu.addView(videoView, 0);
        //加入麦位集合
        mMicStuMap.put(peerId, videoView);
        // 设置点击事件
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the local user's own seat reacts to taps, opening the tools popup anchored
                // to that seat.
                if (roomUser.peerId.equals(YSRoomInterface.getInstance().getMySelf().peerId)) {
                    // 弹出下麦popupwindow
                    YSToolsPopupWindow.getInstance().showStuTransformView(videoView, false);
                }
            }
        });
        // 设置宽高
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoView.mVideoView.getLayoutParams();
        // The seat fills the strip height, which layoutMicStu derived from the same ratio.
        layoutParams.height = mLlMicStu.getHeight();
        // Four seats share the strip with three gaps: a 1072 px strip with 4 px gaps gives (1072 -
        // 12) / 4 = 265 px per seat.
        layoutParams.width = (mLlMicStu.getWidth() - MIC_MARGIN * 3) / 4;
        // Seats are inserted at index 0, so each new seat lands left of the earlier ones; every
        // seat after the first gets a right margin towards its right neighbour, while the first,
        // rightmost seat has none.
        if (mMicStuMap.size() > 1) {
            layoutParams.rightMargin = MIC_MARGIN;
        }
        videoView.mVideoView.setLayoutParams(layoutParams);
    }

    /**
     * 移除麦位
     *
     * @param roomUser
     */
    private void removeYSVideoView(@NonNull RoomUser roomUser) {
        String peerId = roomUser.peerId;
        // Unknown peers and role 0 are ignored, so callers may pass any user.
        if (!mMicStuMap.containsKey(peerId) || roomUser.role == 0) return;
        //移除麦位视图
        YSVideoView view = mMicStuMap.get(peerId);
        if (view == null) return;
        // View and map entry are removed together so mMicStuMap keeps matching the children of
        // mLlMicStu; switchFullscreen casts every child of the strip to YSVideoView.
        mLlMicStu.removeView(view);
        //移除麦位集合
        mMicStuMap.remove(peerId);
        // Relayout after removal, so dropping from three seats to two gives the main view its full
        // size back.
        doLayoutVideoVideo();
    }

    /**
     * 根据id获取麦位
     *
     * @param key
     * @return
     */
    private YSVideoView getMicStu(String key) {
        // Returns null for a peer with no seat; every caller checks for null before touching the
        // view.
        if (!mMicStuMap.containsKey(key)) return null;
        return mMicStuMap.get(key);
    }

    /**
     * >2个麦位，更新老师音视频view和麦位布局
     */
    private void doLayoutVideoVideo() {
        // Skips the relayout until initUI has found the views.
        if (mVideoArea == null || mLlMicStu == null || mVideoView == null) return;
        YSToolsPopupWindow.getInstance().dismiss();
        // Posted to mVideoArea so the heights below come from a finished layout pass and the seat
        // count is read when the runnable runs, not when it was queued.
        mVideoArea.post(new Runnable() {
            @Override
            public void run() {
                int size = mMicStuMap.size();
                int videoHeight = -1, videoWidth = -1;
                // With three or four seats the main view shrinks to the space above the strip and
                // keeps the ratio: area 607, strip 150 and bottom margin 4 give 607 - 150 - 8 =
                // 449 px high and 449 * 16 / 9 = 798 px wide for 16:9. In full screen or with up
                // to two seats both values stay -1, which equals MATCH_PARENT.
                if (size > 2 && !isFullScreen) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLlMicStu.getLayoutParams();
                    videoHeight = mVideoArea.getHeight() - layoutParams.height - layoutParams.bottomMargin * 2;
                    videoWidth = (videoHeight * wid_ratio) / hid_ratio;
                    mLlMicStu.setGravity(Gravity.CENTER);
                } else {
                    mLlMicStu.setGravity(Gravity.END);
                }
                // The main surface is put back below other surfaces on every relayout, so seats
                // created with setZOrderOnTop(true) stay visible over it.
                mVideoView.setZOrderOnTop(false);
                mVideoView.setZOrderMediaOverlay(false);
                FrameLayout.LayoutParams videoViewLayoutParams = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
                videoViewLayoutParams.height = videoHeight;
                videoViewLayoutParams.width = videoWidth;
                mVideoView.setLayoutParams(videoViewLayoutParams);
            }
        });
    }

    /**
     * 设置麦位宽高
     */
    private void layoutMicStu() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLlMicStu.getLayoutParams();
        // The strip spans the width less one gap on each side, and its height is one seat width
        // scaled by the ratio: with wid 1080, 4 px gaps and 9:16, width 1072 and height (1080 -
        // 12) / 4 = 267, then 267 * 9 / 16 = 150 px.
        layoutParams.width = wid - MIC_MARGIN * 2;
        layoutParams.height = (wid - MIC_MARGIN * 3) / 4 * hid_ratio / wid_ratio;
        mLlMicStu.setLayoutParams(layoutParams);
    }

    /**
     * 设置选中的tab显示为蓝色，未选中为白色
     *
     * @param currentIndex 当前选中的tab index
     */
    private void selectTab(int currentIndex) {
        // Marks only the title at currentIndex as selected and clears the others; tabs without a
        // custom view are skipped.
        for (int i = 0; i < tabs.size(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab == null) continue;
            View view = tab.getCustomView();
            if (view != null) {
                TextView title = (TextView) view.findViewById(R.id.ys_tab_title);
                title.setSelected(i == currentIndex);
            }
        }
    }

    /**
     * 设置tab的自定义view
     */
    private void addTabToTabLayout() {
        // Needs the tabs that setupWithViewPager created from the adapter; each gets a fresh
        // custom view holding its title and the red point later toggled by setRemindRedpointState.
        for (int i = 0; i < tabs.size(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab == null) continue;
            View view = View.inflate(this, R.layout.ys_home_tab_customview, null);
            TextView title = (TextView) view.findViewById(R.id.ys_tab_title);
            title.setText(tabs.get(i));
            tab.setCustomView(view);
        }
    }

    /**
     * 设置tab红点的显示、隐藏
     *
     * @param index      哪个tab index（课件、直播间、聊天、提问）
     * @param visibility 显示、隐藏
     */
    private void setRemindRedpointState(int index, int visibility) {
        // Out-of-range indices and a missing tab or custom view are ignored.
        if (mTabLayout == null || index < 0 || index >= tabs.size()) return;
        // 获取tab
        TabLayout.Tab tab = mTabLayout.getTabAt(index);
        if (tab == null) return;
        // 获取自定义 view
        View view = tab.getCustomView();
        if (view == null) return;
        // 获取tab红点
        View remindView = view.findViewById(R.id.ys_tab_redpoint);
        // 如果当前页面显示的页面和改变的tab红点页面不一致，就显示红点
        if ((visibility == View.VISIBLE && mViewPager.getCurrentItem() != index) ||
                (visibility == View.GONE && mViewPager.getCurrentItem() == index)) {
        // A point is shown only on a tab other than the current page and hidden only on the
        // current page; onPageSelected passes GONE for the selected position, which clears its
        // point once the pager reports it as current, while a GONE request for any other tab is
        // dropped.
        remindView.setVisibility(visibility);
        }
    }

    /**
     * 设置viewpager的fragment，与tablayout绑定、viewpage的Adapter加入fragment和title
     */
    private void setupWithViewPager() {
        // Fragments are added in the same order as tabs, so page and tab indices match; the four
        // page fields are assigned here and nowhere else.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(mDocPage = new DocPageFragment());
        fragments.add(mClassRoomPage = new LivePageFragemnt());
        fragments.add(mMessagePage = new MessagePageFragment());
        fragments.add(mQuestionPage = new QuestionPageFragment());
        // The activity is passed for both listener slots; its setScale, from
        // DocPageFragment.onReturnScale, locks pager swiping while a page is zoomed.
        mDocPage.setListener(this,this);
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        adapter.addTitlesAndFragments(tabs, fragments);
        mViewPager.setAdapter(adapter);
        // A limit of 4 covers all four pages, so no page is destroyed when the user swipes away
        // from it.
        mViewPager.setOffscreenPageLimit(4);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * 有人进入房间回调,list-roles中返回
     * isHistory：房间人员列表返回的人员
     */
    @Override
    public void onUserJoined(@NonNull RoomUser roomUser, boolean isHistory) {
        // 房间新人员进入，提示信息显示
        if (roomUser.role != 4 && !isHistory) {
            // Any live join, not one from the history list, by a user whose role is not 4 lights
            // the chat tab's red point.
            setRemindRedpointState(2, View.VISIBLE);
        }
        // A role-0 user becomes mCurPeerId and the main view's peer; its stream is bound later in
        // onRemoteVideoStateChanged.
        if (roomUser.role == 0) {
            // 老师进入房间
            mCurPeerId = roomUser.peerId;
            mVideoView.showLiveTeacherJoinRoomState();
            mVideoView.setPeerId(roomUser.peerId);
        }
        if (mMessagePage != null) {
            mMessagePage.notifyDataSetChanged();
        }
    }

    /**
     * 有人离开房间回调,list-roles中返回
     */
    @Override
    public void onUserLeft(@NonNull RoomUser roomUser) {
        // Leaves by users whose role is not 4 light the chat tab's red point, as joins do.
        if (roomUser.role != 4) {
            setRemindRedpointState(2, View.VISIBLE);
        }
        if (roomUser.role == 0) {
            // The main view returns to its showLiveNoAdmin state; mCurPeerId keeps the old value.
            mVideoView.showLiveNoAdmin();
            mVideoView.hideTeacherJoinRoomState();
        } else {
            // Other users only lose a seat if they held one.
            if (mMicStuMap.containsKey(roomUser.peerId)) {
                removeYSVideoView(roomUser);
            }
        }
        if (mMessagePage != null) {
            mMessagePage.notifyDataSetChanged();
        }
    }

    /**
     * 有人属性发生变变化回调,上下线，音视频质量等修改触发的
     * 会返回发布音视频信息，进入和退出房间信息
     */
    @Override
    public void onUserPropertyChanged(@NonNull RoomUser sourceRoomUser, Map<String, Object> mapProperty, String dataCmd) {
        super.onUserPropertyChanged(sourceRoomUser, mapProperty, dataCmd);
        // super runs first, even for an empty or null map; only the handling below is skipped.
        if (mapProperty == null || mapProperty.size() <= 0 || sourceRoomUser == null) return;
        // Each changed key is handled in turn; a seat added or removed by publishstate only
        // affects the mic and camera handlers if they run after it in the map's iteration order.
        for (Map.Entry<String, Object> entry : mapProperty.entrySet()) {
            String key = entry.getKey();
            if ("publishstate".equals(key)) {
                // 用户上下线
                changerPublihState(sourceRoomUser);
            } else if ("medialinebad".equals(key)) {
                // 媒体线路变差
                changeUserNetWork(sourceRoomUser, entry.getValue());
            } else if ("disablechat".equals(key)) {
                // 禁言
                if (sourceRoomUser.peerId.equals(YSRoomInterface.getInstance().getMySelf().peerId)) {
                    // Only a change to the local user's own flag affects chat input, and the value
                    // must be a Boolean; this per-user path passes mode 2, while
                    // LiveAllNoChatSpeaking uses mode 1.
                    mMessagePage.setChatState((boolean) entry.getValue(), 2);
                }
            } else if ("mic".equals(key)) {
                // 麦克风回调
                changerVideoMic(sourceRoomUser);
            } else if ("cameras".equals(key)) {
                // 摄像头
                changeUserVideo(sourceRoomUser);
            }
        }
    }

    /**
     * 音频打开关闭状态改变回调
     */
    private void changerVideoMic(RoomUser sourceRoomUser) {
        // Only role 2 users with a seat are handled; a non-zero afail overrides the mute flag, and
        // mute 0 shows the mic as open.
        if (sourceRoomUser.role == 2) {
            YSVideoView videoView = getMicStu(sourceRoomUser.peerId);
            if (videoView == null) return;
            if (sourceRoomUser.mic.afail != 0) {
                videoView.setAFailStatus(sourceRoomUser.mic.afail);
            } else {
                videoView.openMic(sourceRoomUser.mic.mute == 0);
            }
        }
    }

    /**
     * 视频状态改变
     */
    private void changeUserVideo(RoomUser sourceRoomUser) {
        // Users without cameras are ignored.
        if (sourceRoomUser.cameraIds == null || sourceRoomUser.cameraIds.size() <= 0)
            return;
        // Only the first camera id counts; vfail and mute both come from its camera info.
        int vfail = sourceRoomUser.getCameraInfo(sourceRoomUser.cameraIds.get(0)).vfail;
        int mute = sourceRoomUser.getCameraInfo(sourceRoomUser.cameraIds.get(0)).mute;
        if (sourceRoomUser.role == RoomUser.ROLE_TYPE_TEACHER) {
            // vfail takes priority (-1 is no failure), and then mute decides between showing the
            // video and the no-video placeholder.
            if (vfail != 0 && vfail != -1) {
                mVideoView.showLiveNoVideo();
            } else {
                if (mute == 0) {
                    mVideoView.hideLoadData();
                    mVideoView.hidePlaceHolder();
                } else {
                    mVideoView.showLiveNoVideo();
                }
            }
        } else if (sourceRoomUser.role == RoomUser.ROLE_TYPE_STUDENT) {
            // A seat gets the failure code itself through setVFailStatus, where the main view only
            // shows showLiveNoVideo; a user without a seat is skipped. Example: vfail -1 with mute
            // 0 reveals the video, vfail 2 shows the failure whatever mute says.
            YSVideoView videoView = getMicStu(sourceRoomUser.peerId);
            if (videoView == null) return;
            if (vfail != 0 && vfail != -1) {
                videoView.setVFailStatus(vfail);
            } else {
                if (mute == 0) {
                    videoView.hideLoadData();
                    videoView.hidePlaceHolder();
                } else {
                    videoView.showLiveNoVideo();
                }
            }
        }
    }

    /**
     * 用户网络改变回调
     */
    private void changeUserNetWork(RoomUser sourceRoomUser, Object data) {
        // With no seats there is nothing to flag; the main view never gets a bad-line marker here.
        if (mMicStuMap == null || mMicStuMap.size() <= 0) return;
        // Tools.isTrue turns the raw property value into the flag that shows or hides the seat's
        // bad-network marker.
        boolean medialinebad = Tools.isTrue(data);
        if (mMicStuMap.containsKey(sourceRoomUser.peerId)) {
            RoomUser mySelf = YSRoomInterface.getInstance().getMySelf();
            YSVideoView ysVideoView = mMicStuMap.get(sourceRoomUser.peerId);
            // The local user must also be known, although only the seat is changed.
            if (ysVideoView == null || mySelf == null) return;
            ysVideoView.setNetBadVisibility(medialinebad ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 有人说话回调,主要是为了让麦位声音界面显示用户说话
     */
    @Override
    public void onAudioVolume(String peerId, int volume) {
        super.onAudioVolume(peerId, volume);
        RoomUser user = YSRoomInterface.getInstance().getUser(peerId);
        // Unknown users, empty ids and role 0 are skipped, so only seats show a level.
        if (user == null || TextUtils.isEmpty(peerId) || user.role == 0)
            return;
        YSVideoView videoView = getMicStu(peerId);
        if (videoView == null) return;
        // Volume maps to three levels: 8000 gives 1, 15000 gives 2, 25000 gives 3; above 30000 no
        // branch matches and the seat keeps its last level.
        if (volume <= 10000)
            videoView.setMicVolume(1);
        else if (volume <= 20000) {
            videoView.setMicVolume(2);
        } else if (volume <= 30000) {
            videoView.setMicVolume(3);
        }
    }

    /**
     * 旁路推流的状态回调
     */
    @Override
    public void onInjectStreamStatus(String peerId, int endType, final String publishpath, final String localpath,
                                     final int state_change, String ext) {
        // Any stream status change leaves full screen first, before the document page or the
        // controller's audio view is updated.
        if (mVideoController.isFullScreen()) {
            setScreenPortrait();
        }
        // ext is parsed into a map that is only passed on to playVideo.
        HashMap<String, Object> map = Tools.stringToHashMap(ext);
        if (state_change == 0) {//开始
            // RoomSession.isPublishMp4 picks the target for start, pause and resume: the document
            // page for video, the controller's audio view otherwise.
            if (RoomSession.isPublishMp4) {//视频播放
                mDocPage.playVideo(localpath, map);
            } else {//音频播放，显示音频播放视图，设置大小屏
                mVideoController.showMp3(true);
            }
        } else if (state_change == 4) {//结束推流
            // End of stream stops both targets, whichever was playing.
            mDocPage.stopVideo();
            mVideoController.showMp3(false);
        } else if (state_change == 9) {//暂停推流
            if (RoomSession.isPublishMp4) {//视频播放
                mDocPage.pauseMedia(true);
            } else {//音频播放
                mVideoController.pauseMp3(true);
            }
        } else if (state_change == 10) {//继续推流
            if (RoomSession.isPublishMp4) {//视频播放
                mDocPage.pauseMedia(false);
            } else {//音频播放
                mVideoController.pauseMp3(false);
            }
        }
    }

    /**
     * 远端流 视频 status 回调
     */
    @Override
    public void onRemoteVideoStateChanged(String peerId, int publish_type, String publish_id
            , final String key, final int status, int reason) {
        // Publish type 6 goes through playScreen and unPlayScreen, swapping the main view between
        // that stream and the role-0 user's video; type 3 streams are bound to the main view or a
        // seat by role.
        if (publish_type == 6) {
            if (status == 0) {
                //远端流停止发送视频流
                unPlayScreen(key);
                // After the type 6 stream stops, the main view resumes the role-0 user's video if
                // that user still has publishstate 1, else shows the no-video placeholder; nothing
                // more happens when mCurPeerId resolves to no user.
                RoomUser manager = YSRoomInterface.getInstance().getUser(mCurPeerId);
                if (manager == null) return;
                if (1 == manager.publishstate) {
                    mVideoView.setSurfaceViewVisibility(View.VISIBLE);
                    mVideoView.playVideo(false);
                } else {
                    mVideoView.showLiveNoVideo();
                }
            } else if (status == 1) {
                //远端流开始发送视频流
                mVideoView.unPlayVideo(false);
                // The main view's own stream is dropped before the type 6 stream takes it over.
                playScreen(key);
            }
        } else if (publish_type == 3) {
            RoomUser roomUser = YSRoomInterface.getInstance().getUser(peerId);
            if (roomUser == null) return;
            if (status == 1) {
                // While RoomSession.isShareScreen is set the role-0 stream is not bound; the key
                // recorded here lets onFirstRemoteVideoFrame match the first frame to this view.
                if (roomUser.role == RoomUser.ROLE_TYPE_TEACHER && !RoomSession.isShareScreen) {
                    mVideoView.setSurfaceViewVisibility(View.VISIBLE);
                    mVideoView.setStreamId(key);
                    mVideoView.playVideo(false);
                    mVideoController.setIntercept(true);
                    if (binder != null) {
                        binder.reset();//恢复view的手势
                    }
                } else if (roomUser.role == RoomUser.ROLE_TYPE_STUDENT){
                    // A student stream creates the seat if there is room; when four seats are
                    // taken getMicStu returns null and the stream is not shown.
                    addYSVideoView(roomUser);
                    YSVideoView videoView = getMicStu(roomUser.peerId);
                    if (videoView == null) return;
                    // Peer id and stream key are stored on the seat so releaseResources and
                    // onFirstRemoteVideoFrame can find it by them.
                    videoView.setPeerId(peerId);
                    videoView.setStreamId(key);
                    videoView.playVideo(false);
                }
            } else if (status == 0) {
                // A stopped student stream leaves its seat as it is; only the main view stops
                // playback here.
                if (roomUser.role == RoomUser.ROLE_TYPE_TEACHER) {
                    mVideoView.unPlayVideo(false);
                }
            }
        }
    }

    /**
     * 远端第一帧回调
     */
    @Override
    public void onFirstRemoteVideoFrame(String peerId, int type, String publish_id, final String key, int width, int height) {
        // A first frame of type 3 clears loading and placeholder on every view bound to that
        // stream key, main view or seat.
        if (type == 3) {
            if (key.equals(mVideoView.getStreamId())) {
                mVideoView.hideLoadData();
                mVideoView.hidePlaceHolder();
            }
            for (YSVideoView videoItem : mMicStuMap.values()) {
                if (key.equals(videoItem.getStreamId())) {
                    videoItem.hideLoadData();
                    videoItem.hidePlaceHolder();
                }
            }
        } else if (type == 4) {
            // hide loadding mp4
            if(mDocPage != null) {
                // Type 4 first frames end the document page's video loading indicator.
                mDocPage.hideMp4Loading();
            }
        }
    }

    /**
     * 本地第一帧回调
     */
    @Override
    public void onFirstLocalVideoFrame(String sourceID, int type, int timeMS) {
        // The local preview is found by the seat whose peer id is the local user's; the type
        // argument is not checked.
        RoomUser manager = YSRoomInterface.getInstance().getMySelf();
        if (manager == null) return;
        for (YSVideoView videoItem : mMicStuMap.values()) {
            if (manager.peerId.equals(videoItem.getPeerId())) {
                videoItem.hideLoadData();
                videoItem.hidePlaceHolder();
            }
        }
    }

    /**
     * 接收远端屏幕流
     */
    private void playScreen(String key) {
        // playScreen and unPlayScreen are the only callers of the remote-video pair on the main
        // view; the other paths use playVideo and unPlayVideo on the stream set with setStreamId.
        mVideoView.setSurfaceViewVisibility(View.VISIBLE);
        mVideoView.playRemoteVideo(key, 2);
        mVideoView.hidePlaceHolder();
        //设置大屏
        mVideoController.setIntercept(false);
    }

    /**
     * 取消接收远端屏幕流
     */
    private void unPlayScreen(String key) {
        // The main surface is hidden once the screen stream is released; onRemoteVideoStateChanged
        // shows it again if the role-0 user still publishes.
        mVideoView.unPlayRemoteVideo(key);
        mVideoView.setSurfaceViewVisibility(View.GONE);
        //设置小屏
        mVideoController.setIntercept(true);
        if (binder != null) {
            binder.reset();//恢复view的手势
        }
    }

    /**
     * 竖屏由于横屏切换
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 判断横竖屏
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT &&
                mHomeMessageBuffer != null && mHomeMessageBuffer.size() > 0) {
            //加锁-防止主线程读取的时候正好被引擎线程插入信令
            synchronized (RoomSession.class) {
                // Signals parked by addHomeMessageToBuffer while in full screen are replayed once
                // the device is back in portrait, under the same lock the writer takes; the
                // controller is out of full screen by then, so onPubMsg handles them directly.
                for (RoomCacheMessage message : mHomeMessageBuffer) {
                    Object[] objects = message.getObjects();
                    // The array holds the onPubMsg arguments in order (id, name, ts, data, inList,
                    // fromID, extension); the extension is converted with toString because the
                    // vote handlers park a JSONObject there while the others park the original
                    // string.
                    onPubMsg((String) objects[0], (String) objects[1], (Long) objects[2], (String) objects[3],
                            (boolean) objects[4], (String) objects[5], objects[6] == null ? null : objects[6].toString());
                }
                // Cleared inside the lock, so no other thread can park a signal between the replay
                // and the clear.
                mHomeMessageBuffer.clear();
            }
        }
        // Every orientation change, not only one to portrait, reruns the seat layout against the
        // new view sizes.
        doLayoutVideoVideo();
    }

    /**
     * 设置音视频状态
     */
    private void changeVideoItemState(@NonNull RoomUser roomUser, YSVideoView videoView) {
        // Applies a user's stored properties to a seat after a publishstate change; a null seat
        // does nothing.
        if (videoView == null) return;
        // Below Android M, seats of other users whose role is not 0 show the low-version state;
        // the local user's own seat is exempt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !roomUser.peerId.equals(YSRoomInterface.getInstance().getMySelf().peerId)
                && roomUser.role != 0) {
            videoView.showLowVersionState();
        }
        //网络状态
        if (roomUser.properties != null && roomUser.properties.containsKey("medialinebad")) {
            // medialinebad is read from the stored properties the same way changeUserNetWork reads
            // it from a change.
            boolean medialinebad = Tools.isTrue(roomUser.properties.get("medialinebad"));
            if (videoView == null) return;
            videoView.setNetBadVisibility(medialinebad ? View.VISIBLE : View.GONE);
        }
        //音频
        if (roomUser.mic != null) {
            // A mic failure hides loading and shows the failure, otherwise the seat updates its
            // mic from the whole user; a user with no mic info shows as muted.
            int afail = roomUser.mic.afail;
            //麦克风失败
            if (afail != 0) {
                videoView.hideLoadData();
                videoView.setAFailStatus(afail);
            } else {
                videoView.onChangeMic(roomUser);
            }
        } else {
            videoView.openMic(false);
        }
        //视频失败
        if (roomUser.cameraIds != null && roomUser.cameraIds.size() > 0) {
            // Only a failure on the first camera is applied; a zero vfail leaves the video state
            // as changerPublihState set it.
            int vfail = roomUser.getCameraInfo(roomUser.cameraIds.get(0)).vfail;
            if (vfail != 0) {
                videoView.hideLoadData();
                videoView.setVFailStatus(vfail);
            }
        }
    }

    /**
     * 视图全屏之后调用 videoview listener -> loadui -> mCurPeerId
     */
    @Override
    public void switchFullscreen(boolean isFullscreen) {
        // Called with the main view's full-screen state; does nothing until a role-0 user has
        // joined.
        if (TextUtils.isEmpty(mCurPeerId)) return;
        // Pager swiping is locked in full screen and unlocked on exit.
        mViewPager.setScroll(!isFullscreen);
        RoomUser roomUser = YSRoomInterface.getInstance().getUser(mCurPeerId);
        // The main surface and view are only hidden or shown while the role-0 user publishes;
        // otherwise the view is left as it is.
        if (roomUser != null && roomUser.publishstate == 1) {
            mVideoView.setSurfaceViewVisibility(isFullscreen ? View.GONE : View.VISIBLE);
            mVideoView.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        }
        // Every child of the strip is cast to YSVideoView, so the strip must only ever hold seat
        // views.
        for (int i = 0; i < mLlMicStu.getChildCount(); i++) {
            YSVideoView view = (YSVideoView) mLlMicStu.getChildAt(i);
            view.setSurfaceViewVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        }
        mLlMicStu.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        mVideoArea.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        mTabLayout.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        if (isFullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVideoArea.getLayoutParams();
        // Height 0 collapses the video area in full screen; on exit it returns to the ratio height
        // computed as in initUI.
        layoutParams.height = isFullscreen ? 0 : wid * hid_ratio / wid_ratio;
        mVideoArea.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams)mDocArea.getLayoutParams();
        layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mDocArea.setLayoutParams(layoutParams1);

        setRequestedOrientation(isFullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 设置横屏 1、容器设置横屏
     * 2、svg容器设置横屏
     * 3、音视频设置横屏
     * 4、播放视频设置横屏
     */
    private void setScreenLandscape() {
        // Landscape keeps only the video area: the document area is hidden and the video area
        // takes MATCH_PARENT height under the window's full-screen flag. isFullScreen is not set
        // here; fullScreen sets it before calling.
        mVideoController.setFullScreen(true);
        mDocArea.setVisibility(View.GONE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVideoArea.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mVideoArea.setLayoutParams(layoutParams);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The animation helper repositions the two areas; setScreenPortrait calls movePosition on
        // the same pair.
        AnimationUtil.getInstance(LiveActivity.this).recoveryPosition(mVideoArea, mDocArea);
    }

    /**
     * 退出全屏幕接口回调
     *
     * @param flag   true 可以退出，false 不可以退出
     * @param reason 如果为false，为不可退出的理由
     */
    @Override
    public void exitFullScreen(boolean flag, String reason) {
    }

    /**
     * 设置竖屏
     */
    private void setScreenPortrait() {
        // Undoes setScreenLandscape and clears isFullScreen so doLayoutVideoVideo may shrink the
        // main view again; every full-screen parking path calls this before parking its signal.
        isFullScreen = false;
        mVideoController.setFullScreen(false);
        mDocArea.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVideoArea.getLayoutParams();
        // Same ratio height as initUI: 1080 * 9 / 16 = 607 px for the example values.
        layoutParams.height = wid * hid_ratio / wid_ratio;
        mVideoArea.setLayoutParams(layoutParams);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AnimationUtil.getInstance(LiveActivity.this).movePosition(mVideoArea, mDocArea);
    }

    /**
     * 系统返回键回调
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it closes, in order, a shown vote, an open chat view, full
        // screen, and otherwise opens the sign-out dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mVoteView != null && mVoteView.isShow()) {
                mLive.removeView(mVoteView);
                mVoteView = null;
                return true;
            } else {
                if (mMessagePage.isChatShow()) {
                    mMessagePage.removeChatView();
                    return true;
                }
            }
            if (mVideoController.isFullScreen()) {
                setScreenPortrait();
                return true;
            }
            // The activity is not finished here; the dialog decides what happens next.
            DialogTool.signOutDialog(LiveActivity.this, 1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 离开房间回调
     */
    @Override
    public void onRoomLeave() {
        releaseResources();
        YSRoomInterface.getInstance().destroy();
        YSRoomInterface.getInstance().registerRoomObserver(null);
        RoomDeviceSet.closeSpeaker(LiveActivity.this);
        finish();
    }

    /**
     * 收到聊天消息回调
     */
    @Override
    public void onMessageReceived(RoomUser fromRoomUser, String msg, String time) {
        // A null text drops the message; the argument named time is parsed as a JSON object
        // carrying time, msgtype, nickname, role, sender id and the private recipient.
        if (msg == null) return;
        JSONObject jsonObject = Tools.objectToJsonObject(time);
        String format_time = jsonObject.optString("time");
        String msgType = jsonObject.optString("msgtype");
        String fromNickName = jsonObject.optString("nickname");
        int role = jsonObject.optInt("role");
        JSONObject sender = jsonObject.optJSONObject("sender");
        String fromId = "";
        if (sender != null) {
            fromId = sender.optString("id");
        }
        String toUserName = jsonObject.optString("toUserNickname");
        String toUserID = jsonObject.optString("toUserID");
        String relUrl = null;
        // 接收消息类型
        // all：全体消息
        // private：私聊消息
        // onlyimg: 图片
        RoomUser roomUser = YSRoomInterface.getInstance().getMySelf();
        if (roomUser == null) return;
        // For onlyimg the text is a path with one dot, and the display URL inserts -1 before the
        // extension: b/c.jpg becomes protocol + host + b/c-1.jpg. Paths with more or fewer dots
        // add no message.
        if (msgType.equals("onlyimg")) {
            // 聊天图片地址拼接
            String[] parts = msg.split("\\.");
            if (parts.length == 2) {
                String secondPart = parts[0] + "-1";
                String thirdPart = "." + parts[1];
                relUrl = RoomVariable.protocol + WhiteboardInfo.getInstance().getHost()
                        + secondPart + thirdPart;
                // 添加到聊天缓存列表
                MessageBean.MessageItemForImages imagesBean = new MessageBean.
                        MessageItemForImages(fromId, fromNickName, format_time, msgType, false, relUrl);
                // Images only go to the shared list, never to myselfMessages or adminMessages.
                RoomSession.messages.add(imagesBean);
            }
        } else {
            boolean isPrivate;
            // 如果私聊id为空，为全体消息
            if (TextUtils.isEmpty(toUserID)) {
                // 弹幕显示文本信息
                mVideoController.setmCurrentMessage(msg);
                // Only public text becomes the controller's current danmu text, and the recipient
                // name is dropped for public messages.
                isPrivate = false;
                toUserName = null;
            } else {
                isPrivate = true;
            }
            // 自己发送信息
            if (roomUser.peerId.equals(fromId)) {
                // Messages sent by the local user go to both the own list and the shared list,
                // labelled with the local nickname.
                MessageBean.MessageItemForSelf itemForSelf =
                        new MessageBean.MessageItemForSelf(roomUser.peerId, roomUser.nickName, format_time, msgType,
                                msg, isPrivate, toUserName);
                // 添加到缓存列表和自己消息列表
                RoomSession.myselfMessages.add(itemForSelf);
                RoomSession.messages.add(itemForSelf);
            } else {
                MessageBean.MessageItemForOthers other = new MessageBean.
                        MessageItemForOthers(fromId, fromNickName, format_time, msgType, msg, isPrivate);
                // Messages from a role-0 sender are also kept in adminMessages.
                if(role == 0){
                    RoomSession.adminMessages.add(other);
                }
                RoomSession.messages.add(other);
            }
        }
        // Lists are updated even when the chat page is missing; only the UI refresh is skipped.
        if (mMessagePage == null) {
            return;
        }
        mMessagePage.notifyDataSetChanged();
        // Image messages with a built URL skip the danmu.
        if (TextUtils.isEmpty(relUrl)) {
            // 显示弹幕
            mVideoController.addDanmu();
        }
        // 显示聊天红点
        setRemindRedpointState(2, View.VISIBLE);
    }

    /**
     * State 4 shows the reconnect view and releases streams and seats; state 5 closes the
     * activity; other states do nothing.
     */
    @Override
    public void onConnectionStateChanged(int constate) {
        if (constate == 4) {
            ShowOrHideReconnect(true);
            releaseResources();
        } else if (constate == 5) {
            finish();
        }
    }

    /**
     * 聊天消息加入聊天缓存列表
     */
    private void addHomeMessageToBuffer(Object... objects) {
        //加锁- onConfigurationChanged 主线程读取数据，接收消息的时候有可能有其他子线程同时在插入数据
        synchronized (RoomSession.class) {
            // Stores the onPubMsg arguments as one RoomCacheMessage for replay; the lock is the
            // same RoomSession.class monitor onConfigurationChanged holds while replaying.
            if (mHomeMessageBuffer != null) {
                RoomCacheMessage cacheMessage = new RoomCacheMessage();
                cacheMessage.setObjects(objects);
                mHomeMessageBuffer.add(cacheMessage);
            }
        }
    }

    /**
     * 观众端收到广播回调
     * sendpubmsg发布的
     */
    @Override
    public void onPubMsg(String id, final String msgname, long ts, final String data,
                         boolean inList, String fromID, final String extensionMap) {
        // The extension string is parsed once up front; only the vote and sort-result cases use
        // the object.
        JSONObject jsonObject = Tools.objectToJsonObject(extensionMap);
        switch (msgname) {
            case "ClassBegin":
                acceptSignalingClassBegin();
                break;
            case "LiveNoticeBoard":
            case "LiveNoticeInform":
                //通知公告
                LiveRoomManage.getInstance().onRemotePub(msgname, ts, data);
                // Notices are stored by LiveRoomManage whether or not the room page exists; the
                // room tab's red point only lights when it does.
                if (mClassRoomPage != null) {
                    mClassRoomPage.notifyDataSetChanged();
                    setRemindRedpointState(1, View.VISIBLE);
                }
                break;
            case "LiveQuestions":
                // 提问
                LiveRoomManage.getInstance().onRemotePub(msgname, ts, data);
                if (mQuestionPage != null) {
                    mQuestionPage.notifyDataSetChanged();
                    setRemindRedpointState(3, View.VISIBLE);
                }
                break;
            case "LiveGivigGifts":
                // 推送礼物
                JSONObject giftJson = Tools.objectToJsonObject(data);
                if (mMessagePage != null) {
                    String format_time = Tools.getCurrentTimeHHmm(ts);
                    String nickname = giftJson.optString("nickname");
                    String stringNum = giftJson.optString("num");
                    // num must be a decimal integer string for Integer.parseInt.
                    int num = Integer.parseInt(stringNum);
                    // 添加到消息列表
                    RoomSession.messages.add(new MessageBean.MessageItemForGifts
                            (format_time, num, nickname));
                    mMessagePage.notifyDataSetChanged();
                }
                break;
            case "LiveLuckDraw":
                // 抽奖
                YSToolsPopupWindow.getInstance().dismiss();
                // Lottery, lottery result and roll call are not shown in full screen: the signal
                // forces portrait and is parked for onConfigurationChanged; otherwise it is shown
                // at once.
                if (mVideoController.isFullScreen()) {
                    setScreenPortrait();
                    addHomeMessageToBuffer(id, msgname, ts, data, inList,
                            fromID, extensionMap);
                } else {
                    doLiveLuckDraw(data);
                }
                break;
            case "LiveLuckDrawResult":
                // 抽奖结果
                YSToolsPopupWindow.getInstance().dismiss();
                if (mVideoController.isFullScreen()) {
                    setScreenPortrait();
                    addHomeMessageToBuffer(id, msgname, ts, data, inList,
                            fromID, extensionMap);
                } else {
                    doLiveLuckDrawResult(data, ts);
                }
                break;
            case "LiveCallRoll":
                // 点名
                YSToolsPopupWindow.getInstance().dismiss();
                if (mVideoController.isFullScreen()) {
                    setScreenPortrait();
                    addHomeMessageToBuffer(id, msgname, ts, data, inList,
                            fromID, extensionMap);
                } else {
                    doLiveCallRoll(ts, data, inList);
                }
                break;
            case "VoteStart":
                // 收到投票
                YSToolsPopupWindow.getInstance().dismiss();
                // Votes get the parsed extension object and do their own full-screen check.
                acceptSignalingVoteStart(id, msgname, ts, data, inList, fromID, jsonObject);
                break;
            case "PublicVoteResult":
                // 收到投票结果
                YSToolsPopupWindow.getInstance().dismiss();
                acceptSignalingVoteResult(id, msgname, ts, data, inList, fromID, jsonObject);
                break;
            case "LiveAllNoChatSpeaking":
                // 禁言
                mMessagePage.setChatState(true, 1);
                break;
            case "Notice_ChangeMediaLine":
                // 音视频线路切换
                YSToolsPopupWindow.getInstance().dismiss();
                // A media line change only closes the tools popup and calls showNetWork.
                showNetWork();
                break;
            case "Server_Sort_Result":
                // 抢答结果
                if (Hand_msg_id != null && id.equals("Server_" + Hand_msg_id)) {
                    // Results for a raise-hand round other than the last started one are ignored;
                    // the count passed is the last value from Notice_BigRoom_Usernum, or 0 before
                    // any.
                    if (mVideoController != null) {
                        mVideoController.acceptSortResult(jsonObject, studentNums);
                    }
                }
                break;
            case "RaiseHandStart":
                // 抢答开始，服务器会将开始信令，打包一个新的信令，转发服务器
                acceptRaiseHandStart(id);
                break;
            case "Notice_BigRoom_Usernum":
                // 人数信息
                acceptSignalingBigRoomNum(data);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新人数
     *
     * @param data
     */
    private void acceptSignalingBigRoomNum(String data) {
        JSONObject jsonObject = Tools.objectToJsonObject(data);
        JSONObject roleNums = jsonObject.optJSONObject("rolenums");
        if (roleNums != null) {
            // 学生人数
            studentNums = roleNums.optInt("2");
            // Role counts are keyed by role number as strings: key 2 fills studentNums and key 1
            // the assistant count; a missing key reads as 0, and a missing rolenums object leaves
            // the old counts.
            int assistantNums = roleNums.optInt("1");
            RosterPopupWindow.getInstance().refreshRosterNum(studentNums, assistantNums);
            ResponderPopupWindow.getInstance().updateBigRoomNum(studentNums);
        }
    }

    /**
     * 抢答开始初始化
     *
     * @param id
     */
    private void acceptRaiseHandStart(String id) {
        // The id is kept here for matching Server_Sort_Result and in SendingSignalling, before the
        // result is sent back.
        Hand_msg_id = id;
        SendingSignalling.getInstance().saveMessageId(id);
        // 返回结果
        SendingSignalling.getInstance().sendRaiseHandResult(true);
        if (mVideoController != null) {
            mVideoController.setHandView();
        }
    }

    /**
     * 收到广播删除回调
     */
    @Override
    public void onDelMsg(String id, String name, long ts) {
        super.onDelMsg(id, name, ts);
        // Each removal undoes the matching onPubMsg signal: lottery and roll-call popups close,
        // the room-wide chat ban lifts, the vote overlay goes, and removing ClassBegin leaves the
        // room.
        switch (name) {
            case "LiveLuckDraw":
                LuckDrawPopupWindow.getInstance().dismiss();
                break;
            case "LiveCallRoll":
                TimerPopupWindow.getInstance().closePupWindow();
                break;
            case "LiveAllNoChatSpeaking":
                // 解除禁言
                mMessagePage.setChatState(false, 1);
                break;
            case "VoteStart":
                // 删除投票
                removeVote();
                break;
            case "ClassBegin":
                // 下课
                RoomSession.getInstance().leaveRoom();
                break;
            default:
                break;
        }
    }

    /**
     * class begin
     */
    private void acceptSignalingClassBegin() {
        // Class start clears the main view's join-state overlay and lets the question and chat
        // pages update; chat gets the same updateViewState(false) call as onRoomJoin with
        // pre-class interaction.
        mVideoView.hideTeacherJoinRoomState();
        if (mQuestionPage != null) {
            mQuestionPage.updateViewState();
        }
        if (mMessagePage != null) {
            mMessagePage.updateViewState(false);
        }
    }

    /**
     * 上下麦
     */
    private void changerPublihState(@NonNull RoomUser sourceRoomUser) {
        // Applies a user's publishstate to the views: role 0 only toggles the main placeholder,
        // any other role gets a seat created or removed.
        int publishstate = sourceRoomUser.publishstate;
        //老师视频
        if (sourceRoomUser.role == 0) {
            // Publish states other than 0 and 1 leave the main view untouched.
            if (publishstate == 0) {
                mVideoView.showLiveNoVideo();
            } else if (publishstate == 1) { // 上麦
                mVideoView.hidePlaceHolder();
            }
        } else {
            //学生麦位上下麦
            addYSVideoView(sourceRoomUser);
            // The seat is created first whatever the state, so this lookup finds it unless the
            // strip is full.
            YSVideoView videoView = getMicStu(sourceRoomUser.peerId);
            RoomUser mySelf = YSRoomInterface.getInstance().getMySelf();
            if (videoView != null && mySelf != null) {
                // 上麦
                if (publishstate == 1) {
                    // Publishing by the local user plays the local preview at once; other users
                    // get a placeholder until their stream status arrives in
                    // onRemoteVideoStateChanged.
                    if (sourceRoomUser.peerId.equals(mySelf.peerId)) {
                        videoView.setPeerId(sourceRoomUser.peerId);
                        videoView.hidePlaceHolder();
                        videoView.hideLoadData();
                        videoView.playVideo(true);
                    } else {
                        videoView.showLiveNoVideo();
                    }
                } else if (publishstate == 0) { // 无操作权限，退出，线路切换
                    // Playback stops as local or remote, chosen by isLocalVideo, before the seat
                    // is removed.
                    videoView.unPlayVideo(isLocalVideo(sourceRoomUser.peerId));
                    removeYSVideoView(sourceRoomUser);
                }
            }
            //设置状态初始化
            changeVideoItemState(sourceRoomUser, videoView);
        }
        //通知大屏用户变化
        if (mVideoController != null) {
            // The controller is told of every publish change, role 0 or not.
            mVideoController.upDate(sourceRoomUser);
        }
    }

    /**
     * 投票开始
     *
     * @param data
     * @param extensionData
     */
    private void acceptSignalingVoteStart(String id, String msgname,
                                          long ts, Object data, boolean inList,
                                          String fromID, JSONObject extensionData) {
        // A VoteStart whose status is isSetVoteInfo clears any shown vote instead of opening one;
        // data that is not JSON is logged and handled as a new vote.
        try {
            JSONObject jo = new JSONObject((String) data);
            if ("isSetVoteInfo".equals(jo.optString("status"))) {
                removeVote();
                return;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // In full screen the vote is parked like the lottery signals, with the extension kept as a
        // JSONObject.
        if (mVideoController.isFullScreen()) {
            setScreenPortrait();
            addHomeMessageToBuffer(id, msgname, ts, data, inList,
                    fromID, extensionData);
        } else {
            if (mMessagePage != null) {
                mMessagePage.dismissPopup();
            }
            if (mQuestionPage != null) {
                mQuestionPage.dismissPopup();
            }
            // Chat and question popups are closed before the vote overlay is added.
            doVoteStart((String) data, false);
        }
    }

    /**
     * 投票结果
     *
     * @param data
     * @param extensionData
     */
    private void acceptSignalingVoteResult(String id, String msgname,
                                           long ts, Object data, boolean inList,
                                           String fromID, JSONObject extensionData) {
        if (mVideoController.isFullScreen()) {
            setScreenPortrait();
            addHomeMessageToBuffer(id, msgname, ts, data, inList,
                    fromID, extensionData);

        } else {
            if (mMessagePage != null) {
                mMessagePage.dismissPopup();
            }
            if (mQuestionPage != null) {
                mQuestionPage.dismissPopup();
            }
            // Results reuse doVoteStart with result true, sharing the overlay with the vote
            // itself.
            doVoteStart((String) data, true);
        }
    }

    /**
     * 点名
     *
     * @param ts
     * @param data
     * @param inList
     */
    private void doLiveCallRoll(long ts, String data, boolean inList) {
        // Roll call replaces any shown vote; the popup is sized to the pager.
        removeVote();
        TimerPopupWindow.getInstance().initPopupWindow(LiveActivity.this, mViewPager.getWidth(),
                mViewPager.getHeight(), ts, data, inList);
    }

    /**
     * 抽奖结果
     *
     * @param data
     * @param ts
     */
    private void doLiveLuckDrawResult(String data, long ts) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            List<String> nicknames = new ArrayList<>();
            // data is expected as an object with winners, holding endtime and a winners array of
            // buddyname and buddyid entries; a parse failure is logged and shows nothing.
            JSONObject winners = jsonObject.optJSONObject("winners");
            String endTime = winners.optString("endtime");
            JSONArray arrays = winners.optJSONArray("winners");
            for (int i = 0; i < arrays.length(); i++) {
                JSONObject object = (JSONObject) arrays.get(i);
                String buddyname = object.optString("buddyname");
                String buddyID = object.optString("buddyid");
                nicknames.add(buddyname);
                // Each winner entry matching the local peer id adds a notice to the room list and
                // lights the room tab's red point.
                if (YSRoomInterface.getInstance().getMySelf().peerId.equals(buddyID)) {
                    String string = getResources().getString(R.string.ys_luck_inform);
                    ListRoomItemBean.NoticeItemBean bean = new
                            ListRoomItemBean.NoticeItemBean("LiveNoticeInform",
                            string, Tools.getCurrentTimeHHmm(ts));
                    LiveRoomManage.mRoomNotice.add(bean);
                    if(mClassRoomPage != null){
                        mClassRoomPage.notifyDataSetChanged();
                        setRemindRedpointState(1, View.VISIBLE);
                    }
                }
            }
            // The popup lists every winner's name and is sized to mLive.
            removeVote();
            LuckDrawPopupWindow.getInstance().showLuckDrawDatas(LiveActivity.this, mLive.getWidth()
                    , mLive.getHeight(), nicknames, endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 抽奖
     *
     * @param data
     */
    private void doLiveLuckDraw(String data) {
        try {
            JSONObject jsObject = new JSONObject(data);
            String luckyState = jsObject.optString("luckyState");
            // Only luckyState pub opens the running-lottery popup; other states are ignored.
            if ("pub".equals(luckyState)) {
                removeVote();
                LuckDrawPopupWindow.getInstance().showLucking(LiveActivity.this,
                        mViewPager.getWidth(), mViewPager.getHeight());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示投票
     *
     * @param pbMsg_data 数据
     * @param result     是否是结果
     */
    private void doVoteStart(String pbMsg_data, boolean result) {
        // The overlay is created once and reused; removing it before adding keeps it from being
        // added twice and puts it last in mLive, on top of the other children.
        if (mVoteView == null) {
            mVoteView = new VoteView(LiveActivity.this);
        }
        mVoteView.setDatas(mLive, pbMsg_data, result);
        mLive.removeView(mVoteView);
        mLive.addView(mVoteView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Does nothing when no vote is shown; otherwise the view is dropped so doVoteStart builds a
     * new one.
     */
    private void removeVote() {
        if (mVoteView != null && mVoteView.isShow()) {
            mLive.removeView(mVoteView);
            mVoteView = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Destroy releases again after onRoomLeave has already done so, so each step in
        // releaseResources must tolerate a second run.
        super.onDestroy();
        releaseResources();
    }

    /**
     * 房间退出时回收资源
     */
    private void releaseResources() {
        // Per-session fields go back to start values; an empty mCurPeerId makes switchFullscreen a
        // no-op until a role-0 user joins again.
        studentNums = 0;
        mCurPeerId = "";
        Hand_msg_id = "";
        mVideoController.release();
        if (mVideoView != null) {
            // Only its video stops: the view stays for the teacher after a reconnect.
            mVideoView.unPlayVideo(false);
        }
        if (mMicStuMap != null) {
            // Each seat stops playback first, local or remote by isLocalVideo; seats without a
            // peer id skip that step but still leave the strip.
            Set<Map.Entry<String, YSVideoView>> entries = mMicStuMap.entrySet();
            for (Map.Entry entry : entries) {
                YSVideoView view = (YSVideoView) entry.getValue();
                if (!TextUtils.isEmpty(view.getPeerId())) {
                    view.unPlayVideo(isLocalVideo(view.getPeerId()));
                }
                // The seat views go with the map, so a seat taken again after a rejoin stands once.
                mLlMicStu.removeView(view);
            }
            // The map is cleared after the loop, not during it, so iteration over its entries
            // stays valid.
            mMicStuMap.clear();
        }
        // Popup singletons are closed and reset, and LiveRoomManage is reset, so the next session
        // starts from fresh instances.
        TimerPopupWindow.getInstance().closePupWindow();
        TimerPopupWindow.getInstance().resetInstance();
        LuckDrawPopupWindow.getInstance().resetInstance();
        LiveRoomManage.getInstance().reset();
    }

    /**
     * 图片点击事件回调
     *
     * @param imageUrl
     */
    @Override
    public void onChatListImageClick(String imageUrl) {
        // The full-screen image viewer is created inside mLive on first use and reused.
        if (mFullScreenImageView == null) {
            mFullScreenImageView = new FullScreenImageView(LiveActivity.this, mLive);
        }
        mFullScreenImageView.show(imageUrl);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * 选中tab
     *
     * @param position 选中的tab position
     */
    @Override
    public void onPageSelected(int position) {
        // Selecting a page clears its red point and restyles the titles.
        setRemindRedpointState(position, View.GONE);
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 进入房间回调
     */
    @Override
    public void onRoomJoin() {
        super.onRoomJoin();
        // Joining hides the loading view that onStart or onConnectionLost showed; when
        // RoomControler allows pre-class interaction the chat page gets updateViewState(false), as
        // on ClassBegin.
        mLoadingView.hide();
        if (mMessagePage != null && RoomControler.isPreClassInteraction()) {
            mMessagePage.updateViewState(false);
        }
    }

    /**
     * 关闭视频
     */
    @Override
    public void close() {
        // Closing in full screen only leaves full screen; otherwise it opens the sign-out dialog,
        // like the back key.
        if (mVideoController.isFullScreen()) {
            setScreenPortrait();
        } else {
            DialogTool.signOutDialog(LiveActivity.this, 1);
        }
    }

    /**
     * 全屏切换
     *
     * @param isFullscreen
     */
    @Override
    public void fullScreen(boolean isFullscreen) {
        // isFullScreen is set before the layout changes so later doLayoutVideoVideo runs see the
        // new state.
        isFullScreen = isFullscreen;
        if(isFullscreen){
            setScreenLandscape();
        }else{
            setScreenPortrait();
        }
    }

    @Override
    public void setScale(float scale) {
        if (mViewPager!= null){
            // Zoom above 1 locks swiping so drags move the page; exactly 1 or below unlocks it.
            if (scale>1){
                mViewPager.setScroll(false);
            }else{
                mViewPager.setScroll(true);

            }
        }

    }

    /**
     * svg演示切换文件,为了保存用户操作，大白板不能点击和滑动
     *
     * @param showPageBean 切换文件属性
     * @param mWbDataModel 页面元素
     * @param isUserScroll 是否 用户切换
     */
    @Override
    public void switchFile(ShowPageBean showPageBean, Map<String, List<TL_PadAction>> mWbDataModel, boolean isUserScroll) {
        // super runs first, then the document page gets the page and its drawing data; a missing
        // page skips the forward.
        super.switchFile(showPageBean, mWbDataModel, isUserScroll);
        if (mDocPage != null) {
            mDocPage.setShowPageBean(showPageBean, mWbDataModel);
        }
    }

    /**
     * 刷新图片
     *
     * @param showPageBean   ShowPageBean
     * @param bitmap         图片数据
     */
    @Override
    public void refreshImage(ShowPageBean showPageBean,  Bitmap bitmap) {
        // Forwards the rendered bitmap to the document page when it exists.
        if (mDocPage != null) {
            mDocPage.refreshImage(showPageBean, bitmap);

        }
    }

    /**
     * 设置
     *
     * @param pdfFile  绘图页面索引，用于保存用户绘图
     * @param baseUrl  基础url
     * @param showPageBean  ShowPageBean
     */
    @Override
    public void setPdfPathForSize(File pdfFile, String baseUrl, ShowPageBean showPageBean) {
        // Forwards the PDF file and base URL with the page to the document page.
        if (mDocPage != null) {
            mDocPage.setPdfPathForSize(pdfFile, baseUrl, showPageBean);
        }
    }

    /**
     * 根据下载的tar包，更新用户之前上传的rect、ellipse元素的数据
     * @param fid  文件id
     * @param page 页数
     * @param mWbDataModel 用户绘制数据
     */
    @Override
    public void updatePaintData(String fid, String page, Map<String, List<TL_PadAction>> mWbDataModel) {
        // Forwards redrawn shape data for one file page to the document page.
        if(mDocPage != null){
            mDocPage.updatePaintData(fid, page, mWbDataModel);
        }
    }
}
