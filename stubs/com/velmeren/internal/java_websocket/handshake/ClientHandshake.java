// Stand-in for com.velmeren.internal (a renamed Kurento room client over WebSocket/WebRTC, not served here): the client side of a WebSocket handshake.
package com.velmeren.internal.java_websocket.handshake;

public interface ClientHandshake {
    String getResourceDescriptor();
}
