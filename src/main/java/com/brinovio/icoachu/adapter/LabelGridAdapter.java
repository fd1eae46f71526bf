/*
 * Shows each label as a checkbox in a grid, taking the text and checked state from the bean at
 * that position. Each inflated row keeps a holder in its tag, so a recycled view skips the
 * findViewById lookup.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.LabelBean;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;

public class LabelGridAdapter extends BaseAdapter {

  private Context mContext;
  private ArrayList<LabelBean> list;
  private final int iamgeWidth;

  public LabelGridAdapter(Context context, ArrayList<LabelBean> list) {
    mContext = context;
    this.list = list;
    // Throws ClassCastException unless the context is an Activity. If dp2px(19) returns 57, a
    // 1080-pixel-wide screen gives (1080 - 4 * 57) / 3 = 284.
    iamgeWidth = (UIUtils.getScreenMetrics((Activity) mContext).widthPixels - UIUtils.dp2px(19) * 4) / 3;
  }

  @Override public int getCount() {
    // A null list reports zero items instead of throwing.
    return list == null ? 0 : list.size();
  }

  @Override public LabelBean getItem(int position) {
    return list.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    HolderView holder;
    if (convertView == null) {
      convertView =
          (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.filter_item_label_grid, null);
      holder = new HolderView(convertView);
      convertView.setTag(holder);
    } else {
      holder = (HolderView) convertView.getTag();
    }
    LabelBean labelBean = list.get(position);
    // Names of six or more characters are drawn at size 12.
    if (labelBean.getName().length() > 5) {
      holder.cbLabel.setTextSize(12);
    }
    holder.cbLabel.setText(labelBean.getName());
    // Both branches set the state explicitly, because a recycled checkbox still holds the checked
    // state of the row it showed before.
    if (labelBean.isIsSelected()) {
      holder.cbLabel.setChecked(true);
    } else {
      holder.cbLabel.setChecked(false);
    }
    return convertView;
  }

  public class HolderView {

    CheckBox cbLabel;

    public HolderView(View view) {
      cbLabel = (CheckBox) view.findViewById(R.id.cb_label);
    }
  }
}
