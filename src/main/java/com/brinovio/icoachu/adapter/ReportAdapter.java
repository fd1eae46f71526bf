/*
 * Shows a list of Report entries as rows, each with a check box, a name and an optional hint line.
 * Inflated rows are reused, and each row keeps its view holder in its tag. The adapter only reads
 * each report's checked flag and never changes it, so a new check state has to be set on the
 * Report objects themselves and then redrawn.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Report;

import java.util.List;

public class ReportAdapter extends BaseAdapter {

    private Context mContext;
    private List<Report> list;


    public ReportAdapter(Context mContext, List<Report> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Report getItem(int position) {
        // No bounds check is made; position must lie in 0 to getCount()-1.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder = null;
        // Only a newly inflated row gets its three child views looked up; a recycled row brings
        // back the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report, null);
            holder = new HolderView();
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvHint = (TextView) convertView.findViewById(R.id.tv_hint);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        Report report = getItem(position);
        holder.tvName.setText(report.getName());
        // A null or empty hint hides the view with GONE so the row collapses. Visibility is set in
        // both branches because a recycled row could still be showing an earlier report's hint.
        if (!TextUtils.isEmpty(report.getHint())) {
            holder.tvHint.setText(report.getHint());
            holder.tvHint.setVisibility(View.VISIBLE);
        } else {
            holder.tvHint.setVisibility(View.GONE);
        }
        // Both branches set the box explicitly because a recycled row may still show the previous
        // report's check state.
        if (report.getIsChecked()) {
            holder.cb.setChecked(true);
        } else {
            holder.cb.setChecked(false);
        }
        return convertView;
    }

    /**
     * Caches one row's child views so findViewById runs once per inflated row and not on every
     * bind.
     */
    public class HolderView {
        private CheckBox cb;
        private TextView tvName;
        private TextView tvHint;


    }
}
