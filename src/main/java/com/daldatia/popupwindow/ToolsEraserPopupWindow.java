/*
 * Popup for choosing eraser size: a seek bar whose value, floored at 8, resizes a preview dot
 * while dragging and is reported to the listener when the drag ends. The constructor builds and
 * measures the whole popup; isInitEraserLeft decides which of the two frame images is made
 * visible. The three show methods only place it: showPopPen puts it to the right of a button,
 * vertically centred, and also sets the preview scale. showPopEraserToRight uses a caller-given x
 * offset with both frames hidden, and showPopPenSmall centres it above a second view by screen
 * coordinates.
 */
package com.daldatia.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.daldatia.R;
import com.daldatia.view.yswidget.YSPointView;
import com.belbezo.manage.MultiWhiteboardManager;
import com.belbezo.utils.FullScreenTools;

public class ToolsEraserPopupWindow {
    private Context mContext;
    private PopupWindow popupWindow;
    /**
     * Scale from seek progress to preview radius; it is set only in showPopPen, so it stays 0
     * until that has run.
     */
    private float mPointRadio;
    public onToolsListener listener;
    private ImageView frame_eraser_left,frame_eraser_bottom;


    public void SetonToolsListener(onToolsListener listener) {
        this.listener = listener;
    }

    /**
     * The popup is fully built here, so any show method can be called right after construction.
     */
    public ToolsEraserPopupWindow(Context context, boolean isInitEraserLeft) {
        mContext = context;
        initview(isInitEraserLeft);
    }

    private void initview(boolean isInitEraserLeft) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ys_item_eraser, null, false);
        final YSPointView pointView = (YSPointView) view.findViewById(R.id.point);
        frame_eraser_left = (ImageView) view.findViewById(R.id.frame_eraser_left);
        frame_eraser_bottom = (ImageView) view.findViewById(R.id.frame_eraser_bottom);

        pointView.setColor(mContext.getResources().getColor(R.color.blue_btn));

        // Only one of the two frame images is made visible here.
        if (isInitEraserLeft){
            frame_eraser_left.setVisibility(View.VISIBLE);
        }else{
            frame_eraser_bottom.setVisibility(View.VISIBLE);
        }
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        seekBar.setProgress(10);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Shared between the callbacks; each callback reloads it from the seek bar before use.
            int mProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                mProgress = seekBar.getProgress();
                if (mProgress < 8) mProgress = 8;
                // Example: if penWidthRatio returns 1, mPointRadio is 0.6; progress 20 gives
                // radius 12, and progress 3 is raised to 8, giving radius 4.
                pointView.setRadius((int) (mProgress * mPointRadio));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    mProgress = seekBar.getProgress();
                    if (mProgress < 8) mProgress = 8;
                    // The listener hears the size only when the drag ends, with the same floor of
                    // 8, so it gets values from 8 to 100.
                    listener.SeekBarSize(mProgress);
                }
            }
        });
        view.measure(0, 0);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(mContext);
        }
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        // Being focusable, the popup takes input focus, and with the background set the back key
        // dismisses it.
        popupWindow.setFocusable(true);
    }

    public void showPopPen(View view) {
        if (popupWindow != null) {
            // The preview scale is recomputed on each show, so it follows the whiteboard's current
            // pen width ratio.
            mPointRadio = 60 * MultiWhiteboardManager.getInstance().penWidthRatio() / 100.0f;
            int bt_width = view.getWidth();
            int bt_height = view.getHeight();
            int h = popupWindow.getContentView().getMeasuredHeight();
            if (!popupWindow.isShowing()) {
                // An x offset equal to the button width puts the popup past the button's right
                // edge. Example: h=200 and button height 60 give y = -130, so the popup's centre
                // lines up with the button's centre.
                popupWindow.showAsDropDown(view, bt_width, -h / 2 - bt_height / 2);
            }
        }
    }


    public void showPopEraserToRight(View view, int point) {
        if (popupWindow != null) {
            // Both frame images are hidden here, whichever one the constructor showed.
            frame_eraser_left.setVisibility(View.GONE);
            frame_eraser_bottom.setVisibility(View.GONE);

            int bt_height = view.getHeight();
            int h = popupWindow.getContentView().getMeasuredHeight();
            if (!popupWindow.isShowing()) {
                popupWindow.showAsDropDown(view, point, -h / 2 - bt_height / 2);
            }
        }
    }


    /**
     * view3 only supplies the window for showAtLocation; the position comes from view4. Example:
     * view4 at screen x=500 with width 80 and a popup 300 wide gives x = 500 - 150 + 40 = 390, and
     * the popup's bottom edge sits on view4's top edge. When isStat is set, the status bar height
     * is subtracted from x.
     */
    public void showPopPenSmall(View view3, View view4, boolean isStat) {
        if (popupWindow != null) {
            int w = popupWindow.getContentView().getMeasuredWidth();
            int h = popupWindow.getContentView().getMeasuredHeight();
            int[] location = new int[2];
            view4.getLocationOnScreen(location);
            int targetX = location[0] - w / 2 + view4.getWidth() / 2;
            int targetY = location[1] - h;
            if (isStat) targetX = targetX - FullScreenTools.getStatusBarHeight(mContext);
            if (!popupWindow.isShowing()) {
                popupWindow.showAtLocation(view3, Gravity.NO_GRAVITY, targetX, targetY);
            }
        }
    }

    /**
     * Safe to call when the popup is not showing.
     */
    public void dismisspop() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    public interface onToolsListener {
        void SeekBarSize(int progress);
    }


}
