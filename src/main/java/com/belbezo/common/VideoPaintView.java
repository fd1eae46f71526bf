/*
 * Hosts one VideoPaint that fills the frame, bound to the shared SharePadMgr instance and created
 * with parent focus requests turned off. Each method forwards to that child until release clears
 * the reference, after which they return without effect.
 */
package com.belbezo.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.belbezo.manage.SharePadMgr;

public class VideoPaintView extends FrameLayout {
    private VideoPaint mPaint;

    public VideoPaintView(@NonNull Context context) {
        this(context, null);
    }

    public VideoPaintView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPaintView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint = new VideoPaint(context);
        mPaint.setPadMgr(SharePadMgr.getInstance());
        mPaint.setContext(context);
        mPaint.setSoundEffectsEnabled(false);
        mPaint.setClickable(true);
        // Starts with parent focus off; requestFrontPaintParentFocus later switches it on by
        // passing true.
        mPaint.requestParentFocus(false);
        addView(mPaint, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    public void setPadSizeAndMode(int width, int height,int paintStyle){
        if (mPaint == null) return;
        mPaint.setPadSizeAndMode(width,height,paintStyle);
    }

    public void onChange() {
        if (mPaint == null) return;
        mPaint.onChange();
    }

    public void requestFrontPaintParentFocus(){
        if (mPaint == null) return;
        mPaint.requestParentFocus(true);
    }

    public void clearPaint() {
        if(mPaint==null) return;
        mPaint.clearPab();
    }

    /**
     * Only the reference is dropped, and the VideoPaint remains attached as a child view.
     */
    public void release() {
        if (mPaint != null) {
            mPaint = null;
        }
    }
}
