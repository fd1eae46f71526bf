/*
 * Shows one booked lesson from the student's side, built from a single detail response that is
 * fetched using the "lesson_id" intent extra. The HTTP client posts each raw JSON reply to the
 * handler under the request code it was given: 12 parses the detail and hands it to updateDetail,
 * and 13 follows a successful finish request. updateDetail decides which sections are visible:
 * header, status row, the student's own comment, appeal feedback, and the coach's remark with
 * translation and voice. Buttons either post the finish request or open comment, edit or feedback
 * screens for a result. A result of 123 from those screens sets isOperated and reloads, and
 * leaving the screen passes 123 back to the caller whenever isOperated is true.
 */
package com.brinovio.icoachu.models.lesson;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.audio.LocalMediaPlayer;
import com.brinovio.icoachu.entity.ClassType;
import com.brinovio.icoachu.entity.LabelBean;
import com.brinovio.icoachu.entity.LessonDetail;
import com.brinovio.icoachu.entity.TeacherComment;
import com.brinovio.icoachu.entity.UserAppeal;
import com.brinovio.icoachu.entity.UserComment;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.i_am_coach.FragmentTranslate;
import com.brinovio.icoachu.models.my.ConfirmFinishLessonActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.MyGridView;
import com.brinovio.icoachu.ui.RatingBar;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.StretchUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.mob.MobSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 课程详情
 */
public class LessonDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_to_feedback)
    TextView tvToFeedback;
    @BindView(R.id.img_portrait)
    CircleImageView imgPortrait;
    @BindView(R.id.iv_coach_type)
    ImageView ivCoachType;
    @BindView(R.id.img_gender)
    ImageView imgGender;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_course_type)
    TextView tvCourseType;
    @BindView(R.id.tv_course_info)
    TextView tvCourseInfo;
    @BindView(R.id.tv_course_time)
    TextView tvCourseTime;
    @BindView(R.id.tv_lesson_count)
    TextView tvLessonCount;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.ll_status)
    LinearLayout llStatus;
    @BindView(R.id.tv_feedback_type)
    TextView tvFeedbackType;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    @BindView(R.id.reward_num)
    TextView rewardNum;
    @BindView(R.id.tv_feedback_reply)
    TextView tvFeedbackReply;
    @BindView(R.id.student_portrait)
    CircleImageView studentPortrait;
    @BindView(R.id.student_gender)
    ImageView studentGender;
    @BindView(R.id.student_name)
    TextView studentName;
    @BindView(R.id.student_rank)
    TextView studentRank;
    @BindView(R.id.comment_to_info)
    TextView commentToInfo;
    @BindView(R.id.comment_label)
    MyGridView commentLabel;
    @BindView(R.id.tv_my_remark)
    TextView tvMyRemark;
    @BindView(R.id.rating_bar)
    RatingBar ratingBar;
    @BindView(R.id.to_comment)
    TextView toComment;
    @BindView(R.id.voice_text)
    TextView voiceText;
    @BindView(R.id.voice_playing)
    ImageView voicePlaying;
    @BindView(R.id.voice_time)
    TextView voiceTime;
    @BindView(R.id.voice_img)
    ImageView voiceImg;
    @BindView(R.id.voice)
    RelativeLayout voice;
    @BindView(R.id.voice_left)
    RelativeLayout voiceLeft;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_comment_none)
    TextView tvCommentNone;
    @BindView(R.id.img_down_arrow)
    ImageView imgDownArrow;
    @BindView(R.id.ll_down_arrow)
    LinearLayout llDownArrow;
    @BindView(R.id.fragment_translate_comment)
    FrameLayout fmTranslateComment;
    @BindView(R.id.ll_my_remark)
    LinearLayout llMyRemark;
    @BindView(R.id.ll_my_comment)
    LinearLayout llMyComment;
    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;
    @BindView(R.id.ll_course_remark)
    LinearLayout llCourseRemark;
    /**
     * Copied from the user's comment each time a detail with a comment is shown. Only the value 1
     * lets a tap on comment_to_info open the edit dialog.
     */
    private int isUpdate;
    @BindView(R.id.btn_commit)
    LinearLayout btnCommit;
    /**
     * Stays null until the voice row is first tapped with a network connection. After that the
     * same player is reused to pause and resume, and onDestroy releases it.
     */
    private LocalMediaPlayer myMediaPlayer;
    /**
     * Audio source of the coach's remark, taken from the last detail. When it is null the voice
     * row is hidden, so the player is never created from it.
     */
    private String lsonAudio;
    /**
     * Length of the remark audio in seconds. It is shown as the duration label and passed to the
     * player.
     */
    private int lsonAudioSec;
    /**
     * Set to true when a tap pauses playback and to false when a tap starts or resumes it.
     */
    private boolean isToStop;
    /**
     * Schedule id read from the launching intent, defaulting to 0 when the extra is absent. It is
     * part of the detail and finish request paths and is passed to the comment and feedback
     * screens.
     */
    private int lesson_id;
    /**
     * Shared client obtained in onCreate; initData and the finish button both need it, so it must
     * be set before either runs.
     */
    private MyAsyncHttpClient httpClient;

    /**
     * Becomes true after a finish response or after a child screen returns 123. Both exit paths
     * then call setResult(123) before finishing.
     */
    private boolean isOperated;//是否有过评论、 反馈 或完成课程操作
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.name)
    LinearLayout name;

    /**
     * A Handler built with no arguments is bound to the looper of the thread that creates the
     * activity, which is where the view updates below then run. msg.what is the request code
     * passed to the HTTP client, and msg.obj holds the raw reply text.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json = (String) msg.obj;
            switch (msg.what) {
                case 12://课程详情
                    // The reply wraps the lesson object under "data". The parsed value is kept in
                    // the field so that click handlers can read it later.
                    JSONObject obj = JSON.parseObject(json.toString());
                    lessonDetail = JSON.parseObject(obj.getString("data"), LessonDetail.class);
                    // A missing "data" leaves the screen as it was last drawn.
                    if (lessonDetail != null) {
                        updateDetail(lessonDetail);
                    }
                    break;
                case 13://完成课程
                    // Finishing counts as an operation even if the user leaves without doing
                    // anything else.
                    isOperated = true;
                    // With expType 0 the confirmation screen opens in mode 1 under request 110, so
                    // its result comes back through onActivityResult. Any other expType simply
                    // reloads the detail.
                    if (lessonDetail.getExpType() == 0) {
                        Intent intent = new Intent(LessonDetailActivity.this, ConfirmFinishLessonActivity.class);
                        // This id comes from the loaded detail, while the comment flows pass
                        // lesson_id from the intent.
                        intent.putExtra("lesson_id", lessonDetail.getUserLsonScheId() + "");//课程id
                        intent.putExtra("type", 1);
                        startActivityForResult(intent, 110);
                    } else {
                        initData();
                    }

                    break;


            }

        }
    };
    /**
     * The most recently parsed detail. It stays null until the first code-12 reply succeeds.
     */
    LessonDetail lessonDetail;

    /**
     * Header fields are filled first. The screen then branches on status (3, 8, or anything else)
     * and, in the last case, on checkStatus and then appealStatus. Appeal states 2 and 3 adjust
     * visibility again afterwards, and the coach remark is handled last. Each branch only touches
     * some views, so any view it skips keeps its state from the layout or from the previous call.
     */
    private void updateDetail(LessonDetail lessonDetail) {
        int checkStatus = lessonDetail.getCheckStatus();
        int appealStatus = lessonDetail.getAppealStatus();
        long beginTime = lessonDetail.getBeginTime();
        float score = lessonDetail.getTeacherAppraisal();
        String teacherName = lessonDetail.getTeacherNick();
        int countLson = lessonDetail.getCountLson();
        int instrTimes = lessonDetail.getInstrTimes();
        String cosTitle = lessonDetail.getCosTitle();
        String lsonTitle = lessonDetail.getLsonTitle();
        ClassType type = lessonDetail.getClassType();
        String teacher_portrait = lessonDetail.getTeacherAvatar();
        int teacher_gen = lessonDetail.getTeacherGender();
        String teacherRoleType = lessonDetail.getTeacherRoleType();
        int ranking = lessonDetail.getRanking();//我在本节课打赏榜单里排第几
        int giftCount = lessonDetail.getGiftCount();//本节课打赏数

        // The type label depends on both expType and classType.
        Tools.setClassType(lessonDetail.getExpType(), type, tvCourseType);
        Tools.GlidePortraitLoaderSmall(this, teacher_portrait, imgPortrait);
        UserGeneralInfo userInfo = CacheUtil.getInstance(this).getUserInfo();
        // The student's avatar, gender and name come from cached user info, not from the lesson
        // detail.
        Tools.GlidePortraitLoaderSmall(this, userInfo.getAvatar(), studentPortrait);
        Tools.setTeacherListRoleType(teacherRoleType, ivCoachType);
        Tools.setGender(userInfo.getGender(), studentGender);
        rewardNum.setText(giftCount + "");
        studentName.setText(userInfo.getNick());
        // The country flag is drawn into imgGender and hidden when the detail has no image URL.
        if (TextUtils.isEmpty(lessonDetail.getCountryImg())) {
            imgGender.setVisibility(View.GONE);
        } else {
            imgGender.setVisibility(View.VISIBLE);
            Tools.GlideImageLoader60Height(null, lessonDetail.getCountryImg(), imgGender);
        }
        tvNickname.setText(teacherName);

        // The date pattern depends on Tools.isZh. beginTime is read as epoch milliseconds by Date,
        // so with the zh pattern a 09:30 start comes out as "yyyy-MM-dd 09:30".
        SimpleDateFormat format;
        if (Tools.isZh(null)) {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        } else {
            format = new SimpleDateFormat("HH:mm dd-MM-yyyy");
        }
        String time = format.format(new Date(beginTime));
        tvCourseTime.setText(time);
        tvCourseInfo.setText(cosTitle + "\n" + lsonTitle);
        String count = "";
        // Class type value 3 shows instrTimes with coach_training_times. Every other type shows
        // countLson, using teach_count for 1 or less and teach_count_s for more: countLson 2 fills
        // teach_count_s with "2".
        if (lessonDetail.getClassType().getValue() == 3) {
            if (instrTimes > 1) {
                count = String.format(mContext.getString(R.string.coach_training_times), String.valueOf(instrTimes));
            } else {
                count = String.format(mContext.getString(R.string.coach_training_times), String.valueOf(instrTimes));
            }
        } else {
            if (countLson > 1) {
                count = String.format(mContext.getString(R.string.teach_count_s), String.valueOf(countLson));
            } else {
                count = String.format(mContext.getString(R.string.teach_count), String.valueOf(countLson));
            }
        }

        tvLessonCount.setText(count);
        // The score is a float turned into a string, so 4 shows as "4.0" and 4.5 as "4.5".
        tvScore.setText(score + "");
        int isM = lessonDetail.getStatus();

        // A missed lesson shows no comment block, finish button or feedback entry, and studentRank
        // holds the missed-lesson text instead of a rank.
        if (isM == 3) {//缺课
            llMyComment.setVisibility(View.GONE);
            btnCommit.setVisibility(View.GONE);
            tvToFeedback.setVisibility(View.GONE);
            studentRank.setText(UIUtils.getString(R.string.go_missing_lesson));
        } else if (isM == 8) {//教练缺课
            studentRank.setText(UIUtils.getString(R.string.go_teacher_missing_lesson));
            llMyComment.setVisibility(View.GONE);
            btnCommit.setVisibility(View.GONE);
            tvToFeedback.setVisibility(View.GONE);
            UserAppeal userAppeal = lessonDetail.getUserAppeal();
            if (userAppeal == null) {
                llFeedback.setVisibility(View.GONE);
            } else {
                llFeedback.setVisibility(View.VISIBLE);
                int appeal_type = userAppeal.getAppealType();
                // The appeal type is used directly as an index into the feedback_item string
                // array.
                String[] array = UIUtils.getStringArr(R.array.feedback_item);
                String type1 = getString(R.string.appeal_type) + " " + array[appeal_type];
                String reason = userAppeal.getAppealDesc();
                String reply = userAppeal.getUserManageDesc();
                String desc = getString(R.string.appeal_content) + " " + reason;
                // Each line is colored in two parts split at the first ':' of the composed text.
                // If type1 is "Type: Late", index is 4: characters 0 to 3 get the first color and
                // 4 to the end the second.
                int index = type1.indexOf(":");
                SpannableStringBuilder span = new SpannableStringBuilder(type1);
                span.setSpan(new ForegroundColorSpan(0xffaaaaaa), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(0xff5a5a5a), index, type1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvFeedbackType.setText(span);
                index = desc.indexOf(":");
                span = new SpannableStringBuilder(desc);
                span.setSpan(new ForegroundColorSpan(0xffaaaaaa), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(0xff5a5a5a), index, desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvFeedback.setText(span);
                // A null or blank reply leaves tvFeedbackReply untouched, so it keeps whatever
                // text it had before.
                if (reply == null || TextUtils.isEmpty(reply.trim())) {
                } else {
                    reply = getString(R.string.appeal_reply) + " " + reply;
                    index = reply.indexOf(":");
                    span = new SpannableStringBuilder(reply);
                    span.setSpan(new ForegroundColorSpan(0xffaaaaaa), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The reply value gets a color of its own, different from the type and content
                    // values.
                    span.setSpan(new ForegroundColorSpan(0xffff5c34), index, reply.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvFeedbackReply.setText(span);
                }
            }
        } else {
            // Outside the missed-lesson statuses, studentRank shows the student's position in this
            // lesson's gift ranking.
            String rank = String.format(UIUtils.getString(R.string.student_rank), ranking);
            studentRank.setText(rank);
            // While checkStatus is 0, the status row, feedback entry and finish button are shown.
            // The appeal state then decides which block sits below them.
            if (checkStatus == 0) {//未到结果
                tvStatus.setText(getString(R.string.lesson_to_result));
                llStatus.setVisibility(View.VISIBLE);
                tvToFeedback.setVisibility(View.VISIBLE);
                if (isM != 3) {//不是缺课
                    btnCommit.setVisibility(View.VISIBLE);
                }
                if (appealStatus == 0) {//未申诉
                    UserComment userComment = lessonDetail.getUserComment();
                    if (userComment == null) {
                        // With status 4 and no comment yet, the whole comment block is hidden
                        // rather than offering a prompt.
                        if (isM == 4) {
                            llMyComment.setVisibility(View.GONE);
                        }
                        llMyRemark.setVisibility(View.GONE);
                        toComment.setVisibility(View.VISIBLE);
                    } else {
                        // The value of isUpdate picks the hint: 0 gives cant_comment, 1 gives
                        // can_comment parsed as HTML, and any other value gives comment_success.
                        isUpdate = userComment.getIsUpdate();
                        ArrayList<LabelBean> labelList = userComment.getCommentLabelList();
                        // A null or empty label list hides the label grid. Otherwise a fresh
                        // adapter is attached on every load.
                        if (labelList != null && labelList.size() > 0) {
                            commentLabel.setVisibility(View.VISIBLE);
                            LessonCommentAdapter labelAdapter = new LessonCommentAdapter(LessonDetailActivity.this, labelList);
                            commentLabel.setAdapter(labelAdapter);
                        } else {
                            commentLabel.setVisibility(View.GONE);
                        }
                        if (isUpdate == 0) {//不能修改评论
                            commentToInfo.setText(UIUtils.getString(R.string.cant_comment));
                        } else if (isUpdate == 1) {//点击修改评论
                            commentToInfo.setText(Html.fromHtml(UIUtils.getString(R.string.can_comment)));
                        } else {
                            commentToInfo.setText(UIUtils.getString(R.string.comment_success));
                        }
                        llMyRemark.setVisibility(View.VISIBLE);
                        toComment.setVisibility(View.GONE);
                        ratingBar.setStar(userComment.getLsonScore());
                        tvMyRemark.setText(userComment.getLsonComment());
                    }

                } else {
                    // Any appeal state other than 0 hides the feedback entry. State 1 also swaps
                    // the status text and hides the finish button.
                    if (appealStatus == 1) {//申诉中
                        tvStatus.setText(getString(R.string.lesson_feedback_ing));
                        btnCommit.setVisibility(View.GONE);
                    }
                    tvToFeedback.setVisibility(View.GONE);
                    UserAppeal userAppeal = lessonDetail.getUserAppeal();
                    if (userAppeal == null) {
                        llFeedback.setVisibility(View.GONE);
                    } else {
                        llFeedback.setVisibility(View.VISIBLE);
                        int appeal_type = userAppeal.getAppealType();
                        String[] array = UIUtils.getStringArr(R.array.feedback_item);
                        String type1 = getString(R.string.appeal_type) + " " + array[appeal_type];
                        String reason = userAppeal.getAppealDesc();
                        String reply = userAppeal.getUserManageDesc();
                        String desc = getString(R.string.appeal_content) + " " + reason;
                        int index = type1.indexOf(":");
                        SpannableStringBuilder span = new SpannableStringBuilder(type1);
                        span.setSpan(new ForegroundColorSpan(0xffaaaaaa), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(new ForegroundColorSpan(0xff5a5a5a), index, type1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvFeedbackType.setText(span);
                        index = desc.indexOf(":");
                        span = new SpannableStringBuilder(desc);
                        span.setSpan(new ForegroundColorSpan(0xffaaaaaa), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(new ForegroundColorSpan(0xff5a5a5a), index, desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvFeedback.setText(span);
                        if (reply == null || TextUtils.isEmpty(reply.trim())) {
                        } else {
                            reply = getString(R.string.appeal_reply) + " " + reply;
                            index = reply.indexOf(":");
                            span = new SpannableStringBuilder(reply);
                            span.setSpan(new ForegroundColorSpan(0xffaaaaaa), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            span.setSpan(new ForegroundColorSpan(0xffff5c34), index, reply.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvFeedbackReply.setText(span);
                        }
                    }
                }

            } else {
                // Once checkStatus is non-zero, neither feedback nor finishing is offered.
                tvToFeedback.setVisibility(View.GONE);
                btnCommit.setVisibility(View.GONE);
                if (appealStatus == 0) {//未申诉
                    // With no appeal, the comment block is shown and the status row hidden. Status
                    // 4 without a comment still hides the block.
                    llMyComment.setVisibility(View.VISIBLE);
                    UserComment userComment = lessonDetail.getUserComment();
                    if (userComment == null) {
                        if (isM == 4) {
                            llMyComment.setVisibility(View.GONE);
                        }
                        llMyRemark.setVisibility(View.GONE);
                        toComment.setVisibility(View.VISIBLE);
                    } else {
                        isUpdate = userComment.getIsUpdate();
                        ArrayList<LabelBean> labelList = userComment.getCommentLabelList();
                        if (labelList != null && labelList.size() > 0) {
                            commentLabel.setVisibility(View.VISIBLE);
                            LessonCommentAdapter labelAdapter = new LessonCommentAdapter(LessonDetailActivity.this, labelList);
                            commentLabel.setAdapter(labelAdapter);
                        } else {
                            commentLabel.setVisibility(View.GONE);
                        }
                        if (isUpdate == 0) {//不能修改评论
                            commentToInfo.setText(UIUtils.getString(R.string.cant_comment));
                        } else if (isUpdate == 1) {//点击修改评论
                            commentToInfo.setText(Html.fromHtml(UIUtils.getString(R.string.can_comment)));
                        } else {
                            commentToInfo.setText(UIUtils.getString(R.string.comment_success));
                        }
                        llMyRemark.setVisibility(View.VISIBLE);
                        toComment.setVisibility(View.GONE);
                        ratingBar.setStar(userComment.getLsonScore());
                        tvMyRemark.setText(userComment.getLsonComment());
                    }
                    llStatus.setVisibility(View.GONE);
                } else {
                    // With an appeal, the comment block is hidden. The status row stays only while
                    // the appeal is in progress (state 1).
                    llMyComment.setVisibility(View.GONE);
                    if (appealStatus == 1) {//申诉中
                        llStatus.setVisibility(View.VISIBLE);
                        tvStatus.setText(getString(R.string.lesson_feedback_ing));
                        llMyComment.setVisibility(View.GONE);
                    } else {
                        llMyComment.setVisibility(View.GONE);
                        llStatus.setVisibility(View.GONE);
                    }
                    UserAppeal userAppeal = lessonDetail.getUserAppeal();
                    if (userAppeal == null) {
                        llFeedback.setVisibility(View.GONE);
                    } else {
                        llFeedback.setVisibility(View.VISIBLE);
                        String reason = userAppeal.getAppealDesc();
                        int appeal_type = userAppeal.getAppealType();
                        String[] array = UIUtils.getStringArr(R.array.feedback_item);
                        String type1 = getString(R.string.appeal_type) + " " + array[appeal_type];
                        String reply = userAppeal.getUserManageDesc();
                        String desc = getString(R.string.appeal_content) + " " + reason;
                        int index = type1.indexOf(":");
                        SpannableStringBuilder span = new SpannableStringBuilder(type1);
                        span.setSpan(new ForegroundColorSpan(0xffaaaaaa), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(new ForegroundColorSpan(0xff5a5a5a), index, type1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvFeedbackType.setText(span);
                        index = desc.indexOf(":");
                        span = new SpannableStringBuilder(desc);
                        span.setSpan(new ForegroundColorSpan(0xffaaaaaa), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(new ForegroundColorSpan(0xff5a5a5a), index, desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvFeedback.setText(span);
                        if (reply == null || TextUtils.isEmpty(reply.trim())) {
                        } else {
                            reply = getString(R.string.appeal_reply) + " " + reply;
                            index = reply.indexOf(":");
                            span = new SpannableStringBuilder(reply);
                            span.setSpan(new ForegroundColorSpan(0xffaaaaaa), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            span.setSpan(new ForegroundColorSpan(0xffff5c34), index, reply.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvFeedbackReply.setText(span);
                        }
                    }
                }
            }
        }

        // This runs after the status branches, so for appeal state 2 it redraws the comment
        // section and finally makes llMyComment visible, which takes precedence over any hiding
        // done above.
        if (appealStatus == 2) {//申诉失败 可评论
            UserComment userComment = lessonDetail.getUserComment();
            if (userComment == null) {
                if (isM == 4) {
                    llMyComment.setVisibility(View.GONE);
                }
                llMyRemark.setVisibility(View.GONE);
                toComment.setVisibility(View.VISIBLE);
            } else {
                isUpdate = userComment.getIsUpdate();
                ArrayList<LabelBean> labelList = userComment.getCommentLabelList();
                if (labelList != null && labelList.size() > 0) {
                    commentLabel.setVisibility(View.VISIBLE);
                    LessonCommentAdapter labelAdapter = new LessonCommentAdapter(LessonDetailActivity.this, labelList);
                    commentLabel.setAdapter(labelAdapter);
                } else {
                    commentLabel.setVisibility(View.GONE);
                }
                if (isUpdate == 0) {//不能修改评论
                    commentToInfo.setText(UIUtils.getString(R.string.cant_comment));
                } else if (isUpdate == 1) {//点击修改评论
                    commentToInfo.setText(Html.fromHtml(UIUtils.getString(R.string.can_comment)));
                } else {
                    commentToInfo.setText(UIUtils.getString(R.string.comment_success));
                }
                llMyRemark.setVisibility(View.VISIBLE);
                toComment.setVisibility(View.GONE);
                ratingBar.setStar(userComment.getLsonScore());
                tvMyRemark.setText(userComment.getLsonComment());
            }
            llMyComment.setVisibility(View.VISIBLE);
        } else if (appealStatus == 3) {//采纳申诉结果
            btnCommit.setVisibility(View.GONE);
            llStatus.setVisibility(View.GONE);
        }
        // With no coach remark, only the "none" text shows. Otherwise the translation fragment is
        // replaced, the remark text is set and collapsed to 3 lines with arrow toggles, and the
        // voice row appears when audio exists.
        TeacherComment teacherComment = lessonDetail.getTeacherComment();
        if (teacherComment == null) {
            tvCommentNone.setVisibility(View.VISIBLE);
            llCourseRemark.setVisibility(View.GONE);
        } else {
            setTranslateFragment(teacherComment.getLsonComment());
            llCourseRemark.setVisibility(View.VISIBLE);
            tvCommentNone.setVisibility(View.GONE);
            tvContent.setText(teacherComment.getLsonComment());
            StretchUtil.getInstance(tvContent, 3, imgDownArrow, llDownArrow, R.mipmap.btn_arrow_up, R.mipmap.btn_arrow_down).initStretch();
            lsonAudio = teacherComment.getLsonAudio();
            lsonAudioSec = teacherComment.getLsonAudioSec();
            if (lsonAudio == null) {
                voice.setVisibility(View.GONE);
            } else {
                voice.setVisibility(View.VISIBLE);
                // The duration label is the second count followed by two apostrophes, so 45
                // seconds shows as 45''.
                voiceTime.setText(lsonAudioSec + "''");
                voiceText.setText(getString(R.string.click_play));
            }
        }
    }

    /**
     * 设置教练评语的翻译
     *
     * @param source 评语原文
     */
    private void setTranslateFragment(String source) {
        // replace() keeps a single translation fragment in the container across reloads.
        // commitAllowingStateLoss does not throw when the activity's state has already been saved,
        // which matters when a reply arrives after the screen went to the background.
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        FragmentTranslate fragment = new FragmentTranslate();
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        fragment.setArguments(bundle);
        beginTransaction.replace(R.id.fragment_translate_comment, fragment);
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initView touches tvTitle. The client must exist before
        // initData sends the request.
        setContentView(R.layout.activity_lesson_detail);
        ButterKnife.bind(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        isOperated = false;

        // initView reads lesson_id, which initData then puts into the request path, so this order
        // is required.
        initView();
        initData();
    }

    @Override
    public void initView() {
        tvTitle.setText(getString(R.string.lesson_detail));
        // Read with getIntExtra, so the sender must store it as an int. A missing extra gives 0.
        lesson_id = getIntent().getIntExtra("lesson_id", 0);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // The lesson's schedule id is part of the request path. The reply arrives in the handler
        // under code 12.
        String url = "https://api.example:58081/coachStudApp/user/schedule/" + lesson_id + "/detail";
        httpClient.onGetHttp(url, handler, 12);

    }

    /**
     * A single handler serves six views, dispatched by view id.
     */
    @OnClick({R.id.ll_back, R.id.voice, R.id.to_comment, R.id.btn_commit, R.id.tv_to_feedback, R.id.comment_to_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit://完成课程
                // The POST is sent with no body. Its reply arrives under code 13.
                String url = "https://api.example:58081/coachStudApp/user/schedule/" + lesson_id + "/finish";
                httpClient.onPostHttp(url, null, handler, 13);
                break;
            case R.id.comment_to_info://更改评论
                // Editing is offered only when isUpdate is 1, which is set only after a detail
                // with a comment has loaded, so lessonDetail is non-null here.
                if (isUpdate == 1) {
                    DialogUtil.showDialog(this, null, UIUtils.getString(R.string.two_can_comment),
                            UIUtils.getString(R.string.cancel), UIUtils.getString(R.string.confirm), null, new DialogUtil.IDialogConfirmOnClick() {
                                @Override
                                public void confirm() {
                                    Intent intent = new Intent(LessonDetailActivity.this, ConfirmFinishLessonActivity.class);
                                    intent.putExtra("lesson_id", lesson_id + "");//课程id
                                    intent.putExtra("type", 2);//评论
                                    // The current comment is passed along so the edit screen can
                                    // start from it. The result comes back under request 110.
                                    intent.putExtra("comment", lessonDetail.getUserComment());//评论
                                    startActivityForResult(intent, 110);
                                }
                            }, false);
                }
                break;
            case R.id.ll_back:
                // Mirrors onKeyDown, so the on-screen back button and the hardware key report the
                // same result.
                if (isOperated) {
                    setResult(123);
                }
                finish();
                break;
            case R.id.to_comment://去评论
                // Starting a new comment uses mode 2 with no existing comment. Its result also
                // returns under request 110.
                Intent intentComment = new Intent(this, ConfirmFinishLessonActivity.class);
                intentComment.putExtra("lesson_id", lesson_id + "");//课程id
                intentComment.putExtra("type", 2);//评论
                startActivityForResult(intentComment, 110);
                break;
            case R.id.tv_to_feedback://点击反馈
                // Any audio still playing is paused before leaving for the feedback screen; a
                // player that has finished is left alone.
                if (myMediaPlayer != null) {
                    if (!myMediaPlayer.getPlayEnd()) {
                        myMediaPlayer.pause();
                    }
                }
                Intent intent = new Intent(this, LessonFeedbackActivity.class);
                intent.putExtra("scheduleId", lesson_id);
                startActivityForResult(intent, 111);
                break;
            case R.id.voice:
                // The network check comes first, so no player is created while offline.
                if (!Tools.isNetWorkConnected(MobSDK.getContext())) {
                    showShortToast(getString(R.string.request_timeout));
                } else {
                    // The first tap creates the player with the views it updates and the audio
                    // source, then starts it. Later taps toggle: a paused or finished player plays
                    // again, and a playing one pauses.
                    if (myMediaPlayer == null) {
                        isToStop = false;
                        myMediaPlayer = new LocalMediaPlayer(this, voice, voicePlaying, voiceText, progress, lsonAudio);
                        myMediaPlayer.setAudioLength(lsonAudioSec);
                        myMediaPlayer.play();
                    } else {
                        if (myMediaPlayer.isPause() || myMediaPlayer.getPlayEnd()) {
                            isToStop = false;
                            myMediaPlayer.play();
                        } else {
                            isToStop = true;
                            myMediaPlayer.pause();
                        }
                    }
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 123 counts. The feedback request (111) and the finish-or-comment request
        // (110) both set isOperated and reload, and any other result changes nothing.
        if ((requestCode == 111) && resultCode == 123) {//提交反馈
            isOperated = true;
            initData();
        } else if ((requestCode == 110) && resultCode == 123) {//完成课程或评论
            isOperated = true;
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player only if a voice tap ever created it.
        if (myMediaPlayer != null) {
            myMediaPlayer.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets result 123 when isOperated is true, finishes, and still passes the
        // event to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isOperated) {
                setResult(123);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
