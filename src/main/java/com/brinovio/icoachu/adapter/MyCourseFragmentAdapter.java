/*
 * Pages through the given fragments and titles each page from a list built in the constructor.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brinovio.icoachu.R;

import java.util.ArrayList;
import java.util.List;

public class MyCourseFragmentAdapter extends FragmentPagerAdapter {
	
	private List<Fragment> list;
	private List<String> strList;
	private Context mContext;	

	public MyCourseFragmentAdapter(Context context,FragmentManager fm, List<Fragment> list, String type) {
		super(fm);
		this.mContext = context;
		this.list = list;
		// The first title is always my_course_title; a second is added only when type is "LESSON"
		// or "COACH", so getPageTitle serves positions 0 and 1 at most, and type must not be null.
		strList = new ArrayList<String>();
		strList.add(mContext.getString(R.string.my_course_title));
		if(type.equals("LESSON")){
			strList.add(mContext.getString(R.string.my_lesson_title));
		}
		if(type.equals("COACH")){
			strList.add(mContext.getString(R.string.me_coach_title));
		}
		
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return this.strList.get(position);
	}
	


}
