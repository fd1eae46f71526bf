/*
 * Binds OrganizationMainActivity's views. The constructor finds the pager, both image views, the
 * tab layout and ll_menu under the given root and stores them in the activity's fields. It also
 * routes clicks on ll_back to onViewClick through a debouncing listener. The lookups are required,
 * so a layout missing one of these ids fails at bind time instead of leaving a null field. unbind
 * reverses this, clearing every field it set and the back listener, and refuses a second call.
 */
package com.brinovio.icoachu.models.organization;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.R;

public class OrganizationMainActivity_ViewBinding implements Unbinder {
  private OrganizationMainActivity target;

  private View llBackView;

  @UiThread
  public OrganizationMainActivity_ViewBinding(OrganizationMainActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrganizationMainActivity_ViewBinding(final OrganizationMainActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.img_menu = Utils.findRequiredViewAsType(source, R.id.img_menu, "field 'img_menu'", ImageView.class);
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.tableLayout, "field 'tableLayout'", XTabLayout.class);
    target.ll_menu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'll_menu'", LinearLayout.class);
    // ll_back is not stored on the activity; only this binding keeps it, so that unbind can detach
    // its listener.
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
    OrganizationMainActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.img_back = null;
    target.img_menu = null;
    target.tableLayout = null;
    target.ll_menu = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
