/*
 * A draggable tile that shows one room participant's video in an RtcSurfaceViewRenderer, overlaid
 * with an image placeholder, name, pen colour, network icon and mic indicator. setYSPicVideoParam
 * copies the peer, source and stream ids from a YSVideoView. updatePlayState and
 * updataUserProperty then read the RoomUser from YSRoomInterface and choose between playing video,
 * showing a closed-camera placeholder or showing a failure icon. playVideo, unPlayVideo and
 * getMirrorMode rely on mPeerId, mSourceId and mStreamId being set first, and
 * resetYSPictureVideoView clears them so the tile can be reused. onTouchEvent moves the tile with
 * the finger, kept inside the screen size read in initView.
 */
package com.daldatia.view.yswidget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;
import gardavex.rtc.RtcSurfaceViewRenderer;

import com.daldatia.R;
import com.daldatia.view.VolumeView;
import com.belbezo.utils.SPUtils;
import com.belbezo.utils.ScreenUtils;
import com.ixsara.utils.Tools;

import cz.msebera.android.httpclient.util.TextUtils;

public class YSPictureVideo extends RelativeLayout {

    private static final int YS_BASE_VIDEO_WIDTH = 328;
    /**
     * Reference height in pixels; onLayout divides the measured height by it to scale icons and
     * text.
     */
    private static final int YS_BASE_VIDEO_HEIGHT = 188;

    /**
     * An empty string means no peer is assigned; resetYSPictureVideoView writes it back, and
     * getMirrorMode compares this id with the local user's id.
     */
    private volatile String mPeerId = "";

    private volatile String mSourceId = "";

    private volatile String mStreamId = "";


    public RtcSurfaceViewRenderer mSurfaceView;

    private ImageView mIvPlaceHolder;

    private ImageView mIvHome;

    private VolumeView mMicView;//麦克风状态

    private TextView mTvName;//姓名

    private ImageView mIvPen;//画笔颜色

    private LinearLayout mLlHome;

    private TextView mTvHome;

    private ImageView mIvNetBad;

    private ImageView mIvVideoStatus;

    private ImageView mIvLoad;

    public View mVideoView;

    private Context mContext;

    /**
     * -1 means no role; resetYSPictureVideoView restores it.
     */
    private int role = -1;//userRole 角色

    public YSPictureVideo(@NonNull Context context) {
        this(context, null);
    }

    public YSPictureVideo(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YSPictureVideo(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true returns the root, so mVideoView refers to this view
        // itself.
        mVideoView = LayoutInflater.from(mContext).inflate(R.layout.ys_picture_video, this, true);
        mSurfaceView = findViewById(R.id.sf_video);
        mIvPlaceHolder = findViewById(R.id.iv_placeholder);
        mMicView = findViewById(R.id.view_volume);
        mTvName = findViewById(R.id.tv_name);
        mIvPen = findViewById(R.id.iv_pen);
        mLlHome = findViewById(R.id.ll_home);
        mTvHome = findViewById(R.id.tv_home);
        mIvHome = findViewById(R.id.iv_home);
        mIvNetBad = findViewById(R.id.iv_net_bad);
        mIvVideoStatus = findViewById(R.id.iv_video_status);
        mIvLoad = findViewById(R.id.iv_load);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Index 0 is the screen width and index 1 the height; onTouchEvent uses them as drag
        // bounds, so this must run before any touch arrives.
        mScreen = ScreenUtils.getInstance().getScreenSize();
    }

    /**
     * Returns the tile to an unassigned state. Setting the name to "" still leaves the name view
     * visible, and reloading the pen resource drops any tint applied by setPenColor. The mic is
     * shown as open, the loading image is shown, and the surface's visibility is left as it was.
     */
    public void resetYSPictureVideoView() {
        setPeerId("");
        setRole(-1);
        setName("");
        setSourceId("");

        mIvPlaceHolder.setVisibility(GONE);
        mLlHome.setVisibility(GONE);
        mIvHome.setVisibility(GONE);
        mIvPen.setVisibility(GONE);
        mIvPen.setImageResource(R.mipmap.ys_icon_pen);
        openMic(true);
        if (mIvLoad != null && mIvLoad.getVisibility() == GONE)
            mIvLoad.setVisibility(VISIBLE);
    }

    public String getPeerId() {
        return mPeerId;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Masking strips the pointer index bits, so a multi-touch action code still matches the
        // single-pointer cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN :
                // Raw screen coordinates are used because getX and getY of the event would shift
                // as the view itself moves.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE :
                // The delta is the last position minus the current one, so subtracting it moves
                // the view with the finger. For example, with the view at x=100 and the finger
                // moving from 300 to 350, dx is -50 and the new x is 150.
                float dx = lastX - event.getRawX();
                float dy = lastY - event.getRawY();

                float y = getY() - dy;
                float x = getX() - dx;

                // Keeps the top edge in [0, screenHeight - height]; with a 1080 px screen and a
                // 200 px tile, y is capped at 880.
                if (y < 0) {
                    y = 0;
                } else if (y > mScreen[1] - getHeight()) {
                    y = mScreen[1] - getHeight();
                }

                if (x < 0) {
                    x = 0;
                } else if (x > mScreen[0] - getWidth()) {
                    x = mScreen[0] - getWidth();
                }

                // A zero-duration animator set applies x and y immediately, in the same frame.
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "y", getY(), y);
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "x", getX(), x);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(animatorX, animatorY);
                set.setDuration(0);
                set.start();
                // Storing the current point makes the next move's delta relative to this event
                // rather than to the initial touch.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what makes the following ACTION_MOVE
        // events reach this view.
        return true;
    }

    private float lastX;
    private float lastY;
    private int[] mScreen;

    public void setPeerId(String mPeerId) {
        this.mPeerId = mPeerId;
    }

    public void setSourceId(String mSourceId) {
        this.mSourceId = mSourceId;
    }

    public void setStream(String mStream) {
        this.mStreamId = mStream;
    }

    public void showClassCameraClose() {
        setPlaceHolder(R.mipmap.ys_icon_video_status_close);
    }

    /**
     * 根据条件设置视频的placeholder
     */
    public void setPlaceHolder(int resId) {
        // Shows the given image in place of the surface; hidePlaceHolder reverses this. Both do
        // nothing if either view is missing.
        if (mSurfaceView == null || mIvPlaceHolder == null) return;
        mSurfaceView.setVisibility(GONE);
        mIvPlaceHolder.setVisibility(VISIBLE);
        mIvPlaceHolder.setImageResource(resId);
    }

    public void hidePlaceHolder() {
        if (mSurfaceView == null || mIvPlaceHolder == null) return;
        mSurfaceView.setVisibility(VISIBLE);
        mIvPlaceHolder.setVisibility(GONE);
    }

    /**
     * Forces the mic view visible before passing the open state on, so a hidden indicator
     * reappears whenever the state changes.
     */
    public void openMic(boolean open) {
        if (mMicView != null && mMicView.getVisibility() == GONE)
            mMicView.setVisibility(VISIBLE);
        if (mMicView != null) mMicView.openMic(open);
    }

    /**
     * Shows the mic view and sets its level index; updateVolume passes levels 1 to 3.
     */
    public void setMicVolume(int volume) {
        if (mMicView.getVisibility() == GONE) mMicView.setVisibility(VISIBLE);
        mMicView.setIndex(volume);
    }

    /**
     * 麦克风被其他人占用
     */
    public void setMicOccupy() {
        if (mMicView == null) return;
        mMicView.setMicIcon(R.mipmap.ys_icon_video_mic_occupy);
    }


    /**
     * 麦克风状态异常,一般是设备原因
     */
    public void setMicOther() {
        if (mMicView == null) return;
        mMicView.setMicIcon(R.mipmap.ys_icon_video_mic_other);
    }

    /**
     * 没有麦克风或麦克风没有权限
     */
    public void setNoMic() {
        if (mMicView == null) return;
        mMicView.setMicIcon(R.mipmap.ys_icon_video_mic_nomic);

    }

    public void setMicDisable() {
        if (mMicView == null) return;
        mMicView.setMicIcon(R.mipmap.ys_icon_video_mic_disable);
    }

    public void setName(String name) {
        if (mTvName.getVisibility() == GONE) mTvName.setVisibility(VISIBLE);
        mTvName.setText(name);
    }

    /**
     * Both flags take the same value, so a floating tile's surface draws above other surfaces, or
     * drops back with them.
     */
    public void setZOrderOnTop(boolean isTop) {
        if (mSurfaceView != null) {
            mSurfaceView.setZOrderOnTop(isTop);
            mSurfaceView.setZOrderMediaOverlay(isTop);
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Scales the overlays to the tile height. rate is height/188, capped at 1.5 but with no
        // lower bound. A 376 px tile gives 2.0, capped to 1.5, so the home icon is 45 px and the
        // name text 33 px. A 94 px tile gives 0.5 and a 15 px home icon.
        int mHeight = getMeasuredHeight();
        double rate = mHeight / (double) YS_BASE_VIDEO_HEIGHT;
        if (rate >= 1.5)
            rate = 1.5;
        // The cast requires mIvHome's parent in the layout to be a LinearLayout; the same holds
        // for the pen and net icons below, and the mic view needs a RelativeLayout parent.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvHome.getLayoutParams();
        layoutParams.height = (int) (30 * rate);
        layoutParams.width = (int) (30 * rate);
        mIvHome.setLayoutParams(layoutParams);

        mTvHome.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (25 * rate));


        LinearLayout.LayoutParams layoutParamsPen = (LinearLayout.LayoutParams) mIvPen.getLayoutParams();
        layoutParamsPen.height = (int) (26 * rate);
        layoutParamsPen.width = (int) (26 * rate);
        mIvPen.setLayoutParams(layoutParamsPen);

        LinearLayout.LayoutParams layoutParamsBad = (LinearLayout.LayoutParams) mIvNetBad.getLayoutParams();
        layoutParamsBad.height = (int) (26 * rate);
        layoutParamsBad.width = (int) (26 * rate);
        mIvNetBad.setLayoutParams(layoutParamsBad);

        mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (22 * rate));

        RelativeLayout.LayoutParams layoutParamsMicView = (LayoutParams) mMicView.getLayoutParams();
        layoutParamsMicView.height = (int) (24 * rate);
        // Computed in double, this equals 40 * rate, so at rate 1 the mic view is 40 by 24 px.
        layoutParamsMicView.width = (int) (40 * rate * 24 / 24);
        mMicView.setLayoutParams(layoutParamsMicView);

    }

    /**
     * Always shows the pen icon, and tints it only when a colour string is given. mutate() keeps
     * the tint off other drawables loaded from the same resource. Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse.
     */
    public void setPenColor(String penColor) {
        if (mIvPen.getVisibility() == GONE) mIvPen.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(penColor)) {
            Drawable drawable = DrawableCompat.wrap(mIvPen.getDrawable().mutate());
            DrawableCompat.setTint(drawable, Color.parseColor(penColor));
            mIvPen.setImageDrawable(drawable);
        }
    }

    /**
     * Makes the surface visible, then starts the video. If peerId is the local user, it enables
     * and plays the local source by mSourceId; otherwise it plays the remote stream by mStreamId.
     * The mirror setting comes from getMirrorMode.
     */
    public void playVideo(String peerId) {
        if (mSurfaceView == null) return;
        if (mSurfaceView.getVisibility() == GONE)
            mSurfaceView.setVisibility(VISIBLE);
        //是否是自己
        if (YSRoomInterface.getInstance().getMySelf().peerId.equals(peerId)) {
            YSRoomInterface.getInstance().enableLocalVideo(mSourceId, true);
            YSRoomInterface.getInstance().startPlayLocalVideo(mSourceId, mSurfaceView, 1, getMirrorMode());
        } else {
            YSRoomInterface.getInstance().startPlayRemoteVideo(mStreamId, mSurfaceView, 1, getMirrorMode());
        }
    }

    // 1: 镜像, 2: 不镜像
    private int getMirrorMode() {
        // For the local user, the preference stored under "classroom"/"isVideoMirror" decides,
        // defaulting to false; for anyone else, the RoomUser's isVideoMirror flag decides.
        RoomUser user = YSRoomInterface.getInstance().getUser(mPeerId);
        boolean isVideoMirror = false;
        if (YSRoomInterface.getInstance().getMySelf().peerId.equals(mPeerId)) {
            Object isMirror = SPUtils.get(mContext, "classroom", "isVideoMirror", false);
            // The stored value comes back as an Object; if it is not a Boolean, mirroring stays
            // false.
            if (isMirror instanceof Boolean)
                isVideoMirror = (Boolean) isMirror;
        } else {
            isVideoMirror = user.isVideoMirror;
        }
        if (isVideoMirror) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * The caller decides local or remote, as updatePlayState does through isLocalVideo. Local
     * playback is disabled and stopped by source id, and remote playback is stopped by stream id.
     */
    public void unPlayVideo(boolean isLocal) {
        if (isLocal) {
            YSRoomInterface.getInstance().enableLocalVideo(mSourceId, false);
            YSRoomInterface.getInstance().stopPlayLocalVideo(mSourceId);
        } else {
            YSRoomInterface.getInstance().stopPlayRemoteVideo(mStreamId);
        }
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Maps audio failure codes to mic icons: 1 and 5 to 8 give the generic icon, 2 no mic, 3
     * disabled, 4 occupied. 0 and any other code change nothing.
     */
    public void setAFailStatus(int afail) {
        if (afail == 0) return;
        switch (afail) {
            case 1:
            case 5:
            case 6:
            case 7:
            case 8:
                setMicOther();
                break;
            case 2:
                setNoMic();
                break;
            case 3:
                setMicDisable();
                break;
            case 4:
                setMicOccupy();
                break;
            default:
                break;
        }
    }

    /**
     * Maps video failure codes to status icons: 1 and 5 to 9 unknown, 2 no camera, 3 disabled, 4
     * occupied. 0, -1 and other codes change nothing. The icon stays until hideVideoStatus runs.
     */
    public void setVFailStatus(int vfail) {
        if (vfail == 0 || vfail == -1) return;
        switch (vfail) {
            case 1:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                setVideoUnknown();
                break;
            case 2:
                setVideoNoCamera();
                break;
            case 3:
                setVideoDisable();
                break;
            case 4:
                setVideoOccupy();
                break;
            default:
                break;
        }
    }

    /**
     * 显示视频异常信息
     */
    private void showVideoStatus(int res) {
        if (mIvVideoStatus == null) return;
        if (mIvVideoStatus.getVisibility() == GONE)
            mIvVideoStatus.setVisibility(VISIBLE);
        mIvVideoStatus.setImageResource(res);
    }

    private void hideVideoStatus() {
        if (mIvVideoStatus == null) return;
        if (mIvVideoStatus.getVisibility() == VISIBLE)
            mIvVideoStatus.setVisibility(GONE);
    }

    public void setVideoUnknown() {
        showVideoStatus(R.mipmap.ys_icon_video_status_other);
    }

    public void setVideoNoCamera() {
        showVideoStatus(R.mipmap.ys_icon_video_status_no_camera);
    }

    public void setVideoDisable() {
        showVideoStatus(R.mipmap.ys_icon_video_status_disable);
    }

    public void setVideoOccupy() {
        showVideoStatus(R.mipmap.ys_icon_video_status_occupy);
    }

    /**
     * Reacts to a single changed user property; keys not listed are ignored. For "primaryColor"
     * and "medialinebad" the value is read from roomUser.properties, while for "isVideoMirror" the
     * passed value is used.
     */
    public void updataUserProperty(String key, Object value, RoomUser roomUser) {
        switch (key) {
            case "primaryColor":
                setPenColor((String) roomUser.properties.get("primaryColor"));
                break;
            case "isVideoMirror":
                if (Tools.isTrue(value)) {
                    mSurfaceView.setMirror(true);
                } else {
                    mSurfaceView.setMirror(false);
                }
                break;
            case "medialinebad":
                boolean medialinebad = Tools.isTrue(roomUser.properties.get("medialinebad"));
                if (mIvNetBad != null) {
                    mIvNetBad.setVisibility(medialinebad ? VISIBLE : GONE);
                }
                break;
            case "cameras":
                // Acts only when the user has exactly one camera, unlike updatePlayState, which
                // takes the first of any number.
                if (roomUser.cameraIds != null && roomUser.cameraIds.size() == 1) {
                    RoomUser.CameraInfo cameraInfo = roomUser.getCameraInfo(roomUser.cameraIds.get(0));
                    // A failure code shows its icon and returns, leaving the playback state and
                    // placeholder as they were.
                    if (cameraInfo.vfail != 0 && cameraInfo.vfail != -1) {
                        setVFailStatus(cameraInfo.vfail);
                        return;
                    }
                    // A mute value of 0 plays the video and clears the placeholder and status
                    // icon. Any other value shows the closed-camera image and stops the stream.
                    if (cameraInfo.mute == 0) {
                        playVideo(roomUser.peerId);
                        hidePlaceHolder();
                        hideVideoStatus();
                    } else {
                        showClassCameraClose();
                        unPlayVideo(isLocalVideo(roomUser.peerId));
                    }
                }
                break;
            case "mic":
                int afail = roomUser.mic.afail;
                int mute = roomUser.mic.mute;//定义(0:不禁止, 1:禁止)
                // A nonzero audio failure shows its icon and skips the open/closed update.
                if (afail != 0) {
                    setAFailStatus(afail);
                    return;
                }
                openMic(mute == 0);
                break;
        }
    }

    /**
     * Refreshes the whole tile from the current RoomUser in three steps: mic, then network icon,
     * then video. A user without mic data is shown with the mic closed, and a user with no cameras
     * gets the no-camera icon.
     */
    public void updatePlayState(String peerId) {
        if (mVideoView == null) return;
        // 更新视频和麦克风状态
        RoomUser roomUser = YSRoomInterface.getInstance().getUser(peerId);
        if (roomUser == null) return;
        // 处理麦克风
        if (roomUser.mic != null) {
            int afail = roomUser.mic.afail;
            int mute = roomUser.mic.mute;//定义(0:不禁止, 1:禁止)
            if (afail != 0) {
                setAFailStatus(afail);

            } else {
                openMic(mute == 0);
            }
        } else {
            openMic(false);
        }
        // The network icon is changed only when the key exists, so an absent key leaves the
        // previous state showing.
        if (roomUser.properties.containsKey("medialinebad")) {
            // 处理网络异常
            boolean medialinebad = Tools.isTrue(roomUser.properties.get("medialinebad"));
            if (mIvNetBad != null) {
                mIvNetBad.setVisibility(medialinebad ? VISIBLE : GONE);
            }
        }
        // 处理视频
        if (roomUser.cameraIds != null && roomUser.cameraIds.size() > 0) {
            RoomUser.CameraInfo cameraInfo = roomUser.getCameraInfo(roomUser.cameraIds.get(0));
            if (cameraInfo.vfail != 0 && cameraInfo.vfail != -1) {
                setVFailStatus(cameraInfo.vfail);
                return;
            }
            if (cameraInfo.mute == 0) {
                playVideo(peerId);
                hidePlaceHolder();
                hideVideoStatus();
            } else {
                unPlayVideo(isLocalVideo(peerId));
                showClassCameraClose();
            }
        } else {
            setVideoNoCamera();
        }

    }

    /**
     * Returns false when there is no local user.
     */
    public boolean isLocalVideo(String peerId) {
        RoomUser mySelf = YSRoomInterface.getInstance().getMySelf();
        return mySelf != null && mySelf.peerId.equals(peerId);
    }

    /**
     * Must run before playVideo, since it sets the source and stream ids that playVideo uses.
     * Nothing changes if the user is not found, and the pen colour is applied only when one is
     * given.
     */
    public void setYSPicVideoParam(YSVideoView vsf) {
        RoomUser roomUser = YSRoomInterface.getInstance().getUser(vsf.getPeerId());
        if (roomUser == null) return;
        setName(roomUser.nickName);
        setPeerId(roomUser.peerId);
        setSourceId(vsf.getSourceId());
        setStream(vsf.getStreamId());
        if (TextUtils.isEmpty(vsf.getPenColor())) return;
        setPenColor(vsf.getPenColor());
    }

    /**
     * Maps the volume to a level: up to 10000 gives 1, up to 20000 gives 2, and up to 30000 gives
     * 3, so 15000 becomes 2. Above 30000, the level is left unchanged. A missing mic or a nonzero
     * afail shows the mic closed.
     */
    public void updateVolume(String peerId, int volume) {
        if (mVideoView == null) return;
        RoomUser roomUser = YSRoomInterface.getInstance().getUser(peerId);
        if (roomUser == null) return;
        if (roomUser.mic != null && roomUser.mic.afail == 0) {
            if (volume <= 10000) {
                setMicVolume(1);
            } else if (volume <= 20000) {
                setMicVolume(2);
            } else if (volume <= 30000) {
                setMicVolume(3);
            }
        } else {
            openMic(false);
        }
    }
}
