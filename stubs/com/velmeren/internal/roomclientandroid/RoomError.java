// Stand-in for com.velmeren.internal (a renamed Kurento room client over WebSocket/WebRTC, not served here): an error from the room client or the server.
package com.velmeren.internal.roomclientandroid;

public class RoomError {

    private final int code;
    private final String message;

    public RoomError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "RoomError: " + code + " - " + message;
    }
}
