/*
 * Serializable bean for a coach offered for one-to-one booking: identity, score, free time slots,
 * price, and booking and follow counts. The getters for score, price and lesson count turn a null
 * or empty value into "0" and store it back, so callers never get null or empty text from them.
 * Every other getter returns its field exactly as set.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;
import java.util.Arrays;

/**
 *@Description: 教练1v1信息
 */
public class Coach1v1 implements Serializable {
	
	private static final long serialVersionUID = -483624970291905783L;
	
	private String            coachId;                     //教练id
	private String            coachNick;                   //教练昵称
	private String            coachAvatar;                 //教练头像
	private String            coachScore;                  //教练评分
	/**
	 * The array is stored and returned by reference, so changes a caller makes to its elements
	 * show up in this object.
	 */
	private int[]             freeTime;                    //空闲时间
	
	private String            price;                       //价格          
	private String            lessonCount;                 //预约一对一课程数
	/**
	 * Unlike lessonCount, this count has no default in its getter, so it can still come back null.
	 */
	private String            followCount;                 //被关注数

	public String getFollowCount() {
		return followCount;
	}
	public void setFollowCount(String followCount) {
		this.followCount = followCount;
	}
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
		// Replaces null or "" with "0" and writes it into the field. For example, a score set to
		// "" reads back as "0" and from then on prints as "0".
		if (null == coachScore || "".equals(coachScore)) {
			coachScore = "0";
		}
		return coachScore;
	}
	public void setCoachScore(String coachScore) {
		this.coachScore = coachScore;
	}
	public int[] getFreeTime() {
		return freeTime;
	}
	public void setFreeTime(int[] freeTime) {
		this.freeTime = freeTime;
	}
	public String getPrice() {
		if (null == price || "".equals(price)) {
			price = "0";
		}
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getLessonCount() {
		if (null == lessonCount || "".equals(lessonCount)) {
			lessonCount = "0";
		}
		return lessonCount;
	}
	public void setLessonCount(String lessonCount) {
		this.lessonCount = lessonCount;
	}
	@Override
	public String toString() {
		// Arrays.toString prints the slot values rather than the array's identity. Score, price
		// and lessonCount print the stored fields, which stay null or empty until their getters
		// have run.
		return "Coach1v1 [coachId=" + coachId + ", coachNick=" + coachNick
				+ ", coachAvatar=" + coachAvatar + ", coachScore=" + coachScore
				+ ", freeTime=" + Arrays.toString(freeTime) + ", price="
				+ price + ", lessonCount=" + lessonCount + ", followCount="
				+ followCount + "]";
	}

	
}
