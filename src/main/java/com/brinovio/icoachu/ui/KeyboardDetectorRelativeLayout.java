package com.brinovio.icoachu.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells whether the soft keyboard is shown, from how much of the window the
 * keyboard covers each time the layout is measured.
 */
public class KeyboardDetectorRelativeLayout extends RelativeLayout {

    public interface OnSoftKeyboardListener {
        void onShown(int keyboardHeight);

        void onHidden();

        void onMeasureFinished();
    }

    private OnSoftKeyboardListener listener;
    private boolean keyboardShown;

    public KeyboardDetectorRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardDetectorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardDetectorRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (listener == null) {
            return;
        }
        View root = getRootView();
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        int screenHeight = root.getHeight();
        int keyboardHeight = screenHeight - visible.bottom;
        // More than a quarter of the screen hidden below the visible frame means a keyboard.
        boolean shown = screenHeight > 0 && keyboardHeight > screenHeight / 4;
        if (shown && !keyboardShown) {
            keyboardShown = true;
            listener.onShown(keyboardHeight);
        } else if (!shown && keyboardShown) {
            keyboardShown = false;
            listener.onHidden();
        }
        listener.onMeasureFinished();
    }
}
