/*
 * Forwards each RtcEngineListener callback to a replaceable target listener on the main thread. A
 * callback that arrives on the main thread is delivered inline. From any other thread it is queued
 * on a main-looper Handler, so the listener runs after the call returns. The join and leave
 * callbacks also update an in-channel flag at once on the calling thread, so isInChannel can
 * already read true while the join notice is still queued.
 */
package gardavex.rtc;

import android.os.Handler;
import android.os.Looper;

/**
 * Passes the engine's events on to the current listener on the main thread and keeps track of
 * whether the engine is in a channel.
 */
public class RtcEngineListenerProxy implements RtcEngineListener {
    /**
     * Volatile so that a swap by setListener on one thread is seen by runnables on the main
     * thread; while it is null, events are dropped.
     */
    private volatile RtcEngineListener mListener;
    /**
     * Written on whatever thread the engine calls from and read by isInChannel from any thread.
     */
    private volatile boolean mInChannel = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public RtcEngineListenerProxy(RtcEngineListener listener) {
        mListener = listener;
    }

    public void setListener(RtcEngineListener listener) {
        mListener = listener;
    }

    public boolean isInChannel() {
        return mInChannel;
    }

    private void post(Runnable runnable) {
        // Running inline skips a queue hop, but an inline event can then run before events that
        // other threads queued earlier.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    @Override
    public void onLocalVideoStateChanged(final int state, final int error) {
        post(new Runnable() {
            @Override
            public void run() {
                // Read once into a local so a concurrent setListener(null) between the check and
                // the call cannot throw. The event goes to whichever listener is set when the
                // runnable runs, not when it was posted.
                RtcEngineListener listener = mListener;
                if (listener != null) {
                    listener.onLocalVideoStateChanged(state, error);
                }
            }
        });
    }

    @Override
    public void onLocalAudioStateChanged(final int state, final int error) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEngineListener listener = mListener;
                if (listener != null) {
                    listener.onLocalAudioStateChanged(state, error);
                }
            }
        });
    }

    @Override
    public void onFirstLocalVideoFrame(final int width, final int height) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEngineListener listener = mListener;
                if (listener != null) {
                    listener.onFirstLocalVideoFrame(width, height);
                }
            }
        });
    }

    @Override
    public void onLocalVideoSizeChange(final int width, final int height) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEngineListener listener = mListener;
                if (listener != null) {
                    listener.onLocalVideoSizeChange(width, height);
                }
            }
        });
    }

    @Override
    public void onJoinChannelSuccess(final String channel, final String uid) {
        mInChannel = true;
        post(new Runnable() {
            @Override
            public void run() {
                RtcEngineListener listener = mListener;
                if (listener != null) {
                    listener.onJoinChannelSuccess(channel, uid);
                }
            }
        });
    }

    @Override
    public void onLeaveChannel() {
        mInChannel = false;
        post(new Runnable() {
            @Override
            public void run() {
                RtcEngineListener listener = mListener;
                if (listener != null) {
                    listener.onLeaveChannel();
                }
            }
        });
    }
}
