/*
 * Connects ConfirmFinishLessonFragment to its layout. The constructor finds eleven views under the
 * source view and stores them in the fragment's fields. It also attaches debounced click listeners
 * to three views, tv_feedback, ll_cancel and btn_finish, and each forwards to onViewClicked.
 * unbind reverses both steps and can run only once per instance.
 */
package com.brinovio.icoachu.models.lesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.CircleImageView;

/**
 * Each instance binds one fragment to one view tree. A new bind call creates a new instance, which
 * is why the fragment keeps the latest Unbinder.
 */
public class ConfirmFinishLessonFragment_ViewBinding implements Unbinder {
  private ConfirmFinishLessonFragment target;

  /**
   * These three fields keep the views that carry listeners so unbind can detach them, including
   * ll_cancel and btn_finish, which have no field in the fragment.
   */
  private View view2131297252;

  private View view2131296424;

  private View view2131298244;

  @UiThread
  public ConfirmFinishLessonFragment_ViewBinding(final ConfirmFinishLessonFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent from source or the
    // view is not of the given type, so the layout must hold all these ids.
    target.imgPortrait = Utils.findRequiredViewAsType(source, R.id.img_portrait, "field 'imgPortrait'", CircleImageView.class);
    target.imgFlag = Utils.findRequiredViewAsType(source, R.id.img_flag, "field 'imgFlag'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.ivCoachType = Utils.findRequiredViewAsType(source, R.id.iv_coach_type, "field 'ivCoachType'", ImageView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvLessonCount = Utils.findRequiredViewAsType(source, R.id.tv_lesson_count, "field 'tvLessonCount'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvClassType = Utils.findRequiredViewAsType(source, R.id.tv_class_type, "field 'tvClassType'", TextView.class);
    target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
    target.tvLessonTitle = Utils.findRequiredViewAsType(source, R.id.tv_lesson_title, "field 'tvLessonTitle'", TextView.class);
    // tv_feedback is both a field and a click target, so it is found once and then cast, and the
    // same view gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_feedback, "field 'tvFeedback' and method 'onViewClicked'");
    target.tvFeedback = Utils.castView(view, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
    view2131298244 = view;
    // The debouncing listener ignores repeated rapid clicks, which keeps a double tap from sending
    // the finish request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_cancel is needed only for its click, so no fragment field is set.
    view = Utils.findRequiredView(source, R.id.ll_cancel, "method 'onViewClicked'");
    view2131297252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onViewClicked'");
    view2131296424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * target is nulled first, so a second unbind throws IllegalStateException instead of clearing
   * twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    ConfirmFinishLessonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPortrait = null;
    target.imgFlag = null;
    target.tvNickname = null;
    target.ivCoachType = null;
    target.tvScore = null;
    target.tvLessonCount = null;
    target.tvTime = null;
    target.tvClassType = null;
    target.tvCourseTitle = null;
    target.tvLessonTitle = null;
    target.tvFeedback = null;

    // Removing the listeners drops their references to the fragment held through the captured
    // target.
    view2131298244.setOnClickListener(null);
    view2131298244 = null;
    view2131297252.setOnClickListener(null);
    view2131297252 = null;
    view2131296424.setOnClickListener(null);
    view2131296424 = null;
  }
}
