/*
 * Bundles the data for one coach home page: new courses, grouped hot courses, the user's own
 * courses, recommended courses and teachers, the user's schedule, and whether the user has bought
 * a course. Object fields start null and the flag starts false, and each is filled only through
 * its setter, which stores the reference as given.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 教练首页
 */
public class CoachHomePage implements Serializable{

	private static final long serialVersionUID = 8135990259903756952L;
	private ArrayList<FeatureCourse> newCourses;
	/**
	 * A list of lists: each inner list is one group of FeatureCourse entries, so callers index
	 * twice, for example hotCourses.get(1).get(0) is the first course of the second group.
	 */
	private ArrayList<ArrayList<FeatureCourse>> hotCourses;
	/**
	 * Read through isHasBuyCourse, the is-prefixed getter form for a boolean property.
	 */
	private boolean hasBuyCourse;
	private ArrayList<CoachHomePageMyCourse> myCourses;
	private ArrayList<CoachHomePageRecommCourse> recommendCourses;
	private ArrayList<CoachHomePageRecommTeacher> recommendTeachers;
	/**
	 * A single MyLessonList object, not a list of them.
	 */
	private MyLessonList mySchedules;
	public ArrayList<FeatureCourse> getNewCourses() {
		return newCourses;
	}
	public void setNewCourses(ArrayList<FeatureCourse> newCourses) {
		this.newCourses = newCourses;
	}
	public ArrayList<ArrayList<FeatureCourse>> getHotCourses() {
		return hotCourses;
	}
	public void setHotCourses(ArrayList<ArrayList<FeatureCourse>> hotCourses) {
		this.hotCourses = hotCourses;
	}
	public boolean isHasBuyCourse() {
		return hasBuyCourse;
	}
	public void setHasBuyCourse(boolean hasBuyCourse) {
		this.hasBuyCourse = hasBuyCourse;
	}
	public ArrayList<CoachHomePageMyCourse> getMyCourses() {
		return myCourses;
	}
	public void setMyCourses(ArrayList<CoachHomePageMyCourse> myCourses) {
		this.myCourses = myCourses;
	}
	public ArrayList<CoachHomePageRecommCourse> getRecommendCourses() {
		return recommendCourses;
	}
	public void setRecommendCourses(ArrayList<CoachHomePageRecommCourse> recommendCourses) {
		this.recommendCourses = recommendCourses;
	}
	public ArrayList<CoachHomePageRecommTeacher> getRecommendTeachers() {
		return recommendTeachers;
	}
	public void setRecommendTeachers(ArrayList<CoachHomePageRecommTeacher> recommendTeachers) {
		this.recommendTeachers = recommendTeachers;
	}
	public MyLessonList getMySchedules() {
		return mySchedules;
	}
	public void setMySchedules(MyLessonList mySchedules) {
		this.mySchedules = mySchedules;
	}
	
	
	
}
