/*
 * Serializable bean for one course a student can still buy from a coach: id, title, cover, lesson
 * and sign-up counts, class type and id, an ownership flag and a course type. The id and both
 * counts are strings, while classId and courseType are ints. It has no toString.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

/**
 *@Description: 教练对象(需购买的课程)
 */
public class CoachAppointmentNeedBuy implements Serializable {
	
	private static final long serialVersionUID = -774705873942951039L;
	
	private String id;
	private String title;                 //标题
	private String cover;                 //封面
	/**
	 * Kept as text, so callers must parse it before doing any arithmetic.
	 */
	private String lessonCount;           //课程数
	private String learnCount;            //报名数
	
	private ClassType classType;                  // 班级类型
	/**
	 * Reads false when never set. The is-prefixed getter isHadBuy gives bean tools a property
	 * named hadBuy.
	 */
	private boolean hadBuy;               //是否拥有
	private int classId;				  //班级id
	/**
	 * No codes are defined here, and an unset value reads as 0.
	 */
	private int courseType;               //课程类型
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getLessonCount() {
		return lessonCount;
	}
	public void setLessonCount(String lessonCount) {
		this.lessonCount = lessonCount;
	}
	public String getLearnCount() {
		return learnCount;
	}
	public void setLearnCount(String learnCount) {
		this.learnCount = learnCount;
	}
	public ClassType getClassType() {
		return classType;
	}
	public void setClassType(ClassType classType) {
		this.classType = classType;
	}
	public boolean isHadBuy() {
		return hadBuy;
	}
	public void setHadBuy(boolean hadBuy) {
		this.hadBuy = hadBuy;
	}
	public int getClassId() {
		return classId;
	}
	public void setClassId(int classId) {
		this.classId = classId;
	}
	public int getCourseType() {
		return courseType;
	}
	public void setCourseType(int courseType) {
		this.courseType = courseType;
	}

}
