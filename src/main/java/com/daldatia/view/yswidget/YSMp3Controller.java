/*
 * Shows a draggable floating MP3 controller with a seek bar, elapsed and total time, a file name
 * and a play or pause icon. The play and close buttons and seek-bar releases send commands for the
 * current URL to the YSRoomInterface singleton. Pause state comes back through pauseMp3 rather
 * than being flipped locally. setStream must run before updateViewState, because the latter reads
 * "duration" and "filename" from the map that setStream stores. Dragging moves the view by
 * rewriting its margins, clamped to the size passed to setParentSize.
 */
package com.daldatia.view.yswidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import gardavex.room.YSRoomInterface;

import com.daldatia.R;
import com.ixsara.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 *
 * 移动端Mp3控制器UI
 *
 *
 */

public class YSMp3Controller extends RelativeLayout implements SeekBar.OnSeekBarChangeListener,View.OnTouchListener {
    /**
     * Last playback position in milliseconds, reused when pause state or stream attributes change.
     */
    private long mPos;
    private String mUrl;
    private boolean isPause = false;//Mp3是否暂停
    private Context mContext;
    private View mRootView;
    private SeekBar mSeekBar;
    private TextView mTvName;
    private TextView mTvTime;
    private ImageView mPlay;
    private ImageView mClose;
    /**
     * Touch-down point in this view's own coordinates, used as the grab point while dragging.
     */
    public float downX;
    public float downY;
    private boolean isMove;
    private int mLeftMargin;
    private int mTopMargin;
    //界面可见宽高
    private int[] mPageParentViewSize = {0, 0};
    /**
     * A pending user seek: set by onProgressChanged and consumed in onStopTrackingTouch.
     */
    private boolean isfromUser = false;
    private int mProgress = 0;
    private String mSourceId;
    private int curtime;
    /**
     * Stream attributes from setStream. "url", "duration" (read as an Integer number of
     * milliseconds) and "filename" are read from it.
     */
    private Map<String, Object>	onUpdateAttributeAttrs;

    public YSMp3Controller(Context context) {
        this(context, null);
    }

    public YSMp3Controller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YSMp3Controller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init(){
        // With attachToRoot true, inflate returns this layout itself, so the touch listener below
        // is on the controller.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.ys_mp3_controller, this, true);

        mSeekBar = (SeekBar) findViewById(R.id.ys_mp3_progress);
        mTvName = (TextView) findViewById(R.id.ys_mp3_name);
        mTvTime = (TextView) findViewById(R.id.ys_mp3_time);
        mPlay = (ImageView) findViewById(R.id.iv_mp3_play);
        mClose = (ImageView) findViewById(R.id.iv_mp3_close);

        mRootView.setOnTouchListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);

        mPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the opposite of the current pause state. The icon changes only when
                // pauseMp3 reports the new state.
                YSRoomInterface.getInstance().pauseInjectStreamUrl(mUrl, !isPause);
            }
        });
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                stopMedia();
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float currentX;
        float currentY;
        // Because coordinates are relative to this view and the view itself moves, currentX -
        // downX is the offset from the grab point still to be applied.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                boolean wasMoved = isMove;
                isMove = false;
                break;

            case MotionEvent.ACTION_MOVE:

                currentX = event.getX();
                currentY = event.getY();

                int moveX = (int) (currentX - downX);
                int moveY = (int) (currentY - downY);
                isMove = true;
                moveWindows(moveX, moveY);
                break;
            default:
                break;
        }
        // Consuming every event keeps the following MOVE and UP events coming to this listener.
        return true;
    }

    //相对父视图移动
    private void moveWindows(int moveX, int moveY) {
        if (mPageParentViewSize[0] == 0 || mPageParentViewSize[1] == 0) {
            return;
        }
        int viewAreaLeftMargin = getLeft() + moveX;
        int viewAreaTopMargin = getTop() + moveY;
        int viewAreaRightMargin = mPageParentViewSize[0] - getRight() - moveX;
        int viewAreaBottomMargin = mPageParentViewSize[1] - getBottom() - moveY;
        LayoutParams params = (LayoutParams) getLayoutParams();


        // Clamps to the parent's edges. With parent width 1000, left 650, right 950 and moveX 100:
        // right becomes -50, so it is set to 0 and left becomes 1000 - 300 = 700.
        if (viewAreaLeftMargin <= 0) {
            viewAreaLeftMargin = 0;
            viewAreaRightMargin = mPageParentViewSize[0] - getWidth();
        }
        if (viewAreaTopMargin <= 0) {
            viewAreaTopMargin = 0;
            viewAreaBottomMargin = mPageParentViewSize[1] - getHeight();
        }
        if (viewAreaRightMargin <= 0) {
            viewAreaRightMargin = 0;
            viewAreaLeftMargin = mPageParentViewSize[0] - getWidth();
        }
        if (viewAreaBottomMargin <= 0) {
            viewAreaBottomMargin = 0;
            viewAreaTopMargin = mPageParentViewSize[1] - getHeight();
        }
        mLeftMargin = viewAreaLeftMargin;
        mTopMargin = viewAreaTopMargin;
        params.leftMargin = viewAreaLeftMargin;
        params.topMargin = viewAreaTopMargin;
        params.rightMargin = viewAreaRightMargin;
        params.bottomMargin = viewAreaBottomMargin;
        // Pins the size to the current pixel width and height, so the margins only change
        // position.
        params.width = getWidth();
        params.height = getHeight();
        setLayoutParams(params);
    }

    /**
     * 设置父视图大小
     *
     * @param pageParentViewSize 父视图宽高
     */
    public void setParentSize(int[] pageParentViewSize) {
        // Keeps the caller's array itself, so later changes the caller makes to it affect
        // clamping.
        mPageParentViewSize = pageParentViewSize;
    }

    public void setMp3Namelength() {
        if (mTvName != null) {
            mTvName.setMaxEms(8);
        }
    }

    private void stopMedia() {
          // Asks the room to remove the stream by its URL.
          YSRoomInterface.getInstance().removeInjectStreamUrl(mUrl);
    }

    public void setStream(String id, Map<String, Object> attrs) {
        mSourceId = id;
        onUpdateAttributeAttrs=attrs;
        mUrl = Tools.objectToString(attrs.get("url"));
        // Refreshes the whole view with the last known position.
        updateViewState(mPos);
    }

    public void pauseMp3(boolean isPause) {
        this.isPause = isPause;
        updateViewState(mPos);
    }

    public void updateViewState(long pos) {
        mPos = pos;
        if(null!=mSeekBar){
            // Percent progress: position 30000 with duration 120000 gives 25.
            curtime= (int) ((double)mPos/(double)(int)onUpdateAttributeAttrs.get("duration")*100);
            mSeekBar.setProgress(curtime);
        }

        if(null!=mPlay){
            if(!isPause){
                mPlay.setImageResource(R.mipmap.ys_icon_play_file);
            }else{
                mPlay.setImageResource(R.mipmap.ys_icon_pause_file);
            }
        }


        if(null!=mTvTime){
            // The mm pattern wraps each hour: 125000 ms and 3725000 ms both print "02:05 ".
            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss ");
            // durations are elapsed milliseconds, not local wall-clock times
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = new Date(mPos);
            Date date1 =new Date((int)onUpdateAttributeAttrs.get("duration"));
            String time =   sdf.format(date);
            String time1 =   sdf.format(date1);
            // Produces, for example, "02:05 / 04:00 ".
            mTvTime.setText(time+"/ "+time1);
        }

        if(null!=mTvName){
            mTvName.setText((String) onUpdateAttributeAttrs.get("filename"));
        }

    }

    /**
     * Callback carrying whether a progress change came from the user, the progress and the
     * maximum.
     */
    public interface OnYSVideoControllerListener {

        void onProgress(boolean fromUser, int progress, int max);
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    public void setListener(OnYSVideoControllerListener listener) {
        mListener = listener;
    }

    /**
     * 控制器事件监听
     */
    private OnYSVideoControllerListener mListener;


    public void setProgress(int progress){
        // Programmatic changes arrive with fromUser false, so they never start a seek.
        mSeekBar.setProgress(progress);
    }


    public void setVideoName(String name){
        mTvName.setText(name);
    }

    public void setVideoTime(String time){
        mTvTime.setText(time);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Records only drag changes. The seek itself waits until the thumb is released, so the
        // seek is not sent on every step.
        if(fromUser){
            isfromUser=fromUser;
            mProgress=progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks only when the user moved the thumb during this touch.
        if(isfromUser){
            if(onUpdateAttributeAttrs!=null) {
                // Maps progress back to milliseconds. With progress 25, max 100 and duration
                // 120000, the seek position is 30000.
                long pos = (long) (mProgress /(double) seekBar.getMax() * (int) onUpdateAttributeAttrs.get("duration"));
                YSRoomInterface.getInstance().seekInjectStreamUrl(mUrl, pos);
            }
        }
        // Cleared on every release so a plain tap without dragging does not reuse a stale
        // progress.
        isfromUser=false;
    }

}
