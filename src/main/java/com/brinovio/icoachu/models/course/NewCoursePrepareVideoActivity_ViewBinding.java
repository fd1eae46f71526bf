/*
 * Connects NewCoursePrepareVideoActivity's annotated fields to views looked up under a source
 * view, and sends clicks on ll_back to its ViewsOnClickListener. unbind undoes both: it clears
 * every field it set and detaches the click listener.
 */
package com.brinovio.icoachu.models.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;

public class NewCoursePrepareVideoActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind throws IllegalStateException.
     */
    private NewCoursePrepareVideoActivity target;

    /**
     * Kept so unbind can detach the click listener it installed.
     */
    private View llBackView;

    @UiThread
    public NewCoursePrepareVideoActivity_ViewBinding(NewCoursePrepareVideoActivity target) {
        // For an activity the source is the window's decor view, so each lookup searches the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewCoursePrepareVideoActivity_ViewBinding(final NewCoursePrepareVideoActivity target,
                                                     View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type; the quoted text
        // names the field in that error.
        target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", LinearLayout.class);
        // ll_back is both a field and a click target, so it is found once and then cast.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'ViewsOnClickListener'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        // DebouncingOnClickListener ignores a click arriving while the previous one is still
        // pending, so a quick double tap reaches ViewsOnClickListener once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ViewsOnClickListener(v);
            }
        });

        target.home_video = Utils.findRequiredViewAsType(source, R.id.fram_video, "field 'home_video'", FrameLayout.class);
        target.full_screen = Utils.findRequiredViewAsType(source, R.id.full_screen, "field 'full_screen'", FrameLayout.class);
        target.noWifiAvaiable = Utils.findRequiredViewAsType(source, R.id.rl_nowifi_avaiable, "field 'noWifiAvaiable'", RelativeLayout.class);
        target.rl_no_video = Utils.findRequiredViewAsType(source, R.id.rl_no_video, "field 'rl_no_video'", RelativeLayout.class);
        target.tv_lesson_count = Utils.findRequiredViewAsType(source, R.id.tv_lesson_count, "field 'tv_lesson_count'", TextView.class);
        target.tv_lesson_name = Utils.findRequiredViewAsType(source, R.id.tv_lesson_name, "field 'tv_lesson_name'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewCoursePrepareVideoActivity target = this.target;
        // Clearing target first makes any later unbind fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topContainer = null;
        target.llBack = null;
        
        target.home_video = null;
        target.full_screen = null;
        target.noWifiAvaiable = null;
        target.rl_no_video = null;
        target.tv_lesson_count = null;
        target.tv_lesson_name = null;
        target.tvTitle = null;

        // Removes the click listener so the view no longer calls back into the activity.
        llBackView.setOnClickListener(null);
        llBackView = null;

    }
}
