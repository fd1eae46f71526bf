/*
 * Shows the class roster as a popup pinned to the top-end corner of the activity window and
 * forwards list and count refreshes to its roster view while it is visible. Each show dismisses
 * any old popup, starts fetching big-room users and builds a new window. On dismissal the fetch is
 * cancelled and the listener is notified.
 */
package com.daldatia.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import gardavex.bean.RoomUser;

import com.daldatia.R;
import com.daldatia.listener.OnPopWindowListener;
import com.daldatia.manage.RoomOperation;
import com.daldatia.view.yswidget.YSRosterView;
import com.belbezo.utils.ScreenUtils;

import java.util.ArrayList;

public class RosterPopupWindow {
    private static RosterPopupWindow instance;
    private PopupWindow rosterPopupWindow;
    private YSRosterView mRosterView;

    public static synchronized RosterPopupWindow getInstance() {
        if (instance == null) {
            instance = new RosterPopupWindow();
        }
        return instance;
    }

    /**
     * Drops only the singleton reference; a visible popup is not dismissed.
     */
    public void resetInstance() {
        instance = null;
    }

    private Context mContext;

    /**
     * Builds a new window on each show; the ColorDrawable value has zero alpha, so the background
     * is transparent.
     */
    private void initPopupWindow() {
        ViewGroup windowView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.ys_ppw_roster, null);
        mRosterView = (YSRosterView) windowView.findViewById(R.id.ls_roster);

        rosterPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rosterPopupWindow.setContentView(windowView);
        rosterPopupWindow.setAnimationStyle(R.style.YSPop_file_animation);
        rosterPopupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
        rosterPopupWindow.setOutsideTouchable(true);
        rosterPopupWindow.setTouchable(true);
        rosterPopupWindow.setFocusable(true);//取消此句就不能获取焦点，所以pop点击事件都无法相应
        rosterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //取消获取公共班级名单消息
                RoomOperation.getInstance().cancelGetBigRoomUnmberAndUsers();

                if (mRosterListener != null) {
                    mRosterListener.onPopWindowDiss(2);
                }
            }
        });
    }

    /**
     * The context must be an Activity, and any previous popup is dismissed before the fetch starts
     * and a new window is built.
     */
    public void showRosterPop(Context context) {
        mContext = context;

        dismiss();
        //获取公共班级名单消息
        RoomOperation.getInstance().getBigRoomUnmberAndUsers(mContext);

        initPopupWindow();
        int[] screenSize = ScreenUtils.getInstance().getScreenSize();
        //高度：屏幕高度减去55dp
        rosterPopupWindow.setHeight(screenSize[1] - ScreenUtils.getInstance().dp2px(55));
        if (rosterPopupWindow != null && !rosterPopupWindow.isShowing()) {
            rosterPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                    Gravity.TOP | Gravity.END, 0, 0);
        }

    }

    /**
     * Nulling the window afterwards turns refresh calls into no-ops until the next show.
     */
    public void dismiss() {
        if (rosterPopupWindow != null && rosterPopupWindow.isShowing()) {
            rosterPopupWindow.dismiss();
            rosterPopupWindow = null;
        }
    }

    public boolean isShow() {
        if (rosterPopupWindow != null) {
            return rosterPopupWindow.isShowing();
        }
        return false;
    }

    public void refreshList() {
        // Refreshes reach the view only while the popup is showing; otherwise they are dropped.
        if (rosterPopupWindow != null && rosterPopupWindow.isShowing() && mRosterView != null) {
            mRosterView.refreshList();
        }
    }

    public void refreshBigRoomList(ArrayList<RoomUser> list) {
        if (rosterPopupWindow != null && rosterPopupWindow.isShowing() && mRosterView != null) {
            mRosterView.refreshBigRoomList(list);
        }
    }

    public void refreshRosterNum(int studentNum, int assistantNum) {
        if (rosterPopupWindow != null && rosterPopupWindow.isShowing() && mRosterView != null) {
            mRosterView.refreshRosterNum(studentNum, assistantNum);
        }
    }

    private OnPopWindowListener mRosterListener;

    public void setOnRosterListener(OnPopWindowListener listener) {
        mRosterListener = listener;
    }

}
