/*
 * Wires a BindPhoneActivity to its layout. The constructor looks up each required view by id and
 * stores it in the activity's fields. Clicks on the back image, the region selector and the bind
 * button go through debounced listeners to the activity's ViewsOnClickListener. The three click
 * sources are kept here so unbind can detach their listeners after it nulls the activity's view
 * fields, and unbind may be called only once per binding.
 */
package com.brinovio.icoachu.models.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.ClearEditText;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  private View imgBackClickSource;
  private View llRegionSelectClickSource;
  private View bindinBtnClickSource;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Without an explicit root the whole window's decor view is searched, so the activity's
    // content view must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this field and method if the id is absent, so a
    // layout without img_back cannot be bound silently.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'ViewsOnClickListener'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackClickSource = view;
    // The debouncing listener drops a repeated click that arrives before the previous one is
    // handled. All three listeners forward the tapped view so the activity can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_region_select, "field 'llRegionSelect' and method 'ViewsOnClickListener'");
    target.llRegionSelect = Utils.castView(view, R.id.ll_region_select, "field 'llRegionSelect'", LinearLayout.class);
    llRegionSelectClickSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.tvRegionName = Utils.findRequiredViewAsType(source, R.id.tv_region_name, "field 'tvRegionName'", TextView.class);
    target.tvRegionCode = Utils.findRequiredViewAsType(source, R.id.tv_region_code, "field 'tvRegionCode'", TextView.class);
    target.bindPhone = Utils.findRequiredViewAsType(source, R.id.bind_et_user_name, "field 'bindPhone'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.binding_btn, "field 'bindinBtn' and method 'ViewsOnClickListener'");
    target.bindinBtn = Utils.castView(view, R.id.binding_btn, "field 'bindinBtn'", Button.class);
    bindinBtnClickSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // Nulling target first makes a second unbind throw an IllegalStateException instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.llRegionSelect = null;
    target.tvRegionName = null;
    target.tvRegionCode = null;
    target.bindPhone = null;
    target.bindinBtn = null;

    // The listeners are removed through the views saved in this object, because the activity's own
    // fields were already cleared above.
    imgBackClickSource.setOnClickListener(null);
    imgBackClickSource = null;
    llRegionSelectClickSource.setOnClickListener(null);
    llRegionSelectClickSource = null;
    bindinBtnClickSource.setOnClickListener(null);
    bindinBtnClickSource = null;
  }
}
