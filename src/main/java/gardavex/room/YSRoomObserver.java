/*
 * Callback interface with one method for each room event: check-room result, server time,
 * connection state, joining, rejoining and leaving, errors, user arrival, departure and property
 * changes, local and remote media state, messages, injected streams, token requests, volume, first
 * frames and being kicked out. There are no default methods, so an implementer must supply every
 * one.
 */
package gardavex.room;

import gardavex.bean.RoomUser;

import java.util.Map;

/**
 * Room events, passed on by YSRoomInterfaceImpl (check room) and YSManager (engine events).
 */
public interface YSRoomObserver {
    /**
     * result is an error code and param is its data; the type of param is not fixed here.
     */
    void onCheckRoom(int result, Object param);

    void onServerTime(long timestamp);

    void onConnectionStateChanged(int state);

    void onRoomJoined();

    void onRoomRejoined();

    void onRoomLeaved();

    void onConnectionLost();

    void onError(int code, String error);

    void onUserJoined(RoomUser user, boolean inList);

    void onUserLeft(RoomUser user);

    /**
     * fromId is the peer that made the change; properties holds only the changed entries passed
     * with the event.
     */
    void onUserPropertyChanged(RoomUser user, Map<String, Object> properties, String fromId);

    void onRemoteVideoStateChanged(String peerId, int mediaType, String sourceId, String streamId, int state, int reason);

    void onRemoteAudioStateChanged(String peerId, int state, int reason);

    void onLocalVideoStateChanged(int state, int reason);

    void onLocalAudioStateChanged(int state, int reason);

    void onMessageReceived(RoomUser user, String message, String ext);

    /**
     * Here the associated message id comes before the associated user id.
     * YSWhiteBoardObserver.onPubMsg names them in the opposite order, so check argument positions
     * when forwarding between the two.
     */
    void onPubMsg(String id, String name, String fromId, String toId, String data, String associatedMsgID,
                  String associatedUserID, long ts, String extension, boolean inList);

    /**
     * Unlike the whiteboard's onDelMsg, this one carries data and has no associated user id.
     */
    void onDelMsg(String id, String name, String fromId, String toId, String data, String associatedMsgID,
                  long ts, String extension);

    /**
     * The same four values, peerId, mediaType, sourceId and streamId, identify a stream here and
     * in the video-state and first-frame events.
     */
    void onInjectStreamStatus(String peerId, int mediaType, String sourceId, String streamId, int state, String attributes);

    void onInjectStreamPosition(String peerId, int mediaType, String sourceId, String streamId, long position);

    void onRequestToken();

    void onTokenWillExpire();

    void onAudioVolume(String peerId, int volume);

    void onFirstLocalVideoFrame(String cameraId, int width, int height);

    void onFirstRemoteVideoFrame(String peerId, int mediaType, String sourceId, String streamId, int width, int height);

    void onKickedout(int reason);
}
