// Stand-in for the recorder kit's helper module com.Tool (not served here): error logging.
package com.Tool.Function;

import android.util.Log;

public class LogFunction {

    private static final String TAG = "LogFunction";

    private LogFunction() {
    }

    public static void error(String title, String message) {
        Log.e(TAG, title + ": " + message);
    }

    public static void error(String title, Throwable throwable) {
        Log.e(TAG, title, throwable);
    }
}
