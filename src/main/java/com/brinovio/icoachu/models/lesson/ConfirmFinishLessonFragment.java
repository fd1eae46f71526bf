/*
 * Shows one lesson's teacher, count, start time, type and titles, and lets the user leave, confirm
 * the lesson finished, or open a feedback screen. setLessonDetail must run after onCreateView has
 * bound the views, because updateInfo writes straight into them, and before any click, because the
 * click paths and the reply handler all read lessonDetail. Confirming posts to the schedule's
 * finish URL with message code 12. The reply lands in handler, which uses appealStatus and the
 * stored lessonDetail to tell the host activity which step comes next or to close it.
 */
package com.brinovio.icoachu.models.lesson;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.LessonDetail;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.my.ConfirmFinishLessonActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 完成确认界面
 */
public class ConfirmFinishLessonFragment extends BaseFragment {

    /**
     * These fields are set by ButterKnife.bind in onCreateView and cleared by unbind in
     * onDestroyView, so they can only be used between those two calls.
     */
    @BindView(R.id.img_portrait)
    CircleImageView imgPortrait;
    @BindView(R.id.img_flag)
    CircleImageView imgFlag;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.iv_coach_type)
    ImageView ivCoachType;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_lesson_count)
    TextView tvLessonCount;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_class_type)
    TextView tvClassType;
    @BindView(R.id.tv_course_title)
    TextView tvCourseTitle;
    @BindView(R.id.tv_lesson_title)
    TextView tvLessonTitle;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    Unbinder unbinder;

    /**
     * Kept across view recreation so the same inflated layout is returned and bound again instead
     * of being inflated anew.
     */
    private View baseView;
    /**
     * Obtained once with the first inflation; confirmFinishLesson posts through it.
     */
    private MyAsyncHttpClient httpClient;
    /**
     * Null until setLessonDetail runs; confirmFinishLesson, feedback and the handler all
     * dereference it without a check.
     */
    private LessonDetail lessonDetail;

    /**
     * Cached by updateInfo. A value above 0 hides the feedback link. In the handler only exactly 0
     * leads to the update path, so a negative value keeps the link visible but closes the screen
     * with result 123.
     */
    private int appealStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and the client lookup happen only on the first call. Later calls
        // return the same baseView, which is bound again on every call.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_confirm_finish, container, false);
            httpClient = MyAsyncHttpClient.getInstance(getActivity());
        }
        unbinder = ButterKnife.bind(this, baseView);
        initView(inflater, container);
        return baseView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This releases the bound views and click listeners. unbinder was set on the latest
        // onCreateView.
        unbinder.unbind();
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * The binding attaches one debounced listener per id, and each forwards here; the switch sends
     * the view to its action by id.
     */
    @OnClick({R.id.ll_cancel, R.id.btn_finish, R.id.tv_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_cancel:
                // Closes the host without setting a result here.
                getActivity().finish();
                break;
            case R.id.btn_finish:
                confirmFinishLesson();
                break;
            case R.id.tv_feedback:
                feedback();
                break;
        }
    }

    /**
     * You confirm's you the end of the course 确认此课程结束
     */
    private void confirmFinishLesson() {
        // The path puts the schedule id between /schedule/ and /finish; for example, id 57 gives a
        // path ending in /schedule/57/finish.
        String url = "https://lesson-server.example:58081/coachStudApp/user/schedule/" + lessonDetail.getUserLsonScheId() + "/finish";
        // No request parameters are sent. The reply is delivered to handler with what 12, the only
        // code handleMessage acts on.
        httpClient.onPostHttp(url, null, handler, 12);
    }

    /**
     * Course for anomaly feedback 去上课异常反馈
     */
    private void feedback() {
        Intent intent = new Intent(getContext(), LessonFeedbackActivity.class);
        // The feedback screen receives the schedule id under the "scheduleId" key, and its result
        // comes back to this fragment with request code 111.
        intent.putExtra("scheduleId", lessonDetail.getUserLsonScheId());
        startActivityForResult(intent, 111);
    }

    /**
     * Stores the detail and fills the views at once, so the views must already be bound.
     */
    public void setLessonDetail(LessonDetail lessonDetail) {
        this.lessonDetail = lessonDetail;
        updateInfo(lessonDetail);
    }

    private void updateInfo(LessonDetail lessonDetail) {
        appealStatus = lessonDetail.getAppealStatus();
        // This only hides the link; no branch here makes it visible again.
        if (appealStatus > 0) {
            tvFeedback.setVisibility(View.GONE);
        }
        Tools.GlideImageLoader80Height(getActivity(), lessonDetail.getTeacherAvatar(), imgPortrait);
        // A null or empty country image URL hides the flag. Only a non-empty one shows it and
        // loads the image.
        if (lessonDetail.getCountryImg() == null) {
            imgFlag.setVisibility(View.GONE);
        } else if (TextUtils.equals("", lessonDetail.getCountryImg())) {
            imgFlag.setVisibility(View.GONE);
        } else {
            imgFlag.setVisibility(View.VISIBLE);
            Tools.GlidePortraitLoader(getActivity(), lessonDetail.getCountryImg(), imgFlag);
        }
        tvNickname.setText(lessonDetail.getTeacherNick());
        Tools.setTeacherListRoleType(lessonDetail.getTeacherRoleType(), ivCoachType);
        tvScore.setText(String.valueOf(lessonDetail.getTeacherAppraisal()));
        String coachCount;
        int countLson = lessonDetail.getCountLson();
        int instrTimes = lessonDetail.getInstrTimes();
        // Class type value 3 counts instrTimes with the coach_training_times string. Other types
        // count countLson and pick a plural form above 1, so a count of 2 uses teach_count_s and a
        // count of 1 or 0 uses teach_count.
        if (lessonDetail.getClassType().getValue() == 3) {
            if (instrTimes > 1) {
                coachCount = String.format(UIUtils.getString(R.string.coach_training_times), String.valueOf(instrTimes));
            } else {
                coachCount = String.format(UIUtils.getString(R.string.coach_training_times), String.valueOf(instrTimes));
            }
        } else {
            if (countLson > 1) {
                coachCount = String.format(UIUtils.getString(R.string.teach_count_s), String.valueOf(countLson));
            } else {
                coachCount = String.format(UIUtils.getString(R.string.teach_count), String.valueOf(countLson));
            }
        }
        tvLessonCount.setText(coachCount);
        // Taken as epoch milliseconds and formatted in the device's default time zone.
        long start = lessonDetail.getBeginTime();
        SimpleDateFormat sdf;
        // Chinese display puts the date first with year leading. Other languages put the time
        // first and the day leading.
        if (Tools.isZh(null)) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        } else {
            sdf = new SimpleDateFormat("HH:mm dd-MM-yyyy");
        }
        String formatStart = sdf.format(new Date(start));
        tvTime.setText(formatStart);
        //课程类型显示
        Tools.setClassType(lessonDetail.getExpType(), lessonDetail.getClassType(), tvClassType);
        tvCourseTitle.setText(lessonDetail.getCosTitle());
        tvLessonTitle.setText(lessonDetail.getLsonTitle());
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * handleMessage runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 12:
                    // The reply can arrive after the fragment is detached, and then getActivity is
                    // null and the reply is dropped.
                    if (getActivity() == null) {
                        break;
                    }
                    // With no appeal, the host gets update(1) only when expType is 0 and
                    // honestMoney is nonzero; every other no-appeal case gets update(2). Any
                    // nonzero appealStatus sets result 123 and finishes instead. The casts need
                    // the host to be ConfirmFinishLessonActivity, or they throw
                    // ClassCastException.
                    if (appealStatus == 0) {
                        if (lessonDetail.getExpType() == 0) {
                            if (lessonDetail.getHonestMoney() == 0.00) {
                                //没有被锁定的诚信金
                                ((ConfirmFinishLessonActivity) getActivity()).update(2);
                            } else {
                                //有被锁定的诚信金
                                ((ConfirmFinishLessonActivity) getActivity()).update(1);
                            }
                        } else {
                            ((ConfirmFinishLessonActivity) getActivity()).update(2);
                        }
                    } else {
                        getActivity().setResult(123);
                        getActivity().finish();
                    }
                    break;
            }
        }
    };
}
