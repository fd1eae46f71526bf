// Stand-in for com.velmeren.internal (a renamed Kurento room client over WebSocket/WebRTC, not served here): the media settings of a TKWebRTCPeer.
package com.velmeren.internal.webrtcpeerandroid;

public class TKMediaConfiguration {

    public enum NBMRendererType {
        NATIVE, OPENGLES
    }

    public enum NBMAudioCodec {
        OPUS
    }

    public enum NBMVideoCodec {
        VP8
    }

    public enum NBMCameraPosition {
        FRONT, BACK
    }

    public static class NBMVideoFormat {
        public final int width;
        public final int height;
        /** An android.graphics.ImageFormat value, e.g. 17 for NV21. */
        public final int imageFormat;
        public final int frameRate;

        public NBMVideoFormat(int width, int height, int imageFormat, int frameRate) {
            this.width = width;
            this.height = height;
            this.imageFormat = imageFormat;
            this.frameRate = frameRate;
        }
    }

    private final NBMRendererType rendererType;
    private final NBMAudioCodec audioCodec;
    private final int audioBandwidth;
    private final NBMVideoCodec videoCodec;
    private final int videoBandwidth;
    private final NBMVideoFormat receiverVideoFormat;
    private final NBMCameraPosition cameraPosition;

    /**
     * Only the camera position can be read back. The other settings are stored but have no getter
     * in this stub, whereas the Kurento configuration exposes each of them.
     */
    public TKMediaConfiguration(NBMRendererType rendererType, NBMAudioCodec audioCodec, int audioBandwidth,
                                NBMVideoCodec videoCodec, int videoBandwidth, NBMVideoFormat receiverVideoFormat,
                                NBMCameraPosition cameraPosition) {
        this.rendererType = rendererType;
        this.audioCodec = audioCodec;
        this.audioBandwidth = audioBandwidth;
        this.videoCodec = videoCodec;
        this.videoBandwidth = videoBandwidth;
        this.receiverVideoFormat = receiverVideoFormat;
        this.cameraPosition = cameraPosition;
    }

    public NBMCameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
