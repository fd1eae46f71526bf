// Stand-in for com.velmeren.internal (a renamed Kurento room client over WebSocket/WebRTC, not served here): the server's answer to a numbered request.
package com.velmeren.internal.roomclientandroid;

import java.util.HashMap;
import java.util.List;

public class RoomResponse {

    private final int id;
    private final String sdpAnswer;
    private final List<HashMap<String, String>> values;

    public RoomResponse(int id, String sdpAnswer, List<HashMap<String, String>> values) {
        this.id = id;
        this.sdpAnswer = sdpAnswer;
        this.values = values;
    }

    public int getId() {
        return id;
    }

    public String getSdpAnswer() {
        return sdpAnswer;
    }

    public List<HashMap<String, String>> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return "RoomResponse: " + id + " - " + (values != null ? values.toString() : "") + (sdpAnswer != null ? " sdpAnswer" : "");
    }
}
