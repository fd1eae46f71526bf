/*
 * A horizontal clock widget that shows hours, minutes and seconds in three text views and runs
 * either as a count-up class clock or as a countdown. Both modes tick through one Handler.
 * TimerRunnable adds one second per tick to the shared RoomOperation clock, and it shows the
 * elapsed class time only while RoomSession reports that class has begun. CountTimerRunnable
 * counts down its own remaining total and notifies the listener when that total reaches zero.
 * stopTimer and release cancel pending ticks. After release the handler is null: starTimer builds
 * a new one, but starCountTimer does not.
 */
package com.daldatia.view.yswidget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldatia.R;
import com.daldatia.manage.RoomOperation;
import com.daldatia.manage.RoomSession;

/**
 * 计时器视图
 */
public class YSTimerView extends LinearLayout {

    private Context mContext;
    //计时Runnable
    private Runnable mTimerRunnable;
    //倒计时Runnable
    private Runnable mCountTimerRunnable;

    /**
     * Created with the view, so its ticks run on the looper of the thread that constructed it.
     * release sets it to null.
     */
    private Handler mHandler = new Handler();

    private TextView mTvHour;
    private TextView mTvMin;
    private TextView mTvSecond;
    private TextView mView1;
    private TextView mView2;
    //倒计时剩余时间
    private int mCountTimerTotalTime = 0;
    /**
     * Notified once per countdown run, when the remaining total is zero or below. If it is null,
     * the countdown just stops silently.
     */
    private OnYSTimerViewListener mListener;

    public YSTimerView(Context context) {
        this(context,null);
    }

    public YSTimerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public YSTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
        initData();
    }

    /**
     * Puts the zero string into all three digit fields. The constructor uses it for the initial
     * display, and stopTimer uses it to blank the clock.
     */
    private void initData() {
        mTvHour.setText(mContext.getString(R.string.ys_clock_zero));
        mTvMin.setText(mContext.getString(R.string.ys_clock_zero));
        mTvSecond.setText(mContext.getString(R.string.ys_clock_zero));
    }

    private void init(){
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below can find them. The constructor runs init before initData, which
        // needs these fields.
        LayoutInflater.from(mContext).inflate(R.layout.ys_timer_room,this,true);

        mTvHour = findViewById(R.id.ys_timer_hour);
        mTvMin = findViewById(R.id.ys_timer_min);
        mTvSecond = findViewById(R.id.ys_timer_second);
        mView1 = findViewById(R.id.ys_timer_view1);
        mView2 = findViewById(R.id.ys_timer_view2);

        setGravity(Gravity.CENTER);
        setHorizontalGravity(HORIZONTAL);
    }

    /**
     * Enlarges the whole widget threefold on both axes and greys all five text views. It also dims
     * mView1 and mView2 to 0.53 alpha and gives them dp_6 horizontal padding.
     */
    public void setSignStyle(){
        this.setScaleX(3);
        this.setScaleY(3);

        int textColor = mContext.getResources().getColor(R.color.ys_color_gray);
        mTvHour.setTextColor(textColor);
        mTvMin.setTextColor(textColor);
        mTvSecond.setTextColor(textColor);
        mView1.setTextColor(textColor);
        mView2.setTextColor(textColor);

        mView1.setAlpha(0.53f);
        mView2.setAlpha(0.53f);

        int padding = (int) mContext.getResources().getDimension(R.dimen.dp_6);
        mView1.setPadding(padding,0,padding,0);
        mView2.setPadding(padding,0,padding,0);
    }

    /**
     * Removing before posting keeps at most one TimerRunnable queued, so repeated calls do not
     * make the clock tick faster. The first tick runs at once and adds a second straight away.
     */
    public void starTimer(){
        if(mTimerRunnable == null){
            mTimerRunnable = new TimerRunnable();
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mTimerRunnable);
            mHandler.post(mTimerRunnable);
        }else{
            mHandler = new Handler();
            mHandler.removeCallbacks(mTimerRunnable);
            mHandler.post(mTimerRunnable);
        }
    }

    /**
     * Cancels only the count-up clock and resets the digits to zero; a running countdown keeps
     * going. Clearing the runnable makes the next starTimer build a fresh one.
     */
    public void stopTimer(){
        if (mHandler != null) {
            mHandler.removeCallbacks(mTimerRunnable);
        }
        mTimerRunnable = null;
        initData();
    }

    /**
     * Starts a countdown of totalTime seconds. The first tick runs at once and shows totalTime -
     * 1, e.g. 90 shows 00:01:29. A pending post is removed first, so calling this while a
     * countdown runs restarts it from the new total. After release() the handler is null,
     * so this call throws.
     */
    public void starCountTimer(int totalTime){
        mCountTimerTotalTime = totalTime;
        if(mCountTimerRunnable == null){
            mCountTimerRunnable = new CountTimerRunnable();
        }
        mHandler.removeCallbacks(mCountTimerRunnable);
        mHandler.post(mCountTimerRunnable);
    }

    private class TimerRunnable implements Runnable {
        @Override
        public void run() {
            // Each tick advances the shared server clock by one second. localTime is then
            // recomputed as seconds since class start, e.g. serviceTime 1000 and classStartTime
            // 400 give 600.
            RoomOperation.serviceTime = RoomOperation.serviceTime + 1;//服务器时间秒
            RoomOperation.localTime = RoomOperation.serviceTime - RoomOperation.classStartTime;//实际本地的时间秒
            // The shared clock keeps advancing before class begins; only the display waits for the
            // flag.
            if(RoomSession.isClassBegin){
                showTime();
            }
            // Reschedules itself without end, until stopTimer or release removes the callback.
            mHandler.postDelayed(this, 1000);
        }
    }

    private class CountTimerRunnable implements Runnable{
        @Override
        public void run() {
            // A total of zero or below ends the run without reposting, so the listener fires once.
            // Starting with 0 fires it on the first tick without changing the digits.
            if (mCountTimerTotalTime <= 0) {//倒计时停止
                if(mListener != null){
                    mListener.onTimerFinish();
                }
                return;
            }
            // Decrements before showing. A total of 3 shows 2, 1, 0 on the first three ticks, and
            // the fourth tick finishes the run.
            mCountTimerTotalTime--;
            showCountTimer(mCountTimerTotalTime);
            mHandler.postDelayed(this, 1000);
        }
    }

    private void showTime(){
        long localTime = RoomOperation.localTime;
        long second = 0;
        long minute = 0;
        long hour = 0;
        // Splits seconds into parts, e.g. 3725 gives hour 1, minute 62 - 60 = 2 and second 3725 -
        // 3720 = 5, which shows as 01:02:05. Hours past 99 show all their digits.
        hour = (localTime / 60) / 60 ;
        minute = localTime / 60 - ( hour * 60) ;
        second = localTime - (localTime / 60) * 60;

        String hourStr;
        String minuteStr;
        String secondStr;
        // The zero branch and the under-ten branch both give two digits. Values of ten and above
        // are shown as they are.
        if(hour == 0){
            hourStr = "00";
        }else {
            if(hour >= 10){
                hourStr = hour + "";
            }else {
                hourStr = "0" + hour;
            }
        }
        if(minute == 0){
            minuteStr = "00";
        }else {
            if(minute >= 10){
                minuteStr = minute + "";
            }else {
                minuteStr = "0" + minute;
            }
        }
        if(second == 0){
            secondStr = "00";
        }else {
            if(second >= 10){
                secondStr = second + "";
            }else {
                secondStr = "0" + second;
            }
        }

        mTvHour.setText(hourStr);
        mTvMin.setText(minuteStr);
        mTvSecond.setText(secondStr);
    }

    /**
     * The parameter shadows the field of the same name. For example, 3661 splits into 1 hour, 1
     * minute and 1 second and shows as 01:01:01.
     */
    private void showCountTimer(int mCountTimerTotalTime){
        int second = 0;
        int minute = 0;
        int hour = 0;
        hour = (mCountTimerTotalTime / 60) / 60 ;
        minute = mCountTimerTotalTime / 60 - ( hour * 60) ;
        second = mCountTimerTotalTime % 60;

        String hourStr,minuteStr,secondStr;
        if(hour == 0){
            hourStr = "00";
        }else {
            hourStr = hour >= 10 ? hour + "":"0" + hour;
        }
        if(minute == 0){
            minuteStr = "00";
        }else {
            minuteStr = minute >= 10 ? minute + "":"0" + minute;
        }
        if(second == 0){
            secondStr = "00";
        }else {
            secondStr = second >= 10 ? second + "":"0" + second;
        }
        mTvHour.setText(hourStr);
        mTvMin.setText(minuteStr);
        mTvSecond.setText(secondStr);
    }

    /**
     * Unlike stopTimer, this stops both modes and leaves the digits as they were. Nulling both
     * runnables makes each start method build a new one.
     */
    public void release(){
        if (mHandler != null) {
            mHandler.removeCallbacks(mTimerRunnable);
            mHandler.removeCallbacks(mCountTimerRunnable);
            mHandler = null;
        }
        mTimerRunnable = null;
        mCountTimerRunnable = null;
    }

    public void setListener(OnYSTimerViewListener listener) {
        this.mListener = listener;
    }

    public interface OnYSTimerViewListener{
        void onTimerFinish();
    }
}
