/*
 * Holds the main profile of one coach: identity and media, rating and counts, location as separate
 * province, city and country objects, level, organization, and lists of qualifications,
 * pronunciation styles and teaching labels. Each member is a plain field with a getter and setter
 * that store or return the value without copying or checks. postNum and remarkName are declared
 * among the methods rather than with the other fields, which Java allows since a field is visible
 * in the whole class body.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 教练主要信息
 */
public class CoachMain implements Serializable{

	private int    id;           // 教练ID
	private String nick;         // 昵称
	private String avatar;       // 头像
	private String cover;        // 封面
	private int    gender;       // 性别 1:女2:男3:保密
	private float  score;        // 评分
	private int    lessonCount;  // 上课次数
	private String intro;        // 个人简介（擅教）
	private String audio;        // 音频
	/**
	 * Kept apart from audio; nothing here derives the length from the audio itself, so both must
	 * be set for them to agree.
	 */
	private int    audioSec;     // 音频长度
	private int    followerCount;// 粉丝数
	/**
	 * A boolean although its comment lists 1 and 0, so true stands for the followed state in this
	 * class.
	 */
	private boolean isFollowed;  // 是否关注1:关注0:未关注
	/**
	 * Province, city and country are separate objects; setting one leaves the others unchanged.
	 */
	private Province province;   //存储省
	private City city;   //市级
	private Country country;   //国家
	private String title;   //头衔
	/**
	 * Stored apart from techLevelDesc, so changing the level does not update its name.
	 */
	private int techLevel; //教练等级阶段（1:热门新星 2:人气达人 3:明星达人）
	private String techLevelDesc; //教练等级阶段名称
	private OrgMainEntity organization;   //组织信息
	private List<TechQualification> qualList; //教学资质
	private List<PronunciationStyle> propList;//发音风格
	private List<LabelList> labelList;     //擅教标签
	/**
	 * A String, so codes must be compared as text, for example "2".equals(roleType), not with ==.
	 */
	private String roleType;	// 角色类型  roleType:1-原来的专业教练；2-红人教练
	private String video;   //视频介绍
	private String videoImg;	//视频介绍的封面url
	/**
	 * A long that stays 0 when unset; this class does not fix its unit.
	 */
	private long birthday; //出生日期
	private String countryImg;	//国家图片

	public String getCountryImg() {
		return countryImg;
	}
	public void setCountryImg(String countryImg) {
		this.countryImg = countryImg;
	}
	public int getPostNum() {
		return postNum;
	}
	public void setPostNum(int postNum) {
		this.postNum = postNum;
	}
	private int postNum; //动态数量

	private String remarkName;//备注名

	public String getRemarkName() {
		return remarkName;
	}
	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}
	public City getCity() {
		return city;
	}
	public void setCity(City city) {
		this.city = city;
	}
	public Province getProvince() {
		return province;
	}
	public void setProvince(Province province) {
		this.province = province;
	}
	public Country getCountry() {
		return country;
	}
	public void setCountry(Country country) {
		this.country = country;
	}

	public OrgMainEntity getOrganization() {
		return organization;
	}
	public void setOrganization(OrgMainEntity organization) {
		this.organization = organization;
	}
	public int getAudioSec() {
		return audioSec;
	}
	public void setAudioSec(int audioSec) {
		this.audioSec = audioSec;
	}
	public void setId(int id){
		this.id = id;
	}
	public int getId(){
		return this.id;
	}
	public void setNick(String nick){
		this.nick = nick;
	}
	public String getNick(){
		return this.nick;
	}
	public void setAvatar(String avatar){
		this.avatar = avatar;
	}
	public String getAvatar(){
		return this.avatar;
	}
	public void setCover(String cover){
		this.cover = cover;
	}
	public String getCover(){
		return this.cover;
	}
	public void setGender(int gender){
		this.gender = gender;
	}
	public int getGender(){
		return this.gender;
	}
	public void setScore(float score){
		this.score = score;
	}
	public float getScore(){
		return this.score;
	}
	public void setLessonCount(int count){
		this.lessonCount = count;
	}
	public int getLessonCount(){
		return this.lessonCount;
	}
	public void setIntro(String intro){
		this.intro = intro;
	}
	public String getIntro(){
		return this.intro;
	}
	public void setAudio(String audio){
		this.audio = audio;
	}
	public String getAudio(){
		return this.audio;
	}
	public void setFollowerCount(int count){
		this.followerCount = count;
	}
	public int getFollowerCount(){
		return this.followerCount;
	}
	public void setIsFollowed(boolean isFollowed){
		this.isFollowed = isFollowed;
	}
	public boolean getIsFollowed(){
		return this.isFollowed;
	}
	public void setTitle(String title){
		this.title = title;
	}
	public String getTitle(){
		return this.title;
	}
	public void setTechLevel(int techLevel){
		this.techLevel = techLevel;
	}
	public int getTechLevel(){
		return this.techLevel;
	}
	public void setTechLevelDesc(String techLevelDesc){
		this.techLevelDesc = techLevelDesc;
	}
	public String getTechLevelDesc(){
		return this.techLevelDesc;
	}
	/**
	 * Keeps the passed list itself, so later changes to that list show through getLabelList.
	 */
	public void setLabelList(List<LabelList> lableList){
		this.labelList = lableList;
	}
	public List<LabelList> getLabelList(){
		return labelList;
	}
	public String getRoleType() {
		return roleType;
	}
	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}
	public String getVideo() {
		return video;
	}
	public void setVideo(String video) {
		this.video = video;
	}	
	public String getVideoImg() {
		return videoImg;
	}
	public void setVideoImg(String videoImg) {
		this.videoImg = videoImg;
	}
	public long getBirthday() {
		return birthday;
	}
	/**
	 * The parameter birthData is written to the birthday field.
	 */
	public void setBirthday(long birthData) {
		this.birthday = birthData;
	}
	public List<TechQualification> getQualList() {
		return qualList;
	}
	public void setQualList(List<TechQualification> qualList) {
		this.qualList = qualList;
	}
	public List<PronunciationStyle> getPropList() {
		return propList;
	}
	public void setPropList(List<PronunciationStyle> propList) {
		this.propList = propList;
	}
	
}
