/*
 * Holds ids, user details, comment text, audio fields and two boolean flags as a serializable
 * object. Every accessor simply stores or returns its field, with no checks or defaults beyond
 * Java's 0, false and null.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

public class LessonCommentStudent implements Serializable{
	private boolean commentFlag;
	private int status;//学员是否提交过申诉
	private int checkStatus;//审核状态
	private int techLsonScheId;
	private int userLsonScheId;
	private int userId;
	private String nickName;
	private String avatar;
	private int gender;
	private String lsonComment;
	private String lsonAudio;
	/**
	 * Audio length and score are Strings, not numbers. Nothing here parses them, so any text is
	 * kept exactly as given.
	 */
	private String lsonAudioSec;
	private String lsonScore;
	
	/**
	 * Reads commentFlagJust, which is declared just below its accessors. It is a separate field
	 * from commentFlag, so setting either leaves the other unchanged, and both start as false.
	 */
	public boolean getCommentFlagJust() {
		return commentFlagJust;
	}
	public void setCommentFlagJust(boolean commentFlagJust) {
		this.commentFlagJust = commentFlagJust;
	}
	private boolean commentFlagJust;
	/**
	 * techLsonScheId and userLsonScheId are two independent ints; nothing here requires them to
	 * match or be non-zero.
	 */
	public void setTechLsonScheId(int techLsonScheId){
		this.techLsonScheId = techLsonScheId;
	}
	public int getTechLsonScheId(){
		return this.techLsonScheId;
	}
	public void setUserLsonScheId(int userLsonScheId){
		this.userLsonScheId = userLsonScheId;
	}
	public int getUserLsonScheId(){
		return this.userLsonScheId;
	}
	public void setUserId(int userId){
		this.userId = userId;
	}
	public int getUserId(){
		return this.userId;
	}
	public void setNickName(String nickName){
		this.nickName = nickName;
	}
	public String getNickName(){
		return this.nickName;
	}
	public void setAvatar(String avatar){
		this.avatar = avatar;
	}
	public String getAvatar(){
		return this.avatar;
	}
	public void setGender(int gender){
		this.gender = gender;
	}
	public int getGender(){
		return this.gender;
	}
	public void setCommentFlag(boolean commentFlag){
		this.commentFlag = commentFlag;
	}
	public boolean getCommentFlag(){
		return this.commentFlag;
	}
	public void setLsonComment(String lsonComment){
		this.lsonComment = lsonComment;
	}
	public String getLsonComment(){
		return this.lsonComment;
	}
	
	public void setLsonAudio(String lsonAudio) {
		this.lsonAudio = lsonAudio;
	}
	
	public String getLsonAudio() {
		return lsonAudio;
	}
	
	public void setLsonAudioSec(String lsonAudioSec) {
		this.lsonAudioSec = lsonAudioSec;
	}
	
	public String getLsonAudioSec() {
		return lsonAudioSec;
	}
	
	public void setLsonScore(String lsonScore) {
		this.lsonScore = lsonScore;
	}
	
	public String getLsonScore() {
		return lsonScore;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
	}
	public void setCheckStatus(int checkStatus) {
		this.checkStatus = checkStatus;
	}
	public int getCheckStatus() {
		return checkStatus;
	}
	
}
