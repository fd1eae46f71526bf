/*
 * Shows the user's order list as four tabs, each a MeAllFragment that differs only in its integer
 * "state" argument. onCreate builds the fragments, gives them to a pager adapter and ties the tab
 * strip to the pager, while the title-bar operate button opens the receipt screen. The activity
 * keeps typed references to the live fragments so onActivityResult and refreshCommand can call
 * into them. The adapter's instantiateItem keeps those references pointing at the instances the
 * fragment manager actually shows.
 */
package com.brinovio.icoachu.models.my;

import android.content.Intent;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.models.receipts.ComeInReceiptActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyIndentActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_operate)
    TextView tvOperate;
    @BindView(R.id.iv_rule)
    ImageView imgRule;
    @BindView(R.id.ll_operate)
    LinearLayout ll_operate;
    @BindView(R.id.viewpager)
    ViewPager indent_viewpager;
    @BindView(R.id.tabstrip)
    XTabLayout indent_tabstrip;


    private Fragment meAllFragment;     //全部
    private Fragment meWaitPayFragment; //待付款
    private Fragment meAchieveFragment; //已完成
    private Fragment refundOrderFragment; //退款
    /**
     * Pager pages in tab order. Entry i here must match entry i of the my_indent title array.
     */
    private List<Fragment> fragmentList;
    /**
     * These defaults hold until an activity result with request code 12 replaces them.
     */
    private String orderId = "0";
    private String type = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_course_tab_page);
        // Binding must come after setContentView, because it looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.me_pay_record));


        ll_operate.setVisibility(View.VISIBLE);



        //初始化fragmentList
        fragmentList = new ArrayList<>();
        meAllFragment = new MeAllFragment();
        Bundle allBundle = new Bundle();
        // In tab order the state values are -1, 0, 1 and -2. The same values appear as the middle
        // argument of the httpData calls in refreshCommand.
        allBundle.putInt("state", -1);
        meAllFragment.setArguments(allBundle);
        meWaitPayFragment = new MeAllFragment();
        Bundle waitBundle = new Bundle();
        waitBundle.putInt("state", 0);
        meWaitPayFragment.setArguments(waitBundle);

        meAchieveFragment = new MeAllFragment();
        Bundle achieveBundle = new Bundle();
        achieveBundle.putInt("state", 1);
        meAchieveFragment.setArguments(achieveBundle);

        refundOrderFragment = new MeAllFragment();
        Bundle notBundle = new Bundle();
        notBundle.putInt("state", -2);
        refundOrderFragment.setArguments(notBundle);

        fragmentList.add(meAllFragment);
        fragmentList.add(meWaitPayFragment);
        fragmentList.add(meAchieveFragment);
        fragmentList.add(refundOrderFragment);
        indent_viewpager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // With a limit of 1, the pages next to the visible one are created ahead of time. Together
        // with the empty destroyItem, a page stays alive once it has been created.
        indent_viewpager.setOffscreenPageLimit(1);
        // Tab labels come from the adapter's getPageTitle, so the adapter must be set before this
        // call.
        indent_tabstrip.setupWithViewPager(indent_viewpager);

        tvOperate.setText(getResources().getString(R.string.receipt_title));
        tvOperate.setVisibility(View.VISIBLE);
        imgRule.setVisibility(View.GONE);
        indent_viewpager.setCurrentItem(0);





    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {


    }

    @Override
    public void initView() {

    }

    @OnClick({R.id.img_back,
            R.id.tv_operate})
    public void ViewsOnClickListener(View view) {
        // Both ids reach this method through the generated binding. Any other id falls through and
        // does nothing.
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                // Calling finish() after onBackPressed() makes sure the activity closes even if
                // the back press is consumed elsewhere.
                finish();
                break;
            case R.id.tv_operate: //发票
                Intent intent = new Intent(MyIndentActivity.this, ComeInReceiptActivity.class);
                startActivity(intent);
                break;
        }
    }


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
            // Returns 0 if the list was never created, and four pages once onCreate has filled it.
            return fragmentList==null?0:fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The array is read again on every call. It must hold at least four entries, or the
            // later tabs throw an index error.
            String[] title= MyIndentActivity.this.getApplicationContext().getResources().getStringArray(R.array.my_indent);
            return  title[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a configuration change, the fragment manager hands back the fragment it added
            // before instead of calling getItem. The list and the typed fields are overwritten
            // with that instance so that later calls reach the fragment actually on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentList.set(position, fragment);
            if (position == 0) meAllFragment = fragment;
            else if (position == 1) meWaitPayFragment = fragment;
            else if (position == 2) meAchieveFragment = fragment;
            else if (position == 3) refundOrderFragment = fragment;
            return fragment;
        }

        // pages are kept, never destroyed
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 12 with a result intent is handled. If the "type" extra is missing,
        // type becomes null and that null is passed on to both fragments.
        if (12 == requestCode && data != null) {
            orderId = data.getStringExtra("orderID");
            type = data.getStringExtra("type");
            ((MeAllFragment) meAllFragment).setAdapterItem(orderId, type);
            ((MeAllFragment) meWaitPayFragment).setAdapterItem(orderId, type);
        }
    }

    // reload the wait-pay and all order lists
    public void refreshCommand() {
        ((MeAllFragment) MyIndentActivity.this.meWaitPayFragment).httpData(1, 0, 1);
        ((MeAllFragment) MyIndentActivity.this.meAllFragment).httpData(1, -1, 1);
    }

}
