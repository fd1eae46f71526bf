/*
 * Two String constants; fields of an interface are implicitly public, static and final.
 */
package com.brinovio.icoachu.audio;

/**
 * 播放器 状态
 * 
 */
public interface PlayStatus {
	public String PLAY_STATUS_CHANGE = "com.sun.media_play_change";
	public String PLAY_STATUS = "play_status";
}
