/*
 * Drives a classroom answer (quiz) popup for a teacher role and a student role through one shared
 * singleton instance. The teacher builds options A–H, marks the correct ones and releases them.
 * Then the teacher polls counts and details every five seconds, ends the round and can publish a
 * result. The student picks options, commits them and may modify them. The label of the bottom
 * button serves as the state machine for both roles. All room traffic goes through
 * YSRoomInterface.pubMsg and delMsg under the current answer id, and details come from an HTTP
 * POST. init must run before any show or accept call, because it creates the views, the adapters
 * and the polling handler.
 */
package com.daldatia.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import gardavex.bean.RoomUser;
import gardavex.room.YSRoomInterface;

import com.daldatia.R;
import com.daldatia.adapter.AnswerAdapter;
import com.daldatia.adapter.AnswerDetailsAdapter;
import com.daldatia.bean.AnswerBean;
import com.daldatia.bean.AnswerDetailsBean;
import com.daldatia.common.RoomVariable;
import com.daldatia.manage.RoomInfo;
import com.daldatia.view.yswidget.YSPopupWindow;
import com.loopj.android.http.RequestParams;
import com.belbezo.bean.MsgType;
import com.belbezo.http.HttpHelp;
import com.belbezo.http.ResponseCallBack;
import com.belbezo.utils.ViewUtils;
import com.ixsara.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android回答器
 */
public class AnswerPopupWindow implements PopupWindow.OnDismissListener,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Lazily created by getInstance and cleared by resetInstance, so every caller shares one popup
     * and its state until a reset.
     */
    private static AnswerPopupWindow _instance;

    /**
     * The message codes are 0x1001 for polling result counts and 0x1002 for polling answer
     * details; both are handled by AnswerHandler.
     */
    private final int EVENT_BASE = 0x1000;
    private final int EVENT_ANSWER_GET_RESULT = EVENT_BASE + 0x01;          // 获取答题结果
    private final int EVENT_ANSWER_GET_DETAILS = EVENT_BASE + 0x02;         // 获取答题详情


    /**
     * Told true when the popup first becomes visible in showPopupWindow and false in onDismiss; it
     * may be null.
     */
    private PopShowInterface onShowListener;

    public interface PopShowInterface {
        void isShow(boolean isShow);
    }

    /**
     * Runs on the "thread_answer" HandlerThread created in initData, so the polling requests below
     * do not run on the UI thread.
     */
    private class AnswerHandler extends Handler {

        private AnswerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each handled message posts itself again after 5000 ms, so polling continues until
            // removeMessages is called for that code (onDismiss, the end button, delAnswerMsg or
            // resetInstance).
            switch (msg.what) {
                case EVENT_ANSWER_GET_RESULT:
                    pubAnswerGetResultMsg();
                    mHandler.sendEmptyMessageDelayed(EVENT_ANSWER_GET_RESULT, 5 * 1000);
                    break;
                case EVENT_ANSWER_GET_DETAILS:
                    getAnswerDetails(false);
                    mHandler.sendEmptyMessageDelayed(EVENT_ANSWER_GET_DETAILS, 5 * 1000);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Null until init calls initData, so any path that posts messages before init would fail.
     */
    private AnswerHandler mHandler = null;
    private Context mContext;
    private YSPopupWindow mYSPopupWindow;
    private ImageView mIvClose;
    private TextView mTvNoData;
    private TextView mTvDetails, mTvAnswerBtn, mTvExplain, mTvCount,
            mTvRightAnwser, mTvMyAnwser, mTvAddOption, mTvDelOption;
    private Chronometer mTvTimer;
    private GridView mGvOption;
    private LinearLayout mLlOption, mLlStatis, mLlStatisContainer, mLlDetailsContainer;
    private ListView mLvDetails;
    private CheckBox mCbPublish;
    private AnswerAdapter mAnswerAdapter;
    private AnswerDetailsAdapter mAnswerDetailsAdapter;

    /**
     * isResult means a published result is on screen and the button offers restart. isChangeAnswer
     * makes the next student commit send modify=1. isPublishAnswer mirrors the publish checkbox.
     * isFinishAnswer is a one-shot flag that updateStatis consumes.
     */
    private boolean isResult, isChangeAnswer, isPublishAnswer, isFinishAnswer;
    /**
     * mAnwserId is used both as the room message id and as the query id for the details request;
     * mRightAnswer holds the label text built by getAnswer(1).
     */
    private String mAnwserId, mRightAnswer;
    /**
     * mTotalCount is the participant count shown in the statistics; total and current store the
     * "count" and "page" fields of the last details response for detailPageInfo.
     */
    private int mTotalCount, total, current;
    /**
     * Start of the round in epoch seconds, as set by pubSendAnswerPublicResult's sibling
     * pubSendAnswerMsg or received in acceptAnswer; the details request and the submit times are
     * measured from it.
     */
    private long mAnwserStartTime;
    private List<AnswerBean> mOptionsList;
    private List<AnswerDetailsBean> mDetailsList;
    /**
     * Per-option counts keyed by option name; it is read by updateStatis and by
     * pubSendAnswerPublicResult.
     */
    private JSONObject mAnswerData;
    /**
     * When true, the teacher's bottom button and publish checkbox are hidden, leaving the popup
     * view-only.
     */
    private boolean disableClick = false;
    /**
     * True while the details list replaces the statistics bars; updateStatis then refreshes the
     * data without switching the view back.
     */
    private boolean isDetails = false;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized AnswerPopupWindow getInstance() {
        if (_instance == null) {
            _instance = new AnswerPopupWindow();
        }
        return _instance;
    }

    /**
     * Stops both polling loops before dropping the static reference, so the next getInstance
     * builds a fresh object that init must set up again.
     */
    public void resetInstance() {
        if (mHandler != null) {
            mHandler.removeMessages(EVENT_ANSWER_GET_RESULT);
            mHandler.removeMessages(EVENT_ANSWER_GET_DETAILS);
            mHandler = null;
        }
        _instance = null;
    }

    /**
     * Private so that instances come only from getInstance; the views stay null until init runs.
     */
    private AnswerPopupWindow() {
        mHandler = null;
        mOptionsList = new ArrayList<>();
        disableClick = false;
        mDetailsList = new ArrayList<>();
        mAnwserId = "";
        mAnswerData = new JSONObject();
    }

    /**
     * The context is cast to Activity later (runOnUiThread, getWindow), so it must be an Activity.
     * The three steps must run in this order, because initData and initListener use the views
     * created by initView.
     */
    public void init(Context context, PopShowInterface listenner) {
        mContext = context;
        onShowListener = listenner;
        initView();
        initData();
        initListener();
    }


    /**
     * 隐藏弹出界面
     */
    public void dismiss() {
        // Clears the result, modify and details flags so the next open starts in the select state.
        isResult = false;
        isChangeAnswer = false;
        isDetails = false;
        // Closing triggers onDismiss, which stops polling, restores the window alpha and notifies
        // the listener.
        if (mYSPopupWindow != null && mYSPopupWindow.isShowing()) {
            mYSPopupWindow.dismiss();
        }
    }

    @SuppressLint("InflateParams")
    private void initView() {
        // Inflated with a null parent, so the layout params come from the popup rather than from a
        // container.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.ys_layout_pop_answer, null);
        mIvClose = (ImageView) rootView.findViewById(R.id.ys_anwser_close);
        mLlOption = (LinearLayout) rootView.findViewById(R.id.ys_answer_option_layout);
        mGvOption = (GridView) rootView.findViewById(R.id.ys_answer_option);
        mTvAddOption = (TextView) rootView.findViewById(R.id.ys_answer_add);
        mTvDelOption = (TextView) rootView.findViewById(R.id.ys_answer_del);
        mTvExplain = (TextView) rootView.findViewById(R.id.ys_answer_option_explain);
        mLlStatis = (LinearLayout) rootView.findViewById(R.id.ys_answer_statistics_layout);
        mTvCount = (TextView) rootView.findViewById(R.id.ys_answer_count);
        mTvTimer = (Chronometer) rootView.findViewById(R.id.ys_answer_time);
        mTvDetails = (TextView) rootView.findViewById(R.id.ys_answer_detail);
        mLlStatisContainer = (LinearLayout) rootView.findViewById(R.id.ys_answer_statistics_container);
        mLlDetailsContainer = (LinearLayout) rootView.findViewById(R.id.ys_answer_detail_container);
        mLvDetails = (ListView) rootView.findViewById(R.id.ys_answer_details_lv);
        mTvNoData = (TextView) rootView.findViewById(R.id.ys_answer_nodata);
        mTvRightAnwser = (TextView) rootView.findViewById(R.id.ys_answer_right);
        mTvMyAnwser = (TextView) rootView.findViewById(R.id.ys_answer_my);
        mCbPublish = (CheckBox) rootView.findViewById(R.id.ys_anwser_cb);
        mTvAnswerBtn = (TextView) rootView.findViewById(R.id.ys_answer_btn);

        // The popup is not focusable and ignores outside touches, so it stays open until the close
        // button or code dismisses it.
        mYSPopupWindow = new YSPopupWindow(mContext);
        mYSPopupWindow.setOnDismissListener(this);
        mYSPopupWindow.initPop(rootView);
        mYSPopupWindow.setOutsideTouchable(false);
        mYSPopupWindow.setFocusable(false);
        mYSPopupWindow.setTouchable(true);
    }

    private void initData() {
        // The thread is started before getLooper is called, because the handler needs a running
        // looper to process the delayed polling messages.
        HandlerThread handlerThread = new HandlerThread("thread_answer");
        handlerThread.start();
        mHandler = new AnswerHandler(handlerThread.getLooper());

        initOptions();
        mAnswerAdapter = new AnswerAdapter(mContext);
        mAnswerAdapter.setData(mOptionsList);
        mGvOption.setAdapter(mAnswerAdapter);

        mAnswerDetailsAdapter = new AnswerDetailsAdapter(mContext);
        mLvDetails.setAdapter(mAnswerDetailsAdapter);
        // When the details adapter has no rows, the ListView shows the no-data text instead.
        mLvDetails.setEmptyView(mTvNoData);
    }

    private void initListener() {
        mIvClose.setOnClickListener(this);
        mTvAddOption.setOnClickListener(this);
        mTvDelOption.setOnClickListener(this);
        mTvAnswerBtn.setOnClickListener(this);
        mCbPublish.setOnCheckedChangeListener(this);
        mTvDetails.setOnClickListener(this);
    }

    /**
     * Resets to the four default options A, B, C and D with count 0; char arithmetic advances the
     * letter, so 'A'+1 gives 'B'.
     */
    private void initOptions() {
        mOptionsList.clear();
        char option = 'A';
        for (int i = 0; i < 4; i++) {
            mOptionsList.add(new AnswerBean(option + "", false, false, 0));
            option++;
        }
    }

    /**
     * 初始化答题统计信息
     */
    @SuppressLint("InflateParams")
    private void initStatisContainer() {
        // Builds one statistics row per current option, starting at zero people. Each row is
        // tagged with its option name so that updateStatis can match the rows to answerData keys.
        mLlStatisContainer.removeAllViews();
        for (int i = 0; i < mOptionsList.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.ys_layout_pop_answer_statistics_item, null);
            String option = mOptionsList.get(i).getName();
            String num = "0" + mContext.getString(R.string.answer_people);
            TextView tvOption = (TextView) view.findViewById(R.id.ys_answer_si_option);
            TextView tvNum = (TextView) view.findViewById(R.id.ys_answer_si_num);
            tvOption.setText(option);
            tvNum.setText(num);
            // This tag is the only link between a row and the key looked up in answerData.
            view.setTag(option);
            mLlStatisContainer.addView(view);
        }
    }

    /**
     * 显示选择答案界面
     *
     * @param disableClick
     */
    public void showSelectView(boolean disableClick) {
        // Stored on the instance so that showStatisView and showDetailsView apply the same
        // view-only rule later.
        this.disableClick = disableClick;
        showPopupWindow();
        mLlOption.setVisibility(View.VISIBLE);
        mLlStatis.setVisibility(View.GONE);
        mCbPublish.setVisibility(View.GONE);
        mTvRightAnwser.setVisibility(View.GONE);
        mTvMyAnwser.setVisibility(View.GONE);
        mTvAnswerBtn.setVisibility(View.VISIBLE);
        mIvClose.setVisibility(View.VISIBLE);
        // Roles other than teacher and student get only the common visibility settings above.
        int role = YSRoomInterface.getInstance().getMySelf().role;
        if (role == RoomUser.ROLE_TYPE_TEACHER) {
            mTvAddOption.setVisibility(View.VISIBLE);
            mTvDelOption.setVisibility(View.VISIBLE);

            mTvAnswerBtn.setText(mContext.getString(R.string.answer_release));
            mTvExplain.setText(mContext.getString(R.string.answer_correct));
        } else if (role == RoomUser.ROLE_TYPE_STUDENT) {
            mTvAddOption.setVisibility(View.GONE);
            mTvDelOption.setVisibility(View.GONE);

            mTvAnswerBtn.setText(mContext.getString(R.string.answer_commit));
            mTvExplain.setText(mContext.getString(R.string.selected_answer_text));
            mIvClose.setVisibility(View.GONE);
        }
        // Applied last, so it overrides the teacher button visibility set above.
        if (this.disableClick) {
            if (mTvAnswerBtn.getVisibility() == View.VISIBLE && role == RoomUser.ROLE_TYPE_TEACHER) {
                mTvAnswerBtn.setVisibility(View.GONE);
            }
            if (mCbPublish.getVisibility() == View.VISIBLE) {
                mCbPublish.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 接收答题信息
     *
     * @param answerId
     * @param startTime
     * @param jsonArray
     */
    public void acceptAnswer(String answerId, long startTime, JSONArray jsonArray, boolean disableClick) {
        // Unchecking the box fires onCheckedChanged when it was checked, so a previous publish
        // choice does not carry into the new round.
        mCbPublish.setChecked(false);
        mAnswerAdapter.setCheckable(true);
        mAnwserId = answerId;
        // The received options replace the whole list; the adapter is rebound after the loop.
        mOptionsList.clear();

        // Called before the list is filled, so the select layout is already visible when the
        // adapter gets the new data.
        showSelectView(disableClick);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                String option = object.optString("content");
                boolean isChecked = object.optBoolean("isRight");
                mOptionsList.add(new AnswerBean(option, false, isChecked, 0));
            }
        }
        // Each received option starts unchecked with count 0, and "isRight" sets the option's
        // right flag, which getAnswer(1) reads.
        mAnswerAdapter.setData(mOptionsList);
        // This must run before showStatisView below, because that method displays mRightAnswer.
        mRightAnswer = getAnswer(1);
        int role = YSRoomInterface.getInstance().getMySelf().role;
        if (role == 2) {
            initStatisContainer();
        }
        // Any role other than student goes straight to the statistics view, starts the timer from
        // the shared start time and begins polling counts.
        if (role != RoomUser.ROLE_TYPE_STUDENT) {
            showStatisView();
            mAnwserStartTime = startTime;
            // startTime receives epoch seconds here, so the chronometer resumes from time already
            // elapsed instead of starting at zero.
            startTime(mAnwserStartTime);

            mHandler.sendEmptyMessage(EVENT_ANSWER_GET_RESULT);
        }
    }

    /**
     * 显示答案统计
     */
    private void showStatisView() {
        // Shares the popup with the other views and only toggles which sections are visible;
        // showPopupWindow does nothing if the popup is already open.
        showPopupWindow();
        mLlOption.setVisibility(View.GONE);
        mLlStatis.setVisibility(View.VISIBLE);
        mLlStatisContainer.setVisibility(View.VISIBLE);
        mLlDetailsContainer.setVisibility(View.GONE);
        mTvRightAnwser.setVisibility(View.VISIBLE);
        // mRightAnswer must already hold the label built by getAnswer(1), or this shows stale or
        // null text.
        mTvRightAnwser.setText(mRightAnswer);
        int role = YSRoomInterface.getInstance().getMySelf().role;
        if (role == RoomUser.ROLE_TYPE_TEACHER) {
            mTvMyAnwser.setVisibility(View.GONE);
            if (!disableClick) {
                mTvAnswerBtn.setVisibility(View.VISIBLE);
                // The publish checkbox is offered only before a result is shown; once isResult is
                // set, only restart remains.
                mCbPublish.setVisibility(isResult ? View.GONE : View.VISIBLE);
            } else {
                mTvAnswerBtn.setVisibility(View.GONE);
                mCbPublish.setVisibility(View.GONE);
            }
            if (isResult) {
                mTvAnswerBtn.setText(mContext.getString(R.string.answer_restart));
            }
        } else if (role == RoomUser.ROLE_TYPE_STUDENT) {
            mTvMyAnwser.setVisibility(View.VISIBLE);
            mTvAnswerBtn.setVisibility(View.GONE);
            mCbPublish.setVisibility(View.GONE);
            mTvMyAnwser.setText(getAnswer(2));
        }
        // Rows are rebuilt only when none exist, so counts already drawn survive switching between
        // the statistics and details views.
        if (mLlStatisContainer.getChildCount() == 0) {
            initStatisContainer();
        }
        mTvDetails.setText(mContext.getString(R.string.answer_details));
    }


    /**
     * Mirrors showStatisView but swaps the bars for the details list and always hides the publish
     * checkbox.
     */
    private void showDetailsView() {
        showPopupWindow();
        mLlOption.setVisibility(View.GONE);
        mLlStatis.setVisibility(View.VISIBLE);
        mLlStatisContainer.setVisibility(View.GONE);
        mLlDetailsContainer.setVisibility(View.VISIBLE);
        mCbPublish.setVisibility(View.GONE);
        mTvRightAnwser.setVisibility(View.VISIBLE);
        int role = YSRoomInterface.getInstance().getMySelf().role;
        if (role == RoomUser.ROLE_TYPE_TEACHER) {
            mTvMyAnwser.setVisibility(View.GONE);
            if (disableClick) {
                mTvAnswerBtn.setVisibility(View.GONE);
            } else {
                mTvAnswerBtn.setVisibility(View.VISIBLE);
            }
            if (isResult) {
                mTvAnswerBtn.setText(mContext.getString(R.string.answer_restart));
            }
        } else if (role == RoomUser.ROLE_TYPE_STUDENT) {
            mTvMyAnwser.setVisibility(View.VISIBLE);
            mTvAnswerBtn.setVisibility(View.GONE);
            mTvMyAnwser.setText(getAnswer(2));
        }
        // The details button label names the view it will switch to, here the statistics view.
        mTvDetails.setText(mContext.getString(R.string.answer_statistics));
    }

    /**
     * 教师端点击回答器显示
     */
    public void show() {
        // The id combines "answer_", the room serial and a random UUID, so each round gets a
        // distinct message id.
        mAnwserId = "answer_" + RoomInfo.getInstance().getSerial() + UUID.randomUUID().toString();
        // Only the "occupyed" status message goes out here; this method does not itself open the
        // popup.
        pubSendOpenAnswerMsg();
    }

    /**
     * 更新答题统计数据
     *
     * @param totalCount
     * @param answerData
     */
    public void updateStatis(int totalCount, JSONObject answerData) {
        /**
         * 判断是否要请求网络，只有答疑状态的老师和公布答案后才进行网络请求
         */
        if (YSRoomInterface.getInstance().getMySelf().role == RoomUser.ROLE_TYPE_TEACHER
                && isFinishAnswer) {
            // The flag is consumed here, so the finish path runs only once. getAnswerDetails(true)
            // fetches the details and then calls pubSendAnswerPublicResult, which reads the counts
            // stored on the two lines below.
            isFinishAnswer = false;
            mTotalCount = totalCount;
            mAnswerData = answerData;
            getAnswerDetails(true);
            return;
        }
        // When the details view is open, the data is refreshed without switching back to the bars.
        if (!isDetails) {
            showStatisView();
        }
        mTotalCount = totalCount;
        mAnswerData = answerData;
        String totalNum = mContext.getString(R.string.answer_number) + totalCount;
        mTvCount.setText(totalNum);
        mTvAnswerBtn.setText(mContext.getString(isResult ? R.string.answer_restart : R.string.answer_end));

        // Each bar's maximum is the total. For example, with totalCount 10 and answerData {"A":3},
        // bar A shows 3/10 with "3" plus the people label, and every other row shows 0.
        for (int i = 0; i < mLlStatisContainer.getChildCount(); i++) {
            View view = mLlStatisContainer.getChildAt(i);
            String option = (String) mLlStatisContainer.getChildAt(i).getTag();
            ((ProgressBar) view.findViewById(R.id.ys_answer_si_seek)).setMax(totalCount);

            // Options missing from answerData, or a null answerData, reset to zero instead of
            // keeping an old count.
            if (answerData != null && answerData.has(option)) {
                int peopleNum = answerData.optInt(option);
                String num = peopleNum + mContext.getString(R.string.answer_people);
                ((ProgressBar) view.findViewById(R.id.ys_answer_si_seek)).setProgress(peopleNum);
                ((TextView) view.findViewById(R.id.ys_answer_si_num)).setText(num);
            } else {
                String num = "0" + mContext.getString(R.string.answer_people);
                ((ProgressBar) view.findViewById(R.id.ys_answer_si_seek)).setProgress(0);
                ((TextView) view.findViewById(R.id.ys_answer_si_num)).setText(num);
            }
        }
    }

    /**
     * 获取公布的答案结果
     *
     * @param values
     */
    public void acceptAnswerResult(String values) {
        // Set before showStatisView so the teacher sees restart and no publish checkbox.
        isResult = true;
        showStatisView();
        try {
            JSONObject object = new JSONObject(values);
            mAnwserId = object.optString("answerId");
            mTotalCount = object.optInt("totalUsers");
            mAnswerData = object.optJSONObject("selecteds");
            String time = object.optString("duration");
            JSONArray array = object.optJSONArray("detailData");
            mDetailsList.clear();
            // Each entry of "detailData" becomes one details row, using the same keys that
            // pubSendAnswerPublicResult writes.
            for (int i = 0; i < array.length(); i++) {
                JSONObject info = array.optJSONObject(i);
                String userId = info.optString("userId");
                String answer = info.optString("selectOpts");
                String nickname = info.optString("studentname");
                String submitTime = info.optString("timestr");
                mDetailsList.add(new AnswerDetailsBean(userId, nickname, submitTime, answer));
            }
            // The published duration string replaces the chronometer text; the chronometer itself
            // is not restarted here.
            mTvTimer.setText(time);
            // This goes through the usual statistics refresh, so the bars show the published
            // "selecteds" counts.
            updateStatis(mTotalCount, mAnswerData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the details list to the adapter on the UI thread, because it is called from the
     * polling thread and from callbacks.
     */
    private void updateDetails() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAnswerDetailsAdapter.setData(mDetailsList);
            }
        });
    }

    /**
     * 应用popwindow
     */
    private void showPopupWindow() {
        // The early return keeps the listener notification and the background dimming to once per
        // opening.
        if (mYSPopupWindow.isShowing()) {
            return;
        }
        if (onShowListener != null) {
            onShowListener.isShow(true);
        }
        // Centered over the activity's decor view at a fixed width from the dp_400 dimension.
        View parent = ((Activity) mContext).getWindow().getDecorView();
        int anwserWidth = (int) mContext.getResources().getDimension(R.dimen.dp_400);
        mYSPopupWindow.setWidth(anwserWidth);
        mYSPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // Dims the window behind to 0.4 alpha; onDismiss restores it to 1.
        ViewUtils.setPopAlpha(mContext, 0.4f);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 关闭
        if (id == R.id.ys_anwser_close) {
            // Only the teacher deletes the published messages and resets the options; a student's
            // close only hides the popup.
            if (YSRoomInterface.getInstance().getMySelf().role == RoomUser.ROLE_TYPE_TEACHER) {
                delAnswerResultMsg();

                initOptions();
                isPublishAnswer = false;
                mRightAnswer = "";
            }
            dismiss();
            // 答案选项添加
        } else if (id == R.id.ys_answer_add) {
            // Adding is allowed from 2 to 7 options, so the list never grows past 8. The new
            // letter follows the last one; for example, with A–D present, 'D'+1 gives E.
            int count = mOptionsList.size();
            if (count >= 2 && count < 8) {
                char option = (char) (mOptionsList.get(count - 1).getName().charAt(0) + 1);
                mOptionsList.add(new AnswerBean(option + "", false, false, 1));
                mAnswerAdapter.setData(mOptionsList);
            }
            // 答案选项删除
        } else if (id == R.id.ys_answer_del) {
            // Deleting is allowed from 3 to 8 options, so at least two remain; the last option is
            // always the one removed.
            int countDel = mOptionsList.size();
            if (countDel > 2 && countDel <= 8) {
                mOptionsList.remove(countDel - 1);
                mAnswerAdapter.setData(mOptionsList);
            }
            // 底部按钮
        } else if (id == R.id.ys_answer_btn) {
            int role = YSRoomInterface.getInstance().getMySelf().role;
            // The teacher's button cycles through release, end and restart, and the current label
            // decides which branch runs.
            if (role == RoomUser.ROLE_TYPE_TEACHER) {
                // 答案发布(收集答案)
                if (mTvAnswerBtn.getText().equals(mContext.getString(R.string.answer_release))) {
                    // Release step: the options the teacher checked become the right answers, the
                    // timer starts from zero, rows are built for the current options, the options
                    // are published and count polling starts.
                    mAnswerAdapter.setCheckable(true);
                    // updateRightAnswer must run before getAnswer(1), because the label is built
                    // from the right flags it sets.
                    updateRightAnswer();
                    mRightAnswer = getAnswer(1);
                    startTime(0);
                    initStatisContainer();
                    pubSendAnswerMsg();
                    // The first poll runs at once and then repeats every 5 seconds until the round
                    // ends.
                    mHandler.sendEmptyMessage(EVENT_ANSWER_GET_RESULT);
                    mTvAnswerBtn.setText(mContext.getString(R.string.answer_end));
                    // 结束答题
                } else if (mTvAnswerBtn.getText().equals(mContext.getString(R.string.answer_end))) {
                    // End step: polling stops first. When publishing is checked, isFinishAnswer
                    // routes the next updateStatis into getAnswerDetails(true), which then
                    // publishes the result.
                    mTvTimer.stop();
                    mTvAnswerBtn.setText(mContext.getString(R.string.answer_restart));
                    mCbPublish.setVisibility(View.GONE);
                    mHandler.removeMessages(EVENT_ANSWER_GET_RESULT);
                    mHandler.removeMessages(EVENT_ANSWER_GET_DETAILS);
                    if (isPublishAnswer) {
                        isFinishAnswer = true;
                        pubAnswerGetResultMsg();
                    }
                    // The "Answer" message is deleted after the last count request, while
                    // mAnwserId still names this round.
                    delAnswerMsg();
                } else if (mTvAnswerBtn.getText().equals(mContext.getString(R.string.answer_restart))) {
                    // Restart step: the old messages are deleted under the old id before a new id
                    // is made, and then a fresh open message goes out with four default options.
                    isPublishAnswer = false;
                    isResult = false;
                    mRightAnswer = "";

                    delAnswerResultMsg();
                    initOptions();
                    mAnswerAdapter.setData(mOptionsList);

                    mCbPublish.setChecked(false);
                    mAnwserId = "answer_" + RoomInfo.getInstance().getSerial() + UUID.randomUUID().toString();
                    mTvAnswerBtn.setText(mContext.getString(R.string.answer_release));
                    pubSendOpenAnswerMsg();
                }
            } else if (role == RoomUser.ROLE_TYPE_STUDENT) {
                // 提交答案
                if (mTvAnswerBtn.getText().equals(mContext.getString(R.string.answer_commit))) {
                    // The student's button toggles between commit and modify. Committing locks the
                    // options until modify unlocks them and marks the next commit as a change.
                    mTvAnswerBtn.setText(mContext.getString(R.string.answer_modify));
                    mAnswerAdapter.setCheckable(false);
                    sendAnswerCommitMsg();
                    // 修改答案
                } else {
                    mTvAnswerBtn.setText(mContext.getString(R.string.answer_commit));
                    mAnswerAdapter.setCheckable(true);
                    // resetAdapter marks the previously chosen options with count -1, so the next
                    // commit sends a decrement for any option that is dropped.
                    resetAdapter();
                    isChangeAnswer = true;
                }
            }
        } else if (id == R.id.ys_answer_detail) {
            // The same button toggles between the details and statistics views; only the teacher
            // polls details while the details view is open.
            isDetails = !isDetails;
            if (isDetails) {
                showDetailsView();
                updateDetails();
                if (YSRoomInterface.getInstance().getMySelf().role == RoomUser.ROLE_TYPE_TEACHER) {
                    mHandler.sendEmptyMessage(EVENT_ANSWER_GET_DETAILS);
                }
            } else {
                showStatisView();
            }
        }
    }

    /**
     * Prepares a modification: options that were checked get count -1 and every option is
     * unchecked, so sendAnswerCommitMsg can compute deltas.
     */
    private void resetAdapter() {
        if (mAnswerAdapter == null || mAnswerAdapter.getList().size() <= 0) {
            return;
        }
        for (int i = 0; i < mAnswerAdapter.getList().size(); i++) {
            AnswerBean answer = mAnswerAdapter.getList().get(i);
            // If such an option is checked again, it sends -1+1 = 0, so its tally does not change.
            if (answer.isChecked()) {
                answer.setCount(-1);
            }
            answer.setChecked(false);
        }
        mAnswerAdapter.notifyDataSetChanged();
    }

    private void sendAnswerCommitMsg() {
        JSONObject actions = new JSONObject();
        StringBuilder sb = new StringBuilder();
        boolean check = false;
        int count = 0;

        try {
            for (int i = 0; i < mAnswerAdapter.getList().size(); i++) {
                AnswerBean answer = mAnswerAdapter.getList().get(i);
                if (answer.isChecked()) {
                    // actions carries a per-option delta, count+1 when chosen. For example, after
                    // modifying from A to B, A sends -1 and B sends 0+1 = 1. sb collects the
                    // chosen names, such as "A,C".
                    actions.put(answer.getName(), answer.getCount() + 1);
                    check = true;
                    if (count == 0) {
                        sb.append(answer.getName());
                    } else {
                        sb.append(",");
                        sb.append(answer.getName());
                    }
                    count++;
                } else {
                    actions.put(answer.getName(), answer.getCount());
                }
            }
            // Nothing selected: nothing is published. The counts of unchecked options are kept
            // for the next commit.
            if (!check) {
                mTvAnswerBtn.setText(mContext.getString(R.string.answer_commit));
                mAnswerAdapter.setCheckable(true);
                return;
            }
            // After a successful build, unchecked options return to 0 and checked ones keep their
            // count, so a later resetAdapter can mark them with -1.
            for (int i = 0; i < mAnswerAdapter.getList().size(); i++) {
                AnswerBean answer = mAnswerAdapter.getList().get(i);
                if (!answer.isChecked()) {
                    answer.setCount(0);
                }
            }

            JSONObject data = new JSONObject();
            // modify tells the receiver whether this commit replaces an earlier one.
            if (isChangeAnswer) {
                data.put("modify", 1);
            } else {
                data.put("modify", 0);
            }
            data.put("write2DB", true);
            data.put("type", "count");
            data.put("actions", actions);

            JSONObject value = new JSONObject();
            value.put("selectOpts", sb.toString());
            value.put("nickname", YSRoomInterface.getInstance().getMySelf().nickName);
            YSRoomInterface.getInstance().pubMsg(
                    "AnswerCommit",
                    mAnwserId,
                    MsgType.__none.name(),
                    value.toString(),
                    false,
                    mAnwserId,
                    null,
                    data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes the option list under the answer id; isRight comes from the teacher's checked
     * state, so this must follow updateRightAnswer.
     */
    private void pubSendAnswerMsg() {
        // 计算开始时间
        mAnwserStartTime = System.currentTimeMillis() / 1000;
        // The start is stored in epoch seconds, and getAnswerDetails uses it for starttime and for
        // each submit time.
        try {
            JSONObject value = new JSONObject();
            JSONArray array = new JSONArray();
            List<AnswerBean> list = mAnswerAdapter.getList();
            for (int i = 0; i < list.size(); i++) {
                AnswerBean answer = list.get(i);
                JSONObject option = new JSONObject();
                option.put("content", answer.getName());
                option.put("isRight", answer.isChecked());
                array.put(option);
            }
            value.put("answerId", mAnwserId);
            value.put("options", array);

            JSONObject data = new JSONObject();
            data.put("write2DB", true);
            data.put("type", "useCount");
            YSRoomInterface.getInstance().pubMsg(
                    "Answer",
                    mAnwserId,
                    MsgType.__all.name(),
                    value.toString(),
                    true,
                    "",
                    "",
                    data.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the "occupyed" status under the current id; show and the restart branch both generate
     * a new id just before calling this.
     */
    private void pubSendOpenAnswerMsg() {
        try {
            JSONObject value = new JSONObject();
            value.put("answerId", mAnwserId);
            value.put("status", "occupyed");
            JSONObject data = new JSONObject();
            data.put("write2DB", true);
            data.put("type", "useCount");
            YSRoomInterface.getInstance().pubMsg(
                    "Answer",
                    mAnwserId,
                    MsgType.__all.name(),
                    value.toString(),
                    true,
                    "",
                    "",
                    data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * cmd:AnswerGetResult
     * <p>
     * private
     */
    private void pubAnswerGetResultMsg() {
        // Sends one "getCount" request addressed to the answer id; this runs on the polling
        // thread.
        String userId = YSRoomInterface.getInstance().getMySelf().peerId;
        try {
            String toId = mAnwserId;
            JSONObject value = new JSONObject();
            value.put("type", "getCount");
            YSRoomInterface.getInstance().pubMsg(
                    "AnswerGetResult",
                    toId,
                    userId,
                    "",
                    false,
                    toId,
                    "",
                    value.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the field. When it is true, the fetched details end in publishing the
     * result; when it is false, they only refresh the list.
     */
    private void getAnswerDetails(final boolean isFinishAnswer) {
        // The URL is built from protocol, host and port in RoomVariable, with the room serial and
        // answer id sent as form parameters.
        String url = RoomVariable.protocol + RoomVariable.host + ":"
                + RoomVariable.port + "/ClientAPI/simplifyAnswer";
        RequestParams params = new RequestParams();
        params.put("serial", RoomInfo.getInstance().getSerial());
        params.put("id", mAnwserId);
        // ts and endtime are both the current epoch second; starttime is the round start, and one
        // page of up to 200 rows is requested.
        params.put("ts", System.currentTimeMillis() / 1000);
        params.put("starttime", mAnwserStartTime);
        params.put("endtime", System.currentTimeMillis() / 1000);
        params.put("page", 0);
        params.put("pageNum", 200);
        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            @Override
            public void success(int code, JSONObject data) {
                // A response without a "data" array leaves the current list untouched.
                JSONArray array = data.optJSONArray("data");
                if (array == null) {
                    return;
                }
                mDetailsList.clear();
                // These are kept for detailPageInfo in the published result.
                current = data.optInt("page");
                total = data.optInt("count");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject info = array.optJSONObject(i);
                    String userId = info.optString("userid");
                    try {
                        // Each row's "data" is a nested JSON string. A row that fails to parse is
                        // skipped and the rest are still added.
                        JSONObject dataInfo = new JSONObject(info.optString("data"));
                        String answer = dataInfo.optString("selectOpts");
                        String nickname = dataInfo.optString("nickname");
                        // The submit time is measured from the round start. For example, a ts of
                        // 1000 with a start of 940 gives 60 seconds, which is then formatted by
                        // Tools.getCurrentmmss.
                        String time = Tools.getCurrentmmss(info.optLong("ts") - mAnwserStartTime);
                        mDetailsList.add(new AnswerDetailsBean(userId, nickname, time, answer));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Branches on the parameter, not on the field, which updateStatis has already
                // cleared.
                if (isFinishAnswer) {
                    pubSendAnswerPublicResult();
                } else {
                    updateDetails();
                }
            }

            @Override
            public void failure(int code, Throwable throwable, JSONObject data) {

            }
        });
    }

    /**
     * Builds the final result from mAnswerData, mDetailsList, the chronometer and the paging
     * fields, then publishes it under the fixed id "AnswerPublicResult", which acceptAnswerResult
     * parses.
     */
    private void pubSendAnswerPublicResult() {
        try {
            JSONObject selecteds = new JSONObject();
            // With no options, nothing is published.
            if (mOptionsList.size() == 0) {
                return;
            }
            for (int i = 0; i < mOptionsList.size(); i++) {
                AnswerBean answerBean = mOptionsList.get(i);
                // optInt gives 0 for options that have no count, so every current option appears
                // in selecteds.
                selecteds.put(answerBean.getName(), mAnswerData.optInt(answerBean.getName()));
            }

            JSONArray array = new JSONArray();
            for (int i = 0; i < mDetailsList.size(); i++) {
                AnswerDetailsBean answerDetailsBean = mDetailsList.get(i);
                JSONObject object = new JSONObject();
                object.put("selectOpts", answerDetailsBean.getAnswer());
                object.put("userId", answerDetailsBean.getUserId());
                object.put("studentname", answerDetailsBean.getNickname());
                object.put("timestr", answerDetailsBean.getTime());
                array.put(object);
            }
            JSONObject detailPage = new JSONObject();
            // The paging values are the ones stored by the last details response.
            detailPage.put("current", current);
            detailPage.put("total", total);

            // The duration comes from the chronometer's seconds, formatted by
            // Tools.getCurrentmmss.
            int time = ViewUtils.getChronometerSeconds(mTvTimer);
            String duration = Tools.getCurrentmmss(time);
            JSONObject value = new JSONObject();
            value.put("answerId", mAnwserId);
            // Receivers get the checkbox state that was current when this result was published.
            value.put("isPublicResult", isPublishAnswer);
            value.put("totalUsers", mTotalCount);
            value.put("detailPageInfo", detailPage);
            value.put("detailData", array);
            value.put("selecteds", selecteds);
            value.put("duration", duration);

            JSONObject data = new JSONObject();
            YSRoomInterface.getInstance().pubMsg(
                    "AnswerPublicResult",
                    "AnswerPublicResult",
                    MsgType.__all.name(),
                    value.toString(),
                    true,
                    mAnwserId,
                    "",
                    data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops both polling loops before deleting the round's "Answer" message.
     */
    private void delAnswerMsg() {
        mHandler.removeMessages(EVENT_ANSWER_GET_RESULT);
        mHandler.removeMessages(EVENT_ANSWER_GET_DETAILS);
        YSRoomInterface.getInstance().delMsg("Answer", mAnwserId, MsgType.__all.name(), "");
    }

    /**
     * Both deletions use the current mAnwserId, so callers must run this before replacing the id.
     */
    private void delAnswerResultMsg() {
        YSRoomInterface.getInstance().delMsg("AnswerPublicResult", "AnswerPublicResult", MsgType.__all.name(), "");
        YSRoomInterface.getInstance().delMsg("Answer", mAnwserId, MsgType.__all.name(), "");
    }


    /**
     * 开始答题分钟计时
     */
    private void startTime(long answerStartTime) {
        // A start of 0 means a fresh start, so the chronometer counts up from now.
        if (answerStartTime == 0) {
            mTvTimer.setBase(SystemClock.elapsedRealtime());
            int hour = (int) ((SystemClock.elapsedRealtime() - mTvTimer.getBase()) / 1000 / 60);
            mTvTimer.setFormat("0" + hour + ":%s");
            mTvTimer.start();
        } else {
            // The start is in epoch seconds, so it is scaled to milliseconds. For example, a start
            // 90 seconds ago gives dais = 90000, and moving the base back by that much makes the
            // chronometer continue from 1:30.
            long dais = System.currentTimeMillis() - answerStartTime * 1000;
            String ss = Tools.secToTime(dais);
            // The text is set right away so that the elapsed time shows before the first tick.
            mTvTimer.setBase(SystemClock.elapsedRealtime() - dais);
            int hour = (int) ((SystemClock.elapsedRealtime() - mTvTimer.getBase()) / 1000 / 60 / 60);
            mTvTimer.setFormat("0" + hour + ":%s");
            mTvTimer.setText(ss);
            mTvTimer.start();
        }
    }

    /**
     * Turns the teacher's checked options into right answers; flags that were already set are not
     * cleared here.
     */
    private void updateRightAnswer() {
        List<AnswerBean> list = mAnswerAdapter.getList();
        for (int i = 0; i < list.size(); i++) {
            AnswerBean answerBean = list.get(i);
            if (answerBean.isChecked()) {
                answerBean.setRight(true);
            }
        }
    }

    /**
     * Returns a label followed by comma-joined option names. Type 1 selects options marked right
     * and uses the right-answer label; any other type selects checked options and uses the
     * my-answer label. For example, with B and D right, type 1 gives the label followed by "B,D".
     */
    private String getAnswer(int type) {
        List<AnswerBean> list = mAnswerAdapter.getList();
        StringBuilder sb = new StringBuilder();
        if (type == 1) {
            sb.append(mContext.getString(R.string.answer_right));
        } else {
            sb.append(mContext.getString(R.string.answer_my));
        }
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            // The adapter's list is read, so the result follows whatever data the adapter was last
            // given.
            boolean match = type == 1 ? list.get(i).isRight() : list.get(i).isChecked();
            if (match) {
                if (index == 0) {
                    sb.append("");
                    sb.append(list.get(i).getName());
                } else {
                    sb.append(",");
                    sb.append(list.get(i).getName());
                }
                index++;
            }
        }
        return sb.toString();
    }

    /**
     * Runs for every close, including dismiss(), and stops both polls so no requests continue
     * after the popup is gone.
     */
    @Override
    public void onDismiss() {
        mHandler.removeMessages(EVENT_ANSWER_GET_RESULT);
        mHandler.removeMessages(EVENT_ANSWER_GET_DETAILS);
        ViewUtils.setPopAlpha(mContext, 1f);
        if (onShowListener != null) {
            onShowListener.isShow(false);
        }
    }

    /**
     * The publish checkbox only sets the flag; it takes effect when the end button is pressed.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isPublishAnswer = isChecked;
    }
}
