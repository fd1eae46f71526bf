/*
 * Fills the search screen's view fields and routes clicks on the cancel view to the screen's
 * onClick, then undoes that wiring in unbind.
 */
package com.brinovio.icoachu.models.answer_help_search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.ClearEditText;
import com.brinovio.icoachu.xlistview.XListView;

/**
 * 学员搜索
 */
public class AnswerQuestionSearchActivity_ViewBinding implements Unbinder {
  private AnswerQuestionSearchActivity target;

  private View cancelView;

  @UiThread
  public AnswerQuestionSearchActivity_ViewBinding(AnswerQuestionSearchActivity target) {
    // With no root given, views are looked up from the window's decor view, so the content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerQuestionSearchActivity_ViewBinding(final AnswerQuestionSearchActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong type makes the lookup throw
    // rather than leave the field null.
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ClearEditText.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    // The cancel view is kept so that unbind can remove the click listener installed here.
    cancelView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding a click to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.searchInfo = Utils.findRequiredViewAsType(source, R.id.search_info, "field 'searchInfo'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", XListView.class);
    target.empty_bg = Utils.findRequiredViewAsType(source, R.id.empty_bg, "field 'empty_bg'", LinearLayout.class);
    target.empty_bg_iv = Utils.findRequiredViewAsType(source, R.id.empty_bg_iv, "field 'empty_bg_iv'", ImageView.class);
    target.empty_bg_tv = Utils.findRequiredViewAsType(source, R.id.empty_bg_tv, "field 'empty_bg_tv'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerQuestionSearchActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
    target.root = null;
    target.cancel = null;
    target.searchInfo = null;
    target.listView = null;
    target.empty_bg = null;
    target.empty_bg_iv = null;
    target.empty_bg_tv = null;
    target.line = null;

    // The listener is detached so the view no longer calls into the released screen.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
