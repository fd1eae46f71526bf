package com.daldatia.interfaces;

/**
 * The translation of the message at a list position.
 */
public interface TranslateCallback {
    /**
     * Called with the position of the item in its list, so the caller can update that row.
     */
    void onResult(int position, String result);
}
