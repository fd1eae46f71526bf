/*
 * Binds the fragment's expandable list from the given view and clears that field on unbind. A
 * second unbind throws, because the target is nulled on the first.
 */
package com.brinovio.icoachu.models.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.PinnedHeaderExpandableListView;

public class TabTimeArrange_ViewBinding implements Unbinder {
  private TabTimeArrange target;

  @UiThread
  public TabTimeArrange_ViewBinding(TabTimeArrange target, View source) {
    this.target = target;

    target.elv_lesson = Utils.findRequiredViewAsType(source, R.id.elv_lesson, "field 'elv_lesson'", PinnedHeaderExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabTimeArrange target = this.target;
    // The null target marks an earlier unbind, which makes repeated unbinding an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.elv_lesson = null;
  }
}
