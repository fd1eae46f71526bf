/*
 * Plays a shared remote media stream with a loading GIF, fullscreen and exit buttons, a close
 * button, a playback controller bar and a drawing overlay sized to the video. setStream stores the
 * stream id and attributes, reads the "url" entry and calls onStart. onStart begins remote
 * playback into the surface renderer and registers a surface callback that sizes the overlay
 * against the bounds given by setChildViewSize. A five-second CountDownTimer hides the fullscreen
 * button or slides the controller away, and taps on the root bring them back. Pausing swaps the
 * live surface for a still bitmap, and OnVideoListener carries fullscreen, close and reset events
 * out.
 */
package com.belbezo.viewUi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;
import gardavex.rtc.RtcSurfaceViewRenderer;

import com.bumptech.glide.Glide;
import com.belbezo.R;
import com.belbezo.bean.MsgType;
import com.belbezo.common.VideoPaintView;
import com.belbezo.utils.ScreenUtils;
import com.ixsara.utils.Tools;

import java.util.Map;

import org.chwebrtc.EglRenderer;

public class Mp4View extends RelativeLayout implements View.OnClickListener {

    /**
     * Inflates the layout straight into this view, binds the children, routes the clicks of the
     * root, fullscreen, exit and close views to onClick, and works out the slide distance for the
     * fullscreen buttons. mContext must already be set, which the three-argument constructor does
     * before calling this.
     */
    @SuppressLint("ClickableViewAccessibility")
        private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.ys_play_mp4_view, this, true);
        mRootView = (RelativeLayout) findViewById(R.id.rel_video_play);
        mIvFullscreen = (ImageView) findViewById(R.id.video_fullscreen);
        mIvExitFullscreen = (ImageView) findViewById(R.id.video_exit_fullscreen);
        mIvSuf = (ImageView) findViewById(R.id.suf_img);
        mClose =  (ImageView) findViewById(R.id.iv_close);
        mVideoView = (RtcSurfaceViewRenderer) findViewById(R.id.suf_mp4);
        mVideoControl = (YSVideoController) findViewById(R.id.ys_video_control);
        mRLLoading = (RelativeLayout) findViewById(R.id.re_laoding);
        mIvLoading = (ImageView) findViewById(R.id.loadingImageView);
        mPaintView = (VideoPaintView) findViewById(R.id.video_paint);
        setBackgroundColor(Color.BLACK);
        mRootView.setOnClickListener(this);
        mIvFullscreen.setOnClickListener(this);
        mIvExitFullscreen.setOnClickListener(this);
        mClose.setOnClickListener(this);
        // Controller reset and close are passed on to the listener; with no listener set they do
        // nothing beyond the adapter's own handling.
        mVideoControl.setYSVideoControllerListener(new YSVideoController.YSVideoControllerListenerAdapter() {
            @Override
            public void onReset() {
                super.onReset();
                if (mListener != null){
                    mListener.resetMaxWindow();
                }
            }
            @Override
            public void onClose() {
                super.onClose();
                if (mListener != null){
                    mListener.closeWindow();
                }
            }
        });
        // The loading indicator is an animated GIF loaded through Glide, tied to this view.
        Glide.with(this).asGif().load(R.drawable.ys_mp4).into(mIvLoading);
        mAnimTransValus = ScreenUtils.getInstance().dp2px(getResources().getDimension(R.dimen.dp_35));
    }


    public void setCloseVisibility(int visibility){
        mClose.setVisibility(visibility);
    }

    public void setVideoControllerResetAndCLoseVisibility(int visibility){
        mVideoControl.setResetAndCLoseVisibility(visibility);
    }
    public void setLiveType(int liveType) {
        this.mLiveType = liveType;
    }
    /**
     * attrs must not be null, since "url" is read from it directly. Playback starts right away, so
     * setLiveType has to be called first if it should decide whether the hide timer starts.
     */
    public void setStream(String streamId, Map<String, Object> attrs) {
        this.mStreamId = streamId;
        this.shareMediaAttrs = attrs;
        mUrl = Tools.objectToString(attrs.get("url"));
        onStart();
    }

    /**
     * 收起控制条
     */
    public  void  startTime(){
        if (mDownTimer == null) {
            mDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Live type 1 hides the fullscreen button; every other type slides the
                    // controller bar down.
                    if (mLiveType == 1) {
                        showControllerAnimator(false);
                    } else {
                        videoControlAnimator(false);
                    }
                }
            }.start();
        }
    }

    /**
     * 移动播放条动画
     */
    private void videoControlAnimator(boolean isshow) {
        ObjectAnimator controlAnimator;
        if (isshow) {
            controlAnimator = ObjectAnimator.ofFloat(mVideoControl, "translationY", 0f);
        } else {
            // The target lies the bar's height plus 15 px below its resting place, so the bar
            // moves fully out of view. Restarting the timer here makes onFinish fire again five
            // seconds later, re-running this hide for as long as the timer exists.
            controlAnimator = ObjectAnimator.ofFloat(mVideoControl, "translationY", mVideoControl.getHeight() + 15);
            setDownTimer();
        }
        controlAnimator.setDuration(300);
        controlAnimator.start();
    }

    /**
     * cancel followed by start runs the full five-second countdown again from the beginning;
     * before startTime has created the timer, nothing happens.
     */
    public void setDownTimer() {
        if (mDownTimer != null){
            mDownTimer.cancel();
            mDownTimer.start();
        }
    }

    /**
     * For live type 1 this also leaves fullscreen, which notifies the listener and swaps the
     * button visibility.
     */
    public void stopVideo(){
        YSRoomInterface.getInstance().stopPlayRemoteVideo(mStreamId);
        if (mLiveType == 1){
            setFullScreen(false);
        }
    }
    /**
     * The fullscreen button appears only for live type 1, once the loading views are gone.
     */
    public void hideLaoding() {
        if (mRLLoading != null) {
            mRLLoading.setVisibility(View.GONE);
        }
        if (mIvLoading != null) {
            mIvLoading.setVisibility(View.GONE);
        }
        if (mLiveType == 1){
            mIvFullscreen.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The controller is made visible only when it is GONE; an INVISIBLE controller stays as it is.
     * It then receives the stream id, the shared attributes and the given time.
     */
    public void controlMedia(long time) {
        if (mVideoControl != null && mVideoControl.getVisibility() == View.GONE) {
            mVideoControl.setVisibility(View.VISIBLE);
        }
        mVideoControl.updateViewState(mStreamId,shareMediaAttrs,time);
    }
    /**
     * Starts playback into the renderer and listens for surface size changes. The hide timer is
     * started for live type 1, or when the local user has the teacher role.
     */
    private void onStart(){
        if (mStreamId != null){
            YSRoomInterface.getInstance().startPlayRemoteVideo(mStreamId, mVideoView,2,2);
            mVideoView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {

                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                   // Zero sizes and sizes beyond the container bounds are ignored. Until
                   // setChildViewSize supplies non-zero bounds, maxWidth and maxHeight are 0, so
                   // every non-zero size is skipped here.
                   if(height == 0 || width == 0){
                       return;
                   }
                   if (width > maxWidth || height > maxHeight) {
                       return;
                   }
                    // The ratios are kept so setChildViewSize can resize the snapshot and overlay
                    // later. For example, a 1000x600 bound with an 800x450 surface gives 0.8 and
                    // 0.75.
                    mXRatio = (float) width / maxWidth;
                    mYRatio = (float) height / maxHeight;
                    // The overlay is centred and given exactly the surface size, so strokes line
                    // up with the video picture.
                    if (mPaintView != null){
                        RelativeLayout.LayoutParams params = (LayoutParams) mPaintView.getLayoutParams();
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        params.width  = width;
                        params.height  = height;
                        mPaintView.setLayoutParams(params);
                        mPaintView.setPadSizeAndMode(3,width,height);
                        mPaintView.onChange();
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

                }
            });
        }
        if (mLiveType == 1 || YSRoomInterface.getInstance().getMySelf().role == RoomUser.ROLE_TYPE_TEACHER) {
            startTime();
        }
    }
    /**
     * Removes all VideoWhiteboard messages and unhooks the frame listener from the renderer. It
     * then drops the renderer and overlay references, so UI-thread runnables posted later skip
     * their work. The timer is cancelled and cleared, so a later startTime would create a fresh
     * one.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        YSRoomInterface.getInstance().delMsg("VideoWhiteboard","VideoWhiteboard", MsgType.__all.name(),null);

        if (mVideoView != null) {
            if (mFrameListener != null) {
                try {
                    mVideoView.removeFrameListener(mFrameListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mVideoView = null;
        }
        if (mPaintView != null){
            mPaintView.release();
            mPaintView = null;
        }
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
        isPause = false;
    }

    /**
     * The overlay change is posted to the UI thread, so this can be called from any thread.
     * mContext must be an Activity, because the cast throws otherwise.
     */
    public void pubVideoWhiteboard(){
        Activity activity = (Activity) mContext;
        if (activity == null){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPaintView != null){
                    mPaintView.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * Only the strokes are cleared; the overlay keeps its visibility.
     */
    public void delVideoWhiteboard(){
        Activity activity = (Activity) mContext;
        if (activity == null){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mPaintView != null){
                    mPaintView.clearPaint();
                }
            }
        });

    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.video_fullscreen) {
            setFullScreen(true);
        } else if (view.getId() == R.id.video_exit_fullscreen) {
            setFullScreen(false);
        } else if (view.getId() == R.id.rel_video_play) {
            controllerOfdisplayHiding();
        }else if (view.getId() == R.id.iv_close){
            if (mListener != null){
                mListener.closeWindow();
            }
        }
    }

    /**
     * size holds the container width at index 0 and the height at index 1. The bounds are always
     * stored, but the snapshot and overlay are rescaled only while paused. For example, ratios of
     * 0.8 and 0.75 with new bounds of 500x300 give 400x225. Ratios still at 0, before any surface
     * change, give zero sizes and return early.
     */
    public void setChildViewSize(int[] size){
        maxWidth = size[0];
        maxHeight = size[1];
        if (!isPause){
            return;
        }
        int width = (int) (maxWidth * mXRatio);
        int height = (int) (maxHeight * mYRatio);
        if (width <= 0 || height <=0){
            return ;
        }
        // The snapshot is resized only while it is showing.
        if (mIvSuf != null && mIvSuf.getVisibility() ==  VISIBLE){
            RelativeLayout.LayoutParams params = (LayoutParams) mIvSuf.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.width = width;
            params.height = height;
            mIvSuf.setLayoutParams(params);
        }

        if (mPaintView != null){
            RelativeLayout.LayoutParams params = (LayoutParams) mPaintView.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.width  = width;
            params.height  = height;
            mPaintView.setLayoutParams(params);
            mPaintView.setPadSizeAndMode(3,width,height);
            mPaintView.onChange();
        }

    }
    /**
     * Removes the injected URL stream and the whiteboard messages. It also makes the close button
     * unclickable, so it no longer reaches closeWindow.
     */
    public void stopMedia() {
        YSRoomInterface.getInstance().removeInjectStreamUrl(mUrl);
        YSRoomInterface.getInstance().delMsg("VideoWhiteboard","VideoWhiteboard", MsgType.__all.name(),null);
        mClose.setClickable(false);
    }
    public Mp4View(Context context) {
        this(context, null);
    }

    public Mp4View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Mp4View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * 点击控制条显示隐藏
     */
    private void controllerOfdisplayHiding() {
        if (mLiveType == 1) {
            if (mVideoFullScreen){
                showControllerAnimator(mIvExitFullscreen.getVisibility() == View.GONE);
            }else {
                showControllerAnimator(mIvFullscreen.getVisibility() == View.GONE);
            }
        } else {
            RoomUser user = YSRoomInterface.getInstance().getMySelf();
            if (user != null && user.role == RoomUser.ROLE_TYPE_TEACHER) {
                videoControlAnimator(true);
            }
        }
    }

    /**
     * 移动全屏 关闭全屏动画
     */
    private void showControllerAnimator(boolean isShow) {
        if (mVideoFullScreen) {
            if (isShow) {
                ObjectAnimator translateX = ObjectAnimator.ofFloat(mIvExitFullscreen,
                        "translationY",
                        -mAnimTransValus, 0f);
                translateX.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mIvExitFullscreen.setVisibility(VISIBLE);
                        mIvExitFullscreen.clearAnimation();
                    }
                });
                translateX.start();
                setDownTimer();
            } else {
                ObjectAnimator translateX1 = ObjectAnimator.ofFloat(mIvExitFullscreen,
                        "translationY",
                        0, -mAnimTransValus);
                translateX1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mIvExitFullscreen.setVisibility(GONE);
                    }
                });
                translateX1.start();
            }
        } else {
            if (isShow) {
                ObjectAnimator translateX = ObjectAnimator.ofFloat(mIvFullscreen,
                        "translationY",
                        mAnimTransValus, 0f);
                translateX.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mIvFullscreen.setVisibility(VISIBLE);
                        mIvFullscreen.clearAnimation();
                    }
                });
                translateX.start();
                setDownTimer();
            } else {
                ObjectAnimator translateX1 = ObjectAnimator.ofFloat(mIvFullscreen,
                        "translationY",
                        0, mAnimTransValus);
                translateX1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mIvFullscreen.setVisibility(GONE);
                    }
                });
                translateX1.start();
            }
        }
    }

    /**
     * The stored flag decides which button showControllerAnimator moves. The listener is notified
     * before the two buttons swap visibility.
     */
    public void setFullScreen(boolean isfull) {
        mVideoFullScreen = isfull;
        if (mListener != null) {
            mListener.switchFullscreen(isfull);
        }
        if (mIvExitFullscreen != null) {
            mIvExitFullscreen.setVisibility(isfull ? View.VISIBLE : View.GONE);
        }
        if (mIvFullscreen != null) {
            mIvFullscreen.setVisibility(isfull ? View.GONE : View.VISIBLE);
        }
    }
    /**
     * The snapshot takes the full width, and adjustViewBounds lets its height follow the bitmap's
     * aspect ratio. The post waits for the next layout pass, so the overlay receives measured
     * sizes; zero sizes are skipped.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mIvSuf != null && mPaintView != null) {
            LayoutParams layoutParams = (LayoutParams) mIvSuf.getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            mIvSuf.setLayoutParams(layoutParams);
            mIvSuf.setAdjustViewBounds(true);
            mIvSuf.post(new Runnable() {
                @Override
                public void run() {
                    int height = mIvSuf.getHeight();
                    int width = mIvSuf.getWidth();
                    if (mPaintView != null && height != 0 && width != 0) {
                        mPaintView.setPadSizeAndMode(3, width, height);
                    }
                }
            });
        }
    }

    /**
     * Pausing asks the renderer for frames at full scale, and onFrame replaces the surface with a
     * still image. Resuming clears the strokes, stops frame delivery, shows the surface again and
     * empties the snapshot. After detach, mVideoView is null, so only the flag and the controller
     * state change.
     */
    public void pauseMedia(boolean pause){
        isPause = pause;
        mVideoControl.setPauserState(pause);
        if (mVideoView != null && mIvSuf != null){
            if (pause){
                mVideoView.addFrameListener(mFrameListener,1.f);
            }else {
                if (mPaintView != null){
                    mPaintView.clearPaint();
                }
                mVideoView.removeFrameListener(mFrameListener);
                mVideoView.setVisibility(VISIBLE);
                mIvSuf.setImageBitmap(null);
            }
        }

    }
    /**
     * View changes are posted to the UI thread. Hiding the surface lets the snapshot ImageView
     * show the frame in its place.
     */
    EglRenderer.FrameListener mFrameListener = new EglRenderer.FrameListener() {
        @Override
        public void onFrame(Bitmap bitmap) {
            Activity activity = (Activity) mContext;
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mIvSuf != null) {
                        mIvSuf.setImageBitmap(bitmap);
                    }
                    if (mVideoView != null) {
                        mVideoView.setVisibility(View.GONE);
                    }
                }
            });
        }
    };


    private ImageView mIvFullscreen;
    private ImageView mIvExitFullscreen;
    private ImageView mClose;
    private ImageView mIvSuf;
    private VideoPaintView mPaintView;
    private String mStreamId;
    private RtcSurfaceViewRenderer mVideoView;
    private RelativeLayout mRootView;
    /**
     * Slide distance in pixels for the fullscreen buttons, derived from the dp_35 dimension
     * through ScreenUtils.dp2px.
     */
    private float mAnimTransValus;

    protected Context mContext;
    private boolean mVideoFullScreen;
    private CountDownTimer mDownTimer;
    private int mLiveType;
    private YSVideoController mVideoControl;
    private RelativeLayout mRLLoading;
    private ImageView mIvLoading;
    private OnVideoListener mListener;
    /**
     * Container bounds from setChildViewSize; both are 0 until that call.
     */
    private int maxWidth;
    private int maxHeight;
    /**
     * Surface size as a fraction of the container bounds, set in surfaceChanged.
     */
    private float mYRatio;
    private float mXRatio;
    private boolean isPause = false;
    private String mUrl;
    private static final double vol = 0.5;

    /**
     * Attributes of the shared media, passed to the controller on every controlMedia call.
     */
    private Map<String, Object> shareMediaAttrs;

    /**
     * Receives fullscreen switches, close requests from the close button and the controller, and
     * controller resets.
     */
    public interface OnVideoListener {
        void  switchFullscreen(boolean isfull);
        void closeWindow();
        void resetMaxWindow();
    }

    /**
     * Replaces any previous listener; null is accepted, because every call site checks for it.
     */
    public void setVideoListener(OnVideoListener listener) {
        this.mListener = listener;
    }
}
