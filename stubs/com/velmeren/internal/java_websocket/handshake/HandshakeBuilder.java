// Stand-in for com.velmeren.internal (a renamed Kurento room client over WebSocket/WebRTC, not served here): a WebSocket handshake being built.
package com.velmeren.internal.java_websocket.handshake;

public interface HandshakeBuilder {
    void put(String name, String value);
}
