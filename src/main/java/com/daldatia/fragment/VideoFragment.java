/*
 * Plays one remote video stream into a surface renderer, lays a drawing board over it at the same
 * size, and shows or hides playback controls on a 5 s auto-hide timer. The caller sets the live
 * type and the stream (setLiveType, setStream) before onStart, which starts playback, resizes the
 * board as the surface changes, and may start the timer. Taps on the video either slide the
 * fullscreen icons (live type 1) or raise the control bar. Remote "VideoWhiteboard" messages show
 * or clear the board on the UI thread. Pausing in live type 1 swaps the live surface for a
 * snapshot of its frame.
 */
package com.daldatia.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;
import gardavex.rtc.RtcSurfaceViewRenderer;

import com.bumptech.glide.Glide;
import com.daldatia.R;
import com.daldatia.base.BaseFragment_YS;
import com.daldatia.manage.RoomInfo;
import com.daldatia.view.yswidget.YSVideoView;
import com.belbezo.bean.MsgType;
import com.belbezo.common.VideoPaintView;
import com.belbezo.manage.RoomControler;
import com.belbezo.utils.ScreenUtils;
import com.belbezo.viewUi.YSVideoController;
import com.ixsara.utils.Tools;

import java.util.Map;

import org.chwebrtc.EglRenderer;

public class VideoFragment extends BaseFragment_YS implements View.OnClickListener {

    /**
     * Shared instance, created lazily by getInstance and cleared in onDestroyView, so the next
     * getInstance call builds a fresh fragment.
     */
    private static VideoFragment mInstance;
    private YSVideoController mVideoControl;
    private RtcSurfaceViewRenderer suf_mp4;
    private YSVideoView ysVideoView;
    private ImageView mIvSuf;
    private double vol = 0.5;
    private boolean mVideoFullScreen;
    private ImageView mIvFullscreen;
    private ImageView mIvExitFullscreen;
    private OnVideoListener mListener;
    private ImageView mClose;
    private int printWidth;
    private int printHeight;
    private VideoPaintView videoPaint;
    private RelativeLayout re_laoding;
    private ImageView loadingImageView;
    /**
     * Slide distance for the fullscreen icons, computed in init by passing the dp_35 dimension
     * through dp2px.
     */
    private float mAnimTransValus;
    /**
     * Created once by startTime, restarted by setDownTimer, and cancelled and nulled in
     * onDestroyView.
     */
    private CountDownTimer mDownTimer;
    private RelativeLayout mRootView;

    public static VideoFragment getInstance() {
        synchronized ("") {
            // The check and the creation both run inside the lock, so callers racing here get the
            // same instance.
            if (mInstance == null) {
                mInstance = new VideoFragment();
            }
            return mInstance;
        }
    }

    /**
     * Stays null until setStream is called; onStart starts no playback while it is null.
     */
    private String mStreamId;
    private Map<String, Object> mediaDocAttrs;
    /**
     * Holds the last state passed to pauseMedia and is reset to false in onDestroyView.
     */
    private boolean isPause = false;
    /**
     * Value 1 selects fullscreen-icon mode and frame-snapshot pausing; any other value uses the
     * sliding control bar.
     */
    private int mLiveType;
    /**
     * The "url" attribute of the media, which the close button passes to removeInjectStreamUrl.
     */
    private String mUlr;

    public void setLiveType(int liveType) {
        this.mLiveType = liveType;
    }

    public void setStream(String streamId, Map<String, Object> mediaDocAttrs) {
        mStreamId = streamId;
        this.mediaDocAttrs = mediaDocAttrs;
        // The map must be non-null here, because calling get on a null map throws.
        mUlr = Tools.objectToString(mediaDocAttrs.get("url"));
    }

    public void startTime() {
        // The timer is built only on the first call, so later calls do nothing; setDownTimer
        // restarts an existing timer instead.
        if (mDownTimer == null) {
            mDownTimer = new CountDownTimer(5000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // onTick is empty, so only the end of the 5 s countdown matters: it hides the
                    // fullscreen icon in live type 1 and slides the control bar away otherwise.
                    if (mLiveType == 1) {
                        showControllerAnimator(false);
                    } else {
                        videoControlAnimator(false);
                    }
                }
            }.start();
        }
    }


    private void videoControlAnimator(boolean isShow) {
        ObjectAnimator animator;
        if (isShow) {
            animator = ObjectAnimator.ofFloat(mVideoControl, "translationY", 0);
            // Showing restarts the 5 s timer as well.
            setDownTimer();
        } else {
            // Hiding moves the bar down by its own height plus 15 px, out of view; for example, a
            // 120 px bar ends 135 px below its resting place.
            animator = ObjectAnimator.ofFloat(mVideoControl, "translationY", mVideoControl.getHeight() + 15);
        }
        animator.setDuration(300);
        animator.start();
    }

    public void setDownTimer() {
        // Cancel then start runs the full 5 s countdown again. This does nothing before startTime
        // has run or after onDestroyView has nulled the timer.
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer.start();
        }
    }

    @Override
    public void init(View v) {
        mRootView = v.findViewById(R.id.rel_video_play);
        mIvFullscreen = v.findViewById(R.id.video_fullscreen);
        mIvExitFullscreen = v.findViewById(R.id.video_exit_fullscreen);
        mIvSuf = v.findViewById(R.id.suf_img);
        mClose = v.findViewById(R.id.iv_video_close);

        suf_mp4 = v.findViewById(R.id.suf_mp4);
        mVideoControl = v.findViewById(R.id.ys_video_control);
        re_laoding = v.findViewById(R.id.re_laoding);
        loadingImageView = v.findViewById(R.id.loadingImageView);
        videoPaint = v.findViewById(R.id.video_paint);

        // A tap on the video surface toggles the controls through controllerOfdisplayHiding; the
        // other three views are the fullscreen, exit and close buttons handled in onClick.
        suf_mp4.setOnClickListener(this);
        mIvFullscreen.setOnClickListener(this);
        mIvExitFullscreen.setOnClickListener(this);
        mClose.setOnClickListener(this);

        // Shows the animated loading image until hideLaoding hides it.
        Glide.with(this).asGif().load(R.drawable.ys_mp4).into(loadingImageView);
        mAnimTransValus = ScreenUtils.getInstance().dp2px(getResources().getDimension(R.dimen.dp_35));
    }

    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_video_ys;
    }


    @Override
    public void onStart() {
        super.onStart();
        if (mStreamId != null) {
            // Attaches the remote stream to the surface renderer.
            YSRoomInterface.getInstance().startPlayRemoteVideo(mStreamId, suf_mp4, 2, 2);
            // Each time the surface changes size, the board is resized to match it.
            suf_mp4.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {

                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int width, int height) {
                    // 画板大小与视频画面保持一致并居中
                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) videoPaint.getLayoutParams();
                    linearParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    linearParams.width = width;
                    linearParams.height = height;
                    videoPaint.setLayoutParams(linearParams);
                    // The pad size is set only for a non-zero surface, so a collapsed surface does
                    // not give the board a zero size.
                    if (videoPaint != null && height != 0 && width != 0) {
                        videoPaint.setPadSizeAndMode(3, width, height);
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

                }
            });
        }

        // The auto-hide timer runs in live type 1 or for role 0, which is also the only role that
        // can raise the control bar.
        if (mLiveType == 1 || RoomInfo.getInstance().getMySelfRole() == 0) {
            startTime();//启动计时，进行自动隐藏
        }
    }

    /**
     * @param peerId peerId
     * @return 是否为本地视频流
     */
    public boolean isLocalVideo(String peerId) {
        RoomUser roomUser = YSRoomInterface.getInstance().getMySelf();//本地用户
        // Returns false when there is no local user yet; otherwise it compares that user's peerId
        // with the given id.
        return roomUser != null && roomUser.peerId.equals(peerId);//判断本地的Id与peerId的是否相等,若相等则为本地视频流
    }

    public void stopVideo() {
        YSRoomInterface.getInstance().stopPlayRemoteVideo(mStreamId);
        if (mLiveType == 1) {
            // In live type 1, stopping also leaves fullscreen so the host layout and icons reset.
            setFullScreen(false);//退出全屏
        }
    }

    public void hideLaoding() {
        if (re_laoding != null) {
            re_laoding.setVisibility(View.GONE);
        }
        if (loadingImageView != null) {
            loadingImageView.setVisibility(View.GONE);
        }
        // In live type 1, the fullscreen icon appears once loading ends.
        if (mLiveType == 1 && mIvExitFullscreen != null) {
            mIvFullscreen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 调用媒体的控件
     *
     * @param currentTime
     */
    public void controlMedia(long currentTime) {
        // Makes the control bar and close button visible if they were gone, then passes the stream
        // id, the media attributes and the current time to the controller.
        if (mVideoControl != null) {
            if (mVideoControl.getVisibility() == View.GONE) {
                mVideoControl.setVisibility(View.VISIBLE);
            }
            mVideoControl.updateViewState(mStreamId, mediaDocAttrs, currentTime);
        }
        if (mClose != null && mClose.getVisibility() == View.GONE) {
            mClose.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        if (suf_mp4 != null) {
            // Detaches the snapshot listener so no frame is posted to the views after they are
            // gone; any exception from removal is printed and ignored.
            if (mFrameListener != null) {
                try {
                    suf_mp4.removeFrameListener(mFrameListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            suf_mp4 = null;
        }

        if (videoPaint != null) {
            videoPaint.release();
            videoPaint = null;
        }

        // Cancelling stops onFinish from animating views that no longer exist.
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }

        isPause = false;
        mInstance = null;
        super.onDestroyView();
    }

    @Override
    public void onRemoteMsg(String id, final String name, long ts, Object data, boolean inList, String fromID, String fromRole, String sessionId) {
        // Remote callbacks may arrive off the UI thread, so view work is posted there; if there is
        // no activity the message is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (name.equals("VideoWhiteboard")) {//判断是否为视频白板的消息
                        if (videoPaint != null) {
                            videoPaint.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

    }

    @Override
    public void onRemoteDelMsg(String id, final String name, String fromID, String fromRole, String toID, String toRole, long ts, String sessionId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //判断是否为视频白版的消息
                    if (!RoomControler.isMultiWhiteboard() && name.equals("VideoWhiteboard")) {
                        videoPaint.clearPaint();
                    }
                }
            });
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.video_fullscreen) {
            setFullScreen(true);

        } else if (id == R.id.video_exit_fullscreen) {
            setFullScreen(false);

        } else if (id == R.id.suf_mp4) {
            controllerOfdisplayHiding();
        } else if (id == R.id.iv_video_close) {
            // Close removes the injected stream by its URL, deletes the VideoWhiteboard message
            // for everyone, and then disables the button so repeated taps send nothing more.
            YSRoomInterface.getInstance().removeInjectStreamUrl(mUlr);
            YSRoomInterface.getInstance().delMsg("VideoWhiteboard", "VideoWhiteboard", MsgType.__all.name(), null);
            mClose.setClickable(false);
        }
    }

    /**
     * 控制器的显示隐藏
     */
    private void controllerOfdisplayHiding() {
        // The icon's visibility decides the direction: GONE means show and anything else means
        // hide. In fullscreen the exit icon is checked, otherwise the enter icon.
        if (mLiveType == 1) {
            if (mVideoFullScreen) {//全屏模式下点击视频显示全屏图标
                showControllerAnimator(mIvExitFullscreen.getVisibility() == View.GONE);
            } else {
                showControllerAnimator(mIvFullscreen.getVisibility() == View.GONE);
            }
        } else {
            // Outside live type 1 a tap only raises the bar, and only for role 0; the timer hides
            // it again.
            if (RoomInfo.getInstance().getMySelfRole() == 0) {
                videoControlAnimator(true);
            }
        }

    }

    /**
     * The exit icon slides in from mAnimTransValus above its place, and the enter icon slides in
     * from the same distance below. Visibility turns on when a show starts and off when a hide
     * ends, so the icon stays visible while it moves; each show restarts the hide timer.
     */
    private void showControllerAnimator(boolean isShow) {
        if (mVideoFullScreen) {
            if (isShow) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(mIvExitFullscreen, "translationY", -mAnimTransValus, 0);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mIvExitFullscreen.setVisibility(View.VISIBLE);
                        mIvExitFullscreen.clearAnimation();
                    }
                });
                animator.start();
                setDownTimer();
            } else {
                ObjectAnimator animator = ObjectAnimator.ofFloat(mIvExitFullscreen, "translationY", 0, -mAnimTransValus);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mIvExitFullscreen.setVisibility(View.GONE);
                    }
                });
                animator.start();
            }
        } else {//窗口非全屏模式下视频
            if (isShow) {//当前是否显示
                ObjectAnimator animator = ObjectAnimator.ofFloat(mIvFullscreen, "translationY", mAnimTransValus, 0);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mIvFullscreen.setVisibility(View.VISIBLE);
                        mIvFullscreen.clearAnimation();
                    }
                });
                animator.start();
                setDownTimer();
            } else {
                ObjectAnimator animator = ObjectAnimator.ofFloat(mIvFullscreen, "translationY", 0, mAnimTransValus);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mIvFullscreen.setVisibility(View.GONE);
                    }
                });
                animator.start();
            }
        }

    }

    public void setFullScreen(boolean isFullScreen) {
        // The flag is stored first, because controllerOfdisplayHiding and showControllerAnimator
        // read it to pick which icon to move.
        mVideoFullScreen = isFullScreen;
        if (mListener != null) {
            // The host does the real layout switch; this fragment only swaps which of the two
            // icons is visible.
            mListener.switchFullscreen(isFullScreen);
        }
        if (mIvExitFullscreen != null) {
            mIvExitFullscreen.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
        }
        if (mIvFullscreen != null) {
            mIvFullscreen.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The host receives fullscreen switches through switchFullscreen; with no listener set, only
     * the icons change.
     */
    public void setListener(OnVideoListener listener) {
        mListener = listener;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mIvSuf == null || videoPaint == null) return;
        // The snapshot view is set to full width with adjustViewBounds, so its height follows the
        // image's aspect ratio.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvSuf.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mIvSuf.setLayoutParams(layoutParams);
        mIvSuf.setAdjustViewBounds(true);
        // Sizes are read in a posted task so they reflect the layout pass after the change; a zero
        // width or height skips the resize.
        mIvSuf.post(new Runnable() {
            @Override
            public void run() {
                int height = mIvSuf.getHeight();
                int width = mIvSuf.getWidth();
                if (videoPaint != null && height != 0 && width != 0) {
                    // 画板大小与画面保持一致并居中
                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) videoPaint.getLayoutParams();
                    linearParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    linearParams.width = width;
                    linearParams.height = height;
                    videoPaint.setLayoutParams(linearParams);
                    if (videoPaint != null && height != 0 && width != 0) {
                        videoPaint.setPadSizeAndMode(3, width, height);
                    }
                    // Tells the board that its size changed after the new layout parameters are
                    // applied.
                    videoPaint.onChange();
                }
            }
        });
    }

    public void pauseMedia(boolean isPause) {
        this.isPause = isPause;
        // The pause flag is recorded even when the views are gone, but nothing else is updated
        // then.
        if (suf_mp4 == null || mIvSuf == null) return;
        if (isPause) {
            if (mLiveType == 1) {
                // In live type 1, pausing asks the renderer for full-scale frame bitmaps, which
                // mFrameListener turns into a frozen image.
                suf_mp4.addFrameListener(mFrameListener, 1f);
            }
        } else {
            if (mLiveType == 1) {
                suf_mp4.removeFrameListener(mFrameListener);
            }
            // Resuming shows the live surface again and drops the snapshot bitmap from the image
            // view.
            suf_mp4.setVisibility(View.VISIBLE);
            mIvSuf.setImageBitmap(null);
        }
        mVideoControl.setPauserState(isPause);
    }


    /**
     * The renderer hands frames to this listener, so it posts to the UI thread; there it shows the
     * bitmap and hides the surface so the still image replaces the live video.
     */
    EglRenderer.FrameListener mFrameListener = new EglRenderer.FrameListener() {
        @Override
        public void onFrame(final Bitmap bitmap) {
            FragmentActivity activity = getActivity();
            if (activity==null)return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mIvSuf != null) {
                        mIvSuf.setImageBitmap(bitmap);
                    }
                    if (suf_mp4 != null) {
                        suf_mp4.setVisibility(View.GONE);

                    }
                }
            });
        }
    };

    /**
     * Implemented by the host to change its layout when fullscreen is entered or left.
     */
    public interface OnVideoListener {
        void switchFullscreen(boolean isFullscreen);
    }
}
