package com.daldatia.common;

/**
 * Servers and crash-reporting keys of the classroom. The servers are those of the room being
 * joined (RoomVariable, set by RoomClient.joinRoom).
 */
public class BuildVars {
    /**
     * HockeyApp app id (32 hex digits); this build reports to no HockeyApp app.
     */
    public static final String HOCKEY_APP_HASH = "00000000000000000000000000000000";
    /**
     * HockeyApp server.
     */
    public static final String CRASH_URL = "https://sdk.hockeyapp.net/";
    /**
     * Bugly app id; empty in this build.
     */
    public static final String BUGLY_APP_ID = "";

    /**
     * Host of the room web server.
     */
    public static String getWebServer() {
        // Bare host with no protocol or port, unlike the ClientAPI URLs below.
        return RoomVariable.host;
    }

    /**
     * Sign-in (roll-call) answers.
     */
    public static String getSignInServer() {
        return RoomVariable.protocol + RoomVariable.host + ":" + RoomVariable.port + "/ClientAPI/signin";
    }

    /**
     * Flowers sent to the teacher.
     */
    public static String getSendflowersServer() {
        return RoomVariable.protocol + RoomVariable.host + ":" + RoomVariable.port + "/ClientAPI/sendflowers";
    }
}
