/*
 * A smaller callback set for the whiteboard: check room, file list, joining, rejoining and
 * leaving, user properties, connection state, and published or deleted messages. Its message
 * callbacks differ in parameter order from YSRoomObserver's.
 */
package gardavex.room;

import gardavex.bean.RoomUser;

import java.util.Map;

/**
 * Room events that the whiteboard needs.
 */
public interface YSWhiteBoardObserver {
    void onCheckRoom(int error, Object message);

    void onFileList(Object message);

    void onRoomJoined();

    void onRoomRejoined();

    void onRoomLeaved();

    void onUserPropertyChanged(RoomUser roomUser, Map<String, Object> property, String operatorId);

    void onConnectionStateChanged(int state);

    void onPubMsg(String id, String name, String fromId, String toId, String data, String associatedUserId,
                  String associatedMsgId, long ts, String extraData, boolean isEarlier);

    /**
     * Carries no data argument; the deleted message is identified by id and name.
     */
    void onDelMsg(String id, String name, String fromId, String toId, String associatedUserId,
                  String associatedMsgId, long ts, String extraData);
}
