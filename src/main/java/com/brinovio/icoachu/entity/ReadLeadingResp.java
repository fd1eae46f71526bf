/*
 * Holds one read-along post as a mutable, serializable bean: its text, audio, pictures, subjects,
 * counters, flags for the current viewer and details of the author. Each field has one getter and
 * one setter that store and return the value with no checks, so the object keeps whatever a caller
 * or a deserializer puts in. Three list fields nest other beans of this package, and their getters
 * return the stored list itself, so changes made through a returned list show up here. Unset int
 * fields read as 0, and unset String and list fields read as null.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ReadLeadingResp implements Serializable{
    /**
     * Plain counter with no link to isCollected, so changing the flag leaves this count for the
     * caller to adjust.
     */
    private int collectNum;
    /**
     * Nested entries of type ReadLeading; null until set, so a caller that loops over it must
     * check for null first.
     */
    private ArrayList<ReadLeading> continueReadList;
    private String continueTimeStr;
    /**
     * createTime and createTimeStr are two separate Strings with no conversion between them, so
     * setting one leaves the other as it was.
     */
    private String createTime;
    private String createTimeStr;
    private int followReadNum;
    private String id;
    /**
     * The is* fields are ints, not booleans, and nothing here limits them to 0 and 1; each one
     * defaults to 0 until its setter runs.
     */
    private int isCollected;
    private int isOwn;
    private int isRecommend;
    private int isReported;
    private int isSupported;
    /**
     * lastFollowTime and lastFollowTimeStr, like the create pair, are set separately and never
     * derived from each other.
     */
    private String lastContinueTime;
    private String lastFollowTime;
    private String lastFollowTimeStr;
    private String lastReadId;
    /**
     * Null until set; the picture beans inside carry their own order value, and this class does
     * not sort them.
     */
    private ArrayList<ReadPicture> pictureList;
    /**
     * Stored apart from readAudioUrl, so a length can be non-zero while the URL is null, or the
     * other way round.
     */
    private int readAudioLength;
    private String readAudioUrl;
    private String readContent;
    private String readTitle;
    /**
     * Null until set; holds the subjects this post is filed under.
     */
    private ArrayList<ReadSubjectResp> subjectList;
    private int supportNum;
    private String userAvatar;
    private int userGender;
    /**
     * An int, while id above is a String, so matching an author id against a post id needs a
     * conversion.
     */
    private int userId;
    private String userName;
    private String userSign;
    private int userType;
    /**
     * A String, while userType is an int; the two are stored independently.
     */
    private String roleType;
    private int columnId;

    /**
     * Because an unset int is 0, an object on which setJumpTo is never called reads as the first
     * case named in the comment.
     */
    private int jumpTo;//0从专栏进去  1 个人主页进去

    public int getJumpTo() {
        return jumpTo;
    }

    public void setJumpTo(int jumpTo) {
        this.jumpTo = jumpTo;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    /**
     * Returns the stored list, not a copy, so adding to or clearing the result changes this
     * object.
     */
    public ArrayList<ReadLeading> getContinueReadList() {
        return continueReadList;
    }

    public void setContinueReadList(ArrayList<ReadLeading> continueReadList) {
        this.continueReadList = continueReadList;
    }

    public String getContinueTimeStr() {
        return continueTimeStr;
    }

    public void setContinueTimeStr(String continueTimeStr) {
        this.continueTimeStr = continueTimeStr;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public int getFollowReadNum() {
        return followReadNum;
    }

    public void setFollowReadNum(int followReadNum) {
        this.followReadNum = followReadNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }

    public int getIsOwn() {
        return isOwn;
    }

    public void setIsOwn(int isOwn) {
        this.isOwn = isOwn;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getIsReported() {
        return isReported;
    }

    public void setIsReported(int isReported) {
        this.isReported = isReported;
    }

    public int getIsSupported() {
        return isSupported;
    }

    public void setIsSupported(int isSupported) {
        this.isSupported = isSupported;
    }

    public String getLastContinueTime() {
        return lastContinueTime;
    }

    public void setLastContinueTime(String lastContinueTime) {
        this.lastContinueTime = lastContinueTime;
    }

    public String getLastFollowTime() {
        return lastFollowTime;
    }

    public void setLastFollowTime(String lastFollowTime) {
        this.lastFollowTime = lastFollowTime;
    }

    public String getLastFollowTimeStr() {
        return lastFollowTimeStr;
    }

    public void setLastFollowTimeStr(String lastFollowTimeStr) {
        this.lastFollowTimeStr = lastFollowTimeStr;
    }

    public String getLastReadId() {
        return lastReadId;
    }

    public void setLastReadId(String lastReadId) {
        this.lastReadId = lastReadId;
    }

    public ArrayList<ReadPicture> getPictureList() {
        return pictureList;
    }

    public void setPictureList(ArrayList<ReadPicture> pictureList) {
        this.pictureList = pictureList;
    }

    public int getReadAudioLength() {
        return readAudioLength;
    }

    public void setReadAudioLength(int readAudioLength) {
        this.readAudioLength = readAudioLength;
    }

    public String getReadAudioUrl() {
        return readAudioUrl;
    }

    public void setReadAudioUrl(String readAudioUrl) {
        this.readAudioUrl = readAudioUrl;
    }

    public String getReadContent() {
        return readContent;
    }

    public void setReadContent(String readContent) {
        this.readContent = readContent;
    }

    public String getReadTitle() {
        return readTitle;
    }

    public void setReadTitle(String readTitle) {
        this.readTitle = readTitle;
    }

    public ArrayList<ReadSubjectResp> getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(ArrayList<ReadSubjectResp> subjectList) {
        this.subjectList = subjectList;
    }

    public int getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getUserGender() {
        return userGender;
    }

    public void setUserGender(int userGender) {
        this.userGender = userGender;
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

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }
}
