/*
 * Builds a popup for choosing a shape type (hollow or solid, rectangle or circle), a color and a
 * size, and reports each choice to an onToolsFormListener. The constructor inflates and wires the
 * views once; showPopPen then positions the window beside an anchor, and dismisspop hides it. The
 * four shape buttons act as a single-choice group: a click sets type, tints that button blue_btn
 * and the other three white, then notifies the listener. A YSPointView previews the chosen color,
 * and its radius is the clamped slider progress times mPointRadio, a factor that showPopPen
 * refreshes from MultiWhiteboardManager.
 */
package com.daldatia.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.daldatia.R;
import com.daldatia.view.ColorSelectorView;
import com.daldatia.view.yswidget.YSPointView;
import com.belbezo.entity.ToolsFormType;
import com.belbezo.manage.MultiWhiteboardManager;
import com.belbezo.utils.ViewUtils;

public class ToolsFormPopupWindow {

    public ColorSelectorView colorSelectorView;
    private PopupWindow popupWindow;
    private Context mContext;
    /**
     * Starts as hollow_rectangle, matching the button tinted blue at setup; only the shape click
     * handlers change it.
     */
    public ToolsFormType type = ToolsFormType.hollow_rectangle;
    /**
     * Set to penWidthRatio() * 0.6, and only in showPopPen; slider moves before the first show
     * compute a preview radius of 0.
     */
    private float mPointRadio;
    public onToolsFormListener listener;
    private YSPointView mPointView;

    public void SetOnToolsListener(onToolsFormListener listener) {
        this.listener = listener;
    }

    public ToolsFormPopupWindow(Context context) {
        mContext = context;
        initview();
    }

    private void initview() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.ys_item_form, null, false);

        ImageView iv_hollow_rectangle;
        ImageView iv_solie_rectangle;
        ImageView iv_hollow_circle;
        ImageView iv_solie_circle;
        iv_hollow_rectangle = view.findViewById(R.id.iv_frame_hollow_rectangle);
        iv_solie_rectangle = view.findViewById(R.id.iv_frame_solie_rectangle);
        iv_hollow_circle = view.findViewById(R.id.iv_frame_hollow_circle);
        iv_solie_circle = view.findViewById(R.id.iv_frame_solie_circle);
        mPointView = view.findViewById(R.id.point);
        colorSelectorView = view.findViewById(R.id.color_select);
        colorSelectorView.setColorSelectResultListen(colorListener);

        SeekBar seekBar = view.findViewById(R.id.seek_bar);

        // These are color resource ids, not color values; ViewUtils.setImageTint receives them
        // together with mContext.
        final int blue_btn = R.color.blue_btn;
        final int white = R.color.white;

        // Highlights the default shape so the tints agree with the initial type.
        ViewUtils.setImageTint(mContext, iv_hollow_rectangle, blue_btn);


        iv_hollow_rectangle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler sets all four tints, so exactly one button stays highlighted
                // whatever was selected before; adding a shape means updating every handler.
                type = ToolsFormType.hollow_rectangle;
                ViewUtils.setImageTint(mContext, iv_hollow_rectangle, blue_btn);
                ViewUtils.setImageTint(mContext, iv_solie_rectangle, white);
                ViewUtils.setImageTint(mContext, iv_hollow_circle, white);
                ViewUtils.setImageTint(mContext, iv_solie_circle, white);
                if (listener != null) {
                    listener.SelectedForm(type);
                }
            }
        });
        iv_solie_rectangle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = ToolsFormType.solid_rectangle;
                ViewUtils.setImageTint(mContext, iv_hollow_rectangle, white);
                ViewUtils.setImageTint(mContext, iv_solie_rectangle, blue_btn);
                ViewUtils.setImageTint(mContext, iv_hollow_circle, white);
                ViewUtils.setImageTint(mContext, iv_solie_circle, white);
                if (listener != null) {
                    listener.SelectedForm(type);
                }
            }
        });
        iv_hollow_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = ToolsFormType.hollow_circle;
                ViewUtils.setImageTint(mContext, iv_hollow_rectangle, white);
                ViewUtils.setImageTint(mContext, iv_solie_rectangle, white);
                ViewUtils.setImageTint(mContext, iv_hollow_circle, blue_btn);
                ViewUtils.setImageTint(mContext, iv_solie_circle, white);
                if (listener != null) {
                    listener.SelectedForm(type);
                }            }
        });
        iv_solie_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = ToolsFormType.solid_circle;
                ViewUtils.setImageTint(mContext, iv_hollow_rectangle, white);
                ViewUtils.setImageTint(mContext, iv_solie_rectangle, white);
                ViewUtils.setImageTint(mContext, iv_hollow_circle, white);
                ViewUtils.setImageTint(mContext, iv_solie_circle, blue_btn);
                if (listener != null) {
                    listener.SelectedForm(type);
                }            }
        });

        // Set before the change listener is attached, so the preview radius is not updated for
        // this starting value.
        seekBar.setProgress(10);
        seekBar.setMax(100);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int mProgress;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mProgress = seekBar.getProgress();
                // Example: with penWidthRatio() 2.0, mPointRadio is 1.2; progress 3 is raised to 8
                // and the radius becomes (int)9.6 = 9.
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
                    // Reports the clamped raw progress, not the scaled radius, once when the drag
                    // ends.
                    listener.SeekBarProgress(mProgress);
                }
            }
        });
        // Zero specs are UNSPECIFIED, giving the natural content size that showPopPen reads before
        // the window has been laid out.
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
            // Refreshed on each show so the preview scale follows the current whiteboard ratio.
            mPointRadio = MultiWhiteboardManager.getInstance().penWidthRatio() * 60.0F / 100.0F;
            int width = v.getWidth();
            int height = v.getHeight();
            // 获取自身的高度
            int popupWidth = popupWindow.getContentView().getMeasuredHeight();

            colorSelectorView.changeColorSelect();

            if (!popupWindow.isShowing()) {
                // Places the popup to the right of v and centers it vertically on v: the y offset
                // raises the top from v's bottom by half of each height. popupWidth actually holds
                // the measured height.
                popupWindow.showAsDropDown(v, width, -popupWidth / 2 - height / 2);
            }
        }
    }

    /**
     * 隐藏弹出的PopUpWindow
     */

    public void dismisspop() {
        // Unlike the pen and font windows, there is no isShowing check here; only a null window is
        // guarded.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    ColorSelectorView.OnClickColorListener colorListener = new ColorSelectorView.OnClickColorListener() {

        @Override
        public void setColor(int color) {
            // Updates the preview dot's color before the listener is told, so the preview matches
            // the selector.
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
     * SelectedColor fires on a selector pick, SelectedForm on a shape click and SeekBarProgress on
     * slider release; none fire while listener is null, and because the field is public it can
     * also be set directly.
     */
    public interface onToolsFormListener {
        void SelectedColor(int color);
        void SelectedForm(ToolsFormType formType);
        void SeekBarProgress(int mProgress);
    }
}
