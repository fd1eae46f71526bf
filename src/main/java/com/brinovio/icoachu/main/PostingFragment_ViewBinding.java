/*
 * Binds the views of a PostingFragment layout into that fragment's fields and routes clicks on two
 * layout rows to its onViewClicked method. The constructor looks up each required view in the
 * given source view, checks it against the field's type and stores it on the target. It also keeps
 * the two clickable views in fields of its own. unbind reverses this: it nulls the target's view
 * fields, detaches both click listeners and drops the target, so a binding can be cleared only
 * once.
 */
package com.brinovio.icoachu.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.CircleImageView;

public class PostingFragment_ViewBinding implements Unbinder {
  private PostingFragment target;

  private View view2131624107;

  private View view2131624114;

  @UiThread
  public PostingFragment_ViewBinding(final PostingFragment target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'tabLayout'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'viewPager'", ViewPager.class);
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", CircleImageView.class);
    target.tvLessonMore = Utils.findRequiredViewAsType(source, R.id.tv_lesson_more, "field 'tvLessonMore'", TextView.class);
    target.rightMore = Utils.findRequiredViewAsType(source, R.id.right_more, "field 'rightMore'", LinearLayout.class);
    target.llScrollTopic = Utils.findRequiredViewAsType(source, R.id.ll_scroll_topic, "field 'llScrollTopic'", LinearLayout.class);
    // ll_posting is both a field and a click target, so the raw view is found once, cast for the
    // field, and kept in view2131624114 so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.ll_posting, "field 'll_posting' and method 'onViewClicked'");
    target.ll_posting = Utils.castView(view, R.id.ll_posting, "field 'll_posting'", LinearLayout.class);
    view2131624114 = view;
    // The debouncing listener ignores repeat clicks that arrive while an earlier click is still
    // being handled; both rows call the same target.onViewClicked, which receives the clicked view
    // so it can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    // ll_topic_all is bound only for its click and has no field on the target.
    view = Utils.findRequiredView(source, R.id.ll_topic_all, "method 'onViewClicked'");
    view2131624107 = view;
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
    PostingFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.ivPortrait = null;
    target.tvLessonMore = null;
    target.rightMore = null;
    target.llScrollTopic = null;
    target.ll_posting = null;
    target.fab = null;
    target.appbar = null;

    // Removing the listeners drops the anonymous classes' references to the fragment, so the views
    // no longer keep it reachable.
    view2131624114.setOnClickListener(null);
    view2131624114 = null;
    view2131624107.setOnClickListener(null);
    view2131624107 = null;
  }
}
