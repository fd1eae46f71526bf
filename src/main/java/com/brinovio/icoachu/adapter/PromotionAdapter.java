/*
 * Binds a list of Coupons to item_promotion rows. Each row shows an amount with its unit and a
 * description built from the coupon rule and a threshold text, or, for consume type 9, a separate
 * label in place of the amount block. A checkbox mirrors the coupon's checked flag. Row views are
 * looked up once at inflation and cached in HolderView through setTag, so getView only rebinds
 * data.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Coupons;

import java.util.ArrayList;

/**
 * 优惠券Adapter
 */
public class PromotionAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Coupons> coupon;

    /**
     * Caches the row's child views so recycled rows skip the findViewById lookups.
     */
    public class HolderView {
        private TextView tvAmount, tvUnit, tvDeclare, tvUnAmount;
        private LinearLayout llAmount;
        private CheckBox cb;
    }

    public PromotionAdapter(Context activity, ArrayList<Coupons> coupon) {
        this.mContext = activity;
        this.coupon = coupon;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return coupon == null ? 0 : coupon.size();
    }

    @Override
    public Object getItem(int position) {
        return coupon.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_promotion, null);
            holderView = new HolderView();
            holderView.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
            holderView.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
            holderView.tvDeclare = (TextView) convertView.findViewById(R.id.tv_declare);
            holderView.tvUnAmount = (TextView) convertView.findViewById(R.id.tv_un_amount);
            holderView.llAmount = (LinearLayout) convertView.findViewById(R.id.ll_amount);
            holderView.cb = (CheckBox) convertView.findViewById(R.id.cb);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        // Comes from getItem, so position must be within the list.
        Coupons coupons = (Coupons) getItem(position);
        // Only visibility changes here; this method never sets text on tvUnAmount.
        if (9 == coupons.getCosumeType()) {
            holderView.tvUnAmount.setVisibility(View.VISIBLE);
            holderView.llAmount.setVisibility(View.GONE);
        } else {
            holderView.llAmount.setVisibility(View.VISIBLE);
            holderView.tvUnAmount.setVisibility(View.GONE);

            // Truncated only to test for zero, so a limit of 0.5 counts as no threshold.
            int limit = (int) coupons.getLimitAmount();
            // Type 0 shows a whole-number amount with unit_yuan, e.g. 20.0 displays as "20".
            if (coupons.getCosumeType() == 0) {
                holderView.tvUnit.setText(mContext.getResources().getString(R.string.unit_yuan));
                int couponAmount = (int) coupons.getCouponAmount();
                holderView.tvAmount.setText(couponAmount + "");

                if (limit == 0) {
                    String noThreshold = mContext.getString(R.string.coupons_declare);
                    // coupons_declare is filled with the rule and the no_threshold text.
                    String declare = String.format(noThreshold, coupons.getCouponRule(), mContext.getString(R.string.no_threshold));
                    holderView.tvDeclare.setText(declare);
                } else {
                    // The threshold text shows the untruncated limit, while the zero test above
                    // uses the truncated one.
                    String amount = String.format(mContext.getString(R.string.yes_threshold), coupons.getLimitAmount() + "");
                    String yesThreshold = mContext.getString(R.string.coupons_declare);
                    String declare = String.format(yesThreshold, coupons.getCouponRule(), amount);
                    holderView.tvDeclare.setText(declare);
                }
            } else if (1 == coupons.getCosumeType()) {
                holderView.tvUnit.setText(mContext.getResources().getString(R.string.unit_zhe));
                float amount = (float) coupons.getCouponAmount();
                holderView.tvAmount.setText(amount / 10 + "");

                String amount1 = String.format(mContext.getString(R.string.yes_threshold), coupons.getLimitAmount() + "");
                String yesThreshold = mContext.getString(R.string.coupons_declare);
                String declare = String.format(yesThreshold, coupons.getCouponRule(), amount1);
                holderView.tvDeclare.setText(declare);
            }
        }

        // Both states are set because a recycled row keeps the previous coupon's check state.
        if (coupons.getIsChecked()) {
            holderView.cb.setChecked(true);
        } else {
            holderView.cb.setChecked(false);
        }

        return convertView;
    }

}
