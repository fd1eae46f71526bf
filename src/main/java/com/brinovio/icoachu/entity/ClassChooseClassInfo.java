/*
 * Holds one class package: its id, title, start and end times, sign-up count, remaining seats, the
 * signed-up students and its lessons. It is Serializable with a fixed serialVersionUID, and
 * toString prints every field.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 职业学员选课，课程信息
 * 
 */
public class ClassChooseClassInfo implements Serializable {
	/**
	 * Deserialization compares this value, and a mismatch makes earlier serialized copies
	 * unreadable, so it must stay the same while the fields stay compatible.
	 */
	private static final long serialVersionUID = -6539244206191860752L;

	/**
	 * 套餐Id
	 */
	private String classId;

	/**
	 * 套餐标题
	 */
	private String classTitle;

	/**
	 * 套餐开始时间
	 */
	private String classStartTime;

	/**
	 * 套餐结束时间
	 */
	private String classEndTime;

	/**
	 * 报名人数
	 */
	private String signUpCount;

	/**
	 * 剩余名额
	 */
	private String surplusSeats;

	/**
	 * 已报名学生列表
	 */
	private ArrayList<ClassChooseStudentInfo> singUpStudents;

	/**
	 * 套餐下课程信息
	 */
	private ArrayList<ClassChooseLessonInfo> lessons;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassTitle() {
		return classTitle;
	}

	public void setClassTitle(String classTitle) {
		this.classTitle = classTitle;
	}

	public String getClassStartTime() {
		return classStartTime;
	}

	public void setClassStartTime(String classStartTime) {
		this.classStartTime = classStartTime;
	}

	public String getClassEndTime() {
		return classEndTime;
	}

	public void setClassEndTime(String classEndTime) {
		this.classEndTime = classEndTime;
	}

	/**
	 * Counts and times are stored as Strings, so callers must parse them, and nothing here checks
	 * that they are numeric.
	 */
	public String getSignUpCount() {
		return signUpCount;
	}

	public void setSignUpCount(String signUpCount) {
		this.signUpCount = signUpCount;
	}

	public String getSurplusSeats() {
		return surplusSeats;
	}

	public void setSurplusSeats(String surplusSeats) {
		this.surplusSeats = surplusSeats;
	}

	public ArrayList<ClassChooseStudentInfo> getSingUpStudents() {
		return singUpStudents;
	}

	public void setSingUpStudents(
			ArrayList<ClassChooseStudentInfo> singUpStudents) {
		this.singUpStudents = singUpStudents;
	}

	public ArrayList<ClassChooseLessonInfo> getLessons() {
		return lessons;
	}

	public void setLessons(ArrayList<ClassChooseLessonInfo> lessons) {
		this.lessons = lessons;
	}

	@Override
	public String toString() {
		// String concatenation prints null fields as "null" and prints the lists through their own
		// toString, which calls toString on each element.
		return "ClassChooseInfo [classId=" + classId + ", classTitle="
				+ classTitle + ", classStartTime=" + classStartTime
				+ ", classEndTime=" + classEndTime + ", signUpCount="
				+ signUpCount + ", surplusSeats=" + surplusSeats
				+ ", singUpStudents=" + singUpStudents + ", lessons=" + lessons
				+ "]";
	}

}
