/*
 * Holds one forum post as a serializable data object: author display fields, the post's own id,
 * text, topic and image references, audio, HTML renderings, engagement counters and the viewer's
 * relation flags. Every field is set and read through plain accessors with no validation, so
 * values pass through exactly as stored. The only logic sits in the four relation-flag getters,
 * which turn a stored int into a boolean. Topics and images appear twice, as raw strings
 * (topicIds, imgUrls) and as object lists (topicList, imgList), and nothing here derives one form
 * from the other.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 发帖信息
 *
 */
public class PostingInfo implements Serializable {


	/**
	 * id : 1
	 * userType : 0
	 * title :
	 * content : 111112211122222
	 * topicIds : 111,222
	 * recommend : 1
	 */

	private String avatar;
	private String nickName;
	private int gender;
	private String roleType;
	private String userTitle;
	private int userType;



	private int id;
	private int userId;
	private String title;
	private String content;
	private String topicIds;
	private String imgUrls;
	private int recommend;

	/**
	 * Counters are stored as given; no setter bounds them, so negative values pass through
	 * unchanged.
	 */
	private int commentCount;
	private int collectCount;//收藏
	private int likeCount;

	private String audioUrl;
	private int audioLength;
	private String htmlStyle;// html文本
	private String htmlStyleAll;// html文本
	private String likeUserList;// 点赞的用户列表

	/**
	 * Held as a long, unlike the String times in other entities here, so no date parsing or
	 * formatting happens in this class.
	 */
	private long createTime;

	private List<ReadSubjectResp> topicList;// 所有的话题对象

	private List<ImgList> imgList;// 放入所有的图片
	/**
	 * Returns the stored count exactly as set; it is not computed from imgList or imgUrls, so it
	 * can disagree with them.
	 */
	public int getImgCount() {
		return imgCount;
	}

	public void setImgCount(int imgCount) {
		this.imgCount = imgCount;
	}

	private int imgCount;


	public void setId(int id){
		this.id = id;
	}
	public int getId(){
		return id;
	}

	public void setUserId(int userId){
		this.userId = userId;
	}
	public int getUserId(){
		return userId;
	}

	public void setNickName(String nickname){
		this.nickName = nickname;
	}

	public String getNickName(){
		return nickName;
	}

	public void setAvatar(String avatar){
		this.avatar = avatar;
	}

	public String getAvatar(){
		return avatar;
	}

	public void setGender(int gender){
		this.gender = gender;
	}

	public int getGender(){
		return gender;
	}

	public void setUserType(int userType){
		this.userType = userType;
	}

	public int getUserType(){
		return userType;
	}

	public void setRoleType(String roleType){
		this.roleType = roleType;
	}

	public String getRoleType(){
		return roleType;
	}

	public void setUserTitle(String userTitle){
		this.userTitle = userTitle;
	}

	public String getUserTitle(){
		return userTitle;
	}

	public void setTitle(String title){
		this.title = title;
	}
	public String getTitle(){
		return title;
	}

	public void setAudioUrl(String audioUrl){
		this.audioUrl = audioUrl;
	}
	public String getAudioUrl(){
		return audioUrl;
	}

	public void setAudioLength(int audioLength){
		this.audioLength = audioLength;
	}
	public int getAudioLength(){
		return audioLength;
	}

	public void setHtmlStyle(String htmlStyle){
		this.htmlStyle = htmlStyle;
	}
	public String getHtmlStyle(){
		return htmlStyle;
	}

	public void setImgList(List<ImgList> imgList){
		this.imgList = imgList;
	}
	public List<ImgList> getImgList(){
		return imgList;
	}

	public void setImgUrls(String imgUrls){
		this.imgUrls = imgUrls;
	}
	public String getImgUrls(){
		return imgUrls;
	}

	public void setContent(String content){
		this.content = content;
	}

	public String getContent(){
		return content;
	}

	public void setRecommend(int recommend){
		this.recommend = recommend;
	}

	public int getRecommend(){
		return recommend;
	}

	public void setCommentCount(int commentCount){
		this.commentCount = commentCount;
	}
	public int getCommentCount(){
		return commentCount;
	}

	public void setLikeCount(int likeCount){
		this.likeCount = likeCount;
	}
	public int getLikeCount(){
		return likeCount;
	}

	public void setCollectCount(int collectCount){
		this.collectCount = collectCount;
	}
	public int getCollectCount(){
		return collectCount;
	}

	public void setCreateTime(long createTime){
		this.createTime = createTime;
	}
	public long getCreateTime(){
		return createTime;
	}

	public void setTopicIds(String topicIds){
		this.topicIds = topicIds;
	}
	public String getTopicIds(){
		return topicIds;
	}

	public void setTopicList(List<ReadSubjectResp> topicList){
		this.topicList = topicList;
	}
	public List<ReadSubjectResp> getTopicList(){
		return topicList;
	}

	public void setLikeUserList(String likeUserList){
		this.likeUserList = likeUserList;
	}
	public String getLikeUserList(){
		return likeUserList;
	}



	/**
	 * Viewer-relation flags kept as raw ints; each getter below reports true only for the value 1,
	 * so 0, 2 or -1 all read as false.
	 */
	private int isFollowingUser;
	private int isLikeed;
	private int isCollected;
	private int isReported;

	public void setIsFollowingUser(int isFollowingUser){
		this.isFollowingUser = isFollowingUser;
	}
	/**
	 * The setter takes an int but this getter returns a boolean, so what is read back is
	 * isFollowingUser==1, not the stored number; for example, set 2 and the getter returns false.
	 */
	public boolean getIsFollowingUser(){
		return this.isFollowingUser==1;
	}

	public void setIsLikeed(int isLikeed){
		this.isLikeed = isLikeed;
	}
	public boolean getIsLikeed(){
		return this.isLikeed==1;
	}

	public void setIsCollected(int isCollected){
		this.isCollected = isCollected;
	}
	public boolean getIsCollected(){
		return this.isCollected==1;
	}

	public void setIsReported(int isReported){
		this.isReported = isReported;
	}
	public boolean getIsReported(){
		return this.isReported==1;
	}

	/**
	 * Kept separately from htmlStyle; neither is derived from the other or from content.
	 */
	public String getHtmlStyleAll() {
		return htmlStyleAll;
	}

	public void setHtmlStyleAll(String htmlStyleAll) {
		this.htmlStyleAll = htmlStyleAll;
	}
}
