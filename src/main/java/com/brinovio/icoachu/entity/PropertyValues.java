/*
 * Holds one property value's id and display name plus a selection flag, through plain accessors.
 */
package com.brinovio.icoachu.entity;

/**
 * 属性值
 * propertyValueId":1,   // 属性值ID
 "propertyValueName":"小班课"  // 属性值名
 */

public class PropertyValues {
	/**
	 * Defaults to false; the isSelected/setSelected pair exposes it to bean-style tools as the
	 * property selected.
	 */
	private boolean isSelected;
	private int propertyValueId;
	private String propertyValueName;


	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public void setPropertyValueId(int propertyValueId){
		this.propertyValueId = propertyValueId;
	}
	public int getPropertyValueId(){
		return propertyValueId;
	}

	public void setPropertyValueName(String propertyValueName){
		this.propertyValueName = propertyValueName;
	}
	public String getPropertyValueName(){
		return propertyValueName;
	}

}
