/*
 * Pager adapter over two parallel lists, titles and fragments, which addTitlesAndFragments
 * replaces together. The page count comes from the fragments only, and a page without a title gets
 * a null tab title instead of an exception.
 */
package com.daldatia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's tab pages with their titles.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<String> mTitles = new ArrayList<>();
    private final List<Fragment> mFragments = new ArrayList<>();

    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Titles and fragments are matched by index. Passing null for either list throws from addAll
     * after earlier lists were cleared.
     */
    public void addTitlesAndFragments(List<String> titles, List<Fragment> fragments) {
        mTitles.clear();
        mTitles.addAll(titles);
        mFragments.clear();
        mFragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With 3 fragments and 2 titles, page 2 gets null.
        return position < mTitles.size() ? mTitles.get(position) : null;
    }
}
