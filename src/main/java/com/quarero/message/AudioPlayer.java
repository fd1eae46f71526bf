/*
 * A single shared instance wraps one Android MediaPlayer that plays audio from a path or URL on
 * the voice-call stream. playUrl resets and prepares the player. onPrepared starts playback and
 * reports to the PlayerCallback, and pause and onCompletion report through the same callback,
 * always with the value 1. The mute flag, the last volume and the isplayed flag sit beside the
 * player. stop releases the player and sets it to null, so the next playUrl builds a new one.
 */
package com.quarero.message;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.util.Log;

import com.quarero.interfaces.PlayerCallback;

import java.io.IOException;

public class AudioPlayer implements OnBufferingUpdateListener, OnCompletionListener, OnPreparedListener {


    private float localvol = 1f;




    /**
     * Serves only as the monitor for getInstance.
     */
    private static String sync = "";
    private boolean isplayed;
    private PlayerCallback callback;

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public boolean isplayed() {
        return isplayed;
    }

    public boolean isMute() {
        return isMute;
    }

    private boolean isMute;

    /**
     * Creation happens inside the lock, so concurrent first calls all receive the same object.
     */
    public static AudioPlayer getInstance() {
        synchronized (sync) {
            if (mInstance == null)
                mInstance = new AudioPlayer();
            return mInstance;
        }
    }

    public void play() {
        if (mediaPlayer != null)
            mediaPlayer.start();
    }

    public int getDuration(){
        // With no player this returns 1 rather than 0.
        return mediaPlayer!=null?mediaPlayer.getDuration():1;
    }

    /**
     * Playback continues silently, and localvol is left unchanged so OpenVolume can restore it.
     * Without a player, the mute flag stays false.
     */
    public void CloseVolume(){
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0, 0);
            isMute = true;
        }
    }

    /**
     * Besides unmuting, this calls start, so a paused player resumes playing.
     */
    public void OpenVolume(){
        if (mediaPlayer != null) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            // Restores the last volume set through setVolume; localvol starts at full volume, so
            // unmuting before any setVolume call plays at full volume.
            mediaPlayer.setVolume(localvol, localvol);
            mediaPlayer.start();
            isMute = false;
        }
    }

    public void playUrl(String videoUrl, boolean islocal) {
        try {
            isplayed = true;
            // An existing player is reused, and reset returns it to the idle state so a new data
            // source may be set.
            if (mediaPlayer == null)
                mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setDataSource(videoUrl);
            // prepare() is synchronous, so onPrepared fires and starts playback before this
            // returns; a failure here is printed, clears isplayed and resets the player, with no callback.
            mediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            onPlayFailed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            onPlayFailed();
        } catch (IOException e) {
            e.printStackTrace();
            onPlayFailed();
        }
    }

    /**
     * Uses reset rather than release, so the same player object remains for the next playUrl.
     */
    private void onPlayFailed() {
        isplayed = false;
        if (mediaPlayer != null)
            mediaPlayer.reset();
    }

    public void pause() {
        if (mediaPlayer != null)
            mediaPlayer.pause();
        // The callback fires even when there is no player to pause.
        if (callback != null) {
            callback.onPause(1);
        }
    }

    public void seekTo(int pos) {
        if (mediaPlayer != null)
            mediaPlayer.seekTo(pos);
    }

    public void stop() {
        isplayed = false;
        if (mediaPlayer != null) {
            // After release the object is unusable; setting it to null turns later calls into
            // no-ops until playUrl creates a fresh player.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }


    public void setVolume(float vi) {

        // With no player the call is ignored entirely, and localvol is not updated either.
        if (mediaPlayer != null) {
            localvol = vi;
            mediaPlayer.setVolume(vi, vi);
        }
    }

    public MediaPlayer mediaPlayer;
    private static AudioPlayer mInstance = null;

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();

        Log.e("mediaPlayer", "onPrepared");
        if (callback != null) {
            callback.onPrepared(1);
        }
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        if (callback != null) {
            callback.onCompletion(1);
        }
    }

    /**
     * Gives progress as a fraction, for example 15000 ms of a 60000 ms track yields 0.25.
     */
    public double getCurrentPos() {
        return mediaPlayer != null ? ((double) mediaPlayer.getCurrentPosition()) / mediaPlayer.getDuration() : 0;
    }
    public double getCurrenttime() {
        // Position in milliseconds, widened to double.
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

}
