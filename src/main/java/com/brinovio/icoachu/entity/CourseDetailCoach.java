/*
 * Holds one coach entry shown with a course: id, nickname, avatar, score and an array of free
 * times. Each value is passed in and out unchanged, and the class is Serializable.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

public class CourseDetailCoach implements Serializable {

	private static final long serialVersionUID = -7458529909694059763L;
	/**
	 * The id and the score are strings, not numbers, so they are stored exactly as received.
	 */
	private String coachId;
	private String coachNick;
	private String coachAvatar;
	private String coachScore;
	/**
	 * The array is kept and returned by reference, so edits to it after setFreeTime or getFreeTime
	 * change this object's data.
	 */
	private int[] freeTime;
	
	
	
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
	@Override
	public String toString() {
		return "CourseDetailCoach [coachId=" + coachId + ", coachNick="
				+ coachNick + ", coachAvatar=" + coachAvatar + ", coachScore="
				+ coachScore + ", freeTime=" + freeTime + "]";
	}
	
	
}
