package com.belbezo.interfaces;

/**
 * Whiteboard state changes for the document screen.
 */
public interface IWBStateCallBack {
    /**
     * fileId names the document whose board entered or left full screen.
     */
    void onWhiteBoardFullScreen(String fileId, boolean isFullScreen);

    void onWindowlarge();

    /**
     * true to zoom in, false to zoom out.
     */
    void onWhiteBoradZoom(boolean isZoomIn);

    void onRoomDocChange();
}
