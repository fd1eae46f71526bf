/*
 * Every method of YSWhiteboardListener has an empty body here, so a subclass that overrides only
 * pageTurn gets page turns and drops every other action.
 */
package com.belbezo.interfaces;

import com.belbezo.bean.ShowPageBean;

/**
 * A YSWhiteboardListener that ignores every action; override the ones needed.
 */
public class YSWhiteboardListenerAdapter implements YSWhiteboardListener {
    @Override
    public void windowFocus(ShowPageBean bean) {
    }

    @Override
    public void resetMaxWindow() {
    }

    @Override
    public void pageTurn(boolean isNext) {
    }

    /**
     * The float and boolean overloads of scaleView are separate methods; overriding one leaves
     * calls to the other ignored.
     */
    @Override
    public void scaleView(float scale) {
    }

    @Override
    public void scaleView(boolean isLarge) {
    }

    @Override
    public void setFullScreen(String key, boolean isFullScreen) {
    }

    @Override
    public void closeWindow(String fileId, String sourceInstanceId) {
    }

    @Override
    public void isCreateFinish(String key) {
    }

    @Override
    public void onWindowLarge() {
    }
}
