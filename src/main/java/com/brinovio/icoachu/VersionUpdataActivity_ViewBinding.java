/*
 * Wires VersionUpdataActivity's annotated views and click handler. The constructor looks up each
 * view in the given root, assigns the activity's fields and attaches listeners that forward to
 * onViewClick; unbind reverses all of it. The one-argument constructor searches the window's decor
 * view, so it only finds the views once setContentView has run.
 */
package com.brinovio.icoachu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VersionUpdataActivity_ViewBinding implements Unbinder {
  private VersionUpdataActivity target;

  /**
   * Kept so that unbind can detach the listeners it attached.
   */
  private View tvCancleView;
  private View btnUpdataView;

  @UiThread
  public VersionUpdataActivity_ViewBinding(VersionUpdataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VersionUpdataActivity_ViewBinding(final VersionUpdataActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tv_cancle' and method 'onViewClick'");
    target.tv_cancle = Utils.castView(view, R.id.tv_cancle, "field 'tv_cancle'", TextView.class);
    tvCancleView = view;
    // tv_cancle is both a bound field and a click source, so one lookup serves both before
    // onViewClick is wired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    // btn_updata only has a click handler and no field, so the view is kept solely in
    // btnUpdataView for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_updata, "method 'onViewClick'");
    btnUpdataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionUpdataActivity target = this.target;
    // A second unbind fails fast because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_version = null;
    target.ll_content = null;
    target.tv_cancle = null;

    tvCancleView.setOnClickListener(null);
    tvCancleView = null;
    btnUpdataView.setOnClickListener(null);
    btnUpdataView = null;
  }
}
