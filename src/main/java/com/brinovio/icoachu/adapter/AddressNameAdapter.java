/*
 * Lists the names of provinces, cities or districts from the wheel address models and reports a
 * tapped entry to the supplied Handler. The item's class picks both the message what code (1
 * province, 2 city, 3 district) and the bundle key the model is sent under. The receiving handler
 * therefore dispatches on what and reads the matching key.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.ui.wheel.wheel.addressentity.CityModel;
import com.brinovio.icoachu.ui.wheel.wheel.addressentity.DistrictModel;
import com.brinovio.icoachu.ui.wheel.wheel.addressentity.ProvinceModel;

import java.util.List;

public class AddressNameAdapter extends BaseAdapter {
	private Context mContext;
	private List<?> courseList;
	/**
	 * Shared by all rows. Each getView call overwrites it with the level of the item it binds, and
	 * click handlers read the field at tap time rather than a per-row copy.
	 */
	private int msgWhat;
	private Handler mHandler;

	public AddressNameAdapter(Context mContext, List<?> courseList,Handler mHandler) {
		super();
		this.mContext = mContext;
		this.courseList = courseList;
		this.mHandler = mHandler;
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
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		HolderView holderView;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_address_name, null);
			holderView = new HolderView();
			holderView.tvAddress = (TextView) view.findViewById(R.id.tv_address);
			view.setTag(holderView);
		} else {
			holderView = (HolderView) view.getTag();
		}
		final Object obj = getItem(position);

		// An item of any other class keeps the previous msgWhat and leaves the recycled row's text
		// unchanged.
		if(obj instanceof ProvinceModel){
			msgWhat = 1;
			holderView.tvAddress.setText(((ProvinceModel)obj).getName());
		}else if(obj instanceof CityModel){
			msgWhat = 2;
			holderView.tvAddress.setText(((CityModel)obj).getName());
		}else if(obj instanceof DistrictModel){
			msgWhat = 3;
			holderView.tvAddress.setText(((DistrictModel)obj).getName());
		}
		holderView.tvAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// msg.what and the bundle key follow msgWhat as it stands when the tap happens.
				// obj is the row's captured item and is cast to the class that value implies.
				Message msg = new Message();
				msg.what = msgWhat;
				Bundle bundle = new Bundle();
				if(msgWhat == 1){
					ProvinceModel province = (ProvinceModel) obj;
					bundle.putSerializable("province", province);
				}else if(msgWhat == 2){
					CityModel city = (CityModel)obj;
					bundle.putSerializable("city", city);
				}else if(msgWhat == 3){
					DistrictModel district = (DistrictModel) obj;
					bundle.putSerializable("district", district);
				}
				msg.setData(bundle);
				// The message is handled on the Handler's looper thread; the Handler given to the
				// constructor must not be null.
				mHandler.sendMessage(msg);
			}
		});

		return view;
	}

	public class HolderView {
		private TextView tvAddress;
	}

}
