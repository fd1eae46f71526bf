/*
 * A ViewPager whose paging by touch can be switched off with setScroll. When it is off, the pager
 * never intercepts touches from its children and consumes its own touches without moving pages.
 */
package com.daldatia.view.yswidget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class YSViewPager extends ViewPager {

    private boolean isScroll = true;

    public YSViewPager(@NonNull Context context) {
        super(context);
    }

    public YSViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException from the base intercept is caught and logged, and the
        // gesture is then treated as not intercepted.
        try {
            if (!isScroll){
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isScroll){
            // Returning true consumes the touch without calling the base class, so no page drag
            // starts and the event does not pass up to parents.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setScroll(boolean isScroll){
        this.isScroll = isScroll;
    }
}
