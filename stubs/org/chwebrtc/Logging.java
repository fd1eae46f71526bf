// Stand-in for org.chwebrtc (a vendor WebRTC build with a native engine, not served here): logging to android.util.Log.
package org.chwebrtc;

import android.util.Log;

public class Logging {

    private Logging() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }
}
