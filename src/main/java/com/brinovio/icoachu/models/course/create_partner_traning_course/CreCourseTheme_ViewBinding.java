/*
 * Binds CreCourseTheme's listView, tv_title and tv_operate from a root view and routes clicks on
 * tv_operate and ll_back to onViewClick; unbind clears the fields and listeners. The one-argument
 * constructor takes the window's decor view as the root, so setContentView must come first, as
 * onCreate does. Calling unbind twice throws IllegalStateException.
 */
package com.brinovio.icoachu.models.course.create_partner_traning_course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;

public class CreCourseTheme_ViewBinding implements Unbinder {
  private CreCourseTheme target;

  private View view2131298370;

  private View view2131297241;

  @UiThread
  public CreCourseTheme_ViewBinding(CreCourseTheme target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreCourseTheme_ViewBinding(final CreCourseTheme target, View source) {
    this.target = target;

    View view;
    // Required lookups throw at bind time if the layout lacks the id, so the activity's fields are
    // non-null afterwards.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_operate, "field 'tv_operate' and method 'onViewClick'");
    target.tv_operate = Utils.castView(view, R.id.tv_operate, "field 'tv_operate'", TextView.class);
    view2131298370 = view;
    // Debounced: a click that arrives before the main thread re-enables clicks is dropped, so a
    // fast double tap on save runs onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClick'");
    view2131297241 = view;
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
    CreCourseTheme target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tv_title = null;
    target.tv_operate = null;

    // Listeners are cleared before the view references are nulled, so the views stop holding the
    // activity through them.
    view2131298370.setOnClickListener(null);
    view2131298370 = null;
    view2131297241.setOnClickListener(null);
    view2131297241 = null;
  }
}
