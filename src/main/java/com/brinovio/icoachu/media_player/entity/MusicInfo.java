/*
 * One reading's audio entry: its id, title, audio URL, author and column details.
 */
package com.brinovio.icoachu.media_player.entity;

public class MusicInfo {
	public long id;
	public String readTitle;
	public String readAudioUrl;
	public String nickName;
	public String avatar;
	public String roleType;
	public String columnName;
	public String columnBackPic;
	public String remarkName;
}
