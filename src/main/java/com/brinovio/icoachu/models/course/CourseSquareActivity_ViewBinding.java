/*
 * Binds CourseSquareActivity's views and clicks. The constructor looks up each required view in
 * source, stores it in the activity's field and attaches debounced click listeners that forward to
 * the activity's onClick or onClickView. Each clickable view is also kept in a field here so
 * unbind can detach its listener. unbind clears the activity's fields and the listeners, and may
 * be called only once; a second call throws.
 */
package com.brinovio.icoachu.models.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.R;

public class CourseSquareActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is null after unbind, which is how a second unbind is detected.
   */
  private CourseSquareActivity target;

  /**
   * Clickable views kept only so that unbind can remove their listeners.
   */
  private View view2131296300;
  private View view2131296307;
  private View view2131296314;
  private View view2131296321;
  private View view2131296328;
  private View view2131296335;
  private View view2131296342;

  @UiThread
  public CourseSquareActivity_ViewBinding(CourseSquareActivity target) {
    // Uses the window's decor view as the root, so every looked-up id must exist in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseSquareActivity_ViewBinding(final CourseSquareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view has another type; the text
    // names the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.tableLayout, "field 'tableLayout'", XTabLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", RelativeLayout.class);
    target.second_filter = Utils.findRequiredViewAsType(source, R.id.second_filter, "field 'second_filter'", LinearLayout.class);
    target.iv_course_filter = Utils.findRequiredViewAsType(source, R.id.iv_course_filter, "field 'iv_course_filter'", View.class);
    target.iv_course_composite_filter = Utils.findRequiredViewAsType(source, R.id.iv_course_composite_filter, "field 'iv_course_composite_filter'", View.class);
    target.iv_course_price_filter = Utils.findRequiredViewAsType(source, R.id.iv_course_price_filter, "field 'iv_course_price_filter'", View.class);
    target.tv_course_filter = Utils.findRequiredViewAsType(source, R.id.tv_course_filter, "field 'tv_course_filter'", TextView.class);
    target.tv_course_composite_filter = Utils.findRequiredViewAsType(source, R.id.tv_course_composite_filter, "field 'tv_course_composite_filter'", TextView.class);
    target.tv_course_price_filter = Utils.findRequiredViewAsType(source, R.id.tv_course_price_filter, "field 'tv_course_price_filter'", TextView.class);
    target.tv_course_sale_filter = Utils.findRequiredViewAsType(source, R.id.tv_course_sale_filter, "field 'tv_course_sale_filter'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    // Back, search and tab-down clicks go to onClick, and the activity tells them apart by view
    // id.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view2131296300 = view;
    // The debouncing listener suppresses a click that arrives right after one it has handled, so a
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_search, "method 'onClick'");
    view2131296307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_tab_down, "method 'onClick'");
    view2131296314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // course_filter is both a field and a click source, so it is looked up once, cast to
    // LinearLayout and then wired.
    view = Utils.findRequiredView(source, R.id.course_filter, "field 'course_filter' and method 'onClickView'");
    target.course_filter = Utils.castView(view, R.id.course_filter, "field 'course_filter' and method 'onClickView'", LinearLayout.class);
    view2131296321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The composite, price and sales sort headers, like the filter button, go to onClickView.
    view = Utils.findRequiredView(source, R.id.course_composite_filter, "method 'onClickView'");
    view2131296328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_price_filter, "method 'onClickView'");
    view2131296335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_sale_filter, "method 'onClickView'");
    view2131296342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseSquareActivity target = this.target;
    // Guards against a second unbind, which would reach the already-nulled stored views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared so the activity holds no views after unbind.
    target.viewPager = null;
    target.tableLayout = null;
    target.root = null;
    target.top = null;
    target.course_filter = null;
    target.second_filter = null;
    target.iv_course_filter = null;
    target.iv_course_composite_filter = null;
    target.iv_course_price_filter = null;
    target.tv_course_filter = null;
    target.tv_course_composite_filter = null;
    target.tv_course_price_filter = null;
    target.tv_course_sale_filter = null;
    target.title = null;

    // Each stored view loses its listener, which references the target, before the reference to it
    // is dropped.
    view2131296300.setOnClickListener(null);
    view2131296300 = null;
    view2131296307.setOnClickListener(null);
    view2131296307 = null;
    view2131296314.setOnClickListener(null);
    view2131296314 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;
    view2131296328.setOnClickListener(null);
    view2131296328 = null;
    view2131296335.setOnClickListener(null);
    view2131296335 = null;
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
  }
}
