/*
 * Binds the views of a card fragment's layout to the fragment's fields and sends taps on four of
 * them to the fragment's onViewClick, then undoes all of it in unbind. The constructor looks up
 * each view in source by resource id and casts it to the field's declared type. The four tappable
 * views are also kept in this object's own fields, so unbind can detach their listeners after it
 * has nulled the fragment's fields. Bindings may be cleared only once: unbind must follow the
 * constructor, and a second call throws.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.label.TagFlowLayout;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.MyListView;

public class LeadReadingDetailCardFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so it doubles as the flag that tells unbind
   * whether the bindings were already cleared.
   */
  private LeadReadingDetailCardFragment target;

  /**
   * These four fields keep the tapped views only so unbind can remove their click listeners; views
   * without a listener need no such field.
   */
  private View voiceOnClick;
  private View civIconOnClick;
  private View tvSelectorOnClick;
  private View teaTagOnClick;

  @UiThread
  public LeadReadingDetailCardFragment_ViewBinding(final LeadReadingDetailCardFragment target,
      View source) {
    this.target = target;

    // Scratch slot reused for each tappable view. Those views are fetched with findRequiredView
    // and then cast, rather than looked up with findRequiredViewAsType, because the uncast view
    // must be kept for its listener.
    View view;
    // Each lookup throws if the id is missing from source or the view has another type; the quoted
    // text names the field in that error message.
    target.lv_pic = Utils.findRequiredViewAsType(source, R.id.lv_pic, "field 'lv_pic'", MyListView.class);
    target.lv_add = Utils.findRequiredViewAsType(source, R.id.lv_add, "field 'lv_add'", MyListView.class);
    target.flowLayout_label = Utils.findRequiredViewAsType(source, R.id.flowLayout_label, "field 'flowLayout_label'", TagFlowLayout.class);
    target.rcy_agree = Utils.findRequiredViewAsType(source, R.id.rcy_agree, "field 'rcy_agree'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.voice, "field 'voice' and method 'onViewClick'");
    target.voice = Utils.castView(view, R.id.voice, "field 'voice'", RelativeLayout.class);
    voiceOnClick = view;
    // A debouncing listener suppresses rapid repeated taps. All four listeners call the same
    // onViewClick with the tapped view, so the fragment has to tell the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.voice_playing = Utils.findRequiredViewAsType(source, R.id.voice_playing, "field 'voice_playing'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.voice_text = Utils.findRequiredViewAsType(source, R.id.voice_text, "field 'voice_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.civ_icon, "field 'civ_icon' and method 'onViewClick'");
    target.civ_icon = Utils.castView(view, R.id.civ_icon, "field 'civ_icon'", CircleImageView.class);
    civIconOnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.civ_gendle = Utils.findRequiredViewAsType(source, R.id.civ_gendle, "field 'civ_gendle'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    target.tv_leadtitle = Utils.findRequiredViewAsType(source, R.id.tv_leadtitle, "field 'tv_leadtitle'", TextView.class);
    target.voice_time = Utils.findRequiredViewAsType(source, R.id.voice_time, "field 'voice_time'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", LinearLayout.class);
    target.tv_upTime = Utils.findRequiredViewAsType(source, R.id.tv_upTime, "field 'tv_upTime'", TextView.class);
    target.tv_agree_count = Utils.findRequiredViewAsType(source, R.id.tv_agree_count, "field 'tv_agree_count'", TextView.class);
    target.tv_agree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tv_agree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_selector, "field 'tv_selector' and method 'onViewClick'");
    target.tv_selector = Utils.castView(view, R.id.tv_selector, "field 'tv_selector'", CheckBox.class);
    tvSelectorOnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tea_tag, "field 'tea_tag' and method 'onViewClick'");
    target.tea_tag = Utils.castView(view, R.id.tea_tag, "field 'tea_tag'", ImageView.class);
    teaTagOnClick = view;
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
    LeadReadingDetailCardFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field writes below, so any later unbind hits the check
    // above.
    this.target = null;

    // Nulling each field means the fragment no longer holds the views of this layout once the
    // bindings are cleared.
    target.lv_pic = null;
    target.lv_add = null;
    target.flowLayout_label = null;
    target.rcy_agree = null;
    target.voice = null;
    target.voice_playing = null;
    target.progress = null;
    target.voice_text = null;
    target.civ_icon = null;
    target.civ_gendle = null;
    target.tv_name = null;
    target.tv_sign = null;
    target.tv_leadtitle = null;
    target.voice_time = null;
    target.tv_content = null;
    target.video = null;
    target.tv_upTime = null;
    target.tv_agree_count = null;
    target.tv_agree = null;
    target.tv_selector = null;
    target.tea_tag = null;

    // Each listener captures the target, so removing it also drops the view's path back to the
    // fragment.
    voiceOnClick.setOnClickListener(null);
    voiceOnClick = null;
    civIconOnClick.setOnClickListener(null);
    civIconOnClick = null;
    tvSelectorOnClick.setOnClickListener(null);
    tvSelectorOnClick = null;
    teaTagOnClick.setOnClickListener(null);
    teaTagOnClick = null;
  }
}
