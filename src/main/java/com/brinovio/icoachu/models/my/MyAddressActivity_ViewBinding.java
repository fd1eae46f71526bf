/*
 * Connects MyAddressActivity's @BindView fields and its @OnClick method to the layout when
 * ButterKnife.bind runs. Seven views are looked up by id, and img_back and tv_address get
 * debounced listeners that call ViewsOnClickListener. unbind nulls those fields, removes the two
 * listeners and throws if it is called a second time.
 */
package com.brinovio.icoachu.models.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;

public class MyAddressActivity_ViewBinding implements Unbinder {
    private MyAddressActivity target;

    /**
     * Saved only so that unbind can detach their click listeners.
     */
    private View imgBackView;
    private View tvAddressView;

    @UiThread
    public MyAddressActivity_ViewBinding(MyAddressActivity target) {
        // With the decor view as root, lookups cover the whole window. This requires
        // setContentView to have run first, as it does in MyAddressActivity.onCreate before
        // ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyAddressActivity_ViewBinding(final MyAddressActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'ViewsOnClickListener'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        imgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewsOnClickListener(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'ViewsOnClickListener'");
        target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
        tvAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewsOnClickListener(p0);
            }
        });
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
        // empty_bg is bound as a plain View with no cast, which matches its field type. A missing
        // id still throws.
        target.empty_bg = Utils.findRequiredView(source, R.id.empty_bg, "field 'empty_bg'");
        target.empty_bg_iv = Utils.findRequiredViewAsType(source, R.id.empty_bg_iv, "field 'empty_bg_iv'", ImageView.class);
        target.empty_bg_tv = Utils.findRequiredViewAsType(source, R.id.empty_bg_tv, "field 'empty_bg_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyAddressActivity target = this.target;
        // target doubles as the bound flag: a null value means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.tvTitle = null;
        target.tvAddress = null;
        target.lv = null;
        target.empty_bg = null;
        target.empty_bg_iv = null;
        target.empty_bg_tv = null;

        // The listener objects capture target, so removing them stops the views from holding on to
        // the activity.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        tvAddressView.setOnClickListener(null);
        tvAddressView = null;
    }
}
