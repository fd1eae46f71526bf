/*
 * Shows two interaction lists in a swipeable pager under a tab strip, one InteractFragment per
 * tab, created with types 3 and 4. Unread counts for the two tabs come from a MsgUnRead passed in
 * the intent under "message", and each tab shows its unread marker while its count is above zero;
 * selecting a tab hides its marker. The pager adapter serves the fragments from fragmentList and
 * titles from stringArr, so both must share order and length.
 */
package com.brinovio.icoachu.models.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.MsgUnRead;

import java.util.ArrayList;
import java.util.List;

public class InteractActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout ll_back;
    private TextView tv_title;
    private XTabLayout tabstrip;
    private ViewPager viewpager;
    private String[] stringArr;
    private List<Fragment> fragmentList;
    /**
     * Unread counts from the intent's MsgUnRead; both stay 0 when no message extra is passed, so
     * neither tab shows its marker.
     */
    private int like;
    private int follow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interact);

        initView();
        tv_title.setText(R.string.interact);
        stringArr = getResources().getStringArray(R.array.interact);
        MsgUnRead msgUnRead = (MsgUnRead) getIntent().getSerializableExtra("message");
        if(msgUnRead!=null){
            like = msgUnRead.getLike();
            follow = msgUnRead.getFollow();
        }
        // Fragment order sets tab order: index 0 uses the like count and index 1 the follow count
        // in the loop below, and stringArr must list titles in the same order.
        fragmentList = new ArrayList<>();
        InteractFragment interactFragment = InteractFragment.newInstance(3);//点赞
        InteractFragment interactFragment4 = InteractFragment.newInstance(4);//关注
        fragmentList.add(interactFragment);
        fragmentList.add(interactFragment4);
        MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager());
        viewpager.setAdapter(myAdapter);
        tabstrip.setupWithViewPager(viewpager);
        // Each tab gets a custom view from tab_item whose text comes from stringArr[i], so the
        // interact array needs at least as many entries as there are fragments.
        for (int i =0;i<tabstrip.getTabCount();i++){
            XTabLayout.Tab tab = tabstrip.getTabAt(i);
            if(tab!=null){
                tab.setCustomView(R.layout.tab_item);
               final TextView tvItem = (TextView) tab.getCustomView().findViewById(R.id.tab);
                ImageView msg_unread = (ImageView) tab.getCustomView().findViewById(R.id.msg_unread);
                if(i==0){
                    if(like>0){
                        msg_unread.setVisibility(View.VISIBLE);
                    }else{
                        msg_unread.setVisibility(View.GONE);
                    }
                }else if(i ==1){
                    if(follow >0){
                        msg_unread.setVisibility(View.VISIBLE);
                    }else{
                        msg_unread.setVisibility(View.GONE);
                    }
                }
                tvItem.setText(stringArr[i]);
            }
        }
        // Selecting a tab marks its text selected, hides its unread marker and moves the pager;
        // unselecting never shows the marker again.
        tabstrip.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tab).setSelected(true);
                tab.getCustomView().findViewById(R.id.msg_unread).setVisibility(View.GONE);
                viewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tab).setSelected(false);
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        // 默认显示初始化index
        int index = getIntent().getIntExtra("index", 0);
        // The index extra picks the starting page and defaults to 0 when absent.
        viewpager.setCurrentItem(index);
    }

    @Override
    public void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tabstrip = (XTabLayout) findViewById(R.id.tabstrip);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        ll_back.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id ==R.id.ll_back){
            finish();
        }
    }

    /**
     * Returns the prebuilt fragments by position instead of creating new ones, with page titles
     * taken from stringArr.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager p) {
            super(p);
        }

        public Fragment getItem(int p) {
            return fragmentList.get(p);
        }

        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

        public CharSequence getPageTitle(int p) {
            return stringArr[p];
        }

        /**
         * Delegates unchanged to FragmentPagerAdapter, which reuses a fragment already added for
         * this position.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * Left empty, so a page that scrolls out of range is never detached and both fragments
         * stay attached for the activity's lifetime.
         */
        @Override
        public void destroyItem(ViewGroup p, int p1, Object p2) {
        }
    }
}
