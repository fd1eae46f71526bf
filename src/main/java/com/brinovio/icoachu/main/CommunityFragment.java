/*
 * Hosts the community section: a ViewPager with three child fragments and a tab strip bound to it.
 * The root view is inflated, bound and filled on the first onCreateView only and then reused.
 * Switching to the second or third page asks that page's fragment to show its guide.
 */
package com.brinovio.icoachu.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.models.lead_reading.LeadReadingFragment;
import com.brinovio.icoachu.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommunityFragment extends BaseFragment {

    @BindView(R.id.tabstrip)
    XTabLayout tabstrip;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private Unbinder unbinder;
    private View baseView;
    private HelpAnswerFragment helpAnswerFragment;
    private PostingFragment postingFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, binding and page setup run once per fragment instance, and later view
        // requests get the cached view.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_community, container,false);
            unbinder = ButterKnife.bind(this, baseView);
            initView(inflater, container);
            initData();
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // first. Otherwise adding it again would throw.
        ViewGroup parent = (ViewGroup) baseView.getParent();
        if (parent != null) {
            parent.removeView(baseView);
        }
        return baseView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binding is released when the fragment itself is destroyed rather than its view, in
        // line with the view being kept across onCreateView calls.
        unbinder.unbind();
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
        // Titles are paired by position with the fragment list, so the order of the add calls sets
        // each tab's content.
        String[] titles = UIUtils.getResources().getStringArray(R.array.community_tabs);
        List<BaseFragment> fragments = new ArrayList<>();
        LeadReadingFragment leadReadingFragment = new LeadReadingFragment();
        helpAnswerFragment = new HelpAnswerFragment();
        postingFragment = new PostingFragment();
        fragments.add(leadReadingFragment);
        fragments.add(helpAnswerFragment);
        fragments.add(postingFragment);
        MainFragmentAdapter mainFragmentAdapter = new MainFragmentAdapter(getChildFragmentManager(), Arrays.asList(titles), fragments);
        viewpager.setAdapter(mainFragmentAdapter);
        tabstrip.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    helpAnswerFragment.showGuide();
                }
                if (position == 2) {
                    postingFragment.showGuide();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
