/*
 * Connects the course list activity's title and search views to its fields and sends clicks on the
 * search and back views to onClick. unbind reverses this and throws if it is called a second time.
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

public class CourseListActivity_ViewBinding implements Unbinder {
    private CourseListActivity target;

    /**
     * Kept so that unbind can detach the search view's listener.
     */
    private View view7f090199;

    private View view7f0900e6;

    @UiThread
    public CourseListActivity_ViewBinding(CourseListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CourseListActivity_ViewBinding(final CourseListActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        // The search view is both a field and a click source, so it is looked up once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.img_search, "field 'img_search' and method 'onClick'");
        target.img_search = Utils.castView(view, R.id.img_search, "field 'img_search'", LinearLayout.class);
        view7f090199 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back view has a click binding but no field, so it is stored only in the private
        // field below for listener removal.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        view7f0900e6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseListActivity target = this.target;
        // target becomes null after the first unbind, which makes a repeat call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.img_search = null;

        // Each anonymous listener captures target, so both are detached along with the fields.
        view7f090199.setOnClickListener(null);
        view7f090199 = null;
        view7f0900e6.setOnClickListener(null);
        view7f0900e6 = null;
    }
}
