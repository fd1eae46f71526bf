package com.daldatia.manage;

import android.content.Context;

import com.belbezo.manage.MultiWhiteboardManager;
import com.belbezo.manage.NoticeManager;
import com.belbezo.manage.WBSession;
import com.belbezo.manage.RoomControler;
import com.brinovio.icoachu.support.FakeServer;
import com.brinovio.icoachu.support.Screen;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import gardavex.room.YSManager;
import gardavex.room.YSRoomInterface;

/**
 * Joins a classroom the way the app does (RoomClient.joinRoom with the app's map) against a
 * FakeServer on port 80, the port for which the SDK uses plain http. The native engine start that
 * follows a good check fails on the JVM; that error is caught and handed back.
 */
public final class JoinedRoom {
    public static final String CHECK_OK = "{\"result\":0,\"roomrole\":%d,\"nickname\":\"Ann\",\"thirdid\":\"p-ann\","
            + "\"serial\":\"R100\",\"room\":{\"serial\":\"R100\",\"roomname\":\"Maths\",\"roomtype\":%d,\"maxvideo\":2,"
            + "\"videowidth\":16,\"videoheight\":10,\"videoframerate\":15,\"grouproom\":\"%s\",\"chairmancontrol\":\"%s\"}}";

    private JoinedRoom() {
    }

    public static String check(int role, int roomType, String grouproom, String chairmancontrol) {
        return String.format(CHECK_OK, role, roomType, grouproom, chairmancontrol);
    }

    public static void start(Context context, String password) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("host", "127.0.0.1");
        map.put("port", 80);
        map.put("serial", "R100");
        map.put("nickname", "Ann");
        map.put("userid", "u7");
        map.put("password", password);
        map.put("userrole", 2);
        map.put("clientType", "2");
        RoomClient.getInstance().joinRoom(context, map);
    }

    /** Joins with a good check answer; returns the error of the engine start. */
    public static Throwable join(Context context, FakeServer room, String checkJson) {
        room.on("POST", "/ClientAPI/checkroom", checkJson);
        room.on("POST", "/ClientAPI/getroomfile", "{\"result\":0,\"roomfile\":[]}");
        start(context, "pw1");
        Throwable engine = awaitCatching(() -> YSManager.getInstance()._myself != null);
        return engine != null ? engine : awaitCatching(() -> false);
    }

    /** Runs the main looper until cond (at most 10 s); returns what a posted task threw, if any. */
    public static Throwable awaitCatching(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            try {
                if (Screen.await(cond, 200)) {
                    return null;
                }
            } catch (Throwable t) {
                return t;
            }
        }
        return null;
    }

    /** True when t is the native RTC engine failing to load. */
    public static boolean isEngineLoad(Throwable t) {
        for (Throwable c = t; c != null; c = c.getCause()) {
            String m = String.valueOf(c.getMessage());
            if (m.contains("gardavex_rtc_jni") || m.contains("gardavex.rtc.RtcEnginePlus")) {
                return true;
            }
        }
        return false;
    }

    /** Forgets every classroom singleton, so the next test starts clean. */
    public static void reset() {
        YSRoomInterface.getInstance().destroy();
        YSManager.getInstance().destroy();
        RoomCheck.getInstance().resetInstance();
        RoomSession.getInstance().onStop();
        RoomSession.getInstance().resetInstance();
        RoomClient.getInstance().regiestInterface(null, null);
        NoticeManager.getInstance().resetInstance();
        LiveRoomManage.getInstance().reset();
        RoomInfo.getInstance().cancellRoomInformation();
        RoomControler.chairmanControl = "";
        WBSession.getInstance().resetInstance();
        MultiWhiteboardManager.getInstance().clear();
        MultiWhiteboardManager.getInstance().setDefaultFileDoc(null);
    }
}
