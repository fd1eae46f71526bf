/*
 * Mutable, serializable description of one image in an editable picture list, with public fields
 * read and written directly: its ids and paths, plus client-side state for selection, upload
 * result and drag position.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

/**
 * @describe:图片
 */
public class ImageItem implements Serializable {

    /**
     * Fixes the serialization stream version so stored instances stay readable.
     */
    private static final long serialVersionUID = 2725326163973245701L;

    /**
     * 图片ID
     */
    public String imageId;

    /**
     * 用户ID
     */
    public int userSid;

    /**
     * 背景ID
     */
    public int backgroundSid;

    /**
     * 背景图路径
     */
    public String backgroundPath;

    /**
     * 缩略图
     */
    public String thumbnailPath;

    /**
     * 压缩图路径
     */
    public String backgroundCompressPath;

    /**
     * 原图路径
     */
    public String sourcePath;

    /**
     * 图片状态
     */
    public int status;

    /**
     * 是否是网络图片
     */
    public boolean isNet;

    /**
     * item选中状态
     */
    public boolean isSelected;

    /**
     * 图片上传成功
     */
    public boolean isUpSuccess = true;

    /**
     * 拖动item后更改后所处位置
     */
    public int listPosition;

    /**
     * 上次修改时间
     */
    public int updateTime;

}
