/*
 * Holds a comment string, a score string, an audio string, the int lsonAudioSec and the isUpdate
 * state code for one lesson. Setters only store values; nothing here moves isUpdate between its
 * states, so callers drive those transitions.
 */
package com.brinovio.icoachu.entity;

public class TeacherComment {
	/**
	 * lsonComment  lsonScore   lsonAudio   lsonAudioSec   id  老师给学生的评论
	 */
	private int id;
	private String lsonComment;
	/**
	 * lsonScore is text here, not a number.
	 */
	private String lsonScore;
	private String lsonAudio;
	private int lsonAudioSec;
	private int isUpdate;//0表示不能提交，本节课未评价；1表示可以提交，课程评价未保存；2表示不能提交，课程已经提交服务器
	
	public int getIsUpdate() {
		return isUpdate;
	}
	public void setIsUpdate(int isUpdate) {
		this.isUpdate = isUpdate;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	public void setLsonComment(String lsonComment) {
		this.lsonComment = lsonComment;
	}
	public String getLsonComment() {
		return lsonComment;
	}
	public void setLsonScore(String lsonScore) {
		this.lsonScore = lsonScore;
	}
	public String getLsonScore() {
		return lsonScore;
	}
	public void setLsonAudio(String lsonAudio) {
		this.lsonAudio = lsonAudio;
	}
	public String getLsonAudio() {
		return lsonAudio;
	}
	public void setLsonAudioSec(int lsonAudioSec) {
		this.lsonAudioSec = lsonAudioSec;
	}
	public int getLsonAudioSec() {
		return lsonAudioSec;
	}
}
