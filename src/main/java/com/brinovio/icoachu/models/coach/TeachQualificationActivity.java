/*
 * Shows a swipeable, tabbed set of teaching-qualification images, one page per entry in the launch
 * extras "images" and "names". onCreate reads both lists and a start "index", then initViewPage
 * builds a fragment per image URL with its URL and name as arguments. The pager adapter serves
 * these fragments, and the tab strip takes its titles from the names. The screen opens on the
 * requested page.
 */
package com.brinovio.icoachu.models.coach;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TeachQualificationActivity extends BaseActivity {

    private ArrayList<String> urlList;
    private int index;
    private ArrayList<String> nameList;
    @BindView(R.id.root)
    FrameLayout root;
    @BindView(R.id.tableLayout)
    XTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Holds only the fragment created last in the loop; the pager uses the list instead.
     */
    TeachQualificationFragment teachQualificationFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_teach_qualification);
        // getExtras() must not be null, and "names" must have at least as many entries as
        // "images", or initViewPage fails when it reads a name by position.
        nameList = getIntent().getExtras().getStringArrayList("names");
        urlList = getIntent().getExtras().getStringArrayList("images");
        index = getIntent().getIntExtra("index", 0);
        ButterKnife.bind(TeachQualificationActivity.this);
        // Records a page-load event with the analytics service before the pages are built.
        MobclickAgent.onEvent(TeachQualificationActivity.this, "teacherpage_loading");
        initViewPage();

    }


    /**
     * Tab titles come from nameList, which holds one name per page.
     */
    public class CoachFragmentAdapter extends FragmentStatePagerAdapter {

        private String[] tabNames;
        private List<BaseFragment> fragments;

        /**
         * fragments must keep the same order as nameList, because getPageTitle uses the same
         * position to pick a name.
         */
        public CoachFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            tabNames = getResources().getStringArray(R.array.coach_details);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            fragment = fragments.get(position);

            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return nameList.get(position);
        }

    }

    @Override
    public void initView() {

    }

    private void initViewPage() {
        List<BaseFragment> fragmentList = new ArrayList<>();
        CoachFragmentAdapter pagerAdapter;
        // The page count follows urlList; extra names beyond it are never shown.
        for (int i = 0; i < urlList.size(); i++) {
            teachQualificationFragment = new TeachQualificationFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", urlList.get(i));
            bundle.putString("name", nameList.get(i));
            teachQualificationFragment.setArguments(bundle);
            fragmentList.add(teachQualificationFragment);
        }
        pagerAdapter = new CoachFragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // Tabs are linked after the adapter is set, so each tab gets its title from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // Runs last so the adapter already has its pages; ViewPager keeps an index outside the
        // page range within it.
        viewPager.setCurrentItem(index);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
