/*
 * Binds eight views of a comment fragment's layout to the fragment's fields by resource id and
 * clears those fields in unbind; no listeners are attached. Each lookup throws if the id is
 * missing or the view has another type, and the quoted text names the field in the error. Bindings
 * may be cleared only once: unbind must follow the constructor, and a second call throws.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.MyExpandableListView;

public class LeadReadingDetailCommentFragment_ViewBinding implements Unbinder {
  private LeadReadingDetailCommentFragment target;

  @UiThread
  public LeadReadingDetailCommentFragment_ViewBinding(LeadReadingDetailCommentFragment target,
      View source) {
    this.target = target;

    target.expendlist = Utils.findRequiredViewAsType(source, R.id.expendlist, "field 'expendlist'", MyExpandableListView.class);
    target.tv_more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", TextView.class);
    target.ll_follow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'll_follow'", LinearLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
    target.empty_bg_iv = Utils.findRequiredViewAsType(source, R.id.empty_bg_iv, "field 'empty_bg_iv'", ImageView.class);
    target.empty_bg_tv = Utils.findRequiredViewAsType(source, R.id.empty_bg_tv, "field 'empty_bg_tv'", TextView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first, so the instance field can be nulled before the field
    // writes below.
    LeadReadingDetailCommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing it here makes a later unbind fail at the check above.
    this.target = null;

    target.expendlist = null;
    target.tv_more = null;
    target.ll_follow = null;
    target.tv_empty = null;
    target.root = null;
    target.empty_bg_iv = null;
    target.empty_bg_tv = null;
    target.empty = null;
  }
}
