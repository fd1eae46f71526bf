/*
 * Describes one stage with a colour code, icon, name, summary and target text, plus a list of
 * SelectStageChildren entries beneath it. Accessors only store and return values; getChildren
 * returns the stored list itself, so callers adding to it modify this stage.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectStage implements Serializable{
	
	private int colorCode;
	private int id;
	private String stageIcon;
	private String stageName;
	private String stageSummary;
	private String stageTarget;
	/**
	 * children is null until setChildren is called, so check it before iterating.
	 */
	private ArrayList<SelectStageChildren> children;
	
	
	public int getColorCode() {
		return colorCode;
	}


	public void setColorCode(int colorCode) {
		this.colorCode = colorCode;
	}


	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public String getStageIcon() {
		return stageIcon;
	}


	public void setStageIcon(String stageIcon) {
		this.stageIcon = stageIcon;
	}


	public String getStageName() {
		return stageName;
	}


	public void setStageName(String stageName) {
		this.stageName = stageName;
	}


	public String getStageSummary() {
		return stageSummary;
	}


	public void setStageSummary(String stageSummary) {
		this.stageSummary = stageSummary;
	}


	public String getStageTarget() {
		return stageTarget;
	}


	public void setStageTarget(String stageTarget) {
		this.stageTarget = stageTarget;
	}


	public ArrayList<SelectStageChildren> getChildren() {
		return children;
	}


	public void setChildren(ArrayList<SelectStageChildren> children) {
		this.children = children;
	}







}
