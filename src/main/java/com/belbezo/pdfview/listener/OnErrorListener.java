package com.belbezo.pdfview.listener;

/**
 * The PDF could not be opened.
 */
public interface OnErrorListener {
    /**
     * Runs on the main thread with whatever was thrown while opening.
     */
    void onError(Throwable t);
}
