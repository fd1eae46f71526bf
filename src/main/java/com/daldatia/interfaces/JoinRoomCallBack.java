package com.daldatia.interfaces;

/**
 * The app's answer to a failed join: the error code of the check-room request (or -1).
 */
public interface JoinRoomCallBack {
    /**
     * Called on the main thread after the room interface is destroyed. Never called with 0 or 112.
     */
    void callBack(int error);
}
