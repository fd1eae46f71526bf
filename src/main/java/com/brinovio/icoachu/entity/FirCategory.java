/*
 * Holds one category node: id, parent id, name, icon, level, an all flag, and three loosely typed
 * fields for site group, children and group name. Getters and setters pass each value unchanged.
 */
package com.brinovio.icoachu.entity;

public class FirCategory {
	/**
	 * id is a boxed Integer and may be null, while parentId is an int that defaults to 0.
	 */
	private Integer id;
	private int parentId;
	private boolean allFlag;
	private String cateName;
	private String siteCateIcon;
	private int level;
	/**
	 * These three fields are typed Object, so whatever value was set comes back as is and callers
	 * must cast it.
	 */
	private Object siteGroupId;
	private Object children;
	private Object groupName;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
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
	public Object getChildren() {
		return children;
	}
	public void setChildren(Object children) {
		this.children = children;
	}
	public Object getGroupName() {
		return groupName;
	}
	public void setGroupName(Object groupName) {
		this.groupName = groupName;
	}
	public boolean isAllFlag() {
		return allFlag;
	}
	public void setAllFlag(boolean allFlag) {
		this.allFlag = allFlag;
	}
	
}
