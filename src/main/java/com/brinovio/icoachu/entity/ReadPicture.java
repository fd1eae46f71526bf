/*
 * Describes one picture of a read post: its URL, pixel size, position among the post's pictures
 * and the id of the post it belongs to, as a serializable bean with one plain getter and setter
 * per field.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

public class ReadPicture implements Serializable{

    private String createTime;
    private int id;
    /**
     * Position value only; this class does no ordering, so callers sort by it themselves.
     */
    private int orderList;
    /**
     * An int, while ReadLeadingResp.id is a String, so linking a picture to a post needs a
     * conversion.
     */
    private int readId;
    /**
     * Height and width are both 0 when unset, so a ratio such as height / width must guard against
     * a zero width.
     */
    private int readPicHeight;
    private String readPicUrl;
    private int readPicWidth;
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
