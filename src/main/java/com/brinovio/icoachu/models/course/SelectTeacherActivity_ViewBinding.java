/*
 * Binds the views of a SelectTeacherActivity layout to the activity's fields and sends clicks on
 * five of them to the activity's ViewsOnClickListener. unbind undoes all of it. The constructor
 * looks up each view by resource id under a root view and casts it to the widget class the field
 * expects. The clickable views are also kept in private fields so that unbind can detach their
 * listeners later. unbind works once per binding: it nulls every field it set on the target, and a
 * second call throws.
 */
package com.brinovio.icoachu.models.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.xlistview.XListView;

public class SelectTeacherActivity_ViewBinding implements Unbinder {
  private SelectTeacherActivity target;

  /**
   * Holds the view found under R.id.ll_back only so unbind can clear its click listener. The four
   * view fields below do the same for ll_screen, course_composite_filter, course_sale_filter and
   * course_price_filter.
   */
  private View view2131297241;

  private View view2131297452;

  private View view2131296626;

  private View view2131296632;

  private View view2131296631;

  @UiThread
  public SelectTeacherActivity_ViewBinding(SelectTeacherActivity target) {
    // Uses the window's decor view as the root for every lookup. The activity's content view must
    // therefore be set before this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectTeacherActivity_ViewBinding(final SelectTeacherActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws instead of returning null, and the description string goes into that
    // error message. Every id bound here must exist in the layout.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'ViewsOnClickListener'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view2131297241 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap reaches
    // ViewsOnClickListener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views share this one target method, so ViewsOnClickListener must tell
        // them apart by p0's id.
        target.ViewsOnClickListener(p0);
      }
    });
    // Views bound without a listener are only assigned; unbind nulls them but has nothing to
    // detach.
    target.llOtherClass = Utils.findRequiredViewAsType(source, R.id.ll_other_class, "field 'llOtherClass'", LinearLayout.class);
    // The field tvOtherClass is paired with R.id.tv_general_hint_info, not an id named after the
    // field. Any layout change must keep that id.
    target.tvOtherClass = Utils.findRequiredViewAsType(source, R.id.tv_general_hint_info, "field 'tvOtherClass'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_screen, "field 'llScreen' and method 'ViewsOnClickListener'");
    target.llScreen = Utils.castView(view, R.id.ll_screen, "field 'llScreen'", LinearLayout.class);
    view2131297452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.second_filter = Utils.findRequiredViewAsType(source, R.id.second_filter, "field 'second_filter'", LinearLayout.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", XListView.class);
    view = Utils.findRequiredView(source, R.id.course_composite_filter, "field 'llCourseCompositeFilter' and method 'ViewsOnClickListener'");
    target.llCourseCompositeFilter = Utils.castView(view, R.id.course_composite_filter, "field 'llCourseCompositeFilter'", LinearLayout.class);
    view2131296626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_sale_filter, "field 'llCourseSaleFilter' and method 'ViewsOnClickListener'");
    target.llCourseSaleFilter = Utils.castView(view, R.id.course_sale_filter, "field 'llCourseSaleFilter'", LinearLayout.class);
    view2131296632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_price_filter, "field 'llCoursePriceFilter' and method 'ViewsOnClickListener'");
    target.llCoursePriceFilter = Utils.castView(view, R.id.course_price_filter, "field 'llCoursePriceFilter'", LinearLayout.class);
    view2131296631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewsOnClickListener(p0);
      }
    });
    target.tv_course_composite_filter = Utils.findRequiredViewAsType(source, R.id.tv_course_composite_filter, "field 'tv_course_composite_filter'", TextView.class);
    // Bound with findRequiredView and no cast, so this field gets a plain View. The same holds for
    // iv_course_price_filter below.
    target.iv_course_composite_filter = Utils.findRequiredView(source, R.id.iv_course_composite_filter, "field 'iv_course_composite_filter'");
    target.tv_course_price_filter = Utils.findRequiredViewAsType(source, R.id.tv_course_price_filter, "field 'tv_course_price_filter'", TextView.class);
    target.tv_course_sale_filter = Utils.findRequiredViewAsType(source, R.id.tv_course_sale_filter, "field 'tv_course_sale_filter'", TextView.class);
    target.iv_course_price_filter = Utils.findRequiredView(source, R.id.iv_course_price_filter, "field 'iv_course_price_filter'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears this.target before doing any work. A second unbind then hits the null check and
    // throws instead of touching the views again.
    SelectTeacherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned, so the activity no longer holds references to
    // the views.
    target.llBack = null;
    target.llOtherClass = null;
    target.tvOtherClass = null;
    target.imgRight = null;
    target.tvTitle = null;
    target.llScreen = null;
    target.second_filter = null;
    target.parent = null;
    target.lv = null;
    target.llCourseCompositeFilter = null;
    target.llCourseSaleFilter = null;
    target.llCoursePriceFilter = null;
    target.tv_course_composite_filter = null;
    target.iv_course_composite_filter = null;
    target.tv_course_price_filter = null;
    target.tv_course_sale_filter = null;
    target.iv_course_price_filter = null;

    // Each anonymous listener captures target. Removing the listeners stops the views from keeping
    // the activity reachable.
    view2131297241.setOnClickListener(null);
    view2131297241 = null;
    view2131297452.setOnClickListener(null);
    view2131297452 = null;
    view2131296626.setOnClickListener(null);
    view2131296626 = null;
    view2131296632.setOnClickListener(null);
    view2131296632 = null;
    view2131296631.setOnClickListener(null);
    view2131296631 = null;
  }
}
