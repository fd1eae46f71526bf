/*
 * Shows toast messages through one lazily created Toast shared by all callers, so a new message
 * replaces the visible text instead of queuing another toast. Both methods post their work to the
 * main thread, so they may be called from any thread.
 */
package cc.shinichi.library.tool.utility.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 单例的Toast类，避免Toast.makeText()重复创建
 *
 */
public class MyToast {

    private Toast toast;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static MyToast getInstance() {
        return InnerClass.instance;
    }

    /**
     * The holder class loads on the first getInstance call, so the single instance is created
     * lazily by the class loader.
     */
    private static class InnerClass {
        private static MyToast instance = new MyToast();
    }

    public void _short(final Context context, final String text) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // The duration is set only when the shared toast is first created; after that,
                // either method replaces only its text.
                if (toast == null) {
                    toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
                }
                toast.setText(text);
                toast.show();
            }
        });
    }

    public void _long(final Context context, final String text) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
                }
                toast.setText(text);
                toast.show();
            }
        });
    }
}
