/*
 * Handles the local user's room actions. It polls the big-room user list on a repeating timer,
 * posts a gift to the class server behind a short cool-down, and wires the hand-raise view's click
 * and touch handling. Its shared state is mostly static and linked with RoomSession:
 * RoomSession._bigroom and RoomSession.isClassBegin gate the work here, while RoomSession writes
 * diffTime, serviceTime, localTime and classStartTime, which live here. Gift counts and raise-hand
 * flags reach other users as user-property changes broadcast to all through YSRoomInterface.
 * sendHandMsg lowers the hand that a touch-down raised.
 */
package com.daldatia.manage;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.daldatia.bean.HandRoomuserList;
import com.daldatia.common.RoomVariable;
import com.daldatia.popupwindow.HandPopupWindow;
import com.daldatia.view.YSHandView;
import com.loopj.android.http.RequestParams;
import com.belbezo.bean.MsgType;
import com.belbezo.http.HttpHelp;
import com.belbezo.http.ResponseCallBack;
import com.ixsara.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomOperation {
    private static RoomOperation mInstance;
    /**
     * start and max are the offset and count passed on every poll of the big-room user list. They
     * are read again on each timer tick, so a change from outside affects the next poll.
     */
    public static int start = 0, max = 6, sizeForPage = 6;
    /**
     * True while a gift send is inside its cool-down window. Any sendGift call in that window does
     * nothing.
     */
    private boolean isSending = false;
    public static Timer tSendGift, numberTimer;
    /**
     * Creates the single shared instance lazily under the class lock, so concurrent first calls
     * get the same object.
     */
    public static RoomOperation getInstance() {
        synchronized (RoomOperation.class) {
            if (mInstance == null) {
                mInstance = new RoomOperation();
            }
            return mInstance;
        }
    }
    /**
     * Drops only the shared instance so the next getInstance builds a new one. The static timers,
     * paging values and time fields keep their values.
     */
    public void resetInstance() {
        if (mInstance != null) {
            mInstance = null;
        }
    }

    /**
     * diffTime is local epoch seconds minus the server's seconds, as set by
     * RoomSession.onServerTime. serviceTime is the ts of the latest UpdateTime message seen after
     * class began.
     */
    public static long serviceTime = 0,diffTime;
    public static long localTime = 0;
    public static long classStartTime;
    /**
     * Turns local time into server time. Example: the local clock read 1000 s when the server
     * reported 990 s, so diffTime is 10; a later local reading of 1005 s gives 995.
     */
    public static long getServerTime(){
        return System.currentTimeMillis()/1000-diffTime;
    }


    /**
     * Runs only in a big room and only while no poll timer exists. It fetches roles 1 and 2 at
     * once with a sort map asking "asc" on ts and role, then repeats the same request every 2
     * seconds. The context must be an Activity, because the timer thread casts it to reach the UI
     * thread.
     */
    public void getBigRoomUnmberAndUsers(Context context){
        if (RoomSession._bigroom) {
            // The null check keeps repeated calls from stacking timers.
            // cancelGetBigRoomUnmberAndUsers clears the field so polling can start again.
            if (numberTimer == null) {
                numberTimer = new Timer();
                final int[] role = new int[]{ 1, 2};
                HashMap hashMap = new HashMap();
                hashMap.put("ts", "asc");
                hashMap.put("role", "asc");
                final HashMap finalHashMap = hashMap;
                BigRoomManager.getInstance().getRoomUsers(role, start, max, null, hashMap);
                // The first delay is 2000 ms, so the immediate request above is not repeated at
                // time zero.
                numberTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BigRoomManager.getInstance().getRoomUsers(role, start, max, null, finalHashMap);
                            }
                        });
                    }
                }, 2000, 2000);
            }
        }

    }
    /**
     * Stops polling and nulls the field so a later call may start a new timer.
     */
    public void cancelGetBigRoomUnmberAndUsers() {
        if (numberTimer != null) {
            numberTimer.cancel();
            numberTimer = null;
        }
    }

    /**
     * 发送礼物
     */
    public void sendGift(final HashMap<String,RoomUser> userMap){
        // The lock and isSending let one send through and ignore further calls until the timer
        // below clears the flag.
        synchronized("sendgiftlock"){
            if(!isSending){
                isSending = true;
                tSendGift = new Timer();
                // The task runs at 0 s, 1 s and 2 s: count goes 0→1, then 1→2, and at 2 s it sees
                // 2, clears isSending and cancels. Another gift can therefore go out about two
                // seconds later, whether or not the HTTP reply has arrived.
                tSendGift.schedule(new TimerTask() {
                    int count = 0;
                    @Override
                    public void run() {
                        if(count == 2){
                            isSending = false;
                            tSendGift.cancel();
                        }else {
                            count += 1;
                        }
                    }
                },0,1000);
                String url = RoomVariable.protocol + RoomVariable.host + ":" + RoomVariable.port + "/ClientAPI/sendgift";
                RequestParams params = new RequestParams();
                params.put("serial", RoomInfo.getInstance().getSerial());
                params.put("sendid", YSRoomInterface.getInstance().getMySelf().peerId);
                params.put("sendname", YSRoomInterface.getInstance().getMySelf().nickName);
                // receivearr maps each receiver's peerId to its nickname. Users with the same
                // peerId collapse into one entry.
                HashMap map = new HashMap();
                for(RoomUser user : userMap.values()){
                    map.put(user.peerId,user.nickName);
                }
                params.put("receivearr", map);
                HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
                    @Override
                    public void success(int resultCode, JSONObject jsonObject) {
                        try {
                            // Only result 0 counts as success. For each receiver, giftnumber is
                            // read (0 if absent), raised by one and broadcast to all; for example
                            // 3 becomes 4. A reply without "result" throws JSONException, which is
                            // printed.
                            if(jsonObject.getInt("result")==0){
                                for(RoomUser user : userMap.values()){
                                    int number = 0;
                                    if(user.properties.containsKey("giftnumber")){
                                        number = Tools.objectToInt(user.properties.get("giftnumber"));
                                    }
                                    number ++;
                                    HashMap<String,Object> map = new HashMap<>();
                                    map.put("giftnumber",number);
                                    YSRoomInterface.getInstance().changeUserProperty(user.peerId, MsgType.__all.name(),map);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // A failed post changes nothing. The cool-down timer still clears isSending.
                    @Override
                    public void failure(int resultCode, Throwable cause, JSONObject jsonObject) {

                    }
                });
            }
        }
    }


    /**
     * Teacher side: a click opens the hand popup for the given users, with v_students and the hand
     * view passed along.
     */
    public void handActionTeacher(final YSHandView layout, final Context context,final ArrayList<HandRoomuserList> users,final View v_students){
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HandPopupWindow.getInstance().showHandPop(context,users,v_students,layout);
            }
        });
    }
    /**
     * Student side: every touch is consumed by returning true, and touches are ignored before
     * class begins or when there is no local user. Timing across events uses the timeDown,
     * timeMove and isLongClick fields of this shared instance.
     */
    public void handAction(final YSHandView layout,onHandClickListener onclick) {
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!RoomSession.isClassBegin) return true;
                final RoomUser user = YSRoomInterface.getInstance().getMySelf();
                if (user == null) return true;
                switch (motionEvent.getAction()) {
                    // Touch-down raises the hand at once, both by signalling and by setting
                    // raisehand=true for all. Lowering it is left to sendHandMsg.
                    case MotionEvent.ACTION_DOWN:
                        timeDown = System.currentTimeMillis();
                        isLongClick = false;
                        SendingSignalling.getInstance().sendRaiseHand(user.peerId,true);
                        YSRoomInterface.getInstance().changeUserProperty(YSRoomInterface.getInstance().getMySelf().peerId, MsgType.__all.name(), "raisehand", true);
                        if (onclick != null) {
                            onclick.onClick();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        timeMove = System.currentTimeMillis();
                        // onStartLongClick fires on every move event after the 3-second mark, not
                        // just once.
                        if (timeMove - timeDown > 3 * 1000) {
                            isLongClick = true;
                            if (onclick != null) {
                                onclick.onStartLongClick();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        timeUp = System.currentTimeMillis();
                        // A release under 3 s calls showCount and returns early. Otherwise
                        // onEndLongClick fires only if a move event passed the 3-second mark.
                        // Example: held 5 s without moving, isLongClick stays false and nothing is
                        // called.
                        if (timeUp - timeDown < 3000) {
                            if (onclick != null) {
                                onclick.showCount();
                            }
                            return true;
                        }
                        if (isLongClick) {
                            if (onclick != null) {
                                onclick.onEndLongClick();
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }
    /**
     * Lowers the hand with the same gating and the same two calls as touch-down, using false.
     */
    public void sendHandMsg(){
        if (!RoomSession.isClassBegin) return;
        final RoomUser user = YSRoomInterface.getInstance().getMySelf();
        if (user == null) return;
        SendingSignalling.getInstance().sendRaiseHand(user.peerId,false);
        YSRoomInterface.getInstance().changeUserProperty(YSRoomInterface.getInstance().getMySelf().peerId, MsgType.__all.name(), "raisehand", false);
    }
    long timeDown, timeUp, timeMove;
    boolean isLongClick;
    public interface onHandClickListener {
        void onStartLongClick();

        void onEndLongClick();
        void showCount();
        void onClick();
    }
}
