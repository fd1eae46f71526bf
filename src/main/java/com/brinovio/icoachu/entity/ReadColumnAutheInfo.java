/*
 * Holds one reading column's profile in serializable form: the column's name, intro, background
 * and status, its model essay id and audio, follower count, and the owning user's display fields.
 * All members are plain accessors with no validation or derived values.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

public class ReadColumnAutheInfo implements Serializable{
	private String columnBackPic;
	private String columnIntro;
	private String columnName;
	private int columnStatus;
	
	private int essayAudioLength;
	private String essayAudioUrl;
	/**
	 * A plain stored count; nothing in this class increments it.
	 */
	private int focusNum;
	/**
	 * A boxed Integer, unlike every other numeric field, so it stays null until set; unboxing
	 * getId() into an int while it is null throws NullPointerException.
	 */
	private Integer id;// 主键
	
	/**
	 * A raw int flag whose getter returns the number itself, so callers decide which values count
	 * as recommended.
	 */
	private int isRecomend;
	private int leadRead;// 主讲读
	/**
	 * Only an id; the essay itself is not held here, just its audio URL and length above.
	 */
	private int modelEssayId;// 模范作文id
	private int userId;
	
	private String userName;//姓名
	private int userType;
	/**
	 * A String, while userType is an int; neither is checked against or linked to the other.
	 */
	private String roleType;
	/**
	 * Read back as the same int that was set; unlike PostingInfo.getIsCollected, no conversion to
	 * boolean is done.
	 */
	private int hasCollect;
	private String avatar;
	private String countryImg;//国家图标

	public String getColumnBackPic() {
		return columnBackPic;
	}

	public void setColumnBackPic(String columnBackPic) {
		this.columnBackPic = columnBackPic;
	}

	public String getColumnIntro() {
		return columnIntro;
	}

	public void setColumnIntro(String columnIntro) {
		this.columnIntro = columnIntro;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public int getColumnStatus() {
		return columnStatus;
	}

	public void setColumnStatus(int columnStatus) {
		this.columnStatus = columnStatus;
	}

	public int getEssayAudioLength() {
		return essayAudioLength;
	}

	public void setEssayAudioLength(int essayAudioLength) {
		this.essayAudioLength = essayAudioLength;
	}

	public String getEssayAudioUrl() {
		return essayAudioUrl;
	}

	public void setEssayAudioUrl(String essayAudioUrl) {
		this.essayAudioUrl = essayAudioUrl;
	}

	public int getFocusNum() {
		return focusNum;
	}

	public void setFocusNum(int focusNum) {
		this.focusNum = focusNum;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getIsRecomend() {
		return isRecomend;
	}

	public void setIsRecomend(int isRecomend) {
		this.isRecomend = isRecomend;
	}

	public int getLeadRead() {
		return leadRead;
	}

	public void setLeadRead(int leadRead) {
		this.leadRead = leadRead;
	}

	public int getModelEssayId() {
		return modelEssayId;
	}

	public void setModelEssayId(int modelEssayId) {
		this.modelEssayId = modelEssayId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public int getHasCollect() {
		return hasCollect;
	}

	public void setHasCollect(int hasCollect) {
		this.hasCollect = hasCollect;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCountryImg() {
		return countryImg;
	}

	public void setCountryImg(String countryImg) {
		this.countryImg = countryImg;
	}
}
