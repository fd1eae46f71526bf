/*
 * Carries one coupon's data as plain mutable fields for the caller to fill and read, with no logic
 * of its own. It is Serializable, so a whole coupon can be written out or passed between
 * components as one object. Amounts are doubles and the start and end times are kept as raw
 * strings, so no parsing, rounding or date check happens here.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

public class Coupons implements Serializable{

	/**
	 * 优惠券金额
	 */
	private double couponAmount;
	/**
	 * 是否能够使用
	 */
	private boolean isAvailable;
	/**
	 * 优惠码
	 */
	private String couponCode;
	
	/**
	 * 是否被选择
	 */
	private boolean isChecked;
	/**
	 * 结束时间
	 */
	private String endTime;
	
	/**
	 * 规则
	 */
	private String couponRule;
	/**
	 * 描述
	 */
	private String couponDesc;
	/**
	 * 开始时间
	 */
	private String startTime;
	/**
	 * 消费类型
	 */
	private int cosumeType;
	/**
	 * limitAmount, upLimitAmount and discountAmount are stored and returned as given. Nothing here
	 * checks their signs or how they relate to each other or to couponAmount.
	 */
	private double limitAmount;
	
	private double upLimitAmount;
	
	private double discountAmount;
	
	
	
	public double getLimitAmount() {
		return limitAmount;
	}
	public void setLimitAmount(double limitAmount) {
		this.limitAmount = limitAmount;
	}
	public double getUpLimitAmount() {
		return upLimitAmount;
	}
	public void setUpLimitAmount(double upLimitAmount) {
		this.upLimitAmount = upLimitAmount;
	}
	public double getDiscountAmount() {
		return discountAmount;
	}
	public void setDiscountAmount(double discountAmount) {
		this.discountAmount = discountAmount;
	}
	/**
	 * cosumeType is a plain int that reads 0 until set, and any value passed to the setter is kept
	 * without a range check.
	 */
	public int getCosumeType() {
		return cosumeType;
	}
	public void setCosumeType(int cosumeType) {
		this.cosumeType = cosumeType;
	}
	
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getCouponDesc() {
		return couponDesc;
	}
	public void setCouponDesc(String couponDesc) {
		this.couponDesc = couponDesc;
	}
	public String getCouponRule() {
		return couponRule;
	}
	public void setCouponRule(String couponRule) {
		this.couponRule = couponRule;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	/**
	 * The boolean accessors use the getIsX/setIsX form, so bean introspection sees properties
	 * named isChecked and isAvailable rather than checked and available.
	 */
	public boolean getIsChecked() {
		return isChecked;
	}
	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public String getCouponCode() {
		return couponCode;
	}
	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}
	public double getCouponAmount() {
		return couponAmount;
	}
	public void setCouponAmount(double couponAmount) {
		this.couponAmount = couponAmount;
	}
	public boolean getIsAvailable() {
		return isAvailable;
	}
	public void setIsAvailable(boolean isAvailable) {
		this.isAvailable = isAvailable;
	}
}
