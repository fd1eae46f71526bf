/*
 * Binds StudentListActivity's views from a root view. It stores the tv_title TextView in
 * target.title and gives ll_back a debounced click listener that calls target.onClick. unbind
 * clears target.title and the back button's listener, and calling it a second time throws
 * IllegalStateException.
 */
package com.brinovio.icoachu.models.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;

public class StudentListActivity_ViewBinding implements Unbinder {
  private StudentListActivity target;

  private View view2131297241;

  @UiThread
  public StudentListActivity_ViewBinding(StudentListActivity target) {
    // The one-argument form uses the activity window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentListActivity_ViewBinding(final StudentListActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view2131297241 = view;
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
    StudentListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    view2131297241.setOnClickListener(null);
    view2131297241 = null;
  }
}
