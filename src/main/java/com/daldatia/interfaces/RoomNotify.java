package com.daldatia.interfaces;

/**
 * Room events the app shows outside the room.
 */
public interface RoomNotify {
    /**
     * @param reason RoomVariable.Kickout_Repeat or RoomVariable.Kickout_ChairmanKickout
     */
    void onKickOut(int reason);

    /**
     * Called on the main thread through RoomClient, with roomType passed on unchanged.
     */
    void onClassBegin(int roomType);

    void onClassDismiss(int roomType);
}
