/*
 * Wires the answer-detail fragment to its layout. The constructor looks up each view in source and
 * stores it in one of the fragment's fields. It also gives fifteen views a click listener that
 * forwards to the fragment's single onClick method. unbind undoes both jobs: it clears the fields
 * and removes the listeners, and it may run only once per binding. Both run on the UI thread, the
 * constructor only after a layout holding these ids exists, and the fragment's fields are filled
 * only between the two calls.
 */
package com.brinovio.icoachu.models.answer_help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.MyGridView;
import com.brinovio.icoachu.ui.MyScrollView;
import com.brinovio.icoachu.ui.refresh.RefreshableView;
import com.brinovio.icoachu.utils.MyListViewForScrollView;

/**
 * Implements Unbinder, so the owner can keep this object under that type and call unbind later
 * without knowing the fragment's fields.
 */
public class AnswerDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled. The constructor sets it, and unbind nulls it, which also marks the
   * binding as cleared.
   */
  private AnswerDetailFragment target;

  /**
   * Each of these holds one view that got a click listener, kept only so unbind can remove that
   * listener. Views with a listener but no fragment field are reachable only through these.
   */
  private View view2131296300;
  private View view2131296307;
  private View view2131296314;
  private View view2131296321;
  private View view2131296328;
  private View view2131296335;
  private View view2131296342;
  private View view2131296349;
  private View view2131296356;
  private View view2131296363;
  private View view2131296370;
  private View view2131296377;
  private View view2131296384;
  private View view2131296391;
  private View view2131296398;

  /**
   * Every lookup below is required. A missing id or a view of another type fails right here with
   * an error that quotes the description string naming the field or method, instead of leaving a
   * field null for later code to trip over.
   */
  @UiThread
  public AnswerDetailFragment_ViewBinding(final AnswerDetailFragment target, View source) {
    this.target = target;

    // Reused by each clickable block below; after each block, the value that matters is the copy
    // stored in that block's view field.
    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", RefreshableView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollView.class);
    target.question_title = Utils.findRequiredViewAsType(source, R.id.question_title, "field 'question_title'", TextView.class);
    target.question_content = Utils.findRequiredViewAsType(source, R.id.question_content, "field 'question_content'", TextView.class);
    target.question_answer_count = Utils.findRequiredViewAsType(source, R.id.question_answer_count, "field 'question_answer_count'", TextView.class);
    target.question_coach_rating = Utils.findRequiredViewAsType(source, R.id.question_coach_rating, "field 'question_coach_rating'", ImageView.class);
    target.hot_question_name = Utils.findRequiredViewAsType(source, R.id.hot_question_name, "field 'hot_question_name'", TextView.class);
    target.question_photo = Utils.findRequiredViewAsType(source, R.id.question_photo, "field 'question_photo'", MyGridView.class);
    target.scrollTop = Utils.findRequiredViewAsType(source, R.id.scrollTop, "field 'scrollTop'", LinearLayout.class);
    target.voice_time = Utils.findRequiredViewAsType(source, R.id.voice_time, "field 'voice_time'", TextView.class);
    target.voice_text = Utils.findRequiredViewAsType(source, R.id.voice_text, "field 'voice_text'", TextView.class);
    target.voice_playing = Utils.findRequiredViewAsType(source, R.id.voice_playing, "field 'voice_playing'", ImageView.class);
    // The only field whose name differs from its id: the field progressBar is filled from id
    // progress.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.degree = Utils.findRequiredViewAsType(source, R.id.degree, "field 'degree'", TextView.class);
    // root is bound as a plain View, so any view type found at that id passes the type check.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", View.class);
    target.img_portrait = Utils.findRequiredViewAsType(source, R.id.img_portrait, "field 'img_portrait'", CircleImageView.class);
    target.img_gender = Utils.findRequiredViewAsType(source, R.id.img_gender, "field 'img_gender'", ImageView.class);
    target.question_answer_time = Utils.findRequiredViewAsType(source, R.id.question_answer_time, "field 'question_answer_time'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", MyListViewForScrollView.class);
    target.comment_none = Utils.findRequiredViewAsType(source, R.id.comment_none, "field 'comment_none'", LinearLayout.class);
    // to_question, to_comment and name get a listener but no field, so the fragment can react to
    // their clicks but has no field to reach them by.
    view = Utils.findRequiredView(source, R.id.to_question, "method 'onClick'");
    view2131296300 = view;
    // Every listener forwards the clicked view to the same target.onClick, so the fragment has to
    // tell these fifteen views apart from that argument. The debouncing base drops a click that
    // arrives before the previous one has finished being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the constructor's final parameter, not the field, so this call still works
        // after unbind nulls this.target; only removing the listener in unbind stops it.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_comment, "method 'onClick'");
    view2131296307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.name, "method 'onClick'");
    view2131296314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Where a view is both a field and a click target, it is found once. castView checks its type
    // for the field, while the same uncast view is stored in the view field and given the
    // listener.
    view = Utils.findRequiredView(source, R.id.last_question_answer, "field 'last_question_answer' and method 'onClick'");
    target.last_question_answer = Utils.castView(view, R.id.last_question_answer, "field 'last_question_answer' and method 'onClick'", TextView.class);
    view2131296321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collect, "field 'collect' and method 'onClick'");
    target.collect = Utils.castView(view, R.id.collect, "field 'collect' and method 'onClick'", TextView.class);
    view2131296328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // question_comment, question_praise and question_collect are click-only, while their _img
    // buttons further down are both fields and click targets. All of them end up in the same
    // onClick.
    view = Utils.findRequiredView(source, R.id.question_comment, "method 'onClick'");
    view2131296335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.question_praise, "method 'onClick'");
    view2131296342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.question_collect, "method 'onClick'");
    view2131296349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.question_comment_img, "field 'question_comment_img' and method 'onClick'");
    target.question_comment_img = Utils.castView(view, R.id.question_comment_img, "field 'question_comment_img' and method 'onClick'", ImageButton.class);
    view2131296356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.question_praise_img, "field 'question_praise_img' and method 'onClick'");
    target.question_praise_img = Utils.castView(view, R.id.question_praise_img, "field 'question_praise_img' and method 'onClick'", ImageButton.class);
    view2131296363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.question_collect_img, "field 'question_collect_img' and method 'onClick'");
    target.question_collect_img = Utils.castView(view, R.id.question_collect_img, "field 'question_collect_img' and method 'onClick'", ImageButton.class);
    view2131296370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.question_answer_compile, "field 'question_answer_compile' and method 'onClick'");
    target.question_answer_compile = Utils.castView(view, R.id.question_answer_compile, "field 'question_answer_compile' and method 'onClick'", TextView.class);
    view2131296377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_count, "field 'comment_count' and method 'onClick'");
    target.comment_count = Utils.castView(view, R.id.comment_count, "field 'comment_count' and method 'onClick'", TextView.class);
    view2131296384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.praise_count, "field 'praise_count' and method 'onClick'");
    target.praise_count = Utils.castView(view, R.id.praise_count, "field 'praise_count' and method 'onClick'", TextView.class);
    view2131296391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // voice is both a field and a click target. The three fields voice_time, voice_text and
    // voice_playing bound near the top get no listener.
    view = Utils.findRequiredView(source, R.id.voice, "field 'voice' and method 'onClick'");
    target.voice = Utils.castView(view, R.id.voice, "field 'voice' and method 'onClick'", RelativeLayout.class);
    view2131296398 = view;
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
    // Copied into a local before the field is nulled, so the lines below can still clear the
    // fragment's fields.
    AnswerDetailFragment target = this.target;
    // A second call finds this.target already null and throws, so each binding can be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 29 fields the constructor set, in a different order from it. A field added to the
    // constructor needs a matching line here, or the fragment keeps holding that view after
    // unbind.
    target.swipeRefreshLayout = null;
    target.scrollView = null;
    target.question_title = null;
    target.question_content = null;
    target.question_answer_count = null;
    target.question_coach_rating = null;
    target.hot_question_name = null;
    target.question_photo = null;
    target.scrollTop = null;
    target.voice = null;
    target.voice_time = null;
    target.voice_text = null;
    target.voice_playing = null;
    target.progressBar = null;
    target.collect = null;
    target.degree = null;
    target.last_question_answer = null;
    target.question_answer_compile = null;
    target.root = null;
    target.img_portrait = null;
    target.img_gender = null;
    target.comment_count = null;
    target.question_praise_img = null;
    target.question_collect_img = null;
    target.question_comment_img = null;
    target.praise_count = null;
    target.question_answer_time = null;
    target.listView = null;
    target.comment_none = null;

    // The view fields are always set once the constructor has returned, since any failed lookup
    // throws there, so these calls do not meet null on the first unbind. Detaching first means the
    // view no longer holds a listener pointing at the fragment.
    view2131296300.setOnClickListener(null);
    view2131296300 = null;
    view2131296307.setOnClickListener(null);
    view2131296307 = null;
    view2131296314.setOnClickListener(null);
    view2131296314 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;
    view2131296328.setOnClickListener(null);
    view2131296328 = null;
    view2131296335.setOnClickListener(null);
    view2131296335 = null;
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    view2131296349.setOnClickListener(null);
    view2131296349 = null;
    view2131296356.setOnClickListener(null);
    view2131296356 = null;
    view2131296363.setOnClickListener(null);
    view2131296363 = null;
    view2131296370.setOnClickListener(null);
    view2131296370 = null;
    view2131296377.setOnClickListener(null);
    view2131296377 = null;
    view2131296384.setOnClickListener(null);
    view2131296384 = null;
    view2131296391.setOnClickListener(null);
    view2131296391 = null;
    view2131296398.setOnClickListener(null);
    view2131296398 = null;
  }
}
