package com.belbezo.utils;

import android.content.Context;

public class FullScreenTools {

    /**
     * Height of the status bar in pixels (0 if the system does not say).
     */
    public static int getStatusBarHeight(Context context) {
        // Looks the dimension up by name in the platform's resources. An id of 0 means it does not
        // exist.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
