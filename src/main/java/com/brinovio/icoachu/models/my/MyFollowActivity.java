/*
 * Hosts five follow-list fragments in a ViewPager tied to an XTabLayout and opens on the tab given
 * by the "position" extra. The fragments are built once in onCreate, some with a "type" argument,
 * and kept in fragmentList, which the inner adapter reads for pages, page count and titles. Tab
 * titles come by index from the my_follow_tab string array.
 */
package com.brinovio.icoachu.models.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.models.lead_reading.FragmentColumnList;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注界面
 */
public class MyFollowActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private LinearLayout ll_back;
    private XTabLayout tabstrip;
    private ViewPager viewpager;
    /**
     * Page order here decides which tab each title from my_follow_tab is shown on.
     */
    private List<Fragment> fragmentList;//装Fragment的容器

    @Override
    public void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tabstrip = (XTabLayout) findViewById(R.id.tabstrip);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        initView();
        tv_title.setText(R.string.my_follow);

        fragmentList = new ArrayList<>();
        // The launching intent must carry extras; a missing "position" key reads as 0, the first
        // tab.
        int position = getIntent().getExtras().getInt("position");

        MyFollowFragment myFollowFragment = new MyFollowFragment();//BBS
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        myFollowFragment.setArguments(bundle);
        MyFollowCommunity bbsList = new MyFollowCommunity();
        FragmentColumnList columnList = new FragmentColumnList();//课程栏目
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 2);
        columnList.setArguments(bundle1);
        MyBangDaFragment bangDaFragment = MyBangDaFragment.newInstance(1);//帮答队列
        MyFollowTopicListFragment topicsList = new MyFollowTopicListFragment();//我的话题
        Bundle topicbundle = new Bundle();
        topicbundle.putInt("type", 2);
        topicsList.setArguments(topicbundle);


        // Order of insertion is the tab order, so the "position" extra indexes into this list.
        fragmentList.add(myFollowFragment);
        fragmentList.add(bbsList);
        fragmentList.add(columnList);
        fragmentList.add(bangDaFragment);
        fragmentList.add(topicsList);

        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        tabstrip.setupWithViewPager(viewpager);//将viewpager和tabstip关联到一起
        // Set after the adapter and tabs are wired, so the tab strip follows the selected page.
        viewpager.setCurrentItem(position);

    }

    //构建adapter
    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);//根据位置返回应该加载的fragment
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();//返回总条数
        }

        //返回tab标签的标题
        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the string array by page, so the array needs at least as many entries as
            // fragmentList has.
            return getApplicationContext().getResources().getStringArray(R.array.my_follow_tab)[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * Left empty so the super call, which would detach a page that scrolls out of range, never
         * runs; every fragment stays attached once created.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

}
