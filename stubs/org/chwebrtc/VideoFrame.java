// Stand-in for org.chwebrtc (a vendor WebRTC build with a native engine, not served here): one video frame's size and rotation.
package org.chwebrtc;

public class VideoFrame {

    private final int width;
    private final int height;
    private final int rotation;
    private final long timestampNs;

    public VideoFrame(int width, int height, int rotation, long timestampNs) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public int getRotation() {
        return rotation;
    }

    /** The width once the rotation is applied: a 640x480 frame turned 90 degrees is 480 wide. */
    public int getRotatedWidth() {
        return rotation % 180 == 0 ? width : height;
    }

    public int getRotatedHeight() {
        return rotation % 180 == 0 ? height : width;
    }
}
