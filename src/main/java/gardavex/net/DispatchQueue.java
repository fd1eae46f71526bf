/*
 * Runs a background thread with its own Looper and passes it work through a Handler created on
 * that thread. The constructor starts the thread at once; callers posting before run() has created
 * the handler block on handlerSyncObject until notifyAll releases them.
 */
package gardavex.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class DispatchQueue extends Thread {
    // 子线程Handler
    public Handler handler;

    // handler notify
    private final Object handlerSyncObject = new Object();

    public DispatchQueue(String threadName) {
        setName(threadName);
        start();
    }

    /* 发送消息 */
    private void sendMessage(Message msg, int delay) {
        if (handler == null) {
            try {
                synchronized (handlerSyncObject) {
                    // The loop guards against spurious wakeups; notifyAll() in run() releases the
                    // waiting posters.
                    while (handler == null) {
                        handlerSyncObject.wait();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (handler == null) {
            return;
        }
        if (delay <= 0) {
            handler.sendMessage(msg);
        } else {
            handler.sendMessageDelayed(msg, delay);
        }
    }

    /* 更新runnable */
    public void postRunnable(Runnable runnable) {
        postRunnable(runnable, 0);
    }

    /* 更新runnable */
    public void postRunnable(Runnable runnable, int delay) {
        if (handler == null) {
            try {
                synchronized (handlerSyncObject) {
                    while (handler == null) {
                        handlerSyncObject.wait();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        if (handler == null) {
            return;
        }
        // A delay of zero or less posts for immediate execution; otherwise the delay is in
        // milliseconds.
        if (delay <= 0) {
            handler.post(runnable);
        } else {
            handler.postDelayed(runnable, delay);
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        // Created after Looper.prepare() so it binds to this thread's looper; waiters are released
        // before loop(), which blocks.
        handler = new Handler();
        synchronized (handlerSyncObject) {
            handlerSyncObject.notifyAll();
        }
        Looper.loop();
    }
}
