// Stand-in for org.chwebrtc (a vendor WebRTC build with a native engine, not served here): lists the cameras through
// android.hardware.Camera; the capturers keep state only.
package org.chwebrtc;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class Camera1Enumerator implements CameraEnumerator {

    private final boolean captureToTexture;

    public Camera1Enumerator(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    /** Names like "Camera 1, Facing front, Orientation 270". */
    @Override
    public String[] getDeviceNames() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            try {
                Camera.getCameraInfo(i, info);
            } catch (RuntimeException e) {
                continue;
            }
            String facing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back";
            names.add("Camera " + i + ", Facing " + facing + ", Orientation " + info.orientation);
        }
        return names.toArray(new String[names.size()]);
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return deviceName != null && deviceName.contains("Facing front");
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        // Returns a capturer that only keeps state, unlike the library's Camera1Capturer, which
        // opens the camera.
        return new StateCameraCapturer(this, deviceName, eventsHandler);
    }
}
