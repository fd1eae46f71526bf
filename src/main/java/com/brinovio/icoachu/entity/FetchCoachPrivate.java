/*
 * Wraps a list of CoachPrivate entries under the field coach, as a Serializable holder.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class FetchCoachPrivate implements Serializable{
	private static final long serialVersionUID = -8933047849153485272L;
	private ArrayList<CoachPrivate> coach;

	
	/**
	 * A null list is replaced by a new empty one that stays stored, so later calls return that
	 * same list.
	 */
	public ArrayList<CoachPrivate> getCoach() {
		if(coach == null)
		    coach = new ArrayList<CoachPrivate>();
		return coach;
	}

	public void setCoach(ArrayList<CoachPrivate> coach) {
		this.coach = coach;
	}

	@Override
	public String toString() {
		return "FetchCoachPrivate [coach=" + coach + "]";
	}
	
}
