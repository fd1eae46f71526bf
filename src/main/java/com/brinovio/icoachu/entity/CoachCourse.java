/*
 * Bean for a coach's course as listed: ids, title, cover, counts, class type, ownership flag, base
 * price, price range, subject titles and source codes. It is neither Serializable nor gives a
 * toString. Accessors come mostly as setter-then-getter pairs with no checks, and primitive fields
 * read as 0 or false when unset.
 */
package com.brinovio.icoachu.entity;

public class CoachCourse {
	
	/**
	 * Unlike id and classCount, this is a String, while ClassotoEntity keeps classId as an int, so
	 * moving values between them needs a conversion.
	 */
	private String classId;
	private int id;
	private int classCount;
	private ClassType classType;
	private String cover;
	private boolean hadBuy;
	private int learnCount;
	private int lessonCount;
	private String title;
	
	// 课程原费
	private float basePrice;
	/**课程来源
	1：固定,2：赠送, 3: 体验*/
	private int courseType;
	
	/**
	 * No codes are defined here, and an unset value reads as 0.
	 */
	private int expType;
	
	/**
	 * Price range as text, kept beside the numeric basePrice; nothing here keeps the two in step.
	 */
	private String priceRange;
	
	/**
	 * A single string, so several subject titles arrive joined in whatever form the setter was
	 * given.
	 */
	private String subjectTitles;
	
	public String getSubjectTitles() {
		return subjectTitles;
	}

	public void setSubjectTitles(String subjectTitles) {
		this.subjectTitles = subjectTitles;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setCover(String cover) {
		this.cover = cover;
	}
	
	public String getCover() {
		return cover;
	}
	
	public void setLessonCount(int lessonCount) {
		this.lessonCount = lessonCount;
	}
	
	public int getLessonCount() {
		return lessonCount;
	}
	
	public void setLearnCount(int learnCount) {
		this.learnCount = learnCount;
	}
	
	public int getLearnCount() {
		return learnCount;
	}
	
	public void setClassType(ClassType classType) {
		this.classType = classType;
	}
	
	public ClassType getClassType() {
		return classType;
	}
	
	public void setHadBuy(boolean hadBuy) {
		this.hadBuy = hadBuy;
	}
	
	/**
	 * Uses a get prefix for this boolean, while CoachAppointmentNeedBuy exposes the same-named
	 * flag through isHadBuy.
	 */
	public boolean getHadBuy() {
		return hadBuy;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}
	
	public String getClassId() {
		return classId;
	}

	/**
	 * A float, so amounts such as 0.1 are held only approximately.
	 */
	public void setBasePrice(float basePrice) {
		this.basePrice = basePrice;
	}
	
	public float getBasePrice() {
		return basePrice;
	}

	public void setClassCount(int classCount) {
		this.classCount = classCount;
	}
	
	public int getClassCount() {
		return classCount;
	}

	/**
	 * The source codes in the field's comment start at 1, so 0 here means the value was never set.
	 */
	public int getCourseType() {
		return courseType;
	}

	public void setCourseType(int courseType) {
		this.courseType = courseType;
	}

	public int getExpType() {
		return expType;
	}

	public void setExpType(int expType) {
		this.expType = expType;
	}

	public String getPriceRange() {
		return priceRange;
	}

	public void setPriceRange(String priceRange) {
		this.priceRange = priceRange;
	}

}
