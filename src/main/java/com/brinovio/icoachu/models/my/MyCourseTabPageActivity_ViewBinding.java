/*
 * Binds MyCourseTabPageActivity's view fields and routes clicks on the back and operate views to
 * its ViewsOnClickListener; unbind undoes both. Views are looked up by id under the activity's
 * decor view or a given root. Each click listener suppresses rapid repeat clicks before
 * forwarding.
 */
package com.brinovio.icoachu.models.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;

public class MyCourseTabPageActivity_ViewBinding implements Unbinder {
  private MyCourseTabPageActivity target;

  /**
   * Kept so that unbind can remove the click listeners it installed.
   */
  private View llBackView;

  private View tvOperateView;

  @UiThread
  public MyCourseTabPageActivity_ViewBinding(MyCourseTabPageActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCourseTabPageActivity_ViewBinding(final MyCourseTabPageActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The id is looked up once and then cast, so the same view serves both the field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'ViewsOnClickListener'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_operate, "field 'tvOperate' and method 'ViewsOnClickListener'");
    target.tvOperate = Utils.castView(view, R.id.tv_operate, "field 'tvOperate'", TextView.class);
    tvOperateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.ll_operate = Utils.findRequiredViewAsType(source, R.id.ll_operate, "field 'll_operate'", LinearLayout.class);
    target.strip = Utils.findRequiredViewAsType(source, R.id.tabstrip, "field 'strip'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCourseTabPageActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.llBack = null;
    target.tvOperate = null;
    target.ll_operate = null;
    target.strip = null;
    target.viewPager = null;

    // Listeners are cleared along with the fields, so the views stop calling into the activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvOperateView.setOnClickListener(null);
    tvOperateView = null;
  }
}
