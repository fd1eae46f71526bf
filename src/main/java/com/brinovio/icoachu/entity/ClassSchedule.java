/*
 * Serializable bean for one scheduled lesson session: begin time, schedule and lesson ids, slot,
 * title and status, plus the teacher's id, nickname, avatar, gender and role. It has only getters
 * and setters, with no defaults beyond Java's 0 and null.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the runtime derives one from the class shape, and any change to
 * the fields breaks compatibility with data serialized earlier.
 */
public class ClassSchedule implements Serializable {

	private long    beginTime; // 课时开课时间

	private String  teacherAvatar;// 教师头像

	private int     scheId; // 课时id

	private String  lessonSlot;// 课次

	private int     teacherId;// 教师id

	/**
	 * An int code; a gender that was never set reads as 0.
	 */
	private int     teacherGender;// 教师性别

	private String  lessonTitle;// 课时标题

	private int     lessonId;// 课次id

	private String  teacherRoleType; // 老师角色

	private String  teacherNick;// 老师名称

	/**
	 * No status codes are defined here, and 0 is also the value when nothing was set, so an unset
	 * status cannot be told apart from a status of 0.
	 */
	private int     status;// 上课状态
	
	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public String getTeacherAvatar() {
		return teacherAvatar;
	}

	public void setTeacherAvatar(String teacherAvatar) {
		this.teacherAvatar = teacherAvatar;
	}

	public String getLessonSlot() {
		return lessonSlot;
	}

	public void setLessonSlot(String lessonSlot) {
		this.lessonSlot = lessonSlot;
	}

	public int getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}

	public int getScheId() {
		return scheId;
	}

	public void setScheId(int scheId) {
		this.scheId = scheId;
	}

	public int getTeacherGender() {
		return teacherGender;
	}

	public void setTeacherGender(int teacherGender) {
		this.teacherGender = teacherGender;
	}

	public String getLessonTitle() {
		return lessonTitle;
	}

	public void setLessonTitle(String lessonTitle) {
		this.lessonTitle = lessonTitle;
	}

	public int getLessonId() {
		return lessonId;
	}

	public void setLessonId(int lessonId) {
		this.lessonId = lessonId;
	}

	public String getTeacherRoleType() {
		return teacherRoleType;
	}

	public void setTeacherRoleType(String teacherRoleType) {
		this.teacherRoleType = teacherRoleType;
	}

	public String getTeacherNick() {
		return teacherNick;
	}

	public void setTeacherNick(String teacherNick) {
		this.teacherNick = teacherNick;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
