/*
 * Binds MyIndentActivity's title bar, pager and tab strip fields from the layout. It also forwards
 * clicks on the operate text and the back image to the activity's ViewsOnClickListener. unbind()
 * nulls the seven fields, removes both listeners and throws if it is called a second time.
 */
package com.brinovio.icoachu.models.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.R;

public class MyIndentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which marks the binding as released.
   */
  private MyIndentActivity target;

  private View view2131298370;

  private View view2131296921;

  @UiThread
  public MyIndentActivity_ViewBinding(MyIndentActivity target) {
    // Searches the whole window, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyIndentActivity_ViewBinding(final MyIndentActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // ll_back is bound as a field only and gets no click listener here.
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_operate, "field 'tvOperate' and method 'ViewsOnClickListener'");
    target.tvOperate = Utils.castView(view, R.id.tv_operate, "field 'tvOperate'", TextView.class);
    view2131298370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewsOnClickListener(clicked);
      }
    });
    target.imgRule = Utils.findRequiredViewAsType(source, R.id.iv_rule, "field 'imgRule'", ImageView.class);
    target.ll_operate = Utils.findRequiredViewAsType(source, R.id.ll_operate, "field 'll_operate'", LinearLayout.class);
    target.indent_viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'indent_viewpager'", ViewPager.class);
    target.indent_tabstrip = Utils.findRequiredViewAsType(source, R.id.tabstrip, "field 'indent_tabstrip'", XTabLayout.class);
    // img_back has no field in the activity, so it is looked up only to attach the click listener.
    // It must still exist in the layout, or binding throws.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'ViewsOnClickListener'");
    view2131296921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewsOnClickListener(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyIndentActivity target = this.target;
    // Reading and clearing target first makes a repeated unbind() fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.llBack = null;
    target.tvOperate = null;
    target.imgRule = null;
    target.ll_operate = null;
    target.indent_viewpager = null;
    target.indent_tabstrip = null;

    // The listeners hold the activity, so they are removed before the view references are dropped.
    view2131298370.setOnClickListener(null);
    view2131298370 = null;
    view2131296921.setOnClickListener(null);
    view2131296921 = null;
  }
}
