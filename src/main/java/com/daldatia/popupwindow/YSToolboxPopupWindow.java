/*
 * Holds one toolbox popup for the room. init builds a YSPopupWindow around a YSToolboxView and
 * must run before the other methods, which use those fields directly. show centres the popup over
 * the Activity's decor view at 200 dp wide and dims the window to 0.4; the dismiss listener
 * restores full alpha and reports code 3 to the tools listener.
 */
package com.daldatia.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.daldatia.R;
import com.daldatia.listener.OnPopWindowListener;
import com.daldatia.view.yswidget.YSPopupWindow;
import com.daldatia.view.yswidget.YSRoomControllerView;
import com.daldatia.view.yswidget.YSToolboxView;
import com.belbezo.utils.ViewUtils;

/**
 * 工具箱PopupWindow
 */
public class YSToolboxPopupWindow {

    /**
     * resetInstance nulls this reference without dismissing the current popup.
     */
    private static YSToolboxPopupWindow instance;

    private YSPopupWindow mYSPopupWindow;
    private YSToolboxView mToolboxView;
    private Context mContext;
    private OnPopWindowListener mToolsListener;

    public synchronized static YSToolboxPopupWindow getInstance(){
        if(instance== null){
            instance = new YSToolboxPopupWindow();
        }
        return instance;
    }

    public void resetInstance(){
        instance = null;
    }

    private YSToolboxPopupWindow(){
    }

    /**
     * The context must be an Activity, because show casts it to reach the decor view; calling init
     * again replaces both the popup and its view.
     */
    public void init(Context context){
        this.mContext = context;
        mYSPopupWindow = new YSPopupWindow(context);
        mToolboxView = new YSToolboxView(context);
        mYSPopupWindow.initPop(mToolboxView);
        mYSPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ViewUtils.setPopAlpha(YSToolboxPopupWindow.this.mContext,1.0f);
                if (mToolsListener != null){
                    mToolsListener.onPopWindowDiss(3);
                }
            }
        });
    }

    public void setToolsWindowListener(OnPopWindowListener toolsWindowListener){
        mToolsListener = toolsWindowListener;
    }

    /**
     * 设置房间控制回调
     * @param roomControllerListener 回调接口
     */
    public void setRoomControllerListener(YSRoomControllerView.OnRoomControllerListener roomControllerListener){
        // Requires init first, since mToolboxView is created there.
        mToolboxView.setRoomControllerListener(roomControllerListener);
    }

    /**
     * 加载相应工具组件
     */
    public void addwidget() {
        mToolboxView.AddView();
    }

    /**
     * 显示弹窗
     */
    public void show() {
        View mContentView = ((Activity) mContext).getWindow().getDecorView();
        int width = (int) mContext.getResources().getDimension(R.dimen.dp_200);
        mYSPopupWindow.setWidth(width);
        mYSPopupWindow.showAtLocation(mContentView, Gravity.CENTER,0,0);
        ViewUtils.setPopAlpha(mContext,0.4f);
    }



    /**
     * Does nothing before init; otherwise the popup's dismiss listener restores the alpha and
     * notifies the tools listener.
     */
    public void dismiss() {
        if (mYSPopupWindow == null || mToolboxView == null)
            return;
        mYSPopupWindow.dismiss();
    }

}
