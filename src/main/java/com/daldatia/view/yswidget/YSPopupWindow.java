package com.daldatia.view.yswidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The classroom's pop-up window: wraps its content, transparent background.
 */
public class YSPopupWindow extends PopupWindow {
    public YSPopupWindow(Context context) {
        super(context);
    }

    /**
     * Sets the content view, sized to wrap it.
     */
    public void initPop(View contentView) {
        // Wraps the content. A transparent background drawable lets outside touches and back
        // dismiss the window on older platforms without drawing anything.
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
