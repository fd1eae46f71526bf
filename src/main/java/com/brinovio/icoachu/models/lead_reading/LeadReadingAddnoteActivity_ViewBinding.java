/*
 * Finds each view of the add-note screen inside a root view, stores it in the matching field of
 * the activity, and sends clicks from six of them to the activity's onViewClick through
 * ButterKnife's debouncing listener. The constructors do all of the binding in one pass. unbind
 * then clears the activity's view fields and detaches every click listener, and it can run only
 * once. The clickable views are also kept in this object's own fields, so unbind can still reach
 * them after the activity's fields have been nulled.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.NoClipBoardEditText;

public class LeadReadingAddnoteActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views. It becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private LeadReadingAddnoteActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View ivStartView;

  private View llRecordingView;

  private View ivDeleteView;

  private View voiceView;

  private View llSettingView;

  /**
   * The back row has no field in the activity, so this reference is the only handle unbind has on
   * it.
   */
  private View llBackView;

  @UiThread
  public LeadReadingAddnoteActivity_ViewBinding(LeadReadingAddnoteActivity target) {
    // Uses the window's decor view as the root, so each id below is searched across the whole
    // activity layout. The activity's content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeadReadingAddnoteActivity_ViewBinding(final LeadReadingAddnoteActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing from source, and the AsType variants also
    // throw if the view is not of the given class. The quoted text names the field in that error.
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.tv_up = Utils.findRequiredViewAsType(source, R.id.tv_up, "field 'tv_up'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Clickable views are first found untyped, so the same instance can be cast into the field and
    // also kept here for listener removal.
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'iv_start' and method 'onViewClick'");
    target.iv_start = Utils.castView(view, R.id.iv_start, "field 'iv_start'", ImageView.class);
    ivStartView = view;
    // The debouncing listener ignores further clicks until the current one has been handled on the
    // main thread, so a quick double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recording, "field 'll_recording' and method 'onViewClick'");
    target.ll_recording = Utils.castView(view, R.id.ll_recording, "field 'll_recording'", LinearLayout.class);
    llRecordingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.iv_record = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'iv_record'", ImageView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.rl_recording = Utils.findRequiredViewAsType(source, R.id.rl_recording, "field 'rl_recording'", RelativeLayout.class);
    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", LinearLayout.class);
    target.voice_time = Utils.findRequiredViewAsType(source, R.id.voice_time, "field 'voice_time'", TextView.class);
    target.voice_text = Utils.findRequiredViewAsType(source, R.id.voice_text, "field 'voice_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'iv_delete' and method 'onViewClick'");
    target.iv_delete = Utils.castView(view, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice, "field 'voice' and method 'onViewClick'");
    target.voice = Utils.castView(view, R.id.voice, "field 'voice'", RelativeLayout.class);
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.voice_playing = Utils.findRequiredViewAsType(source, R.id.voice_playing, "field 'voice_playing'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.et_add = Utils.findRequiredViewAsType(source, R.id.et_add, "field 'et_add'", NoClipBoardEditText.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_setting, "field 'll_setting' and method 'onViewClick'");
    target.ll_setting = Utils.castView(view, R.id.ll_setting, "field 'll_setting'", LinearLayout.class);
    llSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Only the click handler is bound for the back row; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClick'");
    llBackView = view;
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
    LeadReadingAddnoteActivity target = this.target;
    // A second call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the guard above trips on any later call.
    this.target = null;

    target.tv_back = null;
    target.tv_up = null;
    target.tv_title = null;
    target.iv_start = null;
    target.ll_recording = null;
    target.iv_record = null;
    target.tv_time = null;
    target.rl_recording = null;
    target.video = null;
    target.voice_time = null;
    target.voice_text = null;
    target.iv_delete = null;
    target.voice = null;
    target.voice_playing = null;
    target.progress = null;
    target.et_add = null;
    target.tv_count = null;
    target.ll_setting = null;

    // The anonymous listeners hold the activity as target. Removing them stops the views from
    // keeping the activity reachable after unbind.
    ivStartView.setOnClickListener(null);
    ivStartView = null;
    llRecordingView.setOnClickListener(null);
    llRecordingView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
    llSettingView.setOnClickListener(null);
    llSettingView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
