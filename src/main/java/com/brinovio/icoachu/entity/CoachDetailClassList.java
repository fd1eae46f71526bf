/*
 * Groups, under one course id, a single ClassSingle entry with a list of ClassMulti entries; the
 * accessors store and return the given references as they are.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 教练管理课程[1V1,待成团任务]
 */
public class CoachDetailClassList implements Serializable{

	private static final long serialVersionUID = -5367197260721680178L;
	private int courseId;
	private ClassSingle sClass;
	/**
	 * Stays null until setmClasses runs, so callers must tell a null list apart from an empty one.
	 */
	private ArrayList<ClassMulti> mClasses;
	
	public int getCourseId() {
		return courseId;
	}
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
	public ClassSingle getsClass() {
		return sClass;
	}
	public void setsClass(ClassSingle sClass) {
		this.sClass = sClass;
	}
	public ArrayList<ClassMulti> getmClasses() {
		return mClasses;
	}
	public void setmClasses(ArrayList<ClassMulti> mClasses) {
		this.mClasses = mClasses;
	}
	
	

}
