/*
 * Holds one record pairing q_-prefixed fields with a_-prefixed fields: ids, user ids, gender
 * codes, content text, create times and several counters. It is a mutable bean with no
 * constructor, validation or derived values; each setter stores its argument and each getter
 * returns the field. It implements neither Serializable nor Parcelable, so passing it through an
 * Intent or Bundle means passing its fields one by one.
 */
package com.brinovio.icoachu.entity;

public class Source {
	/**
	 * The two gender fields, q_gender and a_gender, are ints with no range check; both read 0 when
	 * never set.
	 */
	private int q_gender;
	/**
	 * Both create times are kept as Strings rather than parsed dates, so ordering or comparing
	 * them depends on the text format the data supplies.
	 */
	private String a_create_time;
	private String a_signature;
	public String getA_signature() {
		return a_signature;
	}

	public void setA_signature(String a_signature) {
		this.a_signature = a_signature;
	}

	public String getQ_create_time() {
		return q_create_time;
	}

	public void setQ_create_time(String q_create_time) {
		this.q_create_time = q_create_time;
	}

	public String getA_create_time() {
		return a_create_time;
	}

	public void setA_create_time(String a_create_time) {
		this.a_create_time = a_create_time;
	}

	/**
	 * q_create_time is declared below its accessors; Java fields are visible throughout the class,
	 * so this placement does not affect the getter and setter above.
	 */
	private String q_create_time;
	
	/**
	 * Every counter here (answers, follows, comments, favorites, agrees) is a primitive int, so a
	 * missing value reads as 0 rather than null.
	 */
	private int q_count_answer;
	private String q_title;
	private int a_id;
	private String a_content;
	private int a_user_type;
	private int a_count_comment;
	private int q_id;
	private int q_count_follow;
	private int a_user_id;
	private String a_avatar;
	private int a_gender;
	private int q_user_id;
	private String q_content;
	private int a_count_favorite;
	private int a_count_agree;
	private String a_nick_name;

	public int getQ_gender() {
		return q_gender;
	}

	public void setQ_gender(int q_gender) {
		this.q_gender = q_gender;
	}

	public void setQ_count_answer(int q_count_answer) {
		this.q_count_answer = q_count_answer;
	}

	public int getQ_count_answer() {
		return q_count_answer;
	}

	public void setQ_title(String q_title) {
		this.q_title = q_title;
	}

	public String getQ_title() {
		return q_title;
	}

	public void setA_id(int a_id) {
		this.a_id = a_id;
	}

	public int getA_id() {
		return a_id;
	}

	public void setA_content(String a_content) {
		this.a_content = a_content;
	}

	public String getA_content() {
		return a_content;
	}

	public void setA_user_type(int a_user_type) {
		this.a_user_type = a_user_type;
	}

	public int getA_user_type() {
		return a_user_type;
	}

	public void setA_count_comment(int a_count_comment) {
		this.a_count_comment = a_count_comment;
	}

	public int getA_count_comment() {
		return a_count_comment;
	}

	public void setQ_id(int q_id) {
		this.q_id = q_id;
	}

	public int getQ_id() {
		return q_id;
	}

	public void setQ_count_follow(int q_count_follow) {
		this.q_count_follow = q_count_follow;
	}

	public int getQ_count_follow() {
		return q_count_follow;
	}

	public void setA_user_id(int a_user_id) {
		this.a_user_id = a_user_id;
	}

	public int getA_user_id() {
		return a_user_id;
	}

	public void setA_avatar(String a_avatar) {
		this.a_avatar = a_avatar;
	}

	public String getA_avatar() {
		return a_avatar;
	}

	public void setA_gender(int a_gender) {
		this.a_gender = a_gender;
	}

	public int getA_gender() {
		return a_gender;
	}

	public void setQ_user_id(int q_user_id) {
		this.q_user_id = q_user_id;
	}

	public int getQ_user_id() {
		return q_user_id;
	}

	public void setQ_content(String q_content) {
		this.q_content = q_content;
	}

	public String getQ_content() {
		return q_content;
	}

	public void setA_count_favorite(int a_count_favorite) {
		this.a_count_favorite = a_count_favorite;
	}

	public int getA_count_favorite() {
		return a_count_favorite;
	}

	public void setA_count_agree(int a_count_agree) {
		this.a_count_agree = a_count_agree;
	}

	public int getA_count_agree() {
		return a_count_agree;
	}

	public void setA_nick_name(String a_nick_name) {
		this.a_nick_name = a_nick_name;
	}

	public String getA_nick_name() {
		return a_nick_name;
	}

}
