/*
 * Provides the application's single static entry point to the real-time engine: engine setup,
 * channel join and leave, local and remote video and audio control, stream publish and subscribe,
 * stream injection, movie playback, messaging and logging. Each public method forwards its
 * arguments unchanged and in the same order to one shared RtcEnginePlusImpl, and returns that
 * object's result. All state therefore lives in that one instance and is shared by every caller in
 * the process. Nothing here checks or reorders calls, so any ordering rules, such as initializing
 * before joining a channel, are enforced by the implementation class.
 */
package gardavex.rtc;

import android.content.Context;

/**
 * [ SDK 直接调用的唯一类 ]
 */

public class RtcEnginePlus {
    /**
     * Created when the class is first loaded and never replaced, so every static call below
     * reaches the same implementation object and sees the state left by earlier calls.
     */
    private final static RtcEnginePlusImpl mImpl = new RtcEnginePlusImpl();

    /**
     * Log levels for logMessage, ordered from most verbose (0) to no logging (5), so a higher
     * number selects fewer and more severe messages.
     */
    public final static int SDK_LOG_ALL = 0;
    public final static int SDK_LOG_DEBUG = 1;
    public final static int SDK_LOG_INFO = 2;
    public final static int SDK_LOG_WARNING = 3;
    public final static int SDK_LOG_ERROR = 4;
    public final static int SDK_LOG_NONE = 5;

    // ************************************************************************
    // * 通用接口 - 包括 : 引擎自身 / 连麦通道
    // ************************************************************************

    public final static int CONNECTION_STATE_DISCONNECTED = 1;

    /**
     * Connection state codes start at 1 (DISCONNECTED) and run to 5 (FAILED), so a returned 0
     * matches none of them.
     */
    public final static int CONNECTION_STATE_CONNECTING = 2;

    public final static int CONNECTION_STATE_CONNECTED = 3;

    public final static int CONNECTION_STATE_RECONNECTING = 4;

    /**
     * Highest connection state code; any value above 5 is outside this set.
     */
    public final static int CONNECTION_STATE_FAILED = 5;

    /**
     * Profile codes for setChannelProfile: 0 is communication and 1 is live broadcasting.
     */
    public final static int CHANNEL_PROFILE_COMMUNICATION = 0;

    public final static int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;

    /**
     * Role codes for setClientRole start at 1, so 0 is not a valid role here.
     */
    public final static int CLIENT_ROLE_BROADCASTER = 1;

    public final static int CLIENT_ROLE_AUDIENCE = 2;

    /**
     * @brief 初始化 SDK 环境（创建 SDK 环境默认资源）。
     *
     * 部分错误值 :
     *  > ERROR_INVALID_STATE
     *
     * @param [in] context 应用环境。
     * @param [in] listener 回调监听器。
     * @param [in] appId SDK 授权应用 ID。
     * @param [in] gatewayAddress 所需连接的网关服务器地址。
     * @param [in] audioVideoQuality 音视频质量选项。
     * @return 返回 SDK 的结果码。
     */
    public static int initEngine(Context context,
                                 RtcEnginePlusListener listener,
                                 String appId,
                                 String gatewayAddress,
                                 boolean audioVideoQuality) {
        // All five arguments, including the quality flag, go to the implementation untouched; the
        // result code comes from there, including the ERROR_INVALID_STATE case named above.
        return mImpl.initEngine(context,
                                listener,
                                appId,
                                gatewayAddress,
                                audioVideoQuality);
    }

    /**
     * 回调更新
     * */
    public static int setListener(RtcEnginePlusListener listener) {
        // Passes only the listener; unlike initEngine, no context, app id or gateway is involved,
        // so it can change the callback target without setting anything else up.
        return mImpl.setListener(listener);
    }

    /**
     * 获取当前连接状态
     * */
    public static int getConnectionState() {
        // The returned int is meant to be compared with the CONNECTION_STATE_* constants above.
        return mImpl.getConnectionState();
    }

    public static int setClientRole(int role) {
        // Expects CLIENT_ROLE_BROADCASTER (1) or CLIENT_ROLE_AUDIENCE (2).
        return mImpl.setClientRole(role);
    }

    /**
     * channelProfile = CHANNEL_PROFILE_COMMUNICATION / CHANNEL_PROFILE_LIVE_BROADCASTING
     *
     * */
    public static int setChannelProfile(int channelProfile) {
        return mImpl.setChannelProfile(channelProfile);
    }

    /**
     * 连麦同一个频道名称的连麦方会互通
     *
     * token 是登录服务器的 token
     * cloudUid 不能为空 跟随频道名，如果为空不能连麦
     * optionInfo 可选信息
     * */
    public static int joinChannel(String channelName,
                                  String token,
                                  String cloudUid,
                                  String optionInfo) {
        // The four strings are forwarded in this exact order, so swapping token and cloudUid at a
        // call site would not be detected here.
        return mImpl.joinChannel(channelName, token, cloudUid, optionInfo);
    }

    /**
     * 断开连麦，清理内存资源先断开连接后清理
     * */
    public static int leaveChannel() {
        // Takes no channel name, so it acts on whatever channel the shared instance last joined.
        return mImpl.leaveChannel();
    }

    /**
     * 不用实现，已经登录成功的情况下占用这个接口，防止登录信息失效。
     *         这种场景，暂时只有监视才需要并且排除异常情况下。需要不断发，防止登录实效
     * */
    public static int renewToken(String token) {
        // Forwards the new token as-is; how often the caller must send it is set by the caller.
        return mImpl.renewToken(token);
    }

    // ************************************************************************
    // * 视频接口
    // ************************************************************************

    public final static int RENDER_MODE_HIDDEN = 1;

    /**
     * Render modes are 1 (HIDDEN) and 2 (FIT); a renderMode of 0 matches neither.
     */
    public final static int RENDER_MODE_FIT = 2;

    /**
     * Mirror codes are 1 (enabled) and 2 (disabled), so a boolean-style 0 or 1 would not map
     * correctly; always pass one of these constants.
     */
    public final static int VIDEO_MIRROR_MODE_ENABLED = 1;

    public final static int VIDEO_MIRROR_MODE_DISABLED = 2;

    public final static int ORIENTATION_MODE_ADAPTIVE = 0; // aViewWidth < aViewHeight

    public final static int ORIENTATION_MODE_FIXED_LANDSCAPE = 1; // aViewWidth > aViewHeight

    public final static int ORIENTATION_MODE_FIXED_PORTRAIT = 2; // aViewWidth < aViewHeight

    /**
     * 设备相机的信息，本地服务端连麦
     *
     * */
    public static String[] getLocalCameraIds() {
        // Returns an array of strings rather than a result code; these are the camera ids that the
        // cameraId parameters below take.
        return mImpl.getLocalCameraIds();
    }

    /**
     * 刚进入摄像头需要关闭，设备相机没有启动，从未启动
     * */
    public static int enableVideo(boolean enable) {
        // Acts on video as a whole, while enableLocalVideo below targets one camera by id.
        return mImpl.enableVideo(enable);
    }

    /**
     * cameraId is the key shared by every local-video call below, so the same string must be used
     * to configure, play and stop one camera.
     */
    public static int enableLocalVideo(String cameraId, boolean enable) {
        return mImpl.enableLocalVideo(cameraId, enable);
    }

    public static int switchCamera() {
        return mImpl.switchCamera();
    }


    /**
     * 160x120, 320x240, 640x480, 1280x720
     * 编码器
     *
     * */
    public static int setVideoEncoderConfiguration(String cameraId,
                                                   int width,
                                                   int height,
                                                   int fps,
                                                   int orientationMode) {
        // Width, height and fps pass through without checks; the sizes listed above are the
        // expected values, for example 640 and 480 at a chosen fps with one of the
        // ORIENTATION_MODE_* codes.
        return mImpl.setVideoEncoderConfiguration(cameraId, width, height, fps, orientationMode);
    }

    public static int startPlayingLocalVideo(String cameraId,
                                             RtcSurfaceViewRenderer displayView,
                                             int renderMode,
                                             int mirrorMode) {
        // renderMode takes RENDER_MODE_* and mirrorMode takes VIDEO_MIRROR_MODE_* values; the view
        // is handed on to the implementation for drawing.
        return mImpl.startPlayingLocalVideo(cameraId, displayView, renderMode, mirrorMode);
    }

    public static int stopPlayingLocalVideo(String cameraId) {
        // Identified by cameraId alone, matching the id given to startPlayingLocalVideo.
        return mImpl.stopPlayingLocalVideo(cameraId);
    }

    public static int setLocalVideoRenderMode(String cameraId, int renderMode) {
        return mImpl.setLocalVideoRenderMode(cameraId, renderMode);
    }

    public static int setLocalVideoMirrorMode(String cameraId, int mirrorMode) {
        return mImpl.setLocalVideoMirrorMode(cameraId, mirrorMode);
    }

    /**
     * Remote video is keyed by the peer's cloudUid, whereas local video is keyed by cameraId.
     */
    public static int startPlayingRemoteVideo(String cloudUid,
                                              RtcSurfaceViewRenderer displayView,
                                              int renderMode,
                                              int mirrorMode) {
        return mImpl.startPlayingRemoteVideo(cloudUid, displayView, renderMode, mirrorMode);
    }

    public static int stopPlayingRemoteVideo(String cloudUid) {
        return mImpl.stopPlayingRemoteVideo(cloudUid);
    }

    public static int setRemoteVideoRenderMode(String cloudUid, int renderMode) {
        return mImpl.setRemoteVideoRenderMode(cloudUid, renderMode);
    }

    public static int setRemoteVideoMirrorMode(String cloudUid, int mirrorMode) {
        return mImpl.setRemoteVideoMirrorMode(cloudUid, mirrorMode);
    }


    /**
     * Despite controlling local video, this takes a cloudUid and no cameraId; both are forwarded
     * in the order shown.
     */
    public static int muteLocalVideoStream(String cloudUid,boolean mute ) {
        return mImpl.muteLocalVideoStream(cloudUid,mute);
    }

    /**
     * Needs both the peer's cloudUid and a cameraId, so one remote camera of a peer can be muted
     * on its own.
     */
    public static int muteRemoteVideoStream(String cloudUid, String cameraId, boolean mute) {
        return mImpl.muteRemoteVideoStream(cloudUid, cameraId, mute);
    }

    public static int muteAllRemoteVideoStreams(boolean mute) {
        return mImpl.muteAllRemoteVideoStreams(mute);
    }

    /**
     * Forwards only the flag; it is separate from muteAllRemoteVideoStreams and carries no stream
     * id.
     */
    public static int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        return mImpl.setDefaultMuteAllRemoteVideoStreams(mute);
    }

    // ************************************************************************
    // * 音频接口
    // ************************************************************************

    public static int enableAudio(boolean enable) {
        // Audio has no per-device id, unlike the video calls, so these methods take only flags or
        // a peer cloudUid.
        return mImpl.enableAudio(enable);
    }

    public static int enableLocalAudio(boolean enable) {
        return mImpl.enableLocalAudio(enable);
    }

    public static int muteLocalAudioStream(boolean mute) {
        return mImpl.muteLocalAudioStream(mute);
    }

    public static int muteRemoteAudioStream(String cloudUid, boolean mute) {
        // Mutes one peer by cloudUid; muteAllRemoteAudioStreams below covers every peer.
        return mImpl.muteRemoteAudioStream(cloudUid, mute);
    }

    public static int muteAllRemoteAudioStreams(boolean mute) {
        return mImpl.muteAllRemoteAudioStreams(mute);
    }

    public static int setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        return mImpl.setDefaultMuteAllRemoteAudioStreams(mute);
    }

    /**
     * @brief 启动音量提示
     * @return 成功返回0，失败返回&lt;0
     * @param interval 音量信号的时间间隔, <=0:禁用音量信号;>0:信号时间间隔(毫秒)
     * */
    public static int enableAudioVolumeIndication(int interval) {
        // The interval is forwarded unchanged, so 0 and negative values reach the implementation
        // as the disable case.
        return mImpl.enableAudioVolumeIndication(interval);
    }

    /**
     * @brief 是否启用扬声器
     * @return 成功返回0，失败返回&lt;0
     * @param enable true: 启用扬声器播放，false: 关闭扬声器播放
     **/
    public static int setEnableSpeakerphone(boolean enable) {
        return mImpl.setEnableSpeakerphone(enable);
    }

    /**
     * @brief 查看扬声器是否启用
     * @return 返回扬声器是否启用，true:启用，false:关闭
     */
    public static boolean isSpeakerphoneEnabled() {
        // Returns a boolean state, not a result code, so there is no error value to check here.
        return mImpl.isSpeakerphoneEnabled();
    }


    // ************************************************************************
    // * 推流/拉流
    // ************************************************************************

    /**
     * 此接口负责设备视频和音频推流
     * */
    public static int publishStream(String streamOptionInfo) {
        // Takes one option string and no uid, while unpublishStream identifies the stream by
        // cloudUid.
        return mImpl.publishStream(streamOptionInfo);
    }

    public static int unpublishStream(String cloudUid) {
        return mImpl.unpublishStream(cloudUid);
    }

    /**
     * 连麦后的播放资源需要按照此接口实现
     * */
    public static int subscribeStream(String cloudUid) {
        // Subscriptions are per peer cloudUid; setAutoSubscribe below controls the case where the
        // caller does not subscribe by hand.
        return mImpl.subscribeStream(cloudUid);
    }

    public static int unsubscribeStream(String cloudUid) {
        return mImpl.unsubscribeStream(cloudUid);
    }

    public static int setAutoSubscribe(boolean autoSubscribe) {
        return mImpl.setAutoSubscribe(autoSubscribe);
    }



    // ************************************************************************
    // * 合屏接口
    // ************************************************************************

    /**
     * 此方法不用实现
     */
    public static int addInjectStreamUrl(String url, String config) {
        // Still forwards to the implementation, so whatever result it returns reaches the caller.
        return mImpl.addInjectStreamUrl(url, config);
    }

    /**
     * 此方法不用实现
     */
    public static int removeInjectStreamUrl(String url) {
        return mImpl.removeInjectStreamUrl(url);
    }


    // ************************************************************************
    // * 电影接口（暂时不用实现）
    // ************************************************************************

    public static int seekInjectStreamUrl(String url, long millisecond) {
        // Position is given in milliseconds as a long.
        return mImpl.seekInjectStreamUrl(url, millisecond);
    }

    public static int pauseInjectStreamUrl(String url, boolean pause) {
        return mImpl.pauseInjectStreamUrl(url, pause);
    }

    public static int startPlayingMovie(String aMovieFile, boolean aLoop, boolean aPlayAudio, boolean aPlayVideo) {
        // The three flags choose looping, audio playback and video playback independently.
        return mImpl.startPlayingMovie(aMovieFile, aLoop, aPlayAudio, aPlayVideo);
    }

    public static int stopPlayingMovie(String aMovieTo) {
        return mImpl.stopPlayingMovie(aMovieTo);
    }

    public static int pausePlayingMovie(String aMovieTo, boolean aPause) {
        return mImpl.pausePlayingMovie(aMovieTo, aPause);
    }

    public static int setMoviePosition(String aMovieTo, long aMillisecond) {
        return mImpl.setMoviePosition(aMovieTo, aMillisecond);
    }

    public static long getMovieCurrentPosition(String aMovieTo) {
        // Returns a long position rather than a result code.
        return mImpl.getMovieCurrentPosition(aMovieTo);
    }


    public static int getMovieInfo(String aMovieFile, Structs.LocalMovieInfo aInfo) {
        // The result is a code; the movie details go into the caller-supplied aInfo object.
        return mImpl.getMovieInfo(aMovieFile, aInfo);
    }

    // ************************************************************************
    // * 其他 [ 内部实现 ]
    // ************************************************************************

    public static int setProperty(String action, String key, String value) {
        // Generic action, key and value strings handed through unchanged; their meaning is defined
        // by the implementation.
        return mImpl.setProperty(action, key, value);
    }

    // == RTM

    public static int sendChatMsg(String receiverUserId, String msgName, String messageText) {
        return mImpl.sendChatMsg(receiverUserId, msgName, messageText);
    }

    public static int pubMsg(String channelName, String jsonData, String msgName, String subscribeKey, String cloudUid, String userUid, boolean storage, String msgOptionInfo) {
        // Eight parameters are forwarded in this order; storage is the only non-string argument.
        return mImpl.pubMsg(channelName, jsonData, msgName, subscribeKey, cloudUid, userUid, storage, msgOptionInfo);
    }

    public static int delMsg(String channelName, String msgName, String subscribeKey, String cloudUid) {
        return mImpl.delMsg(channelName, msgName, subscribeKey, cloudUid);
    }

    public static int evictUser(String cloudUid, int reason) {
        // reason is an int code passed through as-is.
        return mImpl.evictUser(cloudUid, reason);
    }

    // == Utility

    /**
     * @brief 获取版本号
     *
     * @return 返回版本号
     */
    public static String getSdkVersion() {
        // Returns the version string from the implementation.
        return mImpl.getSdkVersion();
    }

    /**
     * @brief 记录系统日志
     * @param aLevel 日志等级
     * @param aId 发出日志消息的对象
     * @param aMsg 日志内容
     * @param filter 是否过滤，0：不过滤，1：默认，仅显示错误日志
     * @return 成功返回0，失败返回&lt;0
     * @see #SDK_LOG_ALL
     * @see #SDK_LOG_DEBUG
     * @see #SDK_LOG_INFO
     * @see #SDK_LOG_WARNING
     * @see #SDK_LOG_ERROR
     * @see #SDK_LOG_NONE
     */
    public static int logMessage(int aLevel, String aId, String aMsg, int filter) {
        // aLevel takes the SDK_LOG_* values from 0 to 5; filter is forwarded unchanged.
        return mImpl.logMessage(aLevel, aId, aMsg, filter);
    }

}
