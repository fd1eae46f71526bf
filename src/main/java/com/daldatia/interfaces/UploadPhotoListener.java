/*
 * Callback contract for starting a camera capture or a photo pick, tagged with the requesting
 * source.
 */
package com.daldatia.interfaces;

public interface UploadPhotoListener {

	// 聊天照片
	static final int CHAT_SELECT_IMAGE = 101;
	
	// 课件照片
	static final int KEJIAN_SELECT_IMAGE = 102;
	
	public void cameraClickListener(int fromType);
	public void photoClickListener(int fromType);
}
