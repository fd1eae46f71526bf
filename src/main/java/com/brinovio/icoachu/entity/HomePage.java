/*
 * Serializable data holder for one user's profile: identity and contact fields, three Region
 * levels, learning and punch counters, follow/like/report/block flags between the viewer and this
 * user, and a list of LabelBean tags. It has no logic beyond accessors, and each value is read
 * back as it was set. The one rule it adds is in the getters for the boxed Boolean and Long
 * fields, which turn a never-set null into false or 0 so that callers can unbox the result
 * directly.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HomePage implements Serializable {
	/**
	 * Fixes the serialization stream version; Java rejects a stream whose stored value differs
	 * from this one, so keep it while the class changes compatibly.
	 */
	private static final long serialVersionUID = 1156934635872520468L;
	private int id;
	private String nick;
	private String remarkName;
	private String cover; //封面
	private String avatar;
	private int gender; //性别：1－男，2－女，3－其他
	private int age;
	/**
	 * Location is kept as three separate Region objects, one per level; any of them may be null
	 * when unset, and the getters return them as is.
	 */
	private Region country;
	private Region province;
	private Region city;
	/**
	 * Boxed so it can be absent; getBirthday reports an unset value as 0L rather than null.
	 */
	private Long birthday;
	private String phone;
	private int totalMinute;
	private int totalLesson;
	private int isInstructor;//是否是教练（0不是，1是）
	/**
	 * Held as text, not a number, so it is passed through without parsing.
	 */
	private String totalScore;
	/**
	 * The boxed Boolean fields stay null until a setter runs; their getters read null as false, so
	 * a caller cannot tell an unset flag from an explicit false.
	 */
	private Boolean isPunched;
	private int postCount;
	private Boolean hadPassword;
	private int totalPunchCount;
	private int learnDayCount;
	private int joinDay;
	private int contPunchCount;
	private Boolean isFollowingUser; //用户是否关注了用户
	private Boolean isFollowedByUser;//用户是否被用户关注
	private Boolean isLikedUser;//用户是否标记了喜欢对方的标签
	private int followersCount;
	private int followingCount;
	private String signature;
	private String introduction;
	private String audio;
	private int audioSec;
	private Boolean isReportedUser;
	private Boolean isBlackingUser;
	private Boolean isBlackedByUser;
	/**
	 * Only the reference is stored; getLabels and setLabels hand the same list back and forth, so
	 * edits a caller makes to it change this object.
	 */
	private ArrayList<LabelBean> labels;

	public int getPostCount() {
		return postCount;
	}

	public void setPostCount(int postCount) {
		this.postCount = postCount;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public int getAudioSec() {
		return audioSec;
	}

	public void setAudioSec(int audioSec) {
		this.audioSec = audioSec;
	}

	public Boolean getIsReportedUser() {
		// Maps null to false: an object whose setter was never called answers false here instead
		// of throwing when the result is unboxed to boolean.
		return isReportedUser==null?false:isReportedUser;
	}

	public void setIsReportedUser(Boolean isReportedUser) {
		this.isReportedUser = isReportedUser;
	}

	public Boolean getIsBlackingUser() {
		return isBlackingUser==null?false:isBlackingUser;
	}

	public void setIsBlackingUser(Boolean isBlackingUser) {
		this.isBlackingUser = isBlackingUser;
	}

	public Boolean getIsBlackedByUser() {
		return isBlackedByUser==null?false:isBlackedByUser;
	}

	public void setIsBlackedByUser(Boolean isBlackedByUser) {
		this.isBlackedByUser = isBlackedByUser;
	}

	public Boolean getIsFollowingUser() {
		return isFollowingUser==null?false:isFollowingUser;
	}

	public Boolean getIsFollowedByUser() {
		return isFollowedByUser==null?false:isFollowedByUser;
	}

	public Boolean getIsLikedUser() {
		return isLikedUser==null?false:isLikedUser;
	}

	public void setIsFollowingUser(Boolean isFollowingUser) {
		this.isFollowingUser = isFollowingUser;
	}

	public void setIsFollowedByUser(Boolean isFollowedByUser) {
		this.isFollowedByUser = isFollowedByUser;
	}

	public void setIsLikedUser(Boolean isLikedUser) {
		this.isLikedUser = isLikedUser;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getId() {
		return id;
	}

	public String getNick() {
		return nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getGender() {
		return gender;
	}

	public int getAge() {
		return age;
	}

	public Long getBirthday() {
		// Returns 0L when no birthday was set, so callers doing arithmetic on the value get 0
		// rather than a NullPointerException.
		return birthday==null?0L:birthday;
	}

	public String getPhone() {
		return phone;
	}

	public int getTotalMinute() {
		return totalMinute;
	}

	public int getTotalLesson() {
		return totalLesson;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public Boolean getIsPunched() {
		return isPunched==null?false:isPunched;
	}

	/**
	 * Backed by the hadPassword field, which setHadPassword writes; null reads as false.
	 */
	public Boolean getIsHadPassword() {
		return hadPassword==null?false:hadPassword;
	}

	public int getTotalPunchCount() {
		return totalPunchCount;
	}

	public int getLearnDayCount() {
		return learnDayCount;
	}

	public int getJoinDay() {
		return joinDay;
	}

	public int getContPunchCount() {
		return contPunchCount;
	}

	public int getFollowersCount() {
		return followersCount;
	}

	public int getFollowingCount() {
		return followingCount;
	}

	public String getSignature() {
		return signature;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getAudio() {
		return audio;
	}

	public ArrayList<LabelBean> getLabels() {
		return labels;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public Region getCountry() {
		return country;
	}

	public void setCountry(Region country) {
		this.country = country;
	}

	public Region getProvince() {
		return province;
	}

	public void setProvince(Region province) {
		this.province = province;
	}

	public Region getCity() {
		return city;
	}

	public void setCity(Region city) {
		this.city = city;
	}

	public void setBirthday(Long birthday) {
		this.birthday = birthday;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setTotalMinute(int totalMinute) {
		this.totalMinute = totalMinute;
	}

	public void setTotalLesson(int totalLesson) {
		this.totalLesson = totalLesson;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	/**
	 * Writes isPunched, the field that getIsPunched reads.
	 */
	public void setPunched(Boolean punched) {
		isPunched = punched;
	}

	public void setHadPassword(Boolean hadPassword) {
		this.hadPassword = hadPassword;
	}

	public void setTotalPunchCount(int totalPunchCount) {
		this.totalPunchCount = totalPunchCount;
	}

	public void setLearnDayCount(int learnDayCount) {
		this.learnDayCount = learnDayCount;
	}

	public void setJoinDay(int joinDay) {
		this.joinDay = joinDay;
	}

	public void setContPunchCount(int contPunchCount) {
		this.contPunchCount = contPunchCount;
	}

	public void setFollowersCount(int followersCount) {
		this.followersCount = followersCount;
	}

	public void setFollowingCount(int followingCount) {
		this.followingCount = followingCount;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public void setLabels(ArrayList<LabelBean> labels) {
		this.labels = labels;
	}

	/**
	 * Returns the raw int code, not a boolean, so callers compare against 1 themselves.
	 */
	public int getIsInstructor() {
		return isInstructor;
	}

	public void setIsInstructor(int isInstructor) {
		this.isInstructor = isInstructor;
	}
}
