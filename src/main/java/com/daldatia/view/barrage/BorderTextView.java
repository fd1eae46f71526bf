/*
 * Draws a TextView with a border: each onDraw strokes four lines along the view's edges in the
 * color passed to the constructor, then lets TextView paint the text.
 */
package com.daldatia.view.barrage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带边框的文本
 */
@SuppressLint("AppCompatCustomView")
public class BorderTextView extends TextView {

    private int border_color;

    public BorderTextView(Context context, int color) {
        this(context,null, color);
    }

    public BorderTextView(Context context, AttributeSet attrs, int color) {
        super(context, attrs);
        this.border_color = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A new Paint is built on every draw. The 5 px stroke is centered on lines that lie on the
        // view's edges, so part of each stroke falls outside the view.
        Paint paint = new Paint();
        paint.setColor(border_color);
        paint.setStrokeWidth(5);
        //上边框
        canvas.drawLine(0, 0, getWidth(), 0, paint);
        //左边框
        canvas.drawLine(0, 0, 0, getHeight(), paint);
        //右边框
        canvas.drawLine(getWidth(), 0, getWidth(), getHeight(), paint);
        //下边框
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
        // Called last so the text is painted over the border lines.
        super.onDraw(canvas);
    }
}
