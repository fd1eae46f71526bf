/*
 * Shows one room participant as a video tile: a video renderer with overlays for name, score, pen,
 * raised hand, network, microphone and camera status, plus a placeholder image and a loading icon.
 * Callers bind the tile by setting peer, stream and source ids, then start or stop playback
 * through the YSRoomInterface singleton. Remote calls use mStreamId, local calls use mSourceId,
 * and the mirror mode is chosen from the bound mPeerId. onLayout rescales every overlay from the
 * tile's measured width when its size changes, except in split-screen or video mode.
 * resetVideoView returns ids, flags and overlays to their defaults so the tile can be reused for
 * another user.
 */
package com.daldatia.view.yswidget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;
import gardavex.rtc.RtcSurfaceViewRenderer;

import com.daldatia.R;
import com.daldatia.manage.RoomInfo;
import com.daldatia.manage.RoomSession;
import com.daldatia.utils.ResourcesUtils;
import com.daldatia.view.VolumeView;
import com.belbezo.bean.MsgType;
import com.belbezo.manage.RoomControler;
import com.belbezo.utils.SPUtils;
import com.belbezo.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频视图
 */
public class YSVideoView extends RelativeLayout implements View.OnClickListener {
    /**
     * 布局
     */
    public View mVideoView;
    /**
     * 战绩
     */
    private TextView mTvGift;
    /**
     * 视图
     */
    public RtcSurfaceViewRenderer mSurfaceView;
    /**
     * 姓名
     */
    private TextView mTvName;
    /**
     * 画笔图标
     */
    private ImageView mIvPen;
    /**
     * 举手图标
     */
    private ImageView mhand;
    /**
     * 收纳按钮
     */
    private ImageView mIvRetract;
    /**
     * 占位图
     */
    private ImageView mIvPlaceHolder;
    /**
     * 连接状态
     */
    private TextView mTvState;
    /**
     * 声音
     */
    private VolumeView mMicView;
    /**
     * 回到桌面
     */
    private ImageView mIvHome;
    /**
     * 回到桌面
     */
    private TextView mTvHome;
    /**
     * 回到桌面状态
     */
    private LinearLayout mLlHome;
    /**
     * Last measured width of the tile, cached by onLayout so overlays are resized only when the
     * size changes; the retract animation also uses it to decide how far to slide.
     */
    private int mVideoWidth;
    /**
     * Last measured height; onLayout derives the retract button's height and width from it.
     */
    private int mVideoHeight;
    /**
     * 版本过低提示
     */
    private LinearLayout mLowVersion;
    private TextView mTVLowVersion;
    //网络状况不好
    private ImageView mIvNetBad;
    //摄像头的其它状态,无摄像头等
    private ImageView mIvVideoStatus;
    //正在加载数据的状态
    private ImageView mIvLoad;

    /**
     * userUid
     */
    private volatile String mPeerId = "";

    /**
     * Remote stream id used by the remote play, stop and render-mode calls; when it is empty,
     * playVideo(String) skips remote playback.
     */
    private volatile String mStreamId = "";

    /**
     * Local source id passed to the local video enable, play and stop calls.
     */
    private volatile String mSourceId = "";
    /**
     * 角色
     */
    private int role = -1;
    /**
     * 能否移动
     */
    private boolean canMove = false;
    /**
     * 是否被移动过
     */
    private boolean isMoved = false;

    /**
     * Last string given to setPenColor(String) and returned by getPenColor; it is null after
     * reset, and the int overload never sets it.
     */
    private String penColor = null;

    /**
     * While true, onLayout skips its overlay resizing, and hideVideoPlaceView switches remote
     * rendering to mode 2 before hiding the placeholder.
     */
    private boolean isSplitScreen = false;

    private boolean isFreeVideo = false;

    /**
     * Toggled by the retract button; true means the tile has slid right so that only the button
     * stays on screen.
     */
    private boolean isVideoRetract = false;
    /**
     * Only stored and reported by its getter; resetVideoView sets it back to false.
     */
    private boolean isVideoScaleToLarge = false;
    //摄像头是否关闭
    private boolean isCameraDisable = false;

    /**
     * Used for inflation, resources and preferences; setmContext can replace it after
     * construction.
     */
    private Context mContext;
    /**
     * 是否不支持当前版本
     */
    private boolean isLowVersion = false;
    //是否在播放视频
    private boolean isVideoPlaying = false;
    /**
     * Set by setVideoMode; while true, the name, score, pen and mic views stay hidden and onLayout
     * no longer rescales overlays.
     */
    private boolean isVideoMode = false;

    /**
     * A tile created in code goes through the two-argument constructor with null attributes and
     * ends in the three-argument one, which runs initView.
     */
    public YSVideoView(@NonNull Context context) {
        this(context, null);
    }

    public YSVideoView(@NonNull Context context,
                       @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YSVideoView(@NonNull Context context,
                       @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // initView runs after super, so the inflated children are added to a fully constructed
        // layout.
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true adds the layout's children to this view and returns
        // this view, so mVideoView is the tile itself; the retract button is the only view given a
        // click listener.
        mVideoView = LayoutInflater.from(mContext).inflate(R.layout.ys_item_video, this, true);
        mTvState = findViewById(R.id.tv_state);
        mIvRetract = findViewById(R.id.iv_retract);
        mSurfaceView = findViewById(R.id.sf_video);
        mIvPlaceHolder = findViewById(R.id.iv_placeholder);
        mTvGift = findViewById(R.id.tv_gift);
        mMicView = findViewById(R.id.view_volume);
        mTvName = findViewById(R.id.tv_name);
        mIvPen = findViewById(R.id.iv_pen);
        mhand = findViewById(R.id.iv_hand);
        mLlHome = findViewById(R.id.ll_home);
        mTvHome = findViewById(R.id.tv_home);
        mIvHome = findViewById(R.id.iv_home);
        mLowVersion = findViewById(R.id.ll_low_version);
        mTVLowVersion = findViewById(R.id.tv_low_version);
        mIvNetBad = findViewById(R.id.iv_net_bad);
        mIvVideoStatus = findViewById(R.id.iv_video_status);
        mIvLoad = findViewById(R.id.iv_load);
        mIvRetract.setOnClickListener(this);
        // The tile fills its parent until a caller replaces these layout params.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 获取资源id
     *
     * @return 资源id
     */
    public String getSourceId() {
        return mSourceId;
    }

    /**
     * 设置资源id
     *
     * @param sourceId 资源id
     */
    public void setSourceId(String sourceId) {
        mSourceId = sourceId;
    }

    /**
     * 获取流id，即视频id
     *
     * @return 流id
     */
    public String getStreamId() {
        return mStreamId;
    }

    /**
     * 设置流id
     *
     * @param streamId streamId
     */
    public void setStreamId(String streamId) {
        this.mStreamId = streamId;
    }

    /**
     * 设置是否能收纳视频
     *
     * @param visibility 收纳按钮可见性
     */
    public void setRetractVisibility(int visibility) {
        // Only shows or hides the button; a tile that is already retracted stays slid out until
        // resetRetractAnim runs.
        mIvRetract.setVisibility(visibility);
    }

    /**
     * Views are hidden only when the mode is turned on; passing false sets the flag but leaves
     * them hidden until setName, openMic or another setter shows them again.
     */
    public void setVideoMode(boolean videoMode) {
        isVideoMode = videoMode;
        if (isVideoMode) {
            mIvPen.setVisibility(GONE);
            mTvGift.setVisibility(GONE);
            mTvName.setVisibility(GONE);
            mMicView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_retract) {
            // The state is flipped before animating because doRetractAnim reads isVideoRetract to
            // choose both its target and the arrow icon.
            isVideoRetract = !isVideoRetract;
            doRetractAnim(300);
        }
    }

    /**
     * 手动设置surfaceView的尺寸
     *
     * @param width  宽
     * @param height 高
     */
    public void setSurfaceViewSize(int width, int height) {
        // The cast requires the renderer's parent to be a RelativeLayout; centering keeps a
        // renderer smaller than the tile in its middle.
        if (mSurfaceView == null) return;
        LayoutParams layoutParams = (LayoutParams) mSurfaceView.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mSurfaceView.setLayoutParams(layoutParams);
    }

    /**
     * @param delayTime 动画时长
     */
    private void doRetractAnim(int delayTime) {
        // Retracting animates translationX to the tile width minus the button width: a 300 px tile
        // with a 40 px button slides 260 px right and leaves the button on screen, while 0
        // restores it. mVideoWidth is 0 until onLayout has measured the tile.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this,
                "translationX",
                isVideoRetract ? mVideoWidth - mIvRetract.getWidth() : 0);
        animator.setDuration(delayTime);
        animator.start();
        mIvRetract.setImageResource(isVideoRetract ? R.mipmap.ys_arrow_left : R.mipmap.ys_arrow_right);

    }

    /**
     * 重置视图收纳回来
     */
    public void resetRetractAnim() {
        // Does nothing when the tile is not retracted; otherwise it snaps back with a zero-length
        // animation.
        if (!isVideoRetract)
            return;
        isVideoRetract = false;
        doRetractAnim(0);
    }

    /**
     * Stops rendering only; unlike unPlayLocalVideo, it leaves the local video enabled and does
     * not change isVideoPlaying.
     */
    public void stopStream(boolean isLocalStream) {
        if (isLocalStream) {
            YSRoomInterface.getInstance().stopPlayLocalVideo(mSourceId);
        } else {
            YSRoomInterface.getInstance().stopPlayRemoteVideo(mStreamId);
        }
    }

    /**
     * 重置视图
     */
    public void resetVideoView() {
        // Snaps the tile back to translationX 0 while isVideoRetract still says it is retracted;
        // the flag is cleared again further down.
        resetRetractAnim();//重置回视图收纳回来
        setPeerId("");
        setRole(-1);
        setName("");
        setSourceId("");
        setStreamId("");
        if (mSurfaceView != null) {
            mSurfaceView.setVisibility(VISIBLE);
        }
        mIvPlaceHolder.setVisibility(GONE);
        mTvState.setVisibility(GONE);
        mTvState.setText("");
        mLlHome.setVisibility(GONE);
        mIvHome.setVisibility(GONE);
        // The score text goes back to x1 and is shown whatever the role, since role is reset to -1
        // just above.
        mTvGift.setText(String.format("x%s", "1"));
        mTvGift.setVisibility(VISIBLE);
        mhand.setVisibility(GONE);
        mIvPen.setVisibility(GONE);
        mIvPen.setImageResource(R.mipmap.ys_icon_pen);
        mIvVideoStatus.setVisibility(GONE);
        // openMic also makes the mic view visible again if hideVolume or setVideoMode had hidden
        // it.
        openMic(true);
        // Clearing these flags lets setHome, hideHome and setNetBadVisibility act again;
        // hideLoadData also requires isLowVersion to be false.
        isLowVersion = false;
        isCameraDisable = false;

        isMoved = false;
        canMove = false;
        isSplitScreen = false;
        isFreeVideo = false;
        isVideoRetract = false;
        isVideoScaleToLarge = false;
        penColor = null;
        if (mLowVersion != null && mLowVersion.getVisibility() == VISIBLE) {
            mLowVersion.setVisibility(GONE);
        }
        // The loading icon is shown again, so a newly bound user starts in the loading state until
        // hideLoadData runs.
        if (mIvLoad != null && mIvLoad.getVisibility() == GONE) {
            mIvLoad.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Sizes come from the measured width: scale is width/92 clamped to the range 1.5 to 3.8.
        // For a 276 px tile, scale is 3.0, which gives a 36 px home icon and text, a 48 px square
        // pen, 30 px name text and a 48 by 74 px mic view.
        if (!isSplitScreen && !isVideoMode) {// 只处理非分屏的改变
            int height = getMeasuredHeight();
            int width = getMeasuredWidth();
            // Comparing against the cached size means the resize work runs only on the first
            // layout and after a size change, not on every layout pass.
            if (mVideoWidth != width || mVideoHeight != height) {
                mVideoHeight = height;
                mVideoWidth = width;
                LayoutParams mIvRetractLp = (LayoutParams) mIvRetract.getLayoutParams();
                // The retract button spans the full tile height and is a third of it wide, for
                // example 90 px wide on a 270 px tall tile.
                mIvRetractLp.height = mVideoHeight;
                mIvRetractLp.width = mVideoHeight / 3;
                mIvRetract.setLayoutParams(mIvRetractLp);

                // A 92 px width gives scale 1.0, which is then raised to 1.5; any width above
                // 349.6 px is capped at 3.8.
                double scale = width / 92d > 3.8 ? 3.8 : width / 92d;

                if (scale <= 1.5) {
                    scale = 1.5;
                }
                LinearLayout.LayoutParams mIvHomeLp = (LinearLayout.LayoutParams) mIvHome.getLayoutParams();

                mIvHomeLp.height = mIvHomeLp.width = (int) (scale * 12);
                mIvHome.setLayoutParams(mIvHomeLp);
                mTvHome.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (scale * 12));

                ViewUtils.setDrawable(mContext, mTvGift, 0, R.mipmap.ys_icon_trophy, (int) (scale * 18));
                mTvGift.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (scale * 10));

                LayoutParams mIvPenLp = (LayoutParams) mIvPen.getLayoutParams();
                mIvPenLp.height = (int) (scale * 16);
                mIvPenLp.width = (int) (scale * 16);
                mIvPen.setLayoutParams(mIvPenLp);

                LayoutParams mIvNetBandLp = (LayoutParams) mIvNetBad.getLayoutParams();
                mIvNetBandLp.height = (int) (scale * 16);
                mIvNetBandLp.width = (int) (scale * 14);
                mIvNetBad.setLayoutParams(mIvNetBandLp);

                LayoutParams mIvHandLp = (LayoutParams) mhand.getLayoutParams();
                mIvHandLp.height = (int) (scale * 16);
                mIvHandLp.width = (int) (scale * 14);
                mhand.setLayoutParams(mIvHandLp);

                mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (scale * 10));

                mTvState.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (scale * 10));
                mTVLowVersion.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (scale * 12));

                LayoutParams mMicViewLp = (LayoutParams) mMicView.getLayoutParams();
                mMicViewLp.height = (int) (scale * 16);
                // The mic width stays in double arithmetic until the final cast, so 3.0 * 16 * 45
                // / 29 becomes 74 rather than losing precision earlier.
                mMicViewLp.width = (int) (scale * 16 * 45 / 29);
                mMicView.setLayoutParams(mMicViewLp);
            }
        }
    }

    /**
     * 切换画笔和举手图标方向，横竖屏
     *
     * @param isHorizontal 是否横向排版
     */
    public void changeToolsDirection(boolean isHorizontal) {
        // When isHorizontal is true, the pen, hand and network icons are stacked, with the hand
        // below the pen and the network icon below the hand. When false, they form a row: pen
        // before hand, hand before network. Each branch first removes the other branch's rules so
        // no icon keeps both constraints, and the params are set back so the new rules take
        // effect.
        LayoutParams mIvPenLp = (LayoutParams) mIvPen.getLayoutParams();
        LayoutParams mIvHandLp = (LayoutParams) mhand.getLayoutParams();
        LayoutParams mIvNetBadLp = (LayoutParams) mIvNetBad.getLayoutParams();
        if (isHorizontal) {
            mIvPenLp.removeRule(RelativeLayout.START_OF);
            mIvHandLp.removeRule(RelativeLayout.START_OF);
            mIvHandLp.addRule(RelativeLayout.BELOW, mIvPen.getId());
            mIvNetBadLp.addRule(RelativeLayout.BELOW, mhand.getId());
        } else {
            mIvNetBadLp.removeRule(RelativeLayout.BELOW);
            mIvHandLp.removeRule(RelativeLayout.BELOW);
            mIvHandLp.addRule(RelativeLayout.START_OF, mIvNetBad.getId());
            mIvPenLp.addRule(RelativeLayout.START_OF, mhand.getId());
        }
        mIvPen.setLayoutParams(mIvPenLp);
        mhand.setLayoutParams(mIvHandLp);
        mIvNetBad.setLayoutParams(mIvNetBadLp);
    }

    public String getPeerId() {
        return mPeerId;
    }

    public void setPeerId(String peerId) {
        mPeerId = peerId;
    }

    /**
     * 直播，直播老师离开，空状态
     */
    public void showLiveNoVideo() {
        setPlaceHolder(R.mipmap.ys_icon_video_status_close);
    }

    /**
     * 直播，直播老师未推视频流
     */
    public void showLiveNoAdmin() {
        setPlaceHolder(R.mipmap.ys_teacher);
    }

    /**
     * 显示摄像头关闭占位图
     */
    public void showClassCameraClose() {
        setPlaceHolder(R.mipmap.ys_icon_video_status_close);
    }

    /**
     * 设置默认背景
     */
    public void showClassStuPlaceHolder() {
        setPlaceHolder(R.mipmap.ys_placeholder_student);
    }

    /**
     * 设置默认背景
     */
    public void showClassTeacherPlaceHolder() {
        setPlaceHolder(R.mipmap.ys_placeholder_teacher);
    }

    /**
     * 设置占位图
     */
    public void setPlaceHolder(int placeHolder) {
        // The renderer becomes INVISIBLE rather than GONE, so it keeps its layout space while the
        // placeholder image covers the tile; hidePlaceHolder reverses both changes.
        if (mSurfaceView == null || mIvPlaceHolder == null) return;

        mSurfaceView.setVisibility(INVISIBLE);
        mIvPlaceHolder.setVisibility(VISIBLE);
        mIvPlaceHolder.setImageResource(placeHolder);
    }

    /**
     * 隐藏占位图
     */
    public void hidePlaceHolder() {
        if (mSurfaceView == null || mIvPlaceHolder == null) return;
        mSurfaceView.setVisibility(VISIBLE);
        mIvPlaceHolder.setVisibility(GONE);
    }

    /**
     * 隐藏正在加载动画
     */
    public void hideLoadData() {
        // While the low-version state is shown, the loading icon is kept visible.
        if (mIvLoad != null && !isLowVersion && mIvLoad.getVisibility() == VISIBLE) {
            mIvLoad.setVisibility(GONE);
        }
    }

    /**
     * 显示版本过低状态
     */
    public void showLowVersionState() {
        // The flag is set first, and it blocks setHome, hideHome, setNetBadVisibility and
        // hideLoadData until resetVideoView clears it. The renderer becomes GONE here, but a later
        // hidePlaceHolder or setSurfaceViewVisibility call would show it again.
        isLowVersion=true;
        if (mLowVersion != null && mLowVersion.getVisibility() == GONE) {
            mLowVersion.setVisibility(VISIBLE);
        }
        if (mSurfaceView != null && mSurfaceView.getVisibility() == VISIBLE) {
            mSurfaceView.setVisibility(GONE);
        }
    }

    /**
     * 直播老师断网等待布局
     */
    public void showLiveTeacherJoinRoomState() {
        if (mTvState.getVisibility() == GONE)
            mTvState.setVisibility(VISIBLE);
        mTvState.setText(mContext.getResources().getString(R.string.ys_video_lecturer_join_room));
    }

    /**
     * 设置老师进教室状态
     */
    public void showClassTeacherJoinRoomState() {
        if (mTvState.getVisibility() == GONE)
            mTvState.setVisibility(VISIBLE);
        mTvState.setText(ResourcesUtils.getStrings(mContext, R.string.ys_video_teacher_join_room));
    }

    /**
     * 隐藏教室状态
     */
    public void hideTeacherJoinRoomState() {
        if (mTvState.getVisibility() == VISIBLE)
            mTvState.setVisibility(GONE);
    }

    /**
     * 显示战绩
     *
     * @param number 战绩
     */
    public void setGift(String number) {
        // Role 0 hides the score; any other role shows it unless RoomInfo reports room type 6. The
        // text is updated in every case, so "12" becomes x12 even while the score is hidden.
        if (role == 0) {
            if (mTvGift.getVisibility() == VISIBLE) {
                mTvGift.setVisibility(GONE);
            }
        } else {
            if (RoomInfo.getInstance().getRoomType() != 6
                    && mTvGift.getVisibility() == GONE) {
                mTvGift.setVisibility(VISIBLE);
            }
        }
        mTvGift.setText(String.format("x%s", number));
    }

    /**
     * 隐藏战绩
     */
    public void hideGift() {
        mTvGift.setVisibility(GONE);
    }

    /**
     * 麦克风展示
     *
     * @param isOpen 是否打开
     */
    public void openMic(boolean isOpen) {
        // Showing the mic view here undoes hideVolume and the hiding done by setVideoMode.
        if (mMicView != null) {
            if (mMicView.getVisibility() == GONE) {
                mMicView.setVisibility(VISIBLE);
            }
            mMicView.openMic(isOpen);
        }
    }

    /**
     * 设置音量
     *
     * @param number 音量等级
     */
    public void setMicVolume(int number) {
        if (mMicView == null) return;
        if (mMicView.getVisibility() == GONE) {
            mMicView.setVisibility(VISIBLE);
        }
        mMicView.setIndex(number);
    }

    /**
     * This and the three setters below only swap the mic icon; unlike openMic and setMicVolume,
     * they do not make a hidden mic view visible.
     */
    public void setMicOther() {
        if (mMicView == null) return;
        mMicView.setMicIcon(R.mipmap.ys_icon_video_mic_other);
    }

    public void setMicOccupy() {
        if (mMicView == null) return;
        mMicView.setMicIcon(R.mipmap.ys_icon_video_mic_occupy);
    }

    public void setNoMic() {
        if (mMicView == null) return;
        mMicView.setMicIcon(R.mipmap.ys_icon_video_mic_nomic);
    }

    public void setMicDisable() {
        if (mMicView == null) return;
        mMicView.setMicIcon(R.mipmap.ys_icon_video_mic_disable);
    }

    /**
     * 隐藏音量
     */
    public void hideVolume() {
        if (mMicView != null)
            mMicView.setVisibility(GONE);
    }

    /**
     * 设置名字
     *
     * @param name 名字
     */
    public void setName(String name) {
        // Every call, including the empty name set by resetVideoView, makes the name visible
        // again, even after hideName or setVideoMode.
        if (mTvName.getVisibility() == GONE) {
            mTvName.setVisibility(VISIBLE);
        }
        mTvName.setText(name);
    }

    /**
     * 隐藏名字
     */
    public void hideName() {
        mTvName.setVisibility(GONE);
    }

    /**
     * 画笔颜色
     *
     * @param color 颜色值
     */
    public void setPenColor(int color) {
        // Unlike the String overload, this neither records penColor nor makes the pen visible.
        ViewUtils.setImageTint(mContext, mIvPen, color);
    }

    /**
     * 画笔展示以及隐藏
     *
     * @param visibility 是否可见
     */
    public void setPenVisibility(int visibility) {
        mIvPen.setVisibility(visibility);
    }

    /**
     * 举手展示以及隐藏
     *
     * @param visibility 是否可见
     */
    public void setHandVisibility(int visibility) {
        mhand.setVisibility(visibility);
    }

    /**
     * 设置画笔颜色
     *
     * @param color 画笔颜色
     */
    public void setPenColor(String color) {
        // penColor is stored before parsing. The string must be in a form Color.parseColor
        // accepts, such as #RRGGBB, or that call throws IllegalArgumentException. mutate() gives
        // the pen its own drawable state, so the tint does not spread to other users of the same
        // drawable resource.
        penColor = color;
        if (mIvPen.getVisibility() == GONE) {
            mIvPen.setVisibility(VISIBLE);
        }
        Drawable wrapDrawabl = DrawableCompat.wrap(mIvPen.getDrawable().mutate());
        DrawableCompat.setTint(wrapDrawabl, Color.parseColor(color));
        mIvPen.setImageDrawable(wrapDrawabl);
    }

    /**
     * 显示回到桌面图标
     *
     * @param content 内容
     */
    public void setHome(String content) {
        // Returns early while isCameraDisable or isLowVersion is set, so those states are not
        // covered by the home banner.
        if (isCameraDisable || isLowVersion)
            return;
        if (mLlHome != null && mContext != null) {
            mLlHome.setVisibility(VISIBLE);
            mLlHome.setBackgroundColor(mContext.getResources().getColor(R.color.color_student_press_home_button));
            mIvHome.setVisibility(VISIBLE);
            mTvHome.setText(content);
        }
    }

    /**
     * 隐藏回到桌面图标
     */
    public void hideHome() {
        // Uses the same guard as setHome, so a tile in the low-version state keeps whatever home
        // state it already had.
        if (isCameraDisable || isLowVersion)
            return;
        if (mLlHome != null) {
            mIvHome.setVisibility(GONE);
            mLlHome.setVisibility(GONE);
        }
    }

    /**
     * 网络是否很差
     *
     * @param visibility 网络差图标可见性
     */
    public void setNetBadVisibility(int visibility) {
        // Ignored in the low-version state, so the network icon keeps its current visibility.
        if (isLowVersion)
            return;
        mIvNetBad.setVisibility(visibility);
    }

    /**
     * 设置视频画面可见性
     *
     * @param visibility 可见性
     */
    public void setSurfaceViewVisibility(int visibility) {
        if (mSurfaceView != null) {
            mSurfaceView.setVisibility(visibility);
        }
    }

    /**
     * Applies only to the remote stream id; local playback is not affected.
     */
    public void setScalingType(int scalingType) {
        YSRoomInterface.getInstance().setRemoteVideoRenderMode(mStreamId, scalingType);
    }

    /**
     * 播放视频
     *
     * @param peerId 用户id
     */
    public void playVideo(String peerId) {
        // Chooses local or remote playback by comparing peerId with the current user's id, so
        // peerId must not be null. Remote playback is skipped when mStreamId is empty, and
        // isVideoPlaying then stays unchanged. The mirror mode is read from mPeerId, not from this
        // argument, so setPeerId should be called first.
        RoomUser myself = YSRoomInterface.getInstance().getMySelf();
        if (myself != null && peerId.equals(myself.peerId)) {
            YSRoomInterface.getInstance().enableLocalVideo(mSourceId, true);
            YSRoomInterface.getInstance().startPlayLocalVideo(mSourceId, mSurfaceView, 1, getMirrorMode());
        } else {
            if (TextUtils.isEmpty(mStreamId)) {
                return;
            }
            YSRoomInterface.getInstance().startPlayRemoteVideo(mStreamId, mSurfaceView, 1, getMirrorMode());
        }
        isVideoPlaying = true;
    }

    /**
     * 播放视频
     *
     * @param isLocalStream 是否是自己的流。
     */
    public void playVideo(boolean isLocalStream) {
        // Unlike playVideo(String), the remote branch here does not check for an empty mStreamId.
        if (isLocalStream) {
            playLocalVideo();
        } else {
            playRemoteVideo(mStreamId);
        }
    }

    /**
     * 停止播放视频
     *
     * @param isLocalStream 是否是自己的流。
     */
    public void unPlayVideo(boolean isLocalStream) {
        if (isLocalStream) {
            unPlayLocalVideo();
        } else {
            unPlayRemoteVideo(mStreamId);
        }
    }

    public void playLocalVideo() {
        // Enables the local video source before rendering it into mSurfaceView.
        isVideoPlaying = true;
        YSRoomInterface.getInstance().enableLocalVideo(mSourceId, true);
        YSRoomInterface.getInstance().startPlayLocalVideo(mSourceId, mSurfaceView, 1, getMirrorMode());
    }

    /**
     * Returns 1 for mirrored and 2 for not mirrored; this is the value passed as the last argument
     * of every start-play call.
     */
    private int getMirrorMode() {
        boolean mirror;
        RoomUser peerUser = YSRoomInterface.getInstance().getUser(mPeerId);
        // For the local user, mirroring comes from the "classroom" preference "isVideoMirror" and
        // defaults to false when that value is missing or not a Boolean. Remote users use their
        // own isVideoMirror flag, and default to false when getUser does not find mPeerId.
        RoomUser myself = YSRoomInterface.getInstance().getMySelf();
        if (myself != null && myself.peerId.equals(mPeerId)) {
            mirror = false;
            Object isVideoMirror = SPUtils.get(mContext, "classroom", "isVideoMirror", false);
            if (isVideoMirror != null && isVideoMirror instanceof Boolean) {
                mirror = (boolean) isVideoMirror;
            }
        } else {
            mirror = peerUser != null && peerUser.isVideoMirror;
        }
        return mirror ? 1 : 2;
    }

    public void playRemoteVideo(String streamId) {
        playRemoteVideo(streamId, 1);
    }

    /**
     * hidden is passed straight to startPlayRemoteVideo; the one-argument overload uses 1, the
     * same value playVideo passes.
     */
    public void playRemoteVideo(String streamId, int hidden) {
        isVideoPlaying = true;
        YSRoomInterface.getInstance().startPlayRemoteVideo(streamId, mSurfaceView, hidden, getMirrorMode());
    }

    /**
     * Disables the local video source as well as stopping its rendering, which stopStream(true)
     * does not do.
     */
    public void unPlayLocalVideo() {
        isVideoPlaying = false;
        YSRoomInterface.getInstance().enableLocalVideo(mSourceId, false);
        YSRoomInterface.getInstance().stopPlayLocalVideo(mSourceId);
    }

    public void unPlayRemoteVideo(String streamId) {
        isVideoPlaying = false;
        YSRoomInterface.getInstance().stopPlayRemoteVideo(streamId);
    }

    public void switchfocusLayout(int role) {
        // Clears the renderer's image, then broadcasts a SetRoomLayout message to everyone. Role 3
        // asks for focusLayout centred on this tile's peer id, and any other role asks for
        // videoLayout. If put throws JSONException, the exception is only printed and no message
        // is sent.
        mSurfaceView.clearImage();
        JSONObject jo = new JSONObject();
        try {
            if (role == 3) {
                jo.put("roomLayout", "focusLayout");
                jo.put("focusVideoId", getPeerId());
                YSRoomInterface.getInstance().pubMsg("SetRoomLayout", "SetRoomLayout", MsgType.__all.name(), jo.toString(), true, null, null);
            } else {
                jo.put("roomLayout", "videoLayout");
                YSRoomInterface.getInstance().pubMsg("SetRoomLayout", "SetRoomLayout", MsgType.__all.name(), jo.toString(), true, null, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置总是显示在顶端
     *
     * @param onTop 是否在顶端
     */
    public void setZOrderOnTop(boolean onTop) {
        mSurfaceView.setZOrderOnTop(onTop);
    }

    /**
     * 设置是否作为媒体覆盖层显示
     *
     * @param isMediaOverlay 是否作为媒体覆盖层
     */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        mSurfaceView.setZOrderMediaOverlay(isMediaOverlay);
    }

    /**
     * 获取得分TextView
     */
    public TextView getTvGift() {
        return mTvGift;
    }

    /**
     * 上下文
     *
     * @return 上下文
     */
    public Context getmContext() {
        return mContext;
    }

    /**
     * A new context affects later resource, string and preference lookups, but not the views
     * already inflated.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 角色
     */
    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }


    /**
     * 能否被移动
     */
    public boolean isCanMove() {
        return canMove;
    }

    /**
     * 能否被移动
     */
    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    /**
     * 是否移动过
     */
    public boolean isMoved() {
        return isMoved;
    }

    /**
     * 是否移动过
     */
    public void setMoved(boolean moved) {
        isMoved = moved;
    }

    /**
     * 是否是分屏,不含视频
     */
    public boolean isSplitScreen() {
        return isSplitScreen;
    }

    public void setSplitScreen(boolean splitScreen) {
        isSplitScreen = splitScreen;
    }

    /**
     * 视频是否全屏
     */
    public boolean isVideoScaleToLarge() {
        return isVideoScaleToLarge;
    }

    public void setVideoScaleToLarge(boolean videoScaleToLarge) {
        isVideoScaleToLarge = videoScaleToLarge;
    }

    /**
     * 视频位置是否自由
     */
    public boolean isFreeVideo() {
        return isFreeVideo;
    }

    public void setFreeVideo(boolean freeVideo) {
        isFreeVideo = freeVideo;
    }

    /**
     * 设置音频的状态，根据状态显示图片
     *
     * @param flag 音频类型
     */
    public void setAFailStatus(int flag) {
        // 0 leaves the mic icon as it is. 3 shows the disabled icon, 4 the occupied icon, 2 the
        // no-device icon, and 1 or 5 to 8 the generic icon; any other value is ignored.
        if (flag == 0)
            return;
        switch (flag) {
            case 3:// 禁止打开音频权限
                setMicDisable();
                break;
            case 1:// 音频权限其他异常信息
            case 5:
            case 6:
            case 7:
            case 8:
                setMicOther();
                break;
            case 4:// 音频设备被占用
                setMicOccupy();
                break;
            case 2://没有音频设备
                setNoMic();
                break;
            default:
                break;
        }
    }

    /**
     * 设置视频的状态
     *
     * @param flag 视频类型
     */
    public void setVFailStatus(int flag) {
        // Both 0 and -1 leave the status icon untouched, and 9 also maps to the generic icon,
        // unlike the audio mapping. Nothing in this method hides the icon; that takes
        // hideVideoStatus.
        if (flag == 0 || flag == -1)//-1代表默认无信息状态
            return;

        switch (flag) {
            case 3:// 摄像头被禁用状态
                setVideoDisable();
                break;
            case 1:// 其他异常
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                setVideoUnknown();
                break;
            case 4:// 摄像头被占用
                setVideoOccupy();
                break;
            case 2:// 没有摄像头
                setVideoNoCamera();
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the four camera status setters: it shows the status icon if it is gone and swaps
     * its image.
     */
    private void showVideoStatus(int res) {
        if (mIvVideoStatus == null)
            return;
        if (mIvVideoStatus.getVisibility() == GONE)
            mIvVideoStatus.setVisibility(VISIBLE);
        mIvVideoStatus.setImageResource(res);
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

    public void hideVideoStatus() {
        if (mIvVideoStatus == null)
            return;
        mIvVideoStatus.setVisibility(GONE);
    }

    public void onChangeMic(RoomUser user) {
        if (user == null)
            return;
        // Mute 0 shows the open mic and 1 the closed one; any other value leaves the icon
        // unchanged. user.mic must be non-null.
        if (user.mic.mute == 0) {//打开
            openMic(true);
        } else if (user.mic.mute == 1) {//关闭
            openMic(false);
        }
    }

    public void hideVideoPlaceView(RoomUser peerUser) {
        // When RoomSession.isClassBegin or RoomControler.isReleasedBeforeClass() is true, only the
        // loading and status icons are hidden and the placeholder stays. Otherwise the status icon
        // and placeholder are hidden, with remote render mode 2 applied first when the tile is in
        // split-screen.
        if (RoomSession.isClassBegin || RoomControler.isReleasedBeforeClass()) {
            hideLoadData();
            hideVideoStatus();
            return;
        }
        if (isSplitScreen()) {//自适应的显示画面中
            setScalingType(2);
        }
        hideVideoStatus();
        hidePlaceHolder();
    }

    public String getPenColor() {
        return penColor;
    }

    /**
     * True after any play call that starts playback and false after the unPlay calls; stopStream
     * and resetVideoView do not change it.
     */
    public boolean isVideoPlaying() {
        return isVideoPlaying;
    }
}
