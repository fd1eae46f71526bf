/*
 * Binds the views of IndentDetailActivity's layout to its fields, wires four of them to its
 * ViewsOnClickListener method, and undoes all of it in unbind. The constructor looks up each id in
 * the source view, checks its type and stores it in the matching target field; views that also get
 * a click listener are kept in fields here so unbind can detach those listeners. Clicks go through
 * DebouncingOnClickListener, so rapid repeated taps are collapsed before reaching the activity.
 * The binding needs the activity's layout already in place, and unbind works once; a second call
 * throws IllegalStateException.
 */
package com.brinovio.icoachu.models.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;

public class IndentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null in unbind, which is how a repeated unbind is
   * detected.
   */
  private IndentDetailActivity target;

  /**
   * The four views that received click listeners, kept so unbind can clear those listeners; plain
   * bound views need no such field.
   */
  private View llBackClick;
  private View indentUnClick;
  private View indentGoClick;
  private View tvProtocolClick;

  /**
   * Uses the window's decor view as the root, so each id is searched across the whole activity
   * window.
   */
  @UiThread
  public IndentDetailActivity_ViewBinding(IndentDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any id missing from source, or a view of the wrong class, makes the lookup throw, and the
   * description string names the field, and the method where one is wired, in that error.
   */
  @UiThread
  public IndentDetailActivity_ViewBinding(final IndentDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.indent_tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.indentDeduction = Utils.findRequiredViewAsType(source, R.id.indent_deduction, "field 'indentDeduction'", TextView.class);
    target.indentPay = Utils.findRequiredViewAsType(source, R.id.indent_tv_pay, "field 'indentPay'", TextView.class);
    target.indentLessonTitle = Utils.findRequiredViewAsType(source, R.id.indent_tv_lesson_title, "field 'indentLessonTitle'", TextView.class);
    target.btTag = Utils.findRequiredViewAsType(source, R.id.bt_tag, "field 'btTag'", TextView.class);
    target.indentTeacherNick = Utils.findRequiredViewAsType(source, R.id.indent_tv_teacher_nick, "field 'indentTeacherNick'", TextView.class);
    target.tvBookFree = Utils.findRequiredViewAsType(source, R.id.tv_book_for_free, "field 'tvBookFree'", TextView.class);
    target.tvLessonInfo = Utils.findRequiredViewAsType(source, R.id.indent_tv_lesson_info, "field 'tvLessonInfo'", TextView.class);
    target.tvPriceTotal = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvPriceTotal'", TextView.class);
    target.indentTotalPrice = Utils.findRequiredViewAsType(source, R.id.indent_total_price, "field 'indentTotalPrice'", TextView.class);
    target.indentTime = Utils.findRequiredViewAsType(source, R.id.indent_time, "field 'indentTime'", TextView.class);
    target.indentPayTime = Utils.findRequiredViewAsType(source, R.id.indent_pay_time, "field 'indentPayTime'", TextView.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.indent_pay_money, "field 'tvPayMoney'", TextView.class);
    target.indentPromotion = Utils.findRequiredViewAsType(source, R.id.indent_promotion, "field 'indentPromotion'", TextView.class);
    // Clickable views are found first as a plain View and then cast to the field's type, so one
    // reference serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'ViewsOnClickListener'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackClick = view;
    // All four listeners forward to the same activity method, which has to tell the views apart by
    // the clicked view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    // Binding order matters only for the failure message: the first missing id stops the
    // constructor and later fields stay unset.
    target.indentImgCover = Utils.findRequiredViewAsType(source, R.id.indent_img_cover, "field 'indentImgCover'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.indent_btn_un, "field 'indentUn' and method 'ViewsOnClickListener'");
    target.indentUn = Utils.castView(view, R.id.indent_btn_un, "field 'indentUn'", Button.class);
    indentUnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.indent_btn_go, "field 'indentGo' and method 'ViewsOnClickListener'");
    target.indentGo = Utils.castView(view, R.id.indent_btn_go, "field 'indentGo'", Button.class);
    indentGoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    // tv1 to tv3, img1 to img3 and imgLine1 to imgLine4 are bound as plain fields with no
    // listeners.
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img_3, "field 'img3'", ImageView.class);
    target.imgLine1 = Utils.findRequiredViewAsType(source, R.id.img_line_1, "field 'imgLine1'", ImageView.class);
    target.imgLine2 = Utils.findRequiredViewAsType(source, R.id.img_line_2, "field 'imgLine2'", ImageView.class);
    target.imgLine3 = Utils.findRequiredViewAsType(source, R.id.img_line_3, "field 'imgLine3'", ImageView.class);
    target.imgLine4 = Utils.findRequiredViewAsType(source, R.id.img_line_4, "field 'imgLine4'", ImageView.class);
    target.llStatus2 = Utils.findRequiredViewAsType(source, R.id.ll_status2, "field 'llStatus2'", LinearLayout.class);
    target.llRefundMoney = Utils.findRequiredViewAsType(source, R.id.ll_refund_money, "field 'llRefundMoney'", LinearLayout.class);
    target.tvRefundMoney = Utils.findRequiredViewAsType(source, R.id.tv_refund_money, "field 'tvRefundMoney'", TextView.class);
    target.rlClassStatus = Utils.findRequiredViewAsType(source, R.id.rl_class_info, "field 'rlClassStatus'", RelativeLayout.class);
    target.tvClassStatus = Utils.findRequiredViewAsType(source, R.id.tv_class_status, "field 'tvClassStatus'", TextView.class);
    target.tvStudentCount = Utils.findRequiredViewAsType(source, R.id.tv_student_count, "field 'tvStudentCount'", TextView.class);
    target.tvClassTime = Utils.findRequiredViewAsType(source, R.id.tv_class_time, "field 'tvClassTime'", TextView.class);
    target.tvMinStudentCount = Utils.findRequiredViewAsType(source, R.id.tv_min_student_count, "field 'tvMinStudentCount'", TextView.class);
    target.llCourseStatus = Utils.findRequiredViewAsType(source, R.id.ll_course_status, "field 'llCourseStatus'", LinearLayout.class);
    target.imgClassStatus = Utils.findRequiredViewAsType(source, R.id.img_class_status, "field 'imgClassStatus'", ImageView.class);
    target.imgCourseStatus = Utils.findRequiredViewAsType(source, R.id.img_course_status, "field 'imgCourseStatus'", ImageView.class);
    target.tvCourseStatus = Utils.findRequiredViewAsType(source, R.id.tv_course_status, "field 'tvCourseStatus'", TextView.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.img_course_status_arrow, "field 'imgArrow'", ImageView.class);
    target.tvStudentCountInfo = Utils.findRequiredViewAsType(source, R.id.tv_student_count_info, "field 'tvStudentCountInfo'", TextView.class);
    target.rlBalance = Utils.findRequiredViewAsType(source, R.id.rl_balance, "field 'rlBalance'", RelativeLayout.class);
    target.rlPromotion = Utils.findRequiredViewAsType(source, R.id.rl_promotion, "field 'rlPromotion'", RelativeLayout.class);
    // tvProtocol is the last clickable view and follows the same find, cast, keep and listen steps
    // as the other three.
    view = Utils.findRequiredView(source, R.id.tv_protocol, "field 'tvProtocol' and method 'ViewsOnClickListener'");
    target.tvProtocol = Utils.castView(view, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    tvProtocolClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
  }

  /**
   * Subclasses overriding this must call super. It clears the target reference first so any second
   * call hits the null check, then nulls every bound field so the activity holds no view
   * references afterwards.
   */
  @Override
  @CallSuper
  public void unbind() {
    IndentDetailActivity target = this.target;
    // A second unbind fails loudly instead of nulling fields on an activity that is no longer
    // tracked.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvOrderNum = null;
    target.indentDeduction = null;
    target.indentPay = null;
    target.indentLessonTitle = null;
    target.btTag = null;
    target.indentTeacherNick = null;
    target.tvBookFree = null;
    target.tvLessonInfo = null;
    target.tvPriceTotal = null;
    target.indentTotalPrice = null;
    target.indentTime = null;
    target.indentPayTime = null;
    target.tvPayMoney = null;
    target.indentPromotion = null;
    target.llBack = null;
    target.indentImgCover = null;
    target.indentUn = null;
    target.indentGo = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.imgLine1 = null;
    target.imgLine2 = null;
    target.imgLine3 = null;
    target.imgLine4 = null;
    target.llStatus2 = null;
    target.llRefundMoney = null;
    target.tvRefundMoney = null;
    target.rlClassStatus = null;
    target.tvClassStatus = null;
    target.tvStudentCount = null;
    target.tvClassTime = null;
    target.tvMinStudentCount = null;
    target.llCourseStatus = null;
    target.imgClassStatus = null;
    target.imgCourseStatus = null;
    target.tvCourseStatus = null;
    target.imgArrow = null;
    target.tvStudentCountInfo = null;
    target.rlBalance = null;
    target.rlPromotion = null;
    target.tvProtocol = null;

    // Removing the listeners drops the anonymous listener objects, each of which holds the target
    // activity; the kept view fields are nulled as well.
    llBackClick.setOnClickListener(null);
    llBackClick = null;
    indentUnClick.setOnClickListener(null);
    indentUnClick = null;
    indentGoClick.setOnClickListener(null);
    indentGoClick = null;
    tvProtocolClick.setOnClickListener(null);
    tvProtocolClick = null;
  }
}
