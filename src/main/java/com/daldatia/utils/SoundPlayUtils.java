/*
 * Plays short bundled sound clips through one shared SoundPool, keyed by a fixed name for each
 * clip. The init methods pick a raw resource, load it into the pool and store the returned sample
 * id under its name. The play methods then look up that sample and play it, or load and play it if
 * no sample is stored. Each name's latest stream id is recorded so that the five "_check" clips
 * can be stopped before another of them starts. An init method must run before its play method,
 * because each resource field starts at -1 and play ignores -1.
 */
package com.daldatia.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.daldatia.R;
import com.ixsara.utils.Tools;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SoundPlayUtils {
    /**
     * The five permission and result keys end in "_check", which is the suffix
     * unPlayAllPermissionCheckAudio matches; the timer and trophy keys do not, so those clips are
     * never stopped by it.
     */
    private static final String YS_TIMER_SOUND = "ys_timer_sound";
    private static final String YS_PERMISSION_CAMERA_CHECK = "ys_camera_check";
    private static final String YS_PERMISSION_SPEAKER_CHECK = "ys_speaker_check";
    private static final String YS_PERMISSION_MIC_CHECK = "ys_mic_check";
    private static final String YS_CHECK_SUCCESS = "ys_success_check";
    private static final String YS_CHECK_FAILED = "ys_failed_check";
    private static final String YS_Trophy_Tones = "ys_trophy_tones";

    private static SoundPlayUtils instance;
    /**
     * The pool is static, so every instance shares it, while the maps and resource ids belong to
     * each instance.
     */
    private static SoundPool mSoundPlayer;
    /**
     * Maps a clip name to the sample id returned by SoundPool.load.
     */
    private Map<String, Integer> mPositionData = new HashMap<>();

    /**
     * Maps a clip name to the stream id of its most recent play; a replay overwrites it, so only
     * the latest stream per name can be stopped.
     */
    private Map<String, Integer> mPlayPositionData = new HashMap<>();

    /**
     * -1 means the clip has not been initialised; play returns at once for it.
     */
    private int mMicResId = -1;
    private int mCameraResId = -1;
    private int mSpeakerRedId = -1;
    private int mSuccessResId = -1;
    private int mFailedRedId = -1;
    private int mTrophyTonesResId = -1;
    private int mTimerRedId = -1;


    /**
     * Each construction calls init, which replaces the shared static pool.
     */
    public SoundPlayUtils() {
        init();
    }

    public static synchronized SoundPlayUtils getInstance() {
        if (instance == null) {
            instance = new SoundPlayUtils();
        }
        return instance;
    }

    /**
     * Clears the static instance so the next getInstance builds a fresh object and pool; resource
     * ids go back to -1, so plays do nothing until the init methods run again.
     */
    public void resetInstance() {
        if (mSoundPlayer != null) {
            mSoundPlayer.release();
            mSoundPlayer = null;
        }
        if (null != instance) {
            instance = null;
        }
        mPositionData.clear();
        mPlayPositionData.clear();

        mMicResId = -1;
        mCameraResId = -1;
        mSpeakerRedId = -1;
        mSuccessResId = -1;
        mFailedRedId = -1;
        mTrophyTonesResId = -1;
        mTimerRedId = -1;
    }

    public void init() {
        // Both branches allow up to 10 streams at once on the music stream type; older versions
        // use the SoundPool constructor because SoundPool.Builder needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            //传入音频数量
            builder.setMaxStreams(10);
            //AudioAttributes是一个封装音频各种属性的方法
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            //设置音频流的合适属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            mSoundPlayer = builder.build();
        } else {
            mSoundPlayer = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
    }

    /**
     * If the pool was released, it is rebuilt here, but the stored sample ids came from the old
     * pool.
     */
    private void play(Context context, String name, int resId) {
        if(resId == -1) {
            return;
        }
        if (mSoundPlayer == null) {
            init();
        }
        boolean containsPosition = false;
        if (mPositionData.size() > 0) {
            if (mPositionData.containsKey(name)) {
                containsPosition = true;
            }
        }

        // A stored sample is played directly; otherwise the clip is loaded now and played.
        if (containsPosition) {
            Integer soundId = mPositionData.get(name);
            if(soundId != null){
                // Plays at half volume on both channels, priority 0, no loop (0) and normal rate
                // (1).
                int streamId = mSoundPlayer.play(soundId, 0.5f, 0.5f, 0, 0, 1);
                mPlayPositionData.put(name, streamId);
            }else{
                loadAndPlay(context, name, resId);
            }
        } else {
            loadAndPlay(context, name, resId);
        }
    }

    /**
     * Stops only the stream last recorded for the name, and does nothing if the pool is null.
     */
    private void unplay(String name) {
        if (mSoundPlayer == null) {
            return;
        }
        boolean containsPosition = false;
        if (mPlayPositionData.size() > 0) {
            if (mPlayPositionData.containsKey(name)) {
                containsPosition = true;
            }
        }

        if (containsPosition) {
            Integer streamId = mPlayPositionData.get(name);
            if (streamId != null) {
                mSoundPlayer.stop(streamId);
            }
        }
    }

    /**
     * The new sample id is not put in mPositionData, so every call through this path loads the
     * clip again.
     */
    private void loadAndPlay(Context context, String name, int resId) {
        if(resId == -1) {
            return;
        }
        int soundId = mSoundPlayer.load(context, resId, 1);
        int streamId = mSoundPlayer.play(soundId, 0.5f, 0.5f, 0, 0, 1);
        mPlayPositionData.put(name, streamId);
    }

    public void playTimerAudio(Context context){
        //ys_timer raw
        play(context, YS_TIMER_SOUND, mTimerRedId);
    }

    public void playTrophyAudio(Context context){
        play(context, YS_Trophy_Tones, mTrophyTonesResId);
    }

    /**
     * For example, after initCheckPermissionSound, any running mic or speaker check stream is
     * stopped, then the stored camera sample plays.
     */
    public void playCameraCheckAudio(Context context) {
        unPlayAllPermissionCheckAudio();
        play(context, YS_PERMISSION_CAMERA_CHECK, mCameraResId);
    }

    public void playMicCheckAudio(Context context) {
        unPlayAllPermissionCheckAudio();
        play(context, YS_PERMISSION_MIC_CHECK, mMicResId);
    }

    public void playSpeakerCheckAudio(Context context) {
        unPlayAllPermissionCheckAudio();
        play(context, YS_PERMISSION_SPEAKER_CHECK, mSpeakerRedId);
    }

    public void playSuccessAudio(Context context) {
        unPlayAllPermissionCheckAudio();
        play(context, YS_CHECK_SUCCESS, mSuccessResId);
    }

    public void playFailedAudio(Context context) {
        unPlayAllPermissionCheckAudio();
        play(context, YS_CHECK_FAILED, mFailedRedId);
    }

    /**
     * unplay only reads the map, so the key set is not changed while it is iterated.
     */
    public void unPlayAllPermissionCheckAudio() {
        Set<String> keys = mPlayPositionData.keySet();
        for (String key : keys) {
            if (key.endsWith("_check")) {
                unplay(key);
            }
        }
    }

    public void initTimerSound(Context context){
        if (mSoundPlayer == null) {
            init();
        }
        mTimerRedId = R.raw.ys_timer;
        int soundId = mSoundPlayer.load(context, mTimerRedId, 1);
        mPositionData.put(YS_TIMER_SOUND, soundId);
    }

    public void initTroPhySound(Context context){
        if (mSoundPlayer == null) {
            init();
        }
        mTrophyTonesResId = R.raw.ys_trophy_tones;
        int soundId = mSoundPlayer.load(context, mTrophyTonesResId, 1);
        mPositionData.put(YS_Trophy_Tones, soundId);
    }

    public void initCheckPermissionSound(Context context) {
        if (mSoundPlayer == null) {
            init();
        }

        // Only "tw" or "ch" selects the _cn clips; any other language, such as "en", gets the _en
        // clips.
        String language = Tools.getSystemLanguage();
        boolean isChinese = false;
        if (language.equals("tw") || language.equals("ch")) {
            isChinese = true;
        }
        mCameraResId = isChinese ? R.raw.ys_camera_check_cn : R.raw.ys_camera_check_en;
        mMicResId = isChinese ? R.raw.ys_mic_check_cn : R.raw.ys_mic_check_en;
        mSpeakerRedId = isChinese ? R.raw.ys_speaker_check_cn : R.raw.ys_speaker_check_en;
        mSuccessResId = isChinese ? R.raw.ys_success_check_cn : R.raw.ys_success_check_en;
        mFailedRedId = isChinese ? R.raw.ys_failed_check_cn : R.raw.ys_failed_check_en;

        // Each of the five clips is loaded now and its sample id stored, so later plays skip the
        // load.
        int cameraResId = mSoundPlayer.load(context, mCameraResId, 1);
        mPositionData.put(YS_PERMISSION_CAMERA_CHECK, cameraResId);

        int micResId = mSoundPlayer.load(context, mMicResId, 1);
        mPositionData.put(YS_PERMISSION_MIC_CHECK, micResId);

        int speakerRedId = mSoundPlayer.load(context, mSpeakerRedId, 1);
        mPositionData.put(YS_PERMISSION_SPEAKER_CHECK, speakerRedId);

        int successResId = mSoundPlayer.load(context, mSuccessResId, 1);
        mPositionData.put(YS_CHECK_SUCCESS, successResId);

        int failedRedId = mSoundPlayer.load(context, mFailedRedId, 1);
        mPositionData.put(YS_CHECK_FAILED, failedRedId);
    }

}
