/*
 * A draggable floating audio-player window on the whiteboard: the teacher role gets a seek bar,
 * file name, time, play/pause and close, while every other role sees only an animated gif.
 * Playback commands go out through YSRoomInterface inject-stream calls keyed by the url from
 * setStream. Incoming state arrives through setStream, pauseMedia and updateViewState, which all
 * redraw from the shared attribute map and the cached position. On the teacher side setStream must
 * come before updateViewState, because duration and file name are read from that map. Placement is
 * done with layout margins, using sizes cached in setChildViewSize.
 */
package com.belbezo.viewUi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.belbezo.R;
import com.belbezo.manage.WhiteboardInfo;
import com.ixsara.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class CustomMp3View extends BaseMultiWhiteboard implements SeekBar.OnSeekBarChangeListener {
    private int mRole;
    private TextView mTvName, mTvTime;
    private ImageView mPlay, mClose;
    private ImageView mStuMp3;
    /**
     * Last playback position in milliseconds; setStream and pauseMedia reuse it to redraw without
     * a new position.
     */
    private long mPos;
    private SeekBar mSeekBar;
    private int curtime;
    private String mSourceId, mUrl;
    /**
     * Attribute map from setStream; read for "url", "duration" (milliseconds, cast to Integer) and
     * "filename".
     */
    private Map<String, Object> onUpdateAttributeAttrs;
    public float downX, downY;
    private boolean isPause = false;
    /**
     * Seek-drag state: the last user-set progress, and whether the current drag came from the
     * user.
     */
    private int mProgress = 0;
    private boolean isfromUser = false;
    private RelativeLayout mRootView;
    /**
     * Whiteboard size and this window's own size, both zero until setChildViewSize runs;
     * moveMp3Windows does nothing while either whiteboard dimension is zero.
     */
    private int[] mPageParentViewSize = {0, 0};
    private int[] mSelfViewSize = {0, 0};

    public CustomMp3View(Context context) {
        super(context);
    }

    public CustomMp3View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMp3View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ys_mp3_view;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        mRootView = findViewById(R.id.rel_mp3);
        mStuMp3 = findViewById(R.id.iv_stu_mp3);
        mSeekBar = findViewById(R.id.ys_mp3_progress);
        mTvName = findViewById(R.id.ys_mp3_name);
        mTvTime = findViewById(R.id.ys_mp3_time);
        mPlay = findViewById(R.id.iv_mp3_play);
        mClose = findViewById(R.id.iv_mp3_close);
        mRootView.setOnTouchListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        mPlay.setOnClickListener(this);
        mClose.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        setActionbarVisibility(GONE);
        // With no local user, mRole and the views keep their current state.
        RoomUser mUser = YSRoomInterface.getInstance().getMySelf();
        if (mUser == null) {
            return;
        }
        mRole = mUser.role;
        if (mRole == RoomUser.ROLE_TYPE_TEACHER) {
            mRootView.setBackgroundResource(R.drawable.ys_shape_video_control_bg);
            mStuMp3.setVisibility(GONE);
            mSeekBar.setVisibility(VISIBLE);
            mTvName.setVisibility(VISIBLE);
            mTvTime.setVisibility(VISIBLE);
            mPlay.setVisibility(VISIBLE);
            mClose.setVisibility(VISIBLE);
        } else {
            mStuMp3.setVisibility(VISIBLE);
            mSeekBar.setVisibility(GONE);
            mTvName.setVisibility(GONE);
            mTvTime.setVisibility(GONE);
            mPlay.setVisibility(GONE);
            mClose.setVisibility(GONE);
            // The gif loaded here is later cast to GifDrawable in updateViewState so it can be
            // started and stopped.
            Glide.with(this)
                    .asGif()
                    .load(R.drawable.ys_mp3)
                    .into(mStuMp3);

        }
    }

    @Override
    public void setChildViewSize(int[] data) {
        super.setChildViewSize(data);
        // The whiteboard size is re-read on every resize so clamping uses the current bounds.
        mPageParentViewSize = new int[]{WhiteboardInfo.getInstance().getWhiteboardWidth(), WhiteboardInfo.getInstance().getWhiteboardHeight()};
        if (getChildView() != null) {
            LinearLayout.LayoutParams lp = null;
            lp = (LinearLayout.LayoutParams) getChildView().getLayoutParams();
            // Teacher gets a bar as wide as data[0] and dp_35 high; others get a dp_45 square. The
            // size is cached for clamping and scaled moves.
            if (mRole == RoomUser.ROLE_TYPE_TEACHER) {
                lp.width = data[0];
                lp.height = (int) mContext.getResources().getDimension(R.dimen.dp_35);
                mSelfViewSize = new int[]{lp.width, lp.height};
            } else {
                lp.width = (int) mContext.getResources().getDimension(R.dimen.dp_45);
                lp.height = (int) mContext.getResources().getDimension(R.dimen.dp_45);
                mSelfViewSize = new int[]{lp.width, lp.height};
            }
            getChildView().setLayoutParams(lp);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_mp3_play) {
            // Sends the opposite of the current pause flag; isPause itself only changes when
            // pauseMedia is called.
            YSRoomInterface.getInstance().pauseInjectStreamUrl(mUrl, !isPause);
        } else if (id == R.id.iv_mp3_close) {
            stopMedia();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float moveX = event.getX();
                float moveY = event.getY();
                // The offset from the down point, in this view's coordinates, is added to the
                // current position.
                moveMp3Windows((int) (moveX - downX), (int) (moveY - downY));
                break;
            }
        }
        // Consuming every event keeps ACTION_MOVE events arriving for the drag.
        return true;
    }

    @Override
    public void clearEvent() {

    }

    @Override
    public void moveMp3WindowsOfScale(double[] data) {
        super.moveMp3WindowsOfScale(data);
        if (data == null) return;
        double scaleX = data[0];
        double scaleY = data[1];
        // The scale picks a spot in the free travel range, and subtracting the current left turns
        // it into a delta. Example: whiteboard 1000, self 200, scaleX 0.5 gives target 400; with
        // getLeft 100 the delta is 300.
        double lengthX = (mPageParentViewSize[0] - mSelfViewSize[0]) * scaleX - getLeft();
        double lengthY = (mPageParentViewSize[1] - mSelfViewSize[1]) * scaleY - getTop();
        moveMp3Windows((int) lengthX, (int) lengthY);
    }

    private void moveMp3Windows(int moveX, int moveY) {
        if (mPageParentViewSize[0] == 0 || mPageParentViewSize[1] == 0) return;
        int left = getLeft() + moveX;
        int top = getTop() + moveY;
        // The right and bottom margins are whatever space remains after the moved edges.
        int right = mPageParentViewSize[0] - getRight() - moveX;
        int bottom = mPageParentViewSize[1] - getBottom() - moveY;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();

        // An edge past the bound is pinned to 0 and the opposite margin takes the rest. Example:
        // whiteboard 1000, self 200, left -30 becomes left 0, right 800.
        if (left <= 0) {
            left = 0;
            right = mPageParentViewSize[0] - mSelfViewSize[0];
        }
        if (top <= 0) {
            top = 0;
            bottom = mPageParentViewSize[1] - mSelfViewSize[1];
        }
        if (right <= 0) {
            right = 0;
            left = mPageParentViewSize[0] - mSelfViewSize[0];
        }
        if (bottom <= 0) {
            bottom = 0;
            top = mPageParentViewSize[1] - mSelfViewSize[1];
        }
        lp.leftMargin = left;
        lp.topMargin = top;
        lp.rightMargin = right;
        lp.bottomMargin = bottom;
        // Width and height are fixed to the cached size so the four margins cannot stretch the
        // window.
        lp.width = mSelfViewSize[0];
        lp.height = mSelfViewSize[1];
        setLayoutParams(lp);
    }

    @Override
    public void removeMediaWindow() {
        super.removeMediaWindow();
        stopMedia();
    }

    private void stopMedia() {
        YSRoomInterface.getInstance().removeInjectStreamUrl(mUrl);
    }

    public void setMp3Namelength() {
        if (mTvName != null) {
            mTvName.setMaxEms(8);
        }
    }

    public void setStream(String sourceId, Map<String, Object> attrs) {
        this.mSourceId = sourceId;
        this.onUpdateAttributeAttrs = attrs;
        // This url is the key for every later pause, seek and remove call.
        mUrl = Tools.objectToString(attrs.get("url"));
        updateViewState(mPos);
    }

    public void pauseMedia(boolean pause) {
        isPause = pause;
        updateViewState(mPos);
    }

    public void updateViewState(long pos) {
        mPos = pos;
        if (mRole == RoomUser.ROLE_TYPE_TEACHER) { // 老师
            if (mSeekBar != null) {
                // Progress is a percentage of duration. Example: pos 30000, duration 120000 gives
                // 25.
                curtime = (int) (pos / (double) ((Integer) onUpdateAttributeAttrs.get("duration")) * 100);
                mSeekBar.setProgress(curtime);
            }
            if (mPlay != null) {
                if (isPause) { //暂停
                    mPlay.setImageResource(R.mipmap.ys_icon_pause_file);
                } else {
                    mPlay.setImageResource(R.mipmap.ys_icon_play_file);
                }
            }
            if (mTvTime != null) {
                long totalTime = (Integer) onUpdateAttributeAttrs.get("duration");
                // Formats as mm:ss with minutes not wrapped at an hour. Example: 125000 ms gives
                // "02:05 ".
                String tempCurTime = String.format("%02d:%02d ", pos / 60000, pos / 1000 % 60);
                String tempTotalTime = String.format("%02d:%02d ", totalTime / 60000, totalTime / 1000 % 60);
                mTvTime.setText(tempCurTime + "/ " + tempTotalTime);
            }
            if (mTvName != null) {
                mTvName.setText((String) onUpdateAttributeAttrs.get("filename"));
            }
        } else { // 学生
            // The drawable is null until Glide has finished loading, so there is nothing to start
            // or stop yet.
            GifDrawable res = (GifDrawable) mStuMp3.getDrawable();
            if (res != null) {
                if (isPause){
                    res.stop();
                }else {
                    res.start();
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are recorded, so the setProgress in updateViewState never triggers a
        // seek.
        if (fromUser) {
            isfromUser = fromUser;
            mProgress = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (isfromUser) {
            if (onUpdateAttributeAttrs != null) {
                // Maps progress back to milliseconds. Example: progress 25 of max 100 with
                // duration 120000 gives 30000.
                long curTime = (long) ((double) mProgress / seekBar.getMax()
                        * ((Integer) onUpdateAttributeAttrs.get("duration")));
                YSRoomInterface.getInstance().seekInjectStreamUrl(mUrl, curTime);
            }
        }
        // Cleared so that a later release without a drag does not seek.
        isfromUser = false;
    }
}
