/*
 * Hosts two course tabs, the user's own courses and the wanted courses, in a ViewPager tied to a
 * TabLayout under a title bar. onCreate binds the views and calls httpData, which makes no network
 * call. Instead it sets the title, hides the operate controls and builds the fragment list that
 * MyAdapter serves page by page, with titles from the my_course string array. setIndicator can
 * narrow the tab indicators by reaching TabLayout's private strip through reflection.
 * ViewsOnClickListener handles the bound back and operate clicks.
 */
package com.brinovio.icoachu.models.my;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程(内附 课程陪学列表或 我想陪学列表)
 */
public class MyCourseTabPageActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView         tvTitle;
    @BindView(R.id.ll_back)
    LinearLayout     llBack;
    @BindView(R.id.tv_operate)
    TextView         tvOperate;
    @BindView(R.id.ll_operate)
    LinearLayout     ll_operate;
    @BindView(R.id.tabstrip)
    TabLayout        strip;
    @BindView(R.id.viewpager)
    ViewPager        viewPager;

    /**
     * Pages in tab order: index 0 is MyCourseFragment and index 1 is MyCourseWantedFragment;
     * MyAdapter reads from it.
     */
    private List<Fragment> fragmentList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_course_tab_page_tab);
        ButterKnife.bind(this);
        httpData();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    private void httpData() {
        // INVISIBLE rather than GONE keeps the operate area's space in the title bar.
        tvOperate.setVisibility(View.INVISIBLE);
        ll_operate.setVisibility(View.INVISIBLE);
        tvTitle.setText(getString(R.string.my_course));
        fragmentList = new ArrayList<>();
        MyCourseFragment mFragment1 = MyCourseFragment.newInstance();
        MyCourseWantedFragment mFragment2 = MyCourseWantedFragment.newInstance();
        fragmentList.add(mFragment1);
        fragmentList.add(mFragment2);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // The tabs are built from the adapter's pages and titles, so the adapter is set first.
        strip.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    /**
     * 反射修改tab的下划线的长度
     *
     * @param tabLayout
     * @param leftDip
     * @param rightDip
     */
    public void setIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        // Reads the private mTabStrip field, the LinearLayout holding one view per tab. It then
        // gives each tab an equal share of the width plus the requested side margins, which
        // shortens its indicator.
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Converts dip to pixels with the system display metrics; for example, 10 dip at density
        // 2.0 gives 20 px, and the cast drops any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip evenly among the tabs before the margins are
            // applied.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_operate})
    public void ViewsOnClickListener(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Back runs the normal back handling and then finishes the activity explicitly.
                onBackPressed();
                finish();
                break;
            case R.id.tv_operate:
                startActivity(new Intent(MyCourseTabPageActivity.this, MyLeaveActivity.class));
                break;
        }
    }


    /**
     * Serves the prebuilt fragments by position instead of creating new ones.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are read by position from the my_course array, which needs an entry for each
            // page.
            String titles[] = getApplicationContext().getResources().getStringArray(R.array.my_course);
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * Leaves the fragment in place instead of detaching it as the base class does, so a page
         * swiped out of range keeps its view and loaded list.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }
}
