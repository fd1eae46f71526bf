/*
 * Carries the same picture fields as ReadPicture plus a UUID and a local file path. The only
 * constructor takes the URL, width, height and local path, so there is no no-argument constructor.
 * All other fields keep their defaults (0 or null) until their setters run.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;
import java.util.UUID;

public class ReadPictures implements Serializable{

    private int id;
    private int readId;
    private int readType;
    private String readPicUrl;
    private int readPicWidth;
    private int readPicHeight;
    private int orderList;
    private String createTime;

    /**
     * Not set by the constructor; stays null until setUuid is called.
     */
    private UUID uuid;//本地存储PDF用

    /**
     * Set by the constructor and replaceable through setLocalPath.
     */
    private String localPath;

    /**
     * Sets only four fields; id, readId, readType and orderList stay 0, and createTime and uuid
     * stay null. For example, new ReadPictures(url, 800, 600, path) gives getReadPicWidth() 800,
     * getReadPicHeight() 600 and getOrderList() 0.
     */
    public ReadPictures(String readPicUrl, int readPicWidth, int readPicHeight, String localPath) {
        this.readPicUrl = readPicUrl;
        this.readPicWidth = readPicWidth;
        this.readPicHeight = readPicHeight;
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setReadId(int readId) {
        this.readId = readId;
    }

    public int getReadId() {
        return readId;
    }

    public void setReadType(int readType) {
        this.readType = readType;
    }

    public int getReadType() {
        return readType;
    }

    public void setReadPicUrl(String readPicUrl) {
        this.readPicUrl = readPicUrl;
    }

    public String getReadPicUrl() {
        return readPicUrl;
    }

    public void setReadPicWidth(int readPicWidth) {
        this.readPicWidth = readPicWidth;
    }

    public int getReadPicWidth() {
        return readPicWidth;
    }

    public void setReadPicHeight(int readPicHeight) {
        this.readPicHeight = readPicHeight;
    }

    public int getReadPicHeight() {
        return readPicHeight;
    }

    public void setOrderList(int orderList) {
        this.orderList = orderList;
    }

    public int getOrderList() {
        return orderList;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }
}
