/*
 * Drags a shown PopupWindow by adding up the finger's movement in screen coordinates. Each
 * ACTION_MOVE adds the raw distance since the previous event to a running offset and passes it to
 * update. With an anchor from setView, the offset is relative to that view; without one, it is an
 * absolute window position. The offset is kept between drags, so a second drag continues from
 * where the first one left the window.
 */
package com.daldatia.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Lets the user drag a pop-up window by its content; the window is moved relative to the anchor
 * view given by setView.
 */
public class MovePopupwindowTouchListener implements View.OnTouchListener {
    private final PopupWindow mPopupWindow;
    private View mView;
    private float mDownX;
    private float mDownY;
    private int mOffsetX;
    private int mOffsetY;

    public MovePopupwindowTouchListener(PopupWindow popupWindow, Context context) {
        mPopupWindow = popupWindow;
    }

    public void setView(View view) {
        mView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Distances are measured from the previous event, not from the down point, and
                // truncated to int; e.g. raw x 100 then 103.7 adds 3 to the offset.
                int dx = (int) (event.getRawX() - mDownX);
                int dy = (int) (event.getRawY() - mDownY);
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mOffsetX += dx;
                mOffsetY += dy;
                if (mPopupWindow.isShowing()) {
                    if (mView != null) {
                        // Width and height of -1 keep the window's current size.
                        mPopupWindow.update(mView, mOffsetX, mOffsetY, -1, -1);
                    } else {
                        mPopupWindow.update(mOffsetX, mOffsetY, -1, -1);
                    }
                }
                return true;
            default:
                return false;
        }
    }
}
