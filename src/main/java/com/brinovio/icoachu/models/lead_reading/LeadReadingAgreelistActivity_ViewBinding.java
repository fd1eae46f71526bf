/*
 * Binds the like-list screen's title and list view into the activity's fields and sends clicks on
 * the back row to OnViewClick. unbind clears those fields and the listener, and throws if it is
 * called a second time.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.xlistview.XListView;

public class LeadReadingAgreelistActivity_ViewBinding implements Unbinder {
  private LeadReadingAgreelistActivity target;

  private View llBackView;

  @UiThread
  public LeadReadingAgreelistActivity_ViewBinding(LeadReadingAgreelistActivity target) {
    // Uses the window's decor view as the root for the id lookups, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeadReadingAgreelistActivity_ViewBinding(final LeadReadingAgreelistActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.xlistview = Utils.findRequiredViewAsType(source, R.id.xlv_List, "field 'xlistview'", XListView.class);
    // The back row gets only a click handler; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'OnViewClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LeadReadingAgreelistActivity target = this.target;
    // The target is nulled on the first call, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.xlistview = null;

    // Detaching the listener drops the view's reference to the activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
