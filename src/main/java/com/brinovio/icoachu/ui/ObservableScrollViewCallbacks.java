package com.brinovio.icoachu.ui;

/**
 * Callbacks of a {@link Scrollable} view.
 */
public interface ObservableScrollViewCallbacks {
    /**
     * Called when the scroll position changes.
     *
     * @param scrollY     the new vertical scroll position
     * @param firstScroll true for the first scroll event after a touch down
     * @param dragging    true while the user's finger moves the view
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    /**
     * Called when a touch starts.
     */
    void onDownMotionEvent();

    /**
     * Called when a touch ends or is cancelled, with the direction of the last scroll.
     */
    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
