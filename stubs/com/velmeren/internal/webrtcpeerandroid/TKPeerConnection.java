// Stand-in for com.velmeren.internal (a renamed Kurento room client over WebSocket/WebRTC, not served here): one peer connection, named by its id.
package com.velmeren.internal.webrtcpeerandroid;

public class TKPeerConnection {

    private final String connectionId;

    public TKPeerConnection(String connectionId) {
        this.connectionId = connectionId;
    }

    public String getConnectionId() {
        return connectionId;
    }
}
