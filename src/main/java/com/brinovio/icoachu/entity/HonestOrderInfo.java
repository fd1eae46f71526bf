/*
 * Plain carrier for one recommended course order: which course and class it refers to, the class,
 * course and experience types as integer codes, and the price. Every accessor reads or writes its
 * field unchanged, with no checks on the codes.
 */
package com.brinovio.icoachu.entity;

/**
 * 推荐的课程对象
 */
public class HonestOrderInfo {

    /**
     * 课程类型：1:体验课,2:正式课
     */
    private int classType;

    /**
     * 课程id
     */
    private int courseId;

    /**
     * 班课id
     */
    private int classId;

    /**
     * 课程类型：1若无，2王者荣耀，3英雄联盟
     */
    private int courseType;

    /**
     * 体验课类型：1免费 2付费
     */
    private int expType;

    /**
     * 课程金额(分)
     */
    private long orderPrice;


    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getExpType() {
        return expType;
    }

    public void setExpType(int expType) {
        this.expType = expType;
    }

    /**
     * The price is a long count of the smallest currency unit, so 12.50 is held as 1250; convert
     * only when displaying.
     */
    public long getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(long orderPrice) {
        this.orderPrice = orderPrice;
    }

}
