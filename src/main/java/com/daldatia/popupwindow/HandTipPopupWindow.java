/*
 * Shows a small text tip just left of a given view and centred on it vertically, with colours
 * chosen from the room type in RoomInfo. showHandPop inflates a window only when none is held;
 * otherwise it reuses it, so the colours are chosen when the window is inflated and stay until
 * dismiss clears the window. Outside touches are not set to close it.
 */
package com.daldatia.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldatia.R;
import com.daldatia.manage.RoomInfo;

public class HandTipPopupWindow {
    private PopupWindow handPopupWindow;
    private static HandTipPopupWindow instance = null;
    private TextView mTvtext;
    private Context mContext;
    private View contentView;

    public static synchronized HandTipPopupWindow getInstance() {
        if (instance == null)
            instance = new HandTipPopupWindow();
        return instance;
    }

    public void resetInstance() {
        instance = null;
    }


    private void initPopupWindow() {
        contentView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.ys_hand_tip_view, null);
        mTvtext = contentView.findViewById(R.id.tv_text);

        // Room type 4 gets a white background with stroke_bg text; every other type gets a blue
        // background with white text.
        if (RoomInfo.getInstance().getRoomType() == 4){
            mTvtext.setTextColor(mContext.getResources().getColor(R.color.stroke_bg));
            mTvtext.setBackgroundResource(R.drawable.ys_shape_btn_white);
        }else {
            mTvtext.setTextColor(Color.WHITE);
            mTvtext.setBackgroundResource(R.drawable.ys_shape_btn_blue);
        }

        handPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measures with unspecified specs so the natural width and height are known for placement.
        contentView.measure(0,0);
        handPopupWindow.setContentView(contentView);
        handPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        handPopupWindow.setOutsideTouchable(false);
        handPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
    }

    public void showHandPop(Context context, View view) {
        this.mContext = context;
        if (handPopupWindow == null) {
            initPopupWindow();
        }
        if (!handPopupWindow.isShowing()) {
            int measuredWidth = contentView.getMeasuredWidth();
            // Example: a view 100px tall and a tip 60px tall give y=80, so the tip's top sits 20px
            // below the view's top and the two centres line up.
            int y = view.getHeight() - (view.getHeight() - contentView.getMeasuredHeight()) / 2;
            // With START gravity the popup's left edge starts at the anchor's left edge; moving it
            // left by the tip width plus 7px leaves a 7px gap on that side.
            handPopupWindow.showAsDropDown(view, -(10+measuredWidth)+3, -y, Gravity.START);
        }
    }

    public void dismiss() {
        if (handPopupWindow != null){
            if (handPopupWindow.isShowing()) {
                handPopupWindow.dismiss();
                handPopupWindow = null;
            }
        }
    }

}
