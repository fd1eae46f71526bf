/*
 * Carries one filter property for coach search: its id, name, code, sort order, type, a country
 * flag and the list of values to choose from. Each accessor reads or writes one field, and the
 * value list is stored by reference without copying.
 */
package com.brinovio.icoachu.entity;

import java.util.List;

/**
 * 教练筛选条件
 */
public class CoachFilter {

	private int propId;			// ID
	private String propName;    // 名称
	private int propCode;		// 属性编码
	/**
	 * Held as given; nothing in this class sorts filters by this key.
	 */
	private int propOrder;		// 排序
	private int propType;		// 类型 
	/**
	 * An int flag with no range check; its setter stores any value.
	 */
	private int isCountry;
	/**
	 * Null until setPropValueVOList runs; the getter returns the same list instance that was set.
	 */
	private List<PropValueVOList> propValueVOList;
	
	public int getIsCountry() {
		return isCountry;
	}
	public void setIsCountry(int isCountry) {
		this.isCountry = isCountry;
	}
	public void setPropId(int id){
		this.propId = id;
	}
	public int getPropId(){
		return this.propId;
	}
	public void setPropName(String name){
		this.propName = name;
	}
	public String getPropName(){
		return this.propName;
	}
	public void setPropCode(int propCode){
		this.propCode = propCode;
	}
	public int getPropCode(){
		return this.propCode;
	}
	public void setPropOrder(int popOrder){
		this.propOrder = popOrder;
	}
	public int getPropOrder(){
		return this.propOrder;
	}
	public void setPropType(int propType){
		this.propType = propType;
	}
	public int getPropType(){
		return this.propType;
	}
	public void setPropValueVOList(List<PropValueVOList> lst){
		this.propValueVOList = lst;
	}
	public List<PropValueVOList> getPropValueVOList(){
		return this.propValueVOList;
	}
	
	
}
