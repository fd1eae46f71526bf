/*
 * Connects the views of a HaveH5AVoiceActivity layout to the activity's fields, and routes clicks
 * on thirteen of those views to the activity's single onViewClicked method. The constructor looks
 * up each view by resource id in a source view tree and checks its type where a specific widget
 * class is expected. It then assigns the view to the target, and for each clickable view it
 * installs a debouncing listener and keeps the raw view in a private field. unbind reverses this
 * by clearing every bound field on the target and then removing each stored listener. The binding
 * holds the activity from construction until unbind, and unbind may succeed only once.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.zoom_image.RingProgressBar;

/**
 * Implements ButterKnife's Unbinder, so the owner can release all bound views and click listeners
 * with a single unbind call.
 */
public class HaveH5AVoiceActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  private HaveH5AVoiceActivity target;

  /**
   * Each of these holds the exact view that received a click listener, so unbind can detach the
   * listener after the target's matching field has already been set to null.
   */
  private View llBackClickView;
  private View operateClickView;
  private View readAddBackgroundVoiceClickView;
  private View readBackgroundVoicePrePlayClickView;
  private View readBackgroundVoiceExchangeClickView;
  private View llReadBackgroundVolumeClickView;
  private View readTryToPlayClickView;
  private View readRecordInfoDeleteClickView;
  private View btnReadPreRecordClickView;
  private View flReadRecordingClickView;
  private View readRecordAgainClickView;
  private View tryPlayCloseClickView;
  private View tryPlayClickView;

  /**
   * Uses the window's decor view as the search root, so ids are looked up across the whole window.
   * The activity's content must already be set, or the required lookups below fail.
   */
  @UiThread
  public HaveH5AVoiceActivity_ViewBinding(HaveH5AVoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Must run on the main thread, as view access requires. Every lookup is required: if an id is
   * missing from source, ButterKnife throws an IllegalStateException whose message includes the
   * quoted description. Binding then stops part way, and fields assigned before that point stay
   * set on the target.
   */
  @UiThread
  public HaveH5AVoiceActivity_ViewBinding(final HaveH5AVoiceActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view. Such a view needs the raw View for the
    // listener and the private field, and the cast result for the target.
    View view;
    // findRequiredViewAsType combines the lookup with a cast to the given class. A view of another
    // type is reported here with the field's name, rather than as a ClassCastException later.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    // The description names both the field and the click method, so a missing view is reported
    // against both bindings.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackClickView = view;
    // DebouncingOnClickListener drops clicks on any debounced view until the main thread has run
    // the task it posts after a click. A fast double tap on back or any other control below
    // therefore reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every listener in this constructor calls the same method with the clicked view.
        // onViewClicked must therefore tell the controls apart itself, for example by the view's
        // id.
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSecTitle = Utils.findRequiredViewAsType(source, R.id.tv_sec_title, "field 'tvSecTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.operate, "field 'operate' and method 'onViewClicked'");
    target.operate = Utils.castView(view, R.id.operate, "field 'operate'", TextView.class);
    operateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The WebView and ScrollView are bound without listeners. Only views whose description
    // mentions onViewClicked get one.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.read_add_background_voice, "field 'readAddBackgroundVoice' and method 'onViewClicked'");
    target.readAddBackgroundVoice = Utils.castView(view, R.id.read_add_background_voice, "field 'readAddBackgroundVoice'", LinearLayout.class);
    readAddBackgroundVoiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_background_voice_pre_play, "field 'readBackgroundVoicePrePlay' and method 'onViewClicked'");
    // Stored as a plain View with no cast, so any widget type in the layout is accepted for this
    // field. The same holds for the other fields bound with findRequiredView alone, such as
    // readMusicRotate, tryPlay and the preRead views.
    target.readBackgroundVoicePrePlay = view;
    readBackgroundVoicePrePlayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_background_voice_exchange, "field 'readBackgroundVoiceExchange' and method 'onViewClicked'");
    target.readBackgroundVoiceExchange = Utils.castView(view, R.id.read_background_voice_exchange, "field 'readBackgroundVoiceExchange'", ImageView.class);
    readBackgroundVoiceExchangeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.readBackgroundVoiceTitle = Utils.findRequiredViewAsType(source, R.id.read_background_voice_title, "field 'readBackgroundVoiceTitle'", TextView.class);
    // Only the container at ll_read_background_volume, bound next, receives clicks. This inner
    // view is bound without a listener.
    target.readBackgroundVolume = Utils.findRequiredView(source, R.id.read_background_volume, "field 'readBackgroundVolume'");
    view = Utils.findRequiredView(source, R.id.ll_read_background_volume, "field 'llReadBackgroundVolume' and method 'onViewClicked'");
    target.llReadBackgroundVolume = Utils.castView(view, R.id.ll_read_background_volume, "field 'llReadBackgroundVolume'", LinearLayout.class);
    llReadBackgroundVolumeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.volumeSeekBar = Utils.findRequiredViewAsType(source, R.id.volume_seekBar, "field 'volumeSeekBar'", SeekBar.class);
    target.readMusicRotate = Utils.findRequiredView(source, R.id.read_music_rotate, "field 'readMusicRotate'");
    target.readBackgroundVoice = Utils.findRequiredViewAsType(source, R.id.read_background_voice, "field 'readBackgroundVoice'", LinearLayout.class);
    target.tryTo = Utils.findRequiredViewAsType(source, R.id.try_to, "field 'tryTo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.read_try_to_play, "field 'readTryToPlay' and method 'onViewClicked'");
    target.readTryToPlay = Utils.castView(view, R.id.read_try_to_play, "field 'readTryToPlay'", RelativeLayout.class);
    readTryToPlayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_record_info_delete, "field 'readRecordInfoDelete' and method 'onViewClicked'");
    target.readRecordInfoDelete = Utils.castView(view, R.id.read_record_info_delete, "field 'readRecordInfoDelete'", LinearLayout.class);
    readRecordInfoDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.readInfo = Utils.findRequiredViewAsType(source, R.id.read_info, "field 'readInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_read_pre_record, "field 'btnReadPreRecord' and method 'onViewClicked'");
    target.btnReadPreRecord = Utils.castView(view, R.id.btn_read_pre_record, "field 'btnReadPreRecord'", ImageView.class);
    btnReadPreRecordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RingProgressBar.class);
    // As with the volume views, clicks are taken by the surrounding fl_read_recording frame, not
    // by this view.
    target.btnReadRecording = Utils.findRequiredView(source, R.id.btn_read_recording, "field 'btnReadRecording'");
    view = Utils.findRequiredView(source, R.id.fl_read_recording, "field 'flReadRecording' and method 'onViewClicked'");
    target.flReadRecording = Utils.castView(view, R.id.fl_read_recording, "field 'flReadRecording'", FrameLayout.class);
    flReadRecordingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvReadRecord = Utils.findRequiredViewAsType(source, R.id.tv_read_record, "field 'tvReadRecord'", TextView.class);
    target.readPreRecord = Utils.findRequiredViewAsType(source, R.id.read_pre_record, "field 'readPreRecord'", LinearLayout.class);
    target.again = Utils.findRequiredViewAsType(source, R.id.again, "field 'again'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.read_record_again, "field 'readRecordAgain' and method 'onViewClicked'");
    target.readRecordAgain = Utils.castView(view, R.id.read_record_again, "field 'readRecordAgain'", RelativeLayout.class);
    readRecordAgainClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.readRecordBottom = Utils.findRequiredViewAsType(source, R.id.read_record_bottom, "field 'readRecordBottom'", LinearLayout.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", LinearLayout.class);
    target.tryPlaySeekBar = Utils.findRequiredViewAsType(source, R.id.try_play_seekBar, "field 'tryPlaySeekBar'", SeekBar.class);
    target.tryPlayStartTime = Utils.findRequiredViewAsType(source, R.id.try_play_start_time, "field 'tryPlayStartTime'", TextView.class);
    target.tryPlayEndTime = Utils.findRequiredViewAsType(source, R.id.try_play_end_time, "field 'tryPlayEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.try_play_close, "field 'tryPlayClose' and method 'onViewClicked'");
    target.tryPlayClose = Utils.castView(view, R.id.try_play_close, "field 'tryPlayClose'", LinearLayout.class);
    tryPlayCloseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.try_play, "field 'tryPlay' and method 'onViewClicked'");
    // Like readBackgroundVoicePrePlay, this clickable view is kept as a plain View, and its
    // listener works on any View subclass.
    target.tryPlay = view;
    tryPlayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.readTryPlay = Utils.findRequiredViewAsType(source, R.id.read_try_play, "field 'readTryPlay'", LinearLayout.class);
    target.preRead = Utils.findRequiredView(source, R.id.pre_read, "field 'preRead'");
    target.preRead1 = Utils.findRequiredView(source, R.id.pre_read1, "field 'preRead1'");
    target.preRead2 = Utils.findRequiredView(source, R.id.pre_read2, "field 'preRead2'");
    target.preReadIndex = Utils.findRequiredViewAsType(source, R.id.pre_read_index, "field 'preReadIndex'", TextView.class);
    target.preReadInfo = Utils.findRequiredViewAsType(source, R.id.pre_read_info, "field 'preReadInfo'", TextView.class);
    target.preLl = Utils.findRequiredViewAsType(source, R.id.pre_ll, "field 'preLl'", LinearLayout.class);
    // This is the last lookup. If the constructor returns, every field that unbind clears has been
    // assigned. An exception at any earlier step leaves no binding object, though fields already
    // set on the target keep their views.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HaveH5AVoiceActivity target = this.target;
    // A second call is treated as a caller error rather than ignored, so each binding must be
    // unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before any field is cleared. Even if a later step threw, a
    // repeat call would still hit the check above.
    this.target = null;

    // Clearing the activity's view fields lets the view tree be collected while the activity
    // object may still be referenced. Activity code that reads these fields after unbind gets
    // null.
    target.imgBack = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvSecTitle = null;
    target.operate = null;
    target.webView = null;
    target.scrollView = null;
    target.readAddBackgroundVoice = null;
    target.readBackgroundVoicePrePlay = null;
    target.readBackgroundVoiceExchange = null;
    target.readBackgroundVoiceTitle = null;
    target.readBackgroundVolume = null;
    target.llReadBackgroundVolume = null;
    target.volumeSeekBar = null;
    target.readMusicRotate = null;
    target.readBackgroundVoice = null;
    target.tryTo = null;
    target.readTryToPlay = null;
    target.readRecordInfoDelete = null;
    target.readInfo = null;
    target.btnReadPreRecord = null;
    target.progress = null;
    target.btnReadRecording = null;
    target.flReadRecording = null;
    target.tvReadRecord = null;
    target.readPreRecord = null;
    target.again = null;
    target.readRecordAgain = null;
    target.readRecordBottom = null;
    target.bottom = null;
    target.tryPlaySeekBar = null;
    target.tryPlayStartTime = null;
    target.tryPlayEndTime = null;
    target.tryPlayClose = null;
    target.tryPlay = null;
    target.readTryPlay = null;
    target.preRead = null;
    target.preRead1 = null;
    target.preRead2 = null;
    target.preReadIndex = null;
    target.preReadInfo = null;
    target.preLl = null;
    target.root = null;

    // Listeners are removed from the views kept in the private fields. Each anonymous listener
    // captures target, so otherwise the view tree would keep the activity reachable.
    llBackClickView.setOnClickListener(null);
    llBackClickView = null;
    operateClickView.setOnClickListener(null);
    operateClickView = null;
    readAddBackgroundVoiceClickView.setOnClickListener(null);
    readAddBackgroundVoiceClickView = null;
    readBackgroundVoicePrePlayClickView.setOnClickListener(null);
    readBackgroundVoicePrePlayClickView = null;
    readBackgroundVoiceExchangeClickView.setOnClickListener(null);
    readBackgroundVoiceExchangeClickView = null;
    llReadBackgroundVolumeClickView.setOnClickListener(null);
    llReadBackgroundVolumeClickView = null;
    readTryToPlayClickView.setOnClickListener(null);
    readTryToPlayClickView = null;
    readRecordInfoDeleteClickView.setOnClickListener(null);
    readRecordInfoDeleteClickView = null;
    btnReadPreRecordClickView.setOnClickListener(null);
    btnReadPreRecordClickView = null;
    flReadRecordingClickView.setOnClickListener(null);
    flReadRecordingClickView = null;
    readRecordAgainClickView.setOnClickListener(null);
    readRecordAgainClickView = null;
    tryPlayCloseClickView.setOnClickListener(null);
    tryPlayCloseClickView = null;
    // Each pair detaches one listener and then drops the view reference. After the last pair the
    // binding holds no view or activity references.
    tryPlayClickView.setOnClickListener(null);
    tryPlayClickView = null;
  }
}
