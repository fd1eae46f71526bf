/*
 * Draws a loading spinner: a rounded-rectangle background with twelve spokes around the centre,
 * whose brightness pattern shifts as a repeating animator counts down from 12 to 1 every 1.5
 * seconds. Each new integer from the animator is stored and triggers a redraw, and onDraw turns
 * that value into per-spoke alpha. show and hide make the view visible or gone and start or cancel
 * the animator. Detaching while the animator runs cancels it and sets a flag so the next attach
 * restarts it.
 */
package com.daldatia.view.yswidget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.daldatia.R;

@SuppressLint("ViewConstructor")
public class YSLoading extends View implements ValueAnimator.AnimatorUpdateListener {

    /**
     * 动画数字最小值
     */
    private static final int VALUE_MIN = 1;

    /**
     * 动画数字最大值
     */
    private static final int VALUE_MAX = 12;

    /**
     * 动画时长
     */
    private int mDuration;

    /**
     * 进度条背景色
     */
    private int mBgColor;

    /**
     * 轮条色值
     */
    private int mLineColor;

    /**
     * 背景圆角半径
     */
    private float mBgRadius;

    /**
     * 轮条长度
     */
    private int mLineLength;

    /**
     * 轮条粗细
     */
    private int mLineWidth;

    /**
     * 当前值
     */
    private int mValue;

    /**
     * 中心x
     */
    private int mCenterX;

    /**
     * 中心y
     */
    private int mCenterY;

    /**
     * 上次值
     */
    private int mLastValue;

    /**
     * 进度条背景矩形
     */
    private RectF rectF = new RectF();
    private Context mContext;
    public ValueAnimator mAnimator;
    private Paint mPaint;
    /**
     * Set only when the view is detached while animating, consumed by the next attach, and cleared
     * by hide so a hidden spinner stays stopped.
     */
    private boolean mRestartOnAttach;

    public YSLoading(Context context) {
        this(context, null);
    }

    public YSLoading(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YSLoading(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // initPaint must run first because initAnimator reads mDuration, which initPaint sets.
        initPaint();
        initAnimator();
    }

    private void initPaint() {
        mDuration = 1500;
        mBgColor = mContext.getResources().getColor(R.color.ys_loading_bg_color);
        // As an ARGB int, -1 is 0xFFFFFFFF, opaque white.
        mLineColor = -1;
        mBgRadius = mContext.getResources().getDimension(R.dimen.dp_22);
        mLineWidth = (int) mContext.getResources().getDimension(R.dimen.dp_3);
        mLineLength = (int)mContext.getResources().getDimension(R.dimen.dp_11);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // Round caps give the spokes rounded ends.
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void initAnimator() {
        // Counts downward, so the bright spoke steps to the next position each time the integer
        // changes.
        mAnimator = ValueAnimator.ofInt(VALUE_MAX, VALUE_MIN);
        mAnimator.setDuration(mDuration);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.addUpdateListener(this);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // Centre and background rectangle follow the measured size, so they update on every
        // measure pass.
        mCenterX = w / 2;
        mCenterY = h / 2;
        rectF.set(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //draw bg
        mPaint.setColor(mBgColor);
        canvas.drawRoundRect(rectF, mBgRadius, mBgRadius, mPaint);

        //draw line
        mPaint.setColor(mLineColor);
        mPaint.setStrokeWidth(mLineWidth);
        // Twelve spokes at 30 degrees each make a full 360, so the canvas ends the loop back at
        // its starting rotation.
        for (int i = 0; i < 12; i++) {
            // mValue is at least 1, so the sum is never negative. With mValue 12: spoke 0 gives
            // 11*255/12 = 233, spoke 1 gives 0, spoke 11 gives 10*255/12 = 212.
            int alpha = (((i - VALUE_MIN) + mValue) % VALUE_MAX) * 255 / VALUE_MAX;
            mPaint.setAlpha(alpha);
            // Each spoke runs straight up from mLineLength plus half the stroke width above the
            // centre to twice mLineLength above it. The rotation then places it.
            canvas.drawLine(mCenterX, mCenterY - mLineLength - mLineWidth / 2f, mCenterX, mCenterY - mLineLength * 2, mPaint);
            canvas.rotate(30f, mCenterX, mCenterY);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        mValue = (int) animation.getAnimatedValue();
        // Redraws only when the integer changes, not on every animation frame.
        if (mValue != mLastValue) {
            postInvalidate();
            mLastValue =mValue;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRestartOnAttach && mAnimator != null) {
            mRestartOnAttach = false;
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels before super so a running animation does not keep posting redraws to a detached
        // view.
        if (mAnimator != null && mAnimator.isStarted()) {
            mRestartOnAttach = true;
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void show() {
        setVisibility(VISIBLE);
        // Rebuilds the animator if the public field has been set to null from outside.
        if(mAnimator == null){
            initAnimator();
        }
        mAnimator.start();
    }

    public void hide() {
        setVisibility(GONE);
        // Clears the restart flag so a later reattach does not restart a hidden spinner.
        mRestartOnAttach = false;
        mAnimator.cancel();
    }
}
