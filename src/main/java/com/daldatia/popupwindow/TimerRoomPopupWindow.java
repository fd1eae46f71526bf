/*
 * Holds the single classroom timer popup, which can be dragged through
 * MovePopupwindowTouchListener. sendTimer publishes a default stopped 300-second timer message,
 * but only when the local user's role is 0. showPop takes a received timer message, builds the
 * popup on first use, centres it on screen for role 0 or, when isShow is set, for roles 2 and 4
 * with the student view hidden, and then passes the timer state to YSTimeRoomView. dismiss drops
 * the popup and drag listener while it is showing, so the next showPop builds new ones.
 */
package com.daldatia.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.daldatia.R;
import com.daldatia.listener.MovePopupwindowTouchListener;
import com.daldatia.manage.RoomInfo;
import com.daldatia.utils.SoundPlayUtils;
import com.daldatia.view.yswidget.YSTimeRoomView;
import com.belbezo.bean.MsgType;
import com.ixsara.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教室课堂计时器
 */

public class TimerRoomPopupWindow {
    private static TimerRoomPopupWindow instance;
    private PopupWindow timerPopupWindow;
    private YSTimeRoomView mTimeRoomView;
    private Context mContext;
    private ViewGroup contentView;
    public static synchronized TimerRoomPopupWindow getInstance() {
        if (instance == null) {
            instance = new TimerRoomPopupWindow();
        }
        return instance;
    }
    /**
     * Created once per popup; dismiss clears it together with the popup so a new one gets tied to
     * the next PopupWindow.
     */
    private MovePopupwindowTouchListener movePopupwindowTouchListener;
    /**
     * Only drops the shared reference and leaves any showing popup on screen.
     */
    public void resetInstance() {
        instance = null;
    }

    /**
     * Inflates with mContext, so mContext must already be set; showPop sets it before calling
     * this. The measure call lets showPop centre the popup by its size.
     */
    public void initPopupWindow(View view) {
        contentView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.ys_timer_view, null, false);
        mTimeRoomView = (YSTimeRoomView) contentView.findViewById(R.id.ys_time_room_view);
        contentView.measure(0, 0);
        timerPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timerPopupWindow.setContentView(contentView);
        timerPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        timerPopupWindow.setOutsideTouchable(false);
        timerPopupWindow.setTouchable(true);
        // An existing drag listener is kept and attached to the new content view.
        if (movePopupwindowTouchListener == null) {
            movePopupwindowTouchListener = new MovePopupwindowTouchListener(timerPopupWindow,mContext);
            movePopupwindowTouchListener.setView(view);
        }
        contentView.setOnTouchListener(movePopupwindowTouchListener);
    }

    /**
     * State is cleared only when the popup is showing; a popup that isn't showing is kept and
     * reused by the next showPop.
     */
    public void dismiss() {
        if (timerPopupWindow != null) {
            if (timerPopupWindow.isShowing()) {
                timerPopupWindow.dismiss();
                timerPopupWindow = null;
                movePopupwindowTouchListener = null;
            }
        }
    }
    /**
     * 发送计时器消息,只有老师发送
     */
    public void sendTimer() {
        JSONObject timer = new JSONObject();
        try {
            // Default state: stopped, 300 seconds both as the current and the default time, not
            // restarting and not shown.
            timer.put("isStatus", false);
            timer.put("time", 300);
            timer.put("isRestart", false);
            timer.put("isShow", false);
            timer.put("defaultTime", 300);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The message is built for any caller, but only role 0 publishes it.
        if (YSRoomInterface.getInstance().getMySelf().role == 0) {
            YSRoomInterface.getInstance().pubMsg("timer", "timer", MsgType.__all.name(), timer.toString(), true, "ClassBegin", null);
        }
    }

    /**
     * 显示计时器
     */
    public void showPop(Context context, Object object, final long serverTime, boolean isHistoryDraw,View view) {
        mContext = context;
        RoomUser mySelf = YSRoomInterface.getInstance().getMySelf();
        // Without a local user the method returns before any popup is built.
        if (mySelf == null) {
            return;
        }
        JSONObject jsonObject = Tools.objectToJsonObject(object);
        // Missing numeric fields read as 0 through optInt.
        int time = jsonObject.optInt("time");
        boolean isStatus = Tools.isTrue(jsonObject.opt("isStatus"));
        boolean isRestart = Tools.isTrue(jsonObject.opt("isRestart"));
        boolean isShow = Tools.isTrue(jsonObject.opt("isShow"));
        int defaultTime = jsonObject.optInt("defaultTime");
        // Must come after mContext is assigned above, because initPopupWindow inflates with it.
        if (timerPopupWindow == null) {
            initPopupWindow(view);
        }
        final int screenHeight = RoomInfo.getInstance().getScreenHeight();
        final int screenWidth = RoomInfo.getInstance().getScreenWidth();
        final int popWidth = contentView.getMeasuredWidth();
        final int popHeight = contentView.getMeasuredHeight();
        final int notchWidth = RoomInfo.getInstance().getNotchWidth();
        // Roles 2 and 4 see the popup only when isShow is true; role 0 sees it whatever isShow is;
        // other roles get no popup, though setData below still runs.
        if (isShow && (mySelf.role == 2 || mySelf.role == 4)) {
            mTimeRoomView.hideStudentView();
            // Shows only when not already showing and the Activity is present and not finishing.
            if (!timerPopupWindow.isShowing() && mContext != null && !((Activity) mContext).isFinishing()) {
                SoundPlayUtils.getInstance().initTimerSound(context);
                final View decorView = ((Activity) mContext).getWindow().getDecorView();
                // 投递到窗口消息队列中，待界面就绪后再显示
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Centred on screen, shifted right by half the notch width: for a
                        // 1920x1080 screen, a 400x300 popup and an 80 notch, x = 960 - 200 + 40 =
                        // 800 and y = 540 - 150 = 390.
                        timerPopupWindow.showAtLocation(decorView, Gravity.NO_GRAVITY, screenWidth / 2 - popWidth / 2+notchWidth/2, screenHeight / 2 - popHeight / 2);
                    }
                });
            }

        } else if (mySelf.role == 0) {
            if (!timerPopupWindow.isShowing() && mContext != null && !((Activity) mContext).isFinishing()) {
                SoundPlayUtils.getInstance().initTimerSound(context);
                View decorView = ((Activity) mContext).getWindow().getDecorView();
                // Same centred position as for students, but shown at once instead of being
                // posted.
                timerPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, screenWidth / 2 - popWidth / 2+notchWidth/2, screenHeight / 2 - popHeight / 2);
            }
        }
        // Runs for every role, whether or not the popup was shown.
        mTimeRoomView.setData(time, isStatus, isRestart, serverTime, isHistoryDraw, defaultTime);
    }

}
