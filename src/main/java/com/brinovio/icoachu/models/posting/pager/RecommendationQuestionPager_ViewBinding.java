/*
 * Connects the clickable empty views of a RecommendationQuestionPager to its onViewClicked method,
 * as set up by ButterKnife.bind in initView. Both empty_bg and empty_go call the same method
 * through debouncing click listeners, which ignore rapid repeat taps. The views are kept so that
 * unbind can detach the listeners and release the target.
 */
package com.brinovio.icoachu.models.posting.pager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;

public class RecommendationQuestionPager_ViewBinding implements Unbinder {
    private RecommendationQuestionPager target;
    private View emptyBgView;
    private View emptyGoView;

    @UiThread
    public RecommendationQuestionPager_ViewBinding(final RecommendationQuestionPager target, View source) {

        this.target = target;

        View view;
        // findRequiredView fails if the layout has no view with this id. The text names the method
        // in that error.
        view = Utils.findRequiredView(source, R.id.empty_bg, "method 'onViewClicked'");
        emptyBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.empty_go, "method 'onViewClicked'");
        emptyGoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A null target means unbind has already run, so a second call throws.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Removing the listeners stops the views from calling into the pager after unbind.
        emptyBgView.setOnClickListener(null);
        emptyBgView = null;
        emptyGoView.setOnClickListener(null);
        emptyGoView = null;
    }
}
