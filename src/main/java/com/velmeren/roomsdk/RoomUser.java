/*
 * Holds one participant of the room. The no-argument constructor leaves an empty id and nickname,
 * role -1, no audio, video or drawing, and publish state 0. The map constructor copies "id", then
 * parses the "properties" JSON text. It keeps every key raw in properties and reads the known keys
 * into the typed fields.
 */
package com.velmeren.roomsdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A participant of the websocket room (RoomManager).
 */
public class RoomUser {
    public static final int PUBLISH_STATE_NONE = 0;

    public String peerId = "";
    public String nickName = "";
    public int role = -1;
    public boolean hasAudio;
    public boolean hasVideo;
    public boolean canDraw;
    public int publishState = PUBLISH_STATE_NONE;
    /**
     * 1 while this client receives the user's stream.
     */
    public int watchStatus = 0;
    public HashMap<String, Object> properties = new HashMap<String, Object>();

    public RoomUser() {
    }

    /**
     * A user of the join answer: "id" and its "properties" (JSON text).
     */
    public RoomUser(Map<String, String> values) {
        if (values == null) {
            return;
        }
        // A missing "id" leaves peerId as "".
        if (values.get("id") != null) {
            peerId = values.get("id");
        }
        String props = values.get("properties");
        if (props == null || props.isEmpty()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(props);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values are stored as org.json returns them, so a nested object stays a
                // JSONObject and not a map.
                properties.put(key, json.get(key));
            }
            // Missing keys leave nickname and role as they were, set the three booleans to false,
            // and set publishState to 0.
            nickName = json.optString("nickname", nickName);
            hasAudio = json.optBoolean("hasaudio");
            hasVideo = json.optBoolean("hasvideo");
            canDraw = json.optBoolean("candraw");
            role = json.optInt("role", role);
            publishState = json.optInt("publishstate", PUBLISH_STATE_NONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
