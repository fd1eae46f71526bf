/*
 * Binds the review screen's fields by view id and sends clicks on the submit button and the cancel
 * row to onViewClicked through ButterKnife's debouncing listener. The constructor runs once per
 * inflated view, and unbind clears the fields and listeners. After unbind, a second unbind throws,
 * so each binding must be unbound exactly once.
 */
package com.brinovio.icoachu.models.lesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.MyGridView;
import com.brinovio.icoachu.ui.NoClipBoardEditText;

public class CommentFragment_ViewBinding implements Unbinder {
  private CommentFragment target;

  /**
   * Kept so unbind can remove the submit button's click listener.
   */
  private View view7f0900a1;

  private View view7f0903e4;

  @UiThread
  public CommentFragment_ViewBinding(final CommentFragment target, View source) {
    this.target = target;

    View view;
    target.ratingBar1 = Utils.findRequiredViewAsType(source, R.id.rating_bar1, "field 'ratingBar1'", RatingBar.class);
    target.llNoContent = Utils.findRequiredViewAsType(source, R.id.ll_no_content, "field 'llNoContent'", LinearLayout.class);
    target.ratingBar2 = Utils.findRequiredViewAsType(source, R.id.rating_bar2, "field 'ratingBar2'", RatingBar.class);
    target.tvCommentTitle = Utils.findRequiredViewAsType(source, R.id.tv_comment_title, "field 'tvCommentTitle'", TextView.class);
    target.llCommit = Utils.findRequiredViewAsType(source, R.id.ll_commit, "field 'llCommit'", LinearLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", NoClipBoardEditText.class);
    // One lookup serves both the btnCommit field and its click handler.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    view7f0900a1 = view;
    // DebouncingOnClickListener drops further clicks until the current click has been handled, so
    // a double tap does not send the review twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.myGridView = Utils.findRequiredViewAsType(source, R.id.gv_labels, "field 'myGridView'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.ll_cancel, "method 'onViewClicked'");
    view7f0903e4 = view;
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
    CommentFragment target = this.target;
    // A null target marks an already-cleared binding; the throw makes a second unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingBar1 = null;
    target.llNoContent = null;
    target.ratingBar2 = null;
    target.tvCommentTitle = null;
    target.llCommit = null;
    target.etContent = null;
    target.btnCommit = null;
    target.myGridView = null;

    // Listeners are cleared so the views no longer hold the anonymous listeners, which reference
    // the fragment.
    view7f0900a1.setOnClickListener(null);
    view7f0900a1 = null;
    view7f0903e4.setOnClickListener(null);
    view7f0903e4 = null;
  }
}
