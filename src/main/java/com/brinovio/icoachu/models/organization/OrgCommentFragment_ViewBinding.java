/*
 * Binding class used by ButterKnife for OrgCommentFragment. Its constructor assigns the list, the
 * empty-state container, and its image and text from the inflated root into the fragment's fields.
 * unbind clears those same four fields and the stored fragment, and it may run only once.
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

public class OrgCommentFragment_ViewBinding implements Unbinder {
  /**
   * Being null after unbind is how a repeated unbind is detected.
   */
  private OrgCommentFragment target;

  @UiThread
  public OrgCommentFragment_ViewBinding(OrgCommentFragment target, View source) {
    this.target = target;

    // Each view is required and type-checked, so a missing id or a view of the wrong class fails
    // at bind time.
    target.my_list = Utils.findRequiredViewAsType(source, R.id.my_list, "field 'my_list'", XListView.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.empty_bg_iv = Utils.findRequiredViewAsType(source, R.id.empty_bg_iv, "field 'empty_bg_iv'", ImageView.class);
    target.empty_bg_tv = Utils.findRequiredViewAsType(source, R.id.empty_bg_tv, "field 'empty_bg_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrgCommentFragment target = this.target;
    // Throws on a second call, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.my_list = null;
    target.ll_empty = null;
    target.empty_bg_iv = null;
    target.empty_bg_tv = null;
  }
}
