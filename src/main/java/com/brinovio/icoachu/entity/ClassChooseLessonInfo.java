/*
 * Serializable bean describing one lesson by id, position in the sequence, date, title,
 * description and cover, all kept as strings with no defaults or validation.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

public class ClassChooseLessonInfo implements Serializable {

	private static final long serialVersionUID = 6839244358193028769L;

	private String			  lessonId;			//课程id

	/**
	 * Kept as a string, so sorting by it compares text, for example "10" before "2", unless
	 * callers parse it first.
	 */
	private String			  lessonIndex;		//第几节课

	/**
	 * Stays in whatever format the setter received; nothing in this class parses or checks it.
	 */
	private String            lessonTime;		//上课日期

	private String            lessonTitle;      //上课标题

	private String            lessonDesc;       //上课描述
	
	private String            lessonCover;      //上课封面
	
	public String getLessonId() {
		return lessonId;
	}

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}

	public String getLessonIndex() {
		return lessonIndex;
	}

	public void setLessonIndex(String lessonIndex) {
		this.lessonIndex = lessonIndex;
	}

	public String getLessonTime() {
		return lessonTime;
	}

	public void setLessonTime(String lessonTime) {
		this.lessonTime = lessonTime;
	}

	public String getLessonTitle() {
		return lessonTitle;
	}

	public void setLessonTitle(String lessonTitle) {
		this.lessonTitle = lessonTitle;
	}

	public String getLessonDesc() {
		return lessonDesc;
	}

	public void setLessonDesc(String lessonDesc) {
		this.lessonDesc = lessonDesc;
	}

	public String getLessonCover() {
		return lessonCover;
	}

	public void setLessonCover(String lessonCover) {
		this.lessonCover = lessonCover;
	}

	@Override
	public String toString() {
		// Prints all six fields in declaration order; a field that was never set prints as null.
		return "ClassChooseLessonInfo [lessonId=" + lessonId
				+ ", lessonIndex=" + lessonIndex + ", lessonTime=" + lessonTime
				+ ", lessonTitle=" + lessonTitle + ", lessonDesc=" + lessonDesc
				+ ", lessonCover=" + lessonCover + "]";
	}

}
