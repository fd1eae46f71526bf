/*
 * Binds H5ReadingDetailActivity's view fields to views found by id under a source view and routes
 * clicks on six views (add note, collect, comment, praise, back, setting) to target.onViewClicked.
 * Clicks go through debouncing listeners, which suppress rapid repeated clicks. unbind reverses
 * this: it nulls the target's view fields and removes each click listener, and a second call
 * throws IllegalStateException.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;

public class H5ReadingDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already cleared.
   */
  private H5ReadingDetailActivity target;

  /**
   * Each view... field holds one view that got a click listener, kept only so unbind can remove
   * that listener; here it is the add-note view.
   */
  private View view2131298091;

  private View view2131297179;

  private View view2131297182;

  private View view2131297241;

  private View view2131297181;

  private View view2131297464;

  @UiThread
  public H5ReadingDetailActivity_ViewBinding(H5ReadingDetailActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public H5ReadingDetailActivity_ViewBinding(final H5ReadingDetailActivity target, View source) {
    this.target = target;

    View view;
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgSetting = Utils.findRequiredViewAsType(source, R.id.img_setting, "field 'imgSetting'", ImageView.class);
    // This view is both stored in a target field and given a click listener, so the lookup and the
    // cast are done as separate steps.
    view = Utils.findRequiredView(source, R.id.tv_add_note, "field 'tvAddNote' and method 'onViewClicked'");
    target.tvAddNote = Utils.castView(view, R.id.tv_add_note, "field 'tvAddNote'", TextView.class);
    view2131298091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.leadCollectImg = Utils.findRequiredViewAsType(source, R.id.lead_collect_img, "field 'leadCollectImg'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.lead_collect, "field 'leadCollect' and method 'onViewClicked'");
    target.leadCollect = Utils.castView(view, R.id.lead_collect, "field 'leadCollect'", RelativeLayout.class);
    view2131297179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.questionCommentImg = Utils.findRequiredViewAsType(source, R.id.question_comment_img, "field 'questionCommentImg'", ImageButton.class);
    target.commentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lead_comment, "field 'leadComment' and method 'onViewClicked'");
    target.leadComment = Utils.castView(view, R.id.lead_comment, "field 'leadComment'", RelativeLayout.class);
    view2131297181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.leadPraiseImg = Utils.findRequiredViewAsType(source, R.id.lead_praise_img, "field 'leadPraiseImg'", ImageButton.class);
    target.praiseCount = Utils.findRequiredViewAsType(source, R.id.praise_count, "field 'praiseCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lead_praise, "field 'leadPraise' and method 'onViewClicked'");
    target.leadPraise = Utils.castView(view, R.id.lead_praise, "field 'leadPraise'", RelativeLayout.class);
    view2131297182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.operation = Utils.findRequiredViewAsType(source, R.id.operation, "field 'operation'", RelativeLayout.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", RelativeLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    // The back and setting views have no target field; only this binding's own fields keep them,
    // for unbind.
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
  }

  /**
   * Intended to run once when the activity no longer needs its views; it releases every view
   * reference held by the target and by this binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    H5ReadingDetailActivity target = this.target;
    // A repeated call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails fast.
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.imgSetting = null;
    target.tvAddNote = null;
    target.leadCollectImg = null;
    target.leadCollect = null;
    target.questionCommentImg = null;
    target.commentCount = null;
    target.leadComment = null;
    target.leadPraiseImg = null;
    target.praiseCount = null;
    target.leadPraise = null;
    target.operation = null;
    target.comment = null;
    target.root = null;
    target.webView = null;

    // Listeners are removed so the views no longer refer to the target through the click handlers.
    view2131298091.setOnClickListener(null);
    view2131298091 = null;
    view2131297179.setOnClickListener(null);
    view2131297179 = null;
    view2131297181.setOnClickListener(null);
    view2131297181 = null;
    view2131297182.setOnClickListener(null);
    view2131297182 = null;
    view2131297241.setOnClickListener(null);
    view2131297241 = null;
    view2131297464.setOnClickListener(null);
    view2131297464 = null;
  }
}
