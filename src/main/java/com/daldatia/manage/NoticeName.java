/*
 * Holds the integer ids of room notifications, plus one array that gathers them all. The values
 * have gaps (no 8, 13, 20, 25 to 32 or 34), so an id cannot be used as an array index without a
 * lookup. noticeNames is the only place where all the ids are listed together.
 */
package com.daldatia.manage;

/**
 * Notification ids that RoomSession posts through NoticeManager and the room screen observes.
 */
public class NoticeName {
    public static final int RoomJoined = 1;
    public static final int RoomLeaved = 2;
    public static final int Error = 3;
    public static final int RoomRejoined = 4;
    public static final int UserJoined = 5;
    public static final int UserLeft = 6;
    public static final int UserPropertyChanged = 7;
    public static final int Kickedout = 9;
    public static final int MessageReceived = 10;
    public static final int PubMsg = 11;
    public static final int DelMsg = 12;
    public static final int RemoteVideoStateChanged = 14;
    public static final int RemoteVideoStateChangedOther = 15;
    public static final int RemoteAudioStateChanged = 16;
    public static final int LocalAudioStateChanged = 17;
    public static final int InjectStreamStatus = 18;
    public static final int InjectStreamPosition = 19;
    public static final int AudioVolume = 21;
    public static final int FirstLocalVideoFrame = 22;
    public static final int FirstRemoteVideoFrame = 23;
    public static final int ConnectionLost = 24;
    public static final int ConnectionStateChanged = 33;
    public static final int RoomUsers = 35;
    /**
     * Other is 0, the lowest id, yet it is placed last in noticeNames.
     */
    public static final int Other = 0;

    /**
     * Lists each of the 24 ids exactly once, in an order unrelated to their values. Code that
     * walks this array to handle every notice will miss any new id that is not added here too.
     */
    public static final int[] noticeNames = {
            RoomUsers, UserJoined, UserLeft, UserPropertyChanged, MessageReceived, ConnectionLost,
            RoomRejoined, ConnectionStateChanged, FirstLocalVideoFrame, FirstRemoteVideoFrame,
            RemoteVideoStateChanged, RemoteVideoStateChangedOther, RemoteAudioStateChanged,
            LocalAudioStateChanged, InjectStreamStatus, InjectStreamPosition, AudioVolume, RoomJoined,
            Kickedout, RoomLeaved, Error, PubMsg, DelMsg, Other
    };
}
