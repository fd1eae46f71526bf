/*
 * Binding class used by ButterKnife for OrgCoachFragment. Its constructor finds four required
 * views in the inflated root and stores them in the fragment's fields. unbind clears those fields
 * and drops the fragment, and it may succeed only once.
 */
package com.brinovio.icoachu.models.organization;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.xlistview.XListView;

public class OrgCoachFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. Being null means the bindings are already gone.
   */
  private OrgCoachFragment target;

  @UiThread
  public OrgCoachFragment_ViewBinding(OrgCoachFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing one of these ids, or holding a view of another
    // type, fails here instead of leaving a null field.
    target.my_list = Utils.findRequiredViewAsType(source, R.id.my_list, "field 'my_list'", XListView.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.empty_bg_iv = Utils.findRequiredViewAsType(source, R.id.empty_bg_iv, "field 'empty_bg_iv'", ImageView.class);
    target.empty_bg_tv = Utils.findRequiredViewAsType(source, R.id.empty_bg_tv, "field 'empty_bg_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrgCoachFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.my_list = null;
    target.ll_empty = null;
    target.empty_bg_iv = null;
    target.empty_bg_tv = null;
  }
}
