/*
 * Connects MyCollectOrgFragment's list, empty-page, button and top-text fields to views under the
 * given root, and sends taps on the empty-page button to onViewClick. unbind nulls the same seven
 * fields, removes the listener and drops the target. The fragment's handler depends on listview
 * becoming null to ignore replies that arrive late.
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
import com.brinovio.icoachu.xlistview.XListView;

public class MyCollectOrgFragment_ViewBinding implements Unbinder {
  private MyCollectOrgFragment target;

  /**
   * Kept only so unbind can clear the button's click listener.
   */
  private View view2131296717;

  @UiThread
  public MyCollectOrgFragment_ViewBinding(final MyCollectOrgFragment target, View source) {
    this.target = target;

    View view;
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", XListView.class);
    target.empty_list = Utils.findRequiredViewAsType(source, R.id.empty_list, "field 'empty_list'", RelativeLayout.class);
    target.ll_list = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'll_list'", LinearLayout.class);
    target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.empty_go_my, "field 'empty_go_my' and method 'onViewClick'");
    // One lookup serves both the field and the click target; castView fails if the view is not a
    // Button.
    target.empty_go_my = Utils.castView(view, R.id.empty_go_my, "field 'empty_go_my'", Button.class);
    view2131296717 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // tv_top must also exist in the layout, or binding fails with an exception.
    target.tv_top = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tv_top'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectOrgFragment target = this.target;
    // A repeated unbind throws instead of acting on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.empty_list = null;
    target.ll_list = null;
    target.iv_empty = null;
    target.tv_empty = null;
    target.empty_go_my = null;
    target.tv_top = null;

    view2131296717.setOnClickListener(null);
    view2131296717 = null;
  }
}
