/*
 * Carries the data for one notification target as a plain serializable holder: many optional
 * fields, each read and written through its own getter and setter, with no logic tying them
 * together. Callers fill only the fields their kind of notification uses, so anything never set
 * stays at its Java default of 0, false or null. Reference fields such as answer, question,
 * readLeading, classType and imgList are stored and returned as given. A caller that keeps one of
 * those objects and later changes it therefore changes what this holder returns.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;
import java.util.List;

public class MsgContNotifyObjTargetObj implements Serializable {

    /**
     * Fixed stream identifier for Java serialization. Adding or removing fields keeps it, so older
     * streams still load, with the missing fields left at their defaults. Changing the number
     * makes previously written instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 8102705101623483876L;
    /**
     * Primitive ids default to 0 when never set, so a reader can't tell an unset id from a real 0.
     * replyCommentId below is the only id here kept as a boxed Integer.
     */
    private int id;
    private String content;
    /**
     * Serializing this object with a non-null answer requires Answer to be Serializable, or
     * writeObject throws NotSerializableException. The same holds for classType, question,
     * readLeading and each element of imgList.
     */
    private Answer answer;
    /**
     * amount is a float, while originPrice below is kept as a String; nothing here converts
     * between them.
     */
    private float amount;
    private int lessonId;
    /**
     * classTime and createdAt are plain long values with no unit enforced here, unlike time, which
     * is kept as a String and never parsed.
     */
    private long classTime;
    private int lessonSlot;
    private long createdAt;
    private int teacherId;
    private String lessonTitle;
    private String courseTitle;
    private int orderId;
    private String teacherNick;
    private String teacherAvatar;
    private String nick;
    private String avatar;
    private boolean isFollowingUser;
    private boolean isFollowedByUser;
    private String title;
    private int commentId;
    /**
     * audioUrlTarget/audioLengthTarget, followAudioUrl/followAudioLength and audioUrl/audioLength
     * are three independent url and length pairs. Setting one url never updates its length, so a
     * caller must set both.
     */
    private String audioUrlTarget;
    private int audioLengthTarget;
    private String comment;
    private String commentTarget;
    private List<ImgList> imgList;
    private int createBy;
    private int targetId;
    private int userLsonScheId;
    private String originPrice;
    private int cosLsonCount;
    private String className;
    private ClassType classType;
    private Question question;
    private int refundPeriodCount;
    private int followAudioLength;
    private int distanceHour;
    private String followAudioUrl;
    private MsgReadLeading readLeading;
    private String audioUrl;
    private String readLeadingTitle;
    private int readLeadingId;
    private int readFollowId;
    private int audioLength;
    /**
     * Boxed so it can hold null, distinct from 0. getReplyCommentId can therefore return null, and
     * auto-unboxing that result into an int throws NullPointerException.
     */
    private Integer replyCommentId;
    private int commentator;
    /**
     * isDelete is an int rather than a boolean, and the holder doesn't restrict it to any set of
     * values.
     */
    private int isDelete;
    private int jumpTo;
    private String time;
    //标记来源
    private int source;
    /**
     * studentNick is a separate field from nick and teacherNick; setting one leaves the others
     * unchanged.
     */
    private String studentNick;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getAudioLengthTarget() {
        return audioLengthTarget;
    }

    public void setAudioLengthTarget(int audioLengthTarget) {
        this.audioLengthTarget = audioLengthTarget;
    }

    public List<ImgList> getImgList() {
        return imgList;
    }

    /**
     * The list reference is stored as is, so changes made through it after setImgList are visible
     * through getImgList and to every other holder of the same list.
     */
    public void setImgList(List<ImgList> imgList) {
        this.imgList = imgList;
    }

    public int getCommentator() {
        return commentator;
    }

    public void setCommentator(int commentator) {
        this.commentator = commentator;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getJumpTo() {
        return jumpTo;
    }

    public void setJumpTo(int jumpTo) {
        this.jumpTo = jumpTo;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAudioUrlTarget() {
        return audioUrlTarget;
    }

    public void setAudioUrlTarget(String audioUrlTarget) {
        this.audioUrlTarget = audioUrlTarget;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentTarget() {
        return commentTarget;
    }

    public void setCommentTarget(String commentTarget) {
        this.commentTarget = commentTarget;
    }

    public int getCosLsonCount() {
        return cosLsonCount;
    }

    /**
     * This getter and setter pair sits between getCosLsonCount and setCosLsonCount. The split is
     * harmless because accessors are matched by name, not by position.
     */
    public String getStudentNick() {
        return studentNick;
    }

    public void setStudentNick(String studentNick) {
        this.studentNick = studentNick;
    }

    public void setCosLsonCount(int cosLsonCount) {
        this.cosLsonCount = cosLsonCount;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public int getUserLsonScheId() {
        return userLsonScheId;
    }

    public void setUserLsonScheId(int userLsonScheId) {
        this.userLsonScheId = userLsonScheId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public ClassType getClassType() {
        return classType;
    }

    public void setClassType(ClassType classType) {
        this.classType = classType;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public int getRefundPeriodCount() {
        return refundPeriodCount;
    }

    public void setRefundPeriodCount(int refundPeriodCount) {
        this.refundPeriodCount = refundPeriodCount;
    }

    public int getFollowAudioLength() {
        return followAudioLength;
    }

    public void setFollowAudioLength(int followAudioLength) {
        this.followAudioLength = followAudioLength;
    }

    public int getDistanceHour() {
        return distanceHour;
    }

    public void setDistanceHour(int distanceHour) {
        this.distanceHour = distanceHour;
    }

    public String getFollowAudioUrl() {
        return followAudioUrl;
    }

    public void setFollowAudioUrl(String followAudioUrl) {
        this.followAudioUrl = followAudioUrl;
    }

    public MsgReadLeading getReadLeading() {
        return readLeading;
    }

    public void setReadLeading(MsgReadLeading readLeading) {
        this.readLeading = readLeading;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getReadLeadingTitle() {
        return readLeadingTitle;
    }

    public void setReadLeadingTitle(String readLeadingTitle) {
        this.readLeadingTitle = readLeadingTitle;
    }

    public int getReadLeadingId() {
        return readLeadingId;
    }

    public void setReadLeadingId(int readLeadingId) {
        this.readLeadingId = readLeadingId;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    /**
     * May return null when no reply id was set or null was passed to the setter.
     */
    public Integer getReplyCommentId() {
        return replyCommentId;
    }

    public void setReplyCommentId(Integer replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public int getReadFollowId() {
        return readFollowId;
    }

    public void setReadFollowId(int readFollowId) {
        this.readFollowId = readFollowId;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Answer getAnswer() {
        return answer;
    }

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCreateBy() {
        return createBy;
    }

    public void setCreateBy(int createBy) {
        this.createBy = createBy;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getClassTime() {
        return classTime;
    }

    public void setClassTime(long classTime) {
        this.classTime = classTime;
    }

    public int getLessonSlot() {
        return lessonSlot;
    }

    public void setLessonSlot(int lessonSlot) {
        this.lessonSlot = lessonSlot;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }

    public void setLessonTitle(String lessonTitle) {
        this.lessonTitle = lessonTitle;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherNick() {
        return teacherNick;
    }

    public void setTeacherNick(String teacherNick) {
        this.teacherNick = teacherNick;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public void setTeacherAvatar(String teacherAvatar) {
        this.teacherAvatar = teacherAvatar;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * The getter uses the get prefix with the field's own name, so JavaBeans introspection sees a
     * boolean property named isFollowingUser rather than followingUser.
     */
    public boolean getIsFollowingUser() {
        return isFollowingUser;
    }

    public void setIsFollowingUser(boolean isFollowingUser) {
        this.isFollowingUser = isFollowingUser;
    }

    /**
     * Same naming as getIsFollowingUser: the bean property is isFollowedByUser, and it reads false
     * when never set.
     */
    public boolean getIsFollowedByUser() {
        return isFollowedByUser;
    }

    public void setIsFollowedByUser(boolean isFollowedByUser) {
        this.isFollowedByUser = isFollowedByUser;
    }
}
