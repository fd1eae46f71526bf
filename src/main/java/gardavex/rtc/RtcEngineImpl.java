/*
 * Wraps a native real-time audio/video engine for Android and adds the local camera capture and
 * on-screen rendering that the native side is fed from. The app calls initEngine once on the main
 * thread, which checks permissions, creates the video and audio managers and starts the native
 * engine. After that, most public calls either forward to a native method or change the per-source
 * state in mId2LocalInfo and mId2RemoteRenderer. Capturer callbacks and onRemoteVideoFrame read
 * that state under two locks, hand frames to the matching renderer and, for local video, push them
 * to the native engine while publishing. A non-null mContext is the shared flag that marks the
 * engine as initialized.
 */
package gardavex.rtc;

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
 * Acts as both the capturer observer and the YUV listener, so local camera events and remote
 * decoded frames both arrive in this one object.
 */
public class RtcEngineImpl
    implements RtcVideoCapturer.RtcCapturerObserver, RtcEngineYuvListener {
  /**
   * Restarts a failed capturer after a delay. It is posted to the main-looper handler by
   * onCapturerError.
   */
  private class RestartCamera implements Runnable {
    private final String cameraId;

    public RestartCamera(String id) {
      cameraId = id;
    }

    public void run() {
      // A null context means init never finished or failed, so there is nothing to restart.
      if (mContext == null) {
        return;
      }

      // The lookup and the stop/start run under mLocalInfoLock, the same lock onCapturerFrame uses
      // to read the entry.
      synchronized(mLocalInfoLock) {
        LocalVideoInfo info = mId2LocalInfo.get(cameraId);
        // If enableLocalVideo(false) has disposed and cleared the capturer before this delayed
        // task runs, the restart is skipped rather than touching a disposed object.
        if (info == null || info.capturer == null) {
          return;
        }
        info.capturer.stop();
        // Restarts with the limits last stored by setVideoEncoderConfiguration, or the 320x240 at
        // 10 fps defaults.
        info.capturer.start(info.maxWidth, info.maxHeight, info.maxFps);
      }
    }
  }

  private final static String TAG = "RtcEngineImpl";
  private static final String SDK_VER = "3.1.0";
  private final static int RESTART_DELAY_MS = 3000;
  private static final String CAMERA_PERMISSIONS = "android.permission.CAMERA";
  private static final String MIC_PERMISSIONS = "android.permission.RECORD_AUDIO";
  /**
   * Bound to the main looper, so RestartCamera runs on the same thread as the public API calls
   * that assert main-thread use.
   */
  private final Handler mHandler = new Handler(Looper.getMainLooper());
  private Context mContext;
  private RtcVideoManager mVdm;
  private AppRTCAudioManager mAdm;
  private RtcEngineListenerProxy mProxy;
  /**
   * Per-camera-source state: the optional preview renderer, the optional capturer, the capture
   * limits and whether frames are sent to the native engine.
   */
  private static class LocalVideoInfo {
    public RtcSurfaceViewRenderer renderer;
    public RtcVideoCapturer capturer;
    private int maxWidth;
    private int maxHeight;
    private int maxFps;
    private int orientationMode;
    /**
     * Volatile because leaveChannel, publishStream and unpublishStream write it on the main thread
     * without taking mLocalInfoLock, while capturer frames read it.
     */
    private volatile boolean publishing;

    private LocalVideoInfo() {
      maxWidth = 320;
      maxHeight = 240;
      maxFps = 10;
      orientationMode = 0;
      publishing = false;
    }
  }
  /**
   * Keyed by video source id; filled once in initEngine from the manager's default source ids.
   * Every local-video call looks up only the entry for the default source id.
   */
  private final Map<String, LocalVideoInfo> mId2LocalInfo = new HashMap<>();
  private final Object mLocalInfoLock = new Object();
  /**
   * Keyed by uid concatenated with the proto number, for example uid "u7" and proto 1 give "u71".
   * Writes take mRemoteRenderLock so onRemoteVideoFrame sees a consistent map.
   */
  private final Map<String, RtcSurfaceViewRenderer> mId2RemoteRenderer = new HashMap<>();
  private final Object mRemoteRenderLock = new Object();

  public int initEngine(Context context, RtcEngineListener callback, String appId, String extra) {
    ThreadUtils.checkIsOnMainThread();

    if (context == null || callback == null) {
      return -1;
    }
    // A second call on an initialized engine only swaps the listener; appId and extra are ignored.
    if (mContext != null) {
      mProxy.setListener(callback);
      return 0;
    }
 
    // Context setup happens before the managers are created, since they are built from this
    // context.
    ContextUtils.initialize(context);
    mContext = context;
    mProxy = new RtcEngineListenerProxy(callback);
    mVdm = RtcVideoManager.create(context, this, false);
    mAdm = AppRTCAudioManager.create(context);
    // The camera permission is checked before mVdm.init(). A missing permission reports state 3
    // with error 2, while a failed init reports state 3 with error 1.
    if (mContext.checkCallingOrSelfPermission(CAMERA_PERMISSIONS)
        != PackageManager.PERMISSION_GRANTED) {
      Logging.e(TAG, "Failed to check camera permissions");
      mProxy.onLocalVideoStateChanged(3, 2);
      mContext = null;
      return -1;
    }
    if (!mVdm.init()) {
      mProxy.onLocalVideoStateChanged(3, 1);
      mContext = null;
      return -1;
    }
    // On a retry after a later failure, put replaces any entries left from the earlier attempt
    // with fresh defaults.
    for (String id: mVdm.getDefaultSourceIds()) {
      mId2LocalInfo.put(id, new LocalVideoInfo());
    }
    if (mContext.checkCallingOrSelfPermission(MIC_PERMISSIONS)
        != PackageManager.PERMISSION_GRANTED) {
      Logging.e(TAG, "Failed to check mic permissions");
      mProxy.onLocalAudioStateChanged(3, 2);
      mContext = null;
      return -1;
    }
    // Audio routing starts before the native engine is initialized.
    mAdm.start(null);

    // The proxy is passed as the event listener and this object as the YUV listener argument, the
    // interface whose onRemoteVideoFrame is implemented below.
    int r = nativeInitEngine(mProxy, this, appId, extra);
    if (r != 0) {
      mContext = null;
      return -1;
    }
    // Reports the platform, the SDK_VER constant and the OS release, model and hardware strings to
    // the native engine. The "" + concatenation turns each value into a String.
    r = nativeSetDeviceInfo("Android", SDK_VER, "" + Build.VERSION.RELEASE,
        "" + Build.MODEL, "" + Build.HARDWARE);
    return 0;
  }

  /**
   * Unlike initEngine, this fails with -1 when the engine is not initialized instead of
   * initializing it.
   */
  public int setListener(RtcEngineListener listener) {
    ThreadUtils.checkIsOnMainThread();

    if (mContext == null) {
      return -1;
    }

    mProxy.setListener(listener);
    return 0;
  }

  public int getConnectionState() {
    ThreadUtils.checkIsOnMainThread();
    return nativeGetConnectionState();
  }

  public int setClientRole(int role) {
    ThreadUtils.checkIsOnMainThread();

    return nativeSetClientRole(role);
  }

  public int setChannelProfile(int profile) {
    ThreadUtils.checkIsOnMainThread();

    return nativeSetChannelProfile(profile);
  }

  public int joinChannel(String channelName, String token, String uid, String extra) {
    ThreadUtils.checkIsOnMainThread();

    return nativeJoinChannel(channelName, token, uid, extra);
  }

  public int leaveChannel() {
    ThreadUtils.checkIsOnMainThread();

    // Clears every source's publishing flag so onCapturerFrame stops pushing frames. After
    // rejoining, publishStream has to be called again.
    for (Map.Entry<String, LocalVideoInfo> entry: mId2LocalInfo.entrySet()) {
      entry.getValue().publishing = false;
    }
    return nativeLeaveChannel();
  }

  public int renewToken(String token) {
    ThreadUtils.checkIsOnMainThread();
    return nativeRenewToken(token);
  }

  /**
   * Returns null, not an empty array, before initialization. The ids come from the manager's
   * online sources, which can differ from the default ids used as map keys.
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
   * Only the default source is affected. Enabling reuses an existing capturer or creates one, then
   * starts it with the stored limits. Disabling stops, disposes and clears the capturer.
   */
  public int enableLocalVideo(boolean enabled) {
    ThreadUtils.checkIsOnMainThread();
    if (mContext == null) {
      return -1;
    }

    String id = mVdm.getDefaultSourceId();
    LocalVideoInfo info = mId2LocalInfo.get(id);
    if (info == null) {
      return -1;
    }

    if (enabled) {
      if (info.capturer == null) {
        info.capturer = mVdm.createCapturer(id);
      }
      if (info.capturer == null) {
        return -1;
      }
      info.capturer.start(info.maxWidth, info.maxHeight, info.maxFps);
    } else {
      if (info.capturer != null) {
        info.capturer.stop();
        info.capturer.dispose();
        info.capturer = null;
      }
      // Reports state 0 with error 0 even when no capturer existed.
      mProxy.onLocalVideoStateChanged(0, 0);
    }
    return 0;
  }

  /**
   * Needs a running capturer from enableLocalVideo(true); otherwise it returns -1.
   */
  public int switchCamera() {
    ThreadUtils.checkIsOnMainThread();
    if (mContext == null) {
      return -1;
    }

    String id = mVdm.getDefaultSourceId();
    LocalVideoInfo info = mId2LocalInfo.get(id);
    if (info == null || info.capturer == null) {
      return -1;
    }

    info.capturer.switchCamera();
    return 0;
  }

  /**
   * The size is first normalized by orientationMode and then sent to the native engine. The new
   * limits are stored, and a running capturer is restarted, only when that call returns 0.
   * Otherwise the native error code is returned unchanged.
   */
  public int setVideoEncoderConfiguration(int width, int height, int frameRate,
      int orientationMode) {
    ThreadUtils.checkIsOnMainThread();
    if (mContext == null) {
      return -1;
    }

    String id = mVdm.getDefaultSourceId();
    LocalVideoInfo info = mId2LocalInfo.get(id);
    if (info == null) {
      return -1;
    }

    // Mode 1 forces a landscape size, mode 2 a portrait size.
    int maxWidth = width;
    int maxHeight = height;
    // Example: 480x640 with mode 1 becomes maxWidth 640 and maxHeight 480. With mode 2, 640x480
    // becomes 480x640. Any other mode keeps the given size.
    if (orientationMode == 1) {
      maxHeight = width >= height ? height : width;
      maxWidth = width >= height ? width : height;
    } else if (orientationMode == 2) {
      maxWidth = width <= height ? width : height;
      maxHeight = width <= height ? height : width;
    }
    int r = nativeSetVideoEncoderConfiguration(id, maxWidth, maxHeight, frameRate, orientationMode);
    if (r != 0)  {
      return r;
    }

    info.maxWidth = maxWidth;
    info.maxHeight = maxHeight;
    info.maxFps = frameRate;
    info.orientationMode = orientationMode;
    // A running capturer is stopped and started so the new limits take effect. Without a capturer,
    // the limits apply at the next enableLocalVideo(true).
    if (info.capturer != null) {
      info.capturer.stop();
      info.capturer.start(maxWidth, maxHeight, frameRate);
    }
    return 0;
  }

  /**
   * Fails with -1 if a local renderer is already attached, so stopPlayingLocalVideo must come
   * first. renderMode 2 sets scaling to true and mirrorMode 1 turns mirroring on; any other value
   * means false.
   */
  public int startPlayingLocalVideo(RtcSurfaceViewRenderer view, int renderMode, int mirrorMode) {
    ThreadUtils.checkIsOnMainThread();
    if (mContext == null) {
      return -1;
    }

    if (view == null) {
      return -1;
    }

    String id = mVdm.getDefaultSourceId();
    LocalVideoInfo info = mId2LocalInfo.get(id);
    if (info == null || info.renderer != null) {
      return -1;
    }

    view.init();
    view.setScalingType(renderMode == 2);
    view.setMirror(mirrorMode == 1);
    // Only the assignment is locked, because onCapturerFrame on the capture side reads renderer
    // under this lock.
    synchronized(mLocalInfoLock) {
      info.renderer = view;
    }
    return 0;
  }

  public int stopPlayingLocalVideo() {
    ThreadUtils.checkIsOnMainThread();

    if (mContext == null) {
      return -1;
    }

    String id = mVdm.getDefaultSourceId();
    LocalVideoInfo info = mId2LocalInfo.get(id);
    if (info == null) {
      return -1;
    }

    // The renderer is detached under the lock but released outside it, so onCapturerFrame no
    // longer picks it up once the lock is dropped.
    RtcSurfaceViewRenderer renderer = null;
    synchronized(mLocalInfoLock) {
      renderer = info.renderer;
      info.renderer = null;
    }
    if (renderer != null) {
      renderer.release();
    }

    return 0;
  }

  public int setLocalVideoRenderMode(int renderMode) {
    ThreadUtils.checkIsOnMainThread();
    if (mContext == null) {
      return -1;
    }

    String id = mVdm.getDefaultSourceId();
    LocalVideoInfo info = mId2LocalInfo.get(id);
    if (info == null) {
      return -1;
    }

    // Needs a renderer attached by startPlayingLocalVideo.
    if (info.renderer == null) {
      return -1;
    }
    info.renderer.setScalingType(renderMode == 2);
    return 0;
  }

  public int setLocalVideoMirrorMode(int mirrorMode) {
    ThreadUtils.checkIsOnMainThread();
    if (mContext == null) {
      return -1;
    }

    String id = mVdm.getDefaultSourceId();
    LocalVideoInfo info = mId2LocalInfo.get(id);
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
   * Native playback is started before the view is initialized, so a native failure leaves the view
   * untouched and unregistered. A key that already has a renderer is rejected with -1.
   */
  public int startPlayingRemoteVideo(String uid, int proto, RtcSurfaceViewRenderer view,
      int renderMode, int mirrorMode) {
    ThreadUtils.checkIsOnMainThread();

    if (uid == null || view == null) {
      return -1;
    }

    if (mContext == null) {
      return -1;
    }

    String id = uid + proto;
    if (mId2RemoteRenderer.containsKey(id)) {
      return -1;
    }

    int r = nativeStartPlayingRemoteVideo(uid, proto);
    if (r != 0) {
      return r;
    }

    view.init();
    view.setScalingType(renderMode == 2);
    view.setMirror(mirrorMode == 1);
    synchronized(mRemoteRenderLock) {
      mId2RemoteRenderer.put(id, view);
    }

    return 0;
  }

  public int stopPlayingRemoteVideo(String uid, int proto) {
    ThreadUtils.checkIsOnMainThread();

    if (uid == null) {
      return -1;
    }

    if (mContext == null) {
      return -1;
    }

    String id = uid + proto;
    RtcSurfaceViewRenderer renderer = mId2RemoteRenderer.get(id);
    if (renderer == null) {
      return -1;
    }
    // The entry is removed before native stop and release, so onRemoteVideoFrame stops finding
    // this renderer first.
    synchronized(mRemoteRenderLock) {
      mId2RemoteRenderer.remove(id);
    }
    nativeStopPlayingRemoteVideo(uid, proto);
    renderer.release();

    return 0;
  }

  /**
   * Returns 0 once a renderer exists for the key; only the renderer's scaling changes and nothing
   * goes to the native engine.
   */
  public int setRemoteVideoRenderMode(String uid, int proto, int renderMode) {
    ThreadUtils.checkIsOnMainThread();

    if (uid == null) {
      return -1;
    }

    if (mContext == null) {
      return -1;
    }

    String id = uid + proto;
    RtcSurfaceViewRenderer renderer = mId2RemoteRenderer.get(id);
    if (renderer == null) {
      return -1;
    }

    int r = 0;
    renderer.setScalingType(renderMode == 2);
    return r;
  }

  public int setRemoteVideoMirrorMode(String uid, int proto, int mirrorMode) {
    ThreadUtils.checkIsOnMainThread();

    if (uid == null) {
      return -1;
    }

    if (mContext == null) {
      return -1;
    }

    String id = uid + proto;
    RtcSurfaceViewRenderer renderer = mId2RemoteRenderer.get(id);
    if (renderer == null) {
      return -1;
    }

    int r = 0;
    renderer.setMirror(mirrorMode == 1);
    return r;
  }

  /**
   * Mutes only the default source, by its id. A missing map entry returns -1 before the native
   * call.
   */
  public int muteLocalVideoStream(boolean muted) {
    ThreadUtils.checkIsOnMainThread();

    if (mContext == null) {
      return -1;
    }

    String id = mVdm.getDefaultSourceId();
    LocalVideoInfo info = mId2LocalInfo.get(id);
    if (info == null) {
      return -1;
    }

    return nativeMuteLocalVideoStream(id, muted);
  }

  public int muteRemoteVideoStream(String uid, boolean muted) {
    ThreadUtils.checkIsOnMainThread();
    return nativeMuteRemoteVideoStream(uid, muted);
  }

  public int muteAllRemoteVideoStreams(boolean muted) {
    ThreadUtils.checkIsOnMainThread();
    return nativeMuteAllRemoteVideoStreams(muted);
  }

  public int setDefaultMuteAllRemoteVideoStreams(boolean muted) {
    ThreadUtils.checkIsOnMainThread();
    return nativeSetDefaultMuteAllRemoteVideoStreams(muted);
  }

  /**
   * Returns 0 whenever the engine is initialized; the native result is not passed on.
   */
  public int enableAudio(boolean enabled) {
    ThreadUtils.checkIsOnMainThread();

    if (mContext == null) {
      return -1;
    }

    int r = 0;
    nativeEnableAudio(enabled);
    return r;
  }

  /**
   * The audio manager's microphone mute is set to the inverse of enabled before the native engine
   * is told.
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

  public int muteLocalAudioStream(boolean muted) {
    ThreadUtils.checkIsOnMainThread();
    return nativeMuteLocalAudioStream(muted);
  }

  public int muteRemoteAudioStream(String uid, boolean muted) {
    ThreadUtils.checkIsOnMainThread();
    return nativeMuteRemoteAudioStream(uid, muted);
  }

  public int muteAllRemoteAudioStreams(boolean muted) {
    ThreadUtils.checkIsOnMainThread();
    return nativeMuteAllRemoteAudioStreams(muted);
  }

  public int setDefaultMuteAllRemoteAudioStreams(boolean muted) {
    ThreadUtils.checkIsOnMainThread();
    return nativeSetDefaultMuteAllRemoteAudioStreams(muted);
  }

  public int enableAudioVolumeIndication(int interval) {
    ThreadUtils.checkIsOnMainThread();
    return nativeEnableAudioVolumeIndication(interval);
  }

  /**
   * Changes only the audio manager's default output device, speakerphone or earpiece.
   * isSpeakerphoneEnabled reads it back.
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

    return mAdm.getDefaultAudioDevice() == AppRTCAudioManager.AudioDevice.SPEAKER_PHONE;
  }

  /**
   * The flag is set before the native call and stays true even if that call fails. onCapturerFrame
   * pushes frames only while this flag is set and the proxy reports being in a channel.
   */
  public int publishStream() {
    ThreadUtils.checkIsOnMainThread();
    if (mContext == null) {
      return -1;
    }

    String id = mVdm.getDefaultSourceId();
    LocalVideoInfo info = mId2LocalInfo.get(id);
    if (info == null) {
      return -1;
    }

    info.publishing = true;
    return nativePublishStream(id);
  }

  public int unpublishStream() {
    ThreadUtils.checkIsOnMainThread();
    if (mContext == null) {
      return -1;
    }

    String id = mVdm.getDefaultSourceId();
    LocalVideoInfo info = mId2LocalInfo.get(id);
    if (info == null) {
      return -1;
    }

    // Cleared before the native call, so local frames stop being pushed even if the native
    // unpublish fails.
    info.publishing = false;
    return nativeUnpublishStream(id);
  }

  public int subscribeStream(String uid, int proto) {
    ThreadUtils.checkIsOnMainThread();

    return nativeSubscribeStream(uid, proto);
  }

  public int unsubscribeStream(String uid, int proto) {
    ThreadUtils.checkIsOnMainThread();

    return nativeUnsubscribeStream(uid, proto);
  }

  public int setAutoSubscribe(boolean enabled) {
    ThreadUtils.checkIsOnMainThread();

    return nativeSetAutoSubscribe(enabled);
  }

  public int addInjectStreamUrl(String url, String options) {
    ThreadUtils.checkIsOnMainThread();

    return nativeAddInjectStreamUrl(url, options);
  }

  public int removeInjectStreamUrl(String url) {
    ThreadUtils.checkIsOnMainThread();

    return nativeRemoveInjectStreamUrl(url);
  }

  public int seekInjectStreamUrl(String url, long timestampMs) {
    ThreadUtils.checkIsOnMainThread();

    return nativeSeekInjectStreamUrl(url, timestampMs);
  }

  public int pauseInjectStreamUrl(String url, boolean pause) {
    ThreadUtils.checkIsOnMainThread();

    return nativePauseInjectStreamUrl(url, pause);
  }

  public int startPlayingMovie(String url, boolean repeat, boolean liveMode, boolean syncStream) {
    ThreadUtils.checkIsOnMainThread();

    return nativeStartPlayingMovie(url, repeat, liveMode, syncStream);
  }

  public int stopPlayingMovie(String url) {
    ThreadUtils.checkIsOnMainThread();

    return nativeStopPlayingMovie(url);
  }

  public int pausePlayingMovie(String url, boolean pause) {
    ThreadUtils.checkIsOnMainThread();

    return nativePausePlayingMovie(url, pause);
  }

  public int setMoviePosition(String url, long timestampMs) {
    ThreadUtils.checkIsOnMainThread();

    return nativeSetMoviePosition(url, timestampMs);
  }

  public long getMovieCurrentPosition(String url) {
    ThreadUtils.checkIsOnMainThread();

    return nativeGetMovieCurrentPosition(url);
  }

  public int getMovieInfo(String url, Structs.LocalMovieInfo info) {
    ThreadUtils.checkIsOnMainThread();

    return nativeGetMovieInfo(url, info);
  }

  public int setProperty(String key, String lang, String options) {
    ThreadUtils.checkIsOnMainThread();

    return nativeSetProperty(key, lang, options);
  }

  public int sendChatMsg(String msg, String peer, String uid) {
    ThreadUtils.checkIsOnMainThread();

    return nativeSendChatMsg(msg, peer, uid);
  }

  public int pubMsg(String channel, String uid, String sn, String content, String extra,
      String token, boolean isPersistent, String extraInfo) {
    ThreadUtils.checkIsOnMainThread();

    return nativePubMsg(channel, uid, sn, content, extra, token, isPersistent, extraInfo);
  }

  public int delMsg(String channel, String uid, String sn, String extra) {
    ThreadUtils.checkIsOnMainThread();

    return nativeDelMsg(channel, uid, sn, extra);
  }

  public int evictUser(String channel, int uid) {
    ThreadUtils.checkIsOnMainThread();

    return nativeEvictUser(channel, uid);
  }

  /**
   * The same constant is reported to the native engine in initEngine.
   */
  public String getSdkVersion() {
    ThreadUtils.checkIsOnMainThread();
    return SDK_VER;
  }

  /**
   * Unlike the other public calls, it skips the main-thread check.
   */
  public int logMessage(int level, String tag, String msg, int line) {
    return nativeLogMessage(level, tag, msg, line);
  }

  /**
   * The capturer callbacks do no main-thread check. Each one drops events while the engine is not
   * initialized.
   */
  @Override
  public void onCapturerStarted(final RtcVideoCapturer capturer, String id) {
    if (capturer == null || mContext == null) {
      return;
    }

    Logging.d(TAG, "onCapturerStarted()");
    // A started capturer is reported as state 1 with error 0.
    mProxy.onLocalVideoStateChanged(1, 0);
  }

  @Override
  public void onCapturerError(final RtcVideoCapturer capturer, final String id,
      int state, int error) {
    if (capturer == null || mContext == null) {
      return;
    }

    Logging.w(TAG, "onCapturerError(" + id + ")");
    mProxy.onLocalVideoStateChanged(state, error);
    // Each error posts its own RestartCamera after RESTART_DELAY_MS (3000 ms) on the main looper.
    // The state and error codes are passed to the listener unchanged.
    mHandler.postDelayed(new RestartCamera(id), RESTART_DELAY_MS);
  }

  @Override
  public void onCapturerFirstFrame(final RtcVideoCapturer capturer, String id, int width,
      int height) {
    if (capturer == null || mContext == null) {
      return;
    }
    mProxy.onFirstLocalVideoFrame(width, height);
  }

  @Override
  public void onCapturerFrameSize(RtcVideoCapturer capturer, String id, int width,
      int height) {
    if (capturer == null || mContext == null) {
      return;
    }
    mProxy.onLocalVideoSizeChange(width, height);
  }

  /**
   * Called for each captured frame. The renderer and publishing flag are copied under the lock,
   * and the frame is rendered and pushed after the lock is released.
   */
  @Override
  public void onCapturerFrame(RtcVideoCapturer capturer, String id, VideoFrame frame) {
    if (capturer == null || mContext == null) {
      return;
    }

    RtcSurfaceViewRenderer renderer = null;
    boolean pushStream = false;
    synchronized(mLocalInfoLock) {
      LocalVideoInfo info = mId2LocalInfo.get(id);
      // Frames from a source id that has no entry in the map are dropped.
      if (info == null) {
        return;
      }
      renderer = info.renderer;
      pushStream = info.publishing;
    }
    if (renderer != null) {
      renderer.onFrame(frame);
    }
    // Frames are pushed only while both the proxy's channel check and this source's publishing
    // flag are true.
    if (mProxy.isInChannel() && pushStream) {
      nativePushVideoFrame(frame);
    }
  }

  /**
   * Unlike the local callbacks, this does not check mContext. Frames for keys without a registered
   * renderer are dropped.
   */
  @Override
  public void onRemoteVideoFrame(String uid, int proto, VideoFrame frame) {
    if (uid == null || frame == null) {
      return;
    }

    // The key is built the same way as in startPlayingRemoteVideo, so a frame only reaches a view
    // registered for the same uid and proto.
    String id = uid + proto;
    RtcSurfaceViewRenderer renderer = null;
    synchronized(mRemoteRenderLock) {
      renderer = mId2RemoteRenderer.get(id);
    }
    if (renderer != null) {
      renderer.onFrame(frame);
    }
  }

  /**
   * Implemented in the gardavex_rtc_jni library loaded below. Most public wrappers above return
   * these int results directly to the caller.
   */
  private native int nativeSetDeviceInfo(String platform, String sdkVer, String osVer,
      String deviceName, String extra);
  
  private native int nativeInitEngine(RtcEngineListener callback, RtcEngineYuvListener yuvCb,
      String appId, String extra);

  private native int nativeGetConnectionState();

  private native int nativeSetClientRole(int role);

  private native int nativeSetChannelProfile(int profile);

  private native int nativeJoinChannel(String token, String channel, String uid, String session);

  private native int nativeLeaveChannel();

  private native int nativeRenewToken(String token);

  private native int nativeEnableVideo(boolean enabled);

  private native int nativeSetVideoEncoderConfiguration(String sourceId, int maxWidth,
      int maxHeight, int maxFps, int oritentationMode);

  private native int nativeMuteLocalVideoStream(String sourceId, boolean muted);

  private native int nativeMuteRemoteVideoStream(String uid, boolean muted);

  private native int nativeMuteAllRemoteVideoStreams(boolean muted);
  
  private native int nativeSetDefaultMuteAllRemoteVideoStreams(boolean muted);

  private native int nativeEnableAudio(boolean enabled);

  private native int nativeEnableLocalAudio(boolean enabled);

  private native int nativeMuteLocalAudioStream(boolean muted);

  private native int nativeMuteRemoteAudioStream(String uid, boolean muted);

  private native int nativeMuteAllRemoteAudioStreams(boolean muted);
  
  private native int nativeSetDefaultMuteAllRemoteAudioStreams(boolean muted);

  private native int nativeEnableAudioVolumeIndication(int interval);

  private native int nativePushVideoFrame(VideoFrame frame);

  private native int nativePublishStream(String id);

  private native int nativeUnpublishStream(String id);

  private native int nativeSubscribeStream(String uid, int proto);

  private native int nativeUnsubscribeStream(String uid, int proto);

  private native int nativeSetAutoSubscribe(boolean autosub);

  private native int nativeAddInjectStreamUrl(String url, String options);

  private native int nativeRemoveInjectStreamUrl(String url);

  private native int nativeSeekInjectStreamUrl(String url, long pos);

  private native int nativePauseInjectStreamUrl(String url, boolean isPause);

  private native int nativeStartPlayingMovie(String url, boolean repeat, boolean liveMode, boolean syncStream);

  private native int nativeStopPlayingMovie(String url);

  private native int nativePausePlayingMovie(String url, boolean isPause);

  private native int nativeSetMoviePosition(String url, long pos);

  private native long nativeGetMovieCurrentPosition(String url);

  private native int nativeGetMovieInfo(String url, Structs.LocalMovieInfo info);

  private native int nativeSetProperty(String key, String lang, String options);

  private native int nativeSendChatMsg(String msg, String peer, String uid);

  private native int nativePubMsg(String channel, String uid, String sn, String content,
      String extra, String token, boolean isPersistent, String extraInfo);

  private native int nativeDelMsg(String channel, String uid, String sn, String extra);

  private native int nativeEvictUser(String channel, int uid);

  private native int nativeStartPlayingRemoteVideo(String uid, int proto);

  private native int nativeStopPlayingRemoteVideo(String uid, int proto);

  private native int nativeLogMessage(int level, String tag, String msg, int line);

  static {
    // Runs when the class is initialized, so the JNI library is loaded before any native method
    // can be called.
    System.loadLibrary("gardavex_rtc_jni");
  }
}
