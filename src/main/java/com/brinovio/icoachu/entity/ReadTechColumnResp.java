/*
 * Describes one column that groups read posts: its name, intro, background picture, status, an
 * essay audio URL and length, a follower count, flags for the viewer, the author and the latest
 * read update. It is a serializable bean whose setters store exactly what they are given. The
 * latest update is kept twice, as a long and as a display String, and nothing here derives one
 * from the other, so the caller must set both.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

public class ReadTechColumnResp implements Serializable{
    private String columnBackPic;
    private String columnIntro;
    private String columnName;
    /**
     * An int with no range check; it defaults to 0 when unset.
     */
    private int columnStatus;
    /**
     * Stored apart from essayAudioUrl, so one can be set without the other.
     */
    private int essayAudioLength;
    private String essayAudioUrl;
    /**
     * Plain counter with no link to hasCollect, so changing the flag does not change this count.
     */
    private int focusNum;
    /**
     * Spelled hasCollect here, while ReadSubjectResp uses hasCollected; the accessor names follow
     * each field as written.
     */
    private int hasCollect;
    private int id;
    /**
     * The accessors are getIsRecomend and setIsRecomend, matching this spelling, which differs
     * from getIsRecommend in ReadLeadingResp, so code handling both types must call each name as
     * it stands.
     */
    private int isRecomend;
    private String lastLeadingReadName;
    /**
     * A long, unlike the String time fields of ReadLeadingResp; it is 0 when unset, and the
     * matching Str field below stays null until it is set on its own.
     */
    private long lastReadUpdateTime;
    private String lastReadUpdateTimeStr;
    private int leadRead;
    /**
     * Plain id value; this class holds no essay object, only this number.
     */
    private int modelEssayId;
    private String roleType;
    /**
     * userId and userType are ints, while roleType is a String; all three are set independently.
     */
    private int userId;
    private String userName;
    private int userType;

    public String getColumnBackPic() {
        return columnBackPic;
    }

    public void setColumnBackPic(String columnBackPic) {
        this.columnBackPic = columnBackPic;
    }

    public String getColumnIntro() {
        return columnIntro;
    }

    public void setColumnIntro(String columnIntro) {
        this.columnIntro = columnIntro;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public int getColumnStatus() {
        return columnStatus;
    }

    public void setColumnStatus(int columnStatus) {
        this.columnStatus = columnStatus;
    }

    public int getEssayAudioLength() {
        return essayAudioLength;
    }

    public void setEssayAudioLength(int essayAudioLength) {
        this.essayAudioLength = essayAudioLength;
    }

    public String getEssayAudioUrl() {
        return essayAudioUrl;
    }

    public void setEssayAudioUrl(String essayAudioUrl) {
        this.essayAudioUrl = essayAudioUrl;
    }

    public int getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }

    public int getHasCollect() {
        return hasCollect;
    }

    public void setHasCollect(int hasCollect) {
        this.hasCollect = hasCollect;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsRecomend() {
        return isRecomend;
    }

    public void setIsRecomend(int isRecomend) {
        this.isRecomend = isRecomend;
    }

    public String getLastLeadingReadName() {
        return lastLeadingReadName;
    }

    public void setLastLeadingReadName(String lastLeadingReadName) {
        this.lastLeadingReadName = lastLeadingReadName;
    }


    public String getLastReadUpdateTimeStr() {
        return lastReadUpdateTimeStr;
    }

    public void setLastReadUpdateTimeStr(String lastReadUpdateTimeStr) {
        this.lastReadUpdateTimeStr = lastReadUpdateTimeStr;
    }

    public int getLeadRead() {
        return leadRead;
    }

    public void setLeadRead(int leadRead) {
        this.leadRead = leadRead;
    }

    public int getModelEssayId() {
        return modelEssayId;
    }

    public void setModelEssayId(int modelEssayId) {
        this.modelEssayId = modelEssayId;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Accessors for lastReadUpdateTime sit at the end of the class, apart from the Str pair above.
     */
    public long getLastReadUpdateTime() {
        return lastReadUpdateTime;
    }

    public void setLastReadUpdateTime(long lastReadUpdateTime) {
        this.lastReadUpdateTime = lastReadUpdateTime;
    }
}
