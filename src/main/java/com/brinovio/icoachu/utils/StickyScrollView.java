/*
 * On each layout the view collects the views whose string tag contains "sticky". On each layout or
 * scroll it picks which of them is pinned to the top edge and by how much the next one pushes it
 * up. dispatchDraw draws the pinned view a second time over the scrolled content. Touches on that
 * copy are shifted onto the real view before normal dispatch.
 */
package com.brinovio.icoachu.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScrollView that keeps a view whose tag contains "sticky" drawn at its top once that view has
 * scrolled past the top; the next sticky view pushes it away. Touches on the stuck copy go to the
 * real view.
 */
public class StickyScrollView extends ScrollView {

    private static final String STICKY_TAG = "sticky";

    private final List<View> stickyViews = new ArrayList<View>();
    private View currentlySticking;
    private float stickyViewTopOffset;
    private boolean redirectTouchesToStickyView;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Rebuilt on every layout so views added, removed or moved since the last pass count
        // before the pinned view is chosen.
        stickyViews.clear();
        if (getChildCount() > 0) {
            findStickyViews(getChildAt(0));
        }
        doTheStickyThing();
    }

    private void findStickyViews(View v) {
        Object tag = v.getTag();
        // A tagged view is taken whole and its children are not searched, so a sticky tag nested
        // inside another sticky view is never collected.
        if (tag instanceof String && ((String) tag).contains(STICKY_TAG)) {
            stickyViews.add(v);
        } else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                findStickyViews(vg.getChildAt(i));
            }
        }
    }

    /**
     * Adds the tops of all ancestors up to, but not including, the only child, which gives the
     * view's position within the scrolled content.
     */
    private int getTopForViewRelativeOnlyChild(View v) {
        int top = v.getTop();
        View parent = (View) v.getParent();
        while (parent != null && parent != getChildAt(0) && parent != this) {
            top += parent.getTop();
            parent = (View) parent.getParent();
        }
        return top;
    }

    private int getLeftForViewRelativeOnlyChild(View v) {
        int left = v.getLeft();
        View parent = (View) v.getParent();
        while (parent != null && parent != getChildAt(0) && parent != this) {
            left += parent.getLeft();
            parent = (View) parent.getParent();
        }
        return left;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        doTheStickyThing();
    }

    private void doTheStickyThing() {
        View viewThatShouldStick = null;
        View approachingView = null;
        for (View v : stickyViews) {
            int viewTop = getTopForViewRelativeOnlyChild(v) - getScrollY();
            if (viewTop <= 0) {
                // Of the views at or past the top edge, the one with the largest top sticks. Of
                // those still below the edge, the one with the smallest top is the one
                // approaching.
                if (viewThatShouldStick == null
                        || viewTop > getTopForViewRelativeOnlyChild(viewThatShouldStick) - getScrollY()) {
                    viewThatShouldStick = v;
                }
            } else if (approachingView == null
                    || viewTop < getTopForViewRelativeOnlyChild(approachingView) - getScrollY()) {
                approachingView = v;
            }
        }
        if (viewThatShouldStick != null) {
            // For a pinned view 50 px tall with the next sticky view 30 px below the edge, the
            // offset is 30 - 50 = -20, which slides the copy up. Once the next view is 50 px or
            // more away, the offset is 0.
            stickyViewTopOffset = approachingView == null ? 0
                    : Math.min(0, getTopForViewRelativeOnlyChild(approachingView) - getScrollY() - viewThatShouldStick.getHeight());
        }
        if (currentlySticking != viewThatShouldStick) {
            currentlySticking = viewThatShouldStick;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (currentlySticking != null) {
            canvas.save();
            // The canvas is in content coordinates, so adding getScrollY keeps the copy at the
            // visible top. The clip limits drawing to the view's own size.
            canvas.translate(getPaddingLeft() + getLeftForViewRelativeOnlyChild(currentlySticking),
                    getScrollY() + stickyViewTopOffset);
            canvas.clipRect(0, 0, currentlySticking.getWidth(), currentlySticking.getHeight());
            currentlySticking.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Decided only on ACTION_DOWN, so every later event of the same gesture follows that
            // choice even after it leaves the pinned area.
            redirectTouchesToStickyView = currentlySticking != null
                    && ev.getY() <= currentlySticking.getHeight() + stickyViewTopOffset;
        }
        if (redirectTouchesToStickyView && currentlySticking != null) {
            // Shifts the event by the real view's screen top minus the copy's offset, so a touch
            // on the copy lands on the same point of the real view.
            ev.offsetLocation(0, getTopForViewRelativeOnlyChild(currentlySticking) - getScrollY() - stickyViewTopOffset);
        }
        return super.dispatchTouchEvent(ev);
    }
}
