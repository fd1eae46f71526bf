// Stand-in for com.velmeren.internal (a renamed Kurento room client over WebSocket/WebRTC, not served here): the room signalling client. No
// signalling server is reachable from this build: connectWebSocket reports an error and a
// disconnection, and requests are dropped while not connected. Tests may subclass it.
package com.velmeren.internal.roomclientandroid;

import android.util.Log;

import com.velmeren.internal.utilitiesandroid.LooperExecutor;

import java.util.Map;

public class TKRoomAPI {

    private static final String TAG = "TKRoomAPI";

    public static final int ERROR_CONNECTION = 1;

    protected final LooperExecutor executor;
    protected final String uri;
    protected final RoomListener listener;
    private boolean selfSignedCertificate;
    private boolean connected;

    public TKRoomAPI(LooperExecutor executor, String uri, RoomListener listener) {
        this.executor = executor;
        this.uri = uri;
        this.listener = listener;
    }

    /**
     * The flag is kept, but no socket ever reads it here.
     */
    public void useSelfSignedCertificate(boolean use) {
        selfSignedCertificate = use;
    }

    public void connectWebSocket() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                connected = false;
                listener.onRoomError(new RoomError(ERROR_CONNECTION,
                        "Cannot connect to " + uri + ": no room signalling in this build"));
                listener.onRoomDisconnected();
            }
        });
    }

    public void disconnectWebSocket() {
        if (connected) {
            connected = false;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    listener.onRoomDisconnected();
                }
            });
        }
    }

    public void sendJoinRoom(String userId, String roomId, boolean dataChannelsEnabled,
                             Map<String, Object> properties, int id) {
        send("joinRoom", id);
    }

    public void sendLeaveRoom(int id) {
        send("leaveRoom", id);
    }

    public void sendPublishVideo(String sdpOffer, boolean doLoopback, int id) {
        send("publishVideo", id);
    }

    public void sendUnpublishVideo(int id) {
        send("unpublishVideo", id);
    }

    public void sendReceiveVideoFrom(String userId, String streamId, String sdpOffer, int id, String type) {
        send("receiveVideoFrom", id);
    }

    public void sendUnsubscribeFromVideo(String userId, String streamId, int id) {
        send("unsubscribeFromVideo", id);
    }

    public void sendOnIceCandidate(String endpointName, String candidate, String sdpMid,
                                   String sdpMLineIndex, int id) {
        send("onIceCandidate", id);
    }

    public void sendMessage(String roomId, String userId, String message, int id) {
        send("sendMessage", id);
    }

    public void sendExtendedRequest(String method, Map<String, Object> params, int id) {
        send(method, id);
    }

    /**
     * Nothing is sent even when connected. Each send method passes on only the method name and the
     * id and drops its other arguments, whereas the Kurento client sends them as a JSON-RPC
     * request with that id.
     */
    private void send(String method, int id) {
        if (!connected) {
            Log.w(TAG, "Not connected; request " + method + " (" + id + ") dropped");
        }
    }
}
