/*
 * Wires the activity's views and clicks in the ButterKnife manner. The constructor looks up each
 * view by id under a root view, stores it in the activity's field, and gives ll_operate, rl_read
 * and ll_back click listeners that forward to onViewClick. unbind clears those fields and
 * listeners again. A missing view or a wrong type makes the constructor throw, so the layout must
 * already be set when it runs.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.liaoinstan.springview.widget.SpringView;

public class LeadReadingAllFollowActivity_ViewBinding implements Unbinder {
  private LeadReadingAllFollowActivity target;

  private View llOperateView;
  private View rlReadView;
  private View llBackView;

  @UiThread
  public LeadReadingAllFollowActivity_ViewBinding(LeadReadingAllFollowActivity target) {
    // Searches the whole window, starting at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeadReadingAllFollowActivity_ViewBinding(final LeadReadingAllFollowActivity target,
                                                  View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the view
    // has another type.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_operate = Utils.findRequiredViewAsType(source, R.id.tv_operate, "field 'tv_operate'", TextView.class);
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", LinearLayout.class);
    target.springview = Utils.findRequiredViewAsType(source, R.id.springview, "field 'springview'", SpringView.class);
    target.tv_record = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tv_record'", TextView.class);
    // Views that both fill a field and take a click are kept in their own fields, so unbind can
    // remove the listener later.
    view = Utils.findRequiredView(source, R.id.ll_operate, "field 'll_operate' and method 'onViewClick'");
    target.ll_operate = Utils.castView(view, R.id.ll_operate, "field 'll_operate'", LinearLayout.class);
    llOperateView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not run onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_read, "field 'rl_read' and method 'onViewClick'");
    target.rl_read = Utils.castView(view, R.id.rl_read, "field 'rl_read'", RelativeLayout.class);
    rlReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // ll_back gets only a listener and no activity field.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClick'");
    llBackView = view;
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
    LeadReadingAllFollowActivity target = this.target;
    // Unbinding is allowed once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_operate = null;
    target.fl_content = null;
    target.springview = null;
    target.tv_record = null;
    target.ll_operate = null;
    target.rl_read = null;

    // Removing the listeners ends the views' references back to the activity through the anonymous
    // click classes.
    llOperateView.setOnClickListener(null);
    llOperateView = null;
    rlReadView.setOnClickListener(null);
    rlReadView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
