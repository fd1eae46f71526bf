/*
 * Holds the fields of one lesson as a serializable data object, mostly Strings plus one boolean
 * and one int. Four getters, for title, content, lessonVTBcover and index, replace a null field
 * with an empty string and store that back. The other getters return the field as is, which may be
 * null.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

public class Lesson implements Serializable {

	/**
	 * With a fixed value, Java serialization checks stream compatibility against this number
	 * instead of one computed from the class shape.
	 */
	private static final long serialVersionUID = 4042407393510499227L;

	private String lessonContent;
	private String lessonId;
	private String lessonIndex;
	private String lessonTitle;
	private String lessonVTBcover;
	private String unitIndex;
	private String lessonVTBURL;
	private String lessonCover;
	private String vtbCount;
	private String learnCount;
	/**
	 * 展示播放动图
	 */
	private boolean isPlay;

	private int materialCount;



	public int getMaterialCount() {
		return materialCount;
	}

	public void setMaterialCount(int materialCount) {
		this.materialCount = materialCount;
	}

	public String getLessonVTBURL() {
		return lessonVTBURL;
	}

	public void setLessonVTBURL(String lessonVTBURL) {
		this.lessonVTBURL = lessonVTBURL;
	}

	public String getLessonId() {
		return lessonId;
	}

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}

	public String getLessonTitle() {
		// Writing the empty string back into the field means this getter changes state. Before any
		// call, toString prints lessonTitle=null; after one call, it prints lessonTitle= with
		// nothing after the equals sign.
		if (lessonTitle == null) {
			lessonTitle = "";
		}
		return lessonTitle;
	}

	public String getLessonCover() {
		return lessonCover;
	}

	public void setLessonCover(String lessonCover) {
		this.lessonCover = lessonCover;
	}

	public String getVtbCount() {
		return vtbCount;
	}

	public void setVtbCount(String vtbCount) {
		this.vtbCount = vtbCount;
	}

	public String getLearnCount() {
		return learnCount;
	}

	public void setLearnCount(String learnCount) {
		this.learnCount = learnCount;
	}

	public void setLessonTitle(String lessonTitle) {
		this.lessonTitle = lessonTitle;
	}

	public String getLessonContent() {
		if (lessonContent == null) {
			lessonContent = "";
		}
		return lessonContent;
	}

	public void setLessonContent(String lessonContent) {
		this.lessonContent = lessonContent;
	}

	public String getLessonVTBcover() {
		if (lessonVTBcover == null) {
			lessonVTBcover = "";
		}
		return lessonVTBcover;
	}

	public void setLessonVTBcover(String lessonVTBcover) {
		this.lessonVTBcover = lessonVTBcover;
	}

	public String getLessonIndex() {
		if (lessonIndex == null) {
			lessonIndex = "";
		}
		return lessonIndex;
	}

	public void setLessonIndex(String lessonIndex) {
		this.lessonIndex = lessonIndex;
	}

	public String getUnitIndex() {
		return unitIndex;
	}

	public void setUnitIndex(String unitIndex) {
		this.unitIndex = unitIndex;
	}

	public boolean getIsPlay() {
		return isPlay;
	}

	public void setIsPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}

	@Override
	public String toString() {
		// Builds its text from the fields directly rather than through the getters, and covers
		// only six of the twelve instance fields. The URLs, counts, isPlay and materialCount do
		// not appear.
		return "Lesson [lessonContent=" + lessonContent + ", lessonId="
				+ lessonId + ", lessonIndex=" + lessonIndex + ", lessonTitle="
				+ lessonTitle + ", lessonVTBcover=" + lessonVTBcover
				+ ", unitIndex=" + unitIndex + "]";
	}

}
