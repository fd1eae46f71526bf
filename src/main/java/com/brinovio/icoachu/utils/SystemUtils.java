/*
 * Reports whether a package owns one of the tasks listed by the activity manager, by comparing the
 * package of each task's base activity.
 */
package com.brinovio.icoachu.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Process and task checks.
 */
public class SystemUtils {

    /** True when the package has a task (a running activity stack). */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Only the first 100 tasks returned are examined. A null list or a missing service gives
        // false.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(100);
        if (tasks != null) {
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
