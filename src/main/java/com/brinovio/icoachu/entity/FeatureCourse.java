/*
 * Holds the summary of one course as listed in a feature section: id, cover, title, class type,
 * course type, price range, lesson and learner counts and a base price. Unlike most entities here,
 * it does not implement Serializable.
 */
package com.brinovio.icoachu.entity;

public class FeatureCourse {
	private int courseId;
	private String courseCover;
	private String courseTitle;	
	private ClassType classType;
	private int courseType;
    /**
     * priceRange is a string while basePrice is a float. They are set independently and nothing
     * keeps them consistent.
     */
    private String priceRange;
	private int lessonCount;
	private int learnCount;
	private float basePrice;
	//体验课 0 正式课 1
	private int expType;

	/**
	 * expType is a plain int, so values other than the two in its field comment are accepted
	 * without a check.
	 */
	public int getExpType() {
		return expType;
	}
	public void setExpType(int expType) {
		this.expType = expType;
	}
	public int getCourseType() {
		return courseType;
	}
	public void setCourseType(int courseType) {
		this.courseType = courseType;
	}
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
	public int getCourseId() {
		return courseId;
	}
	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}
	public String getCourseTitle() {
		return courseTitle;
	}
	public void setCourseCover(String courseCover) {
		this.courseCover = courseCover;
	}
	public String getCourseCover() {
		return courseCover;
	}
	public void setLessonCount(int lessonCount) {
		this.lessonCount = lessonCount;
	}
	public int getLessonCount() {
		return lessonCount;
	}
	public void setClassType(ClassType classType) {
		this.classType = classType;
	}
	public ClassType getClassType() {
		return classType;
	}
	public void setLearnCount(int learnCount) {
		this.learnCount = learnCount;
	}
	public int getLearnCount() {
		return learnCount;
	}
	public void setBasePrice(float basePrice) {
		this.basePrice = basePrice;
	}
	public float getBasePrice() {
		return basePrice;
	}
	public String getPriceRange() {
		return priceRange;
	}
	public void setPriceRange(String priceRange) {
		this.priceRange = priceRange;
	}



}
