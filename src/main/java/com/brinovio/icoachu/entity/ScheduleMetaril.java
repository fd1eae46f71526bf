/*
 * Describes one teaching material: id, name, material type, file extension and size text,
 * conversion status, a display type, a cover, two URLs and a list of page image URLs. It is a
 * serializable bean whose setters store their arguments unchanged. materialType and type are
 * separate ints, and nothing here derives one from the other.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;
import java.util.List;

public class ScheduleMetaril implements Serializable {
    private int materialId;
    private String materialName;
    private int materialType;
    /**
     * An unset value is 0, which the comment reads as still processing, so a fresh object looks
     * like a conversion in progress.
     */
    private int convertStatus;//匹配文档预览处理状态（如果是pdf文件） 0-处理中 1-已完成 2-失败

    /**
     * Kept as text, so any numeric comparison means parsing it first.
     */
    private String sizeDesc;//文件大小（k）

    /**
     * Defaults to 0, which is none of the values listed in the comment.
     */
    private int type;//1 详细资料，2预览资料，3浏览器播放

    /**
     * Defaults to false until setEditFlag is called.
     */
    private boolean editFlag;//删除用

    private String property;//文件扩展名

    private String cover;//视频封面图

    /**
     * visiterUrl and materialUrl are two separate Strings, both null until set, and neither is
     * derived from the other.
     */
    private String visiterUrl;//上传七牛组建的视频用
    private String materialUrl;// 七牛多媒体处理的预览地址

    //pdf图片
    private List<String> pdfImgList;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getSizeDesc() {
        return sizeDesc;
    }

    public void setSizeDesc(String sizeDesc) {
        this.sizeDesc = sizeDesc;
    }

    public boolean isEditFlag() {
        return editFlag;
    }

    public void setEditFlag(boolean editFlag) {
        this.editFlag = editFlag;
    }

    public String getVisiterUrl() {
        return visiterUrl;
    }

    public void setVisiterUrl(String visiterUrl) {
        this.visiterUrl = visiterUrl;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public int getConvertStatus() {
        return convertStatus;
    }

    public void setConvertStatus(int convertStatus) {
        this.convertStatus = convertStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getPdfImgList() {
        return pdfImgList;
    }

    public void setPdfImgList(List<String> pdfImgList) {
        this.pdfImgList = pdfImgList;
    }
}
