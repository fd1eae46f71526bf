/*
 * Represents a node in a category tree: an int id, a name and a list of ThiCategory children, plus
 * several fields typed as Object. Every accessor stores or returns its field as is, with no
 * conversion. The class does not implement Serializable.
 */
package com.brinovio.icoachu.entity;

import java.util.List;

public class SecCategory{

    private int id;
    /**
     * Typed as Object, so callers must test or cast the runtime type before use; the same holds
     * for groupName, siteCateIcon, level and siteGroupId.
     */
    private Object allFlag;
    private String cateName;

    private Object groupName;

    /**
     * Null until set; returned as the stored list, not a copy.
     */
    private List<ThiCategory> children;
    /**
     * An Object, while id is an int, so comparing a parent id with another node's id needs a type
     * check, since equals on different numeric wrappers is false (Integer 5 and Long 5 are not
     * equal).
     */
    private Object parentId;

    private Object siteCateIcon;
    private Object level;
    private Object siteGroupId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getParentId() {
        return parentId;
    }

    public void setParentId(Object parentId) {
        this.parentId = parentId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public Object getSiteCateIcon() {
        return siteCateIcon;
    }

    public void setSiteCateIcon(Object siteCateIcon) {
        this.siteCateIcon = siteCateIcon;
    }

    public Object getLevel() {
        return level;
    }

    public void setLevel(Object level) {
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

    public List<ThiCategory> getChildren() {
        return children;
    }

    public void setChildren(List<ThiCategory> children) {
        this.children = children;
    }
}
