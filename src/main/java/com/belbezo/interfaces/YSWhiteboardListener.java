package com.belbezo.interfaces;

import com.belbezo.bean.ShowPageBean;

/**
 * Actions of a whiteboard window (page turn, zoom, full screen, close, focus).
 */
public interface YSWhiteboardListener {
    void windowFocus(ShowPageBean bean);

    void resetMaxWindow();

    void pageTurn(boolean isNext);

    void scaleView(float scale);

    /**
     * One step larger or smaller, unlike the absolute factor above.
     */
    void scaleView(boolean isLarge);

    void setFullScreen(String key, boolean isFullScreen);

    /**
     * fileId and sourceInstanceId together pick the window to close.
     */
    void closeWindow(String fileId, String sourceInstanceId);

    void isCreateFinish(String key);

    void onWindowLarge();
}
