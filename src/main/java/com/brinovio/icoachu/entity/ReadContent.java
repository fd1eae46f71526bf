/*
 * Holds one model essay's id, title, content, publish-time strings and picture list, with fastjson
 * annotations binding the list to the JSON key pictureList.
 */
package com.brinovio.icoachu.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ReadContent {

	private String deployStartTime;
	private String deployStartTimeStr;
	private String essayContent;
	private String essayTitle;
	private int id;// 模范作文id

	/**
	 * The same key is named on the field and on both renamed accessors below, so fastjson binds
	 * pictureList through setReadPictrues and getReadPictures, whose names would otherwise map to
	 * the keys readPictrues and readPictures.
	 */
	@JSONField(name = "pictureList")
	private List<ReadPictures> pictureList;


	public void setId(int id){
		this.id = id;
	}
	public int getId(){
		return id;
	}

	public void setEssayTitle(String essayTitle){
		this.essayTitle = essayTitle;
	}
	public String getEssayTitle(){
		return essayTitle;
	}

	public void setDeployStartTime(String deployStartTime){
		this.deployStartTime = deployStartTime;
	}
	public String getDeployStartTime(){
		return deployStartTime;
	}

	public void setDeployStartTimeStr(String deployStartTimeStr){
		this.deployStartTimeStr = deployStartTimeStr;
	}
	public String getDeployStartTimeStr(){
		return deployStartTimeStr;
	}

	public void setEssayContent(String essayContent){
		this.essayContent = essayContent;
	}

	public String getEssayContent(){
		return essayContent;
	}

	//更改名字的方法
	@JSONField(name = "pictureList")
	public void setReadPictrues(List<ReadPictures> pictureList){
		this.pictureList = pictureList;
	}
	@JSONField(name = "pictureList")
	public List<ReadPictures> getReadPictures(){
		return pictureList;
	}
}
