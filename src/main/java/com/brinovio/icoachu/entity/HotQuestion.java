/*
 * Serializable record of one answer shown in a hot-question list, together with its question's
 * title and counts, the answering user's profile fields, interaction counters and the viewer's own
 * flags. Several int status codes are exposed through boolean getters that test for the value 1,
 * while their setters still take the raw int, so the form read differs from the form written.
 * Other fields pass through unchanged.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 最热问题
 */
public class HotQuestion implements Serializable {

	private int id;//	回答ID
	private int userId;//用户id
	private int questionId;//问题id
	private String questionTitle;//问题title
	private String createTimeStr;//	创建时间
	private String nickName;//用户昵称
	private String avatar;//用户头像
	private int userType;//用户类型（1-普通用户,2-老师用户）
	private String userSign;//用户签名
	private int userSex;//用户性别（1男  2女   3保密）
	private int isUserFollow;//用户是否关注（0:未关注，1:已关注）
	private int questionAnswerNumber;//问题回答数
	private int questionAnswerFollow;//问题回答关注数
	private int countAgree;//点赞数
	private int countFavorite;//收藏数
	/**
	 * Starts as the string "0" rather than null, so getCreateTime returns null only if
	 * setCreateTime was given null.
	 */
	private String createTime = "0";//创建时间
	private String audioUrl;//语音地址
	private int audioLength;//语音时长
	private int countComment;//评论条数
	private String content;//回答内容
	/**
	 * Holds the list reference as given; no copy is made on set or get.
	 */
	private List<PictureList> pictureList;
	/**
	 * Boxed so the value may be absent; getHasCollected treats null like 0.
	 */
	private Integer hasCollected;//是否收藏（0未收藏,1收藏）
	private int isRecommend;//是否推荐（0非推荐,1被推荐）
	private int hasAgree;//是否点赞（0未点赞,1已赞）
	/**
	 * Unlike the other flags, getHasReported returns the raw int, not a boolean.
	 */
	private int hasReported;// 是否已投诉
	private int roleType;//用户标签（教练,校队,工作人员）

	public int getRoleType() {
		return roleType;
	}

	public void setRoleType(int roleType) {
		this.roleType = roleType;
	}

	public List<PictureList> getPictureList() {
		return pictureList;
	}

	public void setPictureList(List<PictureList> pictureList) {
		this.pictureList = pictureList;
	}

	/**
	 * True only for the exact code 1: 0, the default, or any other number such as 2 all read as
	 * false.
	 */
	public boolean getHasAgree() {
		return hasAgree == 1;
	}

	public boolean getIsUserFollow() {
		return isUserFollow == 1;
	}

	public void setIsUserFollow(int isUserFollow) {
		this.isUserFollow = isUserFollow;
	}

	public void setHasAgree(int hasAgree) {
		this.hasAgree = hasAgree;
	}

	public int getHasReported() {
		return hasReported;
	}

	public void setHasReported(int hasReported) {
		this.hasReported = hasReported;
	}

	public String getQuestionTitle() {
		return questionTitle;
	}

	public void setQuestionTitle(String questionTitle) {
		this.questionTitle = questionTitle;
	}

	public int getQuestionAnswerNumber() {
		return questionAnswerNumber;
	}

	public void setQuestionAnswerNumber(int questionAnswerNumber) {
		this.questionAnswerNumber = questionAnswerNumber;
	}

	public int getQuestionAnswerFollow() {
		return questionAnswerFollow;
	}

	public void setQuestionAnswerFollow(int questionAnswerFollow) {
		this.questionAnswerFollow = questionAnswerFollow;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getUserSign() {
		return userSign;
	}

	public void setUserSign(String userSign) {
		this.userSign = userSign;
	}

	public int getUserSex() {
		return userSex;
	}

	public void setUserSex(int userSex) {
		this.userSex = userSex;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public int getAudioLength() {
		return audioLength;
	}

	public void setAudioLength(int audioLength) {
		this.audioLength = audioLength;
	}

	/**
	 * Checks null before comparing, since unboxing a null Integer in hasCollected == 1 would
	 * throw; so null, 0 and any value other than 1 give false.
	 */
	public boolean getHasCollected() {
		return hasCollected != null && hasCollected == 1;
	}

	public void setHasCollected(Integer hasCollected) {
		this.hasCollected = hasCollected;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return this.userId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public int getQuestionId() {
		return this.questionId;
	}

	public void setCountAgree(int countAgree) {
		this.countAgree = countAgree;
	}

	public int getCountAgree() {
		return this.countAgree;
	}

	public void setCountFavorite(int countFavorite) {
		this.countFavorite = countFavorite;
	}

	public int getCountFavorite() {
		return this.countFavorite;
	}

	public void setCountComment(int countComment) {
		this.countComment = countComment;
	}

	public int getCountComment() {
		return this.countComment;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Returns the stored text unparsed; createTimeStr is a separate field filled by its own
	 * setter, and neither is derived from the other.
	 */
	public String getCreateTime() {
		return this.createTime;
	}

	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}

	public int getIsRecommend() {
		return this.isRecommend;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}
}
