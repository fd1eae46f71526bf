/*
 * Callback that the refresh layout invokes with itself when a load starts.
 */
package com.brinovio.icoachu.xexpandablelistview.listener;

import android.support.annotation.NonNull;

import com.brinovio.icoachu.xexpandablelistview.api.RefreshLayout;

/**
 * 加载更多监听器
 */
public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
