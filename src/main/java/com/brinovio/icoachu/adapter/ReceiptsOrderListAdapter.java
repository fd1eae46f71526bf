/*
 * Read-only list adapter for receipt orders. Each row shows one ReceiptClass with its pay time,
 * title, coach nickname, class and course type badges, single-period price, and period and
 * completion counts. Tapping a row opens ReceiptsLessonListActivity and passes the order's id,
 * class type, title and experience type as extras.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ReceiptClass;
import com.brinovio.icoachu.models.receipts.ReceiptsLessonListActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class ReceiptsOrderListAdapter extends BaseAdapter {
    private Context   mContext;
    /**
     * Elements are cast to ReceiptClass, and the list must be non-null because getCount reads its
     * size directly.
     */
    private List<?> orderList;

    public ReceiptsOrderListAdapter(Context mContext, List<?> orderList) {
        this.mContext = mContext;
        this.orderList = orderList;
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the adapter gives no stable per-item ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        // Row views are looked up once per inflated row and kept in the tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_receipts_order, null);
            holder = new HolderView();
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvTeacherNick = (TextView) convertView.findViewById(R.id.tv_teacher_nick);
            holder.tvCourseType = (TextView) convertView.findViewById(R.id.tv_course_type);
            holder.tvOfficialCourse = (TextView) convertView.findViewById(R.id.tv_official_course);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tvCombo = (TextView) convertView.findViewById(R.id.tv_combo);
            holder.tvComplete = (TextView) convertView.findViewById(R.id.tv_complete);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        final ReceiptClass order = (ReceiptClass) getItem(position);
        // Formats the pay time as year.month.day hour:minute on a 24-hour clock. A new formatter
        // is built for each row bind.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        holder.tvDate.setText(dateFormat.format(order.getPayTime()));
        holder.tvTitle.setText(order.getTitle());
        holder.tvTeacherNick.setText(order.getNickName());
        Tools.setClassType(order.getExpType(), order.getClassType(), holder.tvCourseType);
        // Shows the per-period price, not the invoice amount, as the currency symbol, a space, and
        // the formatted price.
        holder.tvPrice.setText(mContext.getString(R.string.rmb_symbol) + " "
                + Tools.getFormatPrice(String.valueOf(order.getSinglePeriodPrice())));
        int periodCount = order.getBuyPeriodCount();
        int completeCount = order.getStuCount();
        String periodCountTitle = null;
        // class types 1 and 2 show the class name instead of the period count
        if (order.getClassType().getValue() == 1
                || order.getClassType().getValue() == 2) {
            holder.tvCombo.setText(order.getClassName());
        } else {
            // Counts above 1 select the plural resource, while 0 and 1 use the singular one, for
            // example 2 uses order_combo_infos.
            periodCountTitle = periodCount > 1 ? String.format(
                    UIUtils.getString(R.string.order_combo_infos), periodCount + "") : String.format(
                    UIUtils.getString(R.string.order_combo_info), periodCount + "");
            holder.tvCombo.setText(periodCountTitle);
        }
        String completeCountTitle = null;
        // Same rule for the completed count: only values above 1 use receipts_complete_count_s.
        completeCountTitle = completeCount > 1 ? String.format(UIUtils.getString(R.string.receipts_complete_count_s), completeCount + "")
                : String.format(UIUtils.getString(R.string.receipts_complete_count), completeCount + "");
        holder.tvComplete.setText(completeCountTitle);

        Tools.setCourseType(order.getCosType(), holder.tvOfficialCourse);
        // The listener is replaced on every bind, so a recycled row always opens the order it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ReceiptsLessonListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", order.getId());
                // The ClassType object is passed as a Serializable extra, unlike the other values,
                // which are primitives or strings.
                bundle.putSerializable("class_type", order.getClassType());
                bundle.putString("title", order.getTitle());
                bundle.putInt("exp_type", order.getExpType());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's TextViews so findViewById runs only when a row is inflated.
     */
    public class HolderView {
        private TextView tvDate;
        private TextView tvTitle;
        private TextView tvTeacherNick;
        private TextView tvCourseType;
        private TextView tvOfficialCourse;
        private TextView tvPrice;
        private TextView tvCombo;
        private TextView tvComplete;
    }
}
