/*
 * Draws an image span whose drawable is vertically centred on the text line's ascent-to-descent
 * box instead of sitting on the baseline.
 */
package com.belbezo.viewUi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class AlignCenterImageSpan extends ImageSpan {

    public AlignCenterImageSpan(@NonNull Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 获取图片
        Drawable b = getDrawable();
        // The first term is the midpoint between the glyph top (baseline plus the negative ascent)
        // and the glyph bottom (baseline plus descent), and half the drawable height is subtracted
        // from it. For example, with y=100, ascent=-40, descent=10 and a 20-pixel-tall drawable,
        // the midpoint is 85 and the image is drawn from 75 to 95.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
