/*
 * Binds TextFragment's layout views into its fields and routes taps on eleven of them to
 * onViewClicked; unbind undoes both. The constructor looks up each id in the source view and fails
 * at once when an id is missing or has the wrong type. It keeps each clickable view in its own
 * field so unbind can later remove the listener it set there. TextFragment gets this object back
 * from ButterKnife.bind and keeps it as its unbinder until onDestroyView.
 */
package com.brinovio.icoachu.models.posting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;

public class TextFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private TextFragment target;

  /**
   * Each clickable view is held here only so unbind can clear its listener; the fragment's own
   * fields are nulled separately.
   */
  private View bLayClickView;
  private View iLayClickView;
  private View uLayClickView;
  private View sLayClickView;
  private View h1LayClickView;
  private View h2LayClickView;
  private View h3LayClickView;
  private View h4LayClickView;
  private View llSeparationLineClickView;
  private View llBackClickView;
  private View llKeyboardClickView;

  /**
   * Must run on the main thread. findRequiredView throws IllegalStateException naming the field
   * from the description string when an id is absent from source, and castView and
   * findRequiredViewAsType throw when the view is not of the requested class. So a layout missing
   * any of the 21 bound ids fails here, not later with a null field.
   */
  @UiThread
  public TextFragment_ViewBinding(final TextFragment target, View source) {
    this.target = target;

    View view;
    // Bound only as a field, with no click listener attached.
    target.llTextFont = Utils.findRequiredViewAsType(source, R.id.ll_text_font, "field 'llTextFont'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.b_lay, "field 'bLay' and method 'onViewClicked'");
    target.bLay = Utils.castView(view, R.id.b_lay, "field 'bLay'", LinearLayout.class);
    bLayClickView = view;
    // DebouncingOnClickListener ignores a click that arrives before its shared reset has run, so a
    // quick double tap calls onViewClicked once; the clicked view is passed on so the fragment can
    // switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Every style row repeats the same three steps: find and cast the view, keep it for unbind,
    // and attach a listener that forwards to onViewClicked.
    view = Utils.findRequiredView(source, R.id.i_lay, "field 'iLay' and method 'onViewClicked'");
    target.iLay = Utils.castView(view, R.id.i_lay, "field 'iLay'", LinearLayout.class);
    iLayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.u_lay, "field 'uLay' and method 'onViewClicked'");
    target.uLay = Utils.castView(view, R.id.u_lay, "field 'uLay'", LinearLayout.class);
    uLayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.s_lay, "field 'sLay' and method 'onViewClicked'");
    target.sLay = Utils.castView(view, R.id.s_lay, "field 'sLay'", LinearLayout.class);
    sLayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.h1_lay, "field 'h1Lay' and method 'onViewClicked'");
    target.h1Lay = Utils.castView(view, R.id.h1_lay, "field 'h1Lay'", LinearLayout.class);
    h1LayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.h2_lay, "field 'h2Lay' and method 'onViewClicked'");
    target.h2Lay = Utils.castView(view, R.id.h2_lay, "field 'h2Lay'", LinearLayout.class);
    h2LayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.h3_lay, "field 'h3Lay' and method 'onViewClicked'");
    target.h3Lay = Utils.castView(view, R.id.h3_lay, "field 'h3Lay'", LinearLayout.class);
    h3LayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.h4_lay, "field 'h4Lay' and method 'onViewClicked'");
    target.h4Lay = Utils.castView(view, R.id.h4_lay, "field 'h4Lay'", LinearLayout.class);
    h4LayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The icons are plain fields with no listeners; taps land on the enclosing rows bound above.
    target.bIvFont = Utils.findRequiredViewAsType(source, R.id.b_iv_font, "field 'bIvFont'", ImageView.class);
    target.iIvFont = Utils.findRequiredViewAsType(source, R.id.i_iv_font, "field 'iIvFont'", ImageView.class);
    target.uIvFont = Utils.findRequiredViewAsType(source, R.id.u_iv_font, "field 'uIvFont'", ImageView.class);
    target.sIvFont = Utils.findRequiredViewAsType(source, R.id.s_iv_font, "field 'sIvFont'", ImageView.class);
    target.h1IvFont = Utils.findRequiredViewAsType(source, R.id.h1_iv_font, "field 'h1IvFont'", ImageView.class);
    target.h2IvFont = Utils.findRequiredViewAsType(source, R.id.h2_iv_font, "field 'h2IvFont'", ImageView.class);
    target.h3IvFont = Utils.findRequiredViewAsType(source, R.id.h3_iv_font, "field 'h3IvFont'", ImageView.class);
    target.h4IvFont = Utils.findRequiredViewAsType(source, R.id.h4_iv_font, "field 'h4IvFont'", ImageView.class);
    target.separationLine = Utils.findRequiredViewAsType(source, R.id.separation_line, "field 'separationLine'", ImageView.class);
    // The separator, back and keyboard rows follow the same pattern as the style rows and share
    // the same click handler.
    view = Utils.findRequiredView(source, R.id.ll_separation_line, "field 'llSeparationLine' and method 'onViewClicked'");
    target.llSeparationLine = Utils.castView(view, R.id.ll_separation_line, "field 'llSeparationLine'", LinearLayout.class);
    llSeparationLineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back_text, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back_text, "field 'llBack'", LinearLayout.class);
    llBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_keyboard_text, "field 'llKeyboard' and method 'onViewClicked'");
    target.llKeyboard = Utils.castView(view, R.id.ll_keyboard_text, "field 'llKeyboard'", LinearLayout.class);
    llKeyboardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Overrides must call this method. Reading target into a local and nulling the field first makes
   * a second call throw "Bindings already cleared." instead of working on fields already set to
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    TextFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the fragment from holding views after its view is destroyed;
    // TextFragment calls this from onDestroyView.
    target.llTextFont = null;
    target.bLay = null;
    target.iLay = null;
    target.uLay = null;
    target.sLay = null;
    target.h1Lay = null;
    target.h2Lay = null;
    target.h3Lay = null;
    target.h4Lay = null;
    target.bIvFont = null;
    target.iIvFont = null;
    target.uIvFont = null;
    target.sIvFont = null;
    target.h1IvFont = null;
    target.h2IvFont = null;
    target.h3IvFont = null;
    target.h4IvFont = null;
    target.separationLine = null;
    target.llSeparationLine = null;
    target.llBack = null;
    target.llKeyboard = null;

    // Each listener is an anonymous class that holds the fragment, so removing it from the view
    // drops that reference too; the view itself is then released from this binding.
    bLayClickView.setOnClickListener(null);
    bLayClickView = null;
    iLayClickView.setOnClickListener(null);
    iLayClickView = null;
    uLayClickView.setOnClickListener(null);
    uLayClickView = null;
    sLayClickView.setOnClickListener(null);
    sLayClickView = null;
    h1LayClickView.setOnClickListener(null);
    h1LayClickView = null;
    h2LayClickView.setOnClickListener(null);
    h2LayClickView = null;
    h3LayClickView.setOnClickListener(null);
    h3LayClickView = null;
    h4LayClickView.setOnClickListener(null);
    h4LayClickView = null;
    llSeparationLineClickView.setOnClickListener(null);
    llSeparationLineClickView = null;
    llBackClickView.setOnClickListener(null);
    llBackClickView = null;
    llKeyboardClickView.setOnClickListener(null);
    llKeyboardClickView = null;
  }
}
