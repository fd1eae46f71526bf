/*
 * Holds the full detail of one coach course as a serializable bean: identity, descriptive text,
 * duration, price fields, purchase and comment counts, its priced combos, its subjects, the
 * instructor summary and the trial-lesson data. Each accessor reads or writes one field with no
 * checks or copying, so a list passed to a setter is the same instance the getter returns later.
 * Two accessor pairs, getCosType/setCosType and getCourseType/setCourseType, both read and write
 * the single courseType field.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 教练课程详情
 */

public class CoachCourseDetail  implements Serializable{
	private int id;//课程ID
	private String userId;	//用户id
	private String cover;//封面	
	private String title;	//标题	
	private String summary;//摘要
	private String appreal;//诉求
	private String purpose;//目的
	private int lsonMinute;//时长
	private ClassType classType;//课型
	/**
	 * basePrice is numeric while priceRange is kept as text, and nothing in this class derives the
	 * range from the combo prices in skuList, so the two are set separately.
	 */
	private double basePrice;	//基础价格
	private String priceRange;//价格区间
	private int reserveTimes;	//订购次数（购买人数）
	private int commentNum;//评论数
	/**
	 * Null until setSkuList is called; the getter hands out the stored list itself, so a caller
	 * that changes it changes this object's state.
	 */
	private ArrayList<CourseCombo> skuList;//大货品列表
	private ArrayList<CoachCourseSubject> subjectRespList;//课程科目
	private int status;//课程状态
	private CoachTrainingInfo instructorResp;//教练简单信息
	private double expPrice;	//体验课价格
	/**
	 * An int flag rather than a boolean; the setter stores values other than 0 and 1 unchanged.
	 */
	private int isExpBuy;//是否购买 0:未买1:已买
	/**
	 * Read and written by two accessor pairs, getCosType/setCosType and
	 * getCourseType/setCourseType.
	 */
	private int courseType;//课程类型1 普通课程2 试听课3 预购课程
	private CourseCombo expSku;//体验课
	/**
	 * An int flag defaulting to 0 until its setter runs; no range is checked.
	 */
	private int isFollowed;//是否收藏

	public double getExpPrice() {
		return expPrice;
	}
	public void setExpPrice(double expPrice) {
		this.expPrice = expPrice;
	}
	public int getIsExpBuy() {
		return isExpBuy;
	}
	public void setIsExpBuy(int isExpBuy) {
		this.isExpBuy = isExpBuy;
	}
	public CourseCombo getExpSku() {
		return expSku;
	}
	public void setExpSku(CourseCombo expSku) {
		this.expSku = expSku;
	}
	public String getAppreal() {
		return appreal;
	}
	public void setAppreal(String appreal) {
		this.appreal = appreal;
	}
	public double getBasePrice() {
		return basePrice;
	}
	public void setBasePrice(double basePrice) {
		this.basePrice = basePrice;
	}
	public ClassType getClassType() {
		return classType;
	}
	public void setClassType(ClassType classType) {
		this.classType = classType;
	}
	public int getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}
	/**
	 * Returns courseType, the same value getCourseType returns.
	 */
	public int getCosType() {
		return courseType;
	}
	/**
	 * Writes courseType, so a later setCourseType call replaces this value, and the reverse.
	 */
	public void setCosType(int cosType) {
		this.courseType = cosType;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getLsonMinute() {
		return lsonMinute;
	}
	public void setLsonMinute(int lsonMinute) {
		this.lsonMinute = lsonMinute;
	}
	public String getPriceRange() {
		return priceRange;
	}
	public void setPriceRange(String priceRange) {
		this.priceRange = priceRange;
	}
	public String getPurpose() {
		return purpose;
	}
	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}
	public int getReserveTimes() {
		return reserveTimes;
	}
	public void setReserveTimes(int reserveTimes) {
		this.reserveTimes = reserveTimes;
	}
	public ArrayList<CourseCombo> getSkuList() {
		return skuList;
	}
	public void setSkuList(ArrayList<CourseCombo> skuList) {
		this.skuList = skuList;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public ArrayList<CoachCourseSubject> getSubjectRespList() {
		return subjectRespList;
	}
	public void setSubjectRespList(ArrayList<CoachCourseSubject> subjectRespList) {
		this.subjectRespList = subjectRespList;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public CoachTrainingInfo getInstructorResp() {
		return instructorResp;
	}
	public void setInstructorResp(CoachTrainingInfo instructorResp) {
		this.instructorResp = instructorResp;
	}
	public int getCourseType() {
		return courseType;
	}
	public void setCourseType(int courseType) {
		this.courseType = courseType;
	}
	public int getIsFollowed() {
		return isFollowed;
	}
	public void setIsFollowed(int isFollowed) {
		this.isFollowed = isFollowed;
	}
	
	
}
