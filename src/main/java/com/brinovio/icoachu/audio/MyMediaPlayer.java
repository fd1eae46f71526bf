/*
 * Plays one streamed MP3 address through MP3RadioStreamPlayer and mirrors its state onto a voice
 * button, a label, an animated icon, a progress bar and an optional seconds label. Construction
 * sends a pause command to the system music player and schedules play one second later. It also
 * starts a one-second timer that advances progress. Player events arrive through the delegate
 * methods and are moved onto the UI thread. There they set playeEnd, enable or disable the button
 * and swap the label text. Progress counts timer ticks in start when setAudioLength gave a nonzero
 * length; otherwise it uses the player position against the player's duration. onDestroy cancels
 * the timer and the pending start and releases the player.
 */
package com.brinovio.icoachu.audio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovio.icoachu.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：音频播放
 */

public class MyMediaPlayer implements MP3RadioStreamDelegate {
    private ProgressBar progressBar;
    private MP3RadioStreamPlayer player;
    private Timer timer;
    private TimerTask timerTask;
    private ImageView voice_playing;
    /**
     * Seconds counter, advanced by one on each timer tick while playing and not paused, and reset
     * to 0 when playback ends or is idle.
     */
    private int start;
    private RelativeLayout voice;
    private TextView voice_text;
    private AnimationDrawable animationDrawable;
    /**
     * Set to true by onRadioPlayerStopped, and to false when playback starts or an error is
     * reported.
     */
    private boolean playeEnd;
    private String audioUrl;
    private Activity mContext;
    private TextView voiceTime;
    private boolean seekBarTouch;
    /**
     * Length in seconds; 0 means unknown, which switches progress to the player's own position and
     * duration.
     */
    private int audioLength;
    private Handler playHandler;

    public int getStart() {
        return start;
    }

    public MyMediaPlayer(Activity mContext, RelativeLayout voice, ImageView voice_playing, TextView voice_text, ProgressBar progressBar, String audioUrl) {
        this.voice_playing = voice_playing;
        this.voice = voice;
        this.voice_text = voice_text;
        this.progressBar = progressBar;
        this.audioUrl = audioUrl;
        this.mContext = mContext;
        start = 0;
        // Pauses other music before this stream is scheduled to start.
        stopVoice();
        initPlayer();
    }

    public MyMediaPlayer(RelativeLayout voice, Activity mContext, ImageView voice_playing, TextView voice_text, ProgressBar progressBar, String audioUrl,
                         TextView voiceTime) {
        this.voice = voice;
        this.mContext = mContext;
        this.voice_playing = voice_playing;
        this.voice_text = voice_text;
        this.progressBar = progressBar;
        this.audioUrl = audioUrl;
        this.voiceTime = voiceTime;
        stopVoice();
        initPlayer();
    }

    private void initPlayer() {
        // The timer runs on its own thread, so text updates are posted through this main-looper
        // handler. playHandler is bound to the calling thread, so the constructor needs a looper
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        playHandler = new Handler();
        // Playback begins 1000 ms after construction, not at once.
        playHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                play();
            }
        }, 1000);

        // 每秒更新一次播放进度
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                // After the end, the bar is set to audioLength, or to 100 when the length is
                // unknown.
                if (playeEnd && player != null) {
                    start = 0;
                    if (audioLength == 0) {
                        progressBar.setProgress(100);
                    } else {
                        progressBar.setProgress(audioLength);
                    }
                }
                if (!playeEnd && player != null) {
                    final long timePlayed = player.getCurPosition();
                    // Nothing advances until the player reports a position above 0.
                    if (timePlayed > 0 && !seekBarTouch) {

                        // Paused ticks are not counted. For example, with audioLength 30, five
                        // unpaused ticks give progress 5 of 30 and the label 5".
                        if (!isPause())
                            start++;
                        if (audioLength == 0) {
                            progressBar.setProgress((int) timePlayed);
                        } else {
                            progressBar.setProgress(start);
                            // Text views must be changed on the main thread, not the timer thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (voiceTime != null) {
                                        voiceTime.setText(start + "\"");
                                    }
                                }
                            });
                        }
                    }
                } else {
                    start = 0;
                }
            }
        };
        long delay = 1000;
        long period = 1000;
        // The first tick comes after 1 s, then one every second.
        timer.schedule(timerTask, delay, period);
    }

    public boolean getPlayEnd() {
        return this.playeEnd;
    }

    public boolean isPause() {
        if (player == null)
            return false;
        return player.isPause();
    }

    public void onDestroy() {
        if (playHandler != null) {
            // Drops the delayed play so playback cannot begin after destroy.
            playHandler.removeCallbacksAndMessages(null);
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        progressBar.setProgress(0);
        stop();
        if (player != null) {
            player.release();
        }
    }

    public void play() {
        // Any existing player is stopped and replaced, so calling play again restarts the stream
        // from the beginning.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        player = new MP3RadioStreamPlayer();
        Log.i("audioUrl", audioUrl);
        player.setUrlString(audioUrl);
        player.setDelegate(this);
        try {
            player.play();
        } catch (IOException e) {
            // The failure is only printed here.
            e.printStackTrace();
        }

    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void onRadioPlayerPlaybackStarted(final MP3RadioStreamPlayer player) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playeEnd = false;
                voice.setEnabled(true);
                // The maximum uses the same unit the timer writes: seconds when the length is
                // known, otherwise the player's duration.
                if (audioLength == 0) {
                    progressBar.setMax((int) player.getDuration());
                } else {
                    progressBar.setMax(audioLength);
                }
                voice_text.setText(mContext.getResources().getString(R.string.click_stop));
                // The first start loads the animation; later starts reuse the existing drawable.
                if (animationDrawable == null) {
                    setAnimation(voice_playing);
                } else {
                    animationDrawable.run();
                }
            }
        });
    }

    @Override
    public void onRadioPlayerStopped(MP3RadioStreamPlayer player) {
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                playeEnd = true;
                voice_text.setText(mContext.getResources().getString(R.string.click_play));
                voice.setEnabled(true);
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
            }
        });
    }

    @Override
    public void onRadioPlayerError(MP3RadioStreamPlayer player) {
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                playeEnd = false;
                voice.setEnabled(true);
                Toast.makeText(mContext, mContext.getResources().getString(R.string.play_error), Toast.LENGTH_SHORT).show();
                voice_text.setText(mContext.getResources().getString(R.string.click_play));
            }
        });
    }

    @Override
    public void onRadioPlayerBuffering(MP3RadioStreamPlayer player) {
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Disabled while buffering; it is enabled again by the started, stopped or error
                // callbacks.
                voice.setEnabled(false);
                voice_text.setText(mContext.getResources().getString(R.string.is_loading));
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
            }
        });
    }

    private void setAnimation(ImageView voice_playing) {
        voice_playing.setImageResource(R.drawable.voice_anim);
        // The cast requires voice_anim to be an animation-list drawable; otherwise it throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) voice_playing.getDrawable();
        animationDrawable.start();
    }

    /**
     * Restarts from the beginning through play rather than resuming.
     */
    public void setStart() {
        voice.setEnabled(true);
        if (animationDrawable != null)
            animationDrawable.stop();
        play();
    }

    public void setIsPause(boolean isPause) {
        // Does nothing before play has created a player.
        if (player == null)
            return;
        if (isPause) {
            player.setPause(true);
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
            voice.setEnabled(true);
            voice_text.setText(mContext.getResources().getString(R.string.click_continue));
        } else {
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
            player.setPause(false);
            // The button stays disabled after resuming until a player callback enables it again.
            voice.setEnabled(false);
        }
    }

    /**
     * Has to be set before onRadioPlayerPlaybackStarted for the progress maximum to use it.
     */
    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    // 通知系统音乐播放器暂停
    private void stopVoice() {
        // Broadcast command that asks the system music service to pause.
        Intent localIntent = new Intent(
                "com.android.music.musicservicecommand");
        localIntent.putExtra("command", "pause");
        mContext.sendBroadcast(localIntent);
    }
}
