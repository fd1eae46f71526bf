/*
 * Lists shipping addresses, one item_address row each, highlighting the default address and
 * showing the phone through Tools.getHidePhoneNum. Each row's edit icon opens AddressAddActivity
 * with the Address under "address". When isFromTTM is true, the row itself also acts as a picker.
 * Tapping it returns that Address to MyAddressActivity's caller with result code 1 and closes that
 * activity, so in that mode the context must be a MyAddressActivity.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Address;
import com.brinovio.icoachu.models.my.AddressAddActivity;
import com.brinovio.icoachu.models.my.MyAddressActivity;
import com.brinovio.icoachu.tools.Tools;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Typed as a wildcard list, but getView casts every item to Address, so only Address entries
	 * may be passed in.
	 */
	private List<?> courseList;
    private static final int Result_OK =  1;
	private boolean isFromTTM;

	public AddressAdapter(Context mContext, List<?> courseList,boolean isFromTTM) {
		super();
		this.mContext = mContext;
		this.courseList = courseList;
		this.isFromTTM = isFromTTM;
	}

	@Override
	public int getCount() {
		return courseList == null ? 0 : courseList.size();
	}

	@Override
	public Object getItem(int postion) {
		return courseList.get(postion);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		HolderView holderView;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_address, null);
			holderView = new HolderView();
			holderView.imgEdit = (ImageView) view.findViewById(R.id.img_edit);
			holderView.tvName = (TextView) view.findViewById(R.id.tv_name);
			holderView.tvDefaultAddress = (TextView) view.findViewById(R.id.tv_default);
			holderView.tvPhone = (TextView) view.findViewById(R.id.tv_phone);
			holderView.tvAddress = (TextView) view.findViewById(R.id.tv_address);

			view.setTag(holderView);
		} else {
			holderView = (HolderView) view.getTag();
		}
		final Address address = (Address) getItem(position);
		holderView.tvName.setText(address.getConsignee());
		// Both branches set the tag's visibility and both text colors because rows are recycled.
		// The default row shows its tag, with name and phone in text_red.
		if (address.getIsDefault()) {
			holderView.tvDefaultAddress.setVisibility(View.VISIBLE);
			holderView.tvPhone.setTextColor(mContext.getResources().getColor(R.color.text_red));
			holderView.tvName.setTextColor(mContext.getResources().getColor (R.color.text_red));
		} else {
			holderView.tvDefaultAddress.setVisibility(View.GONE);
			holderView.tvPhone.setTextColor(mContext.getResources().getColor(R.color.text_color_content));
			holderView.tvName.setTextColor(mContext.getResources().getColor (R.color.text_color_title));
		}
		holderView.tvPhone.setText(Tools.getHidePhoneNum(address.getPhone()));
		// Location and detail are joined with no separator between them.
		holderView.tvAddress.setText(address.getLocationAddress() + address.getDetailAddress());

		// Reset on every bind, so the recycled icon always edits the address of the row it now
		// shows.
		holderView.imgEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, AddressAddActivity.class);
				Bundle bundle = new Bundle();
				// Passed by serialization, so AddressAddActivity receives the Address through the
				// Bundle rather than by shared reference.
				bundle.putSerializable("address", address);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		// isFromTTM is set only in the constructor, so every recycled row of one adapter
		// consistently has or lacks the picker listener.
		if(isFromTTM) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An intent with no target, used only to carry the chosen Address back through
					// setResult.
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("address", address);
					intent.putExtras(bundle);
					((MyAddressActivity)mContext).setResult(Result_OK, intent);
					((MyAddressActivity)mContext).finish();
				}
			});
		}

		return view;
	}

	public class HolderView {
		private ImageView imgEdit;
		private TextView tvName;
		private TextView tvPhone;
		private TextView tvAddress;
		private TextView tvDefaultAddress;
	}

}
