/*
 * Connects NewCoursePrepareActivity to its layout. The constructor looks up the four annotated
 * views by id, assigns them to the activity's fields and routes clicks on ll_back to onViewClick;
 * unbind reverses all of this.
 */
package com.brinovio.icoachu.models.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;

public class NewCoursePrepareActivity_ViewBinding implements Unbinder {
  private NewCoursePrepareActivity target;

  private View llBackView;

  @UiThread
  public NewCoursePrepareActivity_ViewBinding(NewCoursePrepareActivity target) {
    // With no view given, lookups start from the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewCoursePrepareActivity_ViewBinding(final NewCoursePrepareActivity target, View source) {
    this.target = target;

    View view;
    target.tabstrip = Utils.findRequiredViewAsType(source, R.id.tabstrip, "field 'tabstrip'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.full_screen = Utils.findRequiredViewAsType(source, R.id.full_screen, "field 'full_screen'", FrameLayout.class);
    // The view is kept in llBackView only so that unbind can remove its click listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClick'");
    llBackView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so finish is not triggered twice by one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCoursePrepareActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabstrip = null;
    target.viewpager = null;
    target.tv_title = null;
    target.full_screen = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
