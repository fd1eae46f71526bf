/*
 * Binds ConfirmOrderActivity's views to its fields and wires its click handling, then undoes both
 * when asked. The two-argument constructor looks up each view by resource id under a root view,
 * casts it to the field's widget type and stores it on the target. Eight clickable views also get
 * a debouncing listener that forwards the clicked view to the target's ViewsOnClickListener, and
 * this object keeps those eight views. unbind reverses the work: it clears every target field,
 * detaches the eight listeners and drops the target, so it can succeed only once, after the
 * constructor has finished.
 */
package com.brinovio.icoachu.models.coach;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.utils.HorizontalListView2;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; set back to null by unbind, and that null is how a second
   * unbind call is detected.
   */
  private ConfirmOrderActivity target;

  /**
   * The eight views that carry click listeners, kept only so unbind can detach each listener; the
   * target's fields alone would not cover ll_policy, which has no field.
   */
  private View llCloseView;
  private View llBackView;
  private View btnSignUpView;
  private View policyView;
  private View imgDeleteView;
  private View llPromotionView;
  private View rlLessonLeftView;
  private View llPolicyView;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * activity window; must run after the activity's content view is set, or the required lookups
   * find nothing.
   */
  @UiThread
  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup fails with an exception that carries the description string if the id is
   * absent under source, so the layout must contain every id listed here.
   */
  @UiThread
  public ConfirmOrderActivity_ViewBinding(final ConfirmOrderActivity target, View source) {
    this.target = target;

    // Reused holder for views that need both a typed field and a listener, since the listener must
    // go on the same view that is cast and stored.
    View view;
    // Plain fields are found and type-checked in one call; field names do not always match their
    // ids (tv_price feeds tvPayPrice, btn_sign_up feeds btnConfirm), so any layout change must
    // keep the ids, not the field names.
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlClose = Utils.findRequiredViewAsType(source, R.id.rl_close, "field 'rlClose'", RelativeLayout.class);
    // For clickable views, lookup and cast are separate steps so the untyped view can be kept in
    // llCloseView for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.ll_close, "field 'llClose' and method 'ViewsOnClickListener'");
    target.llClose = Utils.castView(view, R.id.ll_close, "field 'llClose'", LinearLayout.class);
    llCloseView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled; every listener here calls the same target method, which must tell the views apart
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'ViewsOnClickListener'");
    target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPayPrice'", TextView.class);
    // Confirm button: the view with id btn_sign_up is stored in btnConfirm but remembered here as
    // btnSignUpView.
    view = Utils.findRequiredView(source, R.id.btn_sign_up, "field 'btnConfirm' and method 'ViewsOnClickListener'");
    target.btnConfirm = Utils.castView(view, R.id.btn_sign_up, "field 'btnConfirm'", TextView.class);
    btnSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.ll1v1ClassInfo = Utils.findRequiredViewAsType(source, R.id.ll_1v1_class_layout, "field 'll1v1ClassInfo'", LinearLayout.class);
    target.tvLessonInfo = Utils.findRequiredViewAsType(source, R.id.tv_lesson_info, "field 'tvLessonInfo'", TextView.class);
    target.tvBook = Utils.findRequiredViewAsType(source, R.id.tv_book_for_free, "field 'tvBook'", TextView.class);
    target.ll1voClassInfo = Utils.findRequiredViewAsType(source, R.id.ll_1vo_class_layout, "field 'll1voClassInfo'", LinearLayout.class);
    target.tvClassTitle = Utils.findRequiredViewAsType(source, R.id.tv_class_title, "field 'tvClassTitle'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.ll1v1TeacherInfo = Utils.findRequiredViewAsType(source, R.id.ll_1v1_teacher_info, "field 'll1v1TeacherInfo'", LinearLayout.class);
    target.imgPortraitBig = Utils.findRequiredViewAsType(source, R.id.img_portrait_big, "field 'imgPortraitBig'", CircleImageView.class);
    target.rbAgree = Utils.findRequiredViewAsType(source, R.id.rb_agree, "field 'rbAgree'", CheckBox.class);
    // policy is both a field and a click target; ll_policy further down routes clicks to the same
    // handler without a field.
    view = Utils.findRequiredView(source, R.id.policy, "field 'policy' and method 'ViewsOnClickListener'");
    target.policy = Utils.castView(view, R.id.policy, "field 'policy'", TextView.class);
    policyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.imgFlag = Utils.findRequiredViewAsType(source, R.id.img_flag, "field 'imgFlag'", CircleImageView.class);
    target.tvCoachNick = Utils.findRequiredViewAsType(source, R.id.tv_coach_nick, "field 'tvCoachNick'", TextView.class);
    target.iv_coach_type = Utils.findRequiredViewAsType(source, R.id.iv_coach_type, "field 'iv_coach_type'", ImageView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvCourseType = Utils.findRequiredViewAsType(source, R.id.tv_course_type, "field 'tvCourseType'", TextView.class);
    target.tvTeacherLessonCount = Utils.findRequiredViewAsType(source, R.id.tv_teacher_lesson_count, "field 'tvTeacherLessonCount'", TextView.class);
    target.ll1voTeacherInfo = Utils.findRequiredViewAsType(source, R.id.ll_1vo_teacher_info, "field 'll1voTeacherInfo'", LinearLayout.class);
    target.horizontalListView2 = Utils.findRequiredViewAsType(source, R.id.horizontal_listview, "field 'horizontalListView2'", HorizontalListView2.class);
    target.tvTeacherCount = Utils.findRequiredViewAsType(source, R.id.tv_teacher_count, "field 'tvTeacherCount'", TextView.class);
    target.imgPortrait = Utils.findRequiredViewAsType(source, R.id.img_portrait, "field 'imgPortrait'", CircleImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.llTeacherInfo = Utils.findRequiredViewAsType(source, R.id.ll_teacher_info, "field 'llTeacherInfo'", LinearLayout.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_hint_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvLessonTitle = Utils.findRequiredViewAsType(source, R.id.tv_lesson_title, "field 'tvLessonTitle'", TextView.class);
    target.tvTimes = Utils.findRequiredViewAsType(source, R.id.tv_class_time, "field 'tvTimes'", TextView.class);
    target.tvDudectionHint = Utils.findRequiredViewAsType(source, R.id.tv_deduction_info_hint, "field 'tvDudectionHint'", TextView.class);
    target.tvDudectionMoney = Utils.findRequiredViewAsType(source, R.id.tv_deduction_info_money, "field 'tvDudectionMoney'", TextView.class);
    target.switchDudection = Utils.findRequiredViewAsType(source, R.id.switch_deduction, "field 'switchDudection'", CheckBox.class);
    target.llCoupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'llCoupon'", LinearLayout.class);
    target.tvSinglePrice = Utils.findRequiredViewAsType(source, R.id.tv_single_price, "field 'tvSinglePrice'", TextView.class);
    target.tvLessonTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_lesson_total_count, "field 'tvLessonTotalCount'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvPromotion = Utils.findRequiredViewAsType(source, R.id.tv_promotion, "field 'tvPromotion'", TextView.class);
    target.tvPromotionMoney = Utils.findRequiredViewAsType(source, R.id.tv_promotion_money, "field 'tvPromotionMoney'", TextView.class);
    target.etNotice = Utils.findRequiredViewAsType(source, R.id.et_notice, "field 'etNotice'", NoClipBoardEditText.class);
    // Delete icon and the promotion row below follow the same find, cast, remember and listen
    // pattern, each ending in ViewsOnClickListener.
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'ViewsOnClickListener'");
    target.imgDelete = Utils.castView(view, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    imgDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_promotion, "field 'llPromotion' and method 'ViewsOnClickListener'");
    target.llPromotion = Utils.castView(view, R.id.ll_promotion, "field 'llPromotion'", LinearLayout.class);
    llPromotionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.tvBalanceDisplay = Utils.findRequiredViewAsType(source, R.id.tv_balance_display, "field 'tvBalanceDisplay'", TextView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
    // Remaining-lessons row is clickable while tvLessonLeft next to it is display only.
    view = Utils.findRequiredView(source, R.id.rl_lesson_left, "field 'rlLessonLeft' and method 'ViewsOnClickListener'");
    target.rlLessonLeft = Utils.castView(view, R.id.rl_lesson_left, "field 'rlLessonLeft'", RelativeLayout.class);
    rlLessonLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.tvLessonLeft = Utils.findRequiredViewAsType(source, R.id.tv_lesson_left, "field 'tvLessonLeft'", TextView.class);
    // ll_policy is bound for its click alone: the target gets no field for it, so llPolicyView is
    // the only reference to it.
    view = Utils.findRequiredView(source, R.id.ll_policy, "method 'ViewsOnClickListener'");
    llPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
  }

  /**
   * Callers that subclass must call super; the order inside matters because target is captured and
   * cleared before any field is touched.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local, then nulls the member before clearing fields, so a second call
    // throws IllegalStateException instead of repeating the work.
    ConfirmOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor set so the activity stops referencing views of a
    // destroyed layout; ll_policy has no field and so is not listed.
    target.scroll = null;
    target.tvTitle = null;
    target.rlClose = null;
    target.llClose = null;
    target.ll_back = null;
    target.tvInfo = null;
    target.tvPayPrice = null;
    target.btnConfirm = null;
    target.ll1v1ClassInfo = null;
    target.tvLessonInfo = null;
    target.tvBook = null;
    target.ll1voClassInfo = null;
    target.tvClassTitle = null;
    target.tvType = null;
    target.ll1v1TeacherInfo = null;
    target.imgPortraitBig = null;
    target.rbAgree = null;
    target.policy = null;
    target.imgFlag = null;
    target.tvCoachNick = null;
    target.iv_coach_type = null;
    target.tvScore = null;
    target.tvCourseType = null;
    target.tvTeacherLessonCount = null;
    target.ll1voTeacherInfo = null;
    target.horizontalListView2 = null;
    target.tvTeacherCount = null;
    target.imgPortrait = null;
    target.tvNick = null;
    target.llTeacherInfo = null;
    target.tvOrderTime = null;
    target.tvLessonTitle = null;
    target.tvTimes = null;
    target.tvDudectionHint = null;
    target.tvDudectionMoney = null;
    target.switchDudection = null;
    target.llCoupon = null;
    target.tvSinglePrice = null;
    target.tvLessonTotalCount = null;
    target.tvTotalPrice = null;
    target.tvPromotion = null;
    target.tvPromotionMoney = null;
    target.etNotice = null;
    target.imgDelete = null;
    target.llPromotion = null;
    target.tvBalanceDisplay = null;
    target.parent = null;
    target.rlLessonLeft = null;
    target.tvLessonLeft = null;

    // Detaches each listener before dropping the view, because each listener holds the activity
    // and the view could otherwise keep it reachable.
    llCloseView.setOnClickListener(null);
    llCloseView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;
    policyView.setOnClickListener(null);
    policyView = null;
    imgDeleteView.setOnClickListener(null);
    imgDeleteView = null;
    llPromotionView.setOnClickListener(null);
    llPromotionView = null;
    rlLessonLeftView.setOnClickListener(null);
    rlLessonLeftView = null;
    llPolicyView.setOnClickListener(null);
    llPolicyView = null;
  }
}
