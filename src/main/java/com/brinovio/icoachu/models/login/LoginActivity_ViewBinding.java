/*
 * Connects the login screen's layout to LoginActivity by looking up 32 views by resource id,
 * storing each in a field of the activity, and routing clicks on 14 of them to the activity's
 * single ViewsOnClickListener method. The constructor must run after the activity's content view
 * exists, because every lookup is required and fails if an id is absent or its view has another
 * type. The clickable views are also kept in this object's own fields, so unbind can detach their
 * listeners after it has nulled the activity's fields. unbind may run only once per binding; a
 * second call throws.
 */
package com.brinovio.icoachu.models.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.ClearEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private LoginActivity target;

  /**
   * Each of these fields keeps a view that received a click listener, so unbind can remove that
   * listener after the matching activity field is gone.
   */
  private View llCancelView;
  private View tvRegisteView;
  private View btnLoginView;
  private View imgEyeView;
  private View tvForgetCodeView;
  private View imgWeiboView;
  private View imgWechatView;
  private View imgQqView;
  private View imgPasswordView;
  private View imgShortMessageView;
  private View btnGetCodeView;
  private View llRegionSelectView;
  private View tvUserProtocolView;
  private View tvUserAgreeView;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's window can be
   * found by id; the activity must already have set its content view.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the description string only feeds that error
    // message.
    view = Utils.findRequiredView(source, R.id.ll_cancel, "field 'llCancel' and method 'ViewsOnClickListener'");
    // castView checks the found view against the given class and throws on a mismatch, so the
    // layout's element type has to match the class named here.
    target.llCancel = Utils.castView(view, R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
    llCancelView = view;
    // Clicks pass through the debouncing listener, which filters rapid repeated clicks before
    // calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All fourteen handlers call the same method with the clicked view, so the activity must
        // tell them apart, for example by the view's id.
        target.ViewsOnClickListener(p0);
      }
    });
    // Views that get no click handler are found and cast in one call and are not kept here,
    // because unbind has no listener to remove from them.
    target.qq = Utils.findRequiredViewAsType(source, R.id.qq, "field 'qq'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_registe, "field 'tvRegiste' and method 'ViewsOnClickListener'");
    target.tvRegiste = Utils.castView(view, R.id.tv_registe, "field 'tvRegiste'", TextView.class);
    tvRegisteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'ViewsOnClickListener'");
    // The btn_login view is cast to LinearLayout, not Button, so the layout must declare it as a
    // LinearLayout or a subclass of one.
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", LinearLayout.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.layoutUserName = Utils.findRequiredViewAsType(source, R.id.layout_user_name, "field 'layoutUserName'", LinearLayout.class);
    // Lookups go by id, not by field name: the id et_user_name fills the field etPhoneNum.
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etPhoneNum'", ClearEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.img_eye, "field 'imgEye' and method 'ViewsOnClickListener'");
    target.imgEye = Utils.castView(view, R.id.img_eye, "field 'imgEye'", ImageView.class);
    imgEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    // Here the id tv_forget_code fills tvForgetPW, and the reference is stored in
    // tvForgetCodeView.
    view = Utils.findRequiredView(source, R.id.tv_forget_code, "field 'tvForgetPW' and method 'ViewsOnClickListener'");
    target.tvForgetPW = Utils.castView(view, R.id.tv_forget_code, "field 'tvForgetPW'", TextView.class);
    tvForgetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.tvNewPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_new_phone_num, "field 'tvNewPhoneNum'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.third_login_weibo, "field 'imgWeibo' and method 'ViewsOnClickListener'");
    target.imgWeibo = Utils.castView(view, R.id.third_login_weibo, "field 'imgWeibo'", ImageView.class);
    imgWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.llWechat = Utils.findRequiredViewAsType(source, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.third_login_wechat, "field 'imgWechat' and method 'ViewsOnClickListener'");
    target.imgWechat = Utils.castView(view, R.id.third_login_wechat, "field 'imgWechat'", ImageView.class);
    imgWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_login_qq, "field 'imgQQ' and method 'ViewsOnClickListener'");
    target.imgQQ = Utils.castView(view, R.id.third_login_qq, "field 'imgQQ'", ImageView.class);
    imgQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    // The password and short-message login modes each get a container and a clickable icon; any
    // switching between them is left to the activity's click method.
    target.llPassword = Utils.findRequiredViewAsType(source, R.id.ll_login_password, "field 'llPassword'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_password, "field 'imgPassword' and method 'ViewsOnClickListener'");
    target.imgPassword = Utils.castView(view, R.id.img_password, "field 'imgPassword'", ImageView.class);
    imgPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.llShortMessage = Utils.findRequiredViewAsType(source, R.id.ll_login_short_message, "field 'llShortMessage'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_short_message, "field 'imgShortMessage' and method 'ViewsOnClickListener'");
    target.imgShortMessage = Utils.castView(view, R.id.img_short_message, "field 'imgShortMessage'", ImageView.class);
    imgShortMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.layoutPassword = Utils.findRequiredViewAsType(source, R.id.layout_password, "field 'layoutPassword'", LinearLayout.class);
    target.llVerifyCode = Utils.findRequiredViewAsType(source, R.id.ll_verify_code, "field 'llVerifyCode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'ViewsOnClickListener'");
    // Unlike btnLogin, btn_get_code has to be an actual Button in the layout.
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
    btnGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", ClearEditText.class);
    target.textLogin = Utils.findRequiredViewAsType(source, R.id.text_login, "field 'textLogin'", TextView.class);
    // The id progress fills progressBar, which must be a ProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ll_region_select, "field 'llRegionSelect' and method 'ViewsOnClickListener'");
    target.llRegionSelect = Utils.castView(view, R.id.ll_region_select, "field 'llRegionSelect'", LinearLayout.class);
    llRegionSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.tvRegionName = Utils.findRequiredViewAsType(source, R.id.tv_region_name, "field 'tvRegionName'", TextView.class);
    target.tvRegionCode = Utils.findRequiredViewAsType(source, R.id.tv_region_code, "field 'tvRegionCode'", TextView.class);
    // linePW and lineSM are plain View fields, so they are found without a cast and any view type
    // in the layout is accepted.
    target.linePW = Utils.findRequiredView(source, R.id.line_password, "field 'linePW'");
    target.lineSM = Utils.findRequiredView(source, R.id.line_short_message, "field 'lineSM'");
    // The id tv_user_protocal is spelled as the resource name; renaming it in the layout means
    // changing it here too.
    view = Utils.findRequiredView(source, R.id.tv_user_protocal, "field 'tvUserPro' and method 'ViewsOnClickListener'");
    target.tvUserPro = Utils.castView(view, R.id.tv_user_protocal, "field 'tvUserPro'", TextView.class);
    tvUserProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_agree, "field 'tvUserAgree' and method 'ViewsOnClickListener'");
    target.tvUserAgree = Utils.castView(view, R.id.tv_user_agree, "field 'tvUserAgree'", TextView.class);
    tvUserAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
  }

  /**
   * Call unbind only once, when the views are being torn down; afterwards the activity's view
   * fields are null and the fourteen listeners are detached.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local lets the field be cleared right away while the rest of the
    // method still uses the activity.
    LoginActivity target = this.target;
    // This check is what makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field, in the same set the constructor filled, stops the activity from holding
    // views that are no longer on screen.
    target.llCancel = null;
    target.qq = null;
    target.tvRegiste = null;
    target.btnLogin = null;
    target.layoutUserName = null;
    target.etPhoneNum = null;
    target.etPassword = null;
    target.imgEye = null;
    target.tvForgetPW = null;
    target.tvNewPhoneNum = null;
    target.root = null;
    target.imgWeibo = null;
    target.llWechat = null;
    target.imgWechat = null;
    target.imgQQ = null;
    target.llPassword = null;
    target.imgPassword = null;
    target.llShortMessage = null;
    target.imgShortMessage = null;
    target.layoutPassword = null;
    target.llVerifyCode = null;
    target.btnGetCode = null;
    target.etCode = null;
    target.textLogin = null;
    target.progressBar = null;
    target.llRegionSelect = null;
    target.tvRegionName = null;
    target.tvRegionCode = null;
    target.linePW = null;
    target.lineSM = null;
    target.tvUserPro = null;
    target.tvUserAgree = null;

    // Each anonymous listener captured target, so removing it breaks the link from the view back
    // to the activity; the stored field is then cleared as well.
    llCancelView.setOnClickListener(null);
    llCancelView = null;
    tvRegisteView.setOnClickListener(null);
    tvRegisteView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    imgEyeView.setOnClickListener(null);
    imgEyeView = null;
    tvForgetCodeView.setOnClickListener(null);
    tvForgetCodeView = null;
    imgWeiboView.setOnClickListener(null);
    imgWeiboView = null;
    imgWechatView.setOnClickListener(null);
    imgWechatView = null;
    imgQqView.setOnClickListener(null);
    imgQqView = null;
    imgPasswordView.setOnClickListener(null);
    imgPasswordView = null;
    imgShortMessageView.setOnClickListener(null);
    imgShortMessageView = null;
    btnGetCodeView.setOnClickListener(null);
    btnGetCodeView = null;
    llRegionSelectView.setOnClickListener(null);
    llRegionSelectView = null;
    tvUserProtocolView.setOnClickListener(null);
    tvUserProtocolView = null;
    // The last detach; after this point, this object holds no views and no activity.
    tvUserAgreeView.setOnClickListener(null);
    tvUserAgreeView = null;
  }
}
