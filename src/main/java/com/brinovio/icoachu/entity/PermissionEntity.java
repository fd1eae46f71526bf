/*
 * Pairs a title with a description, set through the only constructor and changeable later through
 * setters.
 */
package com.brinovio.icoachu.entity;

public class PermissionEntity {
    /**
     * Fields are package-private, so same-package code can read or write them directly.
     */
    String pTitle;
    String pDesc;
    public PermissionEntity(String pTitle,String pDesc){
        this.pTitle = pTitle;
        this.pDesc = pDesc;
    }

    public String getpDesc() {
        return pDesc;
    }

    public void setpDesc(String pDesc) {
        this.pDesc = pDesc;
    }

    public String getpTitle() {
        return pTitle;
    }

    public void setpTitle(String pTitle) {
        this.pTitle = pTitle;
    }
}
