/*
 * Serializable record of one question as listed: author id, title, content, optional audio and
 * pictures, counts, creation time in two forms, and the viewer's follow and report flags. The two
 * flags are stored as int codes but read through boolean getters, so setters take 0 or 1 while
 * getters return true or false. All other accessors pass values through unchanged.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;
import java.util.List;

public class LastQuestion implements Serializable {
	private int id;//问题ID
	private int userId;//	提问者ID
	private String title;	//标题
	private String content;	//内容
	private int countFollow;//	 关注数量
	private String createTime;//	创建时间
	private int audioLength;//	语音时长（单位：s）
	private int countAnswer;//	回答数量
	private String createTimeStr;//	创建时间
	private String audioUrl;//	录音地址
	private int hasFollow;//	是否关注这个问题(0未关注,1已关注)
	private int hasReported;// 是否已投诉(0否,1是)
	private List<PictureList> pictureList;//	问题上传的照片

	/**
	 * True only when the stored code is exactly 1; the default 0 or any other value reads as
	 * false, so an object never set reports not followed.
	 */
	public boolean getHasFollow() {
		return hasFollow == 1;
	}

	public void setHasFollow(int hasFollow) {
		this.hasFollow = hasFollow;
	}

	public boolean getHasReported() {
		return hasReported == 1;
	}

	public void setHasReported(int hasReported) {
		this.hasReported = hasReported;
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

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}

	public void setCountFollow(int countFollow) {
		this.countFollow = countFollow;
	}

	public int getCountFollow() {
		return this.countFollow;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getAudioLength() {
		return audioLength;
	}

	public void setAudioLength(int audioLength) {
		this.audioLength = audioLength;
	}

	public void setCountAnswer(int countAnswer) {
		this.countAnswer = countAnswer;
	}

	public int getCountAnswer() {
		return this.countAnswer;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	public String getCreateTimeStr() {
		return this.createTimeStr;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getAudioUrl() {
		return this.audioUrl;
	}

	/**
	 * The list reference is kept as given and returned as is; it stays null until this setter is
	 * called.
	 */
	public void setPictureList(List<PictureList> pictureList) {
		this.pictureList = pictureList;
	}

	public List<PictureList> getPictureList() {
		return this.pictureList;
	}

}
