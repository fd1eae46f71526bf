/*
 * Connects the enroll list activity's title, back button and list view to its fields and sends
 * back-button clicks to ViewsOnClickListener. unbind nulls those fields and detaches the listener,
 * and it may be called only once.
 */
package com.brinovio.icoachu.models.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.xlistview.XListView;

public class CourseEnrollListActivity_ViewBinding implements Unbinder {
    private CourseEnrollListActivity target;

    /**
     * Holds the back view only so that unbind can remove its listener.
     */
    private View view7f0900e6;

    @UiThread
    public CourseEnrollListActivity_ViewBinding(CourseEnrollListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CourseEnrollListActivity_ViewBinding(final CourseEnrollListActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Throws if the layout has no ll_back, naming the field and method in the message.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'ViewsOnClickListener'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        view7f0900e6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewsOnClickListener(p0);
            }
        });
        target.myListView = Utils.findRequiredViewAsType(source, R.id.my_list, "field 'myListView'", XListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseEnrollListActivity target = this.target;
        // A second unbind throws here because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.llBack = null;
        target.myListView = null;

        // The listener captures target, so it is removed as well as the field being nulled.
        view7f0900e6.setOnClickListener(null);
        view7f0900e6 = null;
    }
}
