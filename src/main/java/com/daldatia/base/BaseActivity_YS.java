/*
 * Abstract base screen for a room session: it computes the whiteboard and video layout, wires the
 * session, whiteboard and broadcast plumbing, and turns numbered notices into typed hook methods.
 * onCreate sets the subclass layout, stores sizes into the RoomInfo and WhiteboardInfo singletons
 * through initRoom, then calls initUI and starts the session. If a notch is reported later, the
 * layout is redone and updateViewBecauseNotch is called. The NoticeManager observer and wake lock
 * are held only between onStart and onStop; each notice is unpacked on the UI thread and passed to
 * an empty hook a subclass overrides. onDestroy unregisters the receivers and resets the shared
 * singletons.
 */
package com.daldatia.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.daldatia.common.RoomVariable;
import com.daldatia.manage.BigRoomManager;
import com.daldatia.manage.NoticeName;
import com.daldatia.manage.RoomCheck;
import com.daldatia.manage.RoomDeviceSet;
import com.daldatia.manage.RoomInfo;
import com.daldatia.manage.RoomOperation;
import com.daldatia.manage.RoomSession;
import com.daldatia.manage.SetRoomInfo;
import com.daldatia.popupwindow.AnswerPopupWindow;
import com.daldatia.popupwindow.FilePopupWindow;
import com.daldatia.popupwindow.HandPopupWindow;
import com.daldatia.popupwindow.ResponderPopupWindow;
import com.daldatia.popupwindow.RosterPopupWindow;
import com.daldatia.popupwindow.TimerRoomPopupWindow;
import com.daldatia.popupwindow.VideoPollPopupWindow;
import com.daldatia.receiver.BroadcastReceiverLanguage;
import com.daldatia.receiver.BroadcastReceiverMgr;
import com.daldatia.utils.PermissionUtil;
import com.daldatia.utils.ResourcesUtils;
import com.daldatia.utils.Translate;
import com.daldatia.view.yswidget.YSToolsPopupWindow;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.belbezo.bean.ShowPageBean;
import com.belbezo.bean.TL_PadAction;
import com.belbezo.interfaces.OnYsShowPageListener;
import com.belbezo.manage.MultiWhiteboardManager;
import com.belbezo.manage.NoticeManager;
import com.belbezo.manage.SharePadMgr;
import com.belbezo.manage.WBSession;
import com.belbezo.manage.WhiteboardInfo;
import com.belbezo.utils.ScreenUtils;
import com.belbezo.utils.SoftKeyBoardListener;
import com.ixsara.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the layout id and initUI and override only the hooks they need; every hook
 * here except onRoomUser is empty by default.
 */
public abstract class BaseActivity_YS extends BaseActivity implements NoticeManager.NotificationCenterDelegate, OnYsShowPageListener {
    /**
     * Same action string as the platform phone-state broadcast; it is added to the shared receiver
     * filter in registerBroadcast.
     */
    public static final String B_PHONE_STATE = "android.intent.action.PHONE_STATE";
    /**
     * Created in onCreate, acquired in each onStart and released in onStop only if still held.
     */
    private PowerManager.WakeLock mWakeLock;
    public BroadcastReceiverLanguage broadcastReceiverLanguage;
    public BroadcastReceiverMgr mBroadcastReceiver;

    /**
     * Full screen size in pixels from ScreenUtils, read once in onCreate and reused when the notch
     * callback redoes the layout.
     */
    public int wid, hid;
    public int mScreenValueWidth;
    /**
     * Set to true only when the notch callback reports a non-zero notch size.
     */
    public Boolean isNotchScreen = false;
    /**
     * Right edge of the last notch rectangle reported; stays 0 when there is no notch.
     */
    public int mNotchSize;
    /**
     * Video aspect ratio; the 4:3 defaults are replaced from RoomInfo in onCreate before initRoom
     * uses them for video heights.
     */
    public int wid_ratio = 4, hid_ratio = 3;
    public int mSelectImageType = -1;

    /**
     * 音频管理
     */
    public AudioManager audioManager;

    /**
     * Permission state saved in onStop; null until the first onStop, so the first onStart skips
     * the comparison.
     */
    private Boolean isCameraPermission;
    private Boolean isAudioPermission;

    /**
     * Called by onCreate for setContentView, before any size is measured.
     */
    public abstract int setLayoutResourceID();

    /**
     * Called once from onCreate after initRoom, so RoomInfo and WhiteboardInfo already hold the
     * sizes computed without a notch.
     */
    public abstract void initUI();

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置了会话，发现带有缓存了 （杀后台状态），则重新回退
        if (savedInstanceState != null) {
            RoomSession.getInstance().leaveRoom();
            finish();
        }

        // ScreenUtils is given this activity before getScreenSize is asked for the screen size.
        ScreenUtils.getInstance().setmACtivity(BaseActivity_YS.this);
        setContentView(setLayoutResourceID());

        int[] wh = ScreenUtils.getInstance().getScreenSize();
        wid = wh[0];
        hid = wh[1];
        mScreenValueWidth = wid;

        // Read before initRoom, which scales video heights by these values.
        wid_ratio = RoomInfo.getInstance().getWid_ratio();
        hid_ratio = RoomInfo.getInstance().getHid_ratio();

        NotchScreenManager.getInstance().setDisplayInNotch(this);
        // First layout pass with notch size 0; initDisplayInNotch may repeat it with the real
        // notch size.
        initRoom(wid, hid, 0);
        initUI();
        initDisplayInNotch();
        initSoftKeyBoard();

        // The session is initialised only after the UI exists.
        RoomSession.getInstance().init(this);

        //获取唤醒锁，保持程序后台运行
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on; the lock is created here but held only from onStart
        // to onStop.
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Flag 0 sets the voice-call stream volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 20, 0); //调节通话音量

        // Both receivers are registered here and unregistered in onDestroy, so their lifetime
        // matches the activity.
        registerBroadcast();
        // This activity is registered as the whiteboard page listener; the switchFile,
        // refreshImage and updatePaintData overrides below receive those calls.
        SharePadMgr.getInstance().addOnYsShowPageListener(this);
        SharePadMgr.getInstance().addObservers(this);
        WBSession.getInstance().init(this);
    }

    /**
     * Fits a 16:9 content box into the screen and splits it into whiteboard and video sizes, then
     * writes identical values to RoomInfo and WhiteboardInfo. mNotchSize only changes the notch
     * width and the width without notch; every other value depends only on the screen size, the
     * ratios and the room mode.
     */
    private void initRoom(int screenWidth, int screenHeight, int mNotchSize) {
        int actionbarHeight = (int) getResources().getDimension(R.dimen.dp_15);

        int videoLeftOffset = (int) getResources().getDimension(R.dimen.dp_3);

        // Only stored; none of the sizes below is reduced by the notch.
        int screenWidthWithoutNotch = screenWidth - mNotchSize;//除缺口宽的屏幕宽

        //初始分辨率16：9
        int contentWidth = screenWidth;
        int contentHeight = screenHeight;

        // Example: 2400x1080 gives a ratio of about 2.22, which is wider than 16:9, so the height
        // is kept and the width becomes (int)(1080*16/9)=1920. A 1280x800 screen (ratio 1.6) keeps
        // the width, and the height becomes (int)(1280/1.777…)=720.
        double screenRatio = screenWidth * 1.0 / screenHeight;
        if (screenRatio > 16.0 / 9) {
            contentHeight = screenHeight;
            contentWidth = (int) (contentHeight * (16.0 / 9));
        } else {
            contentWidth = screenWidth;
            contentHeight = (int) (contentWidth / (16.0 / 9));
        }

        // Placeholders; each branch below overwrites them, and the big whiteboard is always
        // computed from bigscreenRatio afterwards.
        double bigscreenRatio = 1.0;
        int bigwhiteboardWidth = 1;
        int bigwhiteboardHeight = 1;

        int whiteboardWidth = 1;
        int whiteboardHeight = 1;
        int videoWidth = 1;
        int videoHeight = 1;

        int offset = 0;

        // One-to-one mode puts a 4:3 whiteboard beside one video column that is half its width.
        // With contentWidth 1920 and an offset of 6 px: board 1276x957, video 638 wide and 478
        // high at 4:3.
        if (RoomInfo.getInstance().isOneToOne()) {
            //白板和视频的宽度比例 2:1
            whiteboardWidth = (contentWidth - videoLeftOffset) * 2 / 3;
            whiteboardHeight = whiteboardWidth * 3 / 4;
            videoWidth = (contentWidth - videoLeftOffset) / 3;
            videoHeight = videoWidth * hid_ratio / wid_ratio;

            //按照白板的高度来处理
            int needContentHeight = contentHeight - actionbarHeight;
            // If the board is too tall for the content height minus the action bar, the board is
            // rebuilt from that height, and the video width is again half the board width.
            if (whiteboardHeight > needContentHeight) {
                whiteboardHeight = needContentHeight;
                whiteboardWidth = whiteboardHeight * 4 / 3;

                videoWidth = whiteboardWidth / 2;
                videoHeight = videoWidth * hid_ratio / wid_ratio;
            }

            //视频高度超过版面高度
            if ((videoHeight * 2) > contentHeight) {
                videoHeight = contentHeight / 2;
                videoWidth = videoHeight * wid_ratio / hid_ratio;

                whiteboardWidth = videoWidth * 2;
                whiteboardHeight = whiteboardWidth * 3 / 4;
            }

            // screenRatio now describes the content box, not the raw screen, for the
            // big-whiteboard choice below.
            screenRatio = contentWidth * 1.0 / contentHeight;
            bigscreenRatio = 4.0 / 3;

        } else {
            // Other modes put seven videos in a row with 8 px gaps. Example with 1920:
            // (1920-64)/7=265 wide and 198 high at 4:3; with a 45 px action bar the board gets
            // 1080-45-198-16=821 high.
            videoWidth = (contentWidth - 8 * 8) / 7;
            videoHeight = videoWidth * hid_ratio / wid_ratio;

            int needContentHeight = contentHeight - actionbarHeight - videoHeight;
            whiteboardHeight = needContentHeight - 16;

            // The board is 2:1 and centred: 821 high gives 1642 wide and an offset of
            // (1920-1642)/2=139.
            whiteboardWidth = whiteboardHeight * 2;
            offset = (contentWidth - whiteboardWidth) / 2;

            screenRatio = contentWidth * 1.0 / contentHeight;
            bigscreenRatio = 2.0;
        }

        //按照装置的高度和宽度比例
        if (bigscreenRatio > screenRatio) {
            bigwhiteboardWidth = contentWidth;
            bigwhiteboardHeight = (int) (bigwhiteboardWidth * 1.0 / bigscreenRatio);
        } else {
            bigwhiteboardHeight = contentHeight;
            bigwhiteboardWidth = (int) (bigwhiteboardHeight * 1.0 * bigscreenRatio);
        }

        RoomInfo.getInstance().setScreenWidth(screenWidth);
        RoomInfo.getInstance().setScreenHeight(screenHeight);

        RoomInfo.getInstance().setActionbarHeight(actionbarHeight);
        RoomInfo.getInstance().setVideoLeftOffset(videoLeftOffset);
        RoomInfo.getInstance().setContentWidth(contentWidth);
        RoomInfo.getInstance().setContentHeight(contentHeight);
        RoomInfo.getInstance().setWhiteboardWidth(whiteboardWidth);
        RoomInfo.getInstance().setWhiteboardHeight(whiteboardHeight);
        // The cache width and height start equal to the live whiteboard size.
        RoomInfo.getInstance().setCacheWhiteboardWidth(whiteboardWidth);
        RoomInfo.getInstance().setCacheWhiteboardHeight(whiteboardHeight);

        RoomInfo.getInstance().setVideoWidth(videoWidth);
        RoomInfo.getInstance().setVideoHeight(videoHeight);
        RoomInfo.getInstance().setScreenWidthWithoutNotch(screenWidthWithoutNotch);
        RoomInfo.getInstance().setNotchWidth(mNotchSize);

        RoomInfo.getInstance().setOffset(offset);
        RoomInfo.getInstance().setBigwhiteboardWidth(bigwhiteboardWidth);
        RoomInfo.getInstance().setBigwhiteboardHeight(bigwhiteboardHeight);

        // WhiteboardInfo receives the same values as RoomInfo, so both stores match after each
        // pass.
        WhiteboardInfo.getInstance().setScreenWidth(screenWidth);
        WhiteboardInfo.getInstance().setScreenHeight(screenHeight);

        WhiteboardInfo.getInstance().setActionbarHeight(actionbarHeight);
        WhiteboardInfo.getInstance().setVideoLeftOffset(videoLeftOffset);
        WhiteboardInfo.getInstance().setContentWidth(contentWidth);
        WhiteboardInfo.getInstance().setContentHeight(contentHeight);
        WhiteboardInfo.getInstance().setWhiteboardWidth(whiteboardWidth);
        WhiteboardInfo.getInstance().setWhiteboardHeight(whiteboardHeight);
        WhiteboardInfo.getInstance().setCacheWhiteboardWidth(whiteboardWidth);
        WhiteboardInfo.getInstance().setCacheWhiteboardHeight(whiteboardHeight);
        WhiteboardInfo.getInstance().setVideoWidth(videoWidth);
        WhiteboardInfo.getInstance().setVideoHeight(videoHeight);
        WhiteboardInfo.getInstance().setScreenWidthWithoutNotch(screenWidthWithoutNotch);
        WhiteboardInfo.getInstance().setNotchWidth(mNotchSize);
        WhiteboardInfo.getInstance().setOffset(offset);

        WhiteboardInfo.getInstance().setBigwhiteboardWidth(bigwhiteboardWidth);
        WhiteboardInfo.getInstance().setBigwhiteboardHeight(bigwhiteboardHeight);
    }

    /**
     * Passes the keyboard height to onKeyBoardHeight; hiding always reports 0, whatever height the
     * listener gives.
     */
    private void initSoftKeyBoard() {
        SoftKeyBoardListener.setListener(BaseActivity_YS.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                onKeyBoardHeight(height);
            }

            @Override
            public void keyBoardHide(int height) {
                onKeyBoardHeight(0);
            }
        });
    }

    /**
     * Hook for subclasses: height in pixels while the keyboard is shown, 0 once it is hidden.
     */
    public void onKeyBoardHeight(int height) {
    }

    /**
     * Asks for notch info. Only when a non-zero size comes back does it redo initRoom with that
     * size and call updateViewBecauseNotch, so views built in initUI can adjust.
     */
    protected void initDisplayInNotch() {
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                if (notchScreenInfo.hasNotch) {
                    // Each rectangle overwrites mNotchSize, so the last rectangle's right edge
                    // wins.
                    for (Rect rect : notchScreenInfo.notchRects) {
                        mNotchSize = rect.right;
                    }
                }

                if (mNotchSize != 0) {
                    isNotchScreen = true;

                    ScreenUtils.getInstance().setHeightOfLiuHaiping(mNotchSize);
                    //重新设置
                    initRoom(wid, hid, mNotchSize);
                    updateViewBecauseNotch();
                }
            }
        });
    }

    /**
     * Hook that runs after a notch has caused initRoom to run again.
     */
    public void updateViewBecauseNotch() {

    }

    public String getStrings(int id) {
        return ResourcesUtils.getStrings(BaseActivity_YS.this, id);
    }

    /**
     * The wake lock is acquired without a timeout; onStop is what releases it.
     */
    @SuppressLint("WakelockTimeout")
    @Override
    protected void onStart() {
        super.onStart();

        boolean isCamera = PermissionUtil.checkCameraPermission(this);
        boolean isAudio = PermissionUtil.checkRecordAudioPermission(this);
        // Boolean compared with boolean unboxes, so this compares values. If the camera or
        // microphone permission changed while the activity was stopped, the room is left.
        if (isCameraPermission != null && isAudioPermission != null) {
            if (isCameraPermission != isCamera || isAudioPermission != isAudio) {
                RoomSession.getInstance().leaveRoom();
            }
        }

        // Notices are observed only while started; onStop removes the observer, so nothing is
        // dispatched in between.
        NoticeManager.getInstance().addObserver(this, NoticeName.noticeNames);
        RoomDeviceSet.closeSpeaker(getApplicationContext());
        RoomSession.getInstance().onStart();
        mWakeLock.acquire();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Saved so the next onStart can detect a permission change made while the activity was in
        // the background.
        isCameraPermission = PermissionUtil.checkCameraPermission(this);
        isAudioPermission = PermissionUtil.checkRecordAudioPermission(this);

        // The isHeld check avoids releasing a lock that is not held.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        RoomSession.getInstance().onStop();
        NoticeManager.getInstance().removeObserver(this);
    }

    /**
     * Both receivers share one filter, so each gets phone-state and locale-change broadcasts. The
     * maximum priority only matters for ordered broadcasts.
     */
    private void registerBroadcast() {
        broadcastReceiverLanguage = new BroadcastReceiverLanguage();

        // 通过广播接收来电情况
        mBroadcastReceiver = new BroadcastReceiverMgr();
        IntentFilter filter = new IntentFilter();
        filter.addAction(B_PHONE_STATE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.setPriority(Integer.MAX_VALUE);

        registerReceiver(broadcastReceiverLanguage, filter);
        registerReceiver(mBroadcastReceiver, filter);

    }

    /**
     * The null checks cover receivers that registerBroadcast never created.
     */
    private void unregisterBroadcast() {
        //注销广播
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        if (broadcastReceiverLanguage != null) {
            unregisterReceiver(broadcastReceiverLanguage);
        }
    }

    /**
     * True only when the local user exists and its peerId equals the given id; a null peerID or no
     * local user gives false.
     */
    public boolean isLocalVideo(String peerID) {
        RoomUser mUser = YSRoomInterface.getInstance().getMySelf();
        if (mUser != null && mUser.peerId.equals(peerID)) {
            return true;
        }
        return false;
    }

    @Override
    public void didReceivedNotification(int id, final Object... args) {
        if (args == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (id) {
                    // args[0] is the role and args[1] the user list; onRoomUser acts only on role
                    // 0.
                    case NoticeName.RoomUsers: {//获取用户列表
                        int role = (int) args[0];
                        ArrayList<RoomUser> mUserlist = (ArrayList<RoomUser>) args[1];
                        onRoomUser(role, mUserlist);
                        break;
                    }
                    //用户加入
                    case NoticeName.UserJoined: {
                        RoomUser user = (RoomUser) args[0];
                        boolean isOnlyinformation = (boolean) args[1];
                        onUserJoined(user, isOnlyinformation);
                        break;
                    }
                    //用户离开
                    case NoticeName.UserLeft: {
                        RoomUser user = (RoomUser) args[0];
                        onUserLeft(user);
                        break;
                    }
                    //用户自定义属性变化
                    case NoticeName.UserPropertyChanged: {
                        RoomUser user = (RoomUser) args[0];
                        Map<String, Object> data = (Map<String, Object>) args[1];
                        String inDataTs = (String) args[2];
                        onUserPropertyChanged(user, data, inDataTs);
                        break;
                    }

                    //用户消息
                    case NoticeName.MessageReceived: {
                        RoomUser user = (RoomUser) args[0];
                        String time = (String) args[1];
                        String content = (String) args[2];
                        onMessageReceived(user, time, content);
                        break;
                    }
                    //重连接
                    case NoticeName.ConnectionLost:
                        // ConnectionLost and RoomRejoined ignore args; a rejoin hides the
                        // reconnect view through ShowOrHideReconnect(false).
                        onConnectionLost();
                        break;
                    case NoticeName.RoomRejoined:
                        ShowOrHideReconnect(false);
                        break;
                    //状态变化
                    case NoticeName.ConnectionStateChanged: {
                        int status = (Integer) args[0];
                        onConnectionStateChanged(status);
                        break;
                    }
                    //第一次本地视图到达
                    case NoticeName.FirstLocalVideoFrame: {
                        String peerId = (String) args[0];
                        int width = (Integer) args[1];
                        int height = (Integer) args[2];
                        onFirstLocalVideoFrame(peerId, width, height);
                        break;
                    }
                    //直播流
                    case NoticeName.FirstRemoteVideoFrame: {
                        String mPeerId = (String) args[0];
                        int streamType = (int) args[1];
                        String type = (String) args[2];
                        String locale = (String) args[3];
                        int w = (int) args[4];
                        int h = (int) args[5];
                        onFirstRemoteVideoFrame(mPeerId, streamType, type, locale, w, h);
                        break;
                    }
                    case NoticeName.RemoteVideoStateChanged: {
                        String mPeerId = (String) args[0];
                        int streamType = (int) args[1];
                        String type = (String) args[2];
                        String locale = (String) args[3];
                        int status2 = (int) args[4];
                        int reason = (int) args[5];
                        onRemoteVideoStateChanged(mPeerId, streamType, type, locale, status2, reason);
                        break;
                    }
                    // Expects args[0] as the status and args[1] as the reason, passed to
                    // onLocalVideoStateChanged.
                    case 15: {
                        int status2 = (int) args[0];
                        int reason = (int) args[1];
                        onLocalVideoStateChanged(status2, reason);
                        break;
                    }
                    case NoticeName.RemoteAudioStateChanged: {
                        String mPeerId = (String) args[0];
                        int state = (int) args[1];
                        int reason = (int) args[2];
                        onRemoteAudioStateChanged(mPeerId, state, reason);
                        break;
                    }
                    case NoticeName.LocalAudioStateChanged: {
                        int state2 = (int) args[0];
                        int reason2 = (int) args[1];
                        onLocalAudioStateChanged(state2, reason2);
                        break;
                    }
                    case NoticeName.InjectStreamStatus: {
                        String mPeerId = (String) args[0];
                        int type = (int) args[1];
                        String locale = (String) args[2];
                        String url = (String) args[3];
                        int status2 = (int) args[4];
                        String action = (String) args[5];
                        onInjectStreamStatus(mPeerId, type, locale, url, status2, action);
                        break;
                    }
                    case NoticeName.InjectStreamPosition: {
                        String mPeerId = (String) args[0];
                        int type = (int) args[1];
                        String locale = (String) args[2];
                        String url = (String) args[3];
                        // args[4] must be a boxed Long; an Integer there would fail the cast.
                        long len = (long) args[4];
                        onInjectStreamPosition(mPeerId, type, locale, url, len);
                        break;
                    }
                    //音量变化
                    case NoticeName.AudioVolume: {
                        String peerID = (String) args[0];
                        int volume = (int) args[1];
                        onAudioVolume(peerID, volume);
                        break;
                    }
                    //进入房间成功
                    case NoticeName.RoomJoined:
                        // Room information is stored before onRoomJoin, so an override can read it
                        // straight away.
                        SetRoomInfo.getInstance().setRoomInformation(BaseActivity_YS.this);
                        onRoomJoin();
                        break;
                    //房间被踢出
                    case NoticeName.Kickedout: {
                        int errorCode = (Integer) args[0];
                        onKickedout(errorCode);
                        break;
                    }

                    //退出离开房间
                    case NoticeName.RoomLeaved:
                        onRoomLeave();
                        break;
                    //错误回调
                    case NoticeName.Error: {
                        int errorCode = (Integer) args[0];
                        String errorDes = (String) args[1];
                        onError(errorCode, errorDes);
                        break;
                    }
                    //涂鸭数据
                    case NoticeName.PubMsg: {
                        // Only positions 0, 1, 2, 4, 7, 8 and 9 are read; 3, 5 and 6 are skipped.
                        // args[8] is passed as onPubMsg's last parameter.
                        String pubMsgname = (String) args[0];
                        String pubMsgid = (String) args[1];
                        long pubMsgTs = (long) args[7];
                        String pubMsgData = (String) args[2];
                        String pubMsgfromid = (String) args[4];
                        String pubMsginData = (String) args[8];
                        boolean pubMsgisFirst = (boolean) args[9];

                        onPubMsg(pubMsgname, pubMsgid, pubMsgTs, pubMsgfromid, pubMsgisFirst, pubMsgData, pubMsginData);
                        break;
                    }
                    case NoticeName.DelMsg: {
                        String delMsgname = (String) args[0];
                        String delMsgid = (String) args[1];
                        // The timestamp is read from args[6]; positions 2 to 5 are not used.
                        long delMsgTs = (long) args[6];
                        onDelMsg(delMsgname, delMsgid, delMsgTs);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 用户加入
     *
     * @param mUser
     * @param isOnlyinformation
     */
    public void onUserJoined(RoomUser mUser, boolean isOnlyinformation) {
    }

    /**
     * 用户离开
     *
     * @param mUser
     */
    public void onUserLeft(RoomUser mUser) {
    }

    /**
     * 用户自定义属性变化
     *
     * @param mUser
     * @param data
     * @param inDataTs
     */
    public void onUserPropertyChanged(RoomUser mUser, Map<String, Object> data, String inDataTs) {
    }


    /**
     * 音量变化
     *
     * @param peerID
     * @param volume
     */
    public void onAudioVolume(String peerID, int volume) {
    }

    /**
     * 用户消息
     *
     * @param user
     * @param time
     * @param content
     */
    public void onMessageReceived(RoomUser user, String time, String content) {
    }

    /**
     * 错误回调
     */
    public void onError(int errorType, String error) {
    }

    /**
     * 链接丢失
     */
    public void onConnectionLost() {
    }

    /**
     * 踢出
     */
    public void onKickedout(int reason) {
    }

    /**
     * 链接状态变化
     */
    public void onConnectionStateChanged(int status) {
    }

    /**
     * 加入房间成功
     */
    public void onRoomJoin() {
    }

    /**
     * 离开房间
     */
    public void onRoomLeave() {
    }

    /**
     * Default handling refreshes the roster's big-room list for role 0 and ignores every other
     * role; subclasses that override it replace this.
     */
    public void onRoomUser(int role, ArrayList<RoomUser> mUserlist) {
        switch (role) {
            case 0:
                RosterPopupWindow.getInstance().refreshBigRoomList(mUserlist);
                break;
        }
    }

    /**
     * 第一次本地图像到达
     */

    public void onFirstLocalVideoFrame(String peerID, int width, int height) {
    }


    public void onRemoteVideoStateChanged(String peerID, int type, String pubMsgname, String data, int status, int reason) {
    }

    public void onLocalVideoStateChanged(int status, int reason) {
    }

    /**
     * 远端音频状态回调
     *
     * @param status 状态
     */

    public void onRemoteAudioStateChanged(String peerID, int status, int reason) {
    }

    public void onLocalAudioStateChanged(int status, int reason) {
    }

    /**
     * 推流状态
     *
     * @param status 状态
     */

    public void onInjectStreamStatus(String peerID, int type, String pubMsgname, String data, int status, String msg) {
    }

    public void onInjectStreamPosition(String peerID, int type, String pubMsgname, String data, long position) {
    }

    /**
     * 第一次收到
     */
    public void onFirstRemoteVideoFrame(String userid, int type, String role, String data, int width, int height) {
    }

    /**
     * 显示文档
     *
     * @param hxdocBean 文档
     * @param dictData  详情
     */
    @Override
    public void switchFile(ShowPageBean hxdocBean, Map<String, List<TL_PadAction>> dictData, boolean isInitiative) {
    }

    /**
     * 获取设置文档的页码
     */
    @Override
    public void setPdfPathForSize(File fileToBitmapPath, String bitmapPath, ShowPageBean hxdocBean) {
    }

    /**
     * 白板刷新时候一起刷新
     *
     * @param bean   文档
     * @param bitmap 图片
     */
    @Override
    public void refreshImage(final ShowPageBean bean, final Bitmap bitmap) {
    }

    /**
     * 更新涂鸭数据
     *
     * @param fileid
     * @param shareid
     * @param mBeanArray
     */
    @Override
    public void updatePaintData(final String fileid, final String shareid, final Map<String, List<TL_PadAction>> mBeanArray) {

    }

    /**
     * 文档涂鸭：接收单个数据
     */
    public void onPubMsg(String name, String id, long ts, String pubMsgfromid, boolean isFirst, String pubMsgData, String type) {
    }

    /**
     * 文档涂鸭：删除单个数据
     */
    public void onDelMsg(String name, String id, long ts) {
    }

    @Override
    protected void onDestroy() {
        // Receivers are unregistered first, then every shared room, whiteboard and popup singleton
        // is reset, so a new room screen starts from fresh state.
        super.onDestroy();
        unregisterBroadcast();
        ScreenUtils.getInstance().resetInstance();
        // RoomVariable gets both resetRoomVariable here and resetInstance further down.
        RoomVariable.getInstance().resetRoomVariable();

        MultiWhiteboardManager.getInstance().resetInstance();
        // resetInstance runs before resetSharePadMgr; both calls go through getInstance().
        SharePadMgr.getInstance().resetInstance();
        SharePadMgr.getInstance().resetSharePadMgr();

        RoomCheck.getInstance().resetInstance();
        RoomInfo.getInstance().resetInstance();
        SetRoomInfo.getInstance().resetInstance();
        RoomOperation.getInstance().resetInstance();
        RoomVariable.getInstance().resetInstance();
        Translate.getInstance().resetInstance();
        NoticeManager.getInstance().resetInstance();
        RoomSession.getInstance().resetInstance();
        WBSession.getInstance().resetInstance();

        YSToolsPopupWindow.getInstance().resetInstance();
        FilePopupWindow.getInstance().resetInstance();
        RosterPopupWindow.getInstance().resetInstance();

        AnswerPopupWindow.getInstance().resetInstance();
        VideoPollPopupWindow.getInstance().resetInstance();
        HandPopupWindow.getInstance().resetInstance();
        TimerRoomPopupWindow.getInstance().resetInstance();
        ResponderPopupWindow.getInstance().resetInstance();
        BigRoomManager.getInstance().destroy();
    }

}
