package com.daldatia.manage;

import android.content.Context;

/**
 * The join that waits for the check-room answer: the context that asked for it, and whether the
 * answer is still to come.
 */
public class RoomCheck {
    private static RoomCheck mInstance;
    private Context mContext;
    private boolean mChecking = false;

    public static RoomCheck getInstance() {
        synchronized (RoomCheck.class) {
            if (mInstance == null) {
                mInstance = new RoomCheck();
            }
            return mInstance;
        }
    }

    /**
     * A second startCheck before finishCheck replaces the waiting context, so only the latest join
     * gets the answer.
     */
    public synchronized void startCheck(Context context) {
        mContext = context;
        mChecking = true;
    }

    public synchronized boolean isChecking() {
        return mChecking;
    }

    /**
     * Ends the wait and hands back the context that asked for the join.
     */
    public synchronized Context finishCheck() {
        // The context is cleared so it is not held after the answer. A second call returns null.
        mChecking = false;
        Context context = mContext;
        mContext = null;
        return context;
    }

    /**
     * Clears the state before dropping the instance, so a caller still holding the old instance
     * sees no join waiting.
     */
    public void resetInstance() {
        synchronized (RoomCheck.class) {
            mChecking = false;
            mContext = null;
            mInstance = null;
        }
    }
}
