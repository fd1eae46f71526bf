/*
 * Connects the views of one posting-list row to the fields of PostingRecyclerAdapter.ViewHolder,
 * and later clears those fields again. The constructor looks up each view by id under the row's
 * root view and stores it in the holder. unbind() drops the holder reference and nulls the same
 * fields. The two methods must stay in step: any field added to or removed from the constructor
 * needs the matching line in unbind(), or the holder keeps a stale view.
 */
package com.brinovio.icoachu.models.posting.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.MyGridView;

public class PostingRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; set once by the constructor and cleared by unbind(),
   * which also uses it as the "still bound" marker.
   */
  private PostingRecyclerAdapter.ViewHolder target;

  /**
   * Runs once per inflated row, from ButterKnife.bind in the ViewHolder constructor. Each
   * findRequiredViewAsType call throws an IllegalStateException when the id is not in the row
   * layout or the view found is not of the requested class, so a layout change breaks binding at
   * once instead of leaving a null field.
   */
  @UiThread
  public PostingRecyclerAdapter$ViewHolder_ViewBinding(PostingRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", CircleImageView.class);
    target.ivCoachType = Utils.findRequiredViewAsType(source, R.id.iv_coach_type, "field 'ivCoachType'", ImageView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", RelativeLayout.class);
    // The field postingInfoName is bound to the id hot_question_name, so field name and id differ
    // here; the quoted field name is only used in the error message.
    target.postingInfoName = Utils.findRequiredViewAsType(source, R.id.hot_question_name, "field 'postingInfoName'", TextView.class);
    target.questionCoachRating = Utils.findRequiredViewAsType(source, R.id.question_coach_rating, "field 'questionCoachRating'", ImageView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
    target.collect = Utils.findRequiredViewAsType(source, R.id.collect, "field 'collect'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", LinearLayout.class);
    target.questionTitle = Utils.findRequiredViewAsType(source, R.id.question_title, "field 'questionTitle'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LinearLayout.class);
    target.voiceImg = Utils.findRequiredViewAsType(source, R.id.voice_img, "field 'voiceImg'", ImageView.class);
    target.voicePlaying = Utils.findRequiredViewAsType(source, R.id.voice_playing, "field 'voicePlaying'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.voiceText = Utils.findRequiredViewAsType(source, R.id.voice_text, "field 'voiceText'", TextView.class);
    target.voiceTime = Utils.findRequiredViewAsType(source, R.id.voice_time, "field 'voiceTime'", TextView.class);
    target.voice = Utils.findRequiredViewAsType(source, R.id.voice, "field 'voice'", RelativeLayout.class);
    target.questionContent = Utils.findRequiredViewAsType(source, R.id.question_content, "field 'questionContent'", TextView.class);
    target.questionPhoto = Utils.findRequiredViewAsType(source, R.id.question_photo, "field 'questionPhoto'", MyGridView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.llPostingTopic = Utils.findRequiredViewAsType(source, R.id.ll_posting_topic, "field 'llPostingTopic'", LinearLayout.class);
    target.postingCommentCount = Utils.findRequiredViewAsType(source, R.id.posting_comment_count, "field 'postingCommentCount'", TextView.class);
    target.ivPostingFabulous = Utils.findRequiredViewAsType(source, R.id.iv_posting_fabulous, "field 'ivPostingFabulous'", ImageView.class);
    target.postingFabulousCount = Utils.findRequiredViewAsType(source, R.id.posting_fabulous_count, "field 'postingFabulousCount'", TextView.class);
    target.llPostingFabulous = Utils.findRequiredViewAsType(source, R.id.ll_posting_fabulous, "field 'llPostingFabulous'", LinearLayout.class);
    target.llPostingComment = Utils.findRequiredViewAsType(source, R.id.ll_posting_comment, "field 'llPostingComment'", LinearLayout.class);
    target.ivPostingFollow = Utils.findRequiredViewAsType(source, R.id.iv_posting_follow, "field 'ivPostingFollow'", ImageView.class);
    target.postingFollowCount = Utils.findRequiredViewAsType(source, R.id.posting_follow_count, "field 'postingFollowCount'", TextView.class);
    target.llPostingFollow = Utils.findRequiredViewAsType(source, R.id.ll_posting_follow, "field 'llPostingFollow'", LinearLayout.class);
  }

  /**
   * A second call finds target already null and throws, so each binding can be unbound once only.
   */
  @Override
  @CallSuper
  public void unbind() {
    PostingRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that this binding is marked as unbound even
    // though the nulling below still goes through the local copy.
    this.target = null;

    // Nulling every bound field lets the holder outlive its views without keeping them, and the
    // layout they belong to, reachable.
    target.ivPortrait = null;
    target.ivCoachType = null;
    target.img = null;
    target.postingInfoName = null;
    target.questionCoachRating = null;
    target.createTime = null;
    target.collect = null;
    target.name = null;
    target.questionTitle = null;
    target.title = null;
    target.voiceImg = null;
    target.voicePlaying = null;
    target.progress = null;
    target.voiceText = null;
    target.voiceTime = null;
    target.voice = null;
    target.questionContent = null;
    target.questionPhoto = null;
    target.content = null;
    target.llPostingTopic = null;
    target.postingCommentCount = null;
    target.ivPostingFabulous = null;
    target.postingFabulousCount = null;
    target.llPostingFabulous = null;
    target.llPostingComment = null;
    target.ivPostingFollow = null;
    target.postingFollowCount = null;
    target.llPostingFollow = null;
  }
}
