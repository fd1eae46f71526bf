/*
 * Holds one record of counters, int flags, strings and three lists as a plain mutable object, with
 * three static nested types that describe the list items. Each field has a getter and a setter
 * that return or store the value exactly as given, with no checks, conversions or derived values,
 * so the object only carries whatever a caller puts in. Setters can be called in any order, and
 * nothing runs between them. A new instance has 0 in every int field and null in every String and
 * List field until a setter fills it.
 */
package com.brinovio.icoachu.entity;

import java.util.List;

/**
 * Has no constructor of its own, so only the implicit no-argument one exists and every instance
 * starts empty. The three list fields link it to the nested item types, but the class never walks
 * or checks those lists.
 */
public class LeadCardEntity {

    /**
     * Counts such as this one, followReadNum and supportNum are plain ints with no lower bound or
     * overflow check. A setter given -1 stores -1, and an unset count reads as 0, which a caller
     * cannot tell apart from a real zero.
     */
    private int collectNum;
    private String continueTimeStr;
    /**
     * Each time value is kept as a String, and the pairs createTime/createTimeStr and
     * lastFollowTime/lastFollowTimeStr are set separately. Setting one never updates the other, so
     * a caller that changes one must set its partner too if both are used.
     */
    private String createTime;
    private String createTimeStr;
    private int followReadNum;
    private int id;
    /**
     * The is-prefixed fields are ints rather than booleans, and no code here reads them as true or
     * false or limits their range. Any int a setter receives, such as 2, is kept and returned
     * unchanged.
     */
    private int isCollected;
    private int isOwn;
    private int isRecommend;
    private int isReported;
    private int isSupported;
    private String lastContinueTime;
    private String lastFollowTime;
    private String lastFollowTimeStr;
    /**
     * Held as a bare int with no tie to id or to the ids inside continueReadList; the class never
     * checks that it matches any of them.
     */
    private int lastReadId;
    /**
     * Kept apart from readAudioUrl with nothing linking them, so a length can be set while the URL
     * stays null, or the reverse.
     */
    private int readAudioLength;
    private String readAudioUrl;
    private String readContent;
    private String readTitle;
    private int supportNum;
    private String userAvatar;
    private int userGender;
    private int userId;
    private String userName;
    private String userSign;
    /**
     * The three lists are null until set. Each setter keeps the very List reference it is given
     * and each getter returns that same reference, so adding to or clearing the list through
     * either side changes what this object holds.
     */
    private List<ContinueReadListBean> continueReadList;
    private List<PictureListBean> pictureList;
    private List<SubjectListBean> subjectList;
    private String roleType;

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public int getLastReadId() {
        return lastReadId;
    }

    public void setLastReadId(int lastReadId) {
        this.lastReadId = lastReadId;
    }

    /**
     * Reads isTechFollow, whose declaration comes further down the class. Java lets methods use a
     * field declared later in the body, so moving the field does not change behaviour.
     */
    public int getIsTechFollow() {
        return isTechFollow;
    }

    public void setIsTechFollow(int isTechFollow) {
        this.isTechFollow = isTechFollow;
    }

    private int isTechFollow;

    public int getIsReported() {
        return isReported;
    }

    public void setIsReported(int isReported) {
        this.isReported = isReported;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    /**
     * Returns null when no list was set, so a caller that loops over the result must test for null
     * first. An empty list and an unset one are different states here.
     */
    public List<ContinueReadListBean> getContinueReadList() {
        return continueReadList;
    }

    public void setContinueReadList(List<ContinueReadListBean> continueReadList) {
        this.continueReadList = continueReadList;
    }

    /**
     * Returns the pictures in whatever order the stored list has; neither this class nor
     * PictureListBean sorts by orderList.
     */
    public List<PictureListBean> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<PictureListBean> pictureList) {
        this.pictureList = pictureList;
    }

    public List<SubjectListBean> getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(List<SubjectListBean> subjectList) {
        this.subjectList = subjectList;
    }

    /**
     * Static, so an instance needs no enclosing LeadCardEntity and holds no reference to one. It
     * repeats many of the outer field names, such as collectNum, readTitle and lastReadId, but it
     * is a separate type with no inheritance, so filling one kind never fills the other.
     */
    public static class ContinueReadListBean {

        private int collectNum;
        private String createTime;
        private String createTimeStr;
        private int followReadNum;
        private int id;
        private int isRecommend;
        /**
         * Another int flag, stored as given; like reportNum below it, it has no range check and
         * defaults to 0.
         */
        private int isValid;
        private String lastContinueTime;
        private String lastFollowTime;
        private int lastReadId;
        private int readAudioLength;
        private String readAudioUrl;
        private String readContent;
        private String readTitle;
        /**
         * The end-date field and its accessors are spelled with a single m (getRecomendEndDate),
         * unlike recommendStartDate and getRecommendStartDate, so callers must use each name
         * exactly as written. Both dates are plain Strings that are never compared or parsed here.
         */
        private String recomendEndDate;
        private String recommendStartDate;
        private int reportNum;
        private int supportNum;
        private int userId;

        public int getCollectNum() {
            return collectNum;
        }

        public void setCollectNum(int collectNum) {
            this.collectNum = collectNum;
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

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsRecommend() {
            return isRecommend;
        }

        public void setIsRecommend(int isRecommend) {
            this.isRecommend = isRecommend;
        }

        public int getIsValid() {
            return isValid;
        }

        public void setIsValid(int isValid) {
            this.isValid = isValid;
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

        public int getLastReadId() {
            return lastReadId;
        }

        public void setLastReadId(int lastReadId) {
            this.lastReadId = lastReadId;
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

        public String getRecomendEndDate() {
            return recomendEndDate;
        }

        public void setRecomendEndDate(String recomendEndDate) {
            this.recomendEndDate = recomendEndDate;
        }

        public String getRecommendStartDate() {
            return recommendStartDate;
        }

        public void setRecommendStartDate(String recommendStartDate) {
            this.recommendStartDate = recommendStartDate;
        }

        public int getReportNum() {
            return reportNum;
        }

        public void setReportNum(int reportNum) {
            this.reportNum = reportNum;
        }

        public int getSupportNum() {
            return supportNum;
        }

        public void setSupportNum(int supportNum) {
            this.supportNum = supportNum;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    /**
     * Static nested item type for pictureList. Its readId is only an int and holds no object
     * reference back to a card, so nothing here keeps it in step with the card's id.
     */
    public static class PictureListBean {

        private String createTime;
        private int id;
        private int orderList;
        private int readId;
        /**
         * Width and height are separate ints with no check that they are positive; both read 0
         * when never set.
         */
        private int readPicHeight;
        private String readPicUrl;
        private int readPicWidth;
        /**
         * Stored as a raw int; this class attaches no meaning to its values.
         */
        private int readType;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getOrderList() {
            return orderList;
        }

        public void setOrderList(int orderList) {
            this.orderList = orderList;
        }

        public int getReadId() {
            return readId;
        }

        public void setReadId(int readId) {
            this.readId = readId;
        }

        public int getReadPicHeight() {
            return readPicHeight;
        }

        public void setReadPicHeight(int readPicHeight) {
            this.readPicHeight = readPicHeight;
        }

        public String getReadPicUrl() {
            return readPicUrl;
        }

        public void setReadPicUrl(String readPicUrl) {
            this.readPicUrl = readPicUrl;
        }

        public int getReadPicWidth() {
            return readPicWidth;
        }

        public void setReadPicWidth(int readPicWidth) {
            this.readPicWidth = readPicWidth;
        }

        public int getReadType() {
            return readType;
        }

        public void setReadType(int readType) {
            this.readType = readType;
        }
    }

    /**
     * Static nested item type for subjectList, with the same pattern of private fields and
     * pass-through accessors as the other two nested types.
     */
    public static class SubjectListBean {

        /**
         * Uses the has- prefix where the outer class uses is-, but it is still a plain int stored
         * as given. Nothing relates it to subjectCollectNum.
         */
        private int hasCollected;
        private int id;
        private int orderList;
        private int readNum;
        private String subjectBrief;
        private int subjectCollectNum;
        private String subjectIntro;
        private String subjectName;
        /**
         * URL and text fields are kept as raw Strings and are never validated or trimmed.
         */
        private String subjectPicUrl;

        public int getHasCollected() {
            return hasCollected;
        }

        public void setHasCollected(int hasCollected) {
            this.hasCollected = hasCollected;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getOrderList() {
            return orderList;
        }

        public void setOrderList(int orderList) {
            this.orderList = orderList;
        }

        public int getReadNum() {
            return readNum;
        }

        public void setReadNum(int readNum) {
            this.readNum = readNum;
        }

        public String getSubjectBrief() {
            return subjectBrief;
        }

        public void setSubjectBrief(String subjectBrief) {
            this.subjectBrief = subjectBrief;
        }

        public int getSubjectCollectNum() {
            return subjectCollectNum;
        }

        public void setSubjectCollectNum(int subjectCollectNum) {
            this.subjectCollectNum = subjectCollectNum;
        }

        public String getSubjectIntro() {
            return subjectIntro;
        }

        public void setSubjectIntro(String subjectIntro) {
            this.subjectIntro = subjectIntro;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public String getSubjectPicUrl() {
            return subjectPicUrl;
        }

        public void setSubjectPicUrl(String subjectPicUrl) {
            this.subjectPicUrl = subjectPicUrl;
        }
    }
}
