/*
 * Binds the tab strip, the pager and the root layout of TeachQualificationActivity to its fields
 * by id, with no click handlers. unbind clears those fields and may run only once.
 */
package com.brinovio.icoachu.models.coach;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.R;

public class TeachQualificationActivity_ViewBinding implements Unbinder {
  private TeachQualificationActivity target;

  @UiThread
  public TeachQualificationActivity_ViewBinding(TeachQualificationActivity target) {
    // With no root given, the activity's decor view is used, so lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeachQualificationActivity_ViewBinding(TeachQualificationActivity target, View source) {
    this.target = target;

    // The view id is R.id.tableLayout while the field is tabLayout; each required lookup fails at
    // bind time if the view is missing or of another type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tableLayout, "field 'tabLayout'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachQualificationActivity target = this.target;
    // Nulling target below makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.root = null;
  }
}
