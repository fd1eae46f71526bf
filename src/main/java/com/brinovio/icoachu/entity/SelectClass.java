/*
 * Holds one class listing as a plain bean: schedule bounds, price, enrolment counts, the
 * single-teacher fields and a list of teachers, plus a selection flag and a type marker. Each
 * setter only stores its argument and each getter returns it, with no checks or derived values, so
 * consistency between fields, such as signupCount against maxStuCount, is left to callers. Being
 * Serializable, an instance can be written out whole as long as every Teacher in the list is
 * serializable too.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectClass implements Serializable{
	/**
	 * "beginAt":1452185333,
		"beginLessonTime":"",
		"endAt":1452185333,
		"id":1,
		"isChecked":false,
		"name":"c课程1",
		"price":"1.00",
		"signupCount":10,
		"teacherAvatar":"",
		"teacherId":"111111",
		"teacherLessonCount":1,
		"teacherNick":"",
		"teacherScore":"5.0",
		"teacherTitle":"讲师标题",
		"totelLessonCount":1
		"maxStuCount":100,
		"finishCount":20,
		"buyCount":80,
		"gender":0,
		
		"teachers":"",
		"weeks":"",
	 */
	
	private long beginAt;
	private String beginLessonTime;
	/**
	 * endAt uses the same long form as beginAt, and nothing here checks that endAt is at or after
	 * beginAt.
	 */
	private long endAt;
	private int id;
	private String name;
	/**
	 * price is kept as a String (the sample shows "1.00"), so callers parse it before any
	 * arithmetic; a null or unparseable value is not caught here.
	 */
	private String price;
	private int signupCount;
	private String teacherAvatar;
	private String teacherId;
	private int teacherLessonCount;
	private String teacherNick;
	/**
	 * teacherScore is also text (sample "5.0"), while counters such as teacherLessonCount are ints
	 * that read 0 when never set.
	 */
	private String teacherScore;
	private String teacherTitle;
	private int totelLessonCount;
	private int maxStuCount;
	private int buyCount;
	private int finishCount;
	private int gender;
	/**
	 * isChecked is a primitive flag that starts false; isChecked() and setChecked() are its
	 * accessors.
	 */
	private boolean isChecked;
	/**
	 * status has no sample or codes in this class and defaults to 0 like the other int fields.
	 */
	private int status;
	/**
	 * weeks and teachers are stored and returned by reference: getWeeks and getTeachers hand back
	 * the same array and list, so edits made through them change this object.
	 */
	private String[] weeks;
	private ArrayList<Teacher> teachers;
	/**
	 * 0 共享课  1私有课
	 */
	private Integer stuType;

	/**
	 * stuType is a boxed Integer, so it stays null until set, and a caller unboxing it to int must
	 * handle that null.
	 */
	public Integer getStuType() {
		return stuType;
	}
	public void setStuType(Integer stuType) {
		this.stuType = stuType;
	}
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public long getBeginAt() {
		return beginAt;
	}
	public void setBeginAt(long beginAt) {
		this.beginAt = beginAt;
	}
	public String getBeginLessonTime() {
		return beginLessonTime;
	}
	public void setBeginLessonTime(String beginLessonTime) {
		this.beginLessonTime = beginLessonTime;
	}
	public long getEndAt() {
		return endAt;
	}
	public void setEndAt(long endAt) {
		this.endAt = endAt;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public int getSignupCount() {
		return signupCount;
	}
	public void setSignupCount(int signupCount) {
		this.signupCount = signupCount;
	}
	public String getTeacherAvatar() {
		return teacherAvatar;
	}
	public void setTeacherAvatar(String teacherAvatar) {
		this.teacherAvatar = teacherAvatar;
	}
	public String getTeacherId() {
		return teacherId;
	}
	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}
	public int getTeacherLessonCount() {
		return teacherLessonCount;
	}
	public void setTeacherLessonCount(int teacherLessonCount) {
		this.teacherLessonCount = teacherLessonCount;
	}
	public String getTeacherNick() {
		return teacherNick;
	}
	public void setTeacherNick(String teacherNick) {
		this.teacherNick = teacherNick;
	}
	public String getTeacherScore() {
		return teacherScore;
	}
	public void setTeacherScore(String teacherScore) {
		this.teacherScore = teacherScore;
	}
	public String getTeacherTitle() {
		return teacherTitle;
	}
	public void setTeacherTitle(String teacherTitle) {
		this.teacherTitle = teacherTitle;
	}
	public int getTotelLessonCount() {
		return totelLessonCount;
	}
	public void setTotelLessonCount(int totelLessonCount) {
		this.totelLessonCount = totelLessonCount;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public String[] getWeeks() {
		return weeks;
	}
	public void setWeeks(String[] weeks) {
		this.weeks = weeks;
	}
	public ArrayList<Teacher> getTeachers() {
		return teachers;
	}
	public void setTeachers(ArrayList<Teacher> teachers) {
		this.teachers = teachers;
	}
	public int getMaxStuCount() {
		return maxStuCount;
	}
	public void setMaxStuCount(int maxStuCount) {
		this.maxStuCount = maxStuCount;
	}
	public int getFinishCount() {
		return finishCount;
	}
	public void setFinishCount(int finishCount) {
		this.finishCount = finishCount;
	}
	public int getBuyCount() {
		return buyCount;
	}
	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

}
