/*
 * Connects the gift screen's layout views to MyGiftActivity's fields and sends clicks on six of
 * them to the activity's single ViewsOnClickListener method. The constructor must run after the
 * activity's content view is set, because each lookup searches the given root and fails when a
 * view is missing. unbind() reverses the wiring: it drops the activity reference, nulls every
 * bound field and detaches the six click listeners. The view fields are kept only so that unbind()
 * can reach those listeners.
 */
package com.brinovio.icoachu.models.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;

public class MyGiftActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the bindings. It is set to null by unbind(), which is how a second unbind()
   * call is detected.
   */
  private MyGiftActivity target;

  /**
   * Each of these view fields holds a view that was given a click listener, kept only so unbind()
   * can detach it again.
   */
  private View view2131296921;

  private View view2131298326;

  private View view2131298469;

  private View view2131297945;

  private View view2131296472;

  private View view2131296474;

  @UiThread
  public MyGiftActivity_ViewBinding(MyGiftActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window, which must already hold the content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyGiftActivity_ViewBinding(final MyGiftActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting this field/method description, if the id is absent. A
    // layout change that drops this view therefore fails at bind time rather than at first use.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'ViewsOnClickListener'");
    // castView checks that the found view really is an ImageView and throws otherwise.
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131296921 = view;
    // The debounced listener lets a burst of rapid taps run the handler only once. Every clickable
    // view forwards the clicked view itself, so ViewsOnClickListener must tell the views apart by
    // their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewsOnClickListener(clicked);
      }
    });
    // Views that need no click handler are found and type-checked in one call.
    target.imgMenu = Utils.findRequiredViewAsType(source, R.id.img_menu, "field 'imgMenu'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'ViewsOnClickListener'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    view2131298326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewsOnClickListener(clicked);
      }
    });
    target.tvUserCount = Utils.findRequiredViewAsType(source, R.id.tv_user_count, "field 'tvUserCount'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'ViewsOnClickListener'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    view2131298469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewsOnClickListener(clicked);
      }
    });
    target.tvTextTop = Utils.findRequiredViewAsType(source, R.id.tv_text_top, "field 'tvTextTop'", TextView.class);
    target.imgQRCode = Utils.findRequiredViewAsType(source, R.id.img_qr_code, "field 'imgQRCode'", ImageView.class);
    target.rlQRCode = Utils.findRequiredViewAsType(source, R.id.rl_qr_code, "field 'rlQRCode'", RelativeLayout.class);
    target.rlMore = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'rlMore'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.selected_bg, "field 'selectedBg' and method 'ViewsOnClickListener'");
    target.selectedBg = Utils.castView(view, R.id.selected_bg, "field 'selectedBg'", ImageView.class);
    view2131297945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewsOnClickListener(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'ViewsOnClickListener'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", ImageView.class);
    view2131296472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewsOnClickListener(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_more, "field 'cancelMore' and method 'ViewsOnClickListener'");
    target.cancelMore = Utils.castView(view, R.id.cancel_more, "field 'cancelMore'", ImageView.class);
    view2131296474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ViewsOnClickListener(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGiftActivity target = this.target;
    // The target is read and cleared before any field is touched, so calling unbind() twice throws
    // instead of working on a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields leaves it holding no references to the layout's views after
    // unbinding.
    target.imgBack = null;
    target.imgMenu = null;
    target.tvTitle = null;
    target.tvMore = null;
    target.tvUserCount = null;
    target.tvMoney = null;
    target.tvSend = null;
    target.tvTextTop = null;
    target.imgQRCode = null;
    target.rlQRCode = null;
    target.rlMore = null;
    target.selectedBg = null;
    target.cancel = null;
    target.cancelMore = null;

    // Removing each listener breaks the link from the view back to the activity that the anonymous
    // listener captured.
    view2131296921.setOnClickListener(null);
    view2131296921 = null;
    view2131298326.setOnClickListener(null);
    view2131298326 = null;
    view2131298469.setOnClickListener(null);
    view2131298469 = null;
    view2131297945.setOnClickListener(null);
    view2131297945 = null;
    view2131296472.setOnClickListener(null);
    view2131296472 = null;
    view2131296474.setOnClickListener(null);
    view2131296474 = null;
  }
}
