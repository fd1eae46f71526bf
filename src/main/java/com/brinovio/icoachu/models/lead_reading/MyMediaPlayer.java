/*
 * Wraps an Android MediaPlayer that streams one audio URL and mirrors its progress onto a SeekBar
 * and a time TextView. A Timer ticks once a second on a background thread. While audio plays and
 * the bar isn't being dragged, each tick posts to handleProgress, which runs on the thread that
 * created this object and updates the views there. Progress comes from the player's position,
 * unless setAudioLength gave a non-zero length, in which case a per-tick counter drives the bar.
 * isPause decides whether play() resumes or reloads, and release() ends both the timer and the
 * player.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MyMediaPlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    public MediaPlayer mediaPlayer; // 媒体播放器
    private SeekBar seekBar; // 拖动条
    private Timer mTimer = new Timer();
    /**
     * Set to true only by pause(); cleared when pause finds no player or when playUrl starts a
     * source. While it is true, play() resumes the current source instead of reloading.
     */
    private boolean isPause = false; //是否在播放中被中断
    private TextView tvTime;
    private CheckBox checkBox;
    private String url;
    private Context mContext;
    /**
     * Zero selects position-based progress. Any other value becomes the SeekBar maximum on
     * buffering updates and switches the handler to tick counting.
     */
    private int audioLength;
    /**
     * Tick counter used as the bar position when audioLength is non-zero; onCompletion resets it
     * to 0.
     */
    private int start;
    // 每秒触发一次Handler
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            // release() nulls mediaPlayer, so the tick stops touching it afterwards; release()
            // also cancels the timer.
            if (mediaPlayer == null)
                return;
            // Skipping ticks while the bar is pressed keeps them from overwriting the user's drag.
            if (mediaPlayer.isPlaying() && !seekBar.isPressed()) {
                handleProgress.sendEmptyMessage(0); // 发送消息
            }
        }
    };

    Handler handleProgress = new Handler() {

        public void handleMessage(Message msg) {
            if (mediaPlayer == null)
                return;
            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            // The duration can be non-positive before a source is prepared, and this check also
            // avoids dividing by zero.
            if (duration > 0) {
                // 计算进度（获取进度条最大刻度*当前音乐播放位置 / 当前音乐时长）
                long pos = seekBar.getMax() * position / duration;
                if (audioLength == 0) {
                    seekBar.setProgress((int) pos);
                    tvTime.setText(Tools.getTimeFromInt(position));
                } else {
                    // In counter mode a paused player does not advance start, so the bar holds its
                    // place.
                    if (isPause())
                        return;
                    start++;
                    seekBar.setProgress(start);
                    String time = UIUtils.timeFormat((60 - start) / 100)
                            .replace(".", ":");
                    tvTime.setText(time);
                }
            }
        }
    };

    public MyMediaPlayer(Context mContext, SeekBar seekBar, String url, TextView tvTime, CheckBox checkBox) {
        this.seekBar = seekBar;
        this.tvTime = tvTime;
        this.checkBox = checkBox;
        this.url = url;
        this.mContext = mContext;
        try {
            // A failure here is ignored, so later calls may find mediaPlayer null.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
        } catch (Exception e) {
        }
        // First tick fires at once, then every 1000 ms until release().
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Pauses other music apps through stopVoice first. It then resumes if paused, or else reloads
     * from url; a null url falls back to the constructor URL.
     */
    public void play(String url) {
        stopVoice();
        if (isPause) {
            mediaPlayer.start();
        } else {
            playUrl(url);
        }
    }

    /**
     * Like play(String) but doesn't pause other apps, and it always reloads the constructor URL
     * when not paused.
     */
    public void play() {
        if (isPause) {
            mediaPlayer.start();
        } else {
            playUrl();
        }
    }

    // 播放url地址
    public void playUrl(String url) {
        try {
            // reset() returns the player to idle, so setDataSource is legal even if a source was
            // already loaded.
            mediaPlayer.reset();
            if (url == null) {
                mediaPlayer.setDataSource(this.url);
            } else {
                mediaPlayer.setDataSource(url);
            }
            // prepare() is synchronous, so this blocks the calling thread until the stream is
            // ready. On any failure the exception is printed and isPause keeps its old value.
            mediaPlayer.prepare(); // 缓冲
            mediaPlayer.start();
            isPause = false;
            // The completion listener is attached only here, so onCompletion fires only for
            // sources loaded through playUrl.
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 播放url地址
    public void playUrl() {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(this.url);
            mediaPlayer.prepare(); // 缓冲
            mediaPlayer.start();
            isPause = false;
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        if (mediaPlayer == null) {
            return false;
        }
        return mediaPlayer.isPlaying();
    }

    public boolean isPause() {
        return isPause;
    }

    public void pause() {
        if (mediaPlayer == null) {
            isPause = false;
            return;
        }
        mediaPlayer.pause();
        isPause = true;
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * After this the object can't play again, because the timer is cancelled and mediaPlayer is
     * null.
     */
    public void release() {
        mTimer.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Requires a live player; after release() mediaPlayer is null.
     */
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Reuses onPrepared to show the full duration, then rewinds the bar and the counter and
        // unchecks checkBox.
        onPrepared(mp);
        seekBar.setProgress(0);
        start = 0;
        checkBox.setChecked(false);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int percent) {
        if (audioLength == 0) {
            // percent is the buffered share from 0 to 100, so it lines up with the bar only when
            // the bar's max is 100.
            seekBar.setSecondaryProgress(percent);
            int currentProgress = seekBar.getMax()
                    * mediaPlayer.getCurrentPosition()
                    / mediaPlayer.getDuration();
        } else {
            seekBar.setMax(audioLength);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        tvTime.setText(Tools.getTimeFromInt(getDuration()));
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    private void stopVoice() {
        Intent it = new Intent("com.android.music.musicservicecommand");
        it.putExtra("command", "pause");
        mContext.sendBroadcast(it);
    }
}
