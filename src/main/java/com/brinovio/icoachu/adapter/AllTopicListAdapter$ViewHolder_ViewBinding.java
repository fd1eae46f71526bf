/*
 * Binds the three views of an AllTopicListAdapter row into its ViewHolder by id, and clears them
 * again in unbind. Each lookup throws if the row lacks the id or the view has another type.
 */
package com.brinovio.icoachu.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.RoundImageView;

public class AllTopicListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AllTopicListAdapter.ViewHolder target;

  @UiThread
  public AllTopicListAdapter$ViewHolder_ViewBinding(AllTopicListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.topicImg = Utils.findRequiredViewAsType(source, R.id.topic_logo, "field 'topicImg'", RoundImageView.class);
    target.topic = Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'topic'", TextView.class);
    target.topicDetail = Utils.findRequiredViewAsType(source, R.id.topic_statue, "field 'topicDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllTopicListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any second unbind throws instead of running again.
    this.target = null;

    target.topicImg = null;
    target.topic = null;
    target.topicDetail = null;
  }
}
