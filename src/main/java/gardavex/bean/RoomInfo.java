/*
 * Copies the room's fields out of the checkroom JSON and keeps the raw object in room. If the
 * object is null, the defaults stay: empty id and name, type and maxvideo 0, grouproom "0", and
 * 320x240 video at 15 fps.
 */
package gardavex.bean;

import org.json.JSONObject;

/**
 * The room part of the checkroom answer, as the SDK needs it to join the channel.
 */
public class RoomInfo {
    public String _roomId = "";
    public String _roomName = "";
    public int _roomType;
    public int maxvideo;
    public String grouproom = "0";
    public int videowidth = 320;
    public int videoheight = 240;
    public int videoframerate = 15;
    public JSONObject room;

    public RoomInfo(JSONObject room) {
        this.room = room;
        if (room == null) {
            return;
        }
        // A missing serial or name gives ""; a missing roomtype or maxvideo gives 0.
        _roomId = room.optString("serial");
        _roomName = room.optString("roomname");
        _roomType = room.optInt("roomtype");
        maxvideo = room.optInt("maxvideo");
        grouproom = room.optString("grouproom", "0");
        // An empty value or the text "null" becomes "0", so grouproom is always a non-empty
        // string.
        if (grouproom == null || grouproom.length() == 0 || "null".equals(grouproom)) {
            grouproom = "0";
        }
        videowidth = room.optInt("videowidth", videowidth);
        videoheight = room.optInt("videoheight", videoheight);
        videoframerate = room.optInt("videoframerate", videoframerate);
    }
}
