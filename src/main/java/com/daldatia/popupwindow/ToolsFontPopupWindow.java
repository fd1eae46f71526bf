/*
 * Builds a focusable popup with a transparent background that holds a color selector and a 0–100
 * size slider, and reports the user's choices to a registered onToolsPenListener. The constructor
 * inflates and wires the views once. After that, showPopPen or showPopPenSmall places this same
 * window, and dismisspop hides it. The slider label shows progress times mPointRadio, and
 * showPopPen refreshes that factor from MultiWhiteboardManager on each call. The listener receives
 * the unscaled progress, and any progress below 8 is raised to 8 for both the label and the
 * reported value.
 */
package com.daldatia.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daldatia.R;
import com.daldatia.view.ColorSelectorView;
import com.belbezo.entity.ToolsPenType;
import com.belbezo.manage.MultiWhiteboardManager;
import com.belbezo.utils.FullScreenTools;

public class ToolsFontPopupWindow {

    public ColorSelectorView colorSelectorView;
    private PopupWindow popupWindow;
    private Context mContext;
    private RelativeLayout frame_rl;
    private TextView mTextSize;
    public ToolsPenType type = ToolsPenType.fountainPen;
    /**
     * Label scale factor, set to penWidthRatio() * 0.6 in showPopPen; until the first showPopPen
     * call it is 0, so a progress change before then shows 0.
     */
    private float mPointRadio;
    private onToolsPenListener listener;

    public void SetOnToolsListener(onToolsPenListener listener) {
        this.listener = listener;
    }

    /**
     * isleft picks which pointer image is made visible: the left one when true, otherwise the
     * bottom one.
     */
    public ToolsFontPopupWindow(Context context, boolean isleft) {
        mContext = context;
        initview(isleft);
    }

    private void initview(boolean isleft) {

        View view = LayoutInflater.from(mContext).inflate(
                R.layout.ys_item_font, null, false);
        frame_rl = view.findViewById(R.id.tk_tools_frame_rl);

        mTextSize = view.findViewById(R.id.textsize);

        LinearLayout frame_ll = view.findViewById(R.id.frame_ll);

        RelativeLayout rl_seekbar = view.findViewById(R.id.rl_seekbar);

        ImageView frame_font_left = view.findViewById(R.id.frame_font_left);
        ImageView frame_font_bottom = view.findViewById(R.id.frame_font_bottom);
        colorSelectorView = view.findViewById(R.id.font_color_select);
        // colorListener is a field initializer, so it is already assigned by the time the
        // constructor body reaches this call.
        colorSelectorView.setColorSelectResultListen(colorListener);
        if (isleft) {
            frame_font_left.setVisibility(View.VISIBLE);
        } else {
            frame_font_bottom.setVisibility(View.VISIBLE);
        }
        SeekBar seekBar = view.findViewById(R.id.seek_bar);
        // Called before the change listener is registered, so no callback fires here; the label's
        // starting value of 10 is set by hand below.
        seekBar.setProgress(10);
        seekBar.setMax(100);
        mTextSize.setText(String.valueOf(10));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int mProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mProgress = seekBar.getProgress();
                // Example: with penWidthRatio() 1.0, mPointRadio is 0.6; progress 5 is raised to 8
                // and the label shows (int)(8 * 0.6) = 4.
                if (mProgress < 8) {
                    mProgress = 8;
                }
                mTextSize.setText(String.valueOf((int) (mProgress * mPointRadio)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    mProgress = seekBar.getProgress();
                    if (mProgress < 8) {
                        mProgress = 8;
                    }
                    // Sends the clamped raw progress (8–100) once per drag release, not the scaled
                    // number shown in the label.
                    listener.SeekBarProgress(mProgress);
                }
            }
        });

        // Zero specs are UNSPECIFIED, so the content gets its natural size; the show methods read
        // these measured sizes before the window has ever been laid out, and without this step
        // they would read 0.
        view.measure(0, 0);
        // 创建PopupWindow对象，指定宽度和高度
        if (popupWindow == null) {
            popupWindow = new PopupWindow(mContext);
        }
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗口的布局界面
        popupWindow.setContentView(view);
        // 设置背景透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 点击外部不消失
        popupWindow.setOutsideTouchable(false);
        // 设置可以获取焦点
        popupWindow.setFocusable(true);
    }

    /**
     * 在v的右侧展示弹出PopupWindow
     *
     * @param v 锚点View
     */

    public void showPopPen(View v) {
        if (popupWindow != null) {
            // Recomputed on every show so the label scale follows the current whiteboard pen-width
            // ratio.
            mPointRadio = MultiWhiteboardManager.getInstance().penWidthRatio() * 60.0F / 100.0F;
            int width = v.getWidth();
            int height = v.getHeight();
            // 获取自身的高度
            int popupWidth = popupWindow.getContentView().getMeasuredHeight();

            colorSelectorView.changeColorSelect();

            if (!popupWindow.isShowing()) {
                // showAsDropDown offsets from the anchor's bottom-left corner: an x offset of the
                // anchor width puts the popup to its right, and a y offset of -popupHeight/2 -
                // anchorHeight/2 centers it vertically on the anchor. Example: an anchor 40 px
                // tall and a popup 200 px tall give yoff = -100 - 20 = -120.
                popupWindow.showAsDropDown(v, width, -popupWidth / 2 - height / 2);
            }
        }
    }

    /**
     * Centers the popup horizontally over paretV and puts its bottom edge at paretV's top, in
     * screen coordinates; v only supplies the window to attach to. Unlike showPopPen, this does
     * not refresh mPointRadio or the color selection. Example: paretV at x 500 and 60 px wide,
     * with a popup 200 px wide, gives x = 500 - 100 + 30 = 430.
     */
    public void showPopPenSmall(View v, View paretV, boolean isFullScreen) {
        if (popupWindow != null) {
            int popupWidth = popupWindow.getContentView().getMeasuredWidth();
            int popupHeight = popupWindow.getContentView().getMeasuredHeight();
            int[] a = new int[2];
            // 获取paretV在屏幕上的位置
            paretV.getLocationOnScreen(a);
            int x = a[0] - popupWidth / 2 + paretV.getWidth() / 2;
            int y = a[1] - popupHeight;
            if (isFullScreen) {
                // In full screen, the status bar height is subtracted from x, the horizontal
                // position.
                x -= FullScreenTools.getStatusBarHeight(mContext);
            }
            if (!popupWindow.isShowing()) {
                popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
            }
        }
    }

    /**
     * 隐藏弹出的PopUpWindow
     */

    public void dismisspop() {
        // The isShowing check makes a call while hidden a no-op.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    ColorSelectorView.OnClickColorListener colorListener = new ColorSelectorView.OnClickColorListener() {

        @Override
        public void setColor(int color) {
            if (listener != null) {
                listener.SelectedColor(color);
            }
        }

    };


    /**
     * Maps WRAP_CONTENT to an UNSPECIFIED spec and any other value to an EXACTLY spec of that
     * size; for example, 300 becomes EXACTLY 300.
     */
    private static int makeDropDownMeasureSpec(int measureSpec) {

        int mode;

        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {

            mode = View.MeasureSpec.EXACTLY;
        }
        measureSpec = View.MeasureSpec.getSize(measureSpec);

        return View.MeasureSpec.makeMeasureSpec(measureSpec, mode);
    }

    /**
     * Both callbacks are skipped while no listener is set: SelectedColor fires on a selector pick
     * and SeekBarProgress on slider release.
     */
    public interface onToolsPenListener {
        void SelectedColor(int color);

        void SeekBarProgress(int mProgress);
    }
}
