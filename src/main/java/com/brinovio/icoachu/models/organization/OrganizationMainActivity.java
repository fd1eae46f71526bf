/*
 * Shows one organization's detail screen as three swipeable tabs and offers a share panel for it.
 * The id comes from the "org_id" extra and reaches the materials, teachers and comments fragments
 * both through their constructors and in their arguments. The tabs take their titles from a string
 * array in the same order. The comments fragment reports its total through setComment, which
 * rewrites the third tab's title. The menu button opens a share sheet built from the organization
 * data held by the materials fragment, with extra buttons for SMS and the clipboard.
 */
package com.brinovio.icoachu.models.organization;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.OrgMainEntity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.listener.MyOnclickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构详情页面
 *
 */
public class OrganizationMainActivity extends BaseActivity implements OrgCommentFragment.CommentCout {

    @BindView(R.id.img_menu)
    ImageView img_menu;
    @BindView(R.id.ll_menu)
    LinearLayout ll_menu;
    @BindView(R.id.tableLayout)
    XTabLayout tableLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.img_back)
    ImageView img_back;
    public int org_id;
    /**
     * Kept as a field because the share action reads its main entity.
     */
    private OrgMaterailFragment materail;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_main);
        ButterKnife.bind(this);
        // -1 when the extra is missing.
        org_id = getIntent().getIntExtra("org_id", -1);
        // Switches both header icons to their selected state.
        img_back.setSelected(true);
        img_menu.setSelected(true);
        initViewPager();
        initListener();
    }
    private void initViewPager()
    {
        List<BaseFragment> fragments = new ArrayList<>();
        materail = new OrgMaterailFragment(org_id);
        OrgCoachFragment coach = new OrgCoachFragment(org_id);
        OrgCommentFragment evaluation = new OrgCommentFragment(org_id);
        // All three fragments get the same Bundle as arguments; it carries the id as "orgId".
        Bundle data = new Bundle();
        data.putInt("orgId", org_id);
        materail.setArguments(data);
        coach.setArguments(data);
        evaluation.setArguments(data);
        fragments.add(materail);
        fragments.add(coach);
        fragments.add(evaluation);
        viewPager.setAdapter(new OrganizationFragmentAdapter(getSupportFragmentManager(), fragments));
        // Tabs are built from the adapter's page titles, so this must follow setAdapter.
        tableLayout.setupWithViewPager(viewPager);
    }
    @Override
    public void initView() {

    }
    @Override
    public void initListener() {
        ll_menu.setOnClickListener(new MyOnclickListener()
        {
            @Override
            public void noDoubleClick(View v)
            {
                // The share link is the web base URL plus the organization page with the id as a
                // query parameter. materail.main supplies the name, intro and logo, so this reads
                // whatever that fragment holds at the time of the tap.
                showShare(Tools.getWebBaseUrl() + "shareV1.05/organizationHome.html?id="+ org_id,materail.main);
            }
        });
    }
    @Override
    public void initData() {

    }

    @OnClick({R.id.ll_back})
    public void onViewClick(View v)
    {
        if(v.getId()==R.id.ll_back)
        {
            finish();
        }
    }
    @Override
    public void setComment(int count)
    {
        // Counts above 99 are capped: 150 shows "(99+)" and 5 shows "(5)". Index 2 is the comments
        // tab because evaluation was added third.
        String cout = "";
        if(count > 99)
            cout = "99+";
        else
            cout = count + "";
        tableLayout.getTabAt(2).setText(getResources().getString(R.string.msg_title_comment)+"("+cout+")");
    }

    public  class OrganizationFragmentAdapter extends FragmentStatePagerAdapter
    {
        private String[] tabNames;
        private List<BaseFragment> fragments;

        public OrganizationFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments)
        {
            super(fm);
            // Titles are looked up by page position, so the array needs at least as many entries
            // as there are fragments.
            this.tabNames = getResources().getStringArray(R.array.org_details);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position)
        {
            // Returns the instances built in initViewPager instead of creating new ones.
            return fragments.get(position);
        }

        @Override
        public int getCount()
        {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return tabNames[position];
        }
    }
    private void showShare(final String uri, final OrgMainEntity info)
    {
        OnekeyShare oks = new OnekeyShare();
        // Turns off single sign-on when a platform asks for authorization.
        oks.disableSSOWhenAuthorize();
        oks.setTitle(info.getName());
        oks.setTitleUrl(uri);
        // The intro text also fills the comment and site fields below.
        oks.setText(info.getIntro());
        oks.setImageUrl(info.getLogo());
        oks.setUrl(uri);
        oks.setComment(info.getIntro());
        oks.setSite(info.getIntro());
        oks.setSiteUrl(uri);
        // Adds a custom button that opens the messaging app with the link as the SMS body.
        oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_classic_shortmessage), getResources().getString(R.string.short_message), new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("vnd.android-dir/mms-sms");
                intent.putExtra("sms_body", uri);
                startActivity(intent);
            }
        });
        // Adds a second custom button that puts the link on the clipboard.
        oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_classic_copy), getResources().getString(R.string.copy_message), new View.OnClickListener()
        {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v)
            {
                ClipboardManager myClipboard = (ClipboardManager) OrganizationMainActivity.this
                        .getSystemService(CLIPBOARD_SERVICE);
                myClipboard.setText(uri);
            }
        });
        oks.show(this);
    }
}
