/*
 * Holds the current room's settings and the UI layout sizes in one process-wide instance.
 * setRoomInformation fills the room fields from the join response. cancellRoomInformation restores
 * only some of them to defaults, and resetInstance drops the singleton so the next getInstance
 * starts fresh. The layout sizes are only stored and returned here; none are computed. The member
 * queries read the live user map from YSRoomInterface, skip the local user and filter by role.
 */
package com.daldatia.manage;

import android.text.TextUtils;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.belbezo.manage.RoomControler;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

public class RoomInfo {

    private static RoomInfo mInstance;

    private String companyid;

    private String roomName;

    private String colourid;
    private String whiteboardcolor;
    private Long starttime;
    private Long endtime;

    private int cacheWhiteboardWidth;
    private int cacheWhiteboardHeight;

    private String serial;
    private String _MP3Url;
    //视频长宽比例
    private int wid_ratio = 4;
    private int hid_ratio = 3;

    //当前显示视频个数
    private int maxVideo = -1;

    private int roomType = -1;

    private int screenWidth;
    private int screenWidthWithoutNotch;
    private int notchWidth;
    private int actionbarHeight;
    private int bigwhiteboardWidth;
    private int bigwhiteboardHeight;

    private int contentWidth;
    private int contentHeight;
    private int videoSize = 7;
    //白板宽
    private int whiteboardWidth;
    //白板高
    private int whiteboardHeight;
    //视频宽
    private int videoWidth;
    //视频高
    private int videoHeight;

    //视频区域距离屏幕左边的距离
    private int mVideoLeftOffset;
    private int offset;

    private int mySelfRole;

    private int fullWhiteboardWidth;
    private int fullWhiteboardHeight;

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

    public void setScreenWidthWithoutNotch(int screenWidth) {
        this.screenWidthWithoutNotch = screenWidth;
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

    private int screenHeight;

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

    public Long getStarttime() {
        return starttime;
    }

    public Long getEndtime() {
        return endtime;
    }

    public String getWhiteboardcolor() {
        return whiteboardcolor;
    }

    public void setWhiteboardcolor(String whiteboardcolor) {
        this.whiteboardcolor = whiteboardcolor;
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

    public void setVideoLeftOffset(int VideoLeftOffset) {
        this.mVideoLeftOffset = VideoLeftOffset;
    }

    public int getFullWhiteboardWidth() {
        return fullWhiteboardWidth;
    }

    public void setFullWhiteboardWidth(int width) {
        this.fullWhiteboardWidth = width;
    }

    public int getFullWhiteboardHeight() {
        return fullWhiteboardHeight;
    }

    public void setFullWhiteboardHeight(int height) {
        this.fullWhiteboardHeight = height;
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

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Locks on every call rather than only on first creation.
     */
    public static RoomInfo getInstance() {
        synchronized (RoomInfo.class) {
            if (mInstance == null) {
                mInstance = new RoomInfo();
            }
            return mInstance;
        }
    }

    /**
     * Only clears the static reference; this object's fields stay as they are. The next
     * getInstance returns a new object with default values.
     */
    public void resetInstance() {
        if (mInstance != null) {
            mInstance = null;
        }
    }

    public int getWid_ratio() {
        return wid_ratio;
    }

    public int getHid_ratio() {
        return hid_ratio;
    }

    public String getCompanyid() {
        return companyid;
    }

    public int getMaxVideo() {
        return maxVideo;
    }

    public int getRoomType() {
        return roomType;
    }


    /**
     * True only when the room allows exactly two videos and RoomControler reports no multiple
     * cameras.
     */
    public boolean isOneToOne() {
        if (maxVideo == 2 && !RoomControler.isMulticameras()) {
            return true;
        }
        return false;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getColourid() {
        return colourid;
    }

    public String getSerial() {
        return serial;
    }

    public String get_MP3Url() {
        return _MP3Url;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public int getMySelfRole() {
        return mySelfRole;
    }

    /**
     * Does nothing unless a "room" object is present. Note that serial and roomrole come from the
     * top level, not from "room".
     */
    public void setRoomInformation(JSONObject jsonObject) {
        if (jsonObject == null) return;
        JSONObject room = jsonObject.optJSONObject("room");
        if (room == null) return;
        wid_ratio = room.optInt("videowidth", 4);
        hid_ratio = room.optInt("videoheight", 3);

        // Picks the nearer of 4:3 and 16:9, with ties going to 4:3. For example, 1280x720 gives
        // 1.778, which is 0.444 from 4/3 and 0 from 16/9, so 16:9. A value of 5x4 gives 1.25,
        // which is 0.083 from 4/3 and 0.528 from 16/9, so 4:3. A zero height yields an infinite or
        // NaN distance, the comparison is false, and the result is 4:3.
        double wratio = Math.abs(wid_ratio * 1.0 / hid_ratio - ((double) 4 / 3));
        double hratio = Math.abs(wid_ratio * 1.0 / hid_ratio - ((double) 16 / 9));
        if (wratio > hratio) {
            wid_ratio = 16;
            hid_ratio = 9;
        } else {
            wid_ratio = 4;
            hid_ratio = 3;
        }
        String chairmancontrol = room.optString("chairmancontrol");
        // An empty or missing value keeps RoomControler's previous setting.
        if (!TextUtils.isEmpty(chairmancontrol)) {
            RoomControler.chairmanControl = chairmancontrol;
        }

        // These three change only when their key exists, so a missing key keeps the earlier value.
        if (room.has("voicefile")) {
            _MP3Url = room.optString("voicefile", "");
        }

        if (room.has("roomname")) {
            roomName = room.optString("roomname");
        }

        if (room.has("whiteboardcolor")) {
            whiteboardcolor = room.optString("whiteboardcolor");
        }

        // These always overwrite: a missing key yields 0 for numbers and an empty string for text,
        // so starttime and endtime become 0, not null.
        maxVideo = room.optInt("maxvideo");
        roomType = room.optInt("roomtype");
        serial = jsonObject.optString("serial");
        companyid = room.optString("companyid");
        colourid = room.optString("colourid");
        starttime = room.optLong("starttime");
        endtime = room.optLong("endtime");
        mySelfRole = jsonObject.optInt("roomrole");
    }

    /**
     * The list starts with role 1 users (only when the flag is set), then role 2 users with
     * publishstate above 0, then the other role 2 users. Every other role is left out. Within each
     * group, order follows the user map's iteration.
     */
    public ArrayList<RoomUser> getMemberList(boolean isContainTeacher) {
        ArrayList<RoomUser> members = new ArrayList<>();
        ArrayList<RoomUser> teachers = new ArrayList<>();
        ArrayList<RoomUser> roomUsersIn = new ArrayList<>();
        ArrayList<RoomUser> roomUsersOut = new ArrayList<>();
        Collection<RoomUser> collection = YSRoomInterface.getInstance().getUsers().values();
        for (RoomUser user : collection) {
            if (user.peerId.equals(YSRoomInterface.getInstance().getMySelf().peerId))
                continue;
            if (user.role == 2 || user.role == 1) {
                if (user.role == 1) {
                    if(isContainTeacher) {
                        teachers.add(user);
                    }
                } else {
                    if (user.publishstate > 0) {
                        roomUsersIn.add(user);
                    } else {
                        roomUsersOut.add(user);
                    }
                }
            }
        }
        members.addAll(teachers);
        members.addAll(roomUsersIn);
        members.addAll(roomUsersOut);
        return members;
    }
    /**
     * Counts the same users that getMemberList returns, regardless of publishstate. The insert
     * position does not matter, since only the size is used.
     */
    public int getMemberSize(boolean isContainTeacher) {
        ArrayList<RoomUser> members = new ArrayList<>();
        Collection<RoomUser> collection = YSRoomInterface.getInstance().getUsers().values();
        for (RoomUser user : collection) {
            if (user.peerId.equals(YSRoomInterface.getInstance().getMySelf().peerId))
                continue;
            if (user.role == 2 || user.role == 1) {
                if (user.role == 1) {
                    if(isContainTeacher) {
                        members.add(0,user);
                    }
                } else {
                    members.add(user);
                }
            }
        }
        return members.size();
    }

    /**
     * Checks role 0 across all users, the local user included. This is a different role from the
     * role 1 users that getMemberList's flag controls.
     */
    public boolean isContainTeacher() {
        Collection<RoomUser> collection = YSRoomInterface.getInstance().getUsers().values();
        for (RoomUser user : collection) {
            if(user.role == 0)
                return true;
        }
        return false;
    }

    /**
     * Leaves colourid, whiteboardcolor, the start and end times, mySelfRole, the chairman setting
     * and all layout sizes untouched.
     */
    public void cancellRoomInformation() {
        wid_ratio = 4;
        hid_ratio = 3;
        maxVideo = -1;
        roomType = -1;
        serial = null;
        _MP3Url = null;
        roomName = null;
        companyid = null;
    }
}
