/*
 * Builds a white top bar from a layout, showing a room label followed by the serial from the
 * RoomInfo singleton, next to a timer view. The start, stop and release calls are forwarded to
 * that timer.
 */
package com.daldatia.view.yswidget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldatia.R;
import com.daldatia.manage.RoomInfo;

public class YSActionbar extends FrameLayout {

    private Context mContext;
    private TextView mTvRoom;
    private YSTimerView mTimerView;

    public YSActionbar(Context context) {
        this(context, null);
    }

    public YSActionbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YSActionbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // init must run before initData, because initData writes into the TextView that init looks
        // up.
        init();
        initData();
    }

    private void initData() {
        // The serial is read only here, during construction, so the label keeps the value RoomInfo
        // held at that moment.
        mTvRoom.setText(String.format("%s%s", getResources().getString(R.string.wifi_roomid),
                RoomInfo.getInstance().getSerial()));
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.ys_action_bar, this, true);
        setBackgroundColor(mContext.getResources().getColor(R.color.pub_white_bg));
        mTvRoom = (TextView) findViewById(R.id.ab_room);
        mTimerView = (YSTimerView) findViewById(R.id.ab_timer);
    }

    public void starTimer() {
        mTimerView.starTimer();
    }

    public void stopTimer() {
        mTimerView.stopTimer();
    }

    /**
     * Unlike starTimer and stopTimer, this checks for a null timer, which findViewById returns if
     * the layout has no ab_timer view.
     */
    public void release() {
        if (mTimerView != null) {
            mTimerView.release();
        }
    }
}
