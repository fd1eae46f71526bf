/*
 * Serializable container for a coach's course view, grouping reserved courses, courses still to
 * buy and a single free-talk course. The lists are held and returned by reference, and any of the
 * three parts is null until it is set.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *@Description: 教练课程信息
 */
public class CoachAppointment implements Serializable{
	
	private static final long serialVersionUID = -7133199605008770331L;
	
	private ArrayList<CoachAppointmentMyCourse> reserveCourses;      //我的课程列表
	private ArrayList<CoachAppointmentNeedBuy> unbuyCourses;		//需购买的课程
	private CoachAppointmentFreeTalk freeTalkCourse;				  //自由交谈的课程对象
	public ArrayList<CoachAppointmentMyCourse> getReserveCourses() {
		return reserveCourses;
	}
	public void setReserveCourses(ArrayList<CoachAppointmentMyCourse> reserveCourses) {
		this.reserveCourses = reserveCourses;
	}
	public CoachAppointmentFreeTalk getFreeTalkCourse() {
		return freeTalkCourse;
	}
	public void setFreeTalkCourse(CoachAppointmentFreeTalk freeTalkCourse) {
		this.freeTalkCourse = freeTalkCourse;
	}
	public ArrayList<CoachAppointmentNeedBuy> getUnbuyCourses() {
		return unbuyCourses;
	}
	public void setUnbuyCourses(
			ArrayList<CoachAppointmentNeedBuy> unbuyCourses) {
		this.unbuyCourses = unbuyCourses;
	}
	@Override
	public String toString() {
		// Prints reserved courses, then free talk, then unbought courses, which is not the
		// declaration order; list contents print through their elements' own toString.
		return "CoachAppointment [reserveCourses=" + reserveCourses
				+ ", freeTalkCourse=" + freeTalkCourse + ", unbuyCourses="
				+ unbuyCourses + "]";
	}

}
