/*
 * Shows a bottom-anchored popup, sized by the caller, with two panels: a lucky-draw panel and a
 * winners panel whose ListView is filled by WinningAdapter. Both show methods close any open
 * window, inflate a new one, set its width and height, show it over the activity's decor view, and
 * then make one panel visible and hide the other. The close image calls dismiss, and outside
 * touches are not set to close the window. isShwoLuckPopup reports whether a window is held and
 * showing.
 */
package com.daldatia.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.daldatia.R;
import com.daldatia.adapter.WinningAdapter;

import java.util.List;

/**
 * 弹出窗——抽奖popupWindow
 *
 */
public class LuckDrawPopupWindow {

    private Context mContext;
    private PopupWindow luckDrawPopupWindow;

    /**
     * Panel shown by showLucking.
     */
    private FrameLayout mLuckyDraw;
    /**
     * Panel shown by showLuckDrawDatas; it holds the mWinning list.
     */
    private FrameLayout mLuckWinning;
    private ListView mWinning;

    private static LuckDrawPopupWindow instance = null;

    public static synchronized LuckDrawPopupWindow getInstance() {
        if (instance == null)
            instance = new LuckDrawPopupWindow();
        return instance;
    }

    public void resetInstance() {
        instance = null;
    }

    private void initPopupWindow() {

        ViewGroup contentView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.ppw_luck_draw_ys, null);
        ImageView mClose = contentView.findViewById(R.id.luck_close);
        mLuckyDraw = contentView.findViewById(R.id.frame_lucky_draw);
        mLuckWinning = contentView.findViewById(R.id.frame_winning);
        mWinning = contentView.findViewById(R.id.lv_winning);
        luckDrawPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        luckDrawPopupWindow.setContentView(contentView);
        luckDrawPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only the close image or an explicit dismiss closes the window.
        luckDrawPopupWindow.setOutsideTouchable(false);
        luckDrawPopupWindow.setTouchable(true);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * w and h go straight to setWidth and setHeight, so they are pixel sizes or layout constants.
     */
    public void showLucking(Context context,int w,int h) {
        this.mContext = context;
        dismiss();
        initPopupWindow();
        luckDrawPopupWindow.setWidth(w);
        luckDrawPopupWindow.setHeight(h);

        if (!luckDrawPopupWindow.isShowing()) {
            luckDrawPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
        // The panels are switched after showing; this works on the new content view held by the
        // window.
        mLuckWinning.setVisibility(View.GONE);
        mLuckyDraw.setVisibility(View.VISIBLE);
    }


    public void showLuckDrawDatas(Context context, int w, int h,List<String> data,String title) {
        this.mContext = context;
        dismiss();
        initPopupWindow();
        luckDrawPopupWindow.setWidth(w);
        luckDrawPopupWindow.setHeight(h);

        if (!luckDrawPopupWindow.isShowing()) {
            luckDrawPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }

        mLuckWinning.setVisibility(View.VISIBLE);
        mLuckyDraw.setVisibility(View.GONE);
        // A new adapter is built on each call from the given list and title, so earlier results
        // are not kept.
        WinningAdapter adapter = new WinningAdapter(data,title,mContext);
        if (mWinning != null)
            mWinning.setAdapter(adapter);
    }

    /**
     * The field is set to null only if the window was showing, so later show calls always build a
     * fresh window.
     */
    public void dismiss() {
        if (luckDrawPopupWindow != null){
            if (luckDrawPopupWindow.isShowing()) {
                luckDrawPopupWindow.dismiss();
                luckDrawPopupWindow = null;
            }
        }
    }

    public boolean isShwoLuckPopup(){
        if (luckDrawPopupWindow != null) {
            return luckDrawPopupWindow.isShowing();
        }
        return false;
    }
}
