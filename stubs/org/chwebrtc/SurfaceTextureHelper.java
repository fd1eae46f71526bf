// Stand-in for org.chwebrtc (a vendor WebRTC build with a native engine, not served here): the texture a camera captures into,
// with its capture thread; here it only keeps that thread for the capturer's callbacks.
package org.chwebrtc;

import android.os.Handler;
import android.os.HandlerThread;

public class SurfaceTextureHelper {

    private final HandlerThread thread;
    private final Handler handler;
    private final EglBase.Context sharedContext;

    private SurfaceTextureHelper(String threadName, EglBase.Context sharedContext) {
        // Only kept; no EGL context or texture is made from it here.
        this.sharedContext = sharedContext;
        thread = new HandlerThread(threadName);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /** A helper whose callbacks run on a new thread named threadName. */
    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName, sharedContext);
    }

    public Handler getHandler() {
        return handler;
    }

    public void dispose() {
        thread.quitSafely();
    }
}
