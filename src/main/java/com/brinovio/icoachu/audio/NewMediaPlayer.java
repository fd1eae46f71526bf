/*
 * Plays one audio source through an Android MediaPlayer and keeps a given ImageView showing the
 * pause icon while playing and the play icon otherwise. playUrl broadcasts a pause request to
 * other music, then resets, loads, prepares and starts the player. play switches between pause and
 * reStart based on isPause, and onCompletion restores the play icon. onDestroy stops and then
 * releases the player; release sets the field to null, which play, isPlaying, pause and stop check
 * before use.
 */
package com.brinovio.icoachu.audio;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.brinovio.icoachu.R;

public class NewMediaPlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
	private MediaPlayer mediaPlayer;
	/**
	 * True only after pause; reStart and a successful playUrl clear it, and play reads it to
	 * choose between resuming and pausing.
	 */
	private boolean isPause;
	private Context mContext;
	private String mUrl;
	private boolean playeEnd;
	private ImageView imageView;

	public NewMediaPlayer(Context context, String mUrl, ImageView imageView) {
		mContext = context;
		this.mUrl = mUrl;
		this.imageView = imageView;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
	}

	public void play() {
		if (mediaPlayer == null)
			return;
		if (isPause) {// 暂停后播放
			reStart();
		} else {
			pause();// 播放中点击 暂停
		}
	}

	/**
	 * 暂停后重新开始播放
	 */
	private void reStart() {
		mediaPlayer.start();
		imageView.setImageResource(R.mipmap.btn_search_teacher_pause);
		isPause = false;

	}

	/**
	 * 播放url的录音
	 * 
	 * @param url 为null时播放构造时传入的地址
	 */
	public void playUrl(String url) {
		stopVoice();
		try {
			// reset returns the player to its idle state, the only state in which setDataSource is
			// accepted, so a later call works after earlier playback.
			mediaPlayer.reset();
			if (url == null) {
				mediaPlayer.setDataSource(mUrl);
			} else {
				mediaPlayer.setDataSource(url);
			}

			// prepare blocks the calling thread until the source is ready, so start can follow at
			// once without waiting for onPrepared.
			mediaPlayer.prepare();
			mediaPlayer.start();

			imageView.setImageResource(R.mipmap.btn_search_teacher_pause);
			isPause = false;

			mediaPlayer.setOnCompletionListener(this);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 是否正在播放
	 */
	public boolean isPlaying() {
		if (mediaPlayer == null)
			return false;
		return mediaPlayer.isPlaying();
	}

	/**
	 * 播放中暂停播放
	 */
	public void pause() {
		if (mediaPlayer == null) {
			isPause = false;
			return;
		}
		mediaPlayer.pause();
		imageView.setImageResource(R.mipmap.btn_search_teacher_play);
		isPause = true;
	}

	/**
	 * 播放停止
	 */
	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			imageView.setImageResource(R.mipmap.btn_search_teacher_play);
		}
	}

	/**
	 * 释放播放资源
	 */
	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		// Returning false tells MediaPlayer the error was not handled, so it goes on to call the
		// completion listener if one has been set.
		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
	}

	private void stopVoice() {// 发送广播 停止音乐

		Intent intent_music = new Intent();
		intent_music.setAction("com.android.music.musicservicecommand.pause");
		intent_music.putExtra("command", "pause");
		mContext.sendBroadcast(intent_music);

	}

	/**
	 * 页面销毁
	 */
	public void onDestroy() {
		stop();
		release();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playeEnd = true;
		imageView.setImageResource(R.mipmap.btn_search_teacher_play);
	}
}
