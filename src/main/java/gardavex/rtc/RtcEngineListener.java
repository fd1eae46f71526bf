/*
 * Callbacks of the single-camera engine; RtcEngineListenerProxy implements them, tracking channel
 * membership from join and leave, and forwards each on the main thread.
 */
package gardavex.rtc;

/**
 * Events of the single-camera engine (RtcEngineImpl).
 */
public interface RtcEngineListener {
    void onLocalVideoStateChanged(int state, int error);

    void onLocalAudioStateChanged(int state, int error);

    void onFirstLocalVideoFrame(int width, int height);

    void onLocalVideoSizeChange(int width, int height);

    void onJoinChannelSuccess(String channel, String uid);

    void onLeaveChannel();
}
