/*
 * A client handshake that can also be built, adding a settable resource descriptor.
 */
package com.velmeren.internal.java_websocket.handshake;

public interface ClientHandshakeBuilder extends HandshakeBuilder, ClientHandshake {
    public void setResourceDescriptor(String resourceDescriptor);
}
