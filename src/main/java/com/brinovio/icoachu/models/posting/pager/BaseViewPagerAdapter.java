/*
 * Lets a pager show a fixed list of BaseViewPager pages, with titles taken from a list of strings.
 */
package com.brinovio.icoachu.models.posting.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BaseViewPagerAdapter  extends PagerAdapter{
    private Context mContext;
    private List<String> mList;
    private List<BaseViewPager> mPagers;

    public BaseViewPagerAdapter(Context mContext, List<String> mList, List<BaseViewPager> mPagers) {
        this.mContext = mContext;
        this.mList = mList;
        this.mPagers = mPagers;
    }

    @Override
    public int getCount() {
        // The page count comes from the titles, so mPagers must hold at least as many pagers as
        // there are titles.
        return mList == null?0:mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each pager keeps its baseView, so the same view is added again when a page returns. The
        // view itself is the page key, which is why isViewFromObject compares identity and
        // destroyItem casts it back to View.
        BaseViewPager baseViewPager = mPagers.get(position);
        container.addView(baseViewPager.baseView);
        return baseViewPager.baseView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return mList.get(position);
    }
}
