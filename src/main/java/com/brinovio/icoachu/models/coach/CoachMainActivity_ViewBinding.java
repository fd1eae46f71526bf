/*
 * Connects CoachMainActivity's annotated fields to views looked up by id, searching the window's
 * decor view by default. It wires ll_back and ll_menu to the activity's onClick through debouncing
 * listeners, which ignore rapid repeat clicks. unbind clears the fields and listeners, and a
 * second call throws IllegalStateException.
 */
package com.brinovio.icoachu.models.coach;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.R;

public class CoachMainActivity_ViewBinding implements Unbinder {
  private CoachMainActivity target;

  /**
   * Holds the ll_back view so that unbind can detach its click listener.
   */
  private View view2131297241;

  /**
   * Holds the ll_menu view so that unbind can detach its click listener.
   */
  private View view2131297362;

  @UiThread
  public CoachMainActivity_ViewBinding(CoachMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoachMainActivity_ViewBinding(final CoachMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has another type, so layout
    // changes must keep these ids and types.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tableLayout, "field 'tabLayout'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.img_menu = Utils.findRequiredViewAsType(source, R.id.img_menu, "field 'img_menu'", ImageView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view2131297241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_menu, "method 'onClick'");
    view2131297362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CoachMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call reaches the exception above.
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.img_back = null;
    target.img_menu = null;
    target.root = null;

    view2131297241.setOnClickListener(null);
    view2131297241 = null;
    view2131297362.setOnClickListener(null);
    view2131297362 = null;
  }
}
