/*
 * Binds `MyLessonNewFragment`'s views for ButterKnife. The constructor finds the three required
 * views in the inflated layout, assigns them to the fragment's fields and routes debounced clicks
 * on `ll_comment` to `ViewsOnClickListener`. `unbind` clears those fields and the click listener.
 */
package com.brinovio.icoachu.models.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.xlistview.XListView;

public class MyLessonNewFragment_ViewBinding implements Unbinder {
  private MyLessonNewFragment target;

  private View llCommentView;

  @UiThread
  public MyLessonNewFragment_ViewBinding(final MyLessonNewFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_comment, "field 'llTop' and method 'ViewsOnClickListener'");
    target.llTop = Utils.castView(view, R.id.ll_comment, "field 'llTop'", LinearLayout.class);
    llCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewsOnClickListener(clicked);
      }
    });
    target.tip_content = Utils.findRequiredViewAsType(source, R.id.tip_content, "field 'tip_content'", TextView.class);
    target.myListView = Utils.findRequiredViewAsType(source, R.id.myListView, "field 'myListView'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLessonNewFragment target = this.target;
    // A second `unbind` call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTop = null;
    target.tip_content = null;
    target.myListView = null;

    // The listener is detached too, so the view stops holding the fragment.
    llCommentView.setOnClickListener(null);
    llCommentView = null;
  }
}
