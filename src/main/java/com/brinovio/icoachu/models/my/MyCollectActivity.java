/*
 * Hosts the three-tab collection screen. It binds its views, sets the title, builds three page
 * fragments in a fixed order and hands them to a ViewPager, and the tab layout then builds its
 * tabs from that pager. The inner adapter reads the shared fragmentList, so the list is filled
 * before the adapter is set on the pager. Page titles come from a string array read at the same
 * position, and the back row closes the activity.
 */
package com.brinovio.icoachu.models.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity  extends BaseActivity{

    @BindView(R.id.tv_title)
    TextView tv_title;
    /** TabStrip */
    @BindView(R.id.tabstrip)
    XTabLayout tabstrip;
    /** ViewPager */
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /** 收藏页各个标签的Fragment */
    private List<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bangda);
        // Binding must come before initView, which writes to tv_title.
        ButterKnife.bind(this);
        initView();
        fragmentList = new ArrayList<Fragment>();
        MyCourseWantedFragment myCourseWantedFragment = new MyCourseWantedFragment();
        MyCollectTeacherFragment myCollectTeacherFragment = new MyCollectTeacherFragment();
        MyCollectOrgFragment myCollectOrgFragment = new MyCollectOrgFragment();

        fragmentList.add(myCourseWantedFragment);
        fragmentList.add(myCollectTeacherFragment);
        fragmentList.add(myCollectOrgFragment);
        MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager());
        viewpager.setAdapter(myAdapter);
        tabstrip.setupWithViewPager(viewpager);
        // With three pages, a limit of 2 keeps every page alive from any position; from page 0,
        // pages 1 and 2 both stay loaded.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setCurrentItem(0);
    }

    @Override
    public void initView() {
        tv_title.setText(R.string.my_collect_title);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.ll_back})
    public void onViewClick(View v){
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private class MyAdapter  extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
        @Override
        public int getCount() {
            // Returns 0 while fragmentList has not been created yet.
            return fragmentList == null ? 0 : fragmentList.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are read from the my_collect_tab array by index, so the array needs at least
            // as many entries as fragmentList, in the same order; for example, position 2 reads
            // the third entry.
            return getApplicationContext().getResources().getStringArray(R.array.my_collect_tab)[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * The empty body means pages that scroll out of range are never detached by this adapter.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

}
