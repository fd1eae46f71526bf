package com.velmeren.roomsdk;

import android.content.Context;

/**
 * RoomManager's audio manager: the same one the RTC engine uses (gardavex.rtc.AppRTCAudioManager).
 */
public class AppRTCAudioManager extends gardavex.rtc.AppRTCAudioManager {

    /**
     * The constructor is private, so this factory is the only way to create one.
     */
    public static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager(context);
    }

    private AppRTCAudioManager(Context context) {
        super(context);
    }
}
