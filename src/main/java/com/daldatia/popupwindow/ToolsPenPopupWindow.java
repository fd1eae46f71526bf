/*
 * Builds a popup for picking a drawing tool (fountainPen, nitePen, line or arrows), a color and a
 * stroke size, and reports each choice to a registered onToolsPenListener. The constructor
 * inflates and wires the views once. After that, showPopPen or showPopPenSmall positions this
 * window, and dismisspop hides it. The tool buttons form a single-choice group that tints the
 * selected button blue_btn and the rest white. A YSPointView previews the color and a radius equal
 * to the clamped slider progress times mPointRadio, a factor computed during setup and again on
 * each showPopPen.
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
import android.widget.SeekBar;

import com.daldatia.R;
import com.daldatia.view.ColorSelectorView;
import com.daldatia.view.yswidget.YSPointView;
import com.belbezo.entity.ToolsPenType;
import com.belbezo.manage.MultiWhiteboardManager;
import com.belbezo.utils.FullScreenTools;
import com.belbezo.utils.ViewUtils;

public class ToolsPenPopupWindow {

    public ColorSelectorView colorSelectorView;
    private PopupWindow popupWindow;
    private Context mContext;
    private YSPointView mPointView;
    private LinearLayout frame_ll;
    public ToolsPenType type = ToolsPenType.fountainPen;
    private float mPointRadio;
    private onToolsPenListener listener;
    private int typeColor = -1;

    public void SetOnToolsListener(onToolsPenListener listener) {
        this.listener = listener;
    }

    /**
     * isleft picks the left or the bottom pointer image, isPen shows or hides frame_pens_top, and
     * color is stored in typeColor.
     */
    public ToolsPenPopupWindow(Context context, boolean isleft, boolean isPen, int color) {
        mContext = context;
        typeColor = color;
        initview(isleft, isPen, color);
    }

    private void initview(boolean isleft, boolean isPen, int color) {

        View view = LayoutInflater.from(mContext).inflate(
                R.layout.ys_item_pen, null, false);

        frame_ll = view.findViewById(R.id.frame_ll);
        mPointView = view.findViewById(R.id.point);
        ImageView iv_fountainPen;  // 钢笔
        ImageView iv_nitePen;  // 荧光笔
        ImageView iv_line;    // 直线
        ImageView iv_arrows;  // 箭头
        iv_fountainPen = view.findViewById(R.id.iv_frame_fountainPen);
        iv_nitePen = view.findViewById(R.id.iv_frame_nitePen);
        iv_line = view.findViewById(R.id.iv_frame_line);
        iv_arrows = view.findViewById(R.id.iv_frame_arrows);

        ImageView frame_font_left = view.findViewById(R.id.frame_left_arrows);
        ImageView frame_font_bottom = view.findViewById(R.id.frame_bottom_arrows);
        LinearLayout frame_pens_top = view.findViewById(R.id.frame_pens_top);
        // Only one pointer is made visible here; the other keeps the visibility its layout gives
        // it.
        if (isleft) {
            frame_font_left.setVisibility(View.VISIBLE);
        } else {
            frame_font_bottom.setVisibility(View.VISIBLE);
        }
        // When isPen is false, frame_pens_top is GONE, so it takes no space and the size measured
        // below is smaller.
        if (isPen){
            frame_pens_top.setVisibility(View.VISIBLE);
        }else {
            frame_pens_top.setVisibility(View.GONE);
        }
        colorSelectorView = view.findViewById(R.id.pen_color_select);
        colorSelectorView.setColorSelectResultListen(colorListener);
        final int blue_btn = R.color.blue_btn;
        final int white = R.color.white;
        // Highlights fountainPen so the tints match the default type.
        ViewUtils.setImageTint(mContext, iv_fountainPen, blue_btn);
        SeekBar seekBar = view.findViewById(R.id.seek_bar);

        iv_fountainPen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler resets all four tints, so only the clicked button stays blue_btn.
                type = ToolsPenType.fountainPen;
                ViewUtils.setImageTint(mContext, iv_fountainPen, blue_btn);
                ViewUtils.setImageTint(mContext, iv_nitePen, white);
                ViewUtils.setImageTint(mContext, iv_line, white);
                ViewUtils.setImageTint(mContext, iv_arrows, white);
                if (listener != null) {
                    listener.SelectedPen(type);
                }
            }
        });
        iv_nitePen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = ToolsPenType.nitePen;
                ViewUtils.setImageTint(mContext, iv_fountainPen, white);
                ViewUtils.setImageTint(mContext, iv_nitePen, blue_btn);
                ViewUtils.setImageTint(mContext, iv_line, white);
                ViewUtils.setImageTint(mContext, iv_arrows, white);
                if (listener != null) {
                    listener.SelectedPen(type);
                }
            }
        });
        iv_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = ToolsPenType.line;
                ViewUtils.setImageTint(mContext, iv_fountainPen, white);
                ViewUtils.setImageTint(mContext, iv_nitePen, white);
                ViewUtils.setImageTint(mContext, iv_line, blue_btn);
                ViewUtils.setImageTint(mContext, iv_arrows, white);
                if (listener != null) {
                    listener.SelectedPen(type);
                }
            }
        });
        iv_arrows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = ToolsPenType.arrows;
                ViewUtils.setImageTint(mContext, iv_fountainPen, white);
                ViewUtils.setImageTint(mContext, iv_nitePen, white);
                ViewUtils.setImageTint(mContext, iv_line, white);
                ViewUtils.setImageTint(mContext, iv_arrows, blue_btn);
                if (listener != null) {
                    listener.SelectedPen(type);
                }
            }
        });

        // Attached before the setProgress(10) below, so that call already triggers
        // onProgressChanged and sets the initial preview radius.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int mProgress;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mProgress = seekBar.getProgress();
                // Example: with penWidthRatio() 1.0, mPointRadio is 0.6; progress 10 gives radius
                // (int)6.0 = 6, and progress 4 is raised to 8, giving (int)4.8 = 4.
                if (mProgress < 8) {
                    mProgress = 8;
                }
                mPointView.setRadius((int)(mProgress * mPointRadio));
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
                    // Sends the clamped raw progress, not the radius, once the drag ends.
                    listener.SeekBarProgress(mProgress);
                }
            }
        });
        // Must come before setProgress(10): the onProgressChanged call it triggers multiplies by
        // mPointRadio, which would otherwise still be 0 and give a radius of 0.
        mPointRadio = MultiWhiteboardManager.getInstance().penWidthRatio() * 60.0F / 100.0F;
        seekBar.setProgress(10);
        seekBar.setMax(100);

        // Measuring with 0 (UNSPECIFIED) specs gives the natural content size, which the show
        // methods read; the result includes the isPen visibility set above.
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
            // Recomputed so the preview scale follows the current whiteboard ratio; the dot on
            // screen is not resized until the progress next changes.
            mPointRadio = MultiWhiteboardManager.getInstance().penWidthRatio() * 60.0F / 100.0F;
            int width = v.getWidth();
            int height = v.getHeight();
            // 获取自身的高度
            int popupWidth = popupWindow.getContentView().getMeasuredHeight();

            colorSelectorView.changeColorSelect();

            if (!popupWindow.isShowing()) {
                // Puts the popup to the right of v and centers it vertically on v. Example: v 40
                // px tall and a popup 300 px tall give yoff = -150 - 20 = -170.
                popupWindow.showAsDropDown(v, width, -popupWidth / 2 - height / 2);
            }
        }
    }

    /**
     * Centers the popup over paretV with its bottom edge at paretV's top, in screen coordinates; v
     * only provides the window. This does not refresh mPointRadio or the color selection. Example:
     * paretV at screen y 900 with a popup 300 px tall gives y = 600.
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
                // coordinate.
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
            // Updates the preview dot first so it matches the chosen color.
            if (mPointView != null) {
                mPointView.setColor(color);
            }
            if (
                    listener != null) {
                listener.SelectedColor(color);
            }
        }

    };


    /**
     * Each callback fires only while a listener is set: SelectedColor on a selector pick,
     * SelectedPen on a tool button click and SeekBarProgress on slider release.
     */
    public interface onToolsPenListener {
        void SelectedColor(int color);
        void SelectedPen(ToolsPenType pen);
        void SeekBarProgress(int mProgress);
    }
}
