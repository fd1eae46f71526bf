/*
 * Describes one background audio track: its title, local path, id, decode paths, duration and two
 * state flags. The class is Serializable.
 */
package com.brinovio.icoachu.entity;

import java.io.Serializable;

public class BackgroundVoice  implements Serializable{
	private String title;
	private String localPath;
	private String decodePath;
	private String decodeToPath;
	private long duration;
	private int voiceId;
	
	/**
	 * selected and isPlay are read through getSelected and getIsPlay rather than isX-style
	 * getters.
	 */
	private boolean selected;
	private boolean isPlay;
	
	/**
	 * This constructor leaves decodeToPath null. Both constructors leave duration at 0 and
	 * selected and isPlay false until their setters are called.
	 */
	public BackgroundVoice(String title, String localPath, int voiceId,
			String decodePath) {
		this.title = title;
		this.localPath = localPath;
		this.voiceId = voiceId;
		this.decodePath = decodePath;
	}
	public BackgroundVoice(String title, String localPath, int voiceId,
			String decodePath,String decodeToPath) {
		this.title = title;
		this.localPath = localPath;
		this.voiceId = voiceId;
		this.decodePath = decodePath;
		this.decodeToPath = decodeToPath;
	}
	public String getDecodeToPath() {
		return decodeToPath;
	}
	public void setDecodeToPath(String decodeToPath) {
		this.decodeToPath = decodeToPath;
	}
	public long getDuration() {
		return duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public boolean getIsPlay() {
		return isPlay;
	}
	public void setIsPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}
	public boolean getSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public String getDecodePath() {
		return decodePath;
	}
	public void setDecodePath(String decodePath) {
		this.decodePath = decodePath;
	}
	public int getVoiceId() {
		return voiceId;
	}
	public void setVoiceId(int voiceId) {
		this.voiceId = voiceId;
	}
	public String getLocalPath() {
		return localPath;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}


}
