/*
 * Wraps one camera capturer under a fixed source id, owning the SurfaceTextureHelper it captures
 * into and passing camera events and frames to one RtcCapturerObserver. The public lifecycle calls
 * (create, init, start, stop, switchCamera, dispose) all check that they run on the main thread.
 * init must succeed before start, stop or switchCamera do anything. Camera callbacks are turned
 * into observer errors of type 3, and each captured frame goes through onFrameCaptured.
 * onFrameCaptured reports a first-frame event and any size change before it passes the frame
 * itself on.
 */
package gardavex.rtc;

import android.content.Context;

import org.chwebrtc.CameraVideoCapturer;
import org.chwebrtc.CapturerObserver;
import org.chwebrtc.Logging;
import org.chwebrtc.SurfaceTextureHelper;
import org.chwebrtc.ThreadUtils;
import org.chwebrtc.VideoFrame;

public class RtcVideoCapturer
        implements CameraVideoCapturer.CameraSwitchHandler, CameraVideoCapturer.CameraEventsHandler, CapturerObserver {
    //**********************************************************************************************
    public interface RtcCapturerObserver {
        void onCapturerError(RtcVideoCapturer aCapturer, String aId, int aType, int aError);
        void onCapturerStarted(RtcVideoCapturer aCapturer, String aId);
        void onCapturerFirstFrame(RtcVideoCapturer aCapturer, String aId, int aVideoWidth, int aVideoHeight);
        void onCapturerFrameSize(RtcVideoCapturer aCapturer, String aId, int aVideoWidth, int aVideoHeight);
        void onCapturerFrame(RtcVideoCapturer aCapturer, String aId, VideoFrame aFrame);
    }

    //**********************************************************************************************
    private final static String TAG = "RtcVideoCapturer";
    private final RtcCapturerObserver mObserver;
    /**
     * Fixed at creation; when false, switchCamera does nothing.
     */
    private final boolean mEnableSwitch;
    private final String mSourceId;
    /**
     * Volatile because onCameraSwitchDone, which may run off the main thread, writes it while
     * isFrontFacing reads it.
     */
    private volatile boolean mIsFrontFacing;
    private SurfaceTextureHelper mTexture;
    private CameraVideoCapturer mCapturer;
    /**
     * Guards start and stop so that each runs only once per state change; it is only changed on
     * the main thread.
     */
    private boolean mStarted = false;
    /**
     * -1 marks that no frame size has been recorded yet; the first frame overwrites both values.
     */
    private int mLastWidth = -1;
    private int mLastHeight = -1;
    /**
     * Volatile because onFirstFrameAvailable clears it while onFrameCaptured reads and sets it.
     */
    private volatile boolean mFirstFrameCalled = false;

    // ********************************************************************************************
    public static RtcVideoCapturer create(RtcCapturerObserver aObserver, String aSourceId, boolean aEnableSwitch, boolean aIsFrontFacing) {
        // Returns null when there is no observer, so callers must check the result before using
        // it.
        ThreadUtils.checkIsOnMainThread();
        RtcVideoCapturer wapper = null;

        if(aObserver != null) {
            wapper = new RtcVideoCapturer(aObserver, aSourceId, aEnableSwitch, aIsFrontFacing);
        }

        return wapper;
    }

    private RtcVideoCapturer(RtcCapturerObserver aObserver, String aSourceId, boolean aEnableSwitch, boolean aIsFrontFacing) {
        mObserver = aObserver;
        // A null id becomes an empty string, so log lines and the capture thread name never
        // contain "null".
        mSourceId = (aSourceId != null) ? aSourceId : "";
        mEnableSwitch = aEnableSwitch;
        mIsFrontFacing = aIsFrontFacing;
    }

    public boolean init(Context aContext, CameraVideoCapturer aCapturer) {
        ThreadUtils.checkIsOnMainThread();
        boolean success = false;

        // Runs only once: if a capturer or texture already exists, it returns false and leaves the
        // current setup as it is.
        if((aContext != null) && (aCapturer != null) && (mCapturer == null) && (mTexture == null)) {
            do {
                // Initialization

                String threadInfo = "CaptureThread-" + mSourceId;
                // For source "camera#1" the thread is named "CaptureThread-camera#1"; the helper
                // uses the renderer's shared EGL context, so captured textures can be drawn by
                // RtcSurfaceViewRenderer.
                mTexture = SurfaceTextureHelper.create(threadInfo, RtcSurfaceViewRenderer.getEglBaseContext());

                // If the helper could not be created, mCapturer stays null, so the object remains
                // uninitialized and init returns false.
                if(mTexture == null) { break; }
                // Passing this as the observer routes started, stopped and frame callbacks back
                // into the CapturerObserver methods below.
                aCapturer.initialize(mTexture, aContext, this);

                mCapturer = aCapturer;
                success = true;
            } while(false);
        }

        return success;
    }

    public void dispose() {
        ThreadUtils.checkIsOnMainThread();

        // The camera is released before the texture it writes into, and mStarted is reset so that
        // a later init and start can run again.
        if((mCapturer != null) && (mTexture != null)) {
            do {
                // Release Camera Module

                mCapturer.dispose();
                mCapturer = null;
                mStarted = false;

                // Release Texture Source

                mTexture.dispose();
                mTexture = null;
            } while(false);
        }
    }

    public String getSourceId() {
        return mSourceId;
    }

    public boolean isFrontFacing() {
        return mIsFrontFacing;
    }

    public void start(int aWidth, int aHeight, int aFPS) {
        ThreadUtils.checkIsOnMainThread();

        // mStarted is set before startCapture, so if the call throws the flag stays true and later
        // start calls do nothing until stop is called.
        if((mCapturer != null) && !mStarted) {
            do {
                try {
                    mStarted = true;
                    mCapturer.startCapture(aWidth, aHeight, aFPS);
                } catch(Exception e) {
                    Logging.w(TAG, "Failed to start capturer [" + mSourceId + "]");
                }
            } while(false);
        }
    }

    public void stop() {
        ThreadUtils.checkIsOnMainThread();

        // Only stops a capturer that this object started; a second stop call does nothing.
        if((mCapturer != null) && mStarted) {
            do {
                try {
                    mStarted = false;
                    mCapturer.stopCapture();
                } catch(Exception e) {
                    Logging.w(TAG, "Failed to stop capturer [" + mSourceId + "]");
                }
            } while(false);
        }
    }

    public void switchCamera() {
        ThreadUtils.checkIsOnMainThread();

        // Switching needs the capturer to be initialized and started, and switching to have been
        // enabled at creation; this is passed as the handler so that onCameraSwitchDone updates
        // the facing flag.
        if((mCapturer != null) && mEnableSwitch && mStarted) {
            do {
                try {
                    mCapturer.switchCamera(this);
                } catch(Exception e) {
                    Logging.w(TAG, "Failed to switch camera [" + mSourceId + "]");
                }
            } while(false);
        }
    }

    // ********************************************************************************************
    // * CameraSwitchHandler

    @Override
    public void onCameraSwitchDone(boolean isFrontCamera) {
        Logging.d(TAG, "onCameraSwitchDone(front : " + isFrontCamera + ") [" + mSourceId + "]");
        // Keeps the facing flag in step with the camera that is actually open after a switch.
        mIsFrontFacing = isFrontCamera;
    }

    @Override
    public void onCameraSwitchError(java.lang.String aError) {
        Logging.w(TAG, "onCameraSwitchError(" + aError + ") [" + mSourceId + "]");
    }

    // ********************************************************************************************
    // * CameraEventsHandler

    @Override
    public void onCameraOpening(java.lang.String aCameraName) {
        Logging.d(TAG, "onCameraOpening(" + aCameraName + ") [" + mSourceId + "]");
    }

    @Override
    public void onCameraClosed() {
        Logging.d(TAG, "onCameraClosed() [" + mSourceId + "]");
    }

    // Error type 3 is the camera; error codes: 1 failed, 2 no permission, 3 in use / disconnected, 4 disabled
    @Override
    public void onCameraDisconnected() {
        Logging.w(TAG, "onCameraDisconnected() [" + mSourceId + "]");

        // A disconnect is reported with the same code, 3, as a camera that is in use.
        mObserver.onCapturerError(
            this,
            mSourceId,
            3,
            3
        );
    }

    @Override
    public void onCameraError(java.lang.String aError) {
        Logging.w(TAG, "onCameraError(" + aError + ") [" + mSourceId + "]");

        // Reported Permission Denied
        if(aError.contains("without camera permission")) {
            mObserver.onCapturerError(
                this,
                mSourceId,
                3,
                2
            );
        }

        // Reported In Use
        else if(aError.contains("CAMERA_IN_USE")) {
            mObserver.onCapturerError(
                this,
                mSourceId,
                3,
                3
            );
        }

        // Reported In Disabled
        else if(aError.contains("CAMERA_DISABLED")) {
            mObserver.onCapturerError(
                this,
                mSourceId,
                3,
                4
            );
        }

        // Others Messages
        else {
            mObserver.onCapturerError(
                this,
                mSourceId,
                3,
                1
            );
        }
    }

    @Override
    public void onFirstFrameAvailable() {
        Logging.d(TAG, "onFirstFrameAvailable() [" + mSourceId + "]");
        // Clearing the flag makes the next captured frame fire onCapturerFirstFrame again and
        // record that frame's size as the new baseline.
        mFirstFrameCalled = false;
    }

    @Override
    public void onCameraFreezed(java.lang.String aError) {
        Logging.w(TAG, "onCameraFreezed() [" + mSourceId + "]");
    }

    // ********************************************************************************************
    // * CapturerObserver

    @Override
    public void onCapturerStarted(boolean aStarted) {
        // Failed starts are dropped here, so the observer only hears about successful ones.
        if(!aStarted) { return; }
        Logging.d(TAG, "onCapturerStarted() [" + mSourceId + "]");
        mObserver.onCapturerStarted(this, mSourceId);
    }

    @Override
    public void onCapturerStopped() {
        Logging.d(TAG, "onCapturerStopped() [" + mSourceId + "]");
    }

    @Override
    public void onFrameCaptured(VideoFrame aFrame) {
        if(aFrame == null) { return; }

        // Rotated sizes are used, so a 640x480 buffer with a rotation of 90 is reported as 480 by
        // 640.
        int frameWidth = aFrame.getRotatedWidth();
        int frameHeight = aFrame.getRotatedHeight();

        Logging.v(TAG, "onFrameCaptured(w : " + frameWidth + ", h : " + frameHeight + ", r : " + aFrame.getRotation() + ") [" + mSourceId + "]");

        // Handle First Frame

        if(!mFirstFrameCalled) {
            mFirstFrameCalled = true;
            mLastWidth = frameWidth;
            mLastHeight = frameHeight;

            mObserver.onCapturerFirstFrame(
                this,
                mSourceId,
                frameWidth,
                frameHeight
            );
        }

        // Handle Frame Resized

        if((frameWidth != mLastWidth) || (frameHeight != mLastHeight)) {
            mLastWidth = frameWidth;
            mLastHeight = frameHeight;
            mObserver.onCapturerFrameSize(this, mSourceId, frameWidth, frameHeight);
        }

        // Every non-null frame is passed on, always after any first-frame or size callback for
        // that frame.
        mObserver.onCapturerFrame(this, mSourceId, aFrame);
    }

}
