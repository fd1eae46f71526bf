package com.belbezo.interfaces;

/**
 * Events of the H5 whiteboard page.
 */
public interface IWBCallback {
    void onPageFinished();

    /**
     * The document information arrives as text.
     */
    void onDocumentInfo(String info);

    void documentPreloadingEnd();
}
