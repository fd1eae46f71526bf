package com.brinovio.icoachu.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The stack of open activities (BaseActivity adds and removes itself), for finishing screens of
 * a flow from elsewhere and for leaving or restarting the app.
 */
public class ActManager {

    /**
     * The stack is static and shared. An activity stays referenced until removeActivity or a
     * finish method drops it.
     */
    private static final Stack<Activity> activityStack = new Stack<>();
    private static ActManager instance;

    private ActManager() {
    }

    public static synchronized ActManager getAppManager() {
        if (instance == null) {
            instance = new ActManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Null and an activity already on the stack are ignored, so each activity appears once.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public Activity currentActivity() {
        // This returns the most recently added activity, or null when the stack is empty.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /** Finishes the given activity and drops it from the stack. */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // An activity already finishing is not finished again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes the open activities of a class: all of them when all is true, otherwise only the
     * most recent one.
     */
    public void finishActivity(Class<?> cls, boolean all) {
        List<Activity> targets = new ArrayList<>();
        // The walk starts from the top, so with all false the newest match is taken. The class
        // must match exactly; subclasses don't count. Matches are collected first because
        // finishing removes them from the stack.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(cls)) {
                targets.add(activity);
                if (!all) {
                    break;
                }
            }
        }
        for (Activity activity : targets) {
            finishActivity(activity);
        }
    }

    public void finishAllActivity() {
        // The stack is copied and cleared first, so removals made while finishing don't change the
        // list being walked.
        List<Activity> all = new ArrayList<>(activityStack);
        activityStack.clear();
        for (Activity activity : all) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Closes every screen and ends the app's background tasks. */
    public void AppExit(Context context) {
        try {
            finishAllActivity();
            // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission. Any
            // exception here is only printed.
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                manager.killBackgroundProcesses(context.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Restarts the app from its launcher screen, e.g. after the system language changed. */
    public void resetApp(Context context) {
        finishAllActivity();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // NEW_TASK allows starting from a non-activity context, and with CLEAR_TASK the
            // launcher screen becomes the only one in its task. Without a launch intent nothing
            // starts, though every activity is already finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
