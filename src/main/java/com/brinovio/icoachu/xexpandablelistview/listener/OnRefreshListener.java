/*
 * Callback that the refresh layout invokes with itself when a refresh starts.
 */
package com.brinovio.icoachu.xexpandablelistview.listener;

import android.support.annotation.NonNull;

import com.brinovio.icoachu.xexpandablelistview.api.RefreshLayout;

/**
 * 刷新监听器
 */
public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
