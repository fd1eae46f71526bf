// Stand-in for org.chwebrtc (a vendor WebRTC build with a native engine, not served here): thread checks.
package org.chwebrtc;

import android.os.Looper;

public class ThreadUtils {

    private ThreadUtils() {
    }

    public static void checkIsOnMainThread() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("Not on main thread!");
        }
    }
}
