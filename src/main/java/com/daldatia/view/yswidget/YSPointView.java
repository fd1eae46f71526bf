/*
 * Draws a filled dot of mColor centred in the view, over a white disc 3 px larger in radius.
 * setRadius and setColor change the dot and post a redraw.
 */
package com.daldatia.view.yswidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.daldatia.R;

public class YSPointView extends View {

    private int mColor;
    private Paint mPaint;
    /**
     * These defaults are replaced by the measured size in onMeasure, so the dot stays centred.
     */
    private int mRectWidth = 60;
    private int mRectHeight = 60;
    private int mRadius = 10;
    private Context mContext;

    public YSPointView(Context context) {
        this(context, null);
    }

    public YSPointView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YSPointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        mColor = mContext.getResources().getColor(R.color.ys_draw_yellow);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = getMeasuredWidth();
        int heightSize = getMeasuredHeight();
        mRectWidth = widthSize;
        mRectHeight = heightSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(Color.WHITE);
        // The white circle is drawn first, so the coloured one covers all but a 3 px ring; at
        // radius 10, the white circle's radius is 13.
        canvas.drawCircle(mRectWidth / 2, mRectHeight / 2, mRadius + 3, mPaint);
        mPaint.setColor(mColor);
        canvas.drawCircle(mRectWidth / 2, mRectHeight / 2, mRadius, mPaint);
    }

    public void setRadius(int radius) {
        // The argument is halved, so it acts as a diameter: 20 gives a radius of 10.
        // postInvalidate also lets this be called off the UI thread.
        this.mRadius = radius / 2;
        postInvalidate();
    }

    public void setColor(int color) {
        this.mColor = color;
        postInvalidate();
    }
}
