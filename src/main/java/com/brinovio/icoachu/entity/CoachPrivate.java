/*
 * Holds a coach's 1V1 offer: coach id, nick, avatar, score and price together with the class name,
 * its start and end times and a lesson count. Every value, including id, score, price, times and
 * count, is kept as a String, so callers must parse them where numbers are needed. toString prints
 * all nine fields.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

public class CoachPrivate implements Serializable{

	private static final long serialVersionUID = -483624970291905783L;
	private String coachId;   
	private String coachNick; 
	private String coachAvatar;
	/**
	 * Score and price are text, so comparing them as strings puts "10" before "9"; parse them
	 * first to compare numerically.
	 */
	private String coachScore; 
	private String price;

	private String className;    //1V1课程名称
	/**
	 * Free-form strings; nothing here checks their format or that the start comes before the end.
	 */
	private String classStartTime;  //1V1课程开课时间
	private String classEndTime;    //1V1课程截止时间
	/**
	 * Also a String, unlike the int lesson counts in CoachMain and CoachHomePageRecommTeacher.
	 */
	private String lessonCount; //上课次数
	
	public String getCoachId() {
		return coachId;
	}
	public void setCoachId(String coachId) {
		this.coachId = coachId;
	}
	public String getCoachNick() {
		return coachNick;
	}
	public void setCoachNick(String coachNick) {
		this.coachNick = coachNick;
	}
	public String getCoachAvatar() {
		return coachAvatar;
	}
	public void setCoachAvatar(String coachAvatar) {
		this.coachAvatar = coachAvatar;
	}
	public String getCoachScore() {
		return coachScore;
	}
	public void setCoachScore(String coachScore) {
		this.coachScore = coachScore;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	
	public String getLessonCount() {
		return lessonCount;
	}
	public void setLessonCount(String lessonCount) {
		this.lessonCount = lessonCount;
	}
	
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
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
	 * Built by plain concatenation, so a null field prints as the word null; lessonCount is placed
	 * after coachScore, not in declaration order.
	 */
	@Override
	public String toString() {
		return "CoachPrivate [coachId=" + coachId + ", coachNick=" + coachNick + ", coachAvatar=" + coachAvatar
				+ ", coachScore=" + coachScore + ", lessonCount=" + lessonCount + ", price=" + price + ", className="
				+ className + ", classStartTime=" + classStartTime + ", classEndTime=" + classEndTime + "]";
	}
}
