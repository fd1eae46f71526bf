/*
 * Holds one user's profile: id, avatar, nick, gender, birthday, signature, location and two follow
 * flags. The getters come first and the setters after the divider comment, and neither does any
 * checks.
 */
package com.brinovio.icoachu.entity;

/**
 * 粉丝关注人数
 * 
 */
public class AttentionCount {

	private int id;
	private String avatar;
	private String nick;// 名字
	private int gender;// 性别
	/**
	 * The birthday is a long, and this class sets no unit or time zone for it.
	 */
	private long birthday;// 生日
	private String signature;// 签名
	/**
	 * Boolean fields named isX get accessors isX() and setX(), for example isFollowedByUser() and
	 * setFollowedByUser(boolean).
	 */
	private boolean isFollowedByUser;// 用户是否被你关注
	private boolean isFollowingUser;// 你是否关注用户
	/**
	 * country reuses the nested CountryBean type from OrgzationInfo, while province and city share
	 * the ProvinceAndCity type.
	 */
	private OrgzationInfo.CountryBean country;// 国籍
	private ProvinceAndCity province;// 省份
	private ProvinceAndCity city;// 市
	
	public int getId() {
		return id;
	}
	
	public OrgzationInfo.CountryBean getCountry() {
		return country;
	}

	public void setCountry(OrgzationInfo.CountryBean country) {
		this.country = country;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNick() {
		return nick;
	}

	public int getGender() {
		return gender;
	}

	public long getBirthday() {
		return birthday;
	}

	public String getSignature() {
		return signature;
	}

	public boolean isFollowedByUser() {
		return isFollowedByUser;
	}

	public boolean isFollowingUser() {
		return isFollowingUser;
	}

	/*****************
	 * Set方法
	 *******************/

	public void setId(int id) {
		this.id = id;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public ProvinceAndCity getProvince() {
		return province;
	}

	public ProvinceAndCity getCity() {
		return city;
	}

	public void setProvince(ProvinceAndCity province) {
		this.province = province;
	}

	public void setCity(ProvinceAndCity city) {
		this.city = city;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setFollowedByUser(boolean isFollowedByUser) {
		this.isFollowedByUser = isFollowedByUser;
	}

	public void setFollowingUser(boolean isFollowingUser) {
		this.isFollowingUser = isFollowingUser;
	}

}
