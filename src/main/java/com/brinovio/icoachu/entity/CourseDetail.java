/*
 * Gathers what is shown about a single course into one Serializable object: its text, counts,
 * prices, teacher, organisation, units, sign-ups, brands, labels and book. Most accessors pass
 * values straight through. getAudience and getObjective turn a null field into an empty string,
 * and getLevel turns it into "0", so readers of those three never see null. The nested objects and
 * lists are stored and returned by reference, so a change made through a getter's result is seen
 * by every holder of the same CourseDetail.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseDetail implements Serializable {

	private static final long serialVersionUID = -6502232524017203465L;
	private int id;
	private String title;
	private String cover;
	private String content;
	private String intro;
	private int likesCount;
	private int courseType;
	/**
	 * This is a boxed Integer, so a course with no organisation id can hold null here, and
	 * getOrgId passes that null on.
	 */
	private Integer orgId;
	private CourseDetailTeacherInfo teacher;
	private Organization organization;
	private ArrayList<CourseDetailUnit> units;
	private ClassType classType;
    private String audience;
    private String objective;
    private String level;
    /**
     * Both prices and priceRange are strings kept exactly as set, and no arithmetic or formatting
     * is done on them here.
     */
    private String lsonPrice;
    private String techLsonPrice;
    private int lessonMinute;
    private int unitCount;
    private int lessonCount;
    private String priceRange;
    private ArrayList<MyStudent> courseSignupPeopleList;
    /**
     * The sign-up count is a string held apart from courseSignupPeopleList, and nothing ties it to
     * that list's size.
     */
    private String countSignupPeople;
    private ArrayList<CourseServiceBrand> cosServiceBrandList;
    private ArrayList<CourseLabel> cosLabelList;
    private CourseBook cosBook;
    private int status;
    /**
     * status and expType are ints that read 0 until set, and no values are checked here.
     */
    private int expType;
	public int getExpType() {
		return expType;
	}
	public void setExpType(int expType) {
		this.expType = expType;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public CourseBook getCosBook() {
		return cosBook;
	}
	public void setCosBook(CourseBook cosBook) {
		this.cosBook = cosBook;
	}
	public ArrayList<CourseLabel> getCosLabelList() {
		return cosLabelList;
	}
	public void setCosLabelList(ArrayList<CourseLabel> cosLabelList) {
		this.cosLabelList = cosLabelList;
	}
	public ArrayList<CourseServiceBrand> getCosServiceBrandList() {
		return cosServiceBrandList;
	}
	public void setCosServiceBrandList(
			ArrayList<CourseServiceBrand> cosServiceBrandList) {
		this.cosServiceBrandList = cosServiceBrandList;
	}
	public String getCountSignupPeople() {
		return countSignupPeople;
	}
	public void setCountSignupPeople(String countSignupPeople) {
		this.countSignupPeople = countSignupPeople;
	}
	public ArrayList<MyStudent> getCourseSignupPeopleList() {
		return courseSignupPeopleList;
	}
	public void setCourseSignupPeopleList(
			ArrayList<MyStudent> courseSignupPeopleList) {
		this.courseSignupPeopleList = courseSignupPeopleList;
	}
	
	
	public String getLsonPrice() {
		return lsonPrice;
	}
	public void setLsonPrice(String lsonPrice) {
		this.lsonPrice = lsonPrice;
	}
	public String getPriceRange() {
		return priceRange;
	}
	public void setPriceRange(String priceRange) {
		this.priceRange = priceRange;
	}
	public String getAudience() {
		// Null becomes "" only in the returned value. The field itself stays null, so toString
		// still prints null for it.
		if(audience == null) return "";
		return audience;
	}
	public void setAudience(String audience) {
		this.audience = audience;
	}
	public String getObjective() {
		if(objective == null) return "";
		return objective;
	}
	public void setObjective(String objective) {
		this.objective = objective;
	}
	public String getLevel() {
		// The default "0" is a string, so a caller comparing levels numerically has to parse it.
		if(level == null) return "0";
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getTitle() {
		return title;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUnitCount() {
		return unitCount;
	}
	public void setUnitCount(int unitCount) {
		this.unitCount = unitCount;
	}
	public int getLessonCount() {
		return lessonCount;
	}
	public void setLessonCount(int lessonCount) {
		this.lessonCount = lessonCount;
	}
	public void setLikesCount(int likesCount) {
		this.likesCount = likesCount;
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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public int getLikesCount() {
		return likesCount;
	}
	/**
	 * Returns the stored list itself, or null if setUnits was never called, so callers that
	 * iterate it need a null check.
	 */
	public ArrayList<CourseDetailUnit> getUnits() {
		return units;
	}
	public void setUnits(ArrayList<CourseDetailUnit> units) {
		this.units = units;
	}
	public ClassType getClassType() {
		return classType;
	}
	public void setClassType(ClassType classType) {
		this.classType = classType;
	}

	public int getCourseType() {
		return courseType;
	}
	public void setCourseType(int courseType) {
		this.courseType = courseType;
	}
	
	public CourseDetailTeacherInfo getTeacher() {
		return teacher;
	}
	public void setTeacher(CourseDetailTeacherInfo teacher) {
		this.teacher = teacher;
	}
	public int getLessonMinute() {
		return lessonMinute;
	}
	public void setLessonMinute(int lessonMinute) {
		this.lessonMinute = lessonMinute;
	}
	public Integer getOrgId() {
		return orgId;
	}
	public void setOrgId(Integer orgId) {
		this.orgId = orgId;
	}
	public Organization getOrganization() {
		return organization;
	}
	public void setOrganization(Organization organization) {
		this.organization = organization;
	}
	
	public String getTechLsonPrice() {
		return techLsonPrice;
	}
	public void setTechLsonPrice(String techLsonPrice) {
		this.techLsonPrice = techLsonPrice;
	}
	/**
	 * Reads fields directly, so audience, objective and level appear as null rather than as the
	 * getters' defaults. Teacher, organisation, prices and the lists after units are left out.
	 */
	@Override
	public String toString() {
		return "CourseDetail [id=" + id + ", title=" + title + ", cover="
				+ cover + ", content=" + content + ", intro=" + intro
				+ ", objective=" + objective + ", audience=" + audience
				+ ", level=" + level + ", unitCount=" + unitCount
				+ ", lessonCount=" + lessonCount + ", likesCount=" + likesCount
				 + ", classType=" + classType + ", units=" + units
				+ "]";
	}
	
	
}
