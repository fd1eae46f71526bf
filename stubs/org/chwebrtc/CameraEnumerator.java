// Stand-in for org.chwebrtc (a vendor WebRTC build with a native engine, not served here): lists cameras and makes capturers.
package org.chwebrtc;

public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
