/*
 * Holds one lesson evaluation with comment text, a float score, two audio strings, an isUpdate
 * code and a list of LabelBean tags, and moves between components as a Parcelable. writeToParcel
 * writes the fields in one fixed order and the Parcel constructor reads them back in exactly that
 * order, so adding or reordering a field means editing both together.
 */
package com.brinovio.icoachu.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UserComment  implements Parcelable {
	
	/**
	 * Reads int, string, float, string, string, int, then the typed list; any mismatch with
	 * writeToParcel shifts every later read.
	 */
	protected UserComment(Parcel in) {
		id = in.readInt();
		lsonComment = in.readString();
		lsonScore = in.readFloat();
		lsonAudio = in.readString();
		lsonAudioSec = in.readString();
		isUpdate = in.readInt();
		// createTypedArrayList rebuilds each element through LabelBean.CREATOR, so LabelBean must
		// be Parcelable.
		commentLabelList =in.createTypedArrayList(LabelBean.CREATOR);
	}

	public static final Creator<UserComment> CREATOR = new Creator<UserComment>() {
		@Override
		public UserComment createFromParcel(Parcel in) {
			return new UserComment(in);
		}

		@Override
		public UserComment[] newArray(int size) {
			return new UserComment[size];
		}
	};

	/**
	 * 
		"commentLabelList":[
		           {"id":2784184,
		           "name":"深入浅出，风趣幽默" },
		          ]
	 */
	
	private ArrayList<LabelBean> commentLabelList; 
 
	public ArrayList<LabelBean> getCommentLabelList() {
		return commentLabelList;
	}
	public void setCommentLabelList(ArrayList<LabelBean> commentLabelList) {
		this.commentLabelList = commentLabelList;
	}
	
	public UserComment() {
		super();
	}
	
	public int getIsUpdate() {
		return isUpdate;
	}
	public void setIsUpdate(int isUpdate) {
		this.isUpdate = isUpdate;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	public void setLsonComment(String lsonComment) {
		this.lsonComment = lsonComment;
	}
	public String getLsonComment() {
		return lsonComment;
	}
	public void setLsonScore(float lsonScore) {
		this.lsonScore = lsonScore;
	}
	public float getLsonScore() {
		return lsonScore;
	}
	public void setLsonAudio(String lsonAudio) {
		this.lsonAudio = lsonAudio;
	}
	public String getLsonAudio() {
		return lsonAudio;
	}
	public void setLsonAudioSec(String lsonAudioSec) {
		this.lsonAudioSec = lsonAudioSec;
	}
	public String getLsonAudioSec() {
		return lsonAudioSec;
	}
	private int id;
	private String lsonComment;
	/**
	 * lsonScore is a float here, so a fractional score such as 4.5 survives parceling unchanged.
	 */
	private float lsonScore;
	private String lsonAudio;
	private String lsonAudioSec;
	private int isUpdate;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(lsonComment);
		dest.writeFloat(lsonScore);
		dest.writeString(lsonAudio);
		dest.writeString(lsonAudioSec);
		dest.writeInt(isUpdate);
		// writeTypedList also accepts a null list, which the reading side turns back into null.
		dest.writeTypedList(commentLabelList);
	}
}
