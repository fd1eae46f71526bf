/*
 * Carries one version record: a numeric and a text version identifier, a download location,
 * description text, a deploy time and several int codes. It only stores and returns values; any
 * comparison of versionCode is done by callers.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

public class UpdataInfo implements Serializable {
	private int id;// 版本ID
	private int versionCode;// 版本序号
	private String version;// 版本名称
	/**
	 * phoneType, isMust and appType are int codes with no constants or checks here; each reads 0
	 * when unset.
	 */
	private int phoneType;
	private int isMust;
	private String versionUrl;// 下载地址
	private String versionPro;// 升级信息
	/**
	 * deployTime is a long whose unit this class does not fix.
	 */
	private long deployTime;
	private int appType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(int phoneType) {
		this.phoneType = phoneType;
	}

	public int getIsMust() {
		return isMust;
	}

	public void setIsMust(int isMust) {
		this.isMust = isMust;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}

	public long getDeployTime() {
		return deployTime;
	}

	public void setDeployTime(long deployTime) {
		this.deployTime = deployTime;
	}

	public String getVersionPro() {
		return versionPro;
	}

	public void setVersionPro(String versionPro) {
		this.versionPro = versionPro;
	}

	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

}
