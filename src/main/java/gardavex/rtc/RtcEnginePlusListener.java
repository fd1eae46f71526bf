/*
 * Callbacks of the multi-source engine, covering connection, membership, publishing, media state,
 * statistics and messaging. RtcEnginePlusListenerProxy implements it and relays every method
 * unchanged on the main thread; only join, rejoin and leave also change its in-channel flag.
 */
package gardavex.rtc;

/**
 * Events of the RTC engine (RtcEnginePlus). The native engine calls them through
 * RtcEnginePlusListenerProxy.
 */
public interface RtcEnginePlusListener {
    void onConnectionStateChanged(int state);

    /**
     * A lost connection does not clear the proxy's in-channel flag; only onLeaveChannel does.
     */
    void onConnectionLost();

    void onJoinChannelSuccess(String channelName, String peerId);

    void onRejoinChannelSuccess(String channelName, String peerId);

    /**
     * The stats object reaches the app listener as the same reference the engine passed; the proxy
     * makes no copy.
     */
    void onLeaveChannel(Structs.RtcStats stats);

    void onServerTime(long time);

    void onTokenWillExpire();

    void onRequestToken();

    void onClientRoleChanged(int oldRole, int newRole);

    /**
     * Eviction also leaves the proxy's in-channel flag unchanged.
     */
    void onLocalUserEvicted(int reason);

    /**
     * The proxy forwards every call, so a repeated join for the same userId reaches the listener
     * again.
     */
    void onUserJoined(String userId, String properties, boolean isRefresh);

    void onUserLeft(String userId);

    void onError(int errorCode, String errMsg);

    void onLocalVideoStateChanged(String cameraId, int state, int error);

    void onRemoteVideoStateChanged(String userId, int mediaType, String sourceId, String streamId, int state, int reason);

    void onFirstLocalVideoFrame(String cameraId, int width, int height);

    void onFirstRemoteVideoFrame(String userId, int state, String cameraId, String microphoneId, int width, int height);

    void onLocalVideoSizeChange(String cameraId, int width, int height);

    void onRemoteVideoSizeChange(String userId, int state, String cameraId, String microphoneId, int width, int height);

    void onFirstRemoteAudioFrame(String uid);

    void onFirstLocalAudioFrame();

    void onAudioVolumeIndication(String uid, int level, boolean isMyself);

    void onInjectStreamStatus(String uid, int mediaType, String sourceId, String streamId, int status, String attributes);

    void onInjectStreamPosition(String uid, int mediaType, String sourceId, String streamId, long position);

    void onLocalAudioStateChanged(int state, int error);

    void onRemoteAudioStateChanged(String userId, int state, int reason);

    /**
     * Like the one in onLeaveChannel, the stats objects here are handed on by reference and may be
     * read on the main thread after the engine's call has returned.
     */
    void onRtcStats(Structs.RtcStats stats);

    void onLocalAudioStats(Structs.LocalAudioStats stats);

    void onLocalVideoStats(Structs.LocalVideoStats stats);

    void onRemoteAudioStats(Structs.RemoteAudioStats stats);

    void onRemoteVideoStats(Structs.RemoteVideoStats stats);

    void onNetworkQuality(String uid, int rxQuality, int txQuality);

    void onUserPublished(String uid, int type, String cameraId, String microphoneId);

    void onUserUnpublished(String uid, int type, String cameraId, String microphoneId);

    void onMovieProgress(String uid, long current, long duration);

    void onMovieStateChanged(String uid, int state, int error);

    void onSetProperty(String peerId, String fromId, String prop);

    void onChatMessageArrival(String fromId, String message, String ext);

    /**
     * The ten arguments reach the listener in this same order; onDelMsg differs by lacking
     * associatedUserID and inList.
     */
    void onPubMsg(String id, String name, String fromId, String toId, String data, String associatedMsgID, String associatedUserID, long ts, String extension, boolean inList);

    void onDelMsg(String id, String name, String fromId, String toId, String data, String associatedMsgID, long ts, String extension);
}
