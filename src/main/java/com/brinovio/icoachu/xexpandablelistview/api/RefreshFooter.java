package com.brinovio.icoachu.xexpandablelistview.api;

/**
 * 上拉底部样式接口
 * footer style interface
 */
public interface RefreshFooter extends RefreshInternal {

    /**
     * Shows (true) or stops showing that all data is loaded.
     *
     * @return whether the footer shows this state
     */
    boolean setNoMoreData(boolean noMoreData);
}
