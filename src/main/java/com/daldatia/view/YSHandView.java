/*
 * Hand-raise control showing a hand icon, a raised/total count and a three-second countdown. For
 * roles 0 and 1, studengsHand is filled from sort results and shared with HandPopupWindow and
 * RoomOperation's teacher handler. Other roles get click and long-press callbacks from
 * RoomOperation.handAction that start the countdown. The countdown ticks on a private
 * HandlerThread, whose ResponderHandler posts UI changes to the Activity and reschedules itself
 * each second. release, also run on detach, stops the thread and clears mHandler.
 */
package com.daldatia.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.daldatia.R;
import com.daldatia.bean.HandRoomuserList;
import com.daldatia.manage.RoomInfo;
import com.daldatia.manage.RoomOperation;
import com.daldatia.manage.RoomSession;
import com.daldatia.popupwindow.HandPopupWindow;
import com.daldatia.popupwindow.HandTipPopupWindow;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:
 * 举手所在控件
 */

public class YSHandView extends RelativeLayout {
    /**
     * The what code for every countdown tick; the handler both sends and removes messages by it.
     */
    private final int EVENT_MES = 998;
    private ImageView mIvHand;
    private TextView mTvNum;
    private TextView mTime;
    private Handler mHandler;
    /**
     * Next value shown; reset to 3 before each countdown and decremented once per tick.
     */
    private int mCountDownNum = 3;
    /**
     * The same list instance goes to HandPopupWindow and handActionTeacher, so the clear and add
     * calls here are seen there.
     */
    private ArrayList<HandRoomuserList> studengsHand = new ArrayList<>();
    private Context mContext;

    public YSHandView(@NonNull Context context) {
        super(context);
    }

    public YSHandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YSHandView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.ys_hand_item_view, this, true);
        mIvHand = (ImageView) findViewById(R.id.ys_hand_cliclk);
        mTvNum = (TextView) findViewById(R.id.ys_hand_text);
        mTime = (TextView) findViewById(R.id.tv_hand_time);

        // Room type 4 uses the _live icon variants, here and in the later icon swaps.
        if (RoomInfo.getInstance().getRoomType() == 4){
            setImageResource(R.mipmap.ys_icon_hand_grey_live);
        }else {
            setImageResource(R.mipmap.ys_icon_hand_grey);
        }

        HandlerThread thread = new HandlerThread("thread_hand");
        thread.start();
        // Each init starts a thread; release quits its looper and drops the handler.
        mHandler = new ResponderHandler(thread.getLooper());
    }

    public void setImageResource(int image) {
        if (mIvHand != null)
            mIvHand.setImageResource(image);
    }

    /**
     * A count of 0 shows the grey icon and background, any other count the selection icon; the
     * text reads like "2/10" and is shown even at 0.
     */
    public void setNum(int num, int totalNum) {
        if (mTvNum != null) {
            mTvNum.setVisibility(VISIBLE);
            if (num == 0) {
                setImageResource(R.mipmap.ys_icon_hand_grey);
                mTvNum.setBackgroundResource(R.drawable.ys_shape_hand_grey);
            } else {
                setImageResource(R.mipmap.ys_icon_hand_selection);
                mTvNum.setBackgroundResource(R.drawable.ys_shape_hand_black);
            }
            mTvNum.setText(num + "/" + totalNum);
        }
    }

    public void acceptSortResult(JSONObject result, int onlineUsers) {
        // A null result is ignored entirely; otherwise the list is rebuilt, and for roles other
        // than 0 and 1 it stays empty, so the count becomes 0.
        if (null != result) {
            studengsHand.clear();
            RoomUser roomUser = YSRoomInterface.getInstance().getMySelf();
            if (null != roomUser) {
                if (roomUser.role == 0 || roomUser.role == 1) {
                    JSONArray array = result.optJSONArray("sortResult");
                    if (null != array && array.length() > 0) {
                        JSONObject object = null;
                        for (int i = 0; i < array.length(); i++) {
                            object = array.optJSONObject(i);
                            if (null != object) {
                                // Each array entry is read as an object whose first key is the
                                // peer id, with that key's string value stored beside it;
                                // non-object entries are skipped.
                                String key = object.keys().next();
                                String val = object.optString(key);
                                studengsHand.add(new HandRoomuserList(key, val));
                            }
                        }
                    }
                }
            }
            HandPopupWindow.getInstance().setDataUpdateView(studengsHand);
            // The total is onlineUsers in a big room, otherwise the size of getMemberList(false).
            if (RoomSession._bigroom) {
                setNum(studengsHand.size(), onlineUsers);
            } else {
                setNum(studengsHand.size(), RoomInfo.getInstance().getMemberList(false).size());
            }
        }
    }

    /**
     * The popup is refreshed only if the user's peerId is already in the list; the list itself is
     * not changed.
     */
    public void upDate(RoomUser roomuser) {
        boolean isfind = false;
        if (studengsHand.size() > 0) {
            for (HandRoomuserList handRoomuserList : studengsHand) {
                if (handRoomuserList.getId().equals(roomuser.peerId)) {
                    isfind = true;
                }
            }
        }
        if (isfind) {
            HandPopupWindow.getInstance().setDataUpdateView(studengsHand);
        }
    }

    public void setHandView() {
        int role = RoomInfo.getInstance().getMySelfRole();
        // Hidden before class begins. Afterwards the list is cleared; role 0 shows 0/n, role 2
        // resets its icon, and other roles keep their current visibility.
        if (RoomSession.isClassBegin) {
            studengsHand.clear();
            if (role == 0) {
                setNum(studengsHand.size(), RoomInfo.getInstance().getMemberList(false).size());
                setVisibility(VISIBLE);
            } else if (role == 2) {
                if (RoomInfo.getInstance().getRoomType() == 4){
                    setImageResource(R.mipmap.ys_icon_hand_grey_live);
                }else {
                    setImageResource(R.mipmap.ys_icon_hand_selection);
                }
                setVisibility(VISIBLE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    public void bindClick(View commentlist) {
        // Roles 0 and 1 need a non-null list view; with null, nothing is wired.
        int role = RoomInfo.getInstance().getMySelfRole();
        if (role == 0 || role == 1) {
            if (commentlist == null) return;
            RoomOperation.getInstance().handActionTeacher(this, mContext, studengsHand, commentlist);
        } else {
            RoomOperation.getInstance().handAction(this, new RoomOperation.onHandClickListener() {
                @Override
                public void onClick() {

                    if (RoomInfo.getInstance().getRoomType() == 4){
                        setImageResource(R.mipmap.ys_icon_hand_grey_live);
                        mTime.setBackgroundResource(R.drawable.ys_shape_class_begin_bg_live);
                    }else {
                        setImageResource(R.mipmap.ys_icon_hand_selection);
                        mTime.setBackgroundResource(R.drawable.ys_shape_class_begin_bg);
                    }
                    HandTipPopupWindow.getInstance().showHandPop(mContext, YSHandView.this);
                }

                @Override
                public void onStartLongClick() {
                    if (RoomInfo.getInstance().getRoomType() == 4){
                        setImageResource(R.mipmap.ys_icon_hand_selection_live);
                    }else {
                        setImageResource(R.mipmap.ys_icon_hand_press);
                    }
                }

                @Override
                public void onEndLongClick() {
                    if (RoomInfo.getInstance().getRoomType() == 4){
                        setImageResource(R.mipmap.ys_icon_hand_grey_live);
                    }else {
                        setImageResource(R.mipmap.ys_icon_hand_selection);
                    }
                    // Starts the countdown: the icon is hidden, "3" is shown and clicks are
                    // disabled until the final tick.
                    mIvHand.setVisibility(INVISIBLE);
                    mTime.setVisibility(VISIBLE);
                    mTime.setText(String.valueOf(3));
                    setEnabled(false);
                    mCountDownNum = 3;
                    // Sent without delay so the first tick runs at once.
                    mHandler.sendEmptyMessage(EVENT_MES);
                }

                @Override
                public void showCount() {
                    mIvHand.setVisibility(INVISIBLE);
                    mTime.setVisibility(VISIBLE);
                    mTime.setText(String.valueOf(3));
                    setEnabled(false); //倒计时期间禁止点击
                    mCountDownNum = 3;
                    mHandler.sendEmptyMessage(EVENT_MES);
                }
            });
        }
    }

    private class ResponderHandler extends Handler {
        private ResponderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Trace from mCountDownNum 3: ticks at 0, 1 and 2 s show 3, 2 and 1, and the tick at 3
            // s finds 0 and finishes. runOnUiThread needs mContext to be an Activity, since the
            // cast throws ClassCastException otherwise.
            if (msg.what == EVENT_MES) {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCountDownNum <= 0) {
                                mIvHand.setVisibility(VISIBLE);
                                mTime.setVisibility(GONE);
                                setEnabled(true);
                                HandTipPopupWindow.getInstance().dismiss();
                                // The final tick restores the icon, re-enables clicks, dismisses
                                // the tip, sends the hand message and removes queued ticks.
                                RoomOperation.getInstance().sendHandMsg();
                                if (mHandler != null) {
                                    mHandler.removeMessages(EVENT_MES);
                                }
                        } else {
                            mTime.setText(String.valueOf(mCountDownNum));
                            mCountDownNum--;
                        }
                    }
                });
                // 已释放时不再继续倒计时
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(EVENT_MES, 1000);
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Removes ticks, quits the looper to end the HandlerThread and nulls mHandler, which stops
     * handleMessage from rescheduling; a second call does nothing.
     */
    public void release() {
        if (mHandler != null) {
            mHandler.removeMessages(EVENT_MES);
            mHandler.getLooper().quit();
            mHandler = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }
}
