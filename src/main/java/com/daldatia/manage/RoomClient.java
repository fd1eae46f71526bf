package com.daldatia.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.belbezo.manage.WBSession;
import com.belbezo.manage.WhiteboardInfo;
import com.daldatia.common.RoomVariable;
import com.daldatia.interfaces.JoinRoomCallBack;
import com.daldatia.interfaces.RoomNotify;
import com.daldatia.ui.LiveActivity;

import java.util.HashMap;
import java.util.Map;

import gardavex.room.YSRoomInterface;

/**
 * The app's entry to the classroom. joinRoom sends the check-room request; on its answer the room
 * screen (LiveActivity) is started, or the app's JoinRoomCallBack gets the error code. Kick-out and
 * class begin/dismiss are passed on to the app's RoomNotify.
 */
public class RoomClient {
    /**
     * Warning that the Wi-Fi uses an HTTP proxy; the join goes on.
     */
    private static final int WARNING_WIFI_PROXY = 112;

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile RoomClient mInstance;
    private JoinRoomCallBack mJoinRoomCallBack;
    private RoomNotify mRoomNotify;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static RoomClient getInstance() {
        RoomClient local = mInstance;
        if (local == null) {
            synchronized (RoomClient.class) {
                local = mInstance;
                if (local == null) {
                    mInstance = local = new RoomClient();
                }
            }
        }
        return local;
    }

    /**
     * Either may be null; every call to a null one is skipped.
     */
    public void regiestInterface(JoinRoomCallBack joinRoomCallBack, RoomNotify roomNotify) {
        mJoinRoomCallBack = joinRoomCallBack;
        mRoomNotify = roomNotify;
    }

    /**
     * @param params host, port, serial, nickname, userid, password, userrole, clientType; host and
     *               port name the server, the rest goes to the check-room request.
     */
    public void joinRoom(Context context, Map<String, Object> params) {
        // Copied so that removing host and port does not change the caller's map.
        HashMap<String, Object> roomParams = new HashMap<String, Object>(params);
        // A missing host becomes the text "null", since string concatenation turns null into that.
        String host = roomParams.remove("host") + "";
        int port = 443;
        // A missing or non-numeric port falls back to 443. Example: "8080" gives 8080, while "abc"
        // gives 443.
        Object portValue = roomParams.remove("port");
        if (portValue != null) {
            try {
                port = Integer.parseInt(portValue.toString());
            } catch (NumberFormatException e) {
                port = 443;
            }
        }
        // Only port 80 uses http; any other port, 8080 included, uses https. useSecure below
        // follows the same rule.
        String protocol = port == 80 ? "http://" : "https://";

        // Set before the join starts, so BuildVars and the ClientAPI requests build their URLs for
        // this server.
        RoomVariable.protocol = protocol;
        RoomVariable.host = host;
        RoomVariable.port = port;
        WhiteboardInfo.getInstance().setProtocol(protocol);
        WhiteboardInfo.getInstance().setHost(host);
        WhiteboardInfo.getInstance().setPort(port);

        // Marked before joinRoom is called, so an answer that arrives at once still finds the join
        // waiting.
        RoomCheck.getInstance().startCheck(context);

        HashMap<String, Object> config = new HashMap<String, Object>();
        config.put("useSecure", port != 80);
        // The application context is passed, so the room interface holds no Activity.
        YSRoomInterface.init(context.getApplicationContext(), "", config);
        YSRoomInterface.getInstance().registerRoomObserver(RoomSession.getInstance());
        YSRoomInterface.getInstance().registerWhiteBoardObserver(WBSession.getInstance());
        // Only the remaining params go with the request, since host and port were removed above.
        YSRoomInterface.getInstance().joinRoom(host, port, roomParams);
    }

    /**
     * The answer to the join: 0 starts the room screen, any other code goes to the app. Codes
     * that come when no join is waiting belong to the room screen, which shows them itself.
     */
    public void joinRoomcallBack(final int code) {
        // The proxy warning is ignored and leaves the join waiting for its real answer. Codes that
        // arrive with no join waiting are ignored too.
        if (code == WARNING_WIFI_PROXY || !RoomCheck.getInstance().isChecking()) {
            return;
        }
        // The wait ends here, before posting, so later codes no longer count as join answers.
        final Context context = RoomCheck.getInstance().finishCheck();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    // With no context stored, the room screen is not opened.
                    if (context == null) {
                        return;
                    }
                    Intent intent = new Intent(context, LiveActivity.class);
                    // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an Activity.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                } else {
                    // A failed join destroys the room interface before the app is told of the
                    // error.
                    YSRoomInterface.getInstance().destroy();
                    if (mJoinRoomCallBack != null) {
                        mJoinRoomCallBack.callBack(code);
                    }
                }
            }
        });
    }

    /**
     * reason is RoomVariable.Kickout_Repeat or Kickout_ChairmanKickout and is passed on unchanged.
     */
    public void kickout(final int reason) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mRoomNotify != null) {
                    mRoomNotify.onKickOut(reason);
                }
            }
        });
    }

    public void onClassBegin(final int roomType) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mRoomNotify != null) {
                    mRoomNotify.onClassBegin(roomType);
                }
            }
        });
    }

    public void onClassDismiss(final int roomType) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mRoomNotify != null) {
                    mRoomNotify.onClassDismiss(roomType);
                }
            }
        });
    }

    /**
     * Runs at once when already on the main thread, otherwise posts to it. Either way the app
     * callbacks run on the main thread.
     */
    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
