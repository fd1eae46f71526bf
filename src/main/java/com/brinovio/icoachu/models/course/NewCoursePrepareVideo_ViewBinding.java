/*
 * Connects NewCoursePrepareVideo's annotated fields to views inside the fragment's inflated root,
 * and sends clicks on btn_play_ahead to its onViewClick. unbind clears each field it set and
 * detaches the click listener.
 */
package com.brinovio.icoachu.models.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;

public class NewCoursePrepareVideo_ViewBinding implements Unbinder {
    private NewCoursePrepareVideo target;

    /**
     * Kept only so unbind can remove its click listener; the button has no field of its own.
     */
    private View btnPlayAheadView;

    /**
     * Takes the source view explicitly; the fragment passes the root it inflated in onCreateView.
     */
    @UiThread
    public NewCoursePrepareVideo_ViewBinding(final NewCoursePrepareVideo target, View source) {
        this.target = target;

        View view;
        target.home_video = Utils.findRequiredViewAsType(source, R.id.fram_video, "field 'home_video'", FrameLayout.class);
        target.noWifiAvaiable = Utils.findRequiredViewAsType(source, R.id.rl_nowifi_avaiable, "field 'noWifiAvaiable'", RelativeLayout.class);
        target.rl_no_video = Utils.findRequiredViewAsType(source, R.id.rl_no_video, "field 'rl_no_video'", RelativeLayout.class);
        target.tv_lesson_count = Utils.findRequiredViewAsType(source, R.id.tv_lesson_count, "field 'tv_lesson_count'", TextView.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
        target.ll_list = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'll_list'", LinearLayout.class);
        target.empty_bg_iv = Utils.findRequiredViewAsType(source, R.id.empty_bg_iv, "field 'empty_bg_iv'", ImageView.class);
        target.empty_bg_tv = Utils.findRequiredViewAsType(source, R.id.empty_bg_tv, "field 'empty_bg_tv'", TextView.class);
        // Each lookup throws if the id is absent or the view has another type; the text names the
        // member in that error.
        view = Utils.findRequiredView(source, R.id.btn_play_ahead, "method 'onViewClick'");
        btnPlayAheadView = view;
        // Debounced so a quick double tap triggers onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewCoursePrepareVideo target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.home_video = null;
        target.noWifiAvaiable = null;
        target.rl_no_video = null;
        target.tv_lesson_count = null;
        target.listview = null;
        target.ll_empty = null;
        target.ll_list = null;
        target.empty_bg_iv = null;
        target.empty_bg_tv = null;

        // Detaches the listener so the button no longer calls into the fragment.
        btnPlayAheadView.setOnClickListener(null);
        btnPlayAheadView = null;

    }
}
