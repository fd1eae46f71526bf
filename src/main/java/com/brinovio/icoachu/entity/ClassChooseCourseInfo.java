/*
 * Serializable bean for a course's title, id, lesson count and student limits, all kept as
 * strings. Only the title getter supplies a default; the other getters return whatever was set,
 * including null.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

public class ClassChooseCourseInfo implements Serializable {

	private static final long serialVersionUID = -1329565607407908165L;

	private String			  courseTitle;		   // 课程标题

	private String			  courseId;			   // 课程id
	
	private String            lessonCount;         // 课程总课次
	
	private String            maxStudentCount;     // 课程总人数
	
	/**
	 * Stored separately from maxStudentCount as text, so nothing here checks that the minimum is
	 * at most the maximum.
	 */
	private String            minStudentCount;     // 课程起开人数

	public String getCourseTitle() {
		// Writes the empty string back into the field, so after the first read the title stays ""
		// until a setter call stores null again.
		if (null == courseTitle) {
			courseTitle = "";
		}
		return courseTitle;
	}

	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getLessonCount() {
		return lessonCount;
	}

	public void setLessonCount(String lessonCount) {
		this.lessonCount = lessonCount;
	}

	public String getMaxStudentCount() {
		return maxStudentCount;
	}

	public void setMaxStudentCount(String maxStudentCount) {
		this.maxStudentCount = maxStudentCount;
	}

	public String getMinStudentCount() {
		return minStudentCount;
	}

	public void setMinStudentCount(String minStudentCount) {
		this.minStudentCount = minStudentCount;
	}

	@Override
	public String toString() {
		// Reads the fields directly, so a title that was never read through its getter still
		// prints as null here.
		return "ClassChooseCourseInfo [courseTitle=" + courseTitle
				+ ", courseId=" + courseId + ", lessonCount=" + lessonCount
				+ ", maxStudentCount=" + maxStudentCount + ", minStudentCount="
				+ minStudentCount + "]";
	}
	
}
