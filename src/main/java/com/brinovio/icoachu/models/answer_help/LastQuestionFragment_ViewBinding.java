/*
 * Connects the latest-questions fragment to its layout. The constructor fills five fields: a list
 * view, plus four views that make up the empty state. Clicks on two of those views, empty_bg and
 * empty_go, go to the fragment's onClick. unbind clears the fields and listeners and works only
 * once.
 */
package com.brinovio.icoachu.models.answer_help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.xlistview.XListView;

public class LastQuestionFragment_ViewBinding implements Unbinder {
  private LastQuestionFragment target;

  /**
   * Hold the two clickable views so unbind can detach their listeners.
   */
  private View view2131296300;
  private View view2131296307;

  @UiThread
  public LastQuestionFragment_ViewBinding(final LastQuestionFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", XListView.class);
    target.empty_bg_iv = Utils.findRequiredViewAsType(source, R.id.empty_bg_iv, "field 'empty_bg_iv'", ImageView.class);
    target.empty_bg_tv = Utils.findRequiredViewAsType(source, R.id.empty_bg_tv, "field 'empty_bg_tv'", TextView.class);
    // Found once, then type-checked for the field. A missing view, or one that is not a
    // LinearLayout, throws here and the message names both the field and the method.
    view = Utils.findRequiredView(source, R.id.empty_bg, "field 'empty_bg' and method 'onClick'");
    target.empty_bg = Utils.castView(view, R.id.empty_bg, "field 'empty_bg' and method 'onClick'", LinearLayout.class);
    view2131296300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the final parameter target rather than the field, so clicks reach the fragment
        // until unbind removes this listener.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.empty_go, "field 'empty_go' and method 'onClick'");
    target.empty_go = Utils.castView(view, R.id.empty_go, "field 'empty_go' and method 'onClick'", TextView.class);
    view2131296307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LastQuestionFragment target = this.target;
    // The first unbind nulls this.target, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.empty_bg = null;
    target.empty_bg_iv = null;
    target.empty_bg_tv = null;
    target.empty_go = null;

    // Both stored views are always set once the constructor returns, since a failed lookup throws
    // there. Clearing the listeners drops the last link from these views back to the fragment.
    view2131296300.setOnClickListener(null);
    view2131296300 = null;
    view2131296307.setOnClickListener(null);
    view2131296307 = null;
  }
}
