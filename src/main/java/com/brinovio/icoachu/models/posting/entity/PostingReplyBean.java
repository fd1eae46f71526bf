/*
 * Holds one reply on a posting as a Serializable data object with a getter and setter for each
 * field, including two lists of nested PostingReplyBean replies and a list of ImgListBean images.
 * PostingReplyAdapter reads avatar, userType, roleType, gender, nickName, createTime,
 * commentTargetNickName, audioUrl, audioLength and commentText to fill a row. Within this class,
 * fields are only stored and returned, with no checks and no defaults beyond Java's zero and null.
 */
package com.brinovio.icoachu.models.posting.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing a bean also serializes its nested lists, so the List objects assigned here must be
 * serializable implementations; ImgListBean itself implements Serializable.
 */
public class PostingReplyBean implements Serializable {

	private int type;
	private String title;
	private String postNickName;
	private String content;
	private int id;
	private int userId;
	/**
	 * Boxed so it can be null; the adapter hides the gender icon on null and maps 0 and 1 to the
	 * female and male icons.
	 */
	private Integer gender;
	private String avatar;
	private String nickName;
	/**
	 * The adapter shows the role tag only when this is 1.
	 */
	private int userType;
	private int postId;
	private int commentId;
	private String commentText;
	private String audioUrl;
	/**
	 * Shown by the adapter as the number followed by two apostrophes, and passed to the voice
	 * player together with audioUrl.
	 */
	private int audioLength;
	private int commentTarget;
	private int commentTargetUserType;
	/**
	 * When this is null or empty, the adapter hides the reply-to line.
	 */
	private String commentTargetNickName;
	/**
	 * Passed to DateUtils.getFormatTime for the row's time; commentTimeStr is a separate string
	 * and is not derived from this value here.
	 */
	private long createTime;
	private String commentTimeStr;
	private int isReport;
	private int isLeadRead;
	private int isToUserLeadRead;
	private int likeCount;
	private int isLikeed;
	private int isReported;
	/**
	 * Both reply lists hold beans of this same type, so replies can nest to any depth; they start
	 * as null, not empty.
	 */
	private List<PostingReplyBean> commentCommentReplyRespList;
	private List<ImgListBean> imgList;
	/**
	 * Kept as a String and passed unchanged to Tools.setBangdaListRoleType, which picks the tag
	 * image.
	 */
	private String roleType;
	private List<PostingReplyBean> commentReplyList;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<PostingReplyBean> getCommentCommentReplyRespList() {
		return commentCommentReplyRespList;
	}

	public void setCommentCommentReplyRespList(List<PostingReplyBean> commentCommentReplyRespList) {
		this.commentCommentReplyRespList = commentCommentReplyRespList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<ImgListBean> getImgList() {
		return imgList;
	}

	public void setImgList(List<ImgListBean> imgList) {
		this.imgList = imgList;
	}


	public String getPostNickName() {
		return postNickName;
	}

	public void setPostNickName(String postNickName) {
		this.postNickName = postNickName;
	}

	public String getContent() {
		return content;
	}


	public void setContent(String content) {
		this.content = content;
	}

	public void setCommentReplyList(List<PostingReplyBean> commentReplyList){
		this.commentReplyList = commentReplyList;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in this bean.
	 */
	public List<PostingReplyBean> getCommentReplyList(){
		return commentReplyList;
	}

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

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public Integer getGender() {
		return gender;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getUserType() {
		return userType;
	}

	public void setPostId(int postId) {
		this.postId = postId;
	}

	public int getPostId() {
		return postId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public int getCommentId() {
		return commentId;
	}

	public void setCommentText(String commentText) {
		this.commentText = commentText;
	}

	public String getCommentText() {
		return commentText;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioLength(int audioLength) {
		this.audioLength = audioLength;
	}

	public int getAudioLength() {
		return audioLength;
	}

	public void setCommentTarget(int commentTarget) {
		this.commentTarget = commentTarget;
	}

	public int getCommentTarget() {
		return commentTarget;
	}

	public void setCommentTargetUserType(int commentTargetUserType) {
		this.commentTargetUserType = commentTargetUserType;
	}

	public int getCommentTargetUserType() {
		return commentTargetUserType;
	}

	public void setCommentTargetNickName(String commentTargetNickName) {
		this.commentTargetNickName = commentTargetNickName;
	}

	public String getCommentTargetNickName() {
		return commentTargetNickName;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCommentTimeStr(String commentTimeStr) {
		this.commentTimeStr = commentTimeStr;
	}

	public String getCommentTimeStr() {
		return commentTimeStr;
	}

	public void setIsReport(int isReport) {
		this.isReport = isReport;
	}

	public int getIsReport() {
		return isReport;
	}

	public void setIsLeadRead(int isLeadRead) {
		this.isLeadRead = isLeadRead;
	}

	public int getIsLeadRead() {
		return isLeadRead;
	}

	public void setIsToUserLeadRead(int isToUserLeadRead) {
		this.isToUserLeadRead = isToUserLeadRead;
	}

	public int getIsToUserLeadRead() {
		return isToUserLeadRead;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setIsLikeed(int isLikeed) {
		this.isLikeed = isLikeed;
	}

	public int getIsLikeed() {
		return isLikeed;
	}

	public void setIsReported(int isReported) {
		this.isReported = isReported;
	}

	public int getIsReported() {
		return isReported;
	}

	/**
	 * Describes one image with its height, URL and width all kept as strings, so callers must
	 * parse high and wide before using them as numbers.
	 */
	public static class ImgListBean implements Serializable{
		public String getHigh() {
			return high;
		}

		public void setHigh(String high) {
			this.high = high;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getWide() {
			return wide;
		}

		public void setWide(String wide) {
			this.wide = wide;
		}

		private String high;
		private String url;
		private String wide;

	}

}
