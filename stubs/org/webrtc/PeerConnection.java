// Stand-in for the old org.webrtc API (native engine, not served here; the served webrtc-sdk lacks VideoRenderer): a peer connection's states.
package org.webrtc;

public class PeerConnection {

    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    private PeerConnection() {
    }
}
