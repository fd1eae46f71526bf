/*
 * Hosts two TabTimeArrange pages for one coach in a ViewPager linked to a tab strip. The coach id
 * comes from the intent and is handed to both fragments as the coach_id argument. The activity
 * measures the screen height for the fragments' popups and tracks the selected page. That lets the
 * floating button open the date popup of whichever fragment is showing. The close button on the
 * tip row hides it, and the back row finishes the activity.
 */
package com.brinovio.icoachu.models.course;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.http.MyAsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

public class TimeArrange extends BaseActivity{

    private TabTimeArrange offFragment, expFragment;
    private List<Fragment> fragmentList;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tabstrip)
    XTabLayout tabstrip;
    private MyAsyncHttpClient httpClient;
    @BindView(R.id.ll_tip)
    LinearLayout ll_tip;
    private int selectTab;
    private int coachId;
    @BindView(R.id.btn_pop)
    FloatingActionButton btn_pop;
    @BindView(R.id.root)
    CoordinatorLayout root;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * This is public because TabTimeArrange reads it as its popup height.
     */
    public int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_arrange);
        ButterKnife.bind(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        //获取屏幕高度
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        coachId = getIntent().getIntExtra("coach_id", -1);
        // A missing coach id ends the activity. finish does not return, so initView below still
        // runs, and the fragments get -1 as their coach id.
        if (coachId == -1) {
            finish();
        }

        initView();
    }


    @OnClick({R.id.ll_delete, R.id.ll_back, R.id.btn_pop})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_delete:
                ll_tip.setVisibility(View.GONE);
                break;
            case R.id.btn_pop:
                showPop();
                break;
        }
    }

    private void showPop() {
        // selectTab starts at 0, which matches the first page, so before any swipe the button goes
        // to offFragment.
        if (selectTab == 0) {
            offFragment.showPop();
        } else {
            expFragment.showPop();
        }
    }


    @Override
    public void initView() {
        tv_title.setText(getString(R.string.time_arrange));
        fragmentList = new ArrayList<>();
        // Both fragments share one arguments bundle that holds only the coach id.
        Bundle bundle = new Bundle();
        bundle.putInt("coach_id", coachId);
        // The first tab uses flag 1 and the second uses flag 0. Each flag becomes that fragment's
        // expType query value.
        offFragment = TabTimeArrange.newInstance(1);
        expFragment = TabTimeArrange.newInstance(0);
        offFragment.setArguments(bundle);
        expFragment.setArguments(bundle);
        fragmentList.add(offFragment);
        fragmentList.add(expFragment);
        MyAdapter mAdapter = new MyAdapter(getSupportFragmentManager());
        viewpager.setAdapter(mAdapter);
        // The tab labels come from the adapter's getPageTitle.
        tabstrip.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This is updated only when a page is selected, so showPop always targets the last
                // settled page.
                selectTab = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }




    private class MyAdapter extends FragmentPagerAdapter {


        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The same two prebuilt fragment instances are returned rather than new ones, so
            // showPop always reaches the visible fragment.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are indexed by page position, so the string array needs at least as many
            // entries as fragmentList.
            String[] tabTitles = getApplicationContext().getResources().getStringArray(R.array.time_arrange);
            return tabTitles[position];
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * This override leaves out the superclass call, so fragment pages are never detached when
         * the pager destroys a page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }


    }
}
