/*
 * Binds the web view, the header controls and the settings views of TeachQualificationApply into
 * its fields, and nulls them again on unbind. Unbinding twice throws, because the target reference
 * is cleared on the first call.
 */
package com.brinovio.icoachu.models.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;

public class TeachQualificationApply_ViewBinding implements Unbinder {
  private TeachQualificationApply target;

  @UiThread
  public TeachQualificationApply_ViewBinding(TeachQualificationApply target) {
    // For an activity target, the window's decor view serves as the search root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeachQualificationApply_ViewBinding(TeachQualificationApply target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the stated type. ButterKnife's
    // findRequiredViewAsType throws when the id is missing or the cast fails.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_setting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'll_setting'", LinearLayout.class);
    target.img_setting = Utils.findRequiredViewAsType(source, R.id.img_setting, "field 'img_setting'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachQualificationApply target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.llBack = null;
    target.tv_title = null;
    target.ll_setting = null;
    target.img_setting = null;
  }
}
