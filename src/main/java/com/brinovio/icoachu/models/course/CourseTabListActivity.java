/*
 * Shows hot or newest courses in three swipeable tabs titled 1v1, small class and large class. The
 * title comes from "course_type": 0 means hot, any other value means newest. initView must run
 * before initData, because initData uses the pager and tab views that initView looks up.
 */
package com.brinovio.icoachu.models.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot ("course_type" 0) or new ("course_type" 1) courses of the home tab, one page per class kind:
 * 1v1 (HotCourseFragment, which reads the class kind "type", 0 here, and "course_type" from this
 * intent), small class and large class.
 */
public class CourseTabListActivity extends BaseActivity implements View.OnClickListener {
    private XTabLayout tableLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private String[] titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_tab_pager);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        int courseType = getIntent().getIntExtra("course_type", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(courseType == 0 ? R.string.hot_course : R.string.last_course_publish));
        tableLayout = (XTabLayout) findViewById(R.id.tableLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public void initData() {
        // titles and fragments are matched by index, and getPageTitle reads titles[position], so
        // both must keep the same length and order.
        titles = new String[]{getString(R.string.course_type_1v1), getString(R.string.course_type_private), getString(R.string.large_course)};
        fragments.add(new HotCourseFragment());
        fragments.add(new HotCourseSmallClassFragment());
        fragments.add(new HotCourseBigClassFragment());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Keeping every page alive stops tabs that are swiped away from being destroyed and
        // reloaded.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Called after the adapter is set, so the tabs take their titles from getPageTitle.
        tableLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
