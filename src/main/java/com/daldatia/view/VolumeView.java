/*
 * Mic indicator that draws a microphone bitmap on its left and up to three vertical bars to the
 * right, each taller than the one before. onMeasure derives the icon width, bar width and usable
 * height that onDraw and the geometry helpers read, so sizes are valid only after a measure pass.
 * setIndex picks how many bars are highlighted, and openMic swaps between the open and closed
 * icons. A closed mic or a custom icon suppresses the bars.
 */
package com.daldatia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.daldatia.R;

/**
 * Description:
 * 麦克风内容
 */

public class VolumeView extends View {

    private static final int TOTAL_LINE = 3;
    private Context mContext;
    private Paint mPaint;
    /**
     * Share of the usable height added per bar: bar i spans about i times this.
     */
    private double mStep = 0.19999999999999998;
    private int mHeight;
    private int mMicWidth;
    /**
     * Bars 1 to mPrecess use blue_btn and the rest white, so 0 paints all white and 3 or more
     * paints all blue.
     */
    private int mPrecess = 1;
    private int mLineWidth = 5;
    private RectF mBitmapRect;
    private Bitmap mBitmap;
    private Bitmap mMicOpenBitmap;
    private Bitmap mMicCloseBitmap;
    private boolean openMic = true;

    public VolumeView(Context context) {
        this(context, null);
    }

    public VolumeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mBitmapRect = new RectF();
        mMicOpenBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ys_icon_video_open_mic);
        mMicCloseBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ys_icon_video_close_mic);
        mBitmap = mMicOpenBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, null, mBitmapRect, mPaint);
        }
        if (!openMic) return;
        for (int i = 1; i <= TOTAL_LINE; i++) {
            drawLine(i, canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        // 麦克风的图片 长宽为 15 19
        mMicWidth = 15 * mHeight / 19;

        //设置线条宽度
        mLineWidth = (measureWidth - mMicWidth - 5) / (TOTAL_LINE + 2);

        mPaint.setStrokeWidth(mLineWidth);

        mBitmapRect.set(0, 0, mMicWidth, mHeight);

        // 5 px is taken off after the bitmap rect is set, so bars use a shorter height than the
        // icon: 38 becomes 33.
        mHeight -= 5;
    }

    public void openMic(boolean open) {
        mBitmap = open ? mMicOpenBitmap : mMicCloseBitmap;
        openMic = open;
        postInvalidate();
    }

    public void setMicIcon(int micIcon) {
        // Decodes a new bitmap on each call and sets openMic false, so no bars are drawn until
        // openMic(true).
        mBitmap = BitmapFactory.decodeResource(getResources(), micIcon);
        openMic = false;
        postInvalidate();
    }

    public void setIndex(int index) {
        // An unchanged index skips the redraw.
        if (mPrecess == index) return;
        mPrecess = index;
        postInvalidate();
    }

    private void drawLine(int i, Canvas canvas) {
        int color = i <= mPrecess ? mContext.getResources().getColor(R.color.blue_btn) :
                mContext.getResources().getColor(R.color.white);

        mPaint.setColor(color);
        canvas.drawLine(getLeft(i),
                getTop(i),
                getLeft(i),
                getBottom(i),
                mPaint);
    }

    private int getLeft(int i) {
        // Bar centres sit two widths apart, starting at icon edge + 5 + half a width; with the
        // numbers above they are 37, 47 and 57.
        return mMicWidth + 5 + mLineWidth / 2 + (i - 1) * (mLineWidth * 2);
    }

    private int getTop(int i) {
        // With mHeight 33 and mLineWidth 5, bar 1's top is (int)(33-6.6-2) = 24 and bar 3's is
        // (int)(33-19.8-2) = 11.
        return (int) (mHeight - mHeight * i * mStep - mLineWidth / 2);
    }

    private int getBottom(int i) {
        // Adds the same length back and subtracts half a width again, so the bottoms line up:
        // (int)(24+6.6-2) = 28 and (int)(11+19.8-2) = 28. The round cap extends each end by half
        // the width.
        return (int) (getTop(i) + mHeight * i * mStep - mLineWidth / 2);
    }

}
