/*
 * Describes one lesson within a course: its id, title and order index, the owning course's title,
 * and two media strings with their covers, held through plain accessors with no checks.
 */
package com.brinovio.icoachu.entity;

public class PrepareLessons {

	private int lessonId;// 课程ID
	private String lessonTitle;// 课程题目

	/**
	 * Stored exactly as set; nothing here enforces uniqueness or a starting value, so ordering by
	 * it is up to callers.
	 */
	private int lessonIndex;// 课次序号
	private String courseTitle;// 所属课程标题

	private String vtbCover;//vtb封面
	private String vtpCover;//vtp封面
	private String vtb;
	private String vtp;

	public int getLessonId() {
		return lessonId;
	}

	public void setLessonId(int lessonId) {
		this.lessonId = lessonId;
	}

	public String getLessonTitle() {
		return lessonTitle;
	}

	public void setLessonTitle(String lessonTitle) {
		this.lessonTitle = lessonTitle;
	}

	public int getLessonIndex() {
		return lessonIndex;
	}

	public void setLessonIndex(int lessonIndex) {
		this.lessonIndex = lessonIndex;
	}

	public String getCourseTitle() {
		return courseTitle;
	}

	public String getVtbCover() {
		return vtbCover;
	}

	public String getVtpCover() {
		return vtpCover;
	}

	public String getVtb() {
		return vtb;
	}

	public String getVtp() {
		return vtp;
	}

	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}

	public void setVtbCover(String vtbCover) {
		this.vtbCover = vtbCover;
	}

	public void setVtpCover(String vtpCover) {
		this.vtpCover = vtpCover;
	}

	public void setVtb(String vtb) {
		this.vtb = vtb;
	}

	public void setVtp(String vtp) {
		this.vtp = vtp;
	}
}
