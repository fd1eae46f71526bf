/*
 * Binds MyCourseWantedFragment's list and empty-state views by id in the fragment's inflated
 * layout, and nulls them on unbind. The fragment binds in onCreateView and unbinds in onDestroy;
 * once myListView is null, its handler drops replies.
 */
package com.brinovio.icoachu.models.my;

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

public class MyCourseWantedFragment_ViewBinding implements Unbinder {
  private MyCourseWantedFragment target;

  @UiThread
  public MyCourseWantedFragment_ViewBinding(MyCourseWantedFragment target, View source) {
    this.target = target;

    target.myListView = Utils.findRequiredViewAsType(source, R.id.my_list, "field 'myListView'", XListView.class);
    // empty_ll is this layout's empty container, whereas the own-courses binding uses empty_bg.
    target.emptyll = Utils.findRequiredViewAsType(source, R.id.empty_ll, "field 'emptyll'", LinearLayout.class);
    target.emptyIv = Utils.findRequiredViewAsType(source, R.id.empty_bg_iv, "field 'emptyIv'", ImageView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_bg_tv, "field 'emptyTv'", TextView.class);
    target.emptyGo = Utils.findRequiredViewAsType(source, R.id.empty_go, "field 'emptyGo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCourseWantedFragment target = this.target;
    // Guards against unbinding twice; the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myListView = null;
    target.emptyll = null;
    target.emptyIv = null;
    target.emptyTv = null;
    target.emptyGo = null;
  }
}
