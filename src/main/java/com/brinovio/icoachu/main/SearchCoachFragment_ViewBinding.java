/*
 * Binds the SearchCoachFragment layout to that fragment: lists, the scroll and refresh containers,
 * two banners, a grid and several section rows are looked up in the source view and stored in the
 * fragment's fields. Five views are wired to the fragment's ViewsOnClickListener through
 * debouncing listeners and kept in their own fields so that unbind can detach them. unbind nulls
 * every bound field, removes the five listeners and forgets the target, and it can run only once
 * per binding.
 */
package com.brinovio.icoachu.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.main.banner.Banner;
import com.brinovio.icoachu.ui.refresh.RefreshableView;
import com.brinovio.icoachu.utils.MyListViewForScrollView;

public class SearchCoachFragment_ViewBinding implements Unbinder {
  private SearchCoachFragment target;

  private View view2131624052;

  private View view2131625152;

  private View view2131624108;

  private View view2131625129;

  private View view2131625163;

  @UiThread
  public SearchCoachFragment_ViewBinding(final SearchCoachFragment target, View source) {
    this.target = target;

    View view;
    target.listViewLesson = Utils.findRequiredViewAsType(source, R.id.listview_lesson, "field 'listViewLesson'", MyListViewForScrollView.class);
    // login_over_end is stored as a plain View, so no type check is made for it, unlike the other
    // fields.
    target.login_over_end = Utils.findRequiredView(source, R.id.login_over_end, "field 'login_over_end'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.login_over = Utils.findRequiredViewAsType(source, R.id.login_over, "field 'login_over'", TextView.class);
    target.right_more = Utils.findRequiredViewAsType(source, R.id.right_more, "field 'right_more'", LinearLayout.class);
    // last_item is both a field and a click target: the raw view is found once, cast for the
    // field, and kept in view2131625152 for unbind.
    view = Utils.findRequiredView(source, R.id.last_item, "field 'last_item' and method 'ViewsOnClickListener'");
    target.last_item = Utils.castView(view, R.id.last_item, "field 'last_item'", LinearLayout.class);
    view2131625152 = view;
    // The debouncing listener ignores repeat clicks while an earlier one is still being handled;
    // all five click targets pass the clicked view to the same ViewsOnClickListener, which can
    // branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.last_course = Utils.findRequiredViewAsType(source, R.id.last_course, "field 'last_course'", LinearLayout.class);
    target.hot_course = Utils.findRequiredViewAsType(source, R.id.hot_course, "field 'hot_course'", LinearLayout.class);
    target.myListView = Utils.findRequiredViewAsType(source, R.id.my_list_view, "field 'myListView'", MyListViewForScrollView.class);
    target.listView_for_scroll = Utils.findRequiredViewAsType(source, R.id.listView_for_scroll, "field 'listView_for_scroll'", MyListViewForScrollView.class);
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.tableLayout, "field 'tableLayout'", XTabLayout.class);
    target.ll_recommend_course = Utils.findRequiredViewAsType(source, R.id.ll_recommend_course, "field 'll_recommend_course'", LinearLayout.class);
    target.horizontalListViewCourse = Utils.findRequiredViewAsType(source, R.id.horizontal_listview_course, "field 'horizontalListViewCourse'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", RefreshableView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", MyGridView.class);
    // iv_ad is bound as a Banner, the same type as banner, so the element with id iv_ad must be a
    // Banner or the cast check throws.
    target.iv_ad = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'iv_ad'", Banner.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", LinearLayout.class);
    target.no_hot_course = Utils.findRequiredViewAsType(source, R.id.no_hot_course, "field 'no_hot_course'", TextView.class);
    // The four links that show everything have no fields of their own; they exist in this binding
    // only as click targets.
    view = Utils.findRequiredView(source, R.id.tv_lesson_all, "method 'ViewsOnClickListener'");
    view2131624052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_course_all, "method 'ViewsOnClickListener'");
    view2131624108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hot_course_all, "method 'ViewsOnClickListener'");
    view2131625129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_last_course_all, "method 'ViewsOnClickListener'");
    view2131625163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCoachFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listViewLesson = null;
    target.login_over_end = null;
    target.scrollView = null;
    target.login_over = null;
    target.right_more = null;
    target.last_item = null;
    target.last_course = null;
    target.hot_course = null;
    target.myListView = null;
    target.listView_for_scroll = null;
    target.tableLayout = null;
    target.ll_recommend_course = null;
    target.horizontalListViewCourse = null;
    target.swipeRefreshLayout = null;
    target.banner = null;
    target.gridView = null;
    target.iv_ad = null;
    target.cardView = null;
    target.no_hot_course = null;

    // Detaching each listener drops its reference to the fragment, and nulling each stored view
    // leaves the binding holding no views after unbind returns.
    view2131625152.setOnClickListener(null);
    view2131625152 = null;
    view2131624052.setOnClickListener(null);
    view2131624052 = null;
    view2131624108.setOnClickListener(null);
    view2131624108 = null;
    view2131625129.setOnClickListener(null);
    view2131625129 = null;
    view2131625163.setOnClickListener(null);
    view2131625163 = null;
  }
}
