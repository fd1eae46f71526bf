/*
 * Looks up the activity's title, back, operate, tab and pager views by id, stores them in the
 * activity's fields, and routes clicks on the back container to the activity's
 * ViewsOnClickListener. The binding holds the target until unbind clears every field and detaches
 * the listener. A second unbind throws.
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

public class MyTeacherActivity_ViewBinding implements Unbinder {
  private MyTeacherActivity target;

  private View llBackView;

  @UiThread
  public MyTeacherActivity_ViewBinding(MyTeacherActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTeacherActivity_ViewBinding(final MyTeacherActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // A required lookup fails with an exception naming the field and method if the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'ViewsOnClickListener'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    // Kept so unbind can detach the click listener after the activity's field has been cleared.
    llBackView = view;
    // The debouncing listener collapses rapid repeat clicks before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.tvOperate = Utils.findRequiredViewAsType(source, R.id.tv_operate, "field 'tvOperate'", TextView.class);
    target.ll_operate = Utils.findRequiredViewAsType(source, R.id.ll_operate, "field 'll_operate'", LinearLayout.class);
    target.indent_viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'indent_viewpager'", ViewPager.class);
    target.indent_tabstrip = Utils.findRequiredViewAsType(source, R.id.tabstrip, "field 'indent_tabstrip'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTeacherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.llBack = null;
    target.tvOperate = null;
    target.ll_operate = null;
    target.indent_viewpager = null;
    target.indent_tabstrip = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
