// Stand-in for MobSDK (MobTech core of ShareSDK, not served here): hands out the application context.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    private MobSDK() {
    }

    /** The running application's context. */
    public static synchronized Context getContext() {
        if (context == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                context = (Context) activityThread.getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return null;
            }
        }
        return context;
    }
}
