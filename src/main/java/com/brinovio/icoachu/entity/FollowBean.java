/*
 * Holds one follow-reading post as delivered to a reader: the recording's URL, length and text,
 * the post's counters, the poster's identity and profile data, the lead-reading it belongs to, and
 * a list of comments. Yes/no states such as isReported and isSupported are ints rather than
 * booleans. Each accessor passes its value unchanged, and the class is Serializable.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;
import java.util.List;

public class FollowBean implements Serializable{
	/**
	 * 评论数量
	 */
	private int commentNum;
	/**
	 *  收藏数量
	 */
	private int collectNum;
	/**
	 *  是否已经举报。0否 1是
	 */
	private int isReported;
	/**
	 *  是否已经点赞。0否 1是
	 */
	private int isSupported;
	/**
	 *  点赞数量
	 */
	private int supportNum;
	/**
	 *  跟读录音长度
	 */
	private int followAudioLength;
	/**
	 *  跟读录音文件地址
	 */
	private String followAudioUrl;
	/**
	 *  跟读文本
	 */
	private String followCharacters;
	/**
	 * A plain int id that reads 0 until set, separate from readLeadId and userId.
	 */
	private int id;
	/**
	 *  是否已读的领读。0accept_lead ，1read_lead
	 */
	private int isLeadRead;
	/**
	 *  领读Id
	 */
	private int readLeadId;
	/**
	 *  用户id
	 */
	private int userId;
	/**
	 *  用户姓名
	 */
	private String nickName;
	
	/**
	 *  领读标题
	 */
	private String readTitle;
	
	/**
	 * The list is held by reference and stays null until setCommentList is called. getCommentList
	 * does not replace null with an empty list.
	 */
	private List<FollowComments> commentList;
	
	/**
	 *  用户性别
	 */
	private int userGender;
	/**
	 *  用户头像地址
	 */
	private String userAvatar;
	/**
	 * commentText is a single string stored beside commentList, and nothing here links it to the
	 * list's entries.
	 */
	private String commentText;
	/**
	 *  评论创建时间
	 */
	private String createTime;
	/**
	 *评论时间
	 */
	private String createTimeStr;
	
	/**
	 * userType is an int and roleType a string. Both are kept as set, with no mapping between
	 * them.
	 */
	private int userType;
	//用户身份
	private String roleType;
	
	public String getCommentText() {
		return commentText;
	}
	
	/**
	 * Any int is kept, because the accessor does not limit the value to the two in the field
	 * comment.
	 */
	public int getIsLeadRead() {
		return isLeadRead;
	}

	public void setIsLeadRead(int isLeadRead) {
		this.isLeadRead = isLeadRead;
	}

	public void setCommentText(String commentText) {
		this.commentText = commentText;
	}
	
	public String getReadTitle() {
		return readTitle;
	}

	public void setReadTitle(String readTitle) {
		this.readTitle = readTitle;
	}
	
	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	/**
	 * The count fields are ints with no lower bound, so a setter accepts negative values as given.
	 */
	public int getCollectNum() {
		return collectNum;
	}
	public void setCollectNum(int collectNum) {
		this.collectNum = collectNum;
	}
	public int getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}
	/**
	 * createTime and createTimeStr are separate strings, so setting one does not update the other.
	 */
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	public int getFollowAudioLength() {
		return followAudioLength;
	}
	public void setFollowAudioLength(int followAudioLength) {
		this.followAudioLength = followAudioLength;
	}
	public String getFollowAudioUrl() {
		return followAudioUrl;
	}
	public void setFollowAudioUrl(String followAudioUrl) {
		this.followAudioUrl = followAudioUrl;
	}
	public String getFollowCharacters() {
		return followCharacters;
	}
	public void setFollowCharacters(String followCharacters) {
		this.followCharacters = followCharacters;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getIsReported() {
		return isReported;
	}
	public void setIsReported(int isReported) {
		this.isReported = isReported;
	}
	public int getIsSupported() {
		return isSupported;
	}
	public void setIsSupported(int isSupported) {
		this.isSupported = isSupported;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public int getReadLeadId() {
		return readLeadId;
	}
	public void setReadLeadId(int readLeadId) {
		this.readLeadId = readLeadId;
	}
	public int getSupportNum() {
		return supportNum;
	}
	public void setSupportNum(int supportNum) {
		this.supportNum = supportNum;
	}
	public String getUserAvatar() {
		return userAvatar;
	}
	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}
	public int getUserGender() {
		return userGender;
	}
	public void setUserGender(int userGender) {
		this.userGender = userGender;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * Returns the same list object held in the field, so additions made through it change this
	 * bean.
	 */
	public List<FollowComments> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<FollowComments> commentList) {
		this.commentList = commentList;
	}


	
}
