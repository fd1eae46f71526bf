/*
 * Holds one selectable time entry: display text, an optional Long value and three independent
 * boolean flags. No method keeps the flags consistent, so a caller can set isChecked true while
 * isCheckable is false.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

public class TimeChooseContent implements Serializable {
	private static final long serialVersionUID = -6677567825708250590L;

	private String time;
	private boolean isCheckable;
	private boolean isChecked;
	/**
	 * timeLong is a boxed Long and stays null until set; unboxing it while unset throws a
	 * NullPointerException.
	 */
	private Long timeLong;
	private boolean isDisplayButUnClickable = false;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Long getTimeLong() {
		return timeLong;
	}

	public void setTimeLong(Long timeLong) {
		this.timeLong = timeLong;
	}

	public boolean isCheckable() {
		return isCheckable;
	}

	public void setCheckable(boolean isCheckable) {
		this.isCheckable = isCheckable;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isDisplayButUnClickable() {
		return isDisplayButUnClickable;
	}

	public void setDisplayButUnClickable(boolean isDisplayButUnClickable) {
		this.isDisplayButUnClickable = isDisplayButUnClickable;
	}

	@Override
	public String toString() {
		// toString omits isDisplayButUnClickable.
		return "TimeChooseContent [time=" + time + ", isCheckable="
				+ isCheckable + ", isChecked=" + isChecked + ", timeLong="
				+ timeLong + "]";
	}

}
