// Stand-in for com.velmeren.internal (a renamed Kurento room client over WebSocket/WebRTC, not served here): a notification the server pushes (a method and its parameters).
package com.velmeren.internal.roomclientandroid;

import java.util.HashMap;
import java.util.Map;

public class RoomNotification {

    private final String method;
    private final Map<String, Object> params;

    public RoomNotification(String method, Map<String, Object> params) {
        this.method = method;
        this.params = params != null ? params : new HashMap<String, Object>();
    }

    public String getMethod() {
        return method;
    }

    public Object getParam(String key) {
        return params.get(key);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "RoomNotification: " + method + " - " + params;
    }
}
