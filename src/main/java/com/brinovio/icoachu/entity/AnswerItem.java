/*
 * Holds one comment on an answer together with the commenter's profile fields, using plain getters
 * and setters. Only the reported flag is converted: it is stored as an int but read back as a
 * boolean.
 */
package com.brinovio.icoachu.entity;

public class AnswerItem {
	
	
	private int id;
	private int userId;
	private int answerId;
	private int countAgree;
	/**
	 * createTime and createTimeStr are separate strings; neither is parsed, and setting one does
	 * not update the other.
	 */
	private String createTime;
	private String createTimeStr;
	private String content;
	/**
	 * hasAgree and isOwn are int flags returned unchanged, unlike hasReported.
	 */
	private int hasAgree;
	
	private int isOwn;//是否为自己的评论
	private String nickName;
	private String avatar;
	private int userType;
	private String userSign;
	private int userSex;
	private String answerContent;
	private String roleType;
	private int hasReported;//是否被举报 0否 1是
	
	public String getRoleType() {
		return roleType;
	}
	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getUserId() {
		return userId;
	}
	public void setAnswerId(int answerId) {
		this.answerId = answerId;
	}
	public int getAnswerId() {
		return answerId;
	}
	public void setCountAgree(int countAgree) {
		this.countAgree = countAgree;
	}
	public int getCountAgree() {
		return countAgree;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}
	public String getCreateTimeStr() {
		return createTimeStr;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	public void setHasAgree(int hasAgree) {
		this.hasAgree = hasAgree;
	}
	public int getHasAgree() {
		return hasAgree;
	}
	public void setIsOwn(int isOwn) {
		this.isOwn = isOwn;
	}
	public int getIsOwn() {
		return isOwn;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getNickName() {
		return nickName;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public int getUserType() {
		return userType;
	}
	public void setUserSign(String userSign) {
		this.userSign = userSign;
	}
	public String getUserSign() {
		return userSign;
	}
	public void setUserSex(int userSex) {
		this.userSex = userSex;
	}
	public int getUserSex() {
		return userSex;
	}
	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}
	public String getAnswerContent() {
		return answerContent;
	}
	/**
	 * Only a stored 1 gives true; 0, 2 or any other int gives false. The getter returns a boolean
	 * while the setter takes an int, so the two do not form a matching property pair.
	 */
	public boolean getHasReported() {
		return hasReported==1?true:false;
	}
	public void setHasReported(int hasReported) {
		this.hasReported = hasReported;
	}
	
	
	
}
