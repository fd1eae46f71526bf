/*
 * Binds HelpAnswerFragment's five annotated views and wires search, ll_answer and ll_question to
 * the fragment's onViewClicked. The constructor throws if any required id is missing or has the
 * wrong type. unbind clears those fields and detaches the three listeners, and a second unbind
 * throws.
 */
package com.brinovio.icoachu.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.R;

public class HelpAnswerFragment_ViewBinding implements Unbinder {
  private HelpAnswerFragment target;

  private View searchClickView;
  private View llAnswerClickView;
  private View llQuestionClickView;

  @UiThread
  public HelpAnswerFragment_ViewBinding(final HelpAnswerFragment target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'tabLayout'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'viewPager'", ViewPager.class);
    target.ll_guide = Utils.findRequiredViewAsType(source, R.id.ll_guide, "field 'll_guide'", LinearLayout.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    // These three views have no fragment field; only this class holds them, so unbind can remove
    // their listeners.
    view = Utils.findRequiredView(source, R.id.search, "method 'onViewClicked'");
    searchClickView = view;
    // Debouncing drops a second click arriving before the shared enabled flag is restored, so a
    // double tap opens at most one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_answer, "method 'onViewClicked'");
    llAnswerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_question, "method 'onViewClicked'");
    llQuestionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpAnswerFragment target = this.target;
    // A second unbind fails here, before the click-view fields, which are already null by then,
    // could be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.ll_guide = null;
    target.fab = null;
    target.appbar = null;

    // Removing the listeners drops their captured reference to the fragment from the view tree.
    searchClickView.setOnClickListener(null);
    searchClickView = null;
    llAnswerClickView.setOnClickListener(null);
    llAnswerClickView = null;
    llQuestionClickView.setOnClickListener(null);
    llQuestionClickView = null;
  }
}
