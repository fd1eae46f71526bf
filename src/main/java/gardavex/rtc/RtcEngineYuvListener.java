package gardavex.rtc;

import org.chwebrtc.VideoFrame;

/**
 * Decoded remote video frames from the native engine (RtcEngineImpl).
 */
public interface RtcEngineYuvListener {
    /**
     * One call per decoded remote frame, named by the sender's uid and proto.
     */
    void onRemoteVideoFrame(String uid, int proto, VideoFrame frame);
}
