/*
 * Connects LessonDetailActivity to its layout. The constructor looks up forty-five views and
 * stores them in the activity's fields, and it attaches debounced click listeners to six views:
 * voice, to_comment, btn_commit, tv_to_feedback, comment_to_info and ll_back. Each listener
 * forwards the clicked view to onViewClicked, which tells them apart by id. unbind nulls every
 * field, detaches the six listeners and can run only once per instance.
 */
package com.brinovio.icoachu.models.lesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.MyGridView;
import com.brinovio.icoachu.ui.RatingBar;

public class LessonDetailActivity_ViewBinding implements Unbinder {
  private LessonDetailActivity target;

  /**
   * These six fields hold the views that carry listeners so unbind can detach them. ll_back has no
   * field in the activity, so this is its only reference.
   */
  private View view2131298655;

  private View view2131298052;

  private View view2131296417;

  private View view2131298548;

  private View view2131296594;

  private View view2131297241;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * window. The content must already be set, or the required lookups throw.
   */
  @UiThread
  public LessonDetailActivity_ViewBinding(LessonDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root every id is searched under. Any missing id or wrong view type throws
   * IllegalStateException, so construction either binds everything or fails.
   */
  @UiThread
  public LessonDetailActivity_ViewBinding(final LessonDetailActivity target, View source) {
    this.target = target;

    View view;
    // Fields are assigned in layout-id order, with no dependence between them. The only rule is
    // that each id exists under source with the stated type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.llStatus = Utils.findRequiredViewAsType(source, R.id.ll_status, "field 'llStatus'", LinearLayout.class);
    target.imgPortrait = Utils.findRequiredViewAsType(source, R.id.img_portrait, "field 'imgPortrait'", CircleImageView.class);
    target.imgGender = Utils.findRequiredViewAsType(source, R.id.img_gender, "field 'imgGender'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.ivCoachType = Utils.findRequiredViewAsType(source, R.id.iv_coach_type, "field 'ivCoachType'", ImageView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvLessonCount = Utils.findRequiredViewAsType(source, R.id.tv_lesson_count, "field 'tvLessonCount'", TextView.class);
    target.tvCourseTime = Utils.findRequiredViewAsType(source, R.id.tv_course_time, "field 'tvCourseTime'", TextView.class);
    target.tvCourseType = Utils.findRequiredViewAsType(source, R.id.tv_course_type, "field 'tvCourseType'", TextView.class);
    target.tvCourseInfo = Utils.findRequiredViewAsType(source, R.id.tv_course_info, "field 'tvCourseInfo'", TextView.class);
    target.voiceImg = Utils.findRequiredViewAsType(source, R.id.voice_img, "field 'voiceImg'", ImageView.class);
    target.voicePlaying = Utils.findRequiredViewAsType(source, R.id.voice_playing, "field 'voicePlaying'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.voiceText = Utils.findRequiredViewAsType(source, R.id.voice_text, "field 'voiceText'", TextView.class);
    target.voiceTime = Utils.findRequiredViewAsType(source, R.id.voice_time, "field 'voiceTime'", TextView.class);
    // voice is both a field and a click target, so the found view is cast for the field and also
    // gets the listener.
    view = Utils.findRequiredView(source, R.id.voice, "field 'voice' and method 'onViewClicked'");
    target.voice = Utils.castView(view, R.id.voice, "field 'voice'", RelativeLayout.class);
    view2131298655 = view;
    // Each debounced listener ignores repeated rapid clicks before forwarding, so one tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.imgDownArrow = Utils.findRequiredViewAsType(source, R.id.img_down_arrow, "field 'imgDownArrow'", ImageView.class);
    target.llDownArrow = Utils.findRequiredViewAsType(source, R.id.ll_down_arrow, "field 'llDownArrow'", LinearLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.llCourseRemark = Utils.findRequiredViewAsType(source, R.id.ll_course_remark, "field 'llCourseRemark'", LinearLayout.class);
    target.tvCommentNone = Utils.findRequiredViewAsType(source, R.id.tv_comment_none, "field 'tvCommentNone'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.tvMyRemark = Utils.findRequiredViewAsType(source, R.id.tv_my_remark, "field 'tvMyRemark'", TextView.class);
    // to_comment follows the same field-plus-listener pattern as voice.
    view = Utils.findRequiredView(source, R.id.to_comment, "field 'toComment' and method 'onViewClicked'");
    target.toComment = Utils.castView(view, R.id.to_comment, "field 'toComment'", TextView.class);
    view2131298052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id fragment_translate_comment is stored as a FrameLayout, and the layout must declare it
    // with that type or a subclass of it.
    target.fmTranslateComment = Utils.findRequiredViewAsType(source, R.id.fragment_translate_comment, "field 'fmTranslateComment'", FrameLayout.class);
    target.llMyComment = Utils.findRequiredViewAsType(source, R.id.ll_my_comment, "field 'llMyComment'", LinearLayout.class);
    target.llMyRemark = Utils.findRequiredViewAsType(source, R.id.ll_my_remark, "field 'llMyRemark'", LinearLayout.class);
    target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
    target.tvFeedbackType = Utils.findRequiredViewAsType(source, R.id.tv_feedback_type, "field 'tvFeedbackType'", TextView.class);
    target.tvFeedbackReply = Utils.findRequiredViewAsType(source, R.id.tv_feedback_reply, "field 'tvFeedbackReply'", TextView.class);
    target.llFeedback = Utils.findRequiredViewAsType(source, R.id.ll_feedback, "field 'llFeedback'", LinearLayout.class);
    // btn_commit is cast to LinearLayout rather than a button type, so changing its layout element
    // to a non-LinearLayout makes castView throw.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", LinearLayout.class);
    view2131296417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_to_feedback gets both a field and a listener. The feedback display views bound above are
    // fields only.
    view = Utils.findRequiredView(source, R.id.tv_to_feedback, "field 'tvToFeedback' and method 'onViewClicked'");
    target.tvToFeedback = Utils.castView(view, R.id.tv_to_feedback, "field 'tvToFeedback'", TextView.class);
    view2131298548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.studentPortrait = Utils.findRequiredViewAsType(source, R.id.student_portrait, "field 'studentPortrait'", CircleImageView.class);
    target.studentGender = Utils.findRequiredViewAsType(source, R.id.student_gender, "field 'studentGender'", ImageView.class);
    target.studentName = Utils.findRequiredViewAsType(source, R.id.student_name, "field 'studentName'", TextView.class);
    target.studentRank = Utils.findRequiredViewAsType(source, R.id.student_rank, "field 'studentRank'", TextView.class);
    target.rewardNum = Utils.findRequiredViewAsType(source, R.id.reward_num, "field 'rewardNum'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", LinearLayout.class);
    target.voiceLeft = Utils.findRequiredViewAsType(source, R.id.voice_left, "field 'voiceLeft'", RelativeLayout.class);
    // comment_label must be a MyGridView in the layout, since the lookup checks that exact type or
    // a subclass.
    target.commentLabel = Utils.findRequiredViewAsType(source, R.id.comment_label, "field 'commentLabel'", MyGridView.class);
    // comment_to_info is the fifth clickable view and uses the same field-plus-listener pattern.
    view = Utils.findRequiredView(source, R.id.comment_to_info, "field 'commentToInfo' and method 'onViewClicked'");
    target.commentToInfo = Utils.castView(view, R.id.comment_to_info, "field 'commentToInfo'", TextView.class);
    view2131296594 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_back is found only for its click, and no activity field is set.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view2131297241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * The target is taken and cleared before any field is touched, so a repeated call fails fast
   * with IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    LessonDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set back to null, so activity code that reads a view after unbind gets
    // null.
    target.tvTitle = null;
    target.tvStatus = null;
    target.llStatus = null;
    target.imgPortrait = null;
    target.imgGender = null;
    target.tvNickname = null;
    target.ivCoachType = null;
    target.tvScore = null;
    target.tvLessonCount = null;
    target.tvCourseTime = null;
    target.tvCourseType = null;
    target.tvCourseInfo = null;
    target.voiceImg = null;
    target.voicePlaying = null;
    target.progress = null;
    target.voiceText = null;
    target.voiceTime = null;
    target.voice = null;
    target.tvContent = null;
    target.imgDownArrow = null;
    target.llDownArrow = null;
    target.llContent = null;
    target.llCourseRemark = null;
    target.tvCommentNone = null;
    target.ratingBar = null;
    target.tvMyRemark = null;
    target.toComment = null;
    target.fmTranslateComment = null;
    target.llMyComment = null;
    target.llMyRemark = null;
    target.tvFeedback = null;
    target.tvFeedbackType = null;
    target.tvFeedbackReply = null;
    target.llFeedback = null;
    target.btnCommit = null;
    target.tvToFeedback = null;
    target.studentPortrait = null;
    target.studentGender = null;
    target.studentName = null;
    target.studentRank = null;
    target.rewardNum = null;
    target.name = null;
    target.voiceLeft = null;
    target.commentLabel = null;
    target.commentToInfo = null;

    // Detaching the listeners removes the references to the activity held by the anonymous
    // listeners, then the view references are dropped.
    view2131298655.setOnClickListener(null);
    view2131298655 = null;
    view2131298052.setOnClickListener(null);
    view2131298052 = null;
    view2131296417.setOnClickListener(null);
    view2131296417 = null;
    view2131298548.setOnClickListener(null);
    view2131298548 = null;
    view2131296594.setOnClickListener(null);
    view2131296594 = null;
    view2131297241.setOnClickListener(null);
    view2131297241 = null;
  }
}
