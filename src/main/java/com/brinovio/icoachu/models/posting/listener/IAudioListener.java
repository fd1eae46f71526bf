package com.brinovio.icoachu.models.posting.listener;

/**
 *添加语音的activity监听接口
 */

public interface IAudioListener {
    /**
     * 显示/隐藏ToolBar
     * @param isShow
     */
    void showToolBar(boolean isShow);
    /**
     * 底部发布按钮状态
     * @param enable
     */
    void updateEnableStatus(boolean enable);

    /**
     * 设置WebView可交互性
     * @param enable
     */
    void webViewTouchEnable(boolean enable);
}
