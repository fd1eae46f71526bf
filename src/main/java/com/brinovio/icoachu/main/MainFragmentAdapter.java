/*
 * Feeds a ViewPager with fragments from a caller-given list and tab titles from a parallel list of
 * strings. The page count follows the titles, so both lists must line up index by index; with the
 * one-argument constructor both lists are null and the pager shows no pages.
 */
package com.brinovio.icoachu.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brinovio.icoachu.BaseFragment;

import java.util.List;

public class MainFragmentAdapter extends FragmentStatePagerAdapter {
    private List<String> mList;
    private List<BaseFragment> mFragments;
    public MainFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public MainFragmentAdapter(FragmentManager fm, List<String> list, List<BaseFragment> fragments) {
        super(fm);
        this.mList = list;
        this.mFragments = fragments;
    }


    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }


    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position);
    }

}
