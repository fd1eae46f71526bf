package com.quarero.interfaces;

/**
 * Player state for the message list's audio and video players.
 */
public interface PlayerCallback {
    /**
     * Each call passes the player's state code.
     */
    void onPrepared(int state);

    void onCompletion(int state);

    void onPause(int state);
}
