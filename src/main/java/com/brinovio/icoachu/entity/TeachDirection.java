/*
 * Represents one direction entry with an id, a name, a status and a selection flag, and can cross
 * component boundaries as a Parcelable. writeToParcel writes the name, then the id, then the
 * status, and CREATOR reads them back in that same order into an object made by the no-argument
 * constructor; the two sides must stay in step.
 */
package com.brinovio.icoachu.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TeachDirection implements Parcelable {
	/*
	 * 
	 字段					解释				描述	示例					备注
		directionId 	分区的ID 			
		directionName 	分区的名字 			
		status 			分区的状态 			0 关闭 1开启
	 */

	
	private Integer directionId;//分区Id
	private String directionName;//分区名称
	private Integer status;
	/**
	 * isCheck is neither written to nor read from the parcel, so an instance rebuilt by CREATOR
	 * always has it false.
	 */
	private boolean isCheck;//是否为被选中报名小课，默认为false

	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public Integer getDirectionId() {
		return directionId;
	}
	public void setDirectionId(Integer directionId) {
		this.directionId = directionId;
	}
	public String getDirectionName() {
		return directionName;
	}
	public void setDirectionName(String directionName) {
		this.directionName = directionName;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	@Override
	public String toString() {
		// toString leaves out isCheck, so two entries differing only in selection print alike.
		return "TeachDirection [directionId=" + directionId
				+ ", directionName=" + directionName + ", status=" + status
				+ "]";
	}
	
	public TeachDirection(Integer directionId, String directionName,
			Integer status) {
		super();
		this.directionId = directionId;
		this.directionName = directionName;
		this.status = status;
	}
	public TeachDirection() {
		super();
	}

	public static final Parcelable.Creator<TeachDirection> CREATOR = new Creator<TeachDirection>() {
		@Override
		public TeachDirection createFromParcel(Parcel source) {
			TeachDirection direction = new TeachDirection();
			direction.directionName = source.readString();
			direction.directionId = source.readInt();
			direction.status = source.readInt();
			return direction;
		}
		@Override
		public TeachDirection[] newArray(int size) {
			return new TeachDirection[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(directionName);
		// directionId and status are boxed Integers passed to writeInt, which unboxes them, so
		// both must be non-null before parceling or a NullPointerException is thrown.
		dest.writeInt(directionId);
		dest.writeInt(status);
	}
	
}
