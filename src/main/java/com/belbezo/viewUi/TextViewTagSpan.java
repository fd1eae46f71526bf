/*
 * Draws a text range as a tag: a rounded rectangle in its own colour, with the text centred inside
 * it in the span's own paint. getSize computes the full width (text plus margins plus paddings)
 * and stores it in mSize, and the rectangle in draw is built from that value, so getSize must run
 * for the range before draw. The shorter constructors chain down, using FILL style, equal margins
 * on both sides and equal paddings, with 10 for each by default.
 */
package com.belbezo.viewUi;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

public class TextViewTagSpan extends ReplacementSpan {

    private int mTagBgColor;
    private Paint.Style mTagStyle;
    private int mTagLeftMargin;
    private int mTagRightMargin;
    private int mTagRadius;
    private Paint mTagPaint;
    private int mSize;
    private int mTextLeftPadding;
    private int mTextRightPadding;

    public TextViewTagSpan(int textColor, int bgColor, int textSize, int radius) {
       this(textColor,bgColor,textSize,radius, 10,10);
    }

    public TextViewTagSpan(int textColor, int bgColor, int textSize, int radius, int margin,int paddingLr){
        this(Paint.Style.FILL,textColor,bgColor,textSize,radius, margin,margin,paddingLr,paddingLr);
    }
    public TextViewTagSpan(Paint.Style style,  int textColor, int bgColor, int textSize, int radius, int leftM,
                           int rightM,int leftP,int rightP) {
        mTagStyle = style;
        mTagBgColor = bgColor;
        mTagRadius = radius;
        mTagLeftMargin = leftM;
        mTagRightMargin = rightM;
        mTextLeftPadding = leftP;
        mTextRightPadding = rightP;
        mTagPaint = new Paint();
        mTagPaint.setTextSize(textSize);
        mTagPaint.setColor(textColor);
        mTagPaint.setAntiAlias(true);
        mTagPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * For example, text measuring 40 px with margins and paddings of 10 gives 40 + 10 + 10 + 10 +
     * 10 = 80. The font metrics are not changed, so the line height follows the host paint.
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence charSequence, int i, int i1, Paint.FontMetricsInt fontMetricsInt) {
        mSize = (int) mTagPaint.measureText(charSequence,i,i1) + mTagLeftMargin + mTagRightMargin + mTextLeftPadding +
                mTextRightPadding;
        return mSize;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence charSequence, int i, int i1, float x, int i3, int y, int i5, Paint paint) {
        RectF rectF = createRect(x, y, paint);
        drawTagRect(canvas, paint, rectF);
        drawTagText(canvas, charSequence, i, i1,x,rectF);
    }

    /**
     * The rectangle is inset by the margins, so it covers the text plus the paddings. For example,
     * with x = 0, no stroke and mSize 80, it runs from 10.5 to 70.5, a width of 60 (40 text plus
     * 20 padding). Vertically it spans the host paint's ascent to descent around the baseline y.
     */
    private RectF createRect(float x, int y, Paint paint) {
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        float width = paint.getStrokeWidth();
        float left =  x  +  width + 0.5f + mTagLeftMargin;
        int top = y + metrics.ascent;
        float right = x + mSize + width + 0.5f - mTagRightMargin;
        int bottom = y + metrics.descent;
        return new RectF(left,top,right,bottom);
    }

    /**
     * The host paint is changed in place: its colour, anti-aliasing and style are set on the same
     * Paint passed to draw.
     */
    private void drawTagRect(Canvas canvas, Paint paint, RectF rectF) {
        paint.setColor(mTagBgColor);
        paint.setAntiAlias(true);
        paint.setStyle(mTagStyle);
        canvas.drawRoundRect(rectF,mTagRadius,mTagRadius,paint);
    }

    /**
     * Because the paint is centre-aligned, centerX is the middle of the tag: half the rectangle
     * width plus the left margin plus x. For example, 30 + 10 + 0 = 40, the midpoint of 10.5 to
     * 70.5. centerY takes the rectangle's vertical middle, adds half the tag font's height and
     * subtracts its descent, which places the baseline so the glyphs sit centred vertically.
     */
    private void drawTagText(Canvas canvas, CharSequence charSequence, int i, int i1, float x, RectF rectF) {

        Paint.FontMetricsInt metrics = mTagPaint.getFontMetricsInt();
        float centerX = (rectF.right - rectF.left) / 2.0f + mTagLeftMargin + x;
        float centerY = rectF.bottom - (rectF.bottom - rectF.top  )/2.0f + (metrics.descent - metrics.ascent) / 2.0f - metrics.descent;
        canvas.drawText(charSequence.subSequence(i,i1).toString(), centerX,centerY,mTagPaint);
    }
}
