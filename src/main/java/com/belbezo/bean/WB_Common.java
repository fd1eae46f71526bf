/*
 * Gathers the envelope of a whiteboard shape event through setters and writes it in toString,
 * nesting the shape itself from a Wb_commonTwo under "data". Unset string fields are null, and
 * org.json drops a key given null, so those fields are absent from the output rather than
 * null-valued.
 */
package com.belbezo.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data of a SharpsChange message; toString() gives its JSON.
 */
public class WB_Common {
    private String eventType;
    private String actionName;
    private String shapeId;
    private String whiteboardID;
    private String nickname;
    private String codeID;
    private boolean baseboard;
    private Wb_commonTwo data;

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setShapeId(String shapeId) {
        this.shapeId = shapeId;
    }

    public void setWhiteboardID(String whiteboardID) {
        this.whiteboardID = whiteboardID;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setCodeID(String codeID) {
        this.codeID = codeID;
    }

    public void setBaseboard(boolean baseboard) {
        this.baseboard = baseboard;
    }

    public void setData(Wb_commonTwo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("eventType", eventType);
            json.put("actionName", actionName);
            json.put("shapeId", shapeId);
            json.put("whiteboardID", whiteboardID);
            json.put("nickname", nickname);
            json.put("codeID", codeID);
            // The boolean goes out as "isBaseboard"; every other key matches its field name.
            json.put("isBaseboard", baseboard);
            // Without a shape there is no "data" key.
            if (data != null) {
                json.put("data", data.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
