/*
 * Connects MySettingActivity's annotated fields and its click method to the views of a layout, and
 * later undoes that connection. The constructor finds each view by id under a root view, casts it
 * to the field's type and assigns it. The eight clickable views also get a listener that forwards
 * to ViewsOnClickListener, and each is kept in a field of its own. unbind clears the activity's
 * fields and those listeners, and may run only once.
 */
package com.brinovio.icoachu.models.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;

public class MySettingActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private MySettingActivity target;

    /**
     * The eight views that received click listeners, held so unbind can remove exactly those
     * listeners.
     */
    private View view2131297241;
    private View view2131297250;
    private View view2131297417;
    private View view2131297455;
    private View view2131297550;
    private View view2131297377;
    private View view2131297372;
    private View view2131297226;

    @UiThread
    public MySettingActivity_ViewBinding(MySettingActivity target) {
        // Uses the activity's decor view as the search root, so any view in the window with a
        // matching id can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MySettingActivity_ViewBinding(final MySettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error message.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // For each clickable view the view is found once, cast into its field, stored for unbind
        // and given a listener; this pattern repeats for all eight clickable ids.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'ViewsOnClickListener'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        view2131297241 = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a quick double tap reaches ViewsOnClickListener once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewsOnClickListener(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_secure, "field 'llSecure' and method 'ViewsOnClickListener'");
        target.llSecure = Utils.castView(view, R.id.ll_secure, "field 'llSecure'", LinearLayout.class);
        view2131297455 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewsOnClickListener(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_private, "field 'llPrivate' and method 'ViewsOnClickListener'");
        target.llPrivate = Utils.castView(view, R.id.ll_private, "field 'llPrivate'", LinearLayout.class);
        view2131297417 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewsOnClickListener(p0);
            }
        });
        // line is bound as a plain View, so no cast is needed.
        target.line = Utils.findRequiredView(source, R.id.view_line, "field 'line'");
        view = Utils.findRequiredView(source, R.id.ll_cache, "field 'llCache' and method 'ViewsOnClickListener'");
        target.llCache = Utils.castView(view, R.id.ll_cache, "field 'llCache'", LinearLayout.class);
        view2131297250 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewsOnClickListener(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_about_us, "field 'llAboutUs' and method 'ViewsOnClickListener'");
        target.llAboutUs = Utils.castView(view, R.id.ll_about_us, "field 'llAboutUs'", LinearLayout.class);
        view2131297226 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewsOnClickListener(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_setting_login_out, "field 'me_setting_login_out' and method 'ViewsOnClickListener'");
        target.me_setting_login_out = Utils.castView(view, R.id.me_setting_login_out, "field 'me_setting_login_out'", TextView.class);
        view2131297550 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewsOnClickListener(p0);
            }
        });
        target.tvMemory = Utils.findRequiredViewAsType(source, R.id.tv_memory, "field 'tvMemory'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_my_gift, "field 'll_my_gift' and method 'ViewsOnClickListener'");
        target.ll_my_gift = Utils.castView(view, R.id.ll_my_gift, "field 'll_my_gift'", LinearLayout.class);
        view2131297377 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewsOnClickListener(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_my_address, "field 'll_my_address' and method 'ViewsOnClickListener'");
        target.ll_my_address = Utils.castView(view, R.id.ll_my_address, "field 'll_my_address'", LinearLayout.class);
        view2131297372 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewsOnClickListener(p0);
            }
        });
        target.tv_eye = Utils.findRequiredViewAsType(source, R.id.tv_eye, "field 'tv_eye'", TextView.class);
        // The check box gets no click listener here; its change listener is set by the activity's
        // initListener.
        target.cb_eyeProtect = Utils.findRequiredViewAsType(source, R.id.cb_eyeProtect, "field 'cb_eyeProtect'", CheckBox.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // The local copy lets the field be nulled first, so a second call fails with
        // IllegalStateException instead of touching released views.
        MySettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.llBack = null;
        target.llSecure = null;
        target.llPrivate = null;
        target.line = null;
        target.llCache = null;
        target.llAboutUs = null;
        target.me_setting_login_out = null;
        target.tvMemory = null;
        target.ll_my_gift = null;
        target.ll_my_address = null;
        target.tv_eye = null;
        target.cb_eyeProtect = null;

        // Listeners are removed before the references are dropped, so the views no longer hold the
        // activity through the anonymous listeners that capture it.
        view2131297241.setOnClickListener(null);
        view2131297241 = null;
        view2131297455.setOnClickListener(null);
        view2131297455 = null;
        view2131297417.setOnClickListener(null);
        view2131297417 = null;
        view2131297250.setOnClickListener(null);
        view2131297250 = null;
        view2131297226.setOnClickListener(null);
        view2131297226 = null;
        view2131297550.setOnClickListener(null);
        view2131297550 = null;
        view2131297377.setOnClickListener(null);
        view2131297377 = null;
        view2131297372.setOnClickListener(null);
        view2131297372 = null;
    }
}
