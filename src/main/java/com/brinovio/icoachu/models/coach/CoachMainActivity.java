/*
 * Shows one coach's page as three swipeable tabs, introduction, courses and comments, each given
 * the coach id from the launching intent. The comments tab reports its count back through IComment
 * so the third tab title can show it. A bottom popup menu offers sharing (through OnekeyShare,
 * with SMS, copy-link and WeChat mini-program options) and setting a remark name, both using the
 * coach loaded by the introduction fragment. Leaving through the back button or the back key
 * returns result 910 with that coach and its change flag. Between onResume and onPause an
 * accelerometer listener is registered for automatic video fullscreen, and all videos are released
 * on pause.
 */
package com.brinovio.icoachu.models.coach;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.audio.MediaCallbackActivity;
import com.brinovio.icoachu.entity.CoachMain;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class CoachMainActivity extends MediaCallbackActivity implements CommentListFragment.IComment{
    /**
     * Result code sent back to the caller by finishResult.
     */
    private final static int RESULT_COACH = 910;

    @BindView(R.id.tableLayout)
    XTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.img_menu)
    ImageView img_menu;
    @BindView(R.id.root)
    FrameLayout root;

    /**
     * Public view field, which no code in this class assigns.
     */
    public View itemTop;
    private PopupWindow popupWindow;
    /**
     * The introduction fragment that the menu, finishResult and onActivityResult read the coach
     * from; it is set in initViewPage and replaced in onAttachFragment by the instance that is
     * actually attached.
     */
    private CoachIntroductionFragment coachIntroductionFragment;
    private CacheUtil cacheUtil;
    private LinearLayout ll_back;
    private int coachId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_main);
        ButterKnife.bind(this);

        cacheUtil = CacheUtil.getInstance(this);
        // A missing extra gives coach id 0, which is then passed to all three fragments.
        coachId = getIntent().getIntExtra("coach_id",0);

        initViewPage();

        MobclickAgent.onEvent(this, "teacherpage_loading");

        // The sensor listener is created here but registered only in onResume, so it is active
        // only while the page is in the foreground.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();
    }

    private void initViewPage() {
        List<BaseFragment> fragments = new ArrayList<>();
        CoachIntroductionFragment introFragment = new CoachIntroductionFragment();
        // The new fragment is kept only if no instance was recorded yet, so an instance already
        // captured by onAttachFragment is not replaced.
        if (coachIntroductionFragment == null) {
            coachIntroductionFragment = introFragment;
        }
        CoachCourseListFragment coachCourseListFragment = new CoachCourseListFragment();
        CommentListFragment commentListFragment = new CommentListFragment();

        // One Bundle carrying "coachId" is given to all three fragments.
        Bundle bundle = new Bundle();
        bundle.putInt("coachId", coachId);
        introFragment.setArguments(bundle);
        coachCourseListFragment.setArguments(bundle);
        commentListFragment.setArguments(bundle);
        // The listener is set here for new fragments and set again in onAttachFragment for comment
        // fragments attached later.
        commentListFragment.setListener(this);

        fragments.add(introFragment);
        fragments.add(coachCourseListFragment);
        fragments.add(commentListFragment);
        // A limit of 3 covers both neighbours of any of the three pages, so no page is destroyed
        // and rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new CoachFragmentAdapter(getSupportFragmentManager(), fragments));
        // Tab titles come from the adapter's getPageTitle, so the order of the fragments fixes
        // which tab is which.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setCurrentItem(0);

        img_back.setSelected(true);
        img_menu.setSelected(true);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Keeps the fields pointing at the fragments the FragmentManager really attached,
        // including instances it restores itself rather than the ones built in initViewPage.
        if (fragment instanceof CoachIntroductionFragment) {
            coachIntroductionFragment = (CoachIntroductionFragment) fragment;
        } else if (fragment instanceof CommentListFragment) {
            ((CommentListFragment) fragment).setListener(this);
        }
    }

    @Override
    public void setCommentCount(int commentCount) {
        // Counts above 99 are capped, so 150 gives "(99+)" and 7 gives "(7)".
        String count = commentCount > 99 ? "99+" : "" + commentCount;
        // Index 2 is the comments tab because CommentListFragment was added third.
        tabLayout.getTabAt(2).setText(getResources().getString(R.string.msg_title_comment) + "(" + count + ")");
    }

    public class CoachFragmentAdapter extends FragmentStatePagerAdapter {

        private List<BaseFragment> fragments;
        /**
         * The titles are looked up by position, so the string array needs at least as many entries
         * as there are fragments.
         */
        private String[] tabNames = getResources().getStringArray(R.array.coach_details);

        public CoachFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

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
            return tabNames[position];
        }
    }

    @OnClick({R.id.ll_back, R.id.ll_menu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finishResult();
                break;
            case R.id.ll_menu:
                showMenu();
                break;
        }
    }

    private void showMenu() {
        // The popup is built only when none exists, and the dismiss listener sets it back to null,
        // so each opening builds a fresh popup.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_coach_main, null);
            TextView tv_share = (TextView) contentView.findViewById(R.id.tv_share);
            TextView tv_remark = (TextView) contentView.findViewById(R.id.tv_remark);
            TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);

            tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // The coach is null until the introduction fragment has loaded it, in which
                    // case a toast is shown instead of the share sheet.
                    CoachMain coach = coachIntroductionFragment.getCoach();
                    if(coach == null) {
                        Toast.makeText(CoachMainActivity.this, UIUtils.getString(R.string.no_teacher), Toast.LENGTH_SHORT).show();
                    } else {
                        String url = Tools.getWebBaseUrl() + "shareV1.05/freeTeacherCourseContent.html?coachId=" + coachId;
                        showShare(url, coach);
                    }
                }
            });

            tv_remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user is sent to login and the popup stays open, and a logged-in
                    // user with no coach loaded yet gets no response at all.
                    if (cacheUtil.isLogin()) {
                        if (coachIntroductionFragment.coach == null) {
                            return;
                        }
                        popupWindow.dismiss();
                        Intent intent = new Intent(CoachMainActivity.this, RemarkActivity.class);
                        intent.putExtra("name", coachIntroductionFragment.coach.getNick());
                        intent.putExtra("remark", coachIntroductionFragment.coach.getRemarkName());
                        intent.putExtra("objectiveId", coachIntroductionFragment.coach.getId());
                        // The remark screen gets the coach's nick, current remark name, id, and
                        // type 1.
                        intent.putExtra("objectiveType", 1);
                        startActivity(intent);
                    } else {
                        Intent loginIntent = new Intent(CoachMainActivity.this, LoginActivity.class);
                        startActivity(loginIntent);
                    }
                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores the full window alpha that showMenu lowered, and drops the popup so
                    // the next showMenu builds a new one.
                    setBackgroundAlpha(1f);
                    if (popupWindow != null)
                        popupWindow = null;
                }
            });
            // A background is set on the popup so that touches outside it can close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        // The window is dimmed to half alpha while the popup is shown, and the dismiss listener
        // restores it.
        setBackgroundAlpha(0.5f);
        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = bgAlpha;
        getWindow().setAttributes(params);
    }

    private void showShare(String url, CoachMain coach) {
        // oks is final so the WeChat callback below can change its fields just before sharing.
        final OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(coach.getNick());
        // titleUrl跳转链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(coach.getIntro());
        // imageUrl是图片的网络路径
        oks.setImageUrl(coach.getAvatar());
        // url分享链接
        oks.setUrl(url);
        // comment是对这条分享的评论
        oks.setComment(coach.getIntro());
        // site是分享此内容的网站名称
        oks.setSite(coach.getIntro());
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);

        // 自定义短信分享图标
        oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_classic_shortmessage), getResources().getString(R.string.short_message), new View.OnClickListener() {
            // The custom SMS entry opens the messaging app with the share link as the message
            // body.
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setType("vnd.android-dir/mms-sms");
                sendIntent.putExtra("sms_body", url);
                startActivity(sendIntent);
            }
        });

        // 自定义复制链接图标
        oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_classic_copy), getResources().getString(R.string.copy_message), new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                // The custom copy entry puts the share link on the clipboard.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(url);
            }
        });

        //微信小程序分享
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For WeChat only, the share is sent as a mini-program card that uses the cover
                // image and title in place of the avatar and nick, with a path naming this
                // teacher's id.
                if (platform.getName().equals(Wechat.NAME)) {
                    oks.setImageUrl(coach.getCover());
                    oks.setTitle(coach.getTitle());
                    oks.setUrl(url);
                    oks.setText(coach.getIntro());
                    paramsToShare.setWxPath("pages/index?shareType=teacher&id=" + coach.getId());
                    paramsToShare.setWxUserName("YOUR_WX_MINIPROGRAM_ID");
                    paramsToShare.setShareType(Platform.SHARE_WXMINIPROGRAM);
                }
            }
        });

        oks.show(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is first offered to the video player, which consumes it while a video is
        // full screen, and otherwise finishes with the coach result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (JCVideoPlayer.backPress()) {
                return true;
            }
            finishResult();
        }
        return false;
    }

    private void finishResult() {
        Intent intent = new Intent();
        // Both values come from the introduction fragment, so the caller gets the loaded coach
        // (null if not loaded yet) and whether it changed.
        intent.putExtra("coachMain", coachIntroductionFragment.getCoach());
        intent.putExtra("isChange", coachIntroductionFragment.isChange());
        setResult(RESULT_COACH, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair request 12 and result 123 marks the coach as collected in the introduction
        // fragment.
        if (requestCode == 12 && resultCode == 123) {
            coachIntroductionFragment.setCollected();
        }
    }

    /**
     * Set in onCreate and used only in onResume and onPause.
     */
    private SensorManager sensorManager;
    private SensorEventListener sensorEventListener;

    @Override
    public void onBackPressed() {
        // Lets a full-screen video exit first, so one back press leaves full screen instead of the
        // page.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        //注册重力感应器
        Sensor mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        //取消注册系统的重力感应监听器
        sensorManager.unregisterListener(sensorEventListener);
        // Releasing all videos on pause stops playback when the page leaves the foreground.
        JCVideoPlayer.releaseAllVideos();  //释放视频
    }

}
