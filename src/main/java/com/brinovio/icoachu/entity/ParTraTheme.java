/*
 * Serializable holder of a subject title, icon URL, id, instrNum and two check markers, read and
 * written through plain accessors.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Any
 * field or method change makes older streams fail to load.
 */
public class ParTraTheme implements Serializable{

    private int hasCheck;
    /**
     * isChecked is a boolean separate from the int hasCheck, and no code here keeps them
     * consistent. Its accessors isChecked and setChecked name the bean property checked.
     */
    private boolean isChecked;
    private String subjectTitle;
    private String subjectIconUrl;
    private int id;
    private int instrNum;

    public int getHasCheck() {
        return hasCheck;
    }

    public void setHasCheck(int hasCheck) {
        this.hasCheck = hasCheck;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public void setSubjectTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }

    public String getSubjectIconUrl() {
        return subjectIconUrl;
    }

    public void setSubjectIconUrl(String subjectIconUrl) {
        this.subjectIconUrl = subjectIconUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInstrNum() {
        return instrNum;
    }

    public void setInstrNum(int instrNum) {
        this.instrNum = instrNum;
    }
}
