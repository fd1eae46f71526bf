/*
 * Binds the reading editor activity's view fields to views found by resource id, and routes clicks
 * on 17 layouts to the activity's single onViewClicked handler. Construction looks up every view
 * and fails at once if an id is missing or has the wrong widget type. It also keeps each clickable
 * view in a private field so unbind can detach its listener later. Unbind clears the activity's 44
 * bound fields and those listeners, and it may run only once per binding.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;

/**
 * The binding is good for one activity instance and one lifetime: construct it once the content
 * view is in place, then call unbind at most once to release it.
 */
public class EditH5ReadingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses it to detect a second call; the
   * anonymous listeners capture the constructor parameter instead, so they do not depend on this
   * field.
   */
  private EditH5ReadingActivity target;

  /**
   * Each of these view fields holds one clickable layout found in the constructor, kept only so
   * unbind can clear its listener; the activity sees the same view through its own field, such as
   * llBack for this one.
   */
  private View view2131297241;

  private View view2131297464;

  private View view2131297337;

  private View view2131297481;

  private View view2131297497;

  private View view2131297348;

  private View view2131296369;

  private View view2131296894;

  private View view2131298605;

  private View view2131297902;

  private View view2131297460;

  private View view2131296865;

  private View view2131296867;

  private View view2131296869;

  private View view2131296871;

  private View view2131297242;

  private View view2131297349;

  /**
   * Searches the whole window by using the decor view as the root, so every listed id must already
   * be in the activity's inflated hierarchy when this runs.
   */
  @UiThread
  public EditH5ReadingActivity_ViewBinding(EditH5ReadingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Views are bound in a fixed sequence; each required lookup throws with the quoted description
   * if the id is absent, which stops construction before any later field or listener is set.
   */
  @UiThread
  public EditH5ReadingActivity_ViewBinding(final EditH5ReadingActivity target, View source) {
    this.target = target;

    // Reused scratch reference: each clickable layout is found as a plain View, cast for the
    // activity's field, then stored in its own field for unbind.
    View view;
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    // The description names both the field and the click method, so a missing view produces an
    // error pointing at both uses of the id.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    // castView checks the found view against LinearLayout and throws, naming the id and field, if
    // the layout declares a different widget there.
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view2131297241 = view;
    // The debouncing listener drops repeated clicks that arrive before the main thread has handled
    // the previous one, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable layout calls this same method with the clicked view, so the activity
        // tells the buttons apart by the view's id; adding a new clickable id means handling it
        // there as well.
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvUp = Utils.findRequiredViewAsType(source, R.id.tv_up, "field 'tvUp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_setting, "field 'llSetting' and method 'onViewClicked'");
    target.llSetting = Utils.castView(view, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
    view2131297464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_image, "field 'llImage' and method 'onViewClicked'");
    target.llImage = Utils.castView(view, R.id.ll_image, "field 'llImage'", LinearLayout.class);
    view2131297337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field text is bound as an ImageView, the same type as image and topic, so the layout
    // must declare an ImageView under this id.
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_text, "field 'llText' and method 'onViewClicked'");
    target.llText = Utils.castView(view, R.id.ll_text, "field 'llText'", LinearLayout.class);
    view2131297481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.topic = Utils.findRequiredViewAsType(source, R.id.topic, "field 'topic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_topic, "field 'llTopic' and method 'onViewClicked'");
    target.llTopic = Utils.castView(view, R.id.ll_topic, "field 'llTopic'", LinearLayout.class);
    view2131297497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // keyboard, line and root are bound as plain View with no type check, so any widget type under
    // those ids is accepted.
    target.keyboard = Utils.findRequiredView(source, R.id.keyboard, "field 'keyboard'");
    view = Utils.findRequiredView(source, R.id.ll_keyboard, "field 'llKeyboard' and method 'onViewClicked'");
    target.llKeyboard = Utils.castView(view, R.id.ll_keyboard, "field 'llKeyboard'", LinearLayout.class);
    view2131297348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Containers such as bottomTop are bound for the activity's use only and get no click
    // listener, so unbind only nulls them.
    target.bottomTop = Utils.findRequiredViewAsType(source, R.id.bottom_top, "field 'bottomTop'", LinearLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // From here, each entry pairs an icon field with its enclosing layout; only the layout gets
    // the click listener, so taps on the icon reach onViewClicked through the layout's view.
    target.bIvFont = Utils.findRequiredViewAsType(source, R.id.b_iv_font, "field 'bIvFont'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.b_lay, "field 'bLay' and method 'onViewClicked'");
    target.bLay = Utils.castView(view, R.id.b_lay, "field 'bLay'", LinearLayout.class);
    view2131296369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iIvFont = Utils.findRequiredViewAsType(source, R.id.i_iv_font, "field 'iIvFont'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.i_lay, "field 'iLay' and method 'onViewClicked'");
    target.iLay = Utils.castView(view, R.id.i_lay, "field 'iLay'", LinearLayout.class);
    view2131296894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.uIvFont = Utils.findRequiredViewAsType(source, R.id.u_iv_font, "field 'uIvFont'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.u_lay, "field 'uLay' and method 'onViewClicked'");
    target.uLay = Utils.castView(view, R.id.u_lay, "field 'uLay'", LinearLayout.class);
    view2131298605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.sIvFont = Utils.findRequiredViewAsType(source, R.id.s_iv_font, "field 'sIvFont'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.s_lay, "field 'sLay' and method 'onViewClicked'");
    target.sLay = Utils.castView(view, R.id.s_lay, "field 'sLay'", LinearLayout.class);
    view2131297902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.separationLine = Utils.findRequiredViewAsType(source, R.id.separation_line, "field 'separationLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_separation_line, "field 'llSeparationLine' and method 'onViewClicked'");
    target.llSeparationLine = Utils.castView(view, R.id.ll_separation_line, "field 'llSeparationLine'", LinearLayout.class);
    view2131297460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The four numbered pairs follow the same icon-plus-layout pattern; their layouts are kept in
    // their own fields like the ones above.
    target.h1IvFont = Utils.findRequiredViewAsType(source, R.id.h1_iv_font, "field 'h1IvFont'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.h1_lay, "field 'h1Lay' and method 'onViewClicked'");
    target.h1Lay = Utils.castView(view, R.id.h1_lay, "field 'h1Lay'", LinearLayout.class);
    view2131296865 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.h2IvFont = Utils.findRequiredViewAsType(source, R.id.h2_iv_font, "field 'h2IvFont'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.h2_lay, "field 'h2Lay' and method 'onViewClicked'");
    target.h2Lay = Utils.castView(view, R.id.h2_lay, "field 'h2Lay'", LinearLayout.class);
    view2131296867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.h3IvFont = Utils.findRequiredViewAsType(source, R.id.h3_iv_font, "field 'h3IvFont'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.h3_lay, "field 'h3Lay' and method 'onViewClicked'");
    target.h3Lay = Utils.castView(view, R.id.h3_lay, "field 'h3Lay'", LinearLayout.class);
    view2131296869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.h4IvFont = Utils.findRequiredViewAsType(source, R.id.h4_iv_font, "field 'h4IvFont'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.h4_lay, "field 'h4Lay' and method 'onViewClicked'");
    target.h4Lay = Utils.castView(view, R.id.h4_lay, "field 'h4Lay'", LinearLayout.class);
    view2131296871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llTextFont and scrollView receive no listener; the horizontal scroll view must be declared
    // as HorizontalScrollView or the typed lookup throws.
    target.llTextFont = Utils.findRequiredViewAsType(source, R.id.ll_text_font, "field 'llTextFont'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", HorizontalScrollView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // ll_back_text is a separate clickable from ll_back, with its own stored view, and both go to
    // the same handler.
    view = Utils.findRequiredView(source, R.id.ll_back_text, "field 'llBackText' and method 'onViewClicked'");
    target.llBackText = Utils.castView(view, R.id.ll_back_text, "field 'llBackText'", LinearLayout.class);
    view2131297242 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    // ll_keyboard_text is likewise separate from ll_keyboard, so the handler sees two distinct ids
    // for the two keyboard controls.
    view = Utils.findRequiredView(source, R.id.ll_keyboard_text, "field 'llKeyboardText' and method 'onViewClicked'");
    target.llKeyboardText = Utils.castView(view, R.id.ll_keyboard_text, "field 'llKeyboardText'", LinearLayout.class);
    view2131297349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last five lookups bind layout containers and the WebView without listeners; a type
    // mismatch on any of them still aborts binding after all listeners above are attached.
    target.flTop = Utils.findRequiredViewAsType(source, R.id.fl_top, "field 'flTop'", FrameLayout.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", RelativeLayout.class);
    target.textLay = Utils.findRequiredViewAsType(source, R.id.text_lay, "field 'textLay'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  /**
   * Subclass overrides must call this implementation, because it alone clears the activity fields
   * and detaches the stored listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local first so it can be set to null before the fields are cleared;
    // a second unbind then finds null and throws instead of clearing twice.
    EditH5ReadingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree, so any activity code
    // that runs after unbind sees null for every bound view.
    target.tvBack = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvUp = null;
    target.llSetting = null;
    target.image = null;
    target.llImage = null;
    target.text = null;
    target.llText = null;
    target.topic = null;
    target.llTopic = null;
    target.keyboard = null;
    target.llKeyboard = null;
    target.bottomTop = null;
    target.line = null;
    target.bIvFont = null;
    target.bLay = null;
    target.iIvFont = null;
    target.iLay = null;
    target.uIvFont = null;
    target.uLay = null;
    target.sIvFont = null;
    target.sLay = null;
    target.separationLine = null;
    target.llSeparationLine = null;
    target.h1IvFont = null;
    target.h1Lay = null;
    target.h2IvFont = null;
    target.h2Lay = null;
    target.h3IvFont = null;
    target.h3Lay = null;
    target.h4IvFont = null;
    target.h4Lay = null;
    target.llTextFont = null;
    target.scrollView = null;
    target.ivBack = null;
    target.llBackText = null;
    target.root = null;
    target.llKeyboardText = null;
    target.flTop = null;
    target.fragmentContainer = null;
    target.bottom = null;
    target.textLay = null;
    target.webView = null;

    // Removing each stored listener means a later click on a still-attached view no longer calls
    // onViewClicked; clearing the stored field afterwards drops the binding's own reference to
    // that view.
    view2131297241.setOnClickListener(null);
    view2131297241 = null;
    view2131297464.setOnClickListener(null);
    view2131297464 = null;
    view2131297337.setOnClickListener(null);
    view2131297337 = null;
    view2131297481.setOnClickListener(null);
    view2131297481 = null;
    view2131297497.setOnClickListener(null);
    view2131297497 = null;
    view2131297348.setOnClickListener(null);
    view2131297348 = null;
    // The calls here follow the order in which the views were bound, and all 17 stored views are
    // non-null at this point because the constructor set each one before returning.
    view2131296369.setOnClickListener(null);
    view2131296369 = null;
    view2131296894.setOnClickListener(null);
    view2131296894 = null;
    view2131298605.setOnClickListener(null);
    view2131298605 = null;
    view2131297902.setOnClickListener(null);
    view2131297902 = null;
    view2131297460.setOnClickListener(null);
    view2131297460 = null;
    view2131296865.setOnClickListener(null);
    view2131296865 = null;
    view2131296867.setOnClickListener(null);
    view2131296867 = null;
    view2131296869.setOnClickListener(null);
    view2131296869 = null;
    view2131296871.setOnClickListener(null);
    view2131296871 = null;
    view2131297242.setOnClickListener(null);
    view2131297242 = null;
    view2131297349.setOnClickListener(null);
    view2131297349 = null;
  }
}
