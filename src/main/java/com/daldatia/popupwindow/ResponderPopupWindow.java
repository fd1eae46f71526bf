/*
 * Runs a timed quick-answer contest inside a room popup, with one flow for roles allowed to start
 * a contest and another for students. A teacher opens the start panel with sendResponder,
 * publishes ShowContest, and then pubContestSubsort opens the Contest sub-sort and starts a 10 s
 * arc. updateContest refreshes the answer count, and onAnimFinish closes the sort, shows the first
 * answerer and can move that user on stage. A student gets a 3 s countdown driven by
 * ResponderHandler, then taps the centre to commit an answer. The arc view, the answer array, the
 * countdown and the flags are shared by both flows through one singleton.
 */
package com.daldatia.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.daldatia.R;
import com.daldatia.manage.RoomInfo;
import com.daldatia.manage.RoomSession;
import com.daldatia.view.yswidget.YSArcView;
import com.daldatia.view.yswidget.YSPopupWindow;
import com.belbezo.bean.MsgType;
import com.belbezo.utils.ViewUtils;
import com.ixsara.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢答器
 */
public class ResponderPopupWindow implements PopupWindow.OnDismissListener,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, YSArcView.OnArcViewListener {
    /**
     * Shared singleton; after resetInstance sets it to null, the next getInstance builds a fresh
     * object that needs init again before any view call.
     */
    private static ResponderPopupWindow instance;
    private Context mContext;
    private YSPopupWindow mYSPopupWindow;
    private View mRootView;
    private ImageView mClose;
    private YSArcView mArcView;
    /**
     * 倒计时、抢答者
     */
    private TextView mTvCenter;
    private RelativeLayout mRlStart;
    private CheckBox mCbSpeak;
    private TextView mStart;
    private RelativeLayout mRlResult;
    private TextView mTvNum;
    private TextView mTvResult;
    private TextView mRestart;

    /**
     * 是否首次结束抢答
     */
    private volatile boolean isStop;
    /**
     * 是否抢答上台
     */
    private boolean isContestSpeak;
    /**
     * Set once a student has committed an answer, so extra taps publish nothing; it is cleared
     * only in pubContestSubsort.
     */
    private boolean isFlage;

    private final int EVENT_BASE = 0x1000;
    /**
     * Only message code the handler reacts to; each countdown tick reposts it.
     */
    private final int EVENT_STU_COUNT_DOWN = EVENT_BASE + 1;

    /**
     * Runs on the background HandlerThread created in initData, so its handleMessage must hop to
     * the UI thread before touching views.
     */
    private ResponderHandler mHandler = null;
    /**
     * 抢答器倒计时
     */
    private int mCountDownNum = 3;
    /**
     * 抢答上台的userList
     */
    private List<String> mPeerIds = new ArrayList<>();
    /**
     * 大班课人数
     */
    private int mBigRoomNumber = 0;
    /**
     * 抢答的排序列表，userId -> nickName
     */
    private JSONArray mSpeakUserArray = new JSONArray();

    private ResponderPopupWindow() {
    }

    /**
     * Lazily creates the single instance; synchronized so two threads cannot each build one.
     */
    public static synchronized ResponderPopupWindow getInstance() {
        if (instance == null) {
            instance = new ResponderPopupWindow();
        }
        return instance;
    }

    /**
     * Stops the arc, drops queued countdown ticks and forgets the handler and singleton; the popup
     * itself is not dismissed here.
     */
    public void resetInstance() {
        if (mArcView != null) {
            mArcView.stop();
        }
        if (mPeerIds != null) {
            mPeerIds.clear();
        }

        if (mHandler != null) {
            mHandler.removeMessages(EVENT_STU_COUNT_DOWN);
            mHandler = null;
        }
        instance = null;
    }

    /**
     * Order matters: initView creates the views that initData styles and initListener wires, so
     * calling the later steps first would dereference null fields.
     */
    public void init(Context context) {
        mContext = context;
        initView();
        initData();
        initListener();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.ys_layout_pop_responder, null);
        mClose = ((ImageView) mRootView.findViewById(R.id.ys_arc_close));
        mArcView = ((YSArcView) mRootView.findViewById(R.id.ys_arc));
        mTvCenter = ((TextView) mRootView.findViewById(R.id.ys_arc_tv_center));
        mRlStart = ((RelativeLayout) mRootView.findViewById(R.id.rl_start));
        mCbSpeak = ((CheckBox) mRootView.findViewById(R.id.ys_arc_speak));
        mStart = ((TextView) mRootView.findViewById(R.id.ys_arc_start));
        mRlResult = ((RelativeLayout) mRootView.findViewById(R.id.rl_result));
        mTvNum = ((TextView) mRootView.findViewById(R.id.ys_arc_num));
        mTvResult = ((TextView) mRootView.findViewById(R.id.ys_arc_result));
        mRestart = ((TextView) mRootView.findViewById(R.id.ys_arc_restart));

        // Outside touches are ignored and the popup takes no focus, so only its own buttons can
        // close it.
        mYSPopupWindow = new YSPopupWindow(mContext);
        mYSPopupWindow.setOnDismissListener(this);
        mYSPopupWindow.initPop(mRootView);
        mYSPopupWindow.setOutsideTouchable(false);
        mYSPopupWindow.setFocusable(false);
        mYSPopupWindow.setTouchable(true);
    }

    private void initData() {
        // Countdown ticks are timed on this dedicated looper rather than the UI thread.
        HandlerThread thread = new HandlerThread("thread_responder");
        thread.start();
        mHandler = new ResponderHandler(thread.getLooper());

        int padding = (int) mContext.getResources().getDimension(R.dimen.dp_12);
        ViewUtils.setDrawable(mContext, mCbSpeak, 0, R.drawable.ys_selector_responder_stage, padding);
    }

    private void initListener() {
        mClose.setOnClickListener(this);
        mStart.setOnClickListener(this);
        mRestart.setOnClickListener(this);
        mTvCenter.setOnClickListener(this);
        mArcView.setOnArcViewListener(this);
        mCbSpeak.setOnCheckedChangeListener(this);
    }

    /**
     * Does nothing if already visible; posting to the decor view defers the show onto the UI
     * thread's queue, and the background is dimmed to 0.4 alpha.
     */
    private void showPopupWindow() {
        if (mYSPopupWindow.isShowing()) {
            return;
        }
        // The context passed to init must be an Activity or this cast fails.
        final View rootView = ((Activity) mContext).getWindow().getDecorView();
        rootView.post(new Runnable() {
            @Override
            public void run() {
                mYSPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                ViewUtils.setPopAlpha(mContext, 0.4f);
            }
        });
    }

    /**
     * Stores the big-room head count and, for teacher or hidden roles with the popup showing,
     * refreshes whichever label is active; a null answer array, as left by onDismiss, makes it
     * skip the refresh.
     */
    public void updateBigRoomNum(int num) {
        mBigRoomNumber = num;
        RoomUser mRole = YSRoomInterface.getInstance().getMySelf();
        if (mYSPopupWindow == null
                || !mYSPopupWindow.isShowing()
                || (mRole.role != RoomUser.ROLE_TYPE_TEACHER && mRole.role != RoomUser.ROLE_TYPE_HIDDEN)
                || mSpeakUserArray == null) {
            return;
        }

        if (isStop && mTvNum != null) {
            // After the contest ends, shows answers over room size, e.g. 4 answers in a 30-member
            // room gives "4 / 30".
            String string = mSpeakUserArray.length() + " / " + getRoomNum();
            mTvNum.setText(string);
        } else if (!isStop && mTvCenter != null) {
            String txt = mContext.getResources().getString(R.string.ys_contesting);
            String player = txt + "\n" + mSpeakUserArray.length() + " / " + mBigRoomNumber;
            mTvCenter.setText(player);
        }
    }

    /**
     * In a big room the count comes from updateBigRoomNum; otherwise it is the size of the member
     * list.
     */
    private int getRoomNum() {
        int total;
        if (RoomSession._bigroom) { // 大班课
            total = mBigRoomNumber;
        } else {
            total = RoomInfo.getInstance().getMemberList(false).size();
        }
        return total;
    }

    /**
     * Moves the student popup to a random spot inside the content area on each countdown tick.
     */
    private void updatePopupWindow() {
        int W = mRootView.getMeasuredWidth();
        int H = mRootView.getMeasuredHeight();
        int wolrdW = RoomInfo.getInstance().getScreenWidth();
        int wolrdH = RoomInfo.getInstance().getScreenHeight();
        int docW = RoomInfo.getInstance().getContentWidth();
        int docH = RoomInfo.getInstance().getContentHeight();
        // Picks a top-left corner that keeps the popup inside the content area, e.g. docW 1000 and
        // W 200 gives a randomX between 0 and 800.
        int randomX = Tools.getRandom(0, docW - W);
        int randomY = Tools.getRandom(0, docH - H);

        int[] location = new int[2];
        mRootView.getLocationOnScreen(location);
        int x_now = location[0];
        int y_now = location[1];

        // The content area is centred on the screen, so half the spare width is its left margin,
        // e.g. (1200 - 1000) / 2 = 100.
        int offX = (wolrdW - docW) / 2;
        int offY = (wolrdH - docH) / 2;

        // Offset passed to update from the current on-screen position, the content margin and the
        // random target; e.g. x_now 500, offX 100, randomX 300 gives 100.
        int x_move = x_now - offX - randomX;
        int y_move = y_now - offY - randomY;

        if (mYSPopupWindow.isShowing()) {
            // Width and height of -1 tell PopupWindow.update to keep the current size.
            mYSPopupWindow.update(x_move, y_move, -1, -1, true);
        }
    }

    /**
     * 老师发起抢答
     */
    public void sendResponder() {
        // Teacher setup: large arc at full progress, stage checkbox cleared, and only the start
        // panel visible.
        showPopupWindow();
        int h = (int) mContext.getResources().getDimension(R.dimen.dp_208);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mArcView.getLayoutParams();
        params.height = h;
        params.width = h;
        mArcView.setLayoutParams(params);
        mArcView.setProgress(100);
        isContestSpeak = false;
        mCbSpeak.setChecked(false);

        mRlResult.setVisibility(View.GONE);
        mTvCenter.setVisibility(View.GONE);
        mRlStart.setVisibility(View.VISIBLE);
    }

    /**
     * 学生接收抢答
     */
    private void receiveResponder() {
        // Student layout uses a smaller arc with thinner strokes and hides the close button, so
        // the student cannot leave during the contest.
        int h = (int) mContext.getResources().getDimension(R.dimen.dp_103);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mArcView.getLayoutParams();
        params.height = h;
        params.width = h;
        mArcView.setLayoutParams(params);
        mArcView.setArcWidth((int) mContext.getResources().getDimension(R.dimen.dp_6));
        mArcView.setArcDivideWidth((int) mContext.getResources().getDimension(R.dimen.dp_3));
        mArcView.postInvalidate();
        mRlStart.setVisibility(View.GONE);
        mRlResult.setVisibility(View.GONE);
        mTvCenter.setVisibility(View.VISIBLE);
        mClose.setVisibility(View.GONE);

        //先禁止，倒计时结束后在重新恢复
        mTvCenter.setEnabled(false);

        // Countdown begins at 3 and the arc drains over the same 3 s; the first handler tick shows
        // "3".
        mCountDownNum = 3;
        mArcView.setProgress(100);
        mArcView.setDuration(3 * 1000);
        mArcView.setCenterColorAndBg(mContext.getResources().getColor(R.color.tool_bg),
                mContext.getResources().getColor(R.color.tool_bg));
        mArcView.start();
        // Starts the tick loop in ResponderHandler; the popup is shown only after the views are
        // prepared.
        mHandler.sendEmptyMessage(EVENT_STU_COUNT_DOWN);

        showPopupWindow();
    }

    /**
     * 老师端开始抢答计时，显示抢答人数
     */
    private void startContest(String msgId, List<String> toList) {
        // Only teacher or hidden roles run the timer; toList becomes mPeerIds, which onAnimFinish
        // checks before moving anyone on stage.
        RoomUser mRole = YSRoomInterface.getInstance().getMySelf();
        if (mRole.role == RoomUser.ROLE_TYPE_TEACHER || mRole.role == RoomUser.ROLE_TYPE_HIDDEN) {
            showPopupWindow();
            mPeerIds.clear();
            mPeerIds.addAll(toList);
            mClose.setVisibility(View.GONE);
            // A fresh array resets the count to 0 for the new round.
            mSpeakUserArray = new JSONArray();
            // When this 10 s arc finishes, onAnimFinish closes the contest.
            mArcView.setDuration(10 * 1000);
            mArcView.start();
            mRlStart.setVisibility(View.GONE);
            mRlResult.setVisibility(View.GONE);

            mTvCenter.setVisibility(View.VISIBLE);
            //开始抢答改变文字颜色
            mTvCenter.setEnabled(false);
            mTvCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp_16));
            String txt = mContext.getResources().getString(R.string.ys_contesting);
            String player = txt + "\n" + mSpeakUserArray.length() + " / " + getRoomNum();
            mTvCenter.setText(player);
        }
    }

    /**
     * Ignored once the contest has stopped, so late sort updates cannot overwrite the final count;
     * sortResult replaces the whole answer list each time.
     */
    public void updateContest(JSONObject json) {
        if (isStop || json == null) {
            return;
        }

        mSpeakUserArray = json.optJSONArray("sortResult");
        String txt = mContext.getResources().getString(R.string.ys_contesting);
        String player = txt + "\n" + mSpeakUserArray.length() + " / " + getRoomNum();
        mTvCenter.setText(player);
        mTvCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp_16));
    }

    /**
     * 更新抢答结果
     */
    public void updateStuResult(String seatId, String msgJson) {
        // Runs only for students and shows the published nickName, or the no-answer text when it
        // is empty; the centre stays disabled.
        RoomUser mRole = YSRoomInterface.getInstance().getMySelf();
        if (mRole.role != RoomUser.ROLE_TYPE_STUDENT) {
            return;
        }
        if (mRole.role == RoomUser.ROLE_TYPE_TEACHER) {
            mClose.setVisibility(View.VISIBLE);
        }
        try {
            JSONObject json = new JSONObject(msgJson);
            String nickName = json.optString("nickName");
            mArcView.setCenterColorAndBg(mContext.getResources().getColor(R.color.tool_bg),
                    mContext.getResources().getColor(R.color.ys_vote_result_progress_color));
            if (!TextUtils.isEmpty(nickName)) {
                String txt = mContext.getResources().getString(R.string.ys_contest_success);
                String player = nickName + "\n" + txt;
                mTvCenter.setText(player);
            } else {
                mTvCenter.setText(mContext.getResources().getString(R.string.ys_contest_nobody));
            }

            //只允许看结果，不允许点击
            mTvCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp_16));
            mTvCenter.setEnabled(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches the four clickable views: close, start, restart and the student's centre
        // target.
        int id = view.getId();
        if (id == R.id.ys_arc_close) {
            //关闭删除sdk的抢答通知消息
            delContestMsg();
            // The ShowContest message is deleted before the popup closes, and onDismiss then
            // clears the round state.
            dismiss();
        } else if (id == R.id.ys_arc_start) {
            pubSendOpenContestMsg();
            // Blocks repeat starts until pubContestSubsort enables the button again.
            mStart.setEnabled(false);
        } else if (id == R.id.ys_arc_restart) {
            // Restart returns to the start panel with the stage option cleared, ready for another
            // round.
            mRlResult.setVisibility(View.GONE);
            mRlStart.setVisibility(View.VISIBLE);
            mClose.setVisibility(View.VISIBLE);
            isContestSpeak = false;
            mCbSpeak.setChecked(false);
        } else if (id == R.id.ys_arc_tv_center) {
            //学生点击抢答，发送抢答msg，同时更新中间textview，禁用点击
            mTvCenter.setEnabled(false);
            String wait = mContext.getResources().getString(R.string.ys_contest_wait);
            mTvCenter.setText(wait);

            // The text changes to the waiting message first; pubSendContestMsg then publishes at
            // most once per round.
            pubSendContestMsg();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (compoundButton.getId() == R.id.ys_arc_speak) {
            // The checkbox state decides whether onAnimFinish may move the first answerer onto the
            // stage.
            isContestSpeak = b;
        }
    }

    @Override
    public void onAnimFinish() {
        // Called when the arc animation ends; role 2 only recolours the centre and stops there,
        // and every other role closes the round.
        RoomUser mRole = YSRoomInterface.getInstance().getMySelf();
        //学生端只改变中间颜色
        if (mRole != null && mRole.role == 2) {
            mArcView.setCenterColorAndBg(mContext.getResources().getColor(R.color.ys_vote_result_progress_color),
                    mContext.getResources().getColor(R.color.ys_vote_result_progress_color));
            return;
        }

        // Setting isStop makes updateContest ignore any later sort updates.
        isStop = true;
        // Leaves the sort sub-room and deletes the Contest message.
        pubContestDel();
        mClose.setVisibility(View.VISIBLE);
        mRlStart.setVisibility(View.GONE);
        mTvCenter.setVisibility(View.GONE);
        mRlResult.setVisibility(View.VISIBLE);
        mArcView.setProgress(100);
        // Final tally, e.g. 3 answers among 25 members shows "3 / 25".
        String strdNum = mSpeakUserArray.length() + " / " + getRoomNum();
        mTvNum.setText(strdNum);

        //老师
        //自定义msg 解析第一个data：key：userId、value：nickName
        String nickName = "";
        if (mSpeakUserArray.length() > 0) {
            // Each entry holds one key, userId to nickName, so the first entry is the winner, e.g.
            // {"u7":"Sam"} gives userId u7 and nickName Sam.
            JSONObject firstJson = mSpeakUserArray.optJSONObject(0);

            if (firstJson != null) {
                String userId = firstJson.keys().next();
                nickName = firstJson.optString(userId);
                //移入舞台
                int maxVideo = RoomInfo.getInstance().getMaxVideo();
                // The winner goes on stage only when the option is checked, the user is not
                // already in mPeerIds, and mPeerIds is below the room's video limit.
                if (isContestSpeak
                        //当前没有抢答上台
                        && !mPeerIds.contains(userId)
                        //没有超过最大视频数
                        && mPeerIds.size() < maxVideo) { // 移入舞台
                    //修改发言属性
                    if (RoomSession.isAllNoAudio) {
                        // If the winner cannot be found, this early return also skips the result
                        // message and result text below.
                        RoomUser roomUser = YSRoomInterface.getInstance().getUser(userId);
                        if (roomUser == null) {
                            return;
                        }
                        HashMap<String, Object> attrMap = new HashMap<String, Object>();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("mute", 1);
                            // With all audio off, the user is published with mic mute set to 1
                            // while the user's existing afail value is kept.
                            jsonObject.put("afail", roomUser.mic.afail);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //语音状态
                        attrMap.put("publishstate", 1);
                        attrMap.put("mic", jsonObject);
                        YSRoomInterface.getInstance().changeUserProperty(roomUser.peerId, MsgType.__all.name(), attrMap);
                    } else {
                        // Otherwise only publishstate is set to 1.
                        YSRoomInterface.getInstance().changeUserProperty(userId, MsgType.__all.name(),
                                "publishstate", 1);
                    }
                }
            }
        }
        // Publishes the nickName, possibly empty, to everyone; students show it through
        // updateStuResult.
        pubSendResultMsg(nickName);
        if (!TextUtils.isEmpty(nickName)) {
            mTvResult.setText(nickName);
        } else {
            mTvResult.setText(mContext.getResources().getString(R.string.ys_contest_nobody));
        }
    }

    @Override
    public void onDismiss() {
        // Clears round state on every dismissal: the answer array becomes null, the countdown goes
        // back to 3, pending ticks are dropped and the screen alpha is restored.
        mArcView.stop();
        mSpeakUserArray = null;
        mCountDownNum = 3;
        isContestSpeak = false;
        if (mHandler != null) {
            mHandler.removeMessages(EVENT_STU_COUNT_DOWN);
        }
        ViewUtils.setPopAlpha(mContext, 1.0f);
    }

    /**
     * Safe to call when never initialised or already hidden; onDismiss runs through the listener.
     */
    public void dismiss() {
        if (mYSPopupWindow != null && mYSPopupWindow.isShowing()) {
            mYSPopupWindow.dismiss();
        }
    }

    /**
     * 老师点击按钮发送发起抢答通知
     */
    private void pubSendOpenContestMsg() {
        // Publishes ShowContest to all with no payload; delContestMsg removes the same message.
        YSRoomInterface.getInstance().pubMsg("ShowContest_v1", "ShowContest", MsgType.__all.name(), null, true, "", "");

    }

    /**
     * 老师开始抢答
     */
    public void pubContestSubsort(String question, List<String> toValue) {
        // Re-enables the start button that onClick disabled.
        mStart.setEnabled(true);
        RoomUser mRole = YSRoomInterface.getInstance().getMySelf();
        // Only roles 0 and 1 publish; every caller still resets the flags and calls startContest.
        if (mRole != null && (mRole.role == 0 || mRole.role == 1)) {
            try {
                JSONObject params = new JSONObject();
                // Sort limits sent to the room: at most 300 entries, with a 1000 subInterval.
                params.put("maxSort", 300);
                params.put("subInterval", 1000);
                JSONObject data = new JSONObject();
                data.put("type", "useSort");
                //开启子房间
                YSRoomInterface.getInstance().pubMsg("Contest_v1", "Contest", MsgType.__all.name(), params.toString(),
                        true, "", "", data.toString());


                // The sub-sort join is tied to Contest and sent to none, covering answer positions
                // 1 to 300.
                JSONObject params1 = new JSONObject();
                params1.put("min", 1);
                params1.put("max", 300);
                JSONObject data1 = new JSONObject();
                data1.put("type", "subSort");
                //加入子房间
                YSRoomInterface.getInstance().pubMsg("ContestSubsort_v1", "ContestSubsort", MsgType.__none.name(),
                        params1.toString(), false, "Contest", "", data1.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //重置抢答结果标志位
        isFlage = false;
        // Reopens updateContest for the new round; isFlage is cleared just before it so a student
        // can commit again.
        isStop = false;
        startContest(question, toValue);
    }

    /**
     * 学生端触发显示
     */
    public void showStudentView() {
        // Only students see the countdown view; other roles return without change.
        RoomUser mRole = YSRoomInterface.getInstance().getMySelf();
        if (mRole == null || mRole.role != RoomUser.ROLE_TYPE_STUDENT) {
            return;
        }
        receiveResponder();
    }

    /**
     * Reverses pubContestSubsort: first unsubscribes from the sort, then deletes the Contest
     * message.
     */
    private void pubContestDel() {
        try {
            JSONObject data = new JSONObject();
            data.put("type", "unsubSort");
            //离开子房间
            YSRoomInterface.getInstance().pubMsg("ContestSubsort_v1", "ContestSubsort", MsgType.__none.name(),
                    "", false, "Contest", "", data.toString());

            //老师关闭抢答
            YSRoomInterface.getInstance().delMsg("Contest_v1", "Contest", MsgType.__all.name(), "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drives the student countdown at one tick per second: each message posts a UI update and
     * schedules the next message.
     */
    private class ResponderHandler extends Handler {
        private ResponderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The view work is sent to the UI thread, while the next tick is queued on this looper
            // 1000 ms later.
            if (msg.what == EVENT_STU_COUNT_DOWN) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After ticks 3, 2 and 1, the fourth tick finds 0, enables the answer
                        // target, shows the prompt text and removes queued ticks.
                        if (mCountDownNum <= 0) {//结束倒计时
                            mTvCenter.setEnabled(true);
                            String txt = mContext.getResources().getString(R.string.ys_contest_get);
                            mTvCenter.setText(txt);
                            mTvCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp_25));
                            mHandler.removeMessages(EVENT_STU_COUNT_DOWN);
                            return;
                        }

                        mTvCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp_48));
                        mTvCenter.setText(String.valueOf(mCountDownNum));

                        // Each number shown also moves the popup to a new random place.
                        updatePopupWindow();
                        mCountDownNum--;
                    }
                });
                mHandler.sendEmptyMessageDelayed(EVENT_STU_COUNT_DOWN, 1000);
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 学生端发送抢答消息
     */
    private void pubSendContestMsg() {
        try {
            // Commit payload: type sort, modify 0, and actions mapping the student's peerId to
            // nickName, sent to the Contest sub-room.
            if (!isFlage) {
                RoomUser mRole = YSRoomInterface.getInstance().getMySelf();
                JSONObject data = new JSONObject();
                data.put("type", "sort");
                data.put("modify", 0);
                JSONObject actions = new JSONObject();
                //抢答上台具体内容 ，key ： userId、value ：nickName
                actions.put(mRole.peerId, mRole.nickName);
                data.put("actions", actions);
                // A new UUID is the message id, so each commit is a separate message.
                YSRoomInterface.getInstance().pubMsg("ContestCommit_v1", Tools.getUUID(), MsgType.__none.name(),
                        "", false, "Contest", mRole.peerId, data.toString());
                isFlage = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The result message is not saved, so it reaches only users present when it is sent.
     */
    private void pubSendResultMsg(String nickName) {
        try {
            JSONObject params = new JSONObject();
            params.put("nickName", nickName);
            YSRoomInterface.getInstance().pubMsg("ContestResult_v1", "ContestResult", MsgType.__all.name(),
                    params.toString(), false, "", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the ShowContest message published by pubSendOpenContestMsg.
     */
    private void delContestMsg() {
        YSRoomInterface.getInstance().delMsg("ShowContest_v1", "ShowContest", MsgType.__all.name(), "");
    }
}
