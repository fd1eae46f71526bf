/*
 * Groups ImageItem entries under a bucket name with a count and a selection flag.
 */
package com.brinovio.icoachu.entity;

import java.util.ArrayList;

/**
 * 本地相册bean
 */
public class PictureBucket {
	/**
	 * count isn't tied to imageList's size, and imageList stays null until assigned.
	 */
	public int count = 0;
	public String bucketName;
	public boolean selected = false;
	public ArrayList<ImageItem> imageList;
}
