/*
 * Binds PostingDetailActivity's views to its fields and sends clicks on eleven views to its
 * onViewClicked method, using Butter Knife's required-view lookups. The constructor finds each id
 * under the source root and writes the view to the activity. For clickable views it also keeps a
 * private reference and attaches a debouncing listener that passes the clicked view on. unbind may
 * run only once: it clears the eighteen activity fields, then removes each listener through the
 * private references.
 */
package com.brinovio.icoachu.models.posting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.KeyboardDetectorRelativeLayout;

public class PostingDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind call is detected.
   */
  private PostingDetailActivity target;

  /**
   * Private copies of views that received click listeners, needed because unbind nulls the
   * activity fields first. toCommentClickable has no activity field at all.
   */
  private View questionCollectImgClickable;
  private View questionCollectClickable;
  private View questionCommentImgClickable;
  private View commentCountClickable;
  private View questionCommentClickable;
  private View questionPraiseImgClickable;
  private View praiseCountClickable;
  private View questionPraiseClickable;
  private View llBackClickable;
  private View llSettingClickable;
  private View toCommentClickable;

  @UiThread
  public PostingDetailActivity_ViewBinding(PostingDetailActivity target) {
    // The search root is the window's decor view, so the content view must already be set.
    // Otherwise the img_back lookup throws IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostingDetailActivity_ViewBinding(final PostingDetailActivity target, View source) {
    this.target = target;

    View view;
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgSetting = Utils.findRequiredViewAsType(source, R.id.img_setting, "field 'imgSetting'", ImageView.class);
    target.inputContainer = Utils.findRequiredViewAsType(source, R.id.input_container, "field 'inputContainer'", FrameLayout.class);
    // This binding looks up the web view by the id web_view, while PostingActivity's binding uses
    // webView. Each layout must declare the spelling its binding expects.
    target.webview = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webview'", WebView.class);
    // The cast requires the chat_root view to be a KeyboardDetectorRelativeLayout. Any other class
    // with this id makes the lookup throw IllegalStateException.
    target.chatRoot = Utils.findRequiredViewAsType(source, R.id.chat_root, "field 'chatRoot'", KeyboardDetectorRelativeLayout.class);
    // An icon, its counter and a RelativeLayout are each bound for clicks separately, for example
    // question_comment_img, comment_count and question_comment. A tap on any of the three reaches
    // onViewClicked with a different view.
    view = Utils.findRequiredView(source, R.id.question_collect_img, "field 'questionCollectImg' and method 'onViewClicked'");
    target.questionCollectImg = Utils.castView(view, R.id.question_collect_img, "field 'questionCollectImg'", ImageButton.class);
    questionCollectImgClickable = view;
    // Debouncing drops a click that arrives while another debounced click is still being handled,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.question_collect, "field 'questionCollect' and method 'onViewClicked'");
    target.questionCollect = Utils.castView(view, R.id.question_collect, "field 'questionCollect'", RelativeLayout.class);
    questionCollectClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.question_comment_img, "field 'questionCommentImg' and method 'onViewClicked'");
    target.questionCommentImg = Utils.castView(view, R.id.question_comment_img, "field 'questionCommentImg'", ImageButton.class);
    questionCommentImgClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_count, "field 'commentCount' and method 'onViewClicked'");
    target.commentCount = Utils.castView(view, R.id.comment_count, "field 'commentCount'", TextView.class);
    commentCountClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.question_comment, "field 'questionComment' and method 'onViewClicked'");
    target.questionComment = Utils.castView(view, R.id.question_comment, "field 'questionComment'", RelativeLayout.class);
    questionCommentClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.question_praise_img, "field 'questionPraiseImg' and method 'onViewClicked'");
    target.questionPraiseImg = Utils.castView(view, R.id.question_praise_img, "field 'questionPraiseImg'", ImageButton.class);
    questionPraiseImgClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.praise_count, "field 'praiseCount' and method 'onViewClicked'");
    target.praiseCount = Utils.castView(view, R.id.praise_count, "field 'praiseCount'", TextView.class);
    praiseCountClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.question_praise, "field 'questionPraise' and method 'onViewClicked'");
    target.questionPraise = Utils.castView(view, R.id.question_praise, "field 'questionPraise'", RelativeLayout.class);
    questionPraiseClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // operation and comment are field-only bindings with no listener.
    target.operation = Utils.findRequiredViewAsType(source, R.id.operation, "field 'operation'", RelativeLayout.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", RelativeLayout.class);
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
    // to_comment is bound for clicks only. No cast is done and the activity keeps no field for it,
    // so the private copy is the only way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.to_comment, "method 'onViewClicked'");
    toCommentClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // The local copy is taken and this.target cleared first, so a second call throws
    // IllegalStateException before touching any field.
    PostingDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all eighteen activity fields the constructor set, so the activity stops holding these
    // views.
    target.imgBack = null;
    target.tvTitle = null;
    target.imgSetting = null;
    target.inputContainer = null;
    target.webview = null;
    target.chatRoot = null;
    target.questionCollectImg = null;
    target.questionCollect = null;
    target.questionCommentImg = null;
    target.commentCount = null;
    target.questionComment = null;
    target.questionPraiseImg = null;
    target.praiseCount = null;
    target.questionPraise = null;
    target.operation = null;
    target.comment = null;
    target.llBack = null;
    target.llSetting = null;

    // Each listener is detached through its private copy and the copy is then dropped. This also
    // releases the anonymous listeners' reference to the activity. These calls rely on the
    // once-only guard above, since a null copy would throw here.
    questionCollectImgClickable.setOnClickListener(null);
    questionCollectImgClickable = null;
    questionCollectClickable.setOnClickListener(null);
    questionCollectClickable = null;
    questionCommentImgClickable.setOnClickListener(null);
    questionCommentImgClickable = null;
    commentCountClickable.setOnClickListener(null);
    commentCountClickable = null;
    questionCommentClickable.setOnClickListener(null);
    questionCommentClickable = null;
    questionPraiseImgClickable.setOnClickListener(null);
    questionPraiseImgClickable = null;
    praiseCountClickable.setOnClickListener(null);
    praiseCountClickable = null;
    questionPraiseClickable.setOnClickListener(null);
    questionPraiseClickable = null;
    llBackClickable.setOnClickListener(null);
    llBackClickable = null;
    llSettingClickable.setOnClickListener(null);
    llSettingClickable = null;
    toCommentClickable.setOnClickListener(null);
    toCommentClickable = null;
  }
}
