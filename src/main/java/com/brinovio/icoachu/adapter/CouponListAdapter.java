/*
 * Shows a list of Coupons, marks the one whose code matches the selected code given at
 * construction, and grays out unavailable ones. Rows reuse convertView through a holder kept in
 * the view's tag. Tapping the select text of a coupon that is not already checked sends a message
 * with what set to 1 to the caller's Handler. The message carries the coupon and its position, and
 * the caller acts on it; the adapter itself never changes mSelectCouponCode after construction.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Coupons;
import com.brinovio.icoachu.tools.Tools;

import java.util.ArrayList;

public class CouponListAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<Coupons> courseList;
	/**
	 * Code of the selected coupon, fixed at construction; it is compared using TextUtils.equals,
	 * which also treats two nulls as equal.
	 */
	private String mSelectCouponCode;
	/**
	 * Receives the selection messages built in the click listener; they are handled on the thread
	 * of that Handler's looper.
	 */
	private Handler mHandler;
	
	public CouponListAdapter(Context c, ArrayList<Coupons> list, String selectCouponCode, Handler handler) {
		this.mContext = c;
		this.courseList = list;
		this.mSelectCouponCode = selectCouponCode;
		this.mHandler = handler;
	}

	@Override
	public int getCount() {
		return courseList == null ? 0 : courseList.size();
	}

	@Override
	public Object getItem(int position) {
		return courseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		HolderView holder;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_list, null);
			holder = new HolderView();
			holder.imgHead = (ImageView) convertView.findViewById(R.id.img_head);
			holder.tvCouponAmount = (TextView) convertView.findViewById(R.id.tv_coupon_amount);
			holder.tvCouponTypeInfo = (TextView) convertView.findViewById(R.id.tv_coupon_type_info);
			holder.tvCouponRule = (TextView) convertView.findViewById(R.id.tv_coupon_rule);
			holder.tvCouponDesc = (TextView) convertView.findViewById(R.id.tv_coupon_desc);
			holder.tvCouponTime = (TextView) convertView.findViewById(R.id.tv_coupon_time);
			holder.tvSymbol = (TextView) convertView.findViewById(R.id.tv_symbol);
			holder.tvText = (TextView) convertView.findViewById(R.id.tv_text);
			
			holder.tvChecked = (TextView) convertView.findViewById(R.id.tv_checked);
			holder.imgChecked = (ImageView) convertView.findViewById(R.id.img_checked);
			
			convertView.setTag(holder);
		}
		else{
			holder = (HolderView) convertView.getTag();
		}
		
		final Coupons coupons = (Coupons) getItem(position);
		holder.tvCouponRule.setText(coupons.getCouponRule());
		holder.tvCouponDesc.setText(coupons.getCouponDesc());
		// Type 0 shows the amount as a whole number, e.g. 20.9 becomes "20" because intValue
		// truncates; any type other than 0 or 1 skips both branches, so the head image, amount and
		// labels keep what the layout or the row's previous binding set.
		if (coupons.getCosumeType() == 0) {
			// 满减券
			holder.imgHead.setBackgroundResource(R.mipmap.coupon_head_blue);
			holder.tvCouponAmount.setText(String.valueOf(new Double(coupons.getCouponAmount()).intValue()));
			holder.tvText.setVisibility(View.GONE);
			holder.tvSymbol.setVisibility(View.VISIBLE);
			// A limit of 0 uses the no-threshold text; otherwise the limit is truncated like the
			// amount, e.g. 100.0 fills coupon_type_2 with "100".
			if (coupons.getLimitAmount() == 0) {
				//无门槛
				holder.tvCouponTypeInfo.setText(mContext.getString(R.string.coupon_type_0));
			} else {
				String str = String.format(mContext.getString(R.string.coupon_type_2), String.valueOf(new Double(coupons.getLimitAmount()).intValue()));
				holder.tvCouponTypeInfo.setText(str);
			}
		} else if (coupons.getCosumeType() == 1) {
			//折扣券
			holder.imgHead.setBackgroundResource(R.mipmap.coupon_head_yellow);
			// The amount is divided by 10 before one-decimal formatting, e.g. 85 becomes 8.5.
			holder.tvCouponAmount.setText(Tools.getNumberFormat(coupons.getCouponAmount()/10, 1));
			
			holder.tvText.setVisibility(View.VISIBLE);
			holder.tvSymbol.setVisibility(View.GONE);
			holder.tvCouponTypeInfo.setText(mContext.getString(R.string.coupon_type_1));
		}
		// The validity range is the formatted start and end dates joined by " - ".
		holder.tvCouponTime.setText(Tools.getFormat2Date(coupons.getStartTime())+" - "+Tools.getFormat2Date(coupons.getEndTime()));
		
		// 已选择的提示
		if (TextUtils.equals(mSelectCouponCode, coupons.getCouponCode())) {
			// A selected row shows the check image; other rows show the tappable text instead.
			holder.imgChecked.setVisibility(View.VISIBLE);
			holder.tvChecked.setVisibility(View.GONE);
		} else {
			holder.tvChecked.setVisibility(View.VISIBLE);
			holder.imgChecked.setVisibility(View.GONE);
		}
		// 可使用的提示
		if (coupons.getIsAvailable()) {
			// Available rows reset the rule color, because a recycled row may still carry the gray
			// color.
			holder.tvCouponRule.setTextColor(mContext.getResources().getColor(R.color.text_color_title));
		} else {
			// This runs after the selection markers are set, so an unavailable coupon hides both
			// markers even when its code matches the selection.
			holder.tvChecked.setVisibility(View.GONE);
			holder.imgChecked.setVisibility(View.GONE);
			// 不可用的提示变化
			holder.imgHead.setBackgroundResource(R.mipmap.coupon_head_gray);
			holder.tvCouponRule.setTextColor(mContext.getResources().getColor(R.color.text_color_prompt));
		}
		
		// The listener is set again on every bind, so it captures this row's coupon and position
		// instead of those of the view's previous row.
		holder.tvChecked.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A coupon that is already checked sends nothing; the Bundle carries the coupon as
				// a Serializable under coupon and the row index under position.
				if (!coupons.getIsChecked()) {
					Message msg = new Message();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putSerializable("coupon", coupons);
					bundle.putInt("position", position);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
			}
		});
		
		return convertView;
	}
	
	public class HolderView{
		private ImageView imgHead;
		private TextView tvCouponAmount;
		private TextView tvCouponTypeInfo;
		private TextView tvCouponRule;
		private TextView tvCouponDesc;
		private TextView tvCouponTime;
		private TextView tvSymbol;
		private TextView tvText;
		
		private TextView tvChecked;
		private ImageView imgChecked;
	}
	
}
