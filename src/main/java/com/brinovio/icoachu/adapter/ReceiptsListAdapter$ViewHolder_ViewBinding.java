/*
 * Butter Knife binding for ReceiptsListAdapter.ViewHolder. The constructor looks up each holder
 * field in the inflated row by resource id and assigns it, checking its type where one is given.
 * unbind() nulls the same fields so the holder no longer references the row's views.
 */
package com.brinovio.icoachu.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;

public class ReceiptsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. It is set to null on unbind, and that null marks the binding as already
   * released.
   */
  private ReceiptsListAdapter.ViewHolder target;

  @UiThread
  public ReceiptsListAdapter$ViewHolder_ViewBinding(ReceiptsListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout has no view with this id or the view is not a TextView; the quoted
    // field name appears in that error message.
    target.receiptTime = Utils.findRequiredViewAsType(source, R.id.receipt_time, "field 'receiptTime'", TextView.class);
    target.officialType = Utils.findRequiredViewAsType(source, R.id.official_type, "field 'officialType'", TextView.class);
    target.courseType = Utils.findRequiredViewAsType(source, R.id.course_type, "field 'courseType'", TextView.class);
    target.cbSingle = Utils.findRequiredViewAsType(source, R.id.cb_single, "field 'cbSingle'", CheckBox.class);
    target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
    target.tvCoachNick = Utils.findRequiredViewAsType(source, R.id.tv_coach_nick, "field 'tvCoachNick'", TextView.class);
    target.tvLessonAllCount = Utils.findRequiredViewAsType(source, R.id.tv_lesson_all_count, "field 'tvLessonAllCount'", TextView.class);
    target.tvLessonCount = Utils.findRequiredViewAsType(source, R.id.tv_lesson_count, "field 'tvLessonCount'", TextView.class);
    target.receiptPrice = Utils.findRequiredViewAsType(source, R.id.receipt_price, "field 'receiptPrice'", TextView.class);
    // Looked up without a type check because the holder declares this field as a plain View; it
    // only needs a click target.
    target.llSingle = Utils.findRequiredView(source, R.id.ll_single, "field 'llSingle'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiptsListAdapter.ViewHolder target = this.target;
    // A second unbind() call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.receiptTime = null;
    target.officialType = null;
    target.courseType = null;
    target.cbSingle = null;
    target.tvCourseTitle = null;
    target.tvCoachNick = null;
    target.tvLessonAllCount = null;
    target.tvLessonCount = null;
    target.receiptPrice = null;
    target.llSingle = null;
  }
}
