/*
 * Connects the views of HaveAReadVoiceActivity's layout to the activity's fields, and sends clicks
 * on thirteen views to its single onViewClicked method. Construction finds each view under a root,
 * stops with an error if one is missing or has the wrong class, stores it in the matching field
 * and attaches a click listener. unbind reverses this by clearing the fields and detaching the
 * listeners. Build the binding only after the activity's content view is set, and call unbind at
 * most once.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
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
import com.brinovio.icoachu.utils.MyListViewForScrollView;
import com.brinovio.icoachu.zoom_image.RingProgressBar;

/**
 * Keeps the target and each clicked view so unbind can detach exactly the listeners that were
 * attached here.
 */
public class HaveAReadVoiceActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target is how a second unbind call is detected.
   */
  private HaveAReadVoiceActivity target;

  /**
   * One field per clickable view. The activity has no field for some of them, such as ll_back, so
   * these are the references unbind uses to clear every listener.
   */
  private View view2131296300;
  private View view2131296307;
  private View view2131296314;
  private View view2131296321;
  private View view2131296328;
  private View view2131296335;
  private View view2131296342;
  private View view2131296349;
  private View view2131296356;
  private View view2131296363;
  private View view2131296370;
  private View view2131296377;
  private View view2131296384;

  @UiThread
  public HaveAReadVoiceActivity_ViewBinding(HaveAReadVoiceActivity target) {
    // Uses the window's decor view as the search root, so it covers the whole activity layout;
    // every required lookup fails if the content view is not yet set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source can be any root that contains these ids; lookups and listeners apply only to views
   * found under it.
   */
  @UiThread
  public HaveAReadVoiceActivity_ViewBinding(final HaveAReadVoiceActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the quoted field, when the id is absent or the view is not
    // of the given class. A layout change that drops or retypes a view therefore fails here, not
    // later with a null.
    target.read_music_rotate = Utils.findRequiredViewAsType(source, R.id.read_music_rotate, "field 'read_music_rotate'", View.class);
    target.tvReadRecord = Utils.findRequiredViewAsType(source, R.id.tv_read_record, "field 'tvReadRecord'", TextView.class);
    target.readBackgroundVoiceTitle = Utils.findRequiredViewAsType(source, R.id.read_background_voice_title, "field 'readBackgroundVoiceTitle'", TextView.class);
    target.readBackgroundVoice = Utils.findRequiredViewAsType(source, R.id.read_background_voice, "field 'readBackgroundVoice'", LinearLayout.class);
    target.readBackgroundVolume = Utils.findRequiredViewAsType(source, R.id.read_background_volume, "field 'readBackgroundVolume'", View.class);
    target.volumeSeekBar = Utils.findRequiredViewAsType(source, R.id.volume_seekBar, "field 'volumeSeekBar'", SeekBar.class);
    target.readInfo = Utils.findRequiredViewAsType(source, R.id.read_info, "field 'readInfo'", LinearLayout.class);
    target.tryPlayStartTime = Utils.findRequiredViewAsType(source, R.id.try_play_start_time, "field 'tryPlayStartTime'", TextView.class);
    target.tryPlayEndTime = Utils.findRequiredViewAsType(source, R.id.try_play_end_time, "field 'tryPlayEndTime'", TextView.class);
    target.tryPlaySeekBar = Utils.findRequiredViewAsType(source, R.id.try_play_seekBar, "field 'tryPlaySeekBar'", SeekBar.class);
    target.readTryPlay = Utils.findRequiredViewAsType(source, R.id.read_try_play, "field 'readTryPlay'", LinearLayout.class);
    // The layout must use the app's own RingProgressBar class at this id, or the typed lookup
    // fails.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RingProgressBar.class);
    target.tvSecTitle = Utils.findRequiredViewAsType(source, R.id.tv_sec_title, "field 'tvSecTitle'", TextView.class);
    target.preRead1 = Utils.findRequiredViewAsType(source, R.id.pre_read1, "field 'preRead1'", View.class);
    target.preRead2 = Utils.findRequiredViewAsType(source, R.id.pre_read2, "field 'preRead2'", View.class);
    target.preReadIndex = Utils.findRequiredViewAsType(source, R.id.pre_read_index, "field 'preReadIndex'", TextView.class);
    target.preReadInfo = Utils.findRequiredViewAsType(source, R.id.pre_read_info, "field 'preReadInfo'", TextView.class);
    target.pre_ll = Utils.findRequiredViewAsType(source, R.id.pre_ll, "field 'pre_ll'", LinearLayout.class);
    target.pre_read = Utils.findRequiredViewAsType(source, R.id.pre_read, "field 'pre_read'", View.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", LinearLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
    target.readTitle = Utils.findRequiredViewAsType(source, R.id.read_title, "field 'readTitle'", TextView.class);
    target.readPublisher = Utils.findRequiredViewAsType(source, R.id.read_publisher, "field 'readPublisher'", TextView.class);
    target.readPublishTime = Utils.findRequiredViewAsType(source, R.id.read_publish_time, "field 'readPublishTime'", TextView.class);
    target.readConten = Utils.findRequiredViewAsType(source, R.id.read_content, "field 'readConten'", TextView.class);
    target.readPhotoList = Utils.findRequiredViewAsType(source, R.id.read_photo_list, "field 'readPhotoList'", MyListViewForScrollView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // Clickable views are first found as plain View, then cast. The same object goes into the
    // field and gets the listener, and the error text names both the field and the method.
    view = Utils.findRequiredView(source, R.id.read_record_info_delete, "field 'readRecordInfoDelete' and method 'onViewClicked'");
    target.readRecordInfoDelete = Utils.castView(view, R.id.read_record_info_delete, "field 'readRecordInfoDelete' and method 'onViewClicked'", LinearLayout.class);
    view2131296300 = view;
    // The debouncing listener collapses rapid repeated taps, so one tap does not run onViewClicked
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is captured by this listener, so the activity stays reachable from the view until
        // unbind removes the listener.
        target.onViewClicked(p0);
      }
    });
    // Cast to RelativeLayout; the field type and the layout's view class must agree.
    view = Utils.findRequiredView(source, R.id.read_record_again, "field 'readRecordAgain' and method 'onViewClicked'");
    target.readRecordAgain = Utils.castView(view, R.id.read_record_again, "field 'readRecordAgain' and method 'onViewClicked'", RelativeLayout.class);
    view2131296307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // All thirteen listeners call the same method, so onViewClicked must tell them apart by view
    // id.
    view = Utils.findRequiredView(source, R.id.fl_read_recording, "field 'flReadRecording' and method 'onViewClicked'");
    target.flReadRecording = Utils.castView(view, R.id.fl_read_recording, "field 'flReadRecording' and method 'onViewClicked'", FrameLayout.class);
    view2131296314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // read_try_to_play, try_play and try_play_close all reach the same handler and are told apart
    // only by id.
    view = Utils.findRequiredView(source, R.id.read_try_to_play, "field 'readTryToPlay' and method 'onViewClicked'");
    target.readTryToPlay = Utils.castView(view, R.id.read_try_to_play, "field 'readTryToPlay' and method 'onViewClicked'", RelativeLayout.class);
    view2131296321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Typed as LinearLayout; changing the layout element to another class breaks the cast at bind
    // time.
    view = Utils.findRequiredView(source, R.id.try_play_close, "field 'tryPlayClose' and method 'onViewClicked'");
    target.tryPlayClose = Utils.castView(view, R.id.try_play_close, "field 'tryPlayClose' and method 'onViewClicked'", LinearLayout.class);
    view2131296328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_back gets a listener but no activity field, so view2131296335 is the only reference
    // unbind has to detach it.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view2131296335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as plain View, so any view class at this id passes the cast.
    view = Utils.findRequiredView(source, R.id.read_background_voice_pre_play, "field 'readBackgroundVoicePrePlay' and method 'onViewClicked'");
    target.readBackgroundVoicePrePlay = Utils.castView(view, R.id.read_background_voice_pre_play, "field 'readBackgroundVoicePrePlay' and method 'onViewClicked'", View.class);
    view2131296342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Cast to ImageView, as the activity's field expects.
    view = Utils.findRequiredView(source, R.id.read_background_voice_exchange, "field 'readBackgroundVoiceExchange' and method 'onViewClicked'");
    target.readBackgroundVoiceExchange = Utils.castView(view, R.id.read_background_voice_exchange, "field 'readBackgroundVoiceExchange' and method 'onViewClicked'", ImageView.class);
    view2131296349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound both to a field and to the shared click handler, like the other clickable views.
    view = Utils.findRequiredView(source, R.id.read_add_background_voice, "field 'readAddBackgroundVoice' and method 'onViewClicked'");
    target.readAddBackgroundVoice = Utils.castView(view, R.id.read_add_background_voice, "field 'readAddBackgroundVoice' and method 'onViewClicked'", LinearLayout.class);
    view2131296356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // operate is a TextView the activity can both relabel through its field and receive clicks
    // from.
    view = Utils.findRequiredView(source, R.id.operate, "field 'operate' and method 'onViewClicked'");
    target.operate = Utils.castView(view, R.id.operate, "field 'operate' and method 'onViewClicked'", TextView.class);
    view2131296363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // try_play is bound as plain View, unlike its neighbours, which have concrete classes.
    view = Utils.findRequiredView(source, R.id.try_play, "field 'tryPlay' and method 'onViewClicked'");
    target.tryPlay = Utils.castView(view, R.id.try_play, "field 'tryPlay' and method 'onViewClicked'", View.class);
    view2131296370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The volume row is clickable as a whole, separate from volumeSeekBar bound above.
    view = Utils.findRequiredView(source, R.id.ll_read_background_volume, "field 'llReadBackgroundVolume' and method 'onViewClicked'");
    target.llReadBackgroundVolume = Utils.castView(view, R.id.ll_read_background_volume, "field 'llReadBackgroundVolume' and method 'onViewClicked'", LinearLayout.class);
    view2131296377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last binding; after this every field the activity declares for this layout is set.
    view = Utils.findRequiredView(source, R.id.btn_read_pre_record, "field 'btnReadPreRecord' and method 'onViewClicked'");
    target.btnReadPreRecord = Utils.castView(view, R.id.btn_read_pre_record, "field 'btnReadPreRecord' and method 'onViewClicked'", ImageView.class);
    view2131296384 = view;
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
    // Copies the target before clearing the field, so a second call finds null and throws.
    HaveAReadVoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set, including those of clickable views, so the activity
    // stops referring to views of its old layout; order does not matter here.
    target.btnReadPreRecord = null;
    target.read_music_rotate = null;
    target.flReadRecording = null;
    target.tvReadRecord = null;
    target.readAddBackgroundVoice = null;
    target.readBackgroundVoiceExchange = null;
    target.readBackgroundVoiceTitle = null;
    target.readBackgroundVoicePrePlay = null;
    target.readBackgroundVoice = null;
    target.readBackgroundVolume = null;
    target.volumeSeekBar = null;
    target.readRecordInfoDelete = null;
    target.readInfo = null;
    target.tryPlayStartTime = null;
    target.tryPlayEndTime = null;
    target.tryPlay = null;
    target.tryPlaySeekBar = null;
    target.tryPlayClose = null;
    target.readTryPlay = null;
    target.progress = null;
    target.tvSecTitle = null;
    target.readTryToPlay = null;
    target.readRecordAgain = null;
    target.preRead1 = null;
    target.preRead2 = null;
    target.preReadIndex = null;
    target.preReadInfo = null;
    target.pre_ll = null;
    target.pre_read = null;
    target.tvTitle = null;
    target.bottom = null;
    target.operate = null;
    target.root = null;
    target.readTitle = null;
    target.readPublisher = null;
    target.readPublishTime = null;
    target.readConten = null;
    target.readPhotoList = null;
    target.scrollView = null;
    target.llReadBackgroundVolume = null;

    // Listeners are taken off the views themselves, because each one holds target. The stored view
    // references are then dropped.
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
    // The back control has no activity field, so this is the only place its listener is removed.
    view2131296335.setOnClickListener(null);
    view2131296335 = null;
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    view2131296349.setOnClickListener(null);
    view2131296349 = null;
    view2131296356.setOnClickListener(null);
    view2131296356 = null;
    view2131296363.setOnClickListener(null);
    view2131296363 = null;
    view2131296370.setOnClickListener(null);
    view2131296370 = null;
    view2131296377.setOnClickListener(null);
    view2131296377 = null;
    view2131296384.setOnClickListener(null);
    view2131296384 = null;
  }
}
