/*
 * PagerAdapter over prebuilt BasePager pages; mList supplies the titles and the page count, and
 * each position shows the matching pager's baseView.
 */
package com.brinovio.icoachu.main;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BasePagerAdapter extends PagerAdapter {

	private Context mContext;
	private List<String> mList;
	private List<BasePager> mPagers;

	public BasePagerAdapter(Context mContext, List<String> mList,
			List<BasePager> mPagers) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		this.mPagers = mPagers;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Pages are built up front, so this only attaches the existing baseView and returns it as
		// the key isViewFromObject checks.
		BasePager basePager = mPagers.get(position);
		container.addView(basePager.baseView);
		return basePager.baseView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		// Detaches the view but keeps its BasePager, so revisiting re-adds the same view.
		container.removeView(view);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mList.get(position);
	}

}
