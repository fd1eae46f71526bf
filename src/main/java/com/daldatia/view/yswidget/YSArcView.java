/*
 * Draws a circular progress ring: a filled center disc, a full background ring, and a colored arc
 * that starts at the top and sweeps by mAngle degrees. Sizes and colors come from XML attributes,
 * and onMeasure turns them into the arc rectangle and disc radius. The sweep is set either
 * directly by setProgress, or by start, which animates it from -360 to 0 over mDuration and
 * notifies the listener when it reaches 0.
 */
package com.daldatia.view.yswidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.daldatia.R;

public class YSArcView extends View {

    private Paint mPaint;
    /**
     * Sweep angle in degrees passed to drawArc: positive values sweep clockwise and negative
     * values counterclockwise.
     */
    private float mAngle = 0;

    private int mArcWidth;
    private int mArcDivideWidth;
    private int mColor;
    private int mBgColor;
    private int mCenterColor;
    private int mCenterX;
    private int mCenterY;
    private int mCenterRadius;

    /**
     * Animation length in milliseconds, which stays 0 until setDuration is called.
     */
    private int mDuration;

    private ValueAnimator mAnimator;

    private RectF rectF;
    private OnArcViewListener mOnArcViewListener;

    public YSArcView(Context context) {
        this(context, null);
    }

    public YSArcView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YSArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.YSArc, 0, 0);
        try{
            mArcWidth = typedArray.getDimensionPixelSize(R.styleable.YSArc_arc_width, 10);
            mArcDivideWidth = typedArray.getDimensionPixelSize(R.styleable.YSArc_arc_divide_width, 10);
            mColor =  typedArray.getColor(R.styleable.YSArc_arc_arc_color, Color.BLUE);
            mBgColor =  typedArray.getColor(R.styleable.YSArc_arc_bg_color, Color.WHITE);
            mCenterColor =  typedArray.getColor(R.styleable.YSArc_arc_center_color, Color.WHITE);

        } finally {
            typedArray.recycle();
        }
        init();
        initAnimator();
    }


    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        rectF = new RectF();
    }

    private void initAnimator() {
        // The sweep runs from -360, a full ring drawn counterclockwise, to 0, an empty ring, so
        // the colored arc shrinks away over the run.
        mAnimator = ValueAnimator.ofFloat(-360, 0);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mAngle = (float) valueAnimator.getAnimatedValue();
                // The exact comparison relies on the last frame landing exactly on the end value
                // 0.
                if (mAngle == 0 && mOnArcViewListener != null) {
                    mOnArcViewListener.onAnimFinish();
                }
                postInvalidate();
            }
        });
    }

    /**
     * The stroke width uses this value at the next draw, but the inset rectangle and disc radius
     * change only at the next onMeasure, and no redraw or relayout is requested here.
     * setArcDivideWidth is read only in onMeasure.
     */
    public void setArcWidth(int arcWidth) {
        this.mArcWidth = arcWidth;
    }

    public void setArcDivideWidth(int arcDivideWidth) {
        this.mArcDivideWidth = arcDivideWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int halfWidth = mArcWidth / 2;
        // A stroke is centered on its path, so insetting by half the stroke keeps the thick ring
        // inside the view. For example, a 200 px view with a 10 px arc gets a rectangle from 5 to
        // 195.
        rectF.set(halfWidth, halfWidth, width - halfWidth, height - halfWidth);

        mCenterX = width / 2;
        mCenterY = height / 2;
        // The radius depends only on the width. For example, width 200, arc 10 and gap 10 give
        // (200 - 20 - 20) / 2 = 80.
        mCenterRadius = (width - mArcWidth * 2 - mArcDivideWidth * 2) / 2;
    }

    public void setCenterColorAndBg(int centerColor, int bgColor) {
        this.mCenterColor = centerColor;
        this.mBgColor = bgColor;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //中心颜色
        mPaint.setStrokeWidth(mArcWidth);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mCenterColor);
        canvas.drawCircle(mCenterX, mCenterY, mCenterRadius, mPaint);

        //背景色
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mBgColor);
        canvas.drawArc(rectF, 0, 360, false, mPaint);

        mPaint.setColor(mColor);
        //从270开始(-90)是正上方为起始角度
        Log.e("@@@", "onDraw: " + mAngle);
        // A positive angle from setProgress sweeps clockwise from the top, while the animator's
        // negative values sweep counterclockwise.
        canvas.drawArc(rectF, 270, mAngle, false, mPaint);
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public void setProgress(int progress){
        // Uses integer math, multiplying before dividing: 50 gives 180 degrees and 1 gives 3. The
        // 0 to 100 range is not enforced.
        mAngle = progress*360/100;
        postInvalidate();
    }

    public void start() {
        if (mAnimator == null) {
            initAnimator();
        }
        // The duration is reapplied on every start, so a setDuration call between runs takes
        // effect.
        mAnimator.setDuration(mDuration);
        mAnimator.start();
    }

    public void stop() {
        if (mAnimator != null) {
            // Cancelling leaves the arc at its current angle, and the listener fires only if the
            // last update was 0.
            mAnimator.cancel();
        }
    }

    public void setOnArcViewListener(OnArcViewListener onArcViewListener) {
        this.mOnArcViewListener = onArcViewListener;
    }

    public interface OnArcViewListener {

        void onAnimFinish();
    }
}
