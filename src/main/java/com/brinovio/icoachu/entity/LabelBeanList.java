/*
 * Groups LabelBean tags under one category name; the labels list is stored and returned by
 * reference, so caller edits change this object.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class LabelBeanList implements Serializable {
	private String cateName;//	分类名称
	private ArrayList<LabelBean> labels;

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public ArrayList<LabelBean> getLabels() {
		return labels;
	}

	public void setLabels(ArrayList<LabelBean> labels) {
		this.labels = labels;
	}

}
