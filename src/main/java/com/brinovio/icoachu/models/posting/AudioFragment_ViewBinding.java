/*
 * Connects an AudioFragment to its inflated layout: the constructor looks up ten views into the
 * fragment's fields and wires seven clickable views to onViewClicked, and unbind reverses both.
 * Each clickable view is also kept in a field of its own so that unbind can detach its listener.
 * After unbind the fragment's view fields are null, so they must not be used until the fragment
 * binds again, which creates a new instance of this class.
 */
package com.brinovio.icoachu.models.posting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.zoom_image.RingProgressBar;

public class AudioFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the marker that the bindings are already cleared.
   */
  private AudioFragment target;

  /**
   * Views kept only so that unbind can clear their click listeners; btn_record_play is also a
   * fragment field, while the others are bound for clicks only.
   */
  private View btnRecordPlayView;
  private View btnToRecordView;
  private View btnRecordingView;
  private View btnRecordDeleteView;
  private View recordCancelView;
  private View recordAgainView;
  private View recordCompleteView;

  @UiThread
  public AudioFragment_ViewBinding(final AudioFragment target, View source) {
    this.target = target;

    target.llToAudio = Utils.findRequiredViewAsType(source, R.id.ll_to_audio, "field 'llToAudio'", LinearLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RingProgressBar.class);
    target.flReadRecording = Utils.findRequiredViewAsType(source, R.id.fl_read_recording, "field 'flReadRecording'", FrameLayout.class);
    target.llRecording = Utils.findRequiredViewAsType(source, R.id.ll_recording, "field 'llRecording'", LinearLayout.class);
    View view;
    // Looked up once and used both for the fragment field and for the click listener.
    view = Utils.findRequiredView(source, R.id.btn_record_play, "field 'btnRecordPlay' and method 'onViewClicked'");
    target.btnRecordPlay = Utils.castView(view, R.id.btn_record_play, "field 'btnRecordPlay'", Button.class);
    btnRecordPlayView = view;
    // The debouncing listener drops repeat taps in quick succession; all seven views call the same
    // onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.volumeSeekBar = Utils.findRequiredViewAsType(source, R.id.volume_seekBar, "field 'volumeSeekBar'", SeekBar.class);
    target.recordPlayTime = Utils.findRequiredViewAsType(source, R.id.record_play_time, "field 'recordPlayTime'", TextView.class);
    target.recordTime = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'recordTime'", TextView.class);
    target.recording = Utils.findRequiredViewAsType(source, R.id.recording, "field 'recording'", TextView.class);
    target.llRecordComplete = Utils.findRequiredViewAsType(source, R.id.ll_record_complete, "field 'llRecordComplete'", LinearLayout.class);
    // Click-only view: it has no fragment field, only the listener.
    view = Utils.findRequiredView(source, R.id.btn_to_record, "method 'onViewClicked'");
    btnToRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recording, "method 'onViewClicked'");
    btnRecordingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_record_delete, "method 'onViewClicked'");
    btnRecordDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_cancel, "method 'onViewClicked'");
    recordCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_again, "method 'onViewClicked'");
    recordAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_complete, "method 'onViewClicked'");
    recordCompleteView = view;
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
    AudioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views of the old layout.
    target.llToAudio = null;
    target.progress = null;
    target.flReadRecording = null;
    target.llRecording = null;
    target.btnRecordPlay = null;
    target.volumeSeekBar = null;
    target.recordPlayTime = null;
    target.recordTime = null;
    target.recording = null;
    target.llRecordComplete = null;

    // Detaching each listener drops the anonymous listener that holds a reference to the fragment.
    btnRecordPlayView.setOnClickListener(null);
    btnRecordPlayView = null;
    btnToRecordView.setOnClickListener(null);
    btnToRecordView = null;
    btnRecordingView.setOnClickListener(null);
    btnRecordingView = null;
    btnRecordDeleteView.setOnClickListener(null);
    btnRecordDeleteView = null;
    recordCancelView.setOnClickListener(null);
    recordCancelView = null;
    recordAgainView.setOnClickListener(null);
    recordAgainView = null;
    recordCompleteView.setOnClickListener(null);
    recordCompleteView = null;
  }
}
