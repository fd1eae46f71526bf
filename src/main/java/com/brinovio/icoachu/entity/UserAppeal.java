/*
 * Holds one appeal record linking a user id, a teacher id and a schedule id with a type code,
 * label text, description, a manage status and two further description texts. The class is a
 * mutable bean with paired accessors and no validation.
 */
package com.brinovio.icoachu.entity;

public class UserAppeal {
	/**
	 *"id": 1 
		"appealType": 1, 
		"opType": "这里是具体的投诉原因!", 
		"appealDesc": "这里是具体的投诉原因!", 
		"userId": 20150611, 
		"techId": 11111,
		"rTechLsonScheId":20150611, 
		"manageStatus": 0, 
		"techManageDesc": "", 
		"userManageDesc": 110 
	 */
	private int id;
	/**
	 * appealType is stored as given; nothing here rejects values outside the codes listed in its
	 * comment.
	 */
	private int appealType;//0:不来投诉 1:老师仪表举止 2:课堂纪律 3:授课内容 4:授课态度 5:授课水平 6:授课技巧7其他',
	private String opType;//录入的标签
	private String appealDesc;//投诉描述
	private int userId;//用户Id
	private int techId;//讲师Id
	private int rTechLsonScheId;//上课计划id
	/**
	 * manageStatus has no codes defined in this class; like the other int fields it reads 0 when
	 * unset.
	 */
	private int manageStatus;
	private String techManageDesc;
	private String userManageDesc;
	
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	public void setAppealType(int appealType) {
		this.appealType = appealType;
	}
	public int getAppealType() {
		return appealType;
	}
	public void setOpType(String opType) {
		this.opType = opType;
	}
	public String getOpType() {
		return opType;
	}
	public void setAppealDesc(String appealDesc) {
		this.appealDesc = appealDesc;
	}
	public String getAppealDesc() {
		return appealDesc;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getUserId() {
		return userId;
	}
	public void setTechId(int techId) {
		this.techId = techId;
	}
	public int getTechId() {
		return techId;
	}
	public void setRTechLsonScheId(int rTechLsonScheId) {
		this.rTechLsonScheId = rTechLsonScheId;
	}
	public int getRTechLsonScheId() {
		return rTechLsonScheId;
	}
	public void setManageStatus(int manageStatus) {
		this.manageStatus = manageStatus;
	}
	public int getManageStatus() {
		return manageStatus;
	}
	public void setTechManageDesc(String techManageDesc) {
		this.techManageDesc = techManageDesc;
	}
	public String getTechManageDesc() {
		return techManageDesc;
	}
	public void setUserManageDesc(String userManageDesc) {
		this.userManageDesc = userManageDesc;
	}
	public String getUserManageDesc() {
		return userManageDesc;
	}
}
