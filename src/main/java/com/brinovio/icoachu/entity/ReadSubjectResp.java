/*
 * Describes one subject that read posts can be filed under: its name, brief, intro, picture,
 * ordering position, several counters and whether the current viewer follows it. It is a plain
 * serializable bean, and ReadLeadingResp keeps a list of these.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

public class ReadSubjectResp implements Serializable{
    private int id;

    /**
     * Position value only; nothing here sorts subjects by it.
     */
    private int orderList;
    /**
     * readNum, subjectCollectNum, joinNum and postNum are separate counters that default to 0, and
     * none is computed from another.
     */
    private int readNum;
    private String subjectBrief;
    private int subjectCollectNum;
    private String subjectIntro;
    private String subjectName;
    private String subjectPicUrl;

    /**
     * An instance that is never given a value reads as 0, which the comment above maps to the
     * not-followed case; the field is an int, so other values can be stored too.
     */
    private int hasCollected;//1 已关注 0 未关注
    private int joinNum;
    private int postNum;

    /**
     * Accessors for the counters and flags declared after the first field come first in the class;
     * they behave the same as the rest.
     */
    public int getPostNum() {
        return postNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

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
