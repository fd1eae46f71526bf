/*
 * Reports whether a content view may trigger refresh or load-more.
 */
package com.brinovio.icoachu.xexpandablelistview.api;

import android.view.View;

/**
 * Scroll Boundary decide
 */
public interface ScrollBoundaryDecider {

    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
