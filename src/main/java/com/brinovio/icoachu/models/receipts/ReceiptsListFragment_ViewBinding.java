/*
 * Binds the fragment's view fields: the constructor looks up each id in the given root view and
 * assigns the result to the target, and unbind sets the same fields back to null.
 */
package com.brinovio.icoachu.models.receipts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.xlistview.XListView;

public class ReceiptsListFragment_ViewBinding implements Unbinder {
  private ReceiptsListFragment target;

  @UiThread
  public ReceiptsListFragment_ViewBinding(ReceiptsListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or of the wrong type, naming the field in
    // the message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", XListView.class);
    target.emptyBgIv = Utils.findRequiredViewAsType(source, R.id.empty_bg_iv, "field 'emptyBgIv'", ImageView.class);
    target.emptyBgTv = Utils.findRequiredViewAsType(source, R.id.empty_bg_tv, "field 'emptyBgTv'", TextView.class);
    target.emptyGo = Utils.findRequiredViewAsType(source, R.id.empty_go, "field 'emptyGo'", Button.class);
    target.emptyBg = Utils.findRequiredView(source, R.id.empty_bg, "field 'emptyBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiptsListFragment target = this.target;
    // Each binding can be released once; a second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.emptyBgIv = null;
    target.emptyBgTv = null;
    target.emptyGo = null;
    target.emptyBg = null;
  }
}
