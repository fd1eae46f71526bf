/*
 * Callbacks a room manager delivers: its own join, leave, eviction or an int error code; other
 * users joining, leaving, changing properties, publishing or unpublishing; text messages, media
 * status and remote messages.
 */
package com.velmeren.roomsdk;

import java.util.Map;

public interface IRoomManagerCbk {

       void roomManagerDidFailWithError(int error);

       void roomManagerRoomJoined();

       void roomManagerRoomLeaved();

       void roomManagerSelfEvicted();

       void roomManagerUserJoined(RoomUser user, boolean hasAV);

       void roomManagerUserLeft(RoomUser user);

       void roomManagerUserChanged(RoomUser user, Map<String, Object> properties);

       void roomManagerUserPublished(RoomUser user);

       void roomManagerUserUnPublished(RoomUser user);

       void  roomManagerMessageReceived(RoomUser from, String message);

       /**
        * Receives the same remote-message fields as IRoomWhiteBoard.onRemoteMsg, plus isBlock.
        */
       void roomManagerOnRemoteMsg(final boolean isCreate, final String name, final String id, final long ts, final Object value, boolean isBlock);

       void roomManagerOnMediaStatus(RoomUser user, Map<String, String> statusmap);
}
