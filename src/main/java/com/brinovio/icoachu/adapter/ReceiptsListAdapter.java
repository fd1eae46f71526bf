/*
 * List adapter for selecting receipts to invoice. Each row shows one ReceiptClass with a checkbox.
 * Ticking or unticking a row updates two shared pieces of state: the string ids in classIds and
 * the running invoice total in allAmount. After each change the ISelectReceipt listener is told,
 * so the screen can read getClassIds() and getAccount(). setClassIds and setAllAmount restore a
 * previous selection, and getView marks rows whose ids are in classIds as checked.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ReceiptClass;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiptsListAdapter extends BaseAdapter {
    /**
     * Raw list whose elements are cast to ReceiptClass everywhere, so any other element type fails
     * with ClassCastException.
     */
    private List                 list;
    private Activity             activity;

    /**
     * Ids of the selected receipts, stored as decimal strings. getView, the click handlers and
     * setClassIds all use the same String.valueOf form, so lookups and removals match.
     */
    private ArrayList<String>    classIds = new ArrayList<>();

    private ISelectReceipt listener;

    /**
     * Sum of getInvoiceAmount() over the checked rows. A check adds the amount and an uncheck
     * subtracts it. Example: ticking 30.0 then 20.5 gives 50.5, and unticking 20.5 leaves 30.0.
     */
    private double allAmount              = 0.0;

    public ReceiptsListAdapter(FragmentActivity fragmentActivity, List list) {
        activity = fragmentActivity;
        this.list = list;
    }

    public ArrayList<String> getClassIds() {
        return classIds;
    }

    public double getAccount() {
        return allAmount;
    }

    /**
     * Both branches first reset classIds and allAmount. The only difference between them is the
     * isChecked flag written to each item, and the redraw then shows each checkbox from that flag.
     */
    public void setIsCheck(boolean isChecked) {
        classIds.clear();
        allAmount = 0.0;
        if (isChecked) {
            for (Object obj : list) {
                ReceiptClass rc = (ReceiptClass) obj;
                rc.setIsChecked(true);
            }
        } else {
            for (Object obj : list) {
                ReceiptClass rc = (ReceiptClass) obj;
                rc.setIsChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    public void setListener(ISelectReceipt selectListener) {
        this.listener = selectListener;
    }

    /**
     * Copies the caller's ids into this adapter's own list, so later changes to the argument do
     * not change the selection.
     */
    public void setClassIds(ArrayList<String> classIds) {
        this.classIds.clear();
        this.classIds.addAll(classIds);
    }

    public void setAllAmount(double allAmount) {
        this.allAmount = allAmount;
    }

    public void clearCountAndAmount() {
        classIds.clear();
        allAmount = 0.0;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows instead of throwing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Recycled rows keep their ViewHolder in the view tag. Only a newly inflated row pays for
        // the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.receipt_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ReceiptClass receiptClass = (ReceiptClass) list.get(position);
        // Restores the checked state for ids set via setClassIds, for example id 42 matches the
        // string "42". Ids that are not present leave the item's flag as it is.
        if (classIds.contains(String.valueOf(receiptClass.getId()))) {
            receiptClass.setIsChecked(true);
        }
        // Always set from the item, because a recycled row may still show the previous item's
        // checkbox state.
        holder.cbSingle.setChecked(receiptClass.isChecked());
        holder.tvCourseTitle.setText(receiptClass.getTitle());
        Tools.setCourseType(receiptClass.getCosType(), holder.officialType);
        Tools.setClassType(receiptClass.getExpType(), receiptClass.getClassType(), holder.courseType);
        holder.receiptPrice.setText(String.format(UIUtils.getString(R.string.pre_price),
                Tools.getFormatPrice(String.valueOf(receiptClass.getInvoiceAmount()))));
        holder.tvCoachNick.setText(receiptClass.getNickName());
        holder.receiptTime.setText(Tools.getFormatTime(receiptClass.getPayTime()));
        int periodCount = receiptClass.getBuyPeriodCount();
        int completeCount = receiptClass.getStuCount();
        String periodCountTitle = null;
        // class types 1 and 2 show the class name instead of the period count
        if (receiptClass.getClassType().getValue() == 1
                || receiptClass.getClassType().getValue() == 2) {
            holder.tvLessonAllCount.setText(receiptClass.getClassName());
        } else {
            // Counts above 1 use the plural string. Example: 3 uses order_combo_infos with "3",
            // while 0 or 1 use order_combo_info.
            periodCountTitle = periodCount > 1 ? String.format(
                    UIUtils.getString(R.string.order_combo_infos), periodCount + "") : String.format(
                    UIUtils.getString(R.string.order_combo_info), periodCount + "");
            holder.tvLessonAllCount.setText(periodCountTitle);
        }
        String completeCountTitle = null;
        // Same singular or plural choice for the completed count: only values greater than 1 take
        // receipts_complete_count_s.
        completeCountTitle = completeCount > 1 ? String.format(UIUtils.getString(R.string.receipts_complete_count_s), completeCount + "")
                : String.format(UIUtils.getString(R.string.receipts_complete_count), completeCount + "");
        holder.tvLessonCount.setText(completeCountTitle);

        holder.llSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the row area toggles the checkbox in code. setChecked does not fire the
                // checkbox's click listener, so the bookkeeping below is repeated here.
                if (holder.cbSingle.isChecked()) {
                    holder.cbSingle.setChecked(false);
                } else {
                    holder.cbSingle.setChecked(true);
                }
                if (holder.cbSingle.isChecked()) {
                    classIds.add(String.valueOf(receiptClass.getId()));
                    allAmount += receiptClass.getInvoiceAmount();
                    if (listener != null) {
                        listener.isSelect(true);
                        listener.updateCount();
                    }
                } else {
                    allAmount -= receiptClass.getInvoiceAmount();
                    // Removes one matching id string, matching the single add made when the row
                    // was checked.
                    classIds.remove(String.valueOf(receiptClass.getId()));
                    if (listener != null) {
                        // isSelect(false) is sent only when the last selected id has been removed,
                        // so the listener sees "nothing selected" exactly once per emptying.
                        if (classIds.size() < 1) {
                            listener.isSelect(false);
                        }
                    }
                    if (listener != null) {
                        listener.updateCount();
                    }
                }
                receiptClass.setIsChecked(holder.cbSingle.isChecked());
                // Redraws all rows so every checkbox matches the item flags and classIds.
                ReceiptsListAdapter.this.notifyDataSetChanged();
            }
        });

        holder.cbSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a direct tap the CheckBox has already toggled itself before onClick runs, so
                // isChecked() here is the new state.
                if (holder.cbSingle.isChecked()) {
                    classIds.add(String.valueOf(receiptClass.getId()));
                    allAmount += receiptClass.getInvoiceAmount();
                    if (listener != null) {
                        listener.isSelect(true);
                        listener.updateCount();
                    }
                } else {
                    allAmount -= receiptClass.getInvoiceAmount();
                    classIds.remove(String.valueOf(receiptClass.getId()));
                    if (listener != null) {
                        if (classIds.size() < 1) {
                            listener.isSelect(false);
                        }
                    }
                    if (listener != null) {
                        listener.updateCount();
                    }
                }
                receiptClass.setIsChecked(holder.cbSingle.isChecked());
                ReceiptsListAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Fields are filled by the generated ReceiptsListAdapter$ViewHolder_ViewBinding through
     * ButterKnife.bind in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.receipt_time)
        TextView receiptTime;
        @BindView(R.id.official_type)
        TextView officialType;
        @BindView(R.id.course_type)
        TextView courseType;
        @BindView(R.id.cb_single)
        CheckBox cbSingle;
        @BindView(R.id.tv_course_title)
        TextView tvCourseTitle;
        @BindView(R.id.tv_coach_nick)
        TextView tvCoachNick;
        @BindView(R.id.tv_lesson_all_count)
        TextView tvLessonAllCount;
        @BindView(R.id.tv_lesson_count)
        TextView tvLessonCount;
        @BindView(R.id.receipt_price)
        TextView receiptPrice;
        @BindView(R.id.ll_single)
        View     llSingle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * isSelect(true) is sent on every check and isSelect(false) when the selection becomes empty.
     * updateCount() follows every change, and the totals can be read back from the adapter at that
     * point.
     */
    public interface ISelectReceipt {

        void isSelect(boolean isSelect);

        void updateCount();
    }
}
