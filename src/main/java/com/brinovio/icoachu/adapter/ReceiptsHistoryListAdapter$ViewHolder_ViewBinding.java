/*
 * Binds the views of one ReceiptsHistoryListAdapter row to the holder's fields by id when a holder
 * is created, and sets those fields back to null on unbind.
 */
package com.brinovio.icoachu.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinovio.icoachu.R;

public class ReceiptsHistoryListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReceiptsHistoryListAdapter.ViewHolder target;

  @UiThread
  public ReceiptsHistoryListAdapter$ViewHolder_ViewBinding(ReceiptsHistoryListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with this id is missing or has another type, so the
    // row layout must contain all five views.
    target.historyDate = Utils.findRequiredViewAsType(source, R.id.history_date, "field 'historyDate'", TextView.class);
    target.historyStatue = Utils.findRequiredViewAsType(source, R.id.history_statue, "field 'historyStatue'", TextView.class);
    target.historyType = Utils.findRequiredViewAsType(source, R.id.history_type, "field 'historyType'", TextView.class);
    target.historyAmount = Utils.findRequiredViewAsType(source, R.id.history_amount, "field 'historyAmount'", TextView.class);
    target.historyToDetail = Utils.findRequiredViewAsType(source, R.id.history_to_detail, "field 'historyToDetail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiptsHistoryListAdapter.ViewHolder target = this.target;
    // A second unbind call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyDate = null;
    target.historyStatue = null;
    target.historyType = null;
    target.historyAmount = null;
    target.historyToDetail = null;
  }
}
