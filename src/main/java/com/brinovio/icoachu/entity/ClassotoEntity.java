/*
 * Serializable bean for one class a student holds, combining class, course and teacher identity
 * with lesson counters for bought, finished, remaining and reserved lessons. It declares no
 * serialVersionUID, so the computed one changes with any edit to the fields. Nothing here keeps
 * the counters consistent with one another, so callers must set each one. The isBook flag is
 * stored beside them as independent state.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

/**
 * @Description: 单个班级对象实体
 */
public class ClassotoEntity implements Serializable {

	/**
	 * A boolean field named isBook yields the accessors isBook() and setBook(), so bean tools see
	 * a property named book rather than isBook.
	 */
	private boolean isBook;										// 设置是否选中(预约)
	private ClassType classType; 								// 班级类型
	private String   className;									// 班级名称

    private int buyPeriodCount;                                 // 购课数
    private int classId;                                        // 班级ID
    private String courseCover;                                 // 课程封面
    private int courseId;                                       // 课程ID
    private int courseLessonCount;                              // 课程课次总数
    private String courseTitle;                                 // 课程标题
    /**
     * An unset value reads as 0, which is the same as the first code listed.
     */
    private int expType;                                        // 体验课程状态 //0:正式；1：体验开启;2:体验已使用;3：体验终止
    private int finishPeriodCount;                              // 完成的课次
    /**
     * No rule here links the counters. For example, bought 10, finished 4 and remaining 6 only add
     * up if the caller sets them so.
     */
    private int remainPeriodCount;                              // 剩余课次
    private int reservePeriodCount;                             // 已预约、已完成课次
    private int status;                                         //状态
    /**
     * This int code is separate from the ClassType field classType. Their getters, getClasstype
     * and getClassType, differ only in the case of one letter, so check which one you are calling.
     */
    private int classtype;                                      //班级类别：1：一对多班级；2：小班课班级；3：微小课班级；4：一对一约课班级
    /**
     * The listed codes start at 1, so an unset value of 0 matches none of them.
     */
    private int courseType;                                     // 课程类型 1：正式； 2：体验；3：赠送

    /**
     * An int here, while sibling entities such as ClassChooseCoachInfo keep coach ids as strings,
     * so comparing the two needs a conversion.
     */
    private int teacherId;                                     //老师的ID	
	private String teacherNick;							 	   //老师昵称

    public int getClasstype() {
		return classtype;
	}

	public void setClasstype(int classtype) {
		this.classtype = classtype;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getExpType() {
		return expType;
	}

	public void setExpType(int expType) {
		this.expType = expType;
	}

	public ClassType getClassType() {
		return classType;
	}

	public void setClassType(ClassType classType) {
		this.classType = classType;
	}

	public boolean isBook() {
		return isBook;
	}

	public void setBook(boolean isBook) {
		this.isBook = isBook;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getBuyPeriodCount() {
		return buyPeriodCount;
	}

	public void setBuyPeriodCount(int buyPeriodCount) {
		this.buyPeriodCount = buyPeriodCount;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getCourseCover() {
		return courseCover;
	}

	public void setCourseCover(String courseCover) {
		this.courseCover = courseCover;
	}

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public int getCourseLessonCount() {
		return courseLessonCount;
	}

	public void setCourseLessonCount(int courseLessonCount) {
		this.courseLessonCount = courseLessonCount;
	}

	public String getCourseTitle() {
		return courseTitle;
	}

	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}

	public int getFinishPeriodCount() {
		return finishPeriodCount;
	}

	public void setFinishPeriodCount(int finishPeriodCount) {
		this.finishPeriodCount = finishPeriodCount;
	}

	public int getRemainPeriodCount() {
		return remainPeriodCount;
	}

	public void setRemainPeriodCount(int remainPeriodCount) {
		this.remainPeriodCount = remainPeriodCount;
	}

	public int getReservePeriodCount() {
		return reservePeriodCount;
	}

	public void setReservePeriodCount(int reservePeriodCount) {
		this.reservePeriodCount = reservePeriodCount;
	}

	public int getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}

	public String getTeacherNick() {
		return teacherNick;
	}

	public void setTeacherNick(String teacherNick) {
		this.teacherNick = teacherNick;
	}

	public int getCourseType() {
		return courseType;
	}

	public void setCourseType(int courseType) {
		this.courseType = courseType;
	}
}
