package com.brinovio.icoachu.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.models.recommend.RecommendCourseListPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All courses recommended to me (Recommend tab, "all courses"): one RecommendCourseListPager per
 * class kind of R.array.course_item, loaded when first shown.
 */
public class ActivityRecommendCourse extends BaseActivity implements View.OnClickListener {
    private XTabLayout tableLayout;
    private ViewPager viewPager;
    private final List<BasePager> pagerList = new ArrayList<BasePager>();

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
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.all_courses));
        tableLayout = (XTabLayout) findViewById(R.id.tableLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public void initData() {
        String[] titles = getResources().getStringArray(R.array.course_item);
        // One pager per title, where the index i is the class kind given to the pager.
        for (int i = 0; i < titles.length; i++) {
            RecommendCourseListPager pager = new RecommendCourseListPager(this, i, true);
            // Only the first page is initialised here, because no page-selected event fires for
            // the starting page.
            if (i == 0) {
                pager.preInit();
            }
            pagerList.add(pager);
        }
        viewPager.setAdapter(new BasePagerAdapter(this, Arrays.asList(titles), pagerList));
        // This runs after the adapter is set, so the tabs are built from the pager's pages and
        // titles.
        tableLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each page is initialised when it is selected, so a page never visited is never
                // loaded.
                pagerList.get(position).preInit();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
