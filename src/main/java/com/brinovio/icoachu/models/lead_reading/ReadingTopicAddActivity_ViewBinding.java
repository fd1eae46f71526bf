/*
 * Binds the views of a ReadingTopicAddActivity layout to the activity's fields and sends clicks on
 * three views to its onViewClicked method. Each constructor looks up views by id under a source
 * view and casts them to the field's type, and unbind undoes this. The three click views are kept
 * in this object's own fields so unbind can remove their listeners. unbind works once; a second
 * call throws IllegalStateException.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.label.TagFlowLayout;
import com.brinovio.icoachu.ui.ClearEditText;

public class ReadingTopicAddActivity_ViewBinding implements Unbinder {
  private ReadingTopicAddActivity target;

  /**
   * Holds the R.id.search view so unbind can detach its listener.
   */
  private View view2131297921;

  private View view2131297241;

  private View view2131297464;

  @UiThread
  public ReadingTopicAddActivity_ViewBinding(ReadingTopicAddActivity target) {
    // Searches the activity's whole decor view, so the content view must already be set; a
    // required id that is missing under the source makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadingTopicAddActivity_ViewBinding(final ReadingTopicAddActivity target, View source) {
    this.target = target;

    View view;
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvUp = Utils.findRequiredViewAsType(source, R.id.tv_up, "field 'tvUp'", TextView.class);
    target.flowLayoutLabel = Utils.findRequiredViewAsType(source, R.id.flowLayout_label, "field 'flowLayoutLabel'", TagFlowLayout.class);
    // search is both a field and a click target, so it is found once as a plain View, cast for the
    // field, and also kept in view2131297921.
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onViewClicked'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", LinearLayout.class);
    view2131297921 = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.recommend = Utils.findRequiredViewAsType(source, R.id.recommend, "field 'recommend'", LinearLayout.class);
    target.searchTopic = Utils.findRequiredViewAsType(source, R.id.search_topic, "field 'searchTopic'", ClearEditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.empty_bg = Utils.findRequiredViewAsType(source, R.id.empty_bg, "field 'empty_bg'", LinearLayout.class);
    target.empty_bg_iv = Utils.findRequiredViewAsType(source, R.id.empty_bg_iv, "field 'empty_bg_iv'", ImageView.class);
    target.empty_bg_tv = Utils.findRequiredViewAsType(source, R.id.empty_bg_tv, "field 'empty_bg_tv'", TextView.class);
    // ll_back and ll_setting have no activity field and are kept only here for unbind; all three
    // views share onViewClicked, which must tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view2131297241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onViewClicked'");
    view2131297464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadingTopicAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used, so a later call hits the null check above.
    this.target = null;

    target.tvBack = null;
    target.tvTitle = null;
    target.tvUp = null;
    target.flowLayoutLabel = null;
    target.search = null;
    target.root = null;
    target.recommend = null;
    target.searchTopic = null;
    target.listView = null;
    target.empty_bg = null;
    target.empty_bg_iv = null;
    target.empty_bg_tv = null;

    // Removing the listeners drops the anonymous listeners, which hold the activity.
    view2131297921.setOnClickListener(null);
    view2131297921 = null;
    view2131297241.setOnClickListener(null);
    view2131297241 = null;
    view2131297464.setOnClickListener(null);
    view2131297464 = null;
  }
}
