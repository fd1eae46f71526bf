/*
 * Binds MyCourseFragment's annotated view fields to views found by id in its inflated layout, and
 * clears them on unbind. The fragment creates it through ButterKnife.bind in onCreateView and
 * calls unbind in onDestroy, after which its handler sees a null myListView and drops replies.
 */
package com.brinovio.icoachu.models.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.xlistview.XListView;

public class MyCourseFragment_ViewBinding implements Unbinder {
  private MyCourseFragment target;

  @UiThread
  public MyCourseFragment_ViewBinding(MyCourseFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type.
    target.myListView = Utils.findRequiredViewAsType(source, R.id.my_list, "field 'myListView'", XListView.class);
    target.emptyIv = Utils.findRequiredViewAsType(source, R.id.empty_bg_iv, "field 'emptyIv'", ImageView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_bg_tv, "field 'emptyTv'", TextView.class);
    target.emptyGo = Utils.findRequiredViewAsType(source, R.id.empty_go, "field 'emptyGo'", TextView.class);
    target.emptyll = Utils.findRequiredViewAsType(source, R.id.empty_bg, "field 'emptyll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCourseFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myListView = null;
    target.emptyIv = null;
    target.emptyTv = null;
    target.emptyGo = null;
    target.emptyll = null;
  }
}
