/*
 * Connects MyFollowCommunity's annotated view fields to views found by id in the given root, and
 * clears them again on unbind. The constructor makes each lookup required and typed, and unbind
 * nulls every field and may run only once.
 */
package com.brinovio.icoachu.models.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.xlistview.XListView;

public class MyFollowCommunity_ViewBinding implements Unbinder {
  private MyFollowCommunity target;

  @UiThread
  public MyFollowCommunity_ViewBinding(MyFollowCommunity target, View source) {
    this.target = target;

    // Each lookup names the field in its failure message, so a missing or wrongly typed view in
    // the layout fails here at bind time.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", XListView.class);
    target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.empty_go_my = Utils.findRequiredViewAsType(source, R.id.empty_go_my, "field 'empty_go_my'", Button.class);
    target.empty_list = Utils.findRequiredViewAsType(source, R.id.empty_list, "field 'empty_list'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFollowCommunity target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these nulled, any code that checks the fields for null, like the fragment's reply
    // handler, can tell that the view is gone.
    target.listview = null;
    target.iv_empty = null;
    target.tv_empty = null;
    target.empty_go_my = null;
    target.empty_list = null;
  }
}
