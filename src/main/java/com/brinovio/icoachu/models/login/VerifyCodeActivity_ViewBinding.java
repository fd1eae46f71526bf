/*
 * Connects the code-entry screen's views to the activity's fields by id, and sends taps on three
 * of them to the activity's shared click method. The constructor does every lookup at once, so a
 * missing or wrongly typed view fails as soon as binding runs. unbind reverses this and may run
 * only once per instance; it releases the held views and the activity reference.
 */
package com.brinovio.icoachu.models.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.NoClipBoardEditText;

public class VerifyCodeActivity_ViewBinding implements Unbinder {
  private VerifyCodeActivity target;

  private View llBackView;

  private View btnGetCodeView;

  private View btnDoneView;

  @UiThread
  public VerifyCodeActivity_ViewBinding(VerifyCodeActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout; the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyCodeActivity_ViewBinding(final VerifyCodeActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception raised if the id is absent. The plain View is
    // kept in a field so its listener can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'ViewsOnClickListener'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // The debounced listener drops a rapid repeat tap instead of passing it to the activity twice.
    // All three clickable views call the same method and pass the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_verify_code, "field 'tvPhoneNum'", TextView.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etVerifyCode'", NoClipBoardEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'ViewsOnClickListener'");
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
    btnGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'ViewsOnClickListener'");
    target.btnDone = Utils.castView(view, R.id.btn_done, "field 'btnDone'", LinearLayout.class);
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.textLogin = Utils.findRequiredViewAsType(source, R.id.text_login, "field 'textLogin'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyCodeActivity target = this.target;
    // A second call throws instead of silently succeeding, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvPhoneNum = null;
    target.etVerifyCode = null;
    target.btnGetCode = null;
    target.btnDone = null;
    target.textLogin = null;
    target.progressBar = null;

    // Detaching the listeners makes the released views drop the anonymous listeners, which
    // reference the activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
    btnGetCodeView.setOnClickListener(null);
    btnGetCodeView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
  }
}
