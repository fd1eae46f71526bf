/*
 * Serializable holder for one image entry: its content text, address, width and height, each
 * stored and returned unchanged.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

public class ImgList implements Serializable {
	private String imgContent;//	图片内容
	private String url;//	图片地址
	private int wide;//	宽
	private int high;//	高

	public String getImgContent() {
		return imgContent;
	}

	public void setImgContent(String imgContent) {
		this.imgContent = imgContent;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	public void setWide(int wide) {
		this.wide = wide;
	}

	public int getWide() {
		return this.wide;
	}

	public void setHigh(int high) {
		this.high = high;
	}

	public int getHigh() {
		return this.high;
	}

}
