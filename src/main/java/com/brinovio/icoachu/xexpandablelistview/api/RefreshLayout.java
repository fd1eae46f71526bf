package com.brinovio.icoachu.xexpandablelistview.api;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.brinovio.icoachu.xexpandablelistview.listener.OnLoadMoreListener;
import com.brinovio.icoachu.xexpandablelistview.listener.OnRefreshListener;

/**
 * A layout with pull to refresh and load more around its content.
 */
public interface RefreshLayout {

    /**
     * The view that hosts the content, header and footer.
     */
    @NonNull
    ViewGroup getLayout();

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /**
     * Ends the refresh and hides the header.
     */
    RefreshLayout finishRefresh();

    /**
     * Ends the load and hides the footer.
     */
    RefreshLayout finishLoadMore();

    /**
     * Ends the load and marks that there is no more data (no further loading).
     */
    RefreshLayout finishLoadMoreWithNoMoreData();

    /**
     * While true, no load more starts, whether by pull or by scrolling to the bottom, until it is
     * set back to false.
     */
    RefreshLayout setNoMoreData(boolean noMoreData);
}
