/*
 * Drops clicks arriving within MIN_CLICK_DELAY_TIME ms of the last accepted one; accepted clicks
 * go to noDoubleClick, and dropped ones do not restart the interval.
 */
package com.brinovio.icoachu.ui.listener;

import android.view.View;

import java.util.Calendar;

public abstract class MyOnclickListener implements View.OnClickListener {
    //两次点击按钮之间的点击间隔不能少于1000毫秒
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    public abstract void noDoubleClick(View v);

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            noDoubleClick(v);
        }
    }
}
