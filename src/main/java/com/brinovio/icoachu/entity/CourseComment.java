/*
 * Holds one comment left on a course. It joins the student's and the teacher's ids and display
 * data with the comment text, a score and a date. Getters and setters move each value in and out
 * unchanged, and the class is Serializable.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

public class CourseComment implements Serializable {
	private static final long serialVersionUID = 52228361713569663L;
	private int studentId;
	private String studentNick;
	/**
	 * This is a boxed Long, so it is null until set, while the int and float fields start at 0. A
	 * caller that unboxes it must check for null first.
	 */
	private Long commentDate;
	private int teacherId;
	private String teacherNick;
	private String studentAvatar;
	private String comment;
	private float lsonScore;
	/**
	 * gender and courseType are plain ints with no range check, so any value the setter receives
	 * is kept.
	 */
	private int gender;
	private int courseType;
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public float getLsonScore() {
		return lsonScore;
	}
	public void setLsonScore(float lsonScore) {
		this.lsonScore = lsonScore;
	}
	
	public String getStudentNick() {
		return studentNick;
	}
	public void setStudentNick(String studentNick) {
		this.studentNick = studentNick;
	}
	public String getStudentAvatar() {
		return studentAvatar;
	}
	public void setStudentAvatar(String studentAvatar) {
		this.studentAvatar = studentAvatar;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getTeacherNick() {
		return teacherNick;
	}
	public void setTeacherNick(String teacherNick) {
		this.teacherNick = teacherNick;
	}
	public int getStudentId() {
		return studentId;
	}
	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}
	public Long getCommentDate() {
		return commentDate;
	}
	public void setCommentDate(Long commentDate) {
		this.commentDate = commentDate;
	}
	public int getTeacherId() {
		return teacherId;
	}
	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}
	public int getCourseType() {
		return courseType;
	}
	public void setCourseType(int courseType) {
		this.courseType = courseType;
	}
	/**
	 * The text covers only the student, teacher, date and comment fields. lsonScore, gender and
	 * courseType do not appear in it.
	 */
	@Override
	public String toString() {
		return "CourseComment [studentId=" + studentId + ", studentNick="
				+ studentNick + ", studentAvatar=" + studentAvatar
				+ ", commentDate=" + commentDate + ", comment=" + comment
				+ ", teacherId=" + teacherId + ", teacherNick=" + teacherNick
				+ "]";
	}
	
	
}
