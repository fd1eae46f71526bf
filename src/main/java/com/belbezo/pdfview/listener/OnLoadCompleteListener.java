package com.belbezo.pdfview.listener;

/**
 * The PDF is open; nbPages is its page count.
 */
public interface OnLoadCompleteListener {
    /**
     * Runs on the main thread, only for the latest load. nbPages may be 0.
     */
    void loadComplete(int nbPages);
}
