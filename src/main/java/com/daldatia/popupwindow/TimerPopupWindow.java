/*
 * Shows a single bottom-of-screen check-in countdown for the room and, on tap, sends a sign-in
 * request. initPopupWindow reads callRollId and stateType from the JSON, turns stateType into
 * seconds, and for history messages shortens the time by the server time already elapsed. It then
 * closes any earlier popup, builds a new one and starts the YSTimerView countdown. Both the
 * countdown finishing and the sign tap lead to closePupWindow, which also releases the timer view.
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
import android.widget.TextView;

import gardavex.room.YSRoomInterface;

import com.daldatia.R;
import com.daldatia.common.BuildVars;
import com.daldatia.manage.RoomInfo;
import com.daldatia.manage.RoomOperation;
import com.daldatia.view.yswidget.YSTimerView;
import com.belbezo.http.HttpHelp;
import com.belbezo.http.ResponseCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到倒计时弹窗
 */
public class TimerPopupWindow {
    /**
     * Countdown length in seconds; a stateType outside 0 to 4 keeps whatever this field held last,
     * 300 at first.
     */
    private int time = 300;
    private PopupWindow timerPopupWindow;
    private YSTimerView mTimerSign;
    private TextView mTvSign;
    private Context mContext;
    private static TimerPopupWindow instance;
    /**
     * Lazily creates one shared instance; the method is synchronized so two threads can't each
     * create one.
     */
    public static synchronized TimerPopupWindow getInstance() {
        if (instance == null) {
            instance = new TimerPopupWindow();
        }
        return instance;
    }
    /**
     * Only drops the shared reference; it neither dismisses the popup nor releases the timer view.
     */
    public void resetInstance() {
        instance = null;
    }
    public boolean isShowTimerPopup() {
        return timerPopupWindow != null && timerPopupWindow.isShowing();
    }

    /**
     * 签到
     * @param context context
     * @param width popupwindow的宽
     * @param heigth popupwindow的高
     * @param serverTime 签到开始的服务器时间点
     * @param json 签到参数（stateType 0 1 2 3 4 分别为60s, 180s, 300s, 600s, 1800s）
     * @param isHistoryDraw     是否为历史消息 true历史消息，false实时消息
     */
    public void initPopupWindow(final Context context, int width, int heigth, final long serverTime, String json, boolean isHistoryDraw) {
        mContext = context;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Without a callRollId the method returns silently and no popup appears.
            if (!jsonObject.has("callRollId")) return;
            final String callRollId = jsonObject.optString("callRollId");
            int type = jsonObject.optInt("stateType");
            switch (type) {
                case 0:
                    time = 60;
                    break;
                case 1:
                    time = 180;
                    break;
                case 2:
                    time = 300;
                    break;
                case 3:
                    time = 600;
                    break;
                case 4:
                    time = 1800;
                    break;
            }
            if (isHistoryDraw) {
                // Example: stateType 2 gives 300; if the current server time is 120 past
                // serverTime, 180 is left. The difference is subtracted straight from the seconds
                // count, and it can push time to zero or below.
                time -= (int) (RoomOperation.getServerTime() - serverTime);
            }

            // Removes any earlier popup and releases its timer before the fields are overwritten,
            // so the old countdown is not left on screen.
            closePupWindow();
            ViewGroup view = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.ppw_timer_ys, null);
            mTimerSign = (YSTimerView) view.findViewById(R.id.sign_timer);
            mTvSign = (TextView) view.findViewById(R.id.tv_sign);
            mTimerSign.setSignStyle();
            timerPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            timerPopupWindow.setContentView(view);
            timerPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            timerPopupWindow.setOutsideTouchable(false);
            timerPopupWindow.setTouchable(true);
            timerPopupWindow.setWidth(width);
            timerPopupWindow.setHeight(heigth);
            if (!timerPopupWindow.isShowing()) {
                // The context must be an Activity for this cast.
                timerPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }

            mTimerSign.starCountTimer(time);
            mTimerSign.setListener(new YSTimerView.OnYSTimerViewListener() {
                @Override
                public void onTimerFinish() {
                    closePupWindow();
                }
            });

            mTvSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request is fired and the popup closes at once, without waiting for a
                    // response.
                    requestSign(callRollId);
                    closePupWindow();
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the room serial, own peer id, nickname and the roll-call id (sent under the lowercase
     * key callrollid) to the sign-in server; both callbacks are empty, so the result is never
     * reported.
     */
    private void requestSign(String callRollId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serial", RoomInfo.getInstance().getSerial());
            jsonObject.put("userId", YSRoomInterface.getInstance().getMySelf().peerId);
            jsonObject.put("nickname", YSRoomInterface.getInstance().getMySelf().nickName);
            jsonObject.put("callrollid", callRollId);
            HttpHelp.getInstance().post(mContext, BuildVars.getSignInServer(), jsonObject, new ResponseCallBack() {
                @Override
                public void success(int code, JSONObject response) {
                }
                @Override
                public void failure(int code, Throwable error, JSONObject response) {
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭弹窗
     */
    public void closePupWindow() {
        // Can be called repeatedly: it dismisses only a showing popup and releases the timer view
        // whenever one exists.
        if (timerPopupWindow != null && timerPopupWindow.isShowing()) {
            timerPopupWindow.dismiss();
        }
        if (mTimerSign != null) {
            mTimerSign.release();
        }
    }
}
