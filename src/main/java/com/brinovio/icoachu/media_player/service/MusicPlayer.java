/*
 * All state is static, so there is one player per process. playAll stores the list and calls
 * playCurrent, which replaces the MediaPlayer and prepares it asynchronously. onPrepared starts
 * playback, and on completion onTrackEnd picks the next track by play mode. Every notifyChange
 * broadcasts the state and also refreshes the floating window unless the user has closed it. The
 * prepared flag guards the MediaPlayer calls that are not allowed before preparation finishes.
 */
package com.brinovio.icoachu.media_player.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.brinovio.icoachu.application.BaseApplication;
import com.brinovio.icoachu.media_player.IConstants;
import com.brinovio.icoachu.media_player.entity.MusicInfo;
import com.brinovio.icoachu.media_player.float_window.FloatWindowManager;
import com.brinovio.icoachu.media_player.utils.MusicUtils;

import java.util.HashMap;

/**
 * The app-wide player of reading audio (one MediaPlayer for the process). It plays a list of
 * readings, shows the floating window while something is loaded, answers the floating window's
 * toggle / close broadcasts and broadcasts META_CHANGED and PLAYSTATE_CHANGED, which
 * BaseMusicActivity passes on to its screens.
 */
public class MusicPlayer implements IConstants {

    /** Float window states (FloatLayout.update). */
    private static final int FLOAT_PLAYING = 1;
    /**
     * These states are passed to FloatWindowManager.update; showFloat chooses between them.
     */
    private static final int FLOAT_PAUSED = 2;
    private static final int FLOAT_STOPPED = 3;

    /**
     * Window work is posted here so it runs on the main thread, whichever thread calls showFloat.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null when nothing has been loaded yet, after an error and after every release.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * True only from onPrepared until the next releasePlayer. position, duration, isPlaying and
     * seekTo check it so they never call into a player that is not ready.
     */
    private static boolean prepared;
    /**
     * Looked up by the ids in playList; an id missing from this map makes currentInfo null.
     */
    private static HashMap<Long, MusicInfo> musicInfos = new HashMap<>();
    private static long[] playList = new long[0];
    /**
     * -1 means no track is chosen, which makes getCurrentAudioId return -1.
     */
    private static int playPos = -1;
    private static int playMode = PLAY_MODE_ORDER;
    private static boolean h5PagerExist;
    /**
     * Set when the user closes the floating window; notifyChange and onAppFront then stop showing
     * it until the next playAll.
     */
    private static boolean floatClosed;
    /**
     * The context the receiver was registered with, so registration happens once per application
     * context.
     */
    private static Context receiverContext;

    private static final BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TOGGLEPAUSE_ACTION.equals(action)) {
                playOrPause();
            } else if (NEED_HIDE_FLOAT_ACTION.equals(action)) {
                // The extra defaults to true, so a hide broadcast without it only hides the
                // window; false also marks it closed and pauses.
                if (!intent.getBooleanExtra("mNeedToShow", true)) {
                    floatClosed = true;
                    // Checked first because playOrPause on a paused player would resume it.
                    if (isPlaying()) {
                        playOrPause();
                    }
                }
                FloatWindowManager.hide();
            }
        }
    };

    private static Context context() {
        return BaseApplication.context;
    }

    /**
     * Plays list (ids of infos) from position. mode is one of the PLAY_MODE_* values.
     */
    public static synchronized void playAll(HashMap<Long, MusicInfo> infos, long[] list, int position, int mode) {
        // An empty or null list is ignored, and the current playback carries on.
        if (list == null || list.length == 0) {
            return;
        }
        registerReceiver();
        musicInfos = infos != null ? infos : new HashMap<Long, MusicInfo>();
        playList = list;
        // Clamped into the list: position 7 with 5 ids gives 4, and -2 gives 0.
        playPos = Math.max(0, Math.min(position, list.length - 1));
        playMode = mode;
        // A new list brings the floating window back even if the user closed it before.
        floatClosed = false;
        playCurrent();
    }

    private static void registerReceiver() {
        // Skipped when there is no application context or the receiver is already registered with
        // it.
        if (context() == null || receiverContext == context()) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(TOGGLEPAUSE_ACTION);
        filter.addAction(NEED_HIDE_FLOAT_ACTION);
        context().registerReceiver(controlReceiver, filter);
        receiverContext = context();
    }

    private static MusicInfo currentInfo() {
        if (playPos < 0 || playPos >= playList.length) {
            return null;
        }
        return musicInfos.get(playList[playPos]);
    }

    private static void playCurrent() {
        // The old player is released first, so at most one MediaPlayer exists at a time.
        releasePlayer();
        MusicInfo info = currentInfo();
        if (info == null || info.readAudioUrl == null || info.readAudioUrl.length() == 0) {
            // Still broadcast so screens see the newly chosen id, though nothing plays;
            // mediaPlayer stays null, so a later playOrPause tries this track again.
            notifyChange(META_CHANGED);
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Set before start so the isPlaying and duration reads in the broadcasts below
                    // see a ready player.
                    prepared = true;
                    mp.start();
                    notifyChange(META_CHANGED);
                    notifyChange(PLAYSTATE_CHANGED);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onTrackEnd();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener; with mediaPlayer now null, playOrPause
                    // rebuilds the player.
                    releasePlayer();
                    notifyChange(PLAYSTATE_CHANGED);
                    return true;
                }
            });
            mediaPlayer.setDataSource(info.readAudioUrl);
            // Prepared without blocking the caller; playback starts in onPrepared.
            mediaPlayer.prepareAsync();
            // Sent now so screens show the new track while it loads; isPlaying is still false at
            // this point.
            notifyChange(META_CHANGED);
        } catch (Exception e) {
            // Failures from setDataSource or prepareAsync leave no player, and the state broadcast
            // tells screens that nothing is playing.
            e.printStackTrace();
            releasePlayer();
            notifyChange(PLAYSTATE_CHANGED);
        }
    }

    private static void onTrackEnd() {
        // With 3 ids: in ORDER mode, position 1 moves to 2, while position 2 falls to the last
        // branch. In LOOP mode, position 2 becomes (2 + 1) % 3 = 0. SINGLE mode always takes the
        // last branch.
        if (playMode == PLAY_MODE_ORDER && playPos < playList.length - 1) {
            playPos++;
            playCurrent();
        } else if (playMode == PLAY_MODE_LOOP && playList.length > 0) {
            playPos = (playPos + 1) % playList.length;
            playCurrent();
        } else {
            if (mediaPlayer != null && prepared) {
                // Rewinds the finished track so position reads 0 and the next playOrPause starts
                // it from the beginning.
                mediaPlayer.seekTo(0);
            }
            notifyChange(PLAYSTATE_CHANGED);
        }
    }

    private static void releasePlayer() {
        prepared = false;
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException in states such as idle; it is ignored because
                // release follows either way.
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** Pauses the playing track or resumes the loaded one. */
    public static synchronized void playOrPause() {
        // If a track is chosen but no player exists (after an error, or a track without URL), the
        // track is rebuilt. If a player is still preparing, nothing happens, and onPrepared will
        // start it.
        if (mediaPlayer == null || !prepared) {
            if (currentInfo() != null && mediaPlayer == null) {
                playCurrent();
            }
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        // Broadcast after every toggle, which also refreshes the floating window's button.
        notifyChange(PLAYSTATE_CHANGED);
    }

    public static boolean isPlaying() {
        try {
            // MediaPlayer.isPlaying can throw IllegalStateException in some states; that counts as
            // not playing.
            return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Id of the loaded reading, -1 when nothing is loaded. */
    public static long getCurrentAudioId() {
        // The same bounds check as currentInfo, so -1 also covers a position left outside a
        // shorter list.
        if (playPos < 0 || playPos >= playList.length) {
            return -1;
        }
        return playList[playPos];
    }

    public static long position() {
        // 0 before preparation, which is what MusicPlayingActivity shows as empty progress.
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public static long duration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    /** Whether a reading H5 page is open, so that a change of track also refreshes that page. */
    public static void setH5PagerExist(boolean exist) {
        h5PagerExist = exist;
    }

    public static boolean isH5PagerExist() {
        return h5PagerExist;
    }

    /** The app came to the front: bring the floating window back unless the player screen shows. */
    public static void onAppFront(boolean musicActivityShow) {
        // The window comes back only when a track is loaded, the user has not closed it, and the
        // player screen is not the one shown.
        if (getCurrentAudioId() != -1 && !floatClosed && !musicActivityShow) {
            showFloat();
        }
    }

    /** The app went to the background: the floating window goes with it. */
    public static void onAppBack() {
        FloatWindowManager.hide();
    }

    private static void notifyChange(String action) {
        Context context = context();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        // The package restriction keeps the broadcast inside this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("id", getCurrentAudioId());
        intent.putExtra("playing", isPlaying());
        context.sendBroadcast(intent);
        if (!floatClosed) {
            showFloat();
        }
    }

    private static void showFloat() {
        final Context context = context();
        final MusicInfo info = currentInfo();
        if (context == null || info == null) {
            return;
        }
        // The state is taken now, when the notice happens: playing gives PLAYING, prepared but not
        // playing gives PAUSED, and loading or failed gives STOPPED.
        final int state = isPlaying() ? FLOAT_PLAYING : (prepared ? FLOAT_PAUSED : FLOAT_STOPPED);
        // Shows 0 time before preparation, because duration is 0 until then.
        final String time = MusicUtils.makeTimeString(duration());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Created here, on the main thread, so that notices that come before the
                    // window exists make one window, not one each.
                    if (!FloatWindowManager.hasShow()) {
                        FloatWindowManager.createFloatWindow(context);
                    }
                    FloatWindowManager.update(state, info.readTitle, time, info.columnBackPic);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
