package gardavex.rtc;

import org.chwebrtc.VideoFrame;

/**
 * Decoded remote video frames from the native engine (RtcEnginePlus).
 */
public interface RtcEnginePlusYuvListener {
    /**
     * One call per decoded remote frame; channelID, uin, userId and cameraId together name the
     * camera stream it belongs to.
     */
    void onRemoteVideoFrame(String channelID, int uin, String userId, String cameraId, VideoFrame videoFrame);
}
