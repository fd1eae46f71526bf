/*
 * Describes one subject of a coach course, the element type of CoachCourseDetail's subject list,
 * with a plain getter and setter for each field.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

/**
 * 教练课程科目
 */

public class CoachCourseSubject  implements Serializable{
	private int id;//ID
	private String subjectTitle;//科目名称
	private String subjectIconUrl;//科目图标
	/**
	 * Stored as an int; the setter keeps any value given, including ones other than 0 and 1.
	 */
	private int hasCheck;//是否有内容训练
	public int getHasCheck() {
		return hasCheck;
	}
	public void setHasCheck(int hasCheck) {
		this.hasCheck = hasCheck;
	}
	private int instrNum;//训练次数
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getInstrNum() {
		return instrNum;
	}
	public void setInstrNum(int instrNum) {
		this.instrNum = instrNum;
	}
	public String getSubjectIconUrl() {
		return subjectIconUrl;
	}
	public void setSubjectIconUrl(String subjectIconUrl) {
		this.subjectIconUrl = subjectIconUrl;
	}
	public String getSubjectTitle() {
		return subjectTitle;
	}
	public void setSubjectTitle(String subjectTitle) {
		this.subjectTitle = subjectTitle;
	}
	
}
