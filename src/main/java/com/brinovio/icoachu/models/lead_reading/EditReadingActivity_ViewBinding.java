/*
 * Wires EditReadingActivity's fields and clicks to its layout in the ButterKnife style. The
 * constructor looks up every annotated view by id under a root view (the window's decor view by
 * default) and stores it in the activity's field. Four clickable views get debounced listeners
 * that all forward to onViewClicked, whose switch tells them apart by view id. Those four views
 * are also kept here, so that unbind can detach their listeners and null every bound field. unbind
 * can run only once.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.ClearEditText;
import com.brinovio.icoachu.ui.NoClipBoardEditText;

public class EditReadingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private EditReadingActivity target;

  /**
   * These four fields hold the clickable views only so that unbind can remove their listeners.
   */
  private View view2131297241;

  private View view2131297464;

  private View view2131296696;

  private View view2131296700;

  @UiThread
  public EditReadingActivity_ViewBinding(EditReadingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditReadingActivity_ViewBinding(final EditReadingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing from the layout or the view has
    // the wrong type.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvUp = Utils.findRequiredViewAsType(source, R.id.tv_up, "field 'tvUp'", TextView.class);
    target.editReadingTitle = Utils.findRequiredViewAsType(source, R.id.edit_reading_title, "field 'editReadingTitle'", ClearEditText.class);
    target.editReadingPhotoNum = Utils.findRequiredViewAsType(source, R.id.edit_reading_photo_num, "field 'editReadingPhotoNum'", TextView.class);
    target.editReadingContentNum = Utils.findRequiredViewAsType(source, R.id.edit_reading_content_num, "field 'editReadingContentNum'", TextView.class);
    target.editReadingPhotoAdd = Utils.findRequiredViewAsType(source, R.id.edit_reading_photo_add, "field 'editReadingPhotoAdd'", LinearLayout.class);
    // The photo container is both a bound field and a click target, so it is looked up once, cast
    // for the field, and then given a listener.
    view = Utils.findRequiredView(source, R.id.edit_reading_photo_normal, "field 'editReadingPhotoNormal' and method 'onViewClicked'");
    target.editReadingPhotoNormal = Utils.castView(view, R.id.edit_reading_photo_normal, "field 'editReadingPhotoNormal'", LinearLayout.class);
    view2131296696 = view;
    // Every click is forwarded with the clicked view; its id picks the branch in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editReadingTopic = Utils.findRequiredViewAsType(source, R.id.edit_reading_topic, "field 'editReadingTopic'", TextView.class);
    target.editReadingContent = Utils.findRequiredViewAsType(source, R.id.edit_reading_content, "field 'editReadingContent'", NoClipBoardEditText.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view2131297241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onViewClicked'");
    view2131297464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_reading_topic_ll, "method 'onViewClicked'");
    view2131296700 = view;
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
    EditReadingActivity target = this.target;
    // A second unbind fails here, before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvTitle = null;
    target.tvUp = null;
    target.editReadingTitle = null;
    target.editReadingPhotoNum = null;
    target.editReadingContentNum = null;
    target.editReadingPhotoAdd = null;
    target.editReadingPhotoNormal = null;
    target.editReadingTopic = null;
    target.editReadingContent = null;

    // Detaching the listeners stops the views from keeping the activity reachable through the
    // anonymous classes that refer to target.
    view2131297241.setOnClickListener(null);
    view2131297241 = null;
    view2131296696.setOnClickListener(null);
    view2131296696 = null;
    view2131296700.setOnClickListener(null);
    view2131296700 = null;
    view2131297464.setOnClickListener(null);
    view2131297464 = null;
  }
}
