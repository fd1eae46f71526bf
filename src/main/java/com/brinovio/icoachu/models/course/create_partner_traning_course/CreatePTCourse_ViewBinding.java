/*
 * Binds the views of a CreatePTCourse screen to that object's fields and routes clicks on four of
 * them to its onViewClick method. The constructor looks each view up by id in a source view, casts
 * it to the field's type and stores it on the target. Views that also get a click listener are
 * kept in this object's fields. unbind() then clears the target's fields and detaches those
 * listeners. The binding must be built on the UI thread after the layout is inflated, and unbind()
 * may be called only once.
 */
package com.brinovio.icoachu.models.course.create_partner_traning_course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;

public class CreatePTCourse_ViewBinding implements Unbinder {
  private CreatePTCourse target;

  /**
   * Each view that got a click listener is kept here so unbind() can remove that listener.
   */
  private View ivChangCoverView;
  private View cbStatusView;
  private View llBackView;
  private View ivChooseCoverView;

  @UiThread
  public CreatePTCourse_ViewBinding(CreatePTCourse target) {
    // With no source view given, the lookup runs over the activity window's decor view, so every
    // id in the content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreatePTCourse_ViewBinding(final CreatePTCourse target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once with an exception naming the field if the id is missing or the
    // view is not of the expected type. A layout mismatch therefore shows up while binding, not
    // later as a null field.
    target.ll_info = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'll_info'", LinearLayout.class);
    target.ll_price = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'll_price'", LinearLayout.class);
    target.ll_combo = Utils.findRequiredViewAsType(source, R.id.ll_combo, "field 'll_combo'", LinearLayout.class);
    target.ll_time = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'll_time'", LinearLayout.class);
    target.ll_intro = Utils.findRequiredViewAsType(source, R.id.ll_intro, "field 'll_intro'", LinearLayout.class);
    target.ll_service = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'll_service'", LinearLayout.class);
    target.ll_training_theme = Utils.findRequiredViewAsType(source, R.id.ll_training_theme, "field 'll_training_theme'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    // For views that are both a field and a click source, the view is found once, cast for the
    // field, kept for unbinding, and then given a listener.
    view = Utils.findRequiredView(source, R.id.iv_chang_cover, "field 'iv_chang_cover' and method 'onViewClick'");
    target.iv_chang_cover = Utils.castView(view, R.id.iv_chang_cover, "field 'iv_chang_cover'", ImageView.class);
    ivChangCoverView = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap calls onViewClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_status, "field 'cb_status' and method 'onViewClick'");
    target.cb_status = Utils.castView(view, R.id.cb_status, "field 'cb_status'", CheckBox.class);
    cbStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    // Only a click is bound here; the target has no field for this view.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_choose_cover, "method 'onViewClick'");
    ivChooseCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreatePTCourse target = this.target;
    // A second unbind() call fails here because the target was already set to null on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_info = null;
    target.ll_price = null;
    target.ll_combo = null;
    target.ll_time = null;
    target.ll_intro = null;
    target.ll_service = null;
    target.ll_training_theme = null;
    target.tv_title = null;
    target.root = null;
    target.iv_cover = null;
    target.iv_chang_cover = null;
    target.cb_status = null;
    target.tv_status = null;

    // Listeners are removed because each anonymous listener holds a reference to the target.
    ivChangCoverView.setOnClickListener(null);
    ivChangCoverView = null;
    cbStatusView.setOnClickListener(null);
    cbStatusView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    ivChooseCoverView.setOnClickListener(null);
    ivChooseCoverView = null;
  }
}
