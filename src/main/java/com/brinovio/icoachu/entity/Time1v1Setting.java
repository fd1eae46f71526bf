/*
 * Pairs a weekDay int with a list of reserve time strings; both fields serialize with the object
 * because ArrayList and String are Serializable.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Time1v1Setting implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * edits to this class.
	 */
	private static final long serialVersionUID = 5236498467797552296L;

	private int weekDay;
	private ArrayList<String> reserveTimes;
	
	
	public int getWeekDay() {
		return weekDay;
	}


	public void setWeekDay(int weekDay) {
		this.weekDay = weekDay;
	}


	public ArrayList<String> getReserveTimes() {
		return reserveTimes;
	}


	public void setReserveTimes(ArrayList<String> reserveTimes) {
		this.reserveTimes = reserveTimes;
	}


	@Override
	public String toString() {
		return "Time1v1Setting [weekDay=" + weekDay + ", reserveTimes="
				+ reserveTimes + "]";
	}

	
}
