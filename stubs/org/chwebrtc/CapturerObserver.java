// Stand-in for org.chwebrtc (a vendor WebRTC build with a native engine, not served here): what a capturer reports.
package org.chwebrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
