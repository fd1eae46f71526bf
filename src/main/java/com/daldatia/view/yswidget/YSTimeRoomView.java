/*
 * A room countdown timer in which the minutes and seconds are set with arrow buttons, the state is
 * sent to the whole room as "timer" messages through YSRoomInterface.pubMsg, and incoming state is
 * applied through setData, which picks the controls to show from the local user's role. The
 * countdown runs on a Handler: startTimer posts MyRunnable one second ahead; each tick takes a
 * second off time, redraws, and posts itself again, and at zero it plays a sound and shows the end
 * layout. stopTimer removes the pending tick and nulls both the handler and the runnable, so the
 * next startTimer builds new ones. time, savetime, isTiming, isRunnable and isStop are shared
 * between setData, the click handler and the runnable.
 */
package com.daldatia.view.yswidget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.daldatia.R;
import com.daldatia.utils.SoundPlayUtils;
import com.belbezo.bean.MsgType;

import org.json.JSONException;
import org.json.JSONObject;

public class YSTimeRoomView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private CheckBox mCbTopMinutes, mCbBotMinutes;//分钟上下箭头
    private CheckBox mCbTopSeconds, mCbBotSeconds;//秒上下箭头
    private TextView mTvTimeMiuntes, mTvTimeSeconds;//分 秒
    private CheckBox mCbReset, mCbStopOrStart;//重置 停止开始
    private LinearLayout mResetOrStartOrStop;//重置 停止开始

    /**
     * Non-null once a countdown has been set up; startTimer refuses to start while it is set, and
     * stopTimer clears it.
     */
    private Runnable mRunnable;
    /**
     * Nulled by stopTimer and recreated by startTimer.
     */
    private Handler myhandler = new Handler();
    private ImageView mIvClose;//关闭
    private LinearLayout mTimerEnd;//倒计时结束布局
    private RelativeLayout mRlTimernum;
    private TextView mTvSure;

    /**
     * Seconds left on the countdown, which MyRunnable takes down by one each tick.
     */
    private int time;
    /**
     * Seconds the timer was set to; the three publishing methods send nothing while it is 0.
     */
    private int savetime;
    private boolean isTiming = false;
    private boolean isRunnable = false;
    /**
     * Toggled by the start/stop button and sent as isStatus.
     */
    private boolean isStop = true;

    public YSTimeRoomView(Context context) {
        super(context);
        init(context);
    }

    public YSTimeRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * This constructor skips init, so no layout is inflated and the view fields stay null.
     */
    public YSTimeRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.ys_timer_room_item_view, this, true);
        bindView(view);
        bindListener();
    }

    /***
     * 设置计时器数据
     */
    public void setData(int time, boolean isStatus, boolean isRestart, long ts, boolean _has_time, int savetime) {
        this.savetime = savetime;
        // Seconds since ts, with ts read as epoch seconds since the current time in milliseconds
        // is divided by 1000 before subtracting.
        long nowtime = (System.currentTimeMillis() / 1000) - ts;
        // Remaining seconds: time 300 with ts 20 seconds ago gives 280; a ts in the future counts
        // as 0 elapsed, and temtime goes negative once more than time has passed.
        int temtime = time - (nowtime > 0 ? (int) nowtime : 0);
        // Only the time parameter is clamped at 0; temtime is not clamped.
        time = time <= 0 ? 0 : time;
        RoomUser mySelf = YSRoomInterface.getInstance().getMySelf();
        if (mySelf == null) {
            // Without a local user nothing is shown, though savetime has already been stored.
            return;
        }
        // A restart keeps the full time but shows the remaining temtime.
        if (isRestart) {
            this.time = time;
            setShowTimeNun(temtime);
            if (mySelf.role == 0) {
                hideTeacher();
            } else if (mySelf.role == 2 && this.time == 0) {
                mRlTimernum.setVisibility(View.GONE);
                mTimerEnd.setVisibility(View.VISIBLE);
                mResetOrStartOrStop.setVisibility(View.GONE);
            }
        }
        // Cleared so the block below can tell whether startTimer has just posted a tick.
        isRunnable = false;
        if (isStatus) {
            if (mySelf.role == 0 || mySelf.role == RoomUser.ROLE_TYPE_HIDDEN) {
                mCbStopOrStart.setBackgroundResource(R.drawable.ys_selector_time_stop);
                hideTeacher();
            }
            // Has no effect while a runnable exists or timing is on, or when temtime is 0 or less.
            startTimer(temtime);
            if (temtime > 0) {
                isTiming = true;
            }
            if (mRunnable != null) {
                // If startTimer has just created the runnable it has also set isRunnable and
                // posted a tick, so this is skipped; if the runnable already existed, the pending
                // tick is removed and posted again, which leaves exactly one tick and resumes a
                // paused countdown.
                if (!isRestart && !isRunnable) {
                    myhandler.removeCallbacks(mRunnable);
                    myhandler.postDelayed(mRunnable, 1000);
                    isRunnable = true;
                }
            }
        } else {
            if (mySelf.role == 0 || mySelf.role == RoomUser.ROLE_TYPE_HIDDEN) {
                mCbStopOrStart.setBackgroundResource(R.mipmap.ys_icon_timer_start);
                // When paused, the lower time received replaces the stored remaining time.
                if (time < this.savetime) {
                    this.time = time;
                    hideTeacher();
                }
            }
            isTiming = false;
            setShowTimeNun(time);
            if (mRunnable != null) {
                // Only the pending tick is removed; mRunnable stays set, so a later setData with
                // isStatus true reposts it through the block above.
                myhandler.removeCallbacks(mRunnable);
            }
        }
    }

    /**
     * 隐藏老师布局
     */
    public void hideStudentView() {
        setVisibilityArrow(View.GONE);
        // The close icon is hidden only for the student role; the arrows are hidden for every
        // role.
        if (YSRoomInterface.getInstance().getMySelf().role == RoomUser.ROLE_TYPE_STUDENT) {
            mIvClose.setVisibility(View.GONE);
        }

        mTvSure.setVisibility(View.GONE);
        mRlTimernum.setVisibility(VISIBLE);
        mTimerEnd.setVisibility(View.GONE);

    }

    public void hideTeacher() {
        mTvSure.setVisibility(View.GONE);
        mResetOrStartOrStop.setVisibility(View.VISIBLE);
        setVisibilityArrow(GONE);
    }

    private void showEndView() {
        int role = YSRoomInterface.getInstance().getMySelf().role;
        mRlTimernum.setVisibility(GONE);
        mTimerEnd.setVisibility(VISIBLE);
        if (role == 0) { //老师
            mResetOrStartOrStop.setVisibility(VISIBLE);
            // Role 0 keeps the bar but loses start/stop, so only reset stays available.
            mCbStopOrStart.setVisibility(GONE);
        }
        if (role == 2) {//学生
            mResetOrStartOrStop.setVisibility(GONE);
        }
        // Also sets time to 0, which sends the reset button to its default-time branch.
        stopTimer();
    }


    private void setShowTimeNun(int time) {
        String[] s = getTimes(time);
        if (mTvTimeMiuntes != null) {
            mTvTimeMiuntes.setText(s[0]);
        }
        if (mTvTimeSeconds != null) {
            mTvTimeSeconds.setText(s[1]);
        }
    }

    public void startTimer(int time) {
        // Nothing starts for a non-positive time or while a countdown exists.
        if (time <= 0 || mRunnable != null || isTiming) {
            return;
        }
        this.time = time;
        isTiming = true;
        isRunnable = true;
        setShowTimeNun(time);
        // stopTimer nulls the handler, so a new one is made here.
        if (myhandler == null) {
            myhandler = new Handler();
        }
        if (mRunnable == null) {
            mRunnable = new MyRunnable();
        }
        myhandler.postDelayed(mRunnable, 1000);
    }

    /**
     * 结束倒计时
     */
    public void stopTimer() {
        isTiming = false;
        isRunnable = false;
        if (mRunnable != null && myhandler != null) {
            myhandler.removeCallbacks(mRunnable);
        }
        // Nulling both lets the guard in startTimer pass on the next start.
        mRunnable = null;
        myhandler = null;
        time = 0;
    }


    private class MyRunnable implements Runnable {

        @Override
        public void run() {
            // A tick takes a second off only while timing is on; with timing off and time above 0
            // it does nothing and is not posted again, so the countdown stops.
            if (time > 0 && isTiming) {
                time--;
                setShowTimeNun(time);
                myhandler.postDelayed(this, 1000);
            }
            // From time 1 a tick reaches 0 and posts itself again first; this branch then plays
            // the sound and calls showEndView, whose stopTimer removes that new post.
            if (time == 0) {
                SoundPlayUtils.getInstance().playTimerAudio(mContext);
                showEndView();
            }
        }

    }

    private void bindView(View view) {
        mCbTopMinutes = (CheckBox) view.findViewById(R.id.cb_arrow_top_miuntes);
        mCbBotMinutes = (CheckBox) view.findViewById(R.id.cb_arrow_bot_miuntes);
        mCbTopSeconds = (CheckBox) view.findViewById(R.id.cb_arrow_top_seconds);
        mCbBotSeconds = (CheckBox) view.findViewById(R.id.cb_arrow_bot_seconds);

        mTvTimeMiuntes = (TextView) view.findViewById(R.id.tv_time_minutes);
        mTvTimeSeconds = (TextView) view.findViewById(R.id.tv_time_seconds);

        mCbReset = (CheckBox) view.findViewById(R.id.cb_timer_reset);
        mCbStopOrStart = (CheckBox) view.findViewById(R.id.cb_timer_start_or_stop);
        mResetOrStartOrStop = (LinearLayout) view.findViewById(R.id.ll_reset_start_stop);
        mTimerEnd = (LinearLayout) view.findViewById(R.id.ll_timer_end);
        mIvClose = (ImageView) view.findViewById(R.id.iv_timer_close);
        mRlTimernum = (RelativeLayout) view.findViewById(R.id.rl_time);

        // Searches this view rather than view; both work because inflate with attachToRoot true
        // returns this view.
        mTvSure = (TextView) findViewById(R.id.tv_timer_sure);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks so none run after the view leaves the window.
        stopTimer();
    }

    private void bindListener() {
        mCbTopMinutes.setOnClickListener(this);
        mCbBotMinutes.setOnClickListener(this);
        mCbTopSeconds.setOnClickListener(this);
        mCbBotSeconds.setOnClickListener(this);

        mCbReset.setOnClickListener(this);
        mCbStopOrStart.setOnClickListener(this);

        mIvClose.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_timer_close) {//关闭计时器
            stopTimer();
            // Stops locally and removes the room's "timer" message for everyone.
            YSRoomInterface.getInstance().delMsg("timer", "timer", MsgType.__all.name(),"");
        } else if (v.getId() == R.id.cb_arrow_top_miuntes) {//分钟上箭头
            addTextMiuntes(mTvTimeMiuntes, mTvTimeMiuntes.getText().toString().trim());
        } else if (v.getId() == R.id.cb_arrow_bot_miuntes) {//分钟下箭头
            reduceTextMiuntes(mTvTimeMiuntes, mTvTimeMiuntes.getText().toString().trim());
        } else if (v.getId() == R.id.cb_arrow_top_seconds) {//秒上箭头
            addTextSeconds(mTvTimeSeconds, mTvTimeSeconds.getText().toString().trim());
        } else if (v.getId() == R.id.cb_arrow_bot_seconds) {//秒下箭头
            reduceTextSeconds(mTvTimeSeconds, mTvTimeSeconds.getText().toString().trim());
        } else if (v.getId() == R.id.cb_timer_reset) {//重置
            // With time left, the set duration is published again with isStop as the status;
            // otherwise the display goes to five minutes and the editing arrows and confirm button
            // are shown.
            if (time > 0) {
                resetTime(isStop, true, true);
            } else {
                time = 5 * 60;
                setShowTimeNun(time);
                setVisibilityArrow(View.VISIBLE);
                mTimerEnd.setVisibility(View.GONE);
                mResetOrStartOrStop.setVisibility(View.GONE);
                mRlTimernum.setVisibility(VISIBLE);
                mTvSure.setVisibility(VISIBLE);
                mCbStopOrStart.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.cb_timer_start_or_stop) {//停止开始
            // The toggled flag is published together with the seconds still left, not the set
            // duration.
            isStop = !isStop;
            startAndstopTime(isStop, false, true);
        } else if (v.getId() == R.id.tv_timer_sure) {//确定
            // Publishes a running restart with whatever minutes and seconds are on the display.
            StartTime(true, true, true);
        }
    }

    private void setVisibilityArrow(int status) {
        mCbTopMinutes.setVisibility(status);
        mCbBotMinutes.setVisibility(status);
        mCbTopSeconds.setVisibility(status);
        mCbBotSeconds.setVisibility(status);
    }

    /**
     * 减小
     */
    private void reduceTextSeconds(TextView t, String s) {
        if (t != null) {
            // Wraps below zero and pads single digits: "10" becomes "09" and "00" becomes -1,
            // which shows "59".
            int mi = Integer.parseInt(s) - 1;
            if (mi < 10) {
                t.setText(String.valueOf(mi == -1 ? 59 : "0" + mi));
            } else {
                t.setText(String.valueOf(mi == -1 ? 59 : mi));
            }
        }
    }

    /**
     * 增加
     */
    private void addTextSeconds(TextView t, String s) {
        if (t != null) {
            int mi = Integer.parseInt(s) + 1;
            if (mi < 10) {
                // "08" becomes "09"; "59" becomes 60, which takes the else branch and shows "00".
                t.setText(mi == 60 ? "00" : "0" + mi);
            } else {
                t.setText(String.valueOf(mi == 60 ? "00" : mi));
            }
        }
    }

    /**
     * 减小
     */
    private void reduceTextMiuntes(TextView t, String s) {
        if (t != null) {
            int mi = Integer.parseInt(s) - 1;
            if (mi < 10) {
                // Minutes wrap from "00" to 99, so the range is 00 to 99 rather than 00 to 59.
                t.setText(String.valueOf(mi == -1 ? 99 : "0" + mi));
            } else {
                t.setText(String.valueOf(mi == -1 ? 99 : mi));
            }
        }
    }

    /**
     * 增加
     */
    private void addTextMiuntes(TextView t, String s) {
        if (t != null) {
            int mi = Integer.parseInt(s) + 1;
            if (mi < 10) {
                // "99" becomes 100 and wraps to "00".
                t.setText(mi == 100 ? "00" : "0" + mi);
            } else {
                t.setText(String.valueOf(mi == 100 ? "00" : mi));
            }
        }
    }


    /***
     * 发布开始计时信令
     */
    public void StartTime(boolean isStatus, boolean isRestart, boolean isShow) {
        int miuntes = Integer.parseInt(mTvTimeMiuntes.getText().toString().trim());
        int seconds = Integer.parseInt(mTvTimeSeconds.getText().toString().trim());
        // The display gives the duration, e.g. "05" and "30" give 330 seconds; 00:00 is never
        // published.
        savetime = miuntes * 60 + seconds;
        if (savetime == 0) {
            return;
        }
        setVisibilityArrow(GONE);
        JSONObject data = new JSONObject();
        try {
            data.put("isStatus", isStatus);
            data.put("time", savetime);
            data.put("isRestart", isRestart);
            data.put("isShow", isShow);
            data.put("defaultTime", savetime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        YSRoomInterface.getInstance().pubMsg("timer", "timer", MsgType.__all.name(), data.toString(), true, "ClassBegin",null);
    }

    /***
     * 发布复位计时信令
     */
    public void resetTime(boolean isStatus, boolean isRestart, boolean isShow) {
        if (savetime == 0) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("isStatus", isStatus);
            // Sends the set duration rather than the seconds left, so the countdown starts again
            // from the full time.
            data.put("time", savetime);
            data.put("isRestart", isRestart);
            data.put("isShow", isShow);
            data.put("defaultTime", savetime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        YSRoomInterface.getInstance().pubMsg("timer", "timer", MsgType.__all.name(), data.toString(), true, "ClassBegin",null);
    }

    /***
     * 发布停止开始计时信令
     */
    public void startAndstopTime(boolean isStatus, boolean isRestart, boolean isShow) {
        if (savetime == 0) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("isStatus", isStatus);
            // Sends the seconds left as time and the set duration as defaultTime.
            data.put("time", time);
            data.put("isRestart", isRestart);
            data.put("isShow", isShow);
            data.put("defaultTime", savetime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        YSRoomInterface.getInstance().pubMsg("timer", "timer", MsgType.__all.name(), data.toString(), true, "ClassBegin",null);
    }

    /**
     * One array reused by getTimes, so each call overwrites the array returned by the previous
     * call.
     */
    String[] nums = new String[2];

    public static String unitFormat(int i) {
        String retStr;
        // Pads 0 to 9 to two digits; negative values and values of 10 or more are returned
        // unpadded.
        if (i >= 0 && i < 10) {
            retStr = "0" + i;
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    public String[] getTimes(int secondsUnit) {
        nums[0] = "00";
        nums[1] = "00";
        // Zero or negative input shows "00" : "00".
        if (secondsUnit > 0) {
            int minute = secondsUnit / 60;
            int hour;
            int second;
            if (minute >= 60) {
                hour = minute / 60;
                minute = minute % 60;
                second = secondsUnit - hour * 3600 - minute * 60;
            } else {
                hour = 0;
                second = secondsUnit % 60;
            }
            // Hours are folded back into minutes, so 3725 seconds gives hour 1, minute 2, second 5
            // and shows "62" : "05".
            nums[0] = unitFormat(hour * 60 + minute);
            nums[1] = unitFormat(second);
        }
        return nums;
    }


}
