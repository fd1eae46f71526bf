/*
 * Wires MyAccountSafetyActivity to its layout for ButterKnife. The constructor looks up sixteen
 * views by id and stores each in the activity's matching field. Eight of those views also get a
 * debounced click listener that forwards to the activity's ViewsOnClickListener. unbind reverses
 * all of this by clearing the activity's fields and detaching the eight listeners, and it may run
 * only once per binding. Binding must happen after the activity's content view is set, because
 * every lookup is required and fails when an id is absent.
 */
package com.brinovio.icoachu.models.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;

public class MyAccountSafetyActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the views. unbind sets it to null, and a null value here is how a
     * second unbind is detected.
     */
    private MyAccountSafetyActivity target;

    /**
     * Raw views that were given a click listener, kept so unbind can remove each listener. The
     * activity's typed fields are nulled separately.
     */
    private View llBackView;
    private View llChangePwdView;
    private View llCancelAccountView;
    private View myAccountTvBindView;
    private View myAccountWeChatBindView;
    private View myAccountSinaBindView;
    private View myAccountQqBindView;
    private View myAccountRlPhoneView;

    @UiThread
    public MyAccountSafetyActivity_ViewBinding(MyAccountSafetyActivity target) {
        // Uses the window's decor view as the search root, so a view anywhere in the activity's
        // window can be found by id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyAccountSafetyActivity_ViewBinding(final MyAccountSafetyActivity target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException, with the given field text in the
        // message, when the id is missing or the view has a different type. A layout change
        // therefore shows up as a crash at bind time instead of a null field later.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        View view;
        // Clickable views are looked up once as plain View and then cast for the field. The same
        // object is kept in llBackView so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'ViewsOnClickListener'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        // DebouncingOnClickListener is ButterKnife's listener that drops a click arriving while an
        // earlier one is still being processed, so a fast double tap reaches ViewsOnClickListener
        // once. All eight listeners pass the tapped view, and the activity tells them apart by its
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewsOnClickListener(p0);
            }
        });
        target.my_account_change_pwd = Utils.findRequiredViewAsType(source, R.id.my_account_change_pwd, "field 'my_account_change_pwd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_change_pwd, "field 'llChangePwd' and method 'ViewsOnClickListener'");
        target.llChangePwd = Utils.castView(view, R.id.ll_change_pwd, "field 'llChangePwd'", LinearLayout.class);
        llChangePwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewsOnClickListener(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_cancel_account, "field 'll_cancel_account' and method 'ViewsOnClickListener'");
        target.ll_cancel_account = Utils.castView(view, R.id.ll_cancel_account, "field 'll_cancel_account'", LinearLayout.class);
        llCancelAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewsOnClickListener(p0);
            }
        });
        target.ll_account = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'll_account'", LinearLayout.class);
        target.my_account_tv_phone = Utils.findRequiredViewAsType(source, R.id.my_account_tv_phone, "field 'my_account_tv_phone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.my_account_tv_bind, "field 'my_account_tv_bind' and method 'ViewsOnClickListener'");
        // my_account_tv_bind is cast to Button, unlike the LinearLayout rows above it. If the
        // layout makes it another widget type, binding fails here.
        target.my_account_tv_bind = Utils.castView(view, R.id.my_account_tv_bind, "field 'my_account_tv_bind'", Button.class);
        myAccountTvBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewsOnClickListener(p0);
            }
        });
        target.my_account_change = Utils.findRequiredViewAsType(source, R.id.my_account_change, "field 'my_account_change'", TextView.class);
        view = Utils.findRequiredView(source, R.id.my_account_we_chat_bind, "field 'my_account_we_chat_bind' and method 'ViewsOnClickListener'");
        target.my_account_we_chat_bind = Utils.castView(view, R.id.my_account_we_chat_bind, "field 'my_account_we_chat_bind'", Button.class);
        myAccountWeChatBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewsOnClickListener(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_account_sina_bind, "field 'my_account_sina_bind' and method 'ViewsOnClickListener'");
        target.my_account_sina_bind = Utils.castView(view, R.id.my_account_sina_bind, "field 'my_account_sina_bind'", Button.class);
        myAccountSinaBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewsOnClickListener(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_account_qq_bind, "field 'my_account_qq_bind' and method 'ViewsOnClickListener'");
        target.my_account_qq_bind = Utils.castView(view, R.id.my_account_qq_bind, "field 'my_account_qq_bind'", Button.class);
        myAccountQqBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewsOnClickListener(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_account_rl_phone, "field 'my_account_rl_phone' and method 'ViewsOnClickListener'");
        // The phone row is clickable as a RelativeLayout. The Sina, QQ and WeChat rows below are
        // only bound as fields and get no listener.
        target.my_account_rl_phone = Utils.castView(view, R.id.my_account_rl_phone, "field 'my_account_rl_phone'", RelativeLayout.class);
        myAccountRlPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewsOnClickListener(p0);
            }
        });
        target.my_account_rl_sina = Utils.findRequiredViewAsType(source, R.id.my_account_rl_sina, "field 'my_account_rl_sina'", RelativeLayout.class);
        target.my_account_rl_qq = Utils.findRequiredViewAsType(source, R.id.my_account_rl_qq, "field 'my_account_rl_qq'", RelativeLayout.class);
        target.my_account_rl_we_chat = Utils.findRequiredViewAsType(source, R.id.my_account_rl_we_chat, "field 'my_account_rl_we_chat'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyAccountSafetyActivity target = this.target;
        // A second call finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references into the view tree.
        target.tv_title = null;
        target.llBack = null;
        target.my_account_change_pwd = null;
        target.llChangePwd = null;
        target.ll_cancel_account = null;
        target.ll_account = null;
        target.my_account_tv_phone = null;
        target.my_account_tv_bind = null;
        target.my_account_change = null;
        target.my_account_we_chat_bind = null;
        target.my_account_sina_bind = null;
        target.my_account_qq_bind = null;
        target.my_account_rl_phone = null;
        target.my_account_rl_sina = null;
        target.my_account_rl_qq = null;
        target.my_account_rl_we_chat = null;

        // The anonymous listeners capture target, so removing them also breaks the link from each
        // view back to the activity. Each saved view must still be non-null at this point, which
        // holds because the constructor set all eight.
        llBackView.setOnClickListener(null);
        llBackView = null;
        llChangePwdView.setOnClickListener(null);
        llChangePwdView = null;
        llCancelAccountView.setOnClickListener(null);
        llCancelAccountView = null;
        myAccountTvBindView.setOnClickListener(null);
        myAccountTvBindView = null;
        myAccountWeChatBindView.setOnClickListener(null);
        myAccountWeChatBindView = null;
        myAccountSinaBindView.setOnClickListener(null);
        myAccountSinaBindView = null;
        myAccountQqBindView.setOnClickListener(null);
        myAccountQqBindView = null;
        myAccountRlPhoneView.setOnClickListener(null);
        myAccountRlPhoneView = null;
    }
}
