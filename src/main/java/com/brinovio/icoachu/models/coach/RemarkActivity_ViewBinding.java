/*
 * Binds RemarkActivity's views by id to its fields and sends clicks on the Save text and the back
 * area to onViewClick. unbind clears those fields and click listeners once, and throws if it is
 * called again.
 */
package com.brinovio.icoachu.models.coach;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.NoClipBoardEditText;

public class RemarkActivity_ViewBinding implements Unbinder {
  private RemarkActivity target;

  private View tvOperateView;

  private View llBackView;

  @UiThread
  public RemarkActivity_ViewBinding(RemarkActivity target) {
    // With no root view given, lookups search the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemarkActivity_ViewBinding(final RemarkActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The Save view is looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.tv_operate, "field 'tv_operate' and method 'onViewClick'");
    target.tv_operate = Utils.castView(view, R.id.tv_operate, "field 'tv_operate'", TextView.class);
    tvOperateView = view;
    // The debouncing listener drops extra taps that arrive right after one is handled, which helps
    // stop a double tap from posting the remark twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", NoClipBoardEditText.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClick'");
    llBackView = view;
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
    RemarkActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_operate = null;
    target.et_remark = null;
    target.tv_name = null;

    // The listeners are removed so the views no longer hold the activity after unbinding.
    tvOperateView.setOnClickListener(null);
    tvOperateView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
