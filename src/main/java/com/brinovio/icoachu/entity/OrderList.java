/*
 * Holds one row of order summary data, mixing boxed fields that may be null with primitives that
 * default to 0. The three BigDecimal price getters never return null: each substitutes
 * BigDecimal.ZERO for an unset value, so callers can do arithmetic on them directly. The boxed
 * Integer and Long getters, by contrast, hand back null as stored. The class doesn't implement
 * Serializable and has no logic beyond those null checks.
 */
package com.brinovio.icoachu.entity;

import java.math.BigDecimal;

public class OrderList {
    private Integer orderId;
    /**
     * orderDate is a boxed Long that may be null, whereas orderTime is a primitive long that reads
     * 0 when unset. Nothing keeps the two in step.
     */
    private Long orderDate;
    private long orderTime;
    private String courseTitle;
    /**
     * Integer fields are returned as stored. A null lessonCount, finishCount, finishLesson, status
     * or orderId throws NullPointerException when unboxed into an int.
     */
    private Integer lessonCount;
    private Integer finishCount;
    private Integer finishLesson; //已结束的课时数
    private BigDecimal lessonPrice;
    private Integer status;
    private BigDecimal orderPrice;
    private String nick;
    private BigDecimal totalPrice;
    private int gender;
    private String avatar;
    private int stuId;
    private int cosType;
    private ClassType classType;
    private String className;
    private String skuName;
    private int buyPeriodCount;

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public ClassType getClassType() {
        return classType;
    }

    public void setClassType(ClassType classType) {
        this.classType = classType;
    }

    public Long getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(Long orderDate) {
        this.orderDate = orderDate;
    }

    public Integer getFinishLesson() {
        return finishLesson;
    }

    public void setFinishLesson(Integer finishLesson) {
        this.finishLesson = finishLesson;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public BigDecimal getTotalPrice() {
        // Null reads as BigDecimal.ZERO. With totalPrice unset, getTotalPrice().add(new
        // BigDecimal("20")) gives 20 instead of throwing, while the field itself stays null until
        // set.
        return totalPrice == null ? BigDecimal.ZERO : totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public Integer getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(Integer finishCount) {
        this.finishCount = finishCount;
    }

    public Integer getLessonCount() {
        return lessonCount;
    }

    public void setLessonCount(Integer lessonCount) {
        this.lessonCount = lessonCount;
    }

    public BigDecimal getLessonPrice() {
        // Same null-to-zero rule as getTotalPrice. setLessonPrice(null) is allowed and is read
        // back as ZERO.
        return lessonPrice == null ? BigDecimal.ZERO : lessonPrice;
    }

    public void setLessonPrice(BigDecimal lessonPrice) {
        this.lessonPrice = lessonPrice;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public BigDecimal getOrderPrice() {
        // Same null-to-zero rule, so an order with no stored price reads as ZERO and can't be told
        // apart here from a real zero price.
        return orderPrice == null ? BigDecimal.ZERO : orderPrice;
    }

    public void setOrderPrice(BigDecimal orderPrice) {
        this.orderPrice = orderPrice;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public int getCosType() {
        return cosType;
    }

    public void setCosType(int cosType) {
        this.cosType = cosType;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public int getBuyPeriodCount() {
        return buyPeriodCount;
    }

    public void setBuyPeriodCount(int buyPeriodCount) {
        this.buyPeriodCount = buyPeriodCount;
    }
}
