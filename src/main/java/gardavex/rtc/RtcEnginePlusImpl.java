/*
 * Wraps a native real-time audio/video engine, loaded from a JNI library when the class loads,
 * behind a Java API that nearly every public method guards with a main-thread check and then
 * forwards to a native call. initEngine must succeed first: it creates the audio and video
 * managers, checks camera and microphone permissions and registers this object with native code. A
 * non-null mContext then marks the engine as ready. Each default camera gets a LocalVideoInfo
 * entry holding its capturer, preview renderer, capture limits and publishing flag. Capturer
 * callbacks send local frames to that renderer and, while in a channel and publishing, to native
 * code. Remote frames from native code go to renderers registered per stream id.
 */
package gardavex.rtc;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.chwebrtc.ContextUtils;
import org.chwebrtc.Logging;
import org.chwebrtc.ThreadUtils;
import org.chwebrtc.VideoFrame;

/**
 * Implements both callback interfaces itself and passes this to RtcVideoManager.create and
 * nativeInitEngine, so capturer events and remote frames both land in the override methods near
 * the end of the class.
 */
public class RtcEnginePlusImpl implements RtcVideoCapturer.RtcCapturerObserver, RtcEnginePlusYuvListener {
    private static final String TAG = "RtcEnginePlusImpl";
    private static final String SDK_VER = "3.1.0-Plus";
    private static final String CAMERA_PERMISSIONS = Manifest.permission.CAMERA;
    private static final String MIC_PERMISSIONS = Manifest.permission.RECORD_AUDIO;
    /**
     * Wait before a RestartCamera runs after a capture error: 3000 ms, so a capturer gets about
     * three seconds before it is stopped and restarted.
     */
    private static final int RESTART_DELAY_MS = 3000;

    /**
     * Doubles as the initialized flag. It is set in initEngine and reset to null on every failure
     * path after that, so it stays non-null only after a full successful init. Most methods return
     * -1, null or false while it is null.
     */
    private Context mContext;
    /**
     * Created once in initEngine. Later calls to initEngine or setListener only swap the listener
     * inside it, so native code keeps the same proxy object.
     */
    private RtcEnginePlusListenerProxy mProxy;
    private AppRTCAudioManager mAdm;
    private RtcVideoManager mVdm;

    /**
     * Per-camera state. The defaults of 320x240 at 10 fps are the capture limits that
     * enableLocalVideo and RestartCamera use until setVideoEncoderConfiguration replaces them.
     */
    private static class LocalVideoInfo {
        public RtcVideoCapturer capturer;
        public RtcSurfaceViewRenderer renderer;
        private int maxWidth = 320;
        private int maxHeight = 240;
        private int maxFps = 10;
        private int orientationMode = 0;
        /**
         * Written on the main thread by publishStream, unpublishStream and leaveChannel, and read
         * in onCapturerFrame, which is why it is volatile.
         */
        private volatile boolean publishing = false;
    }
    /**
     * Filled only in initEngine, one entry per default source id. No other method adds keys, so a
     * lookup for any other id yields null and the caller returns -1.
     */
    private final Map<String, LocalVideoInfo> mId2LocalInfo = new HashMap<>();
    /**
     * Guards the handoff between the main thread and capturer callbacks: renderer swaps in
     * start/stopPlayingLocalVideo, the renderer and publishing snapshot in onCapturerFrame, and
     * the stop/start in RestartCamera.
     */
    private final Object mLocalInfoLock = new Object();

    /**
     * One renderer per remote stream id. Only startPlayingRemoteVideo adds entries and only
     * stopPlayingRemoteVideo removes them. Writes take mRemoteRenderLock because
     * onRemoteVideoFrame reads the map from native callbacks.
     */
    private final Map<String, RtcSurfaceViewRenderer> mId2RemoteRenderer = new HashMap<>();
    private final Object mRemoteRenderLock = new Object();
    /**
     * Bound to the main looper, so each posted RestartCamera runs on the main thread, like the
     * public API.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Copied from initEngine's argument. When true, switchCamera refuses with -1.
     */
    private boolean mEnableMultiCamera;
    /**
     * Posted by onCapturerError after RESTART_DELAY_MS. It looks the camera up again when it runs,
     * so it does nothing if the engine is no longer initialized or enableLocalVideo(false) has
     * since disposed the capturer and set it to null.
     */
    private class RestartCamera implements Runnable {
        private final String cameraId;
        public RestartCamera(String cameraId) {
            this.cameraId = cameraId;
        }
        @Override
        public void run() {
            if (mContext == null) {
                return;
            }
            // Holding the lock over the lookup and the stop/start keeps the restart in order with
            // onCapturerFrame's reads of the same entry.
            synchronized (mLocalInfoLock) {
                LocalVideoInfo info = mId2LocalInfo.get(cameraId);
                if (info != null && info.capturer != null) {
                    info.capturer.stop();
                    info.capturer.start(info.maxWidth, info.maxHeight, info.maxFps);
                }
            }
        }
    }

    static {
        // Runs when the class is first loaded, before any instance exists, so every native method
        // below is bound before it can be called.
        System.loadLibrary("gardavex_rtc_jni");
    }
    public RtcEnginePlusImpl() {
        mEnableMultiCamera = false;
    }

    /**
     * Returns 0 or -1. The steps run in a fixed order: argument checks, a repeat call that only
     * swaps the listener, context setup, creation of the video and audio managers, camera
     * permission, video manager init, filling the camera map, microphone permission, audio start,
     * native init and device info. Camera, video init and microphone failures are also reported
     * through the proxy.
     */
    public int initEngine(Context context, RtcEnginePlusListener listener, String appId, String accessToken, boolean enableMultiCameraCapturer) {
        ThreadUtils.checkIsOnMainThread();
        if (context == null) {
            return -1;
        }
        if (listener == null) {
            return -1;
        }
        // A second call after a successful init keeps the managers and native engine. Only the
        // listener changes; appId, accessToken and the multi-camera flag are ignored and 0 is
        // returned.
        if (mContext != null) {
            mProxy.setListener(listener);
            return 0;
        }

        // ContextUtils is initialized before the managers are created from the same context.
        ContextUtils.initialize(context);
        mContext = context;
        mProxy = new RtcEnginePlusListenerProxy(listener);

        mVdm = RtcVideoManager.create(mContext, this, enableMultiCameraCapturer);
        mAdm = AppRTCAudioManager.create(mContext);
        mEnableMultiCamera = enableMultiCameraCapturer;
        // Camera permission is checked after both managers exist. Failure is reported against the
        // literal id "default" with state 3 and error 2.
        if (mContext.checkCallingOrSelfPermission(CAMERA_PERMISSIONS) != PackageManager.PERMISSION_GRANTED) {
            Logging.e(TAG, "Failed to check camera permissions");
            mProxy.onLocalVideoStateChanged("default", 3, 2);
            mContext = null;
            return -1;
        }
        // Reports the same state value as the permission failure but error 1, so a listener can
        // tell a refused permission from a failed video manager init.
        if (!mVdm.init()) {
            mProxy.onLocalVideoStateChanged("default", 3, 1);
            mContext = null;
            return -1;
        }
        // One LocalVideoInfo per default source id. These become the only keys that the per-camera
        // methods can resolve.
        for (String cameraId: mVdm.getDefaultSourceIds()) {
            mId2LocalInfo.put(cameraId, new LocalVideoInfo());
        }

        // The microphone is checked only after the camera side is set up. Failure is reported as
        // an audio state change rather than a video one.
        if (mContext.checkCallingOrSelfPermission(MIC_PERMISSIONS) != PackageManager.PERMISSION_GRANTED) {
            Logging.e(TAG, "Failed to check mic permissions");
            mProxy.onLocalAudioStateChanged(3, 2);
            mContext = null;
            return -1;
        }
        // The audio manager is started before the native engine is created.
        mAdm.start(null);

        int errCode;
        // mProxy is passed as the event listener and this as the YUV listener. Native events
        // therefore reach the app through the proxy, and remote frames arrive in
        // onRemoteVideoFrame.
        errCode = nativeInitEngine(mProxy, this, appId, accessToken, enableMultiCameraCapturer);
        if (errCode != 0) {
            mContext = null;
            return -1;
        }
        // The "" + prefixes turn each build value into a String. The return value is assigned but
        // does not change initEngine's result, which is 0 from here on.
        errCode = nativeSetDeviceInfo(
                "Android",
                SDK_VER,
                ""+Build.VERSION.RELEASE,
                ""+ Build.MODEL,
                ""+Build.HARDWARE);

        return 0;
    }

    /**
     * Replaces the app listener inside the existing proxy. It returns -1 before initialization
     * because mProxy does not exist until then.
     */
    public int setListener(RtcEnginePlusListener listener) {
        ThreadUtils.checkIsOnMainThread();
        if (mContext == null) {
            return -1;
        }
        mProxy.setListener(listener);
        return 0;
    }
    /**
     * Like most of the native pass-throughs below, this only checks the thread and returns the
     * native code. It does not look at mContext first.
     */
    public int getConnectionState() {
        ThreadUtils.checkIsOnMainThread();
        return nativeGetConnectionState();
    }

    public int setClientRole(int role) {
        ThreadUtils.checkIsOnMainThread();
        return nativeSetClientRole(role);
    }

    public int setChannelProfile(int mode) {
        ThreadUtils.checkIsOnMainThread();
        return nativeSetChannelProfile(mode);
    }

    public int joinChannel(String token, String ticket, String channel, String customInfo) {
        ThreadUtils.checkIsOnMainThread();
        return nativeJoinChannel(token, ticket, channel, customInfo);
    }
    /**
     * Clears the publishing flag on every camera before leaving, so onCapturerFrame stops pushing
     * frames at once. After rejoining, publishStream must be called again for each camera.
     */
    public int leaveChannel() {
        ThreadUtils.checkIsOnMainThread();
        for (Map.Entry<String, LocalVideoInfo> entry: mId2LocalInfo.entrySet()) {
            entry.getValue().publishing = false;
        }
        return nativeLeaveChannel();
    }

    public int renewToken(String Token) {
        ThreadUtils.checkIsOnMainThread();
        return nativeRenewToken(Token);
    }

    /**
     * Returns null before initialization. Otherwise it returns whatever ids the video manager
     * reports as online.
     */
    public String[] getLocalCameraIds() {
        ThreadUtils.checkIsOnMainThread();
        if (mContext == null) {
            return null;
        }
        return mVdm.getOnlineSourceIds();
    }
    public int enableVideo(boolean enabled) {
        ThreadUtils.checkIsOnMainThread();
        return nativeEnableVideo(enabled);
    }

    /**
     * An invalid cameraId falls back to the default source. Enabling creates the capturer only
     * once and starts it with the stored limits; the started state is reported later by
     * onCapturerStarted. Disabling stops and disposes the capturer and reports state 0, error 0 at
     * once.
     */
    public int enableLocalVideo(String cameraId, boolean enabled) {
        ThreadUtils.checkIsOnMainThread();
        if (mContext == null) {
            return -1;
        }
        if (!mVdm.isValidSourceId(cameraId)) {
            cameraId = mVdm.getDefaultSourceId();
        }
        LocalVideoInfo info = mId2LocalInfo.get(cameraId);
        if (info == null) {
            return -1;
        }
        if (enabled) {
            // The capturer is reused across enable calls, so enabling twice calls start again on
            // the same object.
            if (info.capturer == null) {
                info.capturer = mVdm.createCapturer(cameraId);
            }
            if (info.capturer == null) {
                return -1;
            }
            info.capturer.start(info.maxWidth, info.maxHeight, info.maxFps);
        } else {

            // Clearing the reference after dispose makes the next enable create a fresh capturer
            // instead of restarting a disposed one.
            if (info.capturer != null) {
                info.capturer.stop();
                info.capturer.dispose();
                info.capturer = null;
            }

            // This is reported even when no capturer existed, so disabling an idle camera still
            // tells the listener it is off.
            mProxy.onLocalVideoStateChanged(cameraId, 0, 0);
        }

        return 0;
    }

    /**
     * Works only in single-camera mode and only on the default source's capturer. It returns -1
     * until enableLocalVideo has created that capturer.
     */
    public int switchCamera() {
        ThreadUtils.checkIsOnMainThread();
        if (mContext == null || mEnableMultiCamera) {
            return -1;
        }
        String cameraId = mVdm.getDefaultSourceId();
        LocalVideoInfo info = mId2LocalInfo.get(cameraId);
        if (info == null || info.capturer == null) {
            return -1;
        }
        info.capturer.switchCamera();
        return 0;
    }

    /**
     * Applies the size to native code first. Only if that succeeds does it store the limits and
     * restart a running capturer, so a native error leaves capture untouched and returns the
     * native code.
     */
    public int setVideoEncoderConfiguration(String cameraId,
                                            int width,
                                            int height,
                                            int frameRate,
                                            int orientationMode) {
        ThreadUtils.checkIsOnMainThread();
        if (mContext == null) {
            return -1;
        }
        if (!mVdm.isValidSourceId(cameraId)) {
            cameraId = mVdm.getDefaultSourceId();
        }
        LocalVideoInfo info = mId2LocalInfo.get(cameraId);
        if (info == null) {
            return -1;
        }
        // Worked example for 640x480: mode 1 gives 640x480, mode 2 gives 480x640, and mode 0 or
        // any other value keeps 640x480 as passed.
        int outWidth = width;
        int outHeight = height;
        // Mode 1 puts the longer side in width, mode 2 in height; others keep the given size.
        switch (orientationMode) {
            case 1:
                outWidth = Math.max(width, height);
                outHeight = Math.min(width, height);
                break;
            case 2:
                outWidth = Math.min(width, height);
                outHeight = Math.max(width, height);
                break;
            default:
                break;
        }

        int errCode = nativeSetVideoEncoderConfiguration(cameraId, outWidth, outHeight, frameRate, orientationMode);
        if (errCode != 0) {
            return errCode;
        }
        // Storing the limits makes a later enableLocalVideo or RestartCamera capture at the same
        // size and rate.
        info.maxWidth = outWidth;
        info.maxHeight = outHeight;
        info.maxFps = frameRate;
        info.orientationMode = orientationMode;

        // A running capturer is stopped and restarted to apply the new size. A camera whose
        // capturer has not been created picks the values up at its next enable.
        if (info.capturer != null) {
            info.capturer.stop();
            info.capturer.start(outWidth, outHeight, frameRate);
        }

        return 0;
    }

    /**
     * Allows one renderer per camera: a second call returns -1 until stopPlayingLocalVideo clears
     * it. The renderer is initialized and configured before it is put into the entry under the
     * lock, so onCapturerFrame only ever sees a ready renderer.
     */
    public int startPlayingLocalVideo(String cameraId,
                                      RtcSurfaceViewRenderer renderer,
                                      int renderMode,
                                      int mirrorMode) {
        ThreadUtils.checkIsOnMainThread();
        if (mContext == null) {
            return -1;
        }
        if (renderer == null) {
            return -1;
        }
        if (!mVdm.isValidSourceId(cameraId)) {
            cameraId = mVdm.getDefaultSourceId();
        }
        LocalVideoInfo info = mId2LocalInfo.get(cameraId);
        if (info == null) {
            return -1;
        }

        if (info.renderer != null) {
            return -1;
        }

        renderer.init();
        // Only renderMode 2 passes true and only mirrorMode 1 passes true; every other value
        // passes false. The setters below follow the same rule.
        renderer.setScalingType(renderMode == 2);
        renderer.setMirror(mirrorMode == 1);

        synchronized (mLocalInfoLock) {
            info.renderer = renderer;
        }

        return 0;
    }

    public int stopPlayingLocalVideo(String cameraId) {
        ThreadUtils.checkIsOnMainThread();
        if (mContext == null) {
            return -1;
        }

        if (!mVdm.isValidSourceId(cameraId)) {
            cameraId = mVdm.getDefaultSourceId();
        }

        LocalVideoInfo info = mId2LocalInfo.get(cameraId);
        if (info == null) {
            return -1;
        }
        RtcSurfaceViewRenderer renderer;
        // The renderer is taken and cleared under the lock, so frames that arrive later find none.
        // It is released after the lock is dropped. The method returns 0 even when nothing was
        // playing.
        synchronized (mLocalInfoLock) {
            renderer = info.renderer;
            info.renderer = null;
        }
        if (renderer != null) {
            renderer.release(); //UI不在render
        }

        return 0;
    }

    /**
     * It changes only an already registered renderer and returns -1 if startPlayingLocalVideo has
     * not been called for this camera.
     */
    public int setLocalVideoRenderMode(String cameraId, int renderMode) {
        ThreadUtils.checkIsOnMainThread();
        if (mContext == null) {
            return -1;
        }

        if (!mVdm.isValidSourceId(cameraId)) {
            cameraId = mVdm.getDefaultSourceId();
        }
        LocalVideoInfo info = mId2LocalInfo.get(cameraId);
        if (info == null) {
            return -1;
        }
        if (info.renderer == null) {
            return -1;
        }
        info.renderer.setScalingType(renderMode == 2);

        return 0;
    }
    public int setLocalVideoMirrorMode(String cameraId, int mirrorMode) {
        ThreadUtils.checkIsOnMainThread();
        if (mContext == null) {
            return -1;
        }
        if (!mVdm.isValidSourceId(cameraId)) {
            cameraId = mVdm.getDefaultSourceId();
        }
        LocalVideoInfo info = mId2LocalInfo.get(cameraId);
        if (info == null) {
            return -1;
        }
        if (info.renderer == null) {
            return -1;
        }
        info.renderer.setMirror(mirrorMode == 1);

        return 0;
    }

    /**
     * Rejects a null id or renderer and an id that already has a renderer. The native start runs
     * first; the renderer is initialized and registered only after it succeeds, so a native error
     * leaves no entry behind.
     */
    public int startPlayingRemoteVideo(String streamId,
                                       RtcSurfaceViewRenderer renderer,
                                       int renderMode,
                                       int mirrorMode) {
        ThreadUtils.checkIsOnMainThread();
        if (streamId == null || renderer == null) {
            return -1;
        }
        if (mContext == null) {
            return -1;
        }
        if (mId2RemoteRenderer.containsKey(streamId)) {
            return -1;
        }
        int errCode;
        errCode = nativeStartPlayingRemoteVideo(streamId);
        if (errCode != 0) {
            return errCode;
        }
        renderer.init();
        renderer.setScalingType(renderMode == 2);
        renderer.setMirror(mirrorMode == 1);

        synchronized (mRemoteRenderLock) {
            mId2RemoteRenderer.put(streamId, renderer);
        }
        return 0;
    }
    /**
     * The entry is removed before the native stop and the release, so onRemoteVideoFrame stops
     * handing frames to a renderer that is about to be released. The native result is ignored and
     * 0 is returned.
     */
    public int stopPlayingRemoteVideo(String streamId) {
        ThreadUtils.checkIsOnMainThread();
        if (mContext == null) {
            return -1;
        }
        RtcSurfaceViewRenderer renderer = mId2RemoteRenderer.get(streamId);
        if (renderer == null) {
            return -1;
        }

        synchronized (mRemoteRenderLock) {
            mId2RemoteRenderer.remove(streamId);
        }
        nativeStopPlayingRemoteVideo(streamId);
        renderer.release();
        return 0;
    }


    /**
     * Both remote setters act only on renderers registered through startPlayingRemoteVideo and use
     * the same value rule as the local setters.
     */
    public int setRemoteVideoRenderMode(String streamId, int renderMode) {
        ThreadUtils.checkIsOnMainThread();
        if (mContext == null) {
            return -1;
        }

        RtcSurfaceViewRenderer renderer = mId2RemoteRenderer.get(streamId);
        if (renderer == null) {
            return -1;
        }
        renderer.setScalingType(renderMode == 2);
        return 0;
    }

    public int setRemoteVideoMirrorMode(String streamId, int mirrorMode) {
        ThreadUtils.checkIsOnMainThread();
        if (mContext == null) {
            return -1;
        }
        RtcSurfaceViewRenderer renderer = mId2RemoteRenderer.get(streamId);
        if (renderer == null) {
            return -1;
        }
        renderer.setMirror(mirrorMode == 1);
        return 0;
    }

    /**
     * Only the id is checked here. The publishing flag is not changed, so frames are still pushed
     * while native code handles the mute.
     */
    public int muteLocalVideoStream(String cameraId, boolean mute) {
        ThreadUtils.checkIsOnMainThread();
        if (mContext == null) {
            return -1;
        }
        if (!mVdm.isValidSourceId(cameraId)) {
            cameraId = mVdm.getDefaultSourceId();
        }
        LocalVideoInfo info = mId2LocalInfo.get(cameraId);
        if (info == null) {
            return -1;
        }
        return nativeMuteLocalVideoStream(cameraId, mute);
    }

    public int muteRemoteVideoStream(String streamId, String cameraId, boolean mute) {
        ThreadUtils.checkIsOnMainThread();
        return nativeMuteRemoteVideoStream(streamId, cameraId, mute);
    }

    public int muteAllRemoteVideoStreams(boolean mute) {
        ThreadUtils.checkIsOnMainThread();
        return nativeMuteAllRemoteVideoStreams(mute);
    }

    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        ThreadUtils.checkIsOnMainThread();
        return nativeSetDefaultMuteAllRemoteVideoStreams(mute);
    }

    /**
     * Returns 0 after initialization no matter what the native call returns.
     */
    public int enableAudio(boolean enabled) {
        ThreadUtils.checkIsOnMainThread();

        if (mContext == null) {
           return -1;
        }
        nativeEnableAudio(enabled);
        return 0;
    }

    /**
     * The audio manager's microphone mute is set to the opposite of enabled before native code is
     * told. Like enableAudio, it returns 0 whatever the native result is.
     */
    public int enableLocalAudio(boolean enabled) {
        ThreadUtils.checkIsOnMainThread();
        if (mContext == null) {
            return -1;
        }
        if (enabled) {
            mAdm.setMicrophoneMute(false);
        } else {
            mAdm.setMicrophoneMute(true);
        }

        nativeEnableLocalAudio(enabled);
        return 0;
    }

    public int muteLocalAudioStream(boolean mute) {
        ThreadUtils.checkIsOnMainThread();
        return nativeMuteLocalAudioStream(mute);
    }
    public int muteRemoteAudioStream(String streamId, boolean mute) {
        ThreadUtils.checkIsOnMainThread();
        return nativeMuteRemoteAudioStream(streamId, mute);
    }

    public int muteAllRemoteAudioStreams(boolean mute) {
        ThreadUtils.checkIsOnMainThread();
        return nativeMuteAllRemoteAudioStreams(mute);
    }
    public int setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        ThreadUtils.checkIsOnMainThread();
        return nativeSetDefaultMuteAllRemoteAudioStreams(mute);
    }

    public int enableAudioVolumeIndication(int internal_ms) {
        ThreadUtils.checkIsOnMainThread();
        return nativeEnableAudioVolumeIndication(internal_ms);
    }

    /**
     * Switches the audio manager's default device between speakerphone and earpiece.
     * isSpeakerphoneEnabled reads the same setting back.
     */
    public int setEnableSpeakerphone(boolean enabled) {
        ThreadUtils.checkIsOnMainThread();
        if (mContext == null) {
            return -1;
        }
        if (enabled) {
            mAdm.setDefaultAudioDevice(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE);
        } else {
            mAdm.setDefaultAudioDevice(AppRTCAudioManager.AudioDevice.EARPIECE);
        }
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        ThreadUtils.checkIsOnMainThread();
        if (mContext == null) {
            return false;
        }
        return (mAdm.getDefaultAudioDevice() == AppRTCAudioManager.AudioDevice.SPEAKER_PHONE);
    }

    /**
     * The flag is set before the native call and returns the native result. onCapturerFrame starts
     * pushing this camera's frames once the proxy reports the engine is in a channel.
     */
    public int publishStream(String cameraId) {
        ThreadUtils.checkIsOnMainThread();
        if (mContext == null) {
            return -1;
        }
        if (!mVdm.isValidSourceId(cameraId)) {
            cameraId = mVdm.getDefaultSourceId();
        }
        LocalVideoInfo info = mId2LocalInfo.get(cameraId);
        if (info == null) {
            return -1;
        }
        info.publishing = true;
        return nativePublishStream(cameraId);
    }
    /**
     * Clearing the flag first stops frame pushes in onCapturerFrame before native code
     * unpublishes.
     */
    public int unpublishStream(String cameraId) {
        ThreadUtils.checkIsOnMainThread();
        if (mContext == null) {
            return -1;
        }
        if (!mVdm.isValidSourceId(cameraId)) {
            cameraId = mVdm.getDefaultSourceId();
        }
        LocalVideoInfo info = mId2LocalInfo.get(cameraId);
        if (info == null) {
            return -1;
        }
        info.publishing = false;
        return nativeUnpublishStream(cameraId);
    }

    public int subscribeStream(String streamId) {
        ThreadUtils.checkIsOnMainThread();
        return nativeSubscribeStream(streamId);
    }
    public int unsubscribeStream(String streamId) {
        ThreadUtils.checkIsOnMainThread();
        return nativeUnsubscribeStream(streamId);
    }
    public int setAutoSubscribe(boolean enabled) {
        ThreadUtils.checkIsOnMainThread();
        return nativeSetAutoSubscribe(enabled);
    }

    /**
     * The inject-stream, movie, message and property methods up to getSdkVersion all forward their
     * arguments unchanged and return the native result.
     */
    public int addInjectStreamUrl(String url, String config)
    {
        ThreadUtils.checkIsOnMainThread();
        return nativeAddInjectStreamUrl(url, config);
    }
    public int removeInjectStreamUrl(String url) {
        ThreadUtils.checkIsOnMainThread();
        return nativeRemoveInjectStreamUrl(url);
    }

    public int seekInjectStreamUrl(String url, long timeMs) {
        ThreadUtils.checkIsOnMainThread();
        return nativeSeekInjectStreamUrl(url, timeMs);
    }

    public int pauseInjectStreamUrl(String url, boolean pause) {
        ThreadUtils.checkIsOnMainThread();
        return nativePauseInjectStreamUrl(url, pause);
    }

    public int startPlayingMovie(String filePath, boolean repeat, boolean playAudio, boolean playVideo) {
        ThreadUtils.checkIsOnMainThread();
        return nativeStartPlayingMovie(filePath, repeat, playAudio, playVideo);
    }

    public int stopPlayingMovie(String filePath) {
        ThreadUtils.checkIsOnMainThread();
        return nativeStopPlayingMovie(filePath);
    }

    public int pausePlayingMovie(String filePath, boolean pause) {
        ThreadUtils.checkIsOnMainThread();
        return nativePausePlayingMovie(filePath, pause);
    }

    public int setMoviePosition(String filePath, long position) {
        ThreadUtils.checkIsOnMainThread();
        return nativeSetMoviePosition(filePath, position);
    }
    public long getMovieCurrentPosition(String filePath) {
        ThreadUtils.checkIsOnMainThread();
        return nativeGetMovieCurrentPosition(filePath);
    }

    /**
     * The caller's struct is handed to native code as is, and the native result code is returned.
     */
    public int getMovieInfo(String filePath, Structs.LocalMovieInfo outMovieInfo) {
        ThreadUtils.checkIsOnMainThread();
        return nativeGetMovieInfo(filePath, outMovieInfo);
    }

    public int setProperty(String type, String args, String platformData) {
        ThreadUtils.checkIsOnMainThread();
        return  nativeSetProperty(type, args, platformData);
    }

    public int sendChatMsg(String dest, String text, String info) {
        ThreadUtils.checkIsOnMainThread();
        return nativeSendChatMsg(dest, text, info);
    }

    public int pubMsg(String channel, String name, String data, String parent, String rcvId,
                      String exInfo, boolean store, String callbackData) {
        ThreadUtils.checkIsOnMainThread();
        return nativePubMsg(channel, name, data, parent, rcvId, exInfo, store, callbackData);
    }

    public int delMsg(String channel, String name, String sendId, String rcvId) {
        ThreadUtils.checkIsOnMainThread();
        return nativeDelMsg(channel, name, sendId, rcvId);
    }

    public int evictUser(String user, int ticks) {
        ThreadUtils.checkIsOnMainThread();
        return nativeEvictUser(user, ticks);
    }

    /**
     * Returns the same constant that initEngine sends to native code as the SDK version.
     */
    public String getSdkVersion() {
        ThreadUtils.checkIsOnMainThread();
        return SDK_VER;
    }

    /**
     * Unlike the other public methods, it does not check the calling thread or mContext.
     */
    public int logMessage(int logLevel, String moduleName, String log, int flushToTarget) {
        return nativeLogMessage(logLevel, moduleName, log, flushToTarget);
    }

    /**
     * Reports state 1 with error 0 for the id the capturer passes as file. enableLocalVideo relies
     * on this callback to announce a start.
     */
    @Override
    public void onCapturerStarted(RtcVideoCapturer caper, String file) {
        if (caper == null || mContext == null) {
            return;
        }

        Logging.d(TAG, "onCapturerStarted()");
        mProxy.onLocalVideoStateChanged(file, 1, 0);
    }

    /**
     * Forwards the capturer's own state and error code, then schedules one RestartCamera per
     * error. Each error posts its own restart 3 s later.
     */
    @Override
    public void onCapturerError(RtcVideoCapturer caper, String file, int state, int error_code) {
        if (caper == null || mContext == null) {
            return;
        }
        Logging.w(TAG, "onCapturerError("+file+")");
        mProxy.onLocalVideoStateChanged(file, state, error_code);
        mHandler.postDelayed(new RestartCamera(file), RESTART_DELAY_MS);
    }

    @Override
    public void onCapturerFirstFrame(RtcVideoCapturer caper, String file, int w, int h) {
        if (caper == null || mContext == null) {
            return;
        }
        mProxy.onFirstLocalVideoFrame(file, w, h);
    }

    @Override
    public void onCapturerFrameSize(RtcVideoCapturer caper, String file, int w, int h) {
        if (caper == null || mContext == null) {
            return;
        }
        mProxy.onLocalVideoSizeChange(file, w, h);
    }

    /**
     * Takes a snapshot of the renderer and publishing flag under the lock and uses them outside
     * it, so rendering and the native push do not hold the lock. Frames for ids without an entry
     * are dropped. A frame is pushed only when the proxy reports the engine is in a channel and
     * the camera is publishing.
     */
    @Override
    public void onCapturerFrame(RtcVideoCapturer cpaturer, String cameraId, VideoFrame videoFrame) {
        if (cpaturer == null || mContext == null) {
            return;
        }

        RtcSurfaceViewRenderer renderer;
        boolean publishing;
        synchronized (mLocalInfoLock) {
            LocalVideoInfo info = mId2LocalInfo.get(cameraId);
            if (info == null) {
                return;
            }
            renderer = info.renderer;
            publishing = info.publishing;
        }
        if (renderer != null) {
            renderer.onFrame(videoFrame);
        }

        if (mProxy.isInChannel() && publishing) {
            nativePushVideoFrame(cameraId, videoFrame);
        }
    }

    /**
     * Called by native code through the YUV listener registered in initEngine. Frames are routed
     * only by stud_id; channelID, uin and cameraId play no part, and frames with no registered
     * renderer are dropped.
     */
    @Override
    public void onRemoteVideoFrame(String channelID, int uin, String stud_id, String cameraId, VideoFrame videoFrame) {
        if (stud_id == null || videoFrame == null) {
            return;
        }

        RtcSurfaceViewRenderer renderer;
        synchronized (mRemoteRenderLock) {
            // Remote renderers are keyed by stream id when registered and looked up here by
            // stud_id, the stream id of the frame.
            renderer = mId2RemoteRenderer.get(stud_id);
        }
        if (renderer != null) {
            renderer.onFrame(videoFrame);
        }

    }


    /**
     * Native entry points bound to the library loaded in the static block. The public methods
     * above forward to them.
     */
    private native int nativeInitEngine(RtcEnginePlusListener listener,
                                        RtcEnginePlusYuvListener yuvListener,
                                        String appId,
                                        String accessToken,
                                        boolean enableMultiCameraCapturer);

    private native int nativeGetConnectionState();
    private native int nativeSetClientRole(int role);
    private native int nativeSetChannelProfile(int profile);
    private native int nativeJoinChannel(String token, String ticket, String channel,
                                         String customInfo);
    private native int nativeLeaveChannel();
    private native int nativeRenewToken(String token);

    private native int nativeEnableVideo(boolean enabled);
    private native int nativeSetVideoEncoderConfiguration(String cameraId, int width, int height, int frameRate, int orientationMode);
    private native int nativeStartPlayingRemoteVideo(String stream_id);
    private native int nativeStopPlayingRemoteVideo(String stream_id);
    private native int nativeMuteLocalVideoStream(String cameraId, boolean muted);
    private native int nativeMuteRemoteVideoStream(String streamId, String cameraId, boolean muted);
    private native int nativeMuteAllRemoteVideoStreams(boolean muted);
    private native int nativeSetDefaultMuteAllRemoteVideoStreams(boolean muted);

    private native int nativeEnableAudio(boolean enabled);
    private native int nativeEnableLocalAudio(boolean enabled);
    private native int nativeMuteLocalAudioStream(boolean muted);
    private native int nativeMuteRemoteAudioStream(String stream_id, boolean muted);
    private native int nativeMuteAllRemoteAudioStreams(boolean muted);
    private native int nativeSetDefaultMuteAllRemoteAudioStreams(boolean muted);
    private native int nativeEnableAudioVolumeIndication(int internal_ms);

    private native int nativePublishStream(String cameraId);
    private native int nativeUnpublishStream(String cameraId);
    private native int nativeSubscribeStream(String stream_id);
    private native int nativeUnsubscribeStream(String stream_id);
    private native int nativeSetAutoSubscribe(boolean auto_sub);

    private native int nativeAddInjectStreamUrl(String uri, String json);
    private native int nativeRemoveInjectStreamUrl(String sid);

    private native int nativeSeekInjectStreamUrl(String uri, long offset);
    private native int nativePauseInjectStreamUrl(String uri, boolean pause);

    private native int nativeStartPlayingMovie(String path, boolean loop, boolean audio, boolean video);
    private native int nativeStopPlayingMovie(String path);

    private native int nativePausePlayingMovie(String path, boolean pause);
    private native int nativeSetMoviePosition(String path, long position);
    private native long nativeGetMovieCurrentPosition(String path);
    private native int nativeGetMovieInfo(String path, Structs.LocalMovieInfo info);




    private native int nativeEvictUser(String user, int ticks);
    private native int nativePubMsg(String channel, String name, String data, String parent, String rcvId, String exInfo, boolean store, String callbackData);
    private native int nativeDelMsg(String channel, String name, String sendId, String rcvId);
    private native int nativeSendChatMsg(String dest, String text, String info);

    private native int nativeSetProperty(String type, String args, String platformData);

    /**
     * Its only caller is onCapturerFrame, gated by channel membership and the camera's publishing
     * flag.
     */
    private native int nativePushVideoFrame(String cameraId, VideoFrame videoFrame);

    /**
     * initEngine passes Build.HARDWARE as deviceId, after the platform, SDK version, OS release
     * and model.
     */
    private native int nativeSetDeviceInfo(String platform, String sdkVersion, String osVer, String model, String deviceId);
    private native int nativeLogMessage(int logLevel, String moduleName, String log, int flushToTarget);

}
