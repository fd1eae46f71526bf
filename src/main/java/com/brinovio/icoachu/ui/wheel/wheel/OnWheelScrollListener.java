package com.brinovio.icoachu.ui.wheel.wheel;

/**
 * Called when a {@link WheelView} starts scrolling and when it has settled on an item.
 */
public interface OnWheelScrollListener {
    /**
     * This is called once when a scroll begins, not again until onScrollingFinished.
     */
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
