/*
 * Holds one lead-reading entry in serializable form: its text and audio, counters for collects,
 * follow-reads, supports and reports, recommendation dates, validity and recommend flags, and
 * timestamps. Every member is a plain accessor pair with no checks or derived values.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

public class ReadLeading implements Serializable {
	private int collectNum;
	/**
	 * Times and dates are Strings here, both raw and as createTimeStr, so no parsing or time-zone
	 * handling happens in this class and nothing keeps the two forms in agreement.
	 */
	private String createTime;
	private String createTimeStr;
	private int followReadNum;
	private int id;
	/**
	 * Both flags are raw ints returned unchanged; callers decide which value means recommended or
	 * valid.
	 */
	private int isRecommend;
	private int isValid;
	private String lastContinueTime;
	private String lastFollowTime;
	/**
	 * Only an id, stored as given; the referenced entry is not loaded here.
	 */
	private int lastReadId;
	/**
	 * The length is stored as an int beside the URL; nothing here checks it against the audio.
	 */
	private int readAudioLength;
	private String readAudioUrl;
	private String readContent;
	private String readTitle;
	/**
	 * Spelled recomendEndDate while the start field is recommendStartDate; the accessors keep both
	 * spellings, so any name-based mapping must use them exactly as they stand.
	 */
	private String recomendEndDate;
	private String recommendStartDate;
	/**
	 * Plain stored counts; no setter bounds them or keeps them in step with one another.
	 */
	private int reportNum;
	private int supportNum;
	private int userId;

	public int getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(int collectNum) {
		this.collectNum = collectNum;
	}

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

	public int getFollowReadNum() {
		return followReadNum;
	}

	public void setFollowReadNum(int followReadNum) {
		this.followReadNum = followReadNum;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}

	public int getIsValid() {
		return isValid;
	}

	public void setIsValid(int isValid) {
		this.isValid = isValid;
	}

	public String getLastContinueTime() {
		return lastContinueTime;
	}

	public void setLastContinueTime(String lastContinueTime) {
		this.lastContinueTime = lastContinueTime;
	}

	public String getLastFollowTime() {
		return lastFollowTime;
	}

	public void setLastFollowTime(String lastFollowTime) {
		this.lastFollowTime = lastFollowTime;
	}

	public int getLastReadId() {
		return lastReadId;
	}

	public void setLastReadId(int lastReadId) {
		this.lastReadId = lastReadId;
	}

	public int getReadAudioLength() {
		return readAudioLength;
	}

	public void setReadAudioLength(int readAudioLength) {
		this.readAudioLength = readAudioLength;
	}

	public String getReadAudioUrl() {
		return readAudioUrl;
	}

	public void setReadAudioUrl(String readAudioUrl) {
		this.readAudioUrl = readAudioUrl;
	}

	public String getReadContent() {
		return readContent;
	}

	public void setReadContent(String readContent) {
		this.readContent = readContent;
	}

	public String getReadTitle() {
		return readTitle;
	}

	public void setReadTitle(String readTitle) {
		this.readTitle = readTitle;
	}

	public String getRecomendEndDate() {
		return recomendEndDate;
	}

	public void setRecomendEndDate(String recomendEndDate) {
		this.recomendEndDate = recomendEndDate;
	}

	public String getRecommendStartDate() {
		return recommendStartDate;
	}

	public void setRecommendStartDate(String recommendStartDate) {
		this.recommendStartDate = recommendStartDate;
	}

	public int getReportNum() {
		return reportNum;
	}

	public void setReportNum(int reportNum) {
		this.reportNum = reportNum;
	}

	public int getSupportNum() {
		return supportNum;
	}

	public void setSupportNum(int supportNum) {
		this.supportNum = supportNum;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}



}
