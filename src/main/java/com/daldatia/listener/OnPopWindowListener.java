package com.daldatia.listener;

/**
 * A room pop-up window was dismissed; state tells which one.
 */
public interface OnPopWindowListener {
    /**
     * state tells the room's pop-up windows apart, so one listener can serve several of them.
     */
    void onPopWindowDiss(int state);
}
