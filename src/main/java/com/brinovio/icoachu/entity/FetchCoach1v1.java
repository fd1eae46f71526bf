/*
 * Wraps a list of Coach1v1 entries under one field, coach, as a Serializable holder.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class FetchCoach1v1 implements Serializable{
	private static final long serialVersionUID = 7418664470548520546L;
	private ArrayList<Coach1v1> coach;

	
	/**
	 * Creates and stores an empty list when none is set, so this never returns null.
	 */
	public ArrayList<Coach1v1> getCoach() {
		if(coach == null)
		    coach = new ArrayList<Coach1v1>();
		return coach;
	}

	public void setCoach(ArrayList<Coach1v1> coach) {
		this.coach = coach;
	}

	@Override
	public String toString() {
		return "FetchCoach1v1 [coach=" + coach + "]";
	}
	
}
