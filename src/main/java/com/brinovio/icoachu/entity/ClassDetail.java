/*
 * Plain bean for one class: its course, teacher, name, per-lesson price, start and end times,
 * scheduled lesson times, remaining places and signed-up students. Unlike most of its sibling
 * entities it is not Serializable and has no toString. Primitive fields read as 0 when never set.
 */
package com.brinovio.icoachu.entity;

import java.util.ArrayList;

public class ClassDetail {
	private SearchCourse course;
	/**
	 * Paired with startAt to bound the class; nothing here checks that startAt comes before endAt.
	 */
	private long endAt;
	private int id;
	/**
	 * A float, so amounts such as 0.1 are held only approximately.
	 */
	private float lessonPrice;
	/**
	 * Boxed Longs, so a null element is possible and unboxing it would throw a
	 * NullPointerException.
	 */
	private ArrayList<Long> lessonSchedules;
	private String name;
	private int remainingCount;
	/**
	 * Signed-up students are held as Teacher objects. The list is stored and returned by
	 * reference, so a caller that changes it changes this object too.
	 */
	private ArrayList<Teacher> signupStudents;
	private long startAt;
	private Teacher teacher;

	public SearchCourse getCourse() {
		return course;
	}

	public void setCourse(SearchCourse course) {
		this.course = course;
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

	public float getLessonPrice() {
		return lessonPrice;
	}

	public void setLessonPrice(float lessonPrice) {
		this.lessonPrice = lessonPrice;
	}

	public ArrayList<Long> getLessonSchedules() {
		return lessonSchedules;
	}

	public void setLessonSchedules(ArrayList<Long> lessonSchedules) {
		this.lessonSchedules = lessonSchedules;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRemainingCount() {
		return remainingCount;
	}

	public void setRemainingCount(int remainingCount) {
		this.remainingCount = remainingCount;
	}

	public ArrayList<Teacher> getSignupStudents() {
		return signupStudents;
	}

	public void setSignupStudents(ArrayList<Teacher> signupStudents) {
		this.signupStudents = signupStudents;
	}

	public long getStartAt() {
		return startAt;
	}

	public void setStartAt(long startAt) {
		this.startAt = startAt;
	}

	public Teacher getTeacher() {
		return teacher;
	}

	public void setTeacher(Teacher teacher) {
		this.teacher = teacher;
	}

}
