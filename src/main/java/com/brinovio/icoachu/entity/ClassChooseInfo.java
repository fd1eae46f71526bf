/*
 * Groups one course, its coach and its list of classes into one serializable object; the getters
 * return the same references that were set.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassChooseInfo implements Serializable {

	private static final long				serialVersionUID	= -6539244206191860752L;

	private ClassChooseCourseInfo 			course;				//课程信息
	
	private ClassChooseCoachInfo 			coach;				//教练信息

	private ArrayList<ClassChooseClassInfo> classes;			//班级列表

	public ClassChooseCourseInfo getCourse() {
		return course;
	}

	public void setCourse(ClassChooseCourseInfo course) {
		this.course = course;
	}

	public ClassChooseCoachInfo getCoach() {
		return coach;
	}

	public void setCoach(ClassChooseCoachInfo coach) {
		this.coach = coach;
	}

	public ArrayList<ClassChooseClassInfo> getClasses() {
		return classes;
	}

	public void setClasses(ArrayList<ClassChooseClassInfo> classes) {
		this.classes = classes;
	}

	@Override
	public String toString() {
		// Leaves out course and prints only coach and classes; the list prints through each
		// element's own toString.
		return "ClassChooseInfo [coach=" + coach + ", classes=" + classes
				+ "]";
	}
	
}
