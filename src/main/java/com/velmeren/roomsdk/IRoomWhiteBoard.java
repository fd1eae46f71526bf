/*
 * Receiver for remote message lists, single remote messages and file lists.
 */
package com.velmeren.roomsdk;

public interface IRoomWhiteBoard {

     void onRemoteMsgList(Object msglists);

     boolean onRemoteMsg(final boolean isCreate, final String name, final String id, final long ts, final Object value);

     void onFileList(Object filelist);
}
