/*
 * Groups a course, selected class and package, prices, coupon count, wallet, teacher references
 * and an organization into one mutable holder, with plain getters and setters and no logic between
 * them. Unlike Order, it doesn't implement Serializable, so writing it with ObjectOutputStream
 * throws NotSerializableException.
 */
package com.brinovio.icoachu.entity;

import java.util.ArrayList;

public class OrderConfirm {

    /**
     * commentScore is a primitive float, so an unset score reads as 0.0f and can't be told apart
     * from a real zero.
     */
    private float commentScore;
    private int couponCount;
    private Teacher teacher;
    private Wallet wallet;
    /**
     * orderAmount and lessonPrice are independent doubles. Nothing here derives one from the other
     * or from the selected class or package.
     */
    private double orderAmount;
    private double lessonPrice;
    private ConfirmOrderCourse course;
    private ConfirmOrderClass selectClass;
    private ConfirmOrderCombo selectPackage;
    private Organization orgnization;
    /**
     * teachers is kept alongside the single teacher field, and the two aren't kept in step.
     * getTeachers returns the stored ArrayList itself, not a copy.
     */
    private ArrayList<Teacher> teachers;

    public float getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(float commentScore) {
        this.commentScore = commentScore;
    }

    public ConfirmOrderCourse getCourse() {
        return course;
    }

    public void setCourse(ConfirmOrderCourse course) {
        this.course = course;
    }

    public ConfirmOrderClass getSelectClass() {
        return selectClass;
    }

    public void setSelectClass(ConfirmOrderClass selectClass) {
        this.selectClass = selectClass;
    }

    public ConfirmOrderCombo getSelectPackage() {
        return selectPackage;
    }

    public void setSelectPackage(ConfirmOrderCombo selectPackage) {
        this.selectPackage = selectPackage;
    }

    public double getLessonPrice() {
        return lessonPrice;
    }

    public void setLessonPrice(double lessonPrice) {
        this.lessonPrice = lessonPrice;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    public void setTeacher(Teacher teacher) {
        this.teacher = teacher;
    }

    public Wallet getWallet() {
        return wallet;
    }

    public void setWallet(Wallet wallet) {
        this.wallet = wallet;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public Organization getOrgnization() {
        return orgnization;
    }

    public void setOrgnization(Organization orgnization) {
        this.orgnization = orgnization;
    }

    public ArrayList<Teacher> getTeachers() {
        return teachers;
    }

    public void setTeachers(ArrayList<Teacher> teachers) {
        this.teachers = teachers;
    }
}
