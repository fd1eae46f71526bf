/*
 * Holds one selectable product property value in serializable form, pairing the server-side id,
 * names and sort order with a local checked flag.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

/**
 * 商品属性列表
 *
 */
public class PropValueVOList implements Serializable {
	/**
	 * {
	 * "propValueId":1,   // 属性值ID
	 * "propValueName":"1", //属性值名
	 * "propValueSname":"一",  //属性值显示名
	 * "propValueValue":1, // 属性ID
	 * "propValueOrder":1   //属性值排序（定单，商品排序条件，从小到大）
	 * }
	 */

	private int propValueId;
	private String propValueName;
	private String propValueSname;
	private int propValueValue;
	private int propValueOrder;
	/**
	 * Not part of the JSON shape shown above; it defaults to false, so a new instance reads as
	 * unchecked until setChecked is called.
	 */
	private boolean isChecked;

	public void setPropValueId(int propValueId) {
		this.propValueId = propValueId;
	}

	public int getPropValueId() {
		return propValueId;
	}

	public void setPropValueName(String propValueName) {
		this.propValueName = propValueName;
	}

	public String getPropValueName() {
		return propValueName;
	}

	public void setPropValueSname(String propValueSname) {
		this.propValueSname = propValueSname;
	}

	public String getPropValueSname() {
		return propValueSname;
	}

	public void setPropValueValue(int propValueValue) {
		this.propValueValue = propValueValue;
	}

	public int getPropValueValue() {
		return propValueValue;
	}

	public void setPropValueOrder(int propValueOrder) {
		this.propValueOrder = propValueOrder;
	}

	public int getPropValueOrder() {
		return propValueOrder;
	}

	/**
	 * The accessor pair is named isChecked/setChecked rather than getIsChecked, so bean-style
	 * tools see the property as checked.
	 */
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}
}
