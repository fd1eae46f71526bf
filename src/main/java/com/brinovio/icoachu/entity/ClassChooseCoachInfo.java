/*
 * Holds one coach's display data as a serializable bean made only of getters and setters, with no
 * checks or defaults. The score and both counts are kept as strings, so any parsing or formatting
 * is left to callers.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

public class ClassChooseCoachInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds; changing it
	 * makes earlier serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = -791611168555140394L;

	private String			  coachAvatar;		// 教练头像
	private String			  coachNick;		// 教练昵称
	private String			  coachId;			// 教练id
	private String			  coachScore;		// 教练评分
	private String			  lessonCount;		// 教练被预约的课程数
	private String            followCount;      // 教练被关注数
	
	/**
	 * Boxed Integer rather than boolean, so an unset value stays null and callers must null-check
	 * before unboxing it.
	 */
	private Integer			  isFocus;			// 教练是否被关注

	public String getCoachAvatar() {
		return coachAvatar;
	}

	public void setCoachAvatar(String coachAvatar) {
		this.coachAvatar = coachAvatar;
	}

	public String getCoachNick() {
		return coachNick;
	}

	public void setCoachNick(String coachNick) {
		this.coachNick = coachNick;
	}

	public String getCoachId() {
		return coachId;
	}

	public void setCoachId(String coachId) {
		this.coachId = coachId;
	}

	public String getCoachScore() {
		return coachScore;
	}

	public void setCoachScore(String coachScore) {
		this.coachScore = coachScore;
	}

	public String getLessonCount() {
		return lessonCount;
	}

	public void setLessonCount(String lessonCount) {
		this.lessonCount = lessonCount;
	}

	public String getFollowCount() {
		return followCount;
	}

	public void setFollowCount(String followCount) {
		this.followCount = followCount;
	}

	public Integer getIsFocus() {
		return isFocus;
	}

	public void setIsFocus(Integer isFocus) {
		this.isFocus = isFocus;
	}

	@Override
	public String toString() {
		// Prints coachScore before coachId, unlike the declaration order; all seven fields are
		// included and nulls print as the text null.
		return "ClassChooseCoachInfo [coachAvatar=" + coachAvatar
				+ ", coachNick=" + coachNick + ", coachScore=" + coachScore
				+ ", coachId=" + coachId + ", lessonCount=" + lessonCount
				+ ", followCount=" + followCount + ", isFocus=" + isFocus + "]";
	}
	
}
