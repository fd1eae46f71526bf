package com.belbezo.interfaces;

/**
 * The H5 whiteboard page reloaded its document.
 */
public interface ReloadListener {
    /**
     * Called once the reload has finished.
     */
    void reloadSuccess();
}
