package com.daldatia.common;

/**
 * The server address of the current room, set by RoomClient.joinRoom, and the kick-out reasons
 * passed to the app.
 */
public class RoomVariable {
    private static RoomVariable mInstance;

    /**
     * Kicked out because the same user entered the room again elsewhere.
     */
    public static final int Kickout_Repeat = 1;
    /**
     * Kicked out by the teacher (chairman).
     */
    public static final int Kickout_ChairmanKickout = 0;

    public static String protocol = "https://";
    public static String host = "";
    public static int port = 443;

    /**
     * The address fields are static, so every instance, old or new, sees the same values.
     */
    public static RoomVariable getInstance() {
        synchronized (RoomVariable.class) {
            if (mInstance == null) {
                mInstance = new RoomVariable();
            }
            return mInstance;
        }
    }

    /**
     * Forgets the room's server address.
     */
    public void resetRoomVariable() {
        protocol = "https://";
        host = "";
        port = 443;
    }

    /**
     * Drops only the instance; the static address stays until resetRoomVariable is called.
     */
    public void resetInstance() {
        mInstance = null;
    }
}
