/*
 * Describes one purchased course entry: course and class ids, a class-type value, a cover and
 * title, the assigned teacher and four period counters. Data enters and leaves only through plain
 * accessors, and the nested TeacherBean carries the teacher's display fields. No setter recomputes
 * one counter from another; for example, remainPeriodCount is never derived from buyPeriodCount
 * and finishPeriodCount, so each value is whatever the source supplied.
 */
package com.brinovio.icoachu.entity;

public class PtDetaillBase {
    /**
     * courseId : 3
     * classType : CommonClass
     * reservePeriodCount : 0
     * finishPeriodCount : 40
     * remainPeriodCount : 18
     * buyPeriodCount : 60
     * courseTitle : 体验2年
     * classId : 637
     */

    private TeacherBean teacher;
    private int courseId;
    /**
     * Typed as ClassType rather than a String, so filling it from text such as CommonClass in the
     * sample depends on how that type is converted.
     */
    private ClassType classType;
    private int reservePeriodCount;
    /**
     * Stored independently of teacher.id; nothing here keeps the two in step.
     */
    private int techId;
    private String courseCover;
    private int finishPeriodCount;
    private int remainPeriodCount;
    private int buyPeriodCount;
    private String courseTitle;
    private int classId;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public ClassType getClassType() {
        return classType;
    }

    public void setClassType(ClassType classType) {
        this.classType = classType;
    }

    public int getReservePeriodCount() {
        return reservePeriodCount;
    }

    public void setReservePeriodCount(int reservePeriodCount) {
        this.reservePeriodCount = reservePeriodCount;
    }

    public int getTechId() {
        return techId;
    }

    public void setTechId(int techId) {
        this.techId = techId;
    }

    public String getCourseCover() {
        return courseCover;
    }

    public void setCourseCover(String courseCover) {
        this.courseCover = courseCover;
    }

    public int getFinishPeriodCount() {
        return finishPeriodCount;
    }

    public void setFinishPeriodCount(int finishPeriodCount) {
        this.finishPeriodCount = finishPeriodCount;
    }

    /**
     * Returns null until setTeacher is called, because the field has no initializer.
     */
    public TeacherBean getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherBean teacher) {
        this.teacher = teacher;
    }

    public int getRemainPeriodCount() {
        return remainPeriodCount;
    }

    public void setRemainPeriodCount(int remainPeriodCount) {
        this.remainPeriodCount = remainPeriodCount;
    }

    public int getBuyPeriodCount() {
        return buyPeriodCount;
    }

    public void setBuyPeriodCount(int buyPeriodCount) {
        this.buyPeriodCount = buyPeriodCount;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    /**
     * Static nested, so a TeacherBean can be created and filled without an outer PtDetaillBase; it
     * holds only the teacher's avatar, id, nickname and user type.
     */
    public static class TeacherBean {
        private String avatar;
        private int id;
        private String nick;
        private int userType;

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
