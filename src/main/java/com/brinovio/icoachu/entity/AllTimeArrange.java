/*
 * Holds one day of a schedule: a date string, a weekday number and that day's list of SingleTimArr
 * entries, with plain getters and setters.
 */
package com.brinovio.icoachu.entity;

import java.util.List;

/**
 * 老师一个月课表
 * 
 */
public class AllTimeArrange {

	private String ymdDate;
	private int weekDay;
	private List<SingleTimArr> times;

	public String getYmdDate() {
		return ymdDate;
	}

	public void setYmdDate(String ymdDate) {
		this.ymdDate = ymdDate;
	}

	public int getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(int weekDay) {
		this.weekDay = weekDay;
	}

	public List<SingleTimArr> getTimes() {
		return times;
	}

	public void setTimes(List<SingleTimArr> times) {
		this.times = times;
	}

	
	
}
