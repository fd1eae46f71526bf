package com.brinovio.icoachu.ui;

import android.view.ViewGroup;

/**
 * Interface for Scrollable.
 *
 */
public interface Scrollable {
    /**
     * scroll to place.
     *
     * @param scrollY to scroll y
     */
    void scrollVerticallyTo(int scrollY);

    /**
     * The current scrol position.
     *
     * @return int CurrentScrollY
     */
    int getCurrentScrollY();

    /**
     * add scroll view call backs.
     *
     * @param listener listener.
     */
    void addScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    /**
     * set Scroll view call backs.
     *
     * @deprecated Use {@link #addScrollViewCallbacks(ObservableScrollViewCallbacks)} instead.
     */
    @Deprecated
    void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    /**
     * remove scroll view call backs.
     */
    void removeScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    /**
     * clear scroll view call backs.
     */
    void clearScrollViewCallbacks();

    /**
     * set Touch Intercept view group.
     */
    void setTouchInterceptionViewGroup(ViewGroup viewGroup);
}
