/*
 * Holds one lesson entry for a list: its class type as both an object and an int, an exp type, a
 * begin time and two titles. It is a serializable bean with plain accessors.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

/**
 * 存放代上课list的类
 */
public class ReceiptsLessonList implements Serializable {
    private ClassType classType;
    /**
     * Kept separately from classType; setting one never updates the other, so the caller keeps
     * them consistent.
     */
    private int classTypeVal;

    private int expType;
    /**
     * A long that is 0 when unset; this class does no date formatting.
     */
    private long beginTime;
    private String title;
    /**
     * lsonTitle and title are two separate Strings, both null until set.
     */
    private String lsonTitle;

    public ClassType getClassType() {
        return classType;
    }

    public void setClassType(ClassType classType) {
        this.classType = classType;
    }

    public int getClassTypeVal() {
        return classTypeVal;
    }

    public void setClassTypeVal(int classTypeVal) {
        this.classTypeVal = classTypeVal;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getExpType() {
        return expType;
    }

    public void setExpType(int expType) {
        this.expType = expType;
    }

    public String getLsonTitle() {
        return lsonTitle;
    }

    public void setLsonTitle(String lsonTitle) {
        this.lsonTitle = lsonTitle;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }
}
