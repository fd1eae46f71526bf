/*
 * Zooms and pans a target view by setting its scale and translation, fed by touches on its parent
 * group. Both detectors see every event; scale stays between 1 and 4, and each change re-clamps
 * the translation so the view stays in bounds.
 */
package com.belbezo.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

/**
 * Zooms a view inside its group by gesture: pinch or double tap to zoom (double tap toggles 2x),
 * drag to move while zoomed. With full group, the view is kept covering the group.
 */
public class GestureViewBinder {
    private static final float MAX_SCALE = 4f;
    private final ViewGroup mGroup;
    private final View mTarget;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private float mScale = 1f;
    private boolean mFullGroup;

    /**
     * Returns null when any argument is null, so callers must check the result before calling
     * reset or setFullGroup.
     */
    public static GestureViewBinder bind(Context context, ViewGroup group, View target) {
        if (context == null || group == null || target == null) {
            return null;
        }
        return new GestureViewBinder(context, group, target);
    }

    private GestureViewBinder(Context context, ViewGroup group, View target) {
        mGroup = group;
        mTarget = target;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(mScale * detector.getScaleFactor());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap at any zoom above 1 goes back to 1; at 1 it goes to 2.
                setScale(mScale > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At scale 1 a drag is not handled, so panning works only while zoomed.
                if (mScale <= 1f) {
                    return false;
                }
                moveBy(-distanceX, -distanceY);
                return true;
            }
        });
        mGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handled = mScaleDetector.onTouchEvent(event);
                handled |= mGestureDetector.onTouchEvent(event);
                // While zoomed the group claims every event, even ones neither detector used, so
                // it keeps the rest of the gesture.
                return handled || mScale > 1f;
            }
        });
    }

    /**
     * Passing false only changes the clamp; it does not undo the MATCH_PARENT size set earlier.
     */
    public void setFullGroup(boolean fullGroup) {
        mFullGroup = fullGroup;
        if (fullGroup) {
            ViewGroup.LayoutParams lp = mTarget.getLayoutParams();
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mTarget.setLayoutParams(lp);
            }
        }
    }

    /**
     * Back to the original size and place.
     */
    public void reset() {
        mScale = 1f;
        mTarget.setScaleX(1f);
        mTarget.setScaleY(1f);
        mTarget.setTranslationX(0f);
        mTarget.setTranslationY(0f);
    }

    private void setScale(float scale) {
        float min = 1f;
        // Pinching by 1.5 at scale 3 gives 4.5, clamped to 4; shrinking below 1 stops at 1.
        mScale = Math.max(min, Math.min(MAX_SCALE, scale));
        mTarget.setScaleX(mScale);
        mTarget.setScaleY(mScale);
        // Moving by zero re-clamps the current translation, which may be too large after zooming
        // out.
        moveBy(0, 0);
    }

    /**
     * Moves the zoomed view, keeping it over the group (or within its own zoomed bounds).
     */
    private void moveBy(float dx, float dy) {
        // Width and height here are the unscaled layout size: a 400-pixel-wide view at scale 2 may
        // shift 400 × 1 / 2 = 200 either way.
        float maxX = mTarget.getWidth() * (mScale - 1f) / 2f;
        float maxY = mTarget.getHeight() * (mScale - 1f) / 2f;
        if (!mFullGroup) {
            // Without full group the view may also slide within the group's free space: group 600,
            // view 400 allows at least 100 either way.
            maxX = Math.max(maxX, (mGroup.getWidth() - mTarget.getWidth()) / 2f);
            maxY = Math.max(maxY, (mGroup.getHeight() - mTarget.getHeight()) / 2f);
        }
        float x = Math.max(-maxX, Math.min(maxX, mTarget.getTranslationX() + dx));
        float y = Math.max(-maxY, Math.min(maxY, mTarget.getTranslationY() + dy));
        mTarget.setTranslationX(x);
        mTarget.setTranslationY(y);
    }
}
