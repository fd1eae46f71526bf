/*
 * Fills each row of the receipt history list with its amount, date, status and title type from a
 * ReceiptsDetail. The row's child views are bound by ButterKnife when its ViewHolder is created.
 * Tapping the detail area opens ReceiptsDetailActivity with the receipt's id.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ReceiptsDetail;
import com.brinovio.icoachu.models.receipts.ReceiptsDetailActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.List;

/**
 * 发票历史列表适配器
 */

public class ReceiptsHistoryListAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * A raw List: every element must be a ReceiptsDetail, since getView casts to it.
     */
    private List list;

    public ReceiptsHistoryListAdapter(Activity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Unlike the other adapters here, the position itself is used as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false keeps the layout params of the item
            // layout's root.
            convertView = LayoutInflater.from(activity).inflate(R.layout.receipt_history_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ReceiptsDetail receiptsDetail = (ReceiptsDetail) list.get(position);
        // The amount is turned into a string, formatted by Tools.getFormatPrice, then placed into
        // the pre_price format string.
        holder.historyAmount.setText(String.format(UIUtils.getString(R.string.pre_price), Tools.getFormatPrice(String.valueOf(receiptsDetail.getAmount()))));
        // createTime is converted with Long.valueOf and passed to Tools.getFormatTime.
        holder.historyDate.setText(Tools.getFormatTime(Long.valueOf(receiptsDetail.getCreateTime())));
        // Status 0 shows receipt_to_send and any other status shows receipt_sending.
        holder.historyStatue.setText(UIUtils.getString(receiptsDetail.getStatus() == 0 ? R.string.receipt_to_send : R.string.receipt_sending));
        // Type 0 fills the receipt_head_style_s format with the enterprise text, and any other
        // type with the personer text.
        holder.historyType.setText(receiptsDetail.getType() ==0 ? String.format(UIUtils.getString(R.string.receipt_head_style_s),UIUtils.getString(R.string.enterprise)) : String.format(UIUtils.getString(R.string.receipt_head_style_s),UIUtils.getString(R.string.personer)));

        // The listener is reset on each bind, so a recycled row opens the receipt it now shows,
        // passed as extra id.
        holder.historyToDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ReceiptsDetailActivity.class);
                intent.putExtra("id",receiptsDetail.getId());
                activity.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Fields are package-private so the ViewBinding class can assign them; ButterKnife.bind finds
     * that class for this holder.
     */
    static class ViewHolder {
        @BindView(R.id.history_date)
        TextView historyDate;
        @BindView(R.id.history_statue)
        TextView historyStatue;
        @BindView(R.id.history_type)
        TextView historyType;
        @BindView(R.id.history_amount)
        TextView historyAmount;

        @BindView(R.id.history_to_detail)
        LinearLayout historyToDetail;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
