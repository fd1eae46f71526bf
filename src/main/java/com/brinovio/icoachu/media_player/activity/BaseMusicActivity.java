/*
 * Follows the reading-audio player for as long as the activity lives: a receiver registered in
 * onCreate and removed in onDestroy takes the META_CHANGED and PLAYSTATE_CHANGED broadcasts. Each
 * broadcast becomes calls on the activity. First comes refreshH5, only for a track change while
 * MusicPlayer reports an open H5 page. Then comes updateTrackInfo, which passes the change to
 * every MusicStateListener that fragments registered. Subclasses override those two hooks and
 * should call super so the listeners are still told.
 */
package com.brinovio.icoachu.media_player.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.media_player.IConstants;
import com.brinovio.icoachu.media_player.MusicStateListener;
import com.brinovio.icoachu.media_player.service.MusicPlayer;
import com.brinovio.icoachu.utils.UIUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A screen that follows the reading-audio player: it receives the player's broadcasts and tells
 * itself (updateTrackInfo / refreshH5) and the listeners its fragments registered.
 */
public abstract class BaseMusicActivity extends BaseActivity {

    /**
     * Kept in registration order; the add method refuses null and entries already present (by
     * equals), so each listener is told once per change.
     */
    private final ArrayList<MusicStateListener> mMusicListener = new ArrayList<>();
    /**
     * Kept so onDestroy unregisters the same receiver instance that onCreate registered; it is
     * null again after that.
     */
    private PlaybackStatus mPlaybackStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlaybackStatus = new PlaybackStatus(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(IConstants.META_CHANGED);
        filter.addAction(IConstants.PLAYSTATE_CHANGED);
        // This registration lasts for the activity's lifetime, so the matching unregister in
        // onDestroy must run or the receiver outlives the screen.
        registerReceiver(mPlaybackStatus, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlaybackStatus != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException;
                // it is swallowed so the rest of onDestroy still runs.
                unregisterReceiver(mPlaybackStatus);
            } catch (IllegalArgumentException ignored) {
            }
            mPlaybackStatus = null;
        }
        // Drops the fragments' listeners so the destroyed activity no longer holds them.
        mMusicListener.clear();
    }

    public void setMusicStateListenerListener(MusicStateListener status) {
        if (status != null && !mMusicListener.contains(status)) {
            mMusicListener.add(status);
        }
    }

    public void removeMusicStateListenerListener(MusicStateListener status) {
        if (status != null) {
            mMusicListener.remove(status);
        }
    }

    /**
     * True when the app may show the floating player window; otherwise opens the system screen
     * that grants it and returns false.
     */
    public boolean applyFloatwindowPermission() {
        // Settings.canDrawOverlays exists only from API 23 (M), so older versions answer true
        // without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            return true;
        }
        UIUtils.Toast(getString(R.string.float_window_permission), false);
        try {
            // The "package:" URI opens the overlay setting for this app itself rather than the
            // list of all apps.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** The current track or its playing state changed. */
    public void updateTrackInfo() {
        // Loops over a copy, so a listener that adds or removes itself during the callback cannot
        // break the iteration.
        for (MusicStateListener listener : new ArrayList<>(mMusicListener)) {
            if (listener != null) {
                // For each listener, reloadAdapter runs before updateTrackInfo.
                listener.reloadAdapter();
                listener.updateTrackInfo();
            }
        }
    }

    /** The track changed while a reading H5 page is open: that page shows the new track. */
    public void refreshH5() {
    }

    /**
     * Static, with a weak reference, so a broadcast arriving late does not keep a destroyed
     * activity alive; onReceive simply returns once the activity has been collected.
     */
    private static final class PlaybackStatus extends BroadcastReceiver {
        private final WeakReference<BaseMusicActivity> mReference;

        PlaybackStatus(BaseMusicActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            BaseMusicActivity activity = mReference.get();
            if (activity == null) {
                return;
            }
            // Only a track change with an H5 page open refreshes it; for example a
            // PLAYSTATE_CHANGED from pausing goes straight to updateTrackInfo.
            if (IConstants.META_CHANGED.equals(intent.getAction()) && MusicPlayer.isH5PagerExist()) {
                activity.refreshH5();
            }
            activity.updateTrackInfo();
        }
    }
}
