package com.brinovio.icoachu.media_player.utils;

import android.os.Build;

/**
 * Platform checks.
 */
public class CommonUtils {

    /** Android 8.0 (O) or newer: notifications need a channel there. */
    public static boolean isOreo() {
        // VERSION_CODES.O is API level 26.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
