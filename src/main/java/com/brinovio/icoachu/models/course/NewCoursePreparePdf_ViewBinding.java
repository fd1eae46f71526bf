/*
 * Assigns the six annotated views of NewCoursePreparePdf from the inflated fragment layout and
 * clears them again on unbind. The fragment obtains this through ButterKnife.bind(this, baseView)
 * and keeps the result as unbinder.
 */
package com.brinovio.icoachu.models.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;

public class NewCoursePreparePdf_ViewBinding implements Unbinder {
  private NewCoursePreparePdf target;

  @UiThread
  public NewCoursePreparePdf_ViewBinding(NewCoursePreparePdf target, View source) {
    this.target = target;

    target.tv_lesson_count = Utils.findRequiredViewAsType(source, R.id.tv_lesson_count, "field 'tv_lesson_count'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.ll_list = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'll_list'", LinearLayout.class);
    target.empty_bg_iv = Utils.findRequiredViewAsType(source, R.id.empty_bg_iv, "field 'empty_bg_iv'", ImageView.class);
    target.empty_bg_tv = Utils.findRequiredViewAsType(source, R.id.empty_bg_tv, "field 'empty_bg_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCoursePreparePdf target = this.target;
    // Unbinding twice throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are cleared; the views themselves stay in their layout.
    target.tv_lesson_count = null;
    target.listview = null;
    target.ll_empty = null;
    target.ll_list = null;
    target.empty_bg_iv = null;
    target.empty_bg_tv = null;
  }
}
