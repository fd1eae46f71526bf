/*
 * Wraps one MediaPlayer that plays a source through the voice-call audio stream, and can show
 * video on a SurfaceView. getInstance lazily creates a shared instance. init registers it as the
 * surface callback; once the surface exists, surfaceCreated attaches the display and reloads the
 * remembered URL. playUrl resets the player, sets the source and prepares it synchronously, and
 * onPrepared then starts or pauses it according to the flag that play and pause set. stop releases
 * the player so that a later playUrl or surface creation builds a new one, and clear forgets the
 * URL.
 */
package com.quarero.message;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;

import com.quarero.interfaces.PlayerCallback;

import java.io.IOException;

public class VideoPlayer implements OnBufferingUpdateListener, OnCompletionListener, OnPreparedListener, Callback{
	private PlayerCallback callback;
	private boolean isVideo = false;
	public MediaPlayer mediaPlayer;
	private String loaclUrl ="";
	private float localvol= 1f;

	private boolean isMute;
	private boolean isplay=false;
	public void setCallback(PlayerCallback callback) {
		this.callback = callback;
	}

	public boolean isMute() {
		return isMute;
	} 

	private SurfaceHolder surfaceHolder;

	private int videoHeight;
	private int videoWidth;

	private static String sync = "";

	
	private static VideoPlayer mInstance = null;

	public static VideoPlayer getInstance() {
		// Locks on a shared static string so that concurrent first calls still create a single
		// instance.
		synchronized (sync) {
			if (mInstance == null)
				mInstance = new VideoPlayer();
			return mInstance;
		}
	}
		
	public void CloseVolume(){
		if (mediaPlayer!=null) {
			mediaPlayer.setVolume(0.0f, 0.0f);
			isMute = true;
		}
	}
	public void OpenVolume(){
		if (mediaPlayer != null) {
		    mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			// Restores the last value passed to setVolume, which stays at full volume until
			// setVolume runs while a player exists.
			mediaPlayer.setVolume(localvol, localvol);
			isMute = false;
		}
	}

	public VideoPlayer() {
		
	}
	
	public void init(SurfaceView surfaceView){
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}  
	
	public void play() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
		// The flag is set even when no player exists, so a later onPrepared can start or pause to
		// match what was last requested.
		isplay=true;
	}
	
	/**
	 * @return false when the source fails to load or prepare; the player is then reset to idle
	 * and onPrepared does not come.
	 */
	public boolean playUrl(String videoUrl,boolean islocal) {
		// The URL is stored before anything can fail, so surfaceCreated can reload it once a
		// surface appears.
		loaclUrl=videoUrl;
		try {
			if (mediaPlayer == null)
				mediaPlayer = new MediaPlayer();
			// Reset returns a reused player to idle, which setDataSource requires.
			mediaPlayer.reset();
			
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
				mediaPlayer.setOnBufferingUpdateListener(this);
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setDataSource(videoUrl);
				// Blocking prepare: onPrepared fires before this returns, and errors are printed
				// and returned as false.
				mediaPlayer.prepare();
			return true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This line is reached only after a caught exception. mediaPlayer was already assigned
		// above, so reset brings it back to idle.
		mediaPlayer.reset();
		return false;
	}

	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
		isplay=false;
	}

	public void seekTo(int pos) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(pos);
		}
	}

	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			// Release frees the player's resources. Nulling the field turns later calls into
			// no-ops and makes the next playUrl or surfaceCreated build a fresh player.
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	public void setVolume(float vi) {
		if (mediaPlayer != null) {
			// The level is stored only while a player exists; OpenVolume restores this stored
			// value after unmuting.
			localvol=vi;
			mediaPlayer.setVolume(vi, vi);
		}
	}

	public boolean isPlaying() {
		if (mediaPlayer != null) {
			return mediaPlayer.isPlaying();
		} else {
			return false;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		try {
			if (mediaPlayer == null)
				mediaPlayer = new MediaPlayer();
			isVideo = true; 
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			// Reloads a URL given before the surface existed, now that the display is attached.
			// Any exception here is swallowed without notice.
			if (!loaclUrl.isEmpty())
				playUrl(loaclUrl, false);
		} catch (Exception e) {
		}
 
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		isVideo = false;  
	}

	

	@Override
	public void onPrepared(MediaPlayer arg0) {
		videoWidth = mediaPlayer.getVideoWidth();
		videoHeight = mediaPlayer.getVideoHeight();
		// A source reporting a 0x0 size, such as audio only, is not started by this check. The
		// isplay branch below decides the final state either way: true starts playback, false
		// pauses it.
		if (videoHeight != 0 && videoWidth != 0) {
			arg0.start();
		}
		if (isplay) {
			play(); 
		} else {
			pause();
		}
		if (callback!=null) {
			// Reports readiness to the callback with a fixed argument of 2.
			callback.onPrepared(2);
		}
		
	}


	@Override
	public void onCompletion(MediaPlayer arg0) {
		
	}

	public double getCurrentPos() {
		// Returns progress as a fraction, for example a position of 30000 ms in a 120000 ms source
		// gives 0.25.
		return mediaPlayer != null
				? (((double) mediaPlayer.getCurrentPosition())
						/ ((double) mediaPlayer.getDuration()))
				: 0;
	}
	public double getCurrenttime() {

		return mediaPlayer != null
				? ((double) mediaPlayer.getCurrentPosition())
				: 0;
	}
	public int getDuration(){
		// Returns 1 rather than 0 when there is no player.
		return mediaPlayer!=null?mediaPlayer.getDuration():1;
	}


	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int arg1) {
		
	}
	
	public void clear() {
		// With the URL cleared, a later surfaceCreated does not reload the previous source.
		loaclUrl="";
		isVideo=false;
	}
	
	
}
