/*
 * Draws a round progress ring sized to the smaller side of the view: first a full background
 * circle, then an arc whose sweep is progress over max times 360 degrees. setMax and setProgress
 * clamp their input and ask for a redraw with postInvalidate, so they can be called off the UI
 * thread. setEnabled only changes the arc's colour. The stroke width is fixed at 3 dp when the
 * view is built.
 */
package com.brinovio.icoachu.zoom_image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring progress bar (recording volume): a grey ring with an arc swept clockwise from the top for the progress.
 */
public class RingProgressBar extends View {

    /**
     * One paint draws both the track and the arc, and onDraw sets its colour before each shape, so
     * the two setColor calls must stay in that order.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every frame so that onDraw allocates nothing.
     */
    private final RectF mOval = new RectF();
    private int mMax = 100;
    private int mProgress;
    /**
     * In pixels: 3 dp times the screen density, for example 9 px at density 3.
     */
    private final float mRingWidth;

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRingWidth = 3 * context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
    }

    public synchronized void setMax(int max) {
        // A zero or negative max becomes 1, so the division in onDraw never divides by zero.
        mMax = max > 0 ? max : 1;
        postInvalidate();
    }

    public synchronized void setProgress(int progress) {
        // Clamped into 0..mMax: with max 100, setProgress(150) stores 100 and setProgress(-5)
        // stores 0.
        mProgress = Math.max(0, Math.min(progress, mMax));
        postInvalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Half the stroke is taken off so the whole stroke stays inside the view. A 100x60 px view
        // at density 2 gives cx 50, cy 30 and radius 30 - 3 = 27.
        float radius = Math.min(cx, cy) - mRingWidth / 2f;
        // Nothing is drawn when the view is too small to hold the stroke, for example before
        // layout, when width and height are still 0.
        if (radius <= 0) {
            return;
        }
        mPaint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(isEnabled() ? Color.parseColor("#F25A5A") : Color.GRAY);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The arc starts at -90 degrees (the top) and sweeps clockwise in float arithmetic:
        // progress 25 of 100 gives 360f * 25 / 100 = 90 degrees.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
    }
}
