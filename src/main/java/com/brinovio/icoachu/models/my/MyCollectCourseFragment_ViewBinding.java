/*
 * Connects MyCollectCourseFragment's list, empty-page and button fields to views under the given
 * root, and routes clicks on the empty-page button to onViewClick through a debouncing listener.
 * unbind reverses this: it nulls each field, detaches the listener and forgets the target. The
 * fragment's handler depends on this, because it tests listview for null before handling a reply.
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

public class MyCollectCourseFragment_ViewBinding implements Unbinder {
  private MyCollectCourseFragment target;

  /**
   * Held only so unbind can remove the click listener from the button.
   */
  private View view2131296717;

  @UiThread
  public MyCollectCourseFragment_ViewBinding(final MyCollectCourseFragment target, View source) {
    this.target = target;

    View view;
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", XListView.class);
    target.empty_list = Utils.findRequiredViewAsType(source, R.id.empty_list, "field 'empty_list'", RelativeLayout.class);
    target.ll_list = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'll_list'", LinearLayout.class);
    target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    // The button is both a bound field and a click target, so it is found once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.empty_go_my, "field 'empty_go_my' and method 'onViewClick'");
    target.empty_go_my = Utils.castView(view, R.id.empty_go_my, "field 'empty_go_my'", Button.class);
    view2131296717 = view;
    // The debouncing listener collapses rapid repeated taps into a single onViewClick call.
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
    MyCollectCourseFragment target = this.target;
    // Calling unbind twice throws rather than touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.empty_list = null;
    target.ll_list = null;
    target.iv_empty = null;
    target.tv_empty = null;
    target.empty_go_my = null;

    view2131296717.setOnClickListener(null);
    view2131296717 = null;
  }
}
