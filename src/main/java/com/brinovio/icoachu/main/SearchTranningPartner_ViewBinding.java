/*
 * Copies four views found under a given root view into the fields of a SearchTranningPartner, and
 * later sets those fields back to null. Build it with the target and its root view, then call
 * unbind once when the views are no longer needed.
 */
package com.brinovio.icoachu.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.R;

public class SearchTranningPartner_ViewBinding implements Unbinder {
  private SearchTranningPartner target;

  @UiThread
  public SearchTranningPartner_ViewBinding(SearchTranningPartner target, View source) {
    this.target = target;

    // Butter Knife's required lookup throws if the id is absent or the view has another class, so
    // a field is never left silently null.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'tabLayout'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'viewPager'", ViewPager.class);
    target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTranningPartner target = this.target;
    // A second call finds the target already cleared and throws, so each binding may be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.llFilter = null;
    target.root = null;
  }
}
