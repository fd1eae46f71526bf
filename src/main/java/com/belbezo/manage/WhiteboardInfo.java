/*
 * Holds the room settings read from the check-room payload, and the screen and layout sizes that
 * other code writes and reads, in one lazily created instance. setWhiteRoomInfo fills the document
 * server addresses, serial, role, board color, room type and video limit, and may pass the
 * chairman control string on to RoomControler. The layout fields are only set and read through
 * plain accessors. resetInstance drops the shared reference and restores the connection and room
 * fields to their defaults on the current object.
 */
package com.belbezo.manage;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 白板权限等信息
 */

public class WhiteboardInfo {

    private static WhiteboardInfo mInstance = null;

    /**
     * Creates the instance lazily under the class lock; after resetInstance the next call builds a
     * new object with field defaults.
     */
    public static WhiteboardInfo getInstance() {
        synchronized (WhiteboardInfo.class) {
            if (null == mInstance) {
                mInstance = new WhiteboardInfo();
            }
            return mInstance;
        }
    }

    /**
     * Taken from the payload's top-level "roomrole", not from the nested room object.
     */
    private int userrole;
    private int bigwhiteboardWidth;
    private int bigwhiteboardHeight;
    private String whiteboardcolorIndex = null;
    private String serial = null;
    private String mDocServerAddr = null;
    private String mDocServerAddrBackup = null;
    private String protocol = "http://";
    private String host = null;
    /**
     * -1 until setPort is called, and resetInstance restores -1.
     */
    private int port = -1;
    /**
     * Both are -1 until room info arrives. resetInstance restores roomType but leaves maxVideo,
     * the role and the layout sizes as they are.
     */
    private int roomType = -1;
    private int maxVideo = -1;

    /**
     * Layout sizes start at 0 and change only through their setters.
     */
    private int screenWidth;
    private int contentWidth;
    private int contentHeight;
    private int actionbarHeight;
    private int whiteboardWidth;
    private int videoWidth;
    private int whiteboardHeight;
    private int videoHeight;
    private int cacheWhiteboardWidth;
    private int cacheWhiteboardHeight;
    private int mVideoLeftOffset;
    private int offset;
    private int fullWhiteboardWidth;
    private int fullWhiteboardHeight;

    private int notchWidth;
    private int screenWidthWithoutNotch;
    private int screenHeight;

    /**
     * A null payload leaves every field unchanged. Absent keys give "" for strings and 0 for ints
     * through optString and optInt. The nested "room" object is read without a null check, so the
     * payload must contain it.
     */
    public void setWhiteRoomInfo(JSONObject roomInfo){
        if(null != roomInfo){
            mDocServerAddr = roomInfo.optString("ClassDocServerAddr");
            mDocServerAddrBackup = roomInfo.optString("DocServerAddrBackup");
            JSONObject room = roomInfo.optJSONObject("room");
            serial = room.optString("serial");

            String chairmanControl = room.optString("chairmancontrol");
            // An empty chairman control string keeps RoomControler's current value, so a payload
            // without one does not erase an earlier one.
            if(!TextUtils.isEmpty(chairmanControl)){
                RoomControler.chairmanControl = chairmanControl;
            }
            userrole = roomInfo.optInt("roomrole");
            whiteboardcolorIndex = room.optString("whiteboardcolor");
            roomType = room.optInt("roomtype");
            maxVideo = room.optInt("maxvideo");
        }
    }

    public int getBigwhiteboardWidth() {
        return bigwhiteboardWidth;
    }

    public void setBigwhiteboardWidth(int bigwhiteboardWidth) {
        this.bigwhiteboardWidth = bigwhiteboardWidth;
    }

    public int getBigwhiteboardHeight() {
        return bigwhiteboardHeight;
    }

    public void setBigwhiteboardHeight(int bigwhiteboardHeight) {
        this.bigwhiteboardHeight = bigwhiteboardHeight;
    }

    public int getMaxVideo() {
        return maxVideo;
    }

    /**
     * True only when maxVideo is exactly 2 and multi-camera mode is off. For example, maxvideo 2
     * with multi-camera on gives false, and -1 before room info gives false.
     */
    public boolean isOneToOne() {
        boolean ret = (maxVideo == 2);
        if (ret) {
            ret = !RoomControler.isMulticameras();
        }
        return ret;
    }
    
    public int getUserrole() {
        return userrole;
    }

    public String getWhiteboardcolorIndex() {
        return whiteboardcolorIndex;
    }

    public String getSerial() {
        return serial;
    }

    public int getRoomType() {
        return roomType;
    }

    public String getmDocServerAddr() {
        return mDocServerAddr;
    }

    public String getmDocServerAddrBackup() {
        return mDocServerAddrBackup;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getNotchWidth() {
        return notchWidth;
    }

    public void setNotchWidth(int notchWidth) {
        this.notchWidth = notchWidth;
    }

    public int getScreenWidthWithoutNotch() {
        return screenWidthWithoutNotch;
    }

    public void setScreenWidthWithoutNotch(int screenWidthWithoutNotch) {
        this.screenWidthWithoutNotch = screenWidthWithoutNotch;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }

    public int getWhiteboardWidth() {
        return whiteboardWidth;
    }

    public void setWhiteboardWidth(int whiteboardWidth) {
        this.whiteboardWidth = whiteboardWidth;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    public int getActionbarHeight() {
        return actionbarHeight;
    }

    public void setActionbarHeight(int actionbarHeight) {
        this.actionbarHeight = actionbarHeight;
    }

    public int getWhiteboardHeight() {
        return whiteboardHeight;
    }

    public void setWhiteboardHeight(int whiteboardHeight) {
        this.whiteboardHeight = whiteboardHeight;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getCacheWhiteboardWidth() {
        return cacheWhiteboardWidth;
    }

    public void setCacheWhiteboardWidth(int cacheWhiteboardWidth) {
        this.cacheWhiteboardWidth = cacheWhiteboardWidth;
    }

    public int getCacheWhiteboardHeight() {
        return cacheWhiteboardHeight;
    }

    public void setCacheWhiteboardHeight(int cacheWhiteboardHeight) {
        this.cacheWhiteboardHeight = cacheWhiteboardHeight;
    }

    public int getVideoLeftOffset() {
        return mVideoLeftOffset;
    }

    public void setVideoLeftOffset(int mVideoLeftOffset) {
        this.mVideoLeftOffset = mVideoLeftOffset;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getFullWhiteboardWidth() {
        return fullWhiteboardWidth;
    }

    public void setFullWhiteboardWidth(int fullWhiteboardWidth) {
        this.fullWhiteboardWidth = fullWhiteboardWidth;
    }

    public int getFullWhiteboardHeight() {
        return fullWhiteboardHeight;
    }

    public void setFullWhiteboardHeight(int fullWhiteboardHeight) {
        this.fullWhiteboardHeight = fullWhiteboardHeight;
    }

    /**
     * Nulling the static reference first means the resets below apply to the object this was
     * called on, while the next getInstance builds a separate one from field defaults.
     */
    public void resetInstance(){
        if(null != mInstance){
            mInstance = null;
        }
        whiteboardcolorIndex = null;
        serial = null;
        mDocServerAddr = null;
        mDocServerAddrBackup = null;
        protocol = "http://";
        host = null;
        port = -1;
        roomType = -1;
    }
}
