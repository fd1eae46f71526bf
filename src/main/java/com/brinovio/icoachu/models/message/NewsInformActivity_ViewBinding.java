/*
 * Binds the push-settings screen's title, back button, option panel and seven check boxes to the
 * activity's fields by id, and sends back-button taps to its click method. Binding happens once,
 * in the constructor. unbind clears the fields and the back listener and may be called only once.
 */
package com.brinovio.icoachu.models.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;

public class NewsInformActivity_ViewBinding implements Unbinder {
  private NewsInformActivity target;

  private View imgBackView;

  @UiThread
  public NewsInformActivity_ViewBinding(NewsInformActivity target) {
    // Searches the whole window's decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsInformActivity_ViewBinding(final NewsInformActivity target, View source) {
    this.target = target;

    View view;
    target.llOpen = Utils.findRequiredViewAsType(source, R.id.ll_open, "field 'llOpen'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Only the back button gets a listener here; the activity attaches the check boxes' listeners
    // itself in onCreate.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'ViewsOnClickListener'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    // The master switch field cbReceive is bound from id warn_news_iv_right, the same id the
    // activity's onCheckedChanged matches on.
    target.cbReceive = Utils.findRequiredViewAsType(source, R.id.warn_news_iv_right, "field 'cbReceive'", CheckBox.class);
    target.cbFavorite = Utils.findRequiredViewAsType(source, R.id.cb_favorite, "field 'cbFavorite'", CheckBox.class);
    target.cbFollow = Utils.findRequiredViewAsType(source, R.id.cb_follow, "field 'cbFollow'", CheckBox.class);
    target.cbSystem = Utils.findRequiredViewAsType(source, R.id.cb_system, "field 'cbSystem'", CheckBox.class);
    target.cbUnbother = Utils.findRequiredViewAsType(source, R.id.cb_unbother, "field 'cbUnbother'", CheckBox.class);
    target.cb_operate = Utils.findRequiredViewAsType(source, R.id.cb_operate, "field 'cb_operate'", CheckBox.class);
    target.cb_zan = Utils.findRequiredViewAsType(source, R.id.cb_zan, "field 'cb_zan'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsInformActivity target = this.target;
    // A repeat call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llOpen = null;
    target.tv_title = null;
    target.img_back = null;
    target.cbReceive = null;
    target.cbFavorite = null;
    target.cbFollow = null;
    target.cbSystem = null;
    target.cbUnbother = null;
    target.cb_operate = null;
    target.cb_zan = null;

    // Removing the listener drops the anonymous object that references the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
