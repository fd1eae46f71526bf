/*
 * Holds one order's data as a serializable bean: identifiers, status codes, prices, times, course
 * and class details, teacher and organization references and student counts, each exposed through
 * a getter and setter. The only logic is in teacherScore, which is stored as a nullable Float but
 * read as a primitive float, giving 0 when null. It has two setters, one taking float and one
 * taking Float. Every other field is stored and returned unchanged, with primitives defaulting to
 * 0 or false and references to null.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Order implements Serializable {
    /**
     * Fixed stream identifier for Java serialization. Keeping it lets older serialized orders load
     * after fields are added, while changing it makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = -5657783684288463201L;
    /**
     * getTeachers returns this same ArrayList reference, so callers that modify it change this
     * order's list. Serializing the order also serializes each Teacher element, which must then be
     * Serializable.
     */
    private ArrayList<Teacher> teachers;
    private int actStu;
    private int orderId;
    private String orderNo;
    private int orderType;
    private int orderStatus;
    /**
     * Prices are doubles and nothing here rounds them, so sums pick up binary rounding; for
     * example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double orderPrice;
    private double balancePrice;
    private double couponPrice;
    private double paidPrice;
    private long createTime;
    private long paidTime;
    private int courseId;
    private String courseCover;
    private String courseTitle;
    private int lessonCount;
    private int classId;
    private int courseType;
    /**
     * The field name orgnization matches getOrgnization and setOrgnization. Renaming one without
     * the others changes the bean property name seen by tools that go through accessors.
     */
    private Organization orgnization;
    private ClassType classType;
    private String orgName;
    private double bangCoinAmount;
    private int minStu;
    /**
     * orgId is boxed so it can be null. getOrgId returns that null, and assigning the result to an
     * int throws NullPointerException.
     */
    private Integer orgId;
    private int classStatus;
    private String expiryDate;
    private int isManual;
    private int maxStu;
    private double refundAmount;
    /**
     * When the order is serialized, non-null orgnization, classType and object values are written
     * too. Their classes must be Serializable, or writeObject throws NotSerializableException.
     */
    private OrderObject object;
    private boolean allowRefund;
    private int expType;
    private String teacherNick;
    private String teacherAvatar;
    /**
     * Stored boxed so an unset score is null; getTeacherScore hides that by returning 0.
     */
    private Float teacherScore;
    private int teacherId;
    private int teacherLessonCount;
    private int unFinishLessonCount;
    private double balanceAmount;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public double getBangCoinAmount() {
        return bangCoinAmount;
    }

    public void setBangCoinAmount(double bangCoinAmount) {
        this.bangCoinAmount = bangCoinAmount;
    }

    public Organization getOrgnization() {
        return orgnization;
    }

    public void setOrgnization(Organization orgnization) {
        this.orgnization = orgnization;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public void setTeacherAvatar(String teacherAvatar) {
        this.teacherAvatar = teacherAvatar;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public int getTeacherLessonCount() {
        return teacherLessonCount;
    }

    public void setTeacherLessonCount(int teacherLessonCount) {
        this.teacherLessonCount = teacherLessonCount;
    }

    public String getTeacherNick() {
        return teacherNick;
    }

    public void setTeacherNick(String teacherNick) {
        this.teacherNick = teacherNick;
    }

    /**
     * Returns the primitive and reads null as 0. With teacherScore never set, or set to null
     * through the Float setter, the result is 0.0f; with 4.5f stored, it returns 4.5f.
     */
    public float getTeacherScore() {
        return teacherScore == null ? 0 : teacherScore;
    }

    /**
     * Overloaded with setTeacherScore(Float). A float argument picks this version and is
     * autoboxed, so this setter can never store null.
     */
    public void setTeacherScore(float teacherScore) {
        this.teacherScore = teacherScore;
    }

    public ClassType getClassType() {
        return classType;
    }

    public void setClassType(ClassType classType) {
        this.classType = classType;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public double getBalancePrice() {
        return balancePrice;
    }

    public void setBalancePrice(double balancePrice) {
        this.balancePrice = balancePrice;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public double getPaidPrice() {
        return paidPrice;
    }

    public void setPaidPrice(double paidPrice) {
        this.paidPrice = paidPrice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getPaidTime() {
        return paidTime;
    }

    public void setPaidTime(long paidTime) {
        this.paidTime = paidTime;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCourseCover() {
        return courseCover;
    }

    public void setCourseCover(String courseCover) {
        this.courseCover = courseCover;
    }

    public int getLessonCount() {
        return lessonCount;
    }

    public void setLessonCount(int lessonCount) {
        this.lessonCount = lessonCount;
    }

    /**
     * Takes a Float and so accepts null. setTeacherScore(null) resolves here, since null can't
     * convert to the primitive float of the other overload, and getTeacherScore then reports 0.
     */
    public void setTeacherScore(Float teacherScore) {
        this.teacherScore = teacherScore;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public int getUnFinishLessonCount() {
        return unFinishLessonCount;
    }

    public void setUnFinishLessonCount(int unFinishLessonCount) {
        this.unFinishLessonCount = unFinishLessonCount;
    }

    public double getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(double balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public OrderObject getObject() {
        return object;
    }

    public void setObject(OrderObject object) {
        this.object = object;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public ArrayList<Teacher> getTeachers() {
        return teachers;
    }

    public void setTeachers(ArrayList<Teacher> teachers) {
        this.teachers = teachers;
    }

    /**
     * Read through getAllowRefund rather than isAllowRefund; JavaBeans introspection still names
     * the property allowRefund, and it reads false when never set.
     */
    public boolean getAllowRefund() {
        return allowRefund;
    }

    public void setAllowRefund(boolean allowRefund) {
        this.allowRefund = allowRefund;
    }

    public int getExpType() {
        return expType;
    }

    public void setExpType(int expType) {
        this.expType = expType;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getActStu() {
        return actStu;
    }

    public void setActStu(int actStu) {
        this.actStu = actStu;
    }

    public int getMinStu() {
        return minStu;
    }

    public void setMinStu(int minStu) {
        this.minStu = minStu;
    }

    public int getClassStatus() {
        return classStatus;
    }

    public void setClassStatus(int classStatus) {
        this.classStatus = classStatus;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public int getIsManual() {
        return isManual;
    }

    public void setIsManual(int isManual) {
        this.isManual = isManual;
    }

    public int getMaxStu() {
        return maxStu;
    }

    public void setMaxStu(int maxStu) {
        this.maxStu = maxStu;
    }


}
