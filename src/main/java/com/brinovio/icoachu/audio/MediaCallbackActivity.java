/*
 * Base activity that turns a play-state broadcast into callbacks on registered listeners. onCreate
 * registers a receiver for the media-play-change action, and onDestroy unregisters it. The
 * receiver holds the activity weakly and passes the boolean play_status extra to updatePlayStatus.
 * A subclass can override that method, or it notifies every listener added through
 * setMediaStateListener. Listeners sit in a plain list, so adding the same one twice makes it fire
 * twice.
 */
package com.brinovio.icoachu.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.media_player.MusicStateListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 当Activity收到MediaPlayer播放状态发生变化的广播时回调
 */

public class MediaCallbackActivity extends BaseActivity {
    private PlaybackStatus playbackStatus;
    /**
     * Listeners are notified in the order they were added, and duplicates are not filtered.
     */
    private List<MediaStatusListener> mMediaListener = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册广播接收者
        playbackStatus = new PlaybackStatus(this);
        IntentFilter f = new IntentFilter();
        f.addAction("com.sun.media_play_change");
        registerReceiver(playbackStatus, f);
        Log.d("sun", "广播注册了");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 广播反注册
        if (playbackStatus != null) {
            unregisterReceiver(playbackStatus);
            // Clearing the field keeps a later pass from unregistering again, which would throw
            // IllegalArgumentException.
            playbackStatus = null;
        }
        Log.d("sun", "广播注销了");
    }

    /**
     * 广播接收者，当音乐状态改变时触发，更新UI等
     */
    private static final class PlaybackStatus extends BroadcastReceiver {

        private final WeakReference<MediaCallbackActivity> mReference; // 弱引用Activity方便将资源及时回收

        public PlaybackStatus(MediaCallbackActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("sun", "收到广播了");
            String action = intent.getAction();
            // A broadcast without the extra reads as false, meaning paused.
            boolean playing = intent.getBooleanExtra("play_status", false);
            MediaCallbackActivity activity = mReference.get();
            // Once the activity has been collected, the broadcast is dropped.
            if (activity != null) {
                if (action.equals("com.sun.media_play_change")) {// 播放状态改变
                    activity.updatePlayStatus(playing);
                }
            }
        }
    }


    public void setMediaStateListener(MediaStatusListener mediaListener) {
        // If the activity added itself, updatePlayStatus would call itself through this list and
        // recurse without end. Null listeners are ignored.
        if (mediaListener == this) {
            throw new UnsupportedOperationException("Override the method, don't add a listener");
        } else if (mediaListener != null) {
            mMediaListener.add(mediaListener);
        }
    }

    /**
     * 当Activity结束时，如果在{@link #setMediaStateListener(MediaStatusListener)}有添加Listener，最好将其反注册
     */
    public void removeMusicStateListenerListener(MusicStateListener mediaListener) {
        if (mediaListener != null) {
            mMediaListener.remove(mediaListener);
        }
    }

    /**
     * 当Activity中的播放状态改变时回调，更新播放按钮等
     */
    public void updatePlayStatus(boolean playStatus) {
        Log.d("sun", "父类方法走了");
        // Adding or removing listeners from inside a callback would throw
        // ConcurrentModificationException during this loop.
        for (MediaStatusListener mediaListener : mMediaListener) {
            if (mediaListener != null) {
                mediaListener.updatePlayStatus(playStatus);
            }
        }
    }

    /**
     * Empty implementations satisfy BaseActivity; subclasses fill them in.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

}
