/*
 * Looks up each bound view of SelectClassActivity by id and stores it in the activity's fields. It
 * also wires the back, other-class and filter layouts to ViewsOnClickListener through debouncing
 * listeners. The one-argument constructor searches from the activity's decor view, so it needs the
 * content view to be set already. unbind clears the fields and listeners and may be called only
 * once.
 */
package com.brinovio.icoachu.models.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.xlistview.XListView;

public class SelectClassActivity_ViewBinding implements Unbinder {
  private SelectClassActivity target;

  /**
   * Kept only so unbind can detach the click listeners set in the constructor.
   */
  private View llBackView;
  private View llOtherClassView;
  private View llScreenView;

  @UiThread
  public SelectClassActivity_ViewBinding(SelectClassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectClassActivity_ViewBinding(final SelectClassActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'ViewsOnClickListener'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // The debouncing listener ignores clicks that arrive too soon after one is handled, so a quick
    // double tap runs ViewsOnClickListener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_other_class, "field 'llOtherClass' and method 'ViewsOnClickListener'");
    target.llOtherClass = Utils.castView(view, R.id.ll_other_class, "field 'llOtherClass'", LinearLayout.class);
    llOtherClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.tvOtherClass = Utils.findRequiredViewAsType(source, R.id.tv_general_hint_info, "field 'tvOtherClass'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_screen, "field 'llScreen' and method 'ViewsOnClickListener'");
    target.llScreen = Utils.castView(view, R.id.ll_screen, "field 'llScreen'", LinearLayout.class);
    llScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectClassActivity target = this.target;
    // A null target means the bindings were already cleared, so a second call fails instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.llOtherClass = null;
    target.tvOtherClass = null;
    target.imgRight = null;
    target.tvTitle = null;
    target.llScreen = null;
    target.parent = null;
    target.lv = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
    llOtherClassView.setOnClickListener(null);
    llOtherClassView = null;
    llScreenView.setOnClickListener(null);
    llScreenView = null;
  }
}
