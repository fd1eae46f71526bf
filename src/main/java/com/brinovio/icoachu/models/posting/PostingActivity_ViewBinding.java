/*
 * Binds PostingActivity's layout views to its fields and sends clicks on nineteen of them to its
 * single onViewClicked method, using Butter Knife's required-view lookups. The constructor finds
 * each id under the source root and writes the view to the activity. For clickable views it also
 * keeps a private reference and attaches a debouncing listener that passes the clicked view on.
 * unbind may run only once after construction: it nulls every activity field the constructor set,
 * then detaches each listener through the private references and drops them.
 */
package com.brinovio.icoachu.models.posting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;

public class PostingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private PostingActivity target;

  /**
   * Private copies of each view that received a click listener. unbind uses them to detach
   * listeners after the matching activity fields are already null. llKeyboardTextClickable is the
   * only one with no activity field behind it.
   */
  private View llImageClickable;
  private View llAudioClickable;
  private View llTextClickable;
  private View llSeparationLineClickable;
  private View llTopicClickable;
  private View llKeyboardClickable;
  private View llSaveClickable;
  private View llBackTextClickable;
  private View llBackClickable;
  private View llSettingClickable;
  private View bLayClickable;
  private View iLayClickable;
  private View uLayClickable;
  private View sLayClickable;
  private View h1LayClickable;
  private View h2LayClickable;
  private View h3LayClickable;
  private View h4LayClickable;
  private View llKeyboardTextClickable;

  /**
   * Uses the activity window's decor view as the search root, so the activity's content view must
   * already be set. Otherwise the first required lookup, image, throws IllegalStateException.
   */
  @UiThread
  public PostingActivity_ViewBinding(PostingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws as soon as an id is missing or has the wrong type. The quoted string names
   * the field or method in that error. Fields assigned before the failure stay set on the
   * activity.
   */
  @UiThread
  public PostingActivity_ViewBinding(final PostingActivity target, View source) {
    this.target = target;

    // Scratch reference reused by every click-bound lookup. Each block copies it into its private
    // field before the next lookup overwrites it.
    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.audio = Utils.findRequiredViewAsType(source, R.id.audio, "field 'audio'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", ImageView.class);
    target.separationLine = Utils.findRequiredViewAsType(source, R.id.separation_line, "field 'separationLine'", ImageView.class);
    target.topic = Utils.findRequiredViewAsType(source, R.id.topic, "field 'topic'", ImageView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", ImageView.class);
    // keyboard is bound as a plain View with no cast, so a widget of any type with this id is
    // accepted.
    target.keyboard = Utils.findRequiredView(source, R.id.keyboard, "field 'keyboard'");
    target.bottomTop = Utils.findRequiredViewAsType(source, R.id.bottom_top, "field 'bottomTop'", LinearLayout.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", RelativeLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webview'", WebView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvUp = Utils.findRequiredViewAsType(source, R.id.tv_up, "field 'tvUp'", TextView.class);
    // Click-bound views are first found untyped, then castView checks that they are LinearLayouts.
    // The untyped reference is the one that gets the listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_image, "field 'llImage' and method 'onViewClicked'");
    target.llImage = Utils.castView(view, R.id.ll_image, "field 'llImage'", LinearLayout.class);
    llImageClickable = view;
    // The debouncing listener ignores a click that arrives while another debounced click is still
    // being handled, until the main thread re-enables clicks on its next pass. So a quick double
    // tap on any of these views reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the view that was clicked rather than a fixed value, so one handler on the
        // activity serves all nineteen click bindings.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_audio, "field 'llAudio' and method 'onViewClicked'");
    target.llAudio = Utils.castView(view, R.id.ll_audio, "field 'llAudio'", LinearLayout.class);
    llAudioClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_text, "field 'llText' and method 'onViewClicked'");
    target.llText = Utils.castView(view, R.id.ll_text, "field 'llText'", LinearLayout.class);
    llTextClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_separation_line, "field 'llSeparationLine' and method 'onViewClicked'");
    target.llSeparationLine = Utils.castView(view, R.id.ll_separation_line, "field 'llSeparationLine'", LinearLayout.class);
    llSeparationLineClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_topic, "field 'llTopic' and method 'onViewClicked'");
    target.llTopic = Utils.castView(view, R.id.ll_topic, "field 'llTopic'", LinearLayout.class);
    llTopicClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_keyboard, "field 'llKeyboard' and method 'onViewClicked'");
    target.llKeyboard = Utils.castView(view, R.id.ll_keyboard, "field 'llKeyboard'", LinearLayout.class);
    llKeyboardClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save, "field 'llSave' and method 'onViewClicked'");
    target.llSave = Utils.castView(view, R.id.ll_save, "field 'llSave'", LinearLayout.class);
    llSaveClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back_text, "field 'llBackText' and method 'onViewClicked'");
    target.llBackText = Utils.castView(view, R.id.ll_back_text, "field 'llBackText'", LinearLayout.class);
    llBackTextClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "field 'llSetting' and method 'onViewClicked'");
    target.llSetting = Utils.castView(view, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
    llSettingClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // textLay is a field-only binding with no listener, placed between the navigation buttons and
    // the formatting-style buttons.
    target.textLay = Utils.findRequiredViewAsType(source, R.id.text_lay, "field 'textLay'", RelativeLayout.class);
    // bLay, iLay, uLay, sLay and h1Lay to h4Lay go through the same find, cast, keep and listen
    // steps as the buttons above.
    view = Utils.findRequiredView(source, R.id.b_lay, "field 'bLay' and method 'onViewClicked'");
    target.bLay = Utils.castView(view, R.id.b_lay, "field 'bLay'", LinearLayout.class);
    bLayClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.i_lay, "field 'iLay' and method 'onViewClicked'");
    target.iLay = Utils.castView(view, R.id.i_lay, "field 'iLay'", LinearLayout.class);
    iLayClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.u_lay, "field 'uLay' and method 'onViewClicked'");
    target.uLay = Utils.castView(view, R.id.u_lay, "field 'uLay'", LinearLayout.class);
    uLayClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.s_lay, "field 'sLay' and method 'onViewClicked'");
    target.sLay = Utils.castView(view, R.id.s_lay, "field 'sLay'", LinearLayout.class);
    sLayClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.h1_lay, "field 'h1Lay' and method 'onViewClicked'");
    target.h1Lay = Utils.castView(view, R.id.h1_lay, "field 'h1Lay'", LinearLayout.class);
    h1LayClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.h2_lay, "field 'h2Lay' and method 'onViewClicked'");
    target.h2Lay = Utils.castView(view, R.id.h2_lay, "field 'h2Lay'", LinearLayout.class);
    h2LayClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.h3_lay, "field 'h3Lay' and method 'onViewClicked'");
    target.h3Lay = Utils.castView(view, R.id.h3_lay, "field 'h3Lay'", LinearLayout.class);
    h3LayClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.h4_lay, "field 'h4Lay' and method 'onViewClicked'");
    target.h4Lay = Utils.castView(view, R.id.h4_lay, "field 'h4Lay'", LinearLayout.class);
    h4LayClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These eight ImageViews are field-only bindings. A tap on them has no listener of its own
    // here.
    target.bIvFont = Utils.findRequiredViewAsType(source, R.id.b_iv_font, "field 'bIvFont'", ImageView.class);
    target.iIvFont = Utils.findRequiredViewAsType(source, R.id.i_iv_font, "field 'iIvFont'", ImageView.class);
    target.uIvFont = Utils.findRequiredViewAsType(source, R.id.u_iv_font, "field 'uIvFont'", ImageView.class);
    target.sIvFont = Utils.findRequiredViewAsType(source, R.id.s_iv_font, "field 'sIvFont'", ImageView.class);
    target.h1IvFont = Utils.findRequiredViewAsType(source, R.id.h1_iv_font, "field 'h1IvFont'", ImageView.class);
    target.h2IvFont = Utils.findRequiredViewAsType(source, R.id.h2_iv_font, "field 'h2IvFont'", ImageView.class);
    target.h3IvFont = Utils.findRequiredViewAsType(source, R.id.h3_iv_font, "field 'h3IvFont'", ImageView.class);
    target.h4IvFont = Utils.findRequiredViewAsType(source, R.id.h4_iv_font, "field 'h4IvFont'", ImageView.class);
    // ll_keyboard_text is bound for clicks only. The message names no field, no cast is done, and
    // the activity keeps no reference. That makes the private copy the only handle unbind can use
    // to remove its listener.
    view = Utils.findRequiredView(source, R.id.ll_keyboard_text, "method 'onViewClicked'");
    llKeyboardTextClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Copies target to a local and clears this.target before any other work. A second call therefore
   * hits the null check and throws IllegalStateException instead of nulling fields and listeners
   * twice.
   */
  @CallSuper
  @Override
  public void unbind() {
    PostingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 42 activity fields the constructor assigned, so the activity no longer holds these
    // views after unbind.
    target.image = null;
    target.audio = null;
    target.text = null;
    target.separationLine = null;
    target.topic = null;
    target.save = null;
    target.keyboard = null;
    target.bottomTop = null;
    target.fragmentContainer = null;
    target.bottom = null;
    target.root = null;
    target.webview = null;
    target.tvBack = null;
    target.tvTitle = null;
    target.tvUp = null;
    target.llImage = null;
    target.llAudio = null;
    target.llText = null;
    target.llSeparationLine = null;
    target.llTopic = null;
    target.llKeyboard = null;
    target.llSave = null;
    target.llBackText = null;
    target.llBack = null;
    target.llSetting = null;
    target.textLay = null;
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

    // Listeners are removed through the private copies because the activity fields were nulled
    // above, and ll_keyboard_text never had one. Clearing each listener also drops the anonymous
    // class's reference to the activity. Each setOnClickListener call would throw if its copy were
    // already null, which the once-only guard prevents.
    llImageClickable.setOnClickListener(null);
    llImageClickable = null;
    llAudioClickable.setOnClickListener(null);
    llAudioClickable = null;
    llTextClickable.setOnClickListener(null);
    llTextClickable = null;
    llSeparationLineClickable.setOnClickListener(null);
    llSeparationLineClickable = null;
    llTopicClickable.setOnClickListener(null);
    llTopicClickable = null;
    llKeyboardClickable.setOnClickListener(null);
    llKeyboardClickable = null;
    llSaveClickable.setOnClickListener(null);
    llSaveClickable = null;
    llBackTextClickable.setOnClickListener(null);
    llBackTextClickable = null;
    llBackClickable.setOnClickListener(null);
    llBackClickable = null;
    llSettingClickable.setOnClickListener(null);
    llSettingClickable = null;
    bLayClickable.setOnClickListener(null);
    bLayClickable = null;
    iLayClickable.setOnClickListener(null);
    iLayClickable = null;
    uLayClickable.setOnClickListener(null);
    uLayClickable = null;
    sLayClickable.setOnClickListener(null);
    sLayClickable = null;
    h1LayClickable.setOnClickListener(null);
    h1LayClickable = null;
    h2LayClickable.setOnClickListener(null);
    h2LayClickable = null;
    h3LayClickable.setOnClickListener(null);
    h3LayClickable = null;
    h4LayClickable.setOnClickListener(null);
    h4LayClickable = null;
    llKeyboardTextClickable.setOnClickListener(null);
    llKeyboardTextClickable = null;
  }
}
