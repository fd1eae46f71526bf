/*
 * Hosts a three-tab pager for a reading column: a column-info list, an article list and a focus
 * list, built from the launching intent's extras. The info fragment reports the column's
 * ReadColumnAutheInfo back through setValue. Only after that does the menu button open a share
 * sheet built with OnekeyShare, whose URL carries the column's user id and column id. A RESULT_OK
 * from any started activity makes the info fragment reload.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ReadColumnAutheInfo;
import com.brinovio.icoachu.tools.Tools;

import java.util.ArrayList;

public class ReadColumnActivity extends BaseActivity implements View.OnClickListener, ModelEssayListFragment.CallBackValue {

    private LinearLayout llBack, ll_menu;
    private TabLayout strip;
    private ViewPager viewpager;
    private ArrayList<Fragment> fragmentList;
    private LinearLayout root;
    private ImageView imgBack;
    private ImageView imgMenu;
    private PopupWindow popupWindow;
    private ModelEssayListFragment intro;
    private ReadColumnAutheInfo readColumnAutheInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_column_layout);
        initView();
        initListener();
        setupViewPager();
    }

    private void setupViewPager() {
        // Requires the launching intent to carry extras, since b is used directly and is then
        // changed and shared below.
        Bundle b = getIntent().getExtras();
        fragmentList = new ArrayList<Fragment>();
        intro = new ModelEssayListFragment();
        // The same bundle b, now holding type 1, is also given to the focus fragment below. Both
        // fragments therefore see type 1 plus every incoming extra.
        b.putInt("type", 1);//专栏信息
        intro.setArguments(b);

        ModelEssayListFragment articles = new ModelEssayListFragment();
        // The article tab gets a fresh bundle holding only type 2 and the two ids copied from the
        // extras; a missing id reads as 0.
        Bundle b1 = new Bundle();
        b1.putInt("type", 2);//文章列表
        b1.putInt("id", b.getInt("id"));
        b1.putInt("column_id", b.getInt("column_id"));
        articles.setArguments(b1);

        FocusListFragment concern = new FocusListFragment();
        concern.setArguments(b);

        fragmentList.add(intro);
        fragmentList.add(articles);
        fragmentList.add(concern);
        // The order of fragmentList fixes the tab order and must match the title array that
        // getPageTitle indexes.
        viewpager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        strip.setupWithViewPager(viewpager);
        viewpager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_menu:
                // readColumnAutheInfo is null until the info fragment calls setValue, so tapping
                // share before that does nothing.
                if (readColumnAutheInfo == null) {
                    break;
                }
                // Example: a column with user id 7 and id 42 yields the web base URL plus the
                // share page with techId=7&columnId=42.
                String url = Tools.getWebBaseUrl() + "shareV1.05/ColumnShare.html?techId=" + readColumnAutheInfo.getUserId() + "&columnId=" + readColumnAutheInfo.getId();
                showShare(url, readColumnAutheInfo);
                break;
        }
    }

    @Override
    public void initView() {
        root = (LinearLayout) findViewById(R.id.root);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
        strip = (TabLayout) findViewById(R.id.tableLayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgMenu = (ImageView) findViewById(R.id.img_menu);
        ll_menu.setOnClickListener(this);

        llBack.setOnClickListener(this);
        imgBack.setSelected(true);
        imgMenu.setSelected(true);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void setValue(ReadColumnAutheInfo bean) {
        this.readColumnAutheInfo = bean;
    }

    /**
     * 分享共用方法
     *
     * @param url
     * @param readColumnAutheInfo
     */
    private void showShare(final String url, ReadColumnAutheInfo readColumnAutheInfo) {
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(readColumnAutheInfo.getColumnName());
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(readColumnAutheInfo.getColumnIntro());
        oks.setImageUrl(readColumnAutheInfo.getColumnBackPic());
        oks.setUrl(url);
        oks.setComment("我是测试评论文本");
        oks.setSite(readColumnAutheInfo.getColumnIntro());
        oks.setSiteUrl(url);

        // Adds an SMS entry to the sheet that opens the messaging app with the share URL prefilled
        // as the body.
        oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_classic_shortmessage), getResources().getString(R.string.short_message), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("vnd.android-dir/mms-sms");
                intent.putExtra("sms_body", url);
                startActivity(intent);
            }
        });
        // Adds a copy entry that puts the share URL on the system clipboard.
        oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_classic_copy), getResources().getString(R.string.copy_message), new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                ClipboardManager clip = null;
                clip = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
                clip.setText(url);
            }
        });
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Serves fragments straight from fragmentList, so each tab's fragment is the instance built in
     * setupViewPager.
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
            // Returns 0 while fragmentList is still null.
            return fragmentList == null ? 0 : fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are read from the read_column array by position, so the array needs at least
            // as many entries as fragmentList.
            String[] names = getApplicationContext().getResources()
                    .getStringArray(R.array.read_column);
            return names[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);

        }

        /**
         * Left empty without calling super, so pages moved off screen are not detached from the
         * FragmentManager and keep their state.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

    // 返回成功时刷新专栏信息页数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any child activity that finishes with RESULT_OK triggers
        // the reload.
        if (resultCode == Activity.RESULT_OK) {
            intro.reFreshData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
