/*
 * Represents one recommended teacher on the coach home page, with one getter and setter per field
 * and no checks on the values stored.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

public class CoachHomePageRecommTeacher implements Serializable{

	private static final long serialVersionUID = -4796373933788233051L;
	
	private int id;               // ID
	private String avatar;        // 头像	
	private String nick;          // 昵称
	/**
	 * Stored as given; the int default 0 matches neither listed code, so it shows that no gender
	 * was set.
	 */
	private int gender;           // 性别：1:女 2:男	
	/**
	 * A float, so scores such as 4.8 are held only to single precision.
	 */
	private float commentScore;   // 评论分数
	private int lessonCount;      // 代授课信息
	private String title;         // 头衔
	/**
	 * Defaults to false until setIsFollowingUser runs; the getter uses the get prefix, not is.
	 */
	private boolean isFollowingUser; // 是否收藏
	
	public void setId(int id){
		this.id = id;
	}
	public int getId(){
		return this.id;
	}
	public void setAvatar(String avatar){
		this.avatar = avatar;
	}
	public String getAvatar(){
		return this.avatar;
	}
	public void setNick(String nick){
		this.nick = nick;
	}
	public String getNick(){
		return this.nick;
	}
	public void setGender(int gender){
		this.gender = gender;
	}
	public int getGender(){
		return this.gender;
	}
	public void setCommentScore(float commentScore){
		this.commentScore = commentScore;
	}
	public float getCommentScore(){
		return this.commentScore;
	}
	public void setLessonCount(int count){
		this.lessonCount = count;
	}
	public int getLessonCount(){
		return this.lessonCount;
	}
	public void setTitle(String title){
		this.title = title;
	}
	public String getTitle(){
		return this.title;
	}
	public void setIsFollowingUser(boolean isFollowingUser){
		this.isFollowingUser = isFollowingUser;
	}
	public boolean getIsFollowingUser(){
		return this.isFollowingUser;
	}
	
}
