/*
 * Lazily creates one Handler bound to the main looper and hands the same instance to every caller.
 * The volatile field and the second check inside the lock keep two threads from each creating one.
 */
package com.brinovio.icoachu.media_player.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One main-thread Handler for the player code.
 */
public class HandlerUtil extends Handler {

    private static volatile HandlerUtil instance;

    private HandlerUtil() {
        super(Looper.getMainLooper());
    }

    public static HandlerUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (HandlerUtil.class) {
                if (instance == null) {
                    instance = new HandlerUtil();
                }
            }
        }
        return instance;
    }
}
