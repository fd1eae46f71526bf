/*
 * Holds one top-level category: its id, parent id, name, icon and level, plus a list of
 * second-level children. It has plain getters and setters and does no checks.
 */
package com.brinovio.icoachu.entity;

import java.util.List;

/**
 * 一级分类-课程分类
 * 
 */
public class AllCategory {
	private int id;
	private int parentId;
	private String cateName;
	private String siteCateIcon;
	private int level;
	/**
	 * These three fields are typed Object, so whatever value was set comes back untyped and
	 * callers must check or cast it.
	 */
	private Object siteGroupId;
	private Object groupName;
	private Object allFlag;
	
	/**
	 * Null until setChildren is called. getChildren returns this same list, not a copy, so changes
	 * to it change this object.
	 */
	private List<SecCategory> children;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public String getSiteCateIcon() {
		return siteCateIcon;
	}

	public void setSiteCateIcon(String siteCateIcon) {
		this.siteCateIcon = siteCateIcon;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public Object getSiteGroupId() {
		return siteGroupId;
	}

	public void setSiteGroupId(Object siteGroupId) {
		this.siteGroupId = siteGroupId;
	}

	public Object getGroupName() {
		return groupName;
	}

	public void setGroupName(Object groupName) {
		this.groupName = groupName;
	}

	public Object getAllFlag() {
		return allFlag;
	}

	public void setAllFlag(Object allFlag) {
		this.allFlag = allFlag;
	}

	public List<SecCategory> getChildren() {
		return children;
	}

	public void setChildren(List<SecCategory> children) {
		this.children = children;
	}

	
	
}
