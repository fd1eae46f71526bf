/*
 * Turns a list of SiteCategoryResp entries into category rows and highlights one selected row. The
 * selected index lives in a field that starts at 0 and changes only through setSelectItem. getView
 * compares each row's position with it to choose highlighted or plain colors and flag visibility.
 * Rows reuse convertView through a holder kept in the view's tag.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.SiteCategoryResp;

import java.util.List;

public class CoseCateParentAdpt extends BaseAdapter{
private Context mContext;
	
	private List<?> list;
	/**
	 * Index of the highlighted row; it starts at 0, so the first row is highlighted until
	 * setSelectItem is called.
	 */
	private int position = 0;
	public CoseCateParentAdpt(Context c, List<?> list) {
		mContext = c;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * 设置选中的Item位置
	 */
	public void setSelectItem(int pos) {
		// Only stores the index; the new highlight appears once the list binds its rows again
		// through getView.
		position = pos;
	}
	public int getSelectItem() {
		return this.position;
	}

	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		HolderView holder;
		// A holder is created once per inflated view and reused through the tag, so each bind must
		// set every property it changes.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_category_parent, null);
			holder = new HolderView();
			holder.llBg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.imgFlag = (ImageView) convertView.findViewById(R.id.img_flag);
			convertView.setTag(holder);
		}
		else{
			holder = (HolderView) convertView.getTag();
		}
		
		holder.tvName.setTextColor(mContext.getResources().getColor(R.color.text_color_title));
		holder.llBg.setBackgroundColor(mContext.getResources().getColor(R.color.app_background));
		
		// The parameter position shadows the field, and this.position is the selected index; both
		// branches set background, text color and flag, so a recycled row never keeps another
		// row's highlight.
		if (position == this.position) {
			holder.llBg.setBackgroundColor(mContext.getResources().getColor(R.color.page_background));
			holder.tvName.setTextColor(mContext.getResources().getColor(R.color.text_color_red));
			holder.imgFlag.setVisibility(View.VISIBLE);
		} else {
			holder.llBg.setBackgroundColor(mContext.getResources().getColor(R.color.app_background));
			holder.tvName.setTextColor(mContext.getResources().getColor(R.color.text_color_title));
			holder.imgFlag.setVisibility(View.INVISIBLE);
		}
		
		// Each item must be a SiteCategoryResp; any other type makes this cast throw
		// ClassCastException.
		SiteCategoryResp categoryR = (SiteCategoryResp) getItem(position);
		holder.tvName.setText(categoryR.getCateName());
		
		return convertView;
	}
	
	public class HolderView{
		private TextView tvName;
		private LinearLayout llBg;
		private ImageView imgFlag;
	}
	
}
