/*
 * Holds one detail record as a serializable object: ids and status ints, Strings, a long begin
 * time, float and double values, and four references to other entity types. Each getter and setter
 * passes its field straight through with no checks, so unset numbers read as 0 and unset objects
 * and Strings read as null. Nothing keeps related fields in step, so callers set each one they
 * need.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

public class LessonDetail implements Serializable {

	private int ranking;//学位定级
	private int id;// 课程id
	private int userLsonScheId;// 用户课表id
	private String teacherNick;// 老师名字
	private String teacherAvatar;// 老师头像
	private int teacherGender;// 老师性别
	/**
	 * A float keeps about seven significant digits, so an appraisal such as 4.85 is stored as the
	 * nearest float value rather than the exact decimal.
	 */
	private float teacherAppraisal;// 老师评价
	private String teacherRoleType;// 老师等级图片
	private int countLson;// 老师课总数
	/**
	 * Stored as a raw long; this class does no time conversion, and an unset value reads as 0.
	 */
	private long beginTime;// 课开始时间
	/**
	 * classType and classTypeCode are set independently: setting the object does not change the
	 * int code, and the reverse also holds. A caller that changes one must also set the other to
	 * keep them agreeing.
	 */
	private ClassType classType;// 课类型
	private int classTypeCode;// 课程code

	/**
	 * A double cannot hold most decimal fractions exactly, so arithmetic on these amounts can show
	 * rounding, as 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private double honestMoney;//学时币
	private int expType;//1是体验，0不是

	public double getHonestMoney() {
		return honestMoney;
	}

	public void setHonestMoney(double honestMoney) {
		this.honestMoney = honestMoney;
	}

	public int getExpType() {
		return expType;
	}

	public void setExpType(int expType) {
		this.expType = expType;
	}

	/**
	 * Reads giftCount, which is declared further down; Java allows methods to refer to fields
	 * declared later in the class.
	 */
	public int getGiftCount() {
		return giftCount;
	}

	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	private String cosTitle;// 课程标题
	private String lsonTitle;// 课标题
	private int status;// 课程状态
	private int checkStatus;// 审核状态
	private int finishStatus;// 完成状态
	/**
	 * These three references, like classType, stay null until set. Java serialization of a
	 * LessonDetail writes every non-null one, so each object placed here must itself be
	 * serializable, or writing fails with NotSerializableException.
	 */
	private TeacherComment teacherComment;// 老师评论
	private UserComment userComment;// 用户评论
	private UserAppeal userAppeal;// 用户申诉纪录
	private int instrTimes;// 进教室次数
	private int appealStatus;// 申诉状态

	private int giftCount;//礼物数量
	
	private String countryImg;// 国旗
	
	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public String getCountryImg() {
		return countryImg;
	}

	public void setCountryImg(String countryImg) {
		this.countryImg = countryImg;
	}

	public int getInstrTimes() {
		return instrTimes;
	}

	public void setInstrTimes(int instrTimes) {
		this.instrTimes = instrTimes;
	}

	public int getAppealStatus() {
		return appealStatus;
	}

	public void setAppealStatus(int appealStatus) {
		this.appealStatus = appealStatus;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}

	public void setUserLsonScheId(int userLsonScheId) {
		this.userLsonScheId = userLsonScheId;
	}

	public int getUserLsonScheId() {
		return this.userLsonScheId;
	}

	public void setTeacherNick(String teacherNick) {
		this.teacherNick = teacherNick;
	}

	public String getTeacherNick() {
		return this.teacherNick;
	}

	public void setTeacherAvatar(String teacherAvatar) {
		this.teacherAvatar = teacherAvatar;
	}

	public String getTeacherAvatar() {
		return this.teacherAvatar;
	}

	public void setTeacherGender(int teacherGender) {
		this.teacherGender = teacherGender;
	}

	public int getTeacherGender() {
		return this.teacherGender;
	}

	public void setTeacherAppraisal(float teacherAppraisal) {
		this.teacherAppraisal = teacherAppraisal;
	}

	public float getTeacherAppraisal() {
		return this.teacherAppraisal;
	}

	public void setTeacherRoleType(String teacherRoleType) {
		this.teacherRoleType = teacherRoleType;
	}

	public String getTeacherRoleType() {
		return this.teacherRoleType;
	}

	public void setCountLson(int countLson) {
		this.countLson = countLson;
	}

	public int getCountLson() {
		return this.countLson;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public long getBeginTime() {
		return this.beginTime;
	}

	public void setClassType(ClassType classType) {
		this.classType = classType;
	}

	public ClassType getClassType() {
		return this.classType;
	}

	public void setClassTypeCode(int classTypeCode) {
		this.classTypeCode = classTypeCode;
	}

	public int getClassTypeCode() {
		return this.classTypeCode;
	}

	public void setCosTitle(String cosTitle) {
		this.cosTitle = cosTitle;
	}

	public String getCosTitle() {
		return this.cosTitle;
	}

	public void setLsonTitle(String lsonTitle) {
		this.lsonTitle = lsonTitle;
	}

	public String getLsonTitle() {
		return this.lsonTitle;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return this.status;
	}

	public void setCheckStatus(int checkStatus) {
		this.checkStatus = checkStatus;
	}

	public int getCheckStatus() {
		return this.checkStatus;
	}

	public void setFinishStatus(int finishStatus) {
		this.finishStatus = finishStatus;
	}

	public int getFinishStatus() {
		return this.finishStatus;
	}

	public void setTeacherComment(TeacherComment teacherComment) {
		this.teacherComment = teacherComment;
	}

	public TeacherComment getTeacherComment() {
		return this.teacherComment;
	}

	public void setUserComment(UserComment userComment) {
		this.userComment = userComment;
	}

	public UserComment getUserComment() {
		return this.userComment;
	}

	public void setUserAppeal(UserAppeal userAppeal) {
		this.userAppeal = userAppeal;
	}

	public UserAppeal getUserAppeal() {
		return this.userAppeal;
	}
}
