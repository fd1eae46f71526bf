/*
 * Connects CouponActivity to its views: it looks up each annotated field's view under a root,
 * casts it to the field's type, and sends clicks on the back, help icon, redeem and no-coupon
 * views to ViewsOnClickListener. The clickable views are kept so that unbind can detach their
 * listeners, and unbind also clears the activity's view fields.
 */
package com.brinovio.icoachu.models.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.xlistview.XListView;

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  private View llBackClickView;

  private View tvExchangeClickView;

  private View ivSmClickView;

  private View btnNotUseClickView;

  /**
   * Uses the window's decor view as the root, so the layout must be set before binding, as
   * CouponActivity does by calling setContentView first.
   */
  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponActivity_ViewBinding(final CouponActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing under the root; the text names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'ViewsOnClickListener'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackClickView = view;
    // DebouncingOnClickListener drops repeated clicks that come in quick succession before passing
    // the view on to ViewsOnClickListener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_sm, "field 'ivSm' and method 'ViewsOnClickListener'");
    target.ivSm = Utils.castView(view, R.id.iv_sm, "field 'ivSm'", ImageView.class);
    ivSmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.etCouponCode = Utils.findRequiredViewAsType(source, R.id.et_coupon_code, "field 'etCouponCode'", NoClipBoardEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange' and method 'ViewsOnClickListener'");
    target.tvExchange = Utils.castView(view, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
    tvExchangeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", XListView.class);
    view = Utils.findRequiredView(source, R.id.btn_not_use_coupon, "field 'btnNotUse' and method 'ViewsOnClickListener'");
    target.btnNotUse = Utils.castView(view, R.id.btn_not_use_coupon, "field 'btnNotUse'", Button.class);
    btnNotUseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
  }

  /**
   * May be called only once, because a second call finds target null and throws. Clearing the
   * fields and listeners leaves no view referring back to the activity through this binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    CouponActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.ivSm = null;
    target.etCouponCode = null;
    target.tvExchange = null;
    target.listView = null;
    target.btnNotUse = null;

    llBackClickView.setOnClickListener(null);
    llBackClickView = null;
    ivSmClickView.setOnClickListener(null);
    ivSmClickView = null;
    tvExchangeClickView.setOnClickListener(null);
    tvExchangeClickView = null;
    btnNotUseClickView.setOnClickListener(null);
    btnNotUseClickView = null;
  }
}
