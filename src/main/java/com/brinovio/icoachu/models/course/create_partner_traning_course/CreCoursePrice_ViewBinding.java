/*
 * Binds CreCoursePrice's annotated fields to views found under a root view and routes clicks on
 * tv_operate and ll_back to onViewClick; unbind reverses this. The one-argument constructor uses
 * the activity window's decor view as the root. Every lookup is required, so a layout lacking one
 * of these ids fails at bind time rather than leaving a null field. unbind may run once: a second
 * call throws IllegalStateException because target has already been cleared.
 */
package com.brinovio.icoachu.models.course.create_partner_traning_course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.NoClipBoardEditText;

public class CreCoursePrice_ViewBinding implements Unbinder {
  private CreCoursePrice target;

  /**
   * The tv_operate view, kept so unbind can remove its click listener.
   */
  private View view2131298370;

  /**
   * The ll_back view, which has no field on the activity, so this is the only reference unbind can
   * use to clear its listener.
   */
  private View view2131297241;

  @UiThread
  public CreCoursePrice_ViewBinding(CreCoursePrice target) {
    // Lookups go through the whole window content, so setContentView must run before binding, as
    // CreCoursePrice.onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreCoursePrice_ViewBinding(final CreCoursePrice target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_operate, "field 'tv_operate' and method 'onViewClick'");
    target.tv_operate = Utils.castView(view, R.id.tv_operate, "field 'tv_operate'", TextView.class);
    view2131298370 = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread runs its posted
    // re-enable, so a fast double tap calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.et_price = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'et_price'", NoClipBoardEditText.class);
    target.cb_status = Utils.findRequiredViewAsType(source, R.id.cb_status, "field 'cb_status'", CheckBox.class);
    target.et_exp_price = Utils.findRequiredViewAsType(source, R.id.et_exp_price, "field 'et_exp_price'", NoClipBoardEditText.class);
    target.ll_input = Utils.findRequiredViewAsType(source, R.id.ll_input, "field 'll_input'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClick'");
    view2131297241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreCoursePrice target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_operate = null;
    target.et_price = null;
    target.cb_status = null;
    target.et_exp_price = null;
    target.ll_input = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // activity through these anonymous listeners.
    view2131298370.setOnClickListener(null);
    view2131298370 = null;
    view2131297241.setOnClickListener(null);
    view2131297241 = null;
  }
}
