package com.brinovio.icoachu.service;

/**
 * Plays the background track under a recording. Progress goes to the caller's handler as message
 * 2 ("duration", "currentPosition" in ms); the screen rewinds the track near its end to loop it.
 */
public class BackMusicService extends MusicService {

    public BackMusicService() {
        // Uses what 2 instead of MusicService's 1 so one handler can tell the two players'
        // progress apart.
        progressWhat = 2;
    }

    /** Keeps the background track going (resumes it if paused) when recording starts or resumes. */
    public void continuePlay() {
        if (mediaPlayer == null) {
            return;
        }
        // If already playing, only restart the progress ticks. Otherwise start() resumes, which
        // does nothing before prepare finishes.
        if (isPlaying()) {
            startProgress();
        } else {
            start();
        }
    }
}
