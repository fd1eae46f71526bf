/*
 * Shows two MyTeachFragment pages, keyed "0" and "1", in a swipeable pager with tabs titled from
 * the my_teacher string array by position. The fragment list is built in onCreate before the
 * adapter is set, because the adapter reads it for both its page count and its pages.
 */
package com.brinovio.icoachu.models.my;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;

import java.util.ArrayList;
import java.util.List;

public class MyTeacherActivity extends BaseActivity {
    @BindView(R.id.tabstrip)
    TabLayout indent_tabstrip;
    @BindView(R.id.viewpager)
    ViewPager indent_viewpager;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_operate)
    TextView tvOperate;
    @BindView(R.id.ll_operate)
    LinearLayout ll_operate;
    private List<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_coach_tab_page);
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.my_teacher));
        fragmentList = new ArrayList<>();
        // Key "0" makes the fragment load paid teachers, and "1" loads followed teachers.
        MyTeachFragment ongoing = new MyTeachFragment("0");
        MyTeachFragment overDue = new MyTeachFragment("1");
        fragmentList.add(ongoing);
        fragmentList.add(overDue);
        indent_viewpager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // setupWithViewPager creates one tab per page and takes each tab's text from getPageTitle.
        indent_tabstrip.setupWithViewPager(indent_viewpager);
        // INVISIBLE hides the header's operate area but keeps the space it takes.
        tvOperate.setVisibility(View.INVISIBLE);
        ll_operate.setVisibility(View.INVISIBLE);
        indent_viewpager.setCurrentItem(0);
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

    @OnClick({R.id.ll_back})
    public void ViewsOnClickListener(View mView) {
        switch (mView.getId()) {
            case R.id.ll_back:
                //返回
                onBackPressed();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Pages come straight from fragmentList by position, so the title array needs at least as many
     * entries as the list or getPageTitle throws.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager manager) {
            super(manager);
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
            return getApplicationContext().getResources().getStringArray(R.array.my_teacher)[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * The body is empty and does not call super, so pages leaving the pager are not detached
         * and keep their views.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }


}
