/*
 * Connects the CoachScheduleActivity's view fields listed here to their layout views by id, routes
 * clicks on five of those views to the activity's ViewsOnClickListener, and undoes all of it on
 * unbind. The constructor looks up each id under a source view and casts it to the field's
 * declared type. It also keeps each clickable view in a private field so that unbind can later
 * detach its listener. Construct it on the UI thread once the activity's content view exists. Call
 * unbind only once, because a second call throws.
 */
package com.brinovio.icoachu.models.coach;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.StickyScrollView;

public class CoachScheduleActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and a null value is how a repeated unbind is
   * detected.
   */
  private CoachScheduleActivity target;

  /**
   * This field and the four like it below exist only so unbind can reach the clickable views and
   * remove their click listeners.
   */
  private View view2131296997;

  private View view2131296980;

  private View view2131297241;

  private View view2131298352;

  private View view2131296419;

  /**
   * Searches the whole window's decor view for the ids, so the activity must already have set its
   * content view; otherwise the required lookups fail.
   */
  @UiThread
  public CoachScheduleActivity_ViewBinding(CoachScheduleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoachScheduleActivity_ViewBinding(final CoachScheduleActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, because that one View instance must both be cast into the
    // activity field and receive the listener.
    View view;
    // Each required lookup throws if the id is absent or the view is not of the given class; the
    // quoted text only names the field in that error.
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.hoveringScrollview, "field 'myScrollView'", StickyScrollView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.hoveringLayout = Utils.findRequiredViewAsType(source, R.id.hoveringLayout, "field 'hoveringLayout'", LinearLayout.class);
    target.imgPortrait = Utils.findRequiredViewAsType(source, R.id.img_portrait, "field 'imgPortrait'", CircleImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_coach_nick, "field 'tvNick'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvLessonCount = Utils.findRequiredViewAsType(source, R.id.tv_lesson_count, "field 'tvLessonCount'", TextView.class);
    target.iv_gender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'iv_gender'", CircleImageView.class);
    // Kept as a plain View with no cast, so any view type in the layout is accepted here.
    target.viewLine = Utils.findRequiredView(source, R.id.view_vertical_line, "field 'viewLine'");
    target.tvDate1 = Utils.findRequiredViewAsType(source, R.id.tv_date_1, "field 'tvDate1'", TextView.class);
    target.tvWeek1 = Utils.findRequiredViewAsType(source, R.id.tv_week_1, "field 'tvWeek1'", TextView.class);
    target.tvDate2 = Utils.findRequiredViewAsType(source, R.id.tv_date_2, "field 'tvDate2'", TextView.class);
    target.tvWeek2 = Utils.findRequiredViewAsType(source, R.id.tv_week_2, "field 'tvWeek2'", TextView.class);
    target.tvDate3 = Utils.findRequiredViewAsType(source, R.id.tv_date_3, "field 'tvDate3'", TextView.class);
    target.tvWeek3 = Utils.findRequiredViewAsType(source, R.id.tv_week_3, "field 'tvWeek3'", TextView.class);
    target.tvDate4 = Utils.findRequiredViewAsType(source, R.id.tv_date_4, "field 'tvDate4'", TextView.class);
    target.tvWeek4 = Utils.findRequiredViewAsType(source, R.id.tv_week_4, "field 'tvWeek4'", TextView.class);
    target.tvDate5 = Utils.findRequiredViewAsType(source, R.id.tv_date_5, "field 'tvDate5'", TextView.class);
    target.tvWeek5 = Utils.findRequiredViewAsType(source, R.id.tv_week_5, "field 'tvWeek5'", TextView.class);
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.tableLayout, "field 'tableLayout'", TableLayout.class);
    // For clickable views, lookup and cast are split so the same View gets the listener. The
    // description names both the field and the method, so a lookup error mentions both.
    view = Utils.findRequiredView(source, R.id.img_prev_arrow, "field 'imgPrevArrow' and method 'ViewsOnClickListener'");
    target.imgPrevArrow = Utils.castView(view, R.id.img_prev_arrow, "field 'imgPrevArrow'", ImageView.class);
    view2131296997 = view;
    // The debouncing listener drops a click that arrives before the main thread has run the
    // re-enable posted by the previous debounced click, so a fast double tap reaches the handler
    // once. All five views share one handler and pass it the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewsOnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_next_arrow, "field 'imgNextArrow' and method 'ViewsOnClickListener'");
    target.imgNextArrow = Utils.castView(view, R.id.img_next_arrow, "field 'imgNextArrow'", ImageView.class);
    view2131296980 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewsOnClickListener(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'ViewsOnClickListener'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view2131297241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewsOnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'ViewsOnClickListener'");
    target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
    view2131298352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewsOnClickListener(v);
      }
    });
    target.tv_introduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tv_introduce'", TextView.class);
    target.listview1 = Utils.findRequiredViewAsType(source, R.id.listview1, "field 'listview1'", ListView.class);
    target.listview2 = Utils.findRequiredViewAsType(source, R.id.listview2, "field 'listview2'", ListView.class);
    target.listview3 = Utils.findRequiredViewAsType(source, R.id.listview3, "field 'listview3'", ListView.class);
    target.listview4 = Utils.findRequiredViewAsType(source, R.id.listview4, "field 'listview4'", ListView.class);
    target.listview5 = Utils.findRequiredViewAsType(source, R.id.listview5, "field 'listview5'", ListView.class);
    // Bound only for its click; no activity field receives it, so this holder field is its only
    // reference here.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'ViewsOnClickListener'");
    view2131296419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewsOnClickListener(v);
      }
    });
  }

  /**
   * Clears target before doing anything else, so any later call hits the IllegalStateException
   * check. Nulls each view field so the activity stops holding views after teardown.
   */
  @Override
  @CallSuper
  public void unbind() {
    CoachScheduleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myScrollView = null;
    target.llTop = null;
    target.hoveringLayout = null;
    target.imgPortrait = null;
    target.tvNick = null;
    target.tvScore = null;
    target.tvLessonCount = null;
    target.iv_gender = null;
    target.viewLine = null;
    target.tvDate1 = null;
    target.tvWeek1 = null;
    target.tvDate2 = null;
    target.tvWeek2 = null;
    target.tvDate3 = null;
    target.tvWeek3 = null;
    target.tvDate4 = null;
    target.tvWeek4 = null;
    target.tvDate5 = null;
    target.tvWeek5 = null;
    target.tableLayout = null;
    target.imgPrevArrow = null;
    target.imgNextArrow = null;
    target.tvTitle = null;
    target.imgBack = null;
    target.llBack = null;
    target.tv_next = null;
    target.tv_introduce = null;
    target.listview1 = null;
    target.listview2 = null;
    target.listview3 = null;
    target.listview4 = null;
    target.listview5 = null;

    // The anonymous listeners capture target, so removing them cuts the path from these views back
    // to the activity.
    view2131296997.setOnClickListener(null);
    view2131296997 = null;
    view2131296980.setOnClickListener(null);
    view2131296980 = null;
    view2131297241.setOnClickListener(null);
    view2131297241 = null;
    view2131298352.setOnClickListener(null);
    view2131298352 = null;
    view2131296419.setOnClickListener(null);
    view2131296419 = null;
  }
}
