// Stand-in for com.velmeren.internal (a renamed Kurento room client over WebSocket/WebRTC, not served here): an Executor that runs tasks in order on its own looper thread.
package com.velmeren.internal.utilitiesandroid;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;

public class LooperExecutor implements Executor {

    private HandlerThread thread;
    private Handler handler;

    public LooperExecutor() {
    }

    /** Starts the thread; tasks given before this run on the main looper. */
    public synchronized void requestStart() {
        if (thread != null) {
            return;
        }
        thread = new HandlerThread("LooperExecutor");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public synchronized void requestStop() {
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }

    @Override
    public synchronized void execute(Runnable command) {
        Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
        target.post(command);
    }
}
