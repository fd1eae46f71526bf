/*
 * Serializable bean for a class attached to a single lesson, holding its sign-up count, class type
 * and per-lesson price.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

/**
 * 单节课带的班级
 */
public class ClassSingle implements Serializable{
	private static final long serialVersionUID = 5700298977354995297L;

	private int signupCount;
	
	private ClassType classType;  // 班级类型
	/**
	 * Boxed Double, so an unset price is null rather than 0, and arithmetic on the getter's result
	 * throws if nothing was set.
	 */
	private Double lessonPrice;  // 课次价格
	
	public int getSignupCount() {
		return signupCount;
	}
	public void setSignupCount(int signupCount) {
		this.signupCount = signupCount;
	}
	public ClassType getClassType() {
		return classType;
	}
	public void setClassType(ClassType classType) {
		this.classType = classType;
	}
	public Double getLessonPrice() {
		return lessonPrice;
	}
	public void setLessonPrice(Double lessonPrice) {
		this.lessonPrice = lessonPrice;
	}
}
