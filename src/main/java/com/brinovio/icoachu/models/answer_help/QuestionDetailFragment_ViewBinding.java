/*
 * Connects QuestionDetailFragment to its inflated layout. The constructor looks up each annotated
 * view by id, casts it to the field's type and stores it on the fragment. It also attaches click
 * listeners that forward taps on the voice, focus_question and answer_question views to the
 * fragment's onClick. unbind undoes this by nulling the fields and detaching the three listeners,
 * and it may run only once.
 */
package com.brinovio.icoachu.models.answer_help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.MyGridView;
import com.brinovio.icoachu.ui.refresh.RefreshableView;
import com.brinovio.icoachu.utils.MyListViewForScrollView;

public class QuestionDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private QuestionDetailFragment target;

  /**
   * Holds the view bound to R.id.voice so unbind can remove its click listener; the next two
   * fields do the same for R.id.focus_question and R.id.answer_question.
   */
  private View view2131298655;

  private View view2131296803;

  private View view2131296330;

  @UiThread
  public QuestionDetailFragment_ViewBinding(final QuestionDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails when the id is missing from source or the view has a different
    // type; the quoted text names the field in that error.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", MyListViewForScrollView.class);
    target.question_title = Utils.findRequiredViewAsType(source, R.id.question_title, "field 'question_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.voice, "field 'voice' and method 'onClick'");
    target.voice = Utils.castView(view, R.id.voice, "field 'voice'", RelativeLayout.class);
    view2131298655 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding the view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.voice_time = Utils.findRequiredViewAsType(source, R.id.voice_time, "field 'voice_time'", TextView.class);
    target.voice_text = Utils.findRequiredViewAsType(source, R.id.voice_text, "field 'voice_text'", TextView.class);
    target.question_content = Utils.findRequiredViewAsType(source, R.id.question_content, "field 'question_content'", TextView.class);
    target.question_photo = Utils.findRequiredViewAsType(source, R.id.question_photo, "field 'question_photo'", MyGridView.class);
    target.question_answer_count = Utils.findRequiredViewAsType(source, R.id.question_answer_count, "field 'question_answer_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.focus_question, "field 'focus_question' and method 'onClick'");
    target.focus_question = Utils.castView(view, R.id.focus_question, "field 'focus_question'", TextView.class);
    view2131296803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.voice_playing = Utils.findRequiredViewAsType(source, R.id.voice_playing, "field 'voice_playing'", ImageView.class);
    target.comment_none = Utils.findRequiredViewAsType(source, R.id.comment_none, "field 'comment_none'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", RefreshableView.class);
    // answer_question has no field on the fragment, only a click binding.
    view = Utils.findRequiredView(source, R.id.answer_question, "method 'onClick'");
    view2131296330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionDetailFragment target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.question_title = null;
    target.voice = null;
    target.voice_time = null;
    target.voice_text = null;
    target.question_content = null;
    target.question_photo = null;
    target.question_answer_count = null;
    target.focus_question = null;
    target.voice_playing = null;
    target.comment_none = null;
    target.progressBar = null;
    target.scrollView = null;
    target.swipeRefreshLayout = null;

    // Listeners are removed so the views no longer hold the fragment through the forwarding
    // listeners.
    view2131298655.setOnClickListener(null);
    view2131298655 = null;
    view2131296803.setOnClickListener(null);
    view2131296803 = null;
    view2131296330.setOnClickListener(null);
    view2131296330 = null;
  }
}
