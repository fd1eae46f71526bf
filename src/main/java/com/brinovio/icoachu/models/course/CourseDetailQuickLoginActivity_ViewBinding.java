/*
 * Connects the quick-login activity's views to its fields and sends clicks on the cancel, get-code
 * and login views to the activity's ViewsOnClickListener. unbind undoes this. The one-argument
 * constructor searches the window's decor view. Each clickable view is also kept in a private
 * field so that unbind can remove its listener. unbind works only once: it clears target, so a
 * second call throws.
 */
package com.brinovio.icoachu.models.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.ClearEditText;

public class CourseDetailQuickLoginActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private CourseDetailQuickLoginActivity target;

    /**
     * Holds the cancel view so that unbind can remove its click listener.
     */
    private View view7f0900e6;

    private View view7f09008b;

    private View view7f09013c;

    @UiThread
    public CourseDetailQuickLoginActivity_ViewBinding(CourseDetailQuickLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CourseDetailQuickLoginActivity_ViewBinding(final CourseDetailQuickLoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the layout, and the description string names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.ll_cancel, "field 'llCancel' and method 'ViewsOnClickListener'");
        target.llCancel = Utils.castView(view, R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
        view7f0900e6 = view;
        // The debouncing listener drops repeat clicks that arrive before its reset runs on the
        // main thread, so a quick double tap triggers the activity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewsOnClickListener(p0);
            }
        });
        target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etPhoneNum'", ClearEditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'ViewsOnClickListener'");
        target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
        view7f09008b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewsOnClickListener(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login_commit, "field 'btnLogin' and method 'ViewsOnClickListener'");
        target.btnLogin = Utils.castView(view, R.id.btn_login_commit, "field 'btnLogin'", Button.class);
        view7f09013c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewsOnClickListener(p0);
            }
        });
        target.tvProtocal = Utils.findRequiredViewAsType(source, R.id.tv_protocal, "field 'tvProtocal'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseDetailQuickLoginActivity target = this.target;
        // Guards against a second unbind, which would otherwise dereference the views it already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llCancel = null;
        target.etPhoneNum = null;
        target.etCode = null;
        target.btnGetCode = null;
        target.btnLogin = null;
        target.tvProtocal = null;

        // The anonymous listeners capture target, so they are detached here as well as the fields
        // being nulled.
        view7f0900e6.setOnClickListener(null);
        view7f0900e6 = null;
        view7f09008b.setOnClickListener(null);
        view7f09008b = null;
        view7f09013c.setOnClickListener(null);
        view7f09013c = null;
    }
}
