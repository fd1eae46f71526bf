package com.belbezo.pdfview.listener;

/**
 * The first page was drawn.
 */
public interface OnRenderListener {
    /**
     * Runs on the main thread after the first draw of each load.
     */
    void onInitiallyRendered(int nbPages);
}
