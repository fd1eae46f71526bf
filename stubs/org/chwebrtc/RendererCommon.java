// Stand-in for org.chwebrtc (a vendor WebRTC build with a native engine, not served here): how a renderer scales video into its view.
package org.chwebrtc;

public class RendererCommon {

    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED
    }

    private RendererCommon() {
    }
}
