/*
 * Overlay for a video view that slides a top bar and a full-screen button in and out, switches a
 * barrage (danmu) layer on and off, shows an animated MP3 GIF and hosts a YSHandView. A tap on
 * empty space toggles the bar, and showing it restarts a shared five-second CountDownTimer whose
 * finish hides the bar again. Full-screen state lives in isFullScreen and decides whether the
 * barrage button may appear; the return and full-screen clicks report through
 * OnVideoControllerListener. Barrage messages are added by calling setmCurrentMessage and then
 * addDanmu, and release tears the barrage view down.
 */
package com.daldatia.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import gardavex.bean.RoomUser;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.daldatia.R;
import com.daldatia.manage.RoomSession;
import com.daldatia.popupwindow.LuckDrawPopupWindow;
import com.daldatia.popupwindow.TimerPopupWindow;
import com.daldatia.view.barrage.Barrage;
import com.daldatia.view.barrage.BarrageView;
import com.belbezo.utils.ScreenUtils;
import com.ixsara.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Description:
 * 底部下述布局
 */

public class VideoControllerView extends FrameLayout implements View.OnClickListener {

    private ImageView mIvMp3;
    private LinearLayout mHomeTopRetuenOrNum;
    private CheckBox mCbRetuen;
    private CheckBox mQuanping;
    private ImageView mBarrage;
    /**
     * Passed to openDanmu on each barrage-button click and then flipped, so the first click
     * (false) switches the barrage layer off and the next click switches it on.
     */
    private boolean showDanmu = false;
    private Context mContext;
    private YSHandView mHandview;
    private BarrageView mBarrageView;
    /**
     * Only the full-screen click and setFullScreen change this flag; the return click and
     * fullScreen(boolean) change the visuals but leave it as it is.
     */
    private boolean isFullScreen = false;
    private OnVideoControllerListener mOnVideoControllerListener;
    /**
     * Returned from onTouchEvent: true (the default) makes this view consume the gesture after
     * toggling the bar, false hands the touch back to the parent.
     */
    private boolean intercept = true;
    /**
     * Created once by startTime and reused by setDownTimer, whose cancel and start restart the
     * same five-second window.
     */
    private CountDownTimer mDownTimer;

    //弹幕数据
    private String mCurrentMessage = null;
    /**
     * Applied negated for the upward slide of the bar and full-screen button, and positive for the
     * downward slide of the barrage button.
     */
    private float mAnimTransValus;//动画移动的距离

    public VideoControllerView(@NonNull Context context) {
        this(context, null);
    }

    public VideoControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run first because initData and initListener use the inflated children;
     * initData also starts the auto-hide timer at construction.
     */
    public VideoControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        mCbRetuen.setOnClickListener(this);
        mQuanping.setOnClickListener(this);
        mBarrage.setOnClickListener(this);
        // With a null list view, YSHandView.bindClick returns at once for roles 0 and 1; for other
        // roles it wires the hand-raise click callbacks.
        mHandview.bindClick(null);
    }

    private void initData() {
        mAnimTransValus = ScreenUtils.getInstance().dp2px(getResources().getDimension(R.dimen.dp_35));

        startTime();
    }

    private void initView() {
        // Attaching to this view lets the findViewById calls below find the layout's children.
        LayoutInflater.from(mContext).inflate(R.layout.ys_live_video_controller_view, this, true);
        mHomeTopRetuenOrNum = findViewById(R.id.ll_home_top_retuen_num);
        mCbRetuen = findViewById(R.id.iv_home_return);
        mQuanping = findViewById(R.id.iv_quanping);
        mBarrage = findViewById(R.id.iv_barrage);
        mIvMp3 = findViewById(R.id.ys_iv_home_mp3);
        mBarrageView = findViewById(R.id.barrageView);
        mHandview = findViewById(R.id.ys_hand_view);
        setBackgroundColor(Color.TRANSPARENT);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN toggles the bar: VISIBLE hides it, GONE shows it and restarts the
        // five-second timer, and INVISIBLE does nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mHomeTopRetuenOrNum.getVisibility() == View.VISIBLE) {
                showController(false);
            } else if (mHomeTopRetuenOrNum.getVisibility() == View.GONE) {
                showController(true);
                setDownTimer(true);
            }
        }
        return intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Return runs fullScreen(false) to hide the barrage button and layer before notifying the
        // listener.
        if (id == R.id.iv_home_return) {
            fullScreen(false);
            if (mOnVideoControllerListener != null)
                mOnVideoControllerListener.close();
        } else if (id == R.id.iv_quanping) {
            // While the timer or luck-draw popup is showing, or RoomSession.isPublishMp4 is set,
            // the click is ignored, so neither the flag nor the listener changes.
            if (TimerPopupWindow.getInstance().isShowTimerPopup() || LuckDrawPopupWindow.getInstance().isShwoLuckPopup())
                return;
            if (RoomSession.isPublishMp4) {
                return;
            }
            // The flag is flipped first so fullScreen and the listener both receive the new state.
            isFullScreen = !isFullScreen;
            fullScreen(isFullScreen);
            if (mOnVideoControllerListener != null)
                mOnVideoControllerListener.fullScreen(isFullScreen);
        } else if (id == R.id.iv_barrage) {
            openDanmu(showDanmu);
            showDanmu = !showDanmu;
        }
    }

    public void upDate(RoomUser roomUser) {
        if (mHandview != null) {
            mHandview.upDate(roomUser);
        }
    }

    public void acceptSortResult(JSONObject result, int onlineUsers) {
        if (mHandview != null) {
            mHandview.acceptSortResult(result, onlineUsers);
        }
    }

    public void setHandView() {
        if (mHandview != null) {
            mHandview.setHandView();
        }
    }

    /**
     * Does nothing if the timer already exists. It runs 5000 ms with 1000 ms ticks that do
     * nothing; only onFinish acts, hiding the bar.
     */
    public void startTime() {
        if (mDownTimer == null) {
            mDownTimer = new CountDownTimer(5 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    showController(false);
                }
            }.start();
        }
    }

    //是否已经执行Y动画
    public void showIvDanmu(boolean show) {
        // Outside full screen the barrage button is hidden at once, without animation, whatever
        // show is.
        if (!isFullScreen) {
            mBarrage.setVisibility(GONE);
            return;
        }
        if (!show) {
            // Slides down from 0 to mAnimTransValus and becomes GONE only when the slide ends, so
            // it stays visible while moving.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mBarrage, "translationY", 0, mAnimTransValus);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    mBarrage.setVisibility(GONE);
                }
            });
            animator.start();
        } else {
            // VISIBLE is set right away while the button slides from the offset back to 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mBarrage, "translationY", mAnimTransValus, 0);
            animator.start();
            mBarrage.setVisibility(VISIBLE);
        }
    }

    //是否打开弹幕
    public void openDanmu(boolean isOpen) {
        // Icon and layer visibility change together; showDanmu is not updated here.
        if (isOpen) {
            mBarrage.setImageResource(R.mipmap.ys_icon_open_danmu);
            mBarrageView.setVisibility(VISIBLE);
        } else {
            mBarrage.setImageResource(R.mipmap.ys_icon_close_danmu);
            mBarrageView.setVisibility(GONE);
        }
    }

    /**
     * Applies the same flag to both the barrage button and the layer; isFullScreen is not changed.
     */
    public void fullScreen(boolean isFull) {
        if (!isFull) {
            showIvDanmu(false);
            openDanmu(false);
        } else {
            showIvDanmu(true);
            openDanmu(true);
        }
    }

    public void showController(boolean isShow) {
        // The barrage button is shown only when in full screen and showing; every hide also hides
        // it.
        if (isFullScreen && isShow)
            showIvDanmu(true);
        else
            showIvDanmu(false);
        if (isShow) {
            showControllerAnim();
        } else {
            hideControllerAnim();
        }
    }

    /**
     * Slides the bar from -mAnimTransValus to 0; visibility is set in onAnimationStart because
     * hideControllerAnim leaves it GONE.
     */
    private void showControllerAnim() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mHomeTopRetuenOrNum, "translationY", -mAnimTransValus, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mHomeTopRetuenOrNum.setVisibility(VISIBLE);
                mHomeTopRetuenOrNum.clearAnimation();
            }
        });

        // The full-screen button slides with the bar and becomes VISIBLE when its slide starts,
        // undoing the GONE set by hideControllerAnim.
        ObjectAnimator quanpingAnimator = ObjectAnimator.ofFloat(mQuanping, "translationY", -mAnimTransValus, 0);
        quanpingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mQuanping.setVisibility(VISIBLE);
                mQuanping.clearAnimation();
            }
        });

        animator.start();
        quanpingAnimator.start();
    }

    /**
     * Slides the bar up by mAnimTransValus and sets GONE at the end, which onTouchEvent reads so
     * the next tap shows it again.
     */
    private void hideControllerAnim() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mHomeTopRetuenOrNum, "translationY", 0, -mAnimTransValus);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                mHomeTopRetuenOrNum.setVisibility(GONE);
            }
        });
        animator.start();

        ObjectAnimator quanpingAnimator = ObjectAnimator.ofFloat(mQuanping, "translationY", 0, -mAnimTransValus);
        quanpingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                mQuanping.setVisibility(GONE);
            }
        });
        quanpingAnimator.start();
    }

    public void showMp3(boolean isShow) {
        if (isShow) {
            mIvMp3.setVisibility(VISIBLE);

            // Glide reloads the GIF each time it is shown; pauseMp3 later controls that same
            // drawable.
            Glide.with(mContext)
                    .asGif()
                    .load(R.drawable.ys_mp3)
                    .into(mIvMp3);

        } else {
            mIvMp3.setVisibility(GONE);
        }
    }

    public void pauseMp3(boolean isPlay) {
        // true stops the GIF and false restarts it; nothing happens while no drawable is set, as
        // before showMp3(true).
        GifDrawable drawable = (GifDrawable) mIvMp3.getDrawable();
        if (drawable != null) {
            if (isPlay) {
                drawable.stop();
            } else {
                drawable.start();
            }
        }
    }

    /**
     * 将时长转化一下
     */
    public void setDuration(int duration) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.format(new Date(duration));
    }

    /**
     * Always cancels; only show=true restarts the full five seconds, so setDownTimer(false) keeps
     * the bar up until the next tap.
     */
    public void setDownTimer(boolean show) {
        if (mDownTimer != null) {
            mDownTimer.cancel();
            if (show)
                mDownTimer.start();
        }
    }

    public void addDanmu() {
        // Messages are dropped while the barrage layer is not VISIBLE; the text comes from
        // mCurrentMessage, so set it first.
        if (mBarrageView.getVisibility() == VISIBLE) {
            mBarrageView.addBarrage(new Barrage(Tools.getFaceMixed(mContext, mCurrentMessage)));
        }
    }

    public String getmCurrentMessage() {
        return mCurrentMessage;
    }

    public void setmCurrentMessage(String mCurrentMessage) {
        this.mCurrentMessage = mCurrentMessage;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public void setOnVideoControllerListener(OnVideoControllerListener onVideoControllerListener) {
        this.mOnVideoControllerListener = onVideoControllerListener;
    }

    /**
     * Clears the pending message and destroys the barrage view.
     */
    public void release() {
        mCurrentMessage = null;
        mBarrageView.destroy();
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    /**
     * fullScreen receives the state after each toggle; close follows the return button.
     */
    public interface OnVideoControllerListener {
        void fullScreen(boolean isFull);

        void close();
    }
}
