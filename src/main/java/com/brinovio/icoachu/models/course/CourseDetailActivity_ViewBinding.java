/*
 * Binds the views of a CourseDetailActivity layout into that activity's fields and sends clicks on
 * six views to the activity's OnClick method, using ButterKnife helpers. The constructor looks up
 * each required view under a source view and assigns it to the target field. For clickable views
 * it also stores the view in a private field and attaches a debouncing listener. unbind reverses
 * this. It clears the target's view fields, detaches each listener it attached and drops its own
 * references, and it can succeed only once.
 */
package com.brinovio.icoachu.models.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;

public class CourseDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private CourseDetailActivity target;

  /**
   * Each of these private views holds a view that got a click listener, kept only so unbind can
   * detach that listener again.
   */
  private View view2131297324;

  private View view2131296442;

  private View view2131297890;

  private View view2131297241;

  private View view2131297362;

  private View view2131297461;

  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDetailActivity_ViewBinding(final CourseDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.img_menu = Utils.findRequiredViewAsType(source, R.id.img_menu, "field 'img_menu'", ImageView.class);
    target.strip = Utils.findRequiredViewAsType(source, R.id.tableLayout, "field 'strip'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.imgFollow = Utils.findRequiredViewAsType(source, R.id.img_follow, "field 'imgFollow'", ImageView.class);
    // A view that is both a field and a click target is found untyped first, so the same reference
    // can be cast for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.ll_follow, "field 'llFollow' and method 'OnClick'");
    target.llFollow = Utils.castView(view, R.id.ll_follow, "field 'llFollow'", LinearLayout.class);
    view2131297324 = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself on the next
    // main-thread post, so a quick double tap reaches OnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ll_operate = Utils.findRequiredViewAsType(source, R.id.ll_operate, "field 'll_operate'", LinearLayout.class);
    target.tvFollowCount = Utils.findRequiredViewAsType(source, R.id.tv_follow_count, "field 'tvFollowCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_order, "field 'btnRegiste' and method 'OnClick'");
    target.btnRegiste = Utils.castView(view, R.id.btn_order, "field 'btnRegiste'", Button.class);
    view2131296442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.llFocus = Utils.findRequiredViewAsType(source, R.id.layout_focus, "field 'llFocus'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_unpay, "field 'rlUnpay' and method 'OnClick'");
    // rlUnpay is declared as a plain View, so no cast is needed.
    target.rlUnpay = view;
    view2131297890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvUnpayInfo = Utils.findRequiredViewAsType(source, R.id.tv_general_hint_info, "field 'tvUnpayInfo'", TextView.class);
    // These three views are click targets only; no field on the activity receives them.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'OnClick'");
    view2131297241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_menu, "method 'OnClick'");
    view2131297362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_service, "method 'OnClick'");
    view2131297461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before anything else makes any later unbind call hit the exception
    // above.
    this.target = null;

    target.tvTitle = null;
    target.img_back = null;
    target.img_menu = null;
    target.strip = null;
    target.viewPager = null;
    target.imgFollow = null;
    target.llFollow = null;
    target.ll_operate = null;
    target.tvFollowCount = null;
    target.btnRegiste = null;
    target.llFocus = null;
    target.rlUnpay = null;
    target.tvUnpayInfo = null;

    // Each anonymous listener holds the activity, so detaching them keeps the views from holding
    // the activity after unbinding.
    view2131297324.setOnClickListener(null);
    view2131297324 = null;
    view2131296442.setOnClickListener(null);
    view2131296442 = null;
    view2131297890.setOnClickListener(null);
    view2131297890 = null;
    view2131297241.setOnClickListener(null);
    view2131297241 = null;
    view2131297362.setOnClickListener(null);
    view2131297362 = null;
    view2131297461.setOnClickListener(null);
    view2131297461 = null;
  }
}
