/*
 * Binds OrgTeacherDetailActivity's views by id. The constructor looks up my_list and tv_title
 * under the given root, stores them on the activity, and routes clicks on ll_back to its onClick
 * through a debouncing listener. unbind clears those fields and the click listener, and may run
 * only once.
 */
package com.brinovio.icoachu.models.organization;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.xlistview.XListView;

public class OrgTeacherDetailActivity_ViewBinding implements Unbinder {
  private OrgTeacherDetailActivity target;

  private View llBackView;

  @UiThread
  public OrgTeacherDetailActivity_ViewBinding(OrgTeacherDetailActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrgTeacherDetailActivity_ViewBinding(final OrgTeacherDetailActivity target, View source) {
    this.target = target;

    View view;
    target.my_list = Utils.findRequiredViewAsType(source, R.id.my_list, "field 'my_list'", XListView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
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
    OrgTeacherDetailActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.my_list = null;
    target.tv_title = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
