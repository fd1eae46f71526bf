/*
 * Connects SearchTeacherFragment's annotated fields to views in its layout and its click handler
 * to the "more teacher" row. The constructor looks up each view by ID in source, assigns it to the
 * fragment's package-visible fields and attaches a click listener. unbind() reverses this and may
 * run only once.
 */
package com.brinovio.icoachu.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.xexpandablelistview.SmartRefreshLayout;

public class SearchTeacherFragment_ViewBinding implements Unbinder {
  private SearchTeacherFragment target;

  /**
   * Kept so that unbind() can remove the click listener it attached.
   */
  private View llMoreTeacherView;

  @UiThread
  public SearchTeacherFragment_ViewBinding(final SearchTeacherFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the ID is missing or the view has the wrong type; the quoted text names the field
    // in that error.
    target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.empty_go_my = Utils.findRequiredViewAsType(source, R.id.empty_go_my, "field 'empty_go_my'", Button.class);
    target.empty_list = Utils.findRequiredViewAsType(source, R.id.empty_list, "field 'empty_list'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_more_teacher, "method 'onViewClick'");
    llMoreTeacherView = view;
    // The debouncing listener ignores a click that comes too soon after the previous one before
    // calling onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTeacherFragment target = this.target;
    // A second unbind() call fails here because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_empty = null;
    target.tv_empty = null;
    target.empty_go_my = null;
    target.empty_list = null;
    target.refreshLayout = null;
    target.recyclerView = null;

    llMoreTeacherView.setOnClickListener(null);
    llMoreTeacherView = null;
  }
}
