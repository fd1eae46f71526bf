package com.velmeren.roomsdk;

/**
 * RoomManager's asynchronous HTTP request: the same as the room SDK's
 * (gardavex.net.AsyncHttpURLConnection).
 */
public class AsyncHttpURLConnection extends gardavex.net.AsyncHttpURLConnection {

    /**
     * All arguments are passed straight to the room SDK class.
     */
    public AsyncHttpURLConnection(String method, String url, String message, AsyncHttpEvents events) {
        super(method, url, message, events);
    }
}
