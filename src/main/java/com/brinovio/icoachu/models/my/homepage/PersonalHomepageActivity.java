/*
 * Shows another user's profile page. It reads the target user id from the launching intent,
 * fetches the profile over HTTP, fills the header (title, avatar, cover, counts, area, age
 * bracket, signature, gender) and then builds the tabbed pages. Every HTTP call hands mHandler its
 * own message code; mHandler parses the JSON reply, checks its "code" field and updates the UI or
 * the shared flags FOLLOW_USER, BLACKING_USER and REPORTED_USER. Those flags steer the click
 * handlers: unfollow confirmation versus follow request, un-blacklist versus blacklist
 * confirmation, and report versus an already-reported toast. The profile object homePage stays
 * null until the profile reply arrives, so the like, portrait and remark handlers check it for
 * null first.
 */
package com.brinovio.icoachu.models.my.homepage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.audio.MediaCallbackActivity;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.entity.Photos;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.RemarkActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PersonalHomepageActivity extends MediaCallbackActivity implements View.OnClickListener {
    private ViewPager viewpager;

    /**
     * Pages for the ViewPager, filled by initDatas: information and study always, plus a
     * coach-training page when the profile is an instructor. MyAdapter reads this list directly,
     * so it must be complete before setAdapter is called.
     */
    private List<Fragment> fragmentList;
    /**
     * Id of the profile owner, read from the intent in initViews and used in every request URL and
     * page argument.
     */
    private int userId;
    /**
     * True when the viewer follows this user. It is set by followStatus, handler message 3 and
     * onActivityResult, and read by the attention button to choose between the unfollow dialog and
     * a follow request.
     */
    private boolean FOLLOW_USER;
    /**
     * True when the viewer has blacklisted this user. It is seeded from the profile and flipped by
     * replies 13 and 14, and it picks both the menu label and whether the action removes at once
     * or asks before adding.
     */
    private boolean BLACKING_USER;
    /**
     * Seeded from the profile only; when true, both report actions show a toast instead of opening
     * ReportActivity.
     */
    private boolean REPORTED_USER;
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtilInstance;
    /**
     * Tens digit of the birth year, written as a side effect of date2Constellation(long), so it
     * only holds a meaningful value right after that call.
     */
    private int YEAR;
    /**
     * Null until the profile reply (message 15) has been parsed.
     */
    private HomePage homePage;
    private CoordinatorLayout root;
    private LinearLayout llBack;
    private TextView tvTitle;
    private LinearLayout llMenu;
    private LinearLayout llAttentionCount;
    private TextView tvAttentionCount;
    private LinearLayout llFansCount;
    private LinearLayout llAttention;
    private ImageView imgLike;
    private TextView tvAttention;
    private TextView tvWechat;
    private TextView tvFansCount;
    private CircleImageView imgPortrait;
    private XTabLayout tabstrip;
    private ImageView imgCover;
    private TextView tvArea;
    private TextView tvIntro;
    private TextView tvAgeBracket;
    private ImageView imgGendar;
    private TextView tv_fan;
    private TextView tv_follow;

    private Fragment information;
    /**
     * Reused one-item list handed to ImageZoomActivity; it is cleared before each use so it holds
     * only the current avatar.
     */
    private List<Photos> paths = new ArrayList<>();
    private RelativeLayout rlCoachType;
    private ImageView imgRoleType;
    private TextView tv_community;
    /**
     * Null whenever the menu is not showing, because its dismiss listener clears it; showMenu
     * therefore builds it again on each call.
     */
    private PopupWindow popupWindow;

    /**
     * The order matters: initViews reads userId from the intent, and httpData must run after it or
     * it would request id 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_home_page);
        httpClient = MyAsyncHttpClient.getInstance(this);
        cacheUtilInstance = CacheUtil.getInstance(this);
        initViews();
        httpData(userId);
        MobclickAgent.onEvent(mContext, "studentpage_loading");
    }

    /**
     * Receives HTTP replies, with msg.what equal to the code passed with each request and msg.obj
     * the raw JSON text: 15 profile, 16 follow, 17 unfollow, 12 like, 13 add to blacklist, 14
     * remove from blacklist. Each case treats a "code" of 0 as success and passes any other code
     * to cacheUtilInstance.errorMessagenum.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String response = (String) msg.obj;
            switch (msg.what) {
                case 15:
                    JSONObject jsonObject = JSON.parseObject(response);
                    int code = jsonObject.getIntValue("code");
                    if (code == 0) {
                        String data = jsonObject.getString("data");
                        // The "data" object is parsed into HomePage and kept in the field so later
                        // clicks can read it; updateDataHomePage then fills the header and builds
                        // the pages.
                        homePage = JSON.parseObject(data, HomePage.class);
                        updateDataHomePage(homePage);
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
                case 16:
                    JSONObject jsonObject1 = JSON.parseObject(response);
                    int code1 = jsonObject1.getIntValue("code");
                    if (code1 == 0) {
                        // The follow reply returns fresh follow flags in both directions, so the
                        // button can show mutual following at once without fetching the profile
                        // again.
                        JSONObject data1 = jsonObject1.getJSONObject("data");
                        Boolean isFollowingUser = data1.getBoolean("isFollowingUser");
                        Boolean isFollowedByUser = data1.getBoolean("isFollowedByUser");
                        followStatus(isFollowingUser, isFollowedByUser);

                    } else {
                        cacheUtilInstance.errorMessagenum(code1, null);
                    }
                    break;
                case 17:
                    JSONObject jsonObject4 = JSON.parseObject(response);
                    int code4 = jsonObject4.getIntValue("code");
                    if (code4 == 0) {
                        // Unfollow success goes through handler message 3, which clears
                        // FOLLOW_USER and gives the button its not-followed text, color and
                        // background.
                        handler.sendEmptyMessage(3);
                    } else {
                        cacheUtilInstance.errorMessagenum(code4, null);
                    }
                    break;
                case 12:
                    JSONObject jsonObject2 = JSON.parseObject(response);
                    int code2 = jsonObject2.getIntValue("code");
                    switch (code2) {
                        case 0:
                            showShortToast(getResources().getString(R.string.like_success));
                            handler.sendEmptyMessage(2);
                            // Marking the cached profile as liked makes a second tap on the heart
                            // show the already-liked toast instead of sending another request.
                            homePage.setIsLikedUser(true);
                            imgLike.setImageResource(R.mipmap.btn_like);
                            break;
                        default:
                            cacheUtilInstance.errorMessagenum(code2, null);
                            break;
                    }
                    break;
                case 13:
                    JSONObject jsonObject3 = JSON.parseObject(response);
                    int code3 = jsonObject3.getIntValue("code");
                    if (code3 == 0) {
                        showShortToast(getResources().getString(R.string.to_black_success));
                        // Keeps the menu label and the next defriend action in step with the
                        // server without reloading the profile; case 14 does the reverse.
                        BLACKING_USER = true;
                    } else {
                        cacheUtilInstance.errorMessagenum(code3, null);
                    }
                    break;
                case 14:
                    JSONObject jsonObject5 = JSON.parseObject(response);
                    int code5 = jsonObject5.getIntValue("code");
                    if (code5 == 0) {
                        showShortToast(getResources().getString(R.string.cancel_success));
                        BLACKING_USER = false;
                    } else {
                        cacheUtilInstance.errorMessagenum(code5, null);
                    }
                    break;
            }
        }
    };
    /**
     * Applies small UI changes by message code: 1 marks the user as followed, 2 shows the liked
     * heart, 3 clears FOLLOW_USER and restores the not-followed button style.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    FOLLOW_USER = true;
                    tvAttention.setText(getResources().getString(R.string.focused));
                    break;
                case 2:
                    imgLike.setImageResource(R.mipmap.btn_like);
                    break;
                case 3:
                    FOLLOW_USER = false;
                    tvAttention.setText(getResources().getString(R.string.add_focus));
                    tvAttention.setTextColor(getResources().getColor(R.color.text_color_red));
                    llAttention.setBackground(getResources().getDrawable(R.drawable.btn_bg_login));
                    break;

            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Binds the header views, registers this activity as click listener for the interactive ones
     * and reads the target user id. The intent must carry an extras bundle, since getExtras() is
     * dereferenced directly; if the "user_user_id_key" int is absent, the id becomes 0.
     */
    private void initViews() {
        root = (CoordinatorLayout) findViewById(R.id.root);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llMenu = (LinearLayout) findViewById(R.id.ll_menu);
        tvAttentionCount = (TextView) findViewById(R.id.tv_attention_count);
        llAttentionCount = (LinearLayout) findViewById(R.id.ll_attention_count);

        llFansCount = (LinearLayout) findViewById(R.id.ll_fans_count);
        llAttention = (LinearLayout) findViewById(R.id.ll_attention);
        tvAttention = (TextView) findViewById(R.id.tv_attention);

        imgLike = (ImageView) findViewById(R.id.img_like);
        tvWechat = (TextView) findViewById(R.id.tv_wechat);
        tvFansCount = (TextView) findViewById(R.id.tv_fans_count);
        imgPortrait = (CircleImageView) findViewById(R.id.img_portrait);
        tabstrip = (XTabLayout) findViewById(R.id.tabstrip);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        imgCover = (ImageView) findViewById(R.id.img_cover);
        tvArea = (TextView) findViewById(R.id.tv_area);
        tvIntro = (TextView) findViewById(R.id.tv_intro);
        tvAgeBracket = (TextView) findViewById(R.id.tv_age_bracket);
        imgGendar = (ImageView) findViewById(R.id.img_gendar);
        tv_fan = (TextView) findViewById(R.id.tv_fan);
        tv_follow = (TextView) findViewById(R.id.tv_follow);
        rlCoachType = (RelativeLayout) findViewById(R.id.rl_coach_type);
        imgRoleType = (ImageView) findViewById(R.id.img_role_type);
        tv_community = (TextView) findViewById(R.id.tv_community);
        imgLike.setVisibility(View.VISIBLE);
        llAttention.setVisibility(View.VISIBLE);
        imgPortrait.setOnClickListener(this);
        imgLike.setOnClickListener(this);
        llBack.setOnClickListener(this);
        llMenu.setOnClickListener(this);
        llAttention.setOnClickListener(this);
        llAttentionCount.setOnClickListener(this);
        llFansCount.setOnClickListener(this);
        rlCoachType.setOnClickListener(this);
        userId = getIntent().getExtras().getInt("user_user_id_key");
        Drawable drawable = getResources().getDrawable(R.drawable.selector_state_cb);
        drawable.setBounds(0, 0, UIUtils.dp2px(10), UIUtils.dp2px(10));
    }


    /**
     * Fetches the full profile; the reply arrives in mHandler as message 15.
     */
    private void httpData(int id) {
        String httpUrl = "https://api.example:58081/coachStudApp/users/" + id;
        httpClient.onGetHttp(httpUrl, mHandler, 15);
    }

    /**
     * Builds the pages and binds the tab strip. It must run only after homePage is set, because it
     * reads the instructor flag, and getPageTitle reads the same flag, so the chosen title array
     * needs an entry for each page: two without the coach page, three with it. The coach-training
     * page gets the id through a Bundle argument, the other two through their constructors.
     */
    private void initDatas() {
        fragmentList = new ArrayList<>();
        information = new InformationFragment(userId);
        Fragment study = new StudyFragment(userId);
        fragmentList.add(information);
        fragmentList.add(study);
        if (homePage.getIsInstructor() == 1) {
            Fragment coachTraining = new FragmentCoachTraining();
            Bundle bundle = new Bundle();
            bundle.putInt("id", userId);
            coachTraining.setArguments(bundle);
            fragmentList.add(coachTraining);
            rlCoachType.setVisibility(View.VISIBLE);
        } else {
            rlCoachType.setVisibility(View.GONE);
        }
        viewpager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        tabstrip.setupWithViewPager(viewpager);
        viewpager.setCurrentItem(0);
    }

    /**
     * Fills the header from a freshly parsed profile and ends by building the pages; it runs once
     * for each successful reply 15.
     */
    private void updateDataHomePage(HomePage homePage) {
        // A remark name the viewer set takes precedence over the user's nickname.
        if (!TextUtils.isEmpty(homePage.getRemarkName())) {
            tvTitle.setText(homePage.getRemarkName());
        } else {
            tvTitle.setText(homePage.getNick());
        }
        Tools.GlidePortraitLoader(this, homePage.getAvatar(), imgPortrait);

        int widthPixels = UIUtils.getScreenMetrics(this).widthPixels;
        int examSimpleImgHeight = getResources().getDimensionPixelSize(R.dimen.post_media_height);
        // The cover is loaded at the full screen width and at the post_media_height dimension as
        // its height.
        Tools.GlideImageLoaderMy(getApplicationContext(), homePage.getCover(), imgCover, examSimpleImgHeight, widthPixels);
        tvAttentionCount.setText(homePage.getFollowingCount() + "");
        tvFansCount.setText(homePage.getFollowersCount() + "");
        // The plural label is used only above 1, so counts of 0 and 1 both use the singular
        // string; the followers label below follows the same rule.
        if (homePage.getFollowingCount() > 1) {
            tv_follow.setText(getString(R.string.my_main_page_follow_s));
        } else {
            tv_follow.setText(getString(R.string.my_main_page_follow));
        }
        if (homePage.getFollowersCount() > 1) {
            tv_fan.setText(getString(R.string.fans_s));
        } else {
            tv_fan.setText(getString(R.string.fans));
        }
        String contry = "";
        String province = "";
        String city = "";
        // The area is written only when a country is present. The city is preferred and the
        // province is used only when the city is missing, so at most one of the two is non-empty.
        // Example: country "X", no city, province "P" gives "X P " in Chinese order and " P X"
        // otherwise.
        if (homePage.getCountry() != null) {
            if (homePage.getCountry() != null) {
                contry = homePage.getCountry().getName();
            }
            if (homePage.getCity() != null) {
                city = homePage.getCity().getName();
            } else if (homePage.getProvince() != null) {
                province = homePage.getProvince().getName();
            }
            if (Tools.isZh(null)) {
                tvArea.setText(contry + " " + province + " " + city);//国家+省份+城市
            } else {
                tvArea.setText(city + " " + province + " " + contry);//城市+省份+国家
            }

        }
        String age = "";
        // A birthday of 0 is treated as not set. date2Constellation must run before the format
        // call because it writes YEAR; a birth year of 1995 gives YEAR 9.
        if (homePage.getBirthday() != 0) {
            tvAgeBracket.setVisibility(View.VISIBLE);
            String constellation = date2Constellation(homePage.getBirthday());
            age = String.format(getResources().getString(R.string.age_bracket), YEAR + "", constellation + "");
            tvAgeBracket.setText(age);
        }
        // The empty-profile text replaces the area line only when the country, province, city and
        // age texts are all empty; a country alone keeps the area line.
        if (TextUtils.isEmpty(contry + province + city + age)) {
            tvArea.setText(UIUtils.getString(R.string.empty_personal_info));
        }
        if (!TextUtils.isEmpty(homePage.getSignature()))
            tvIntro.setText(homePage.getSignature());
        else tvIntro.setText(UIUtils.getString(R.string.student_wanted));
        Boolean isFollowingUser = homePage.getIsFollowingUser();
        Boolean isFollowedByUser = homePage.getIsFollowedByUser();
        // followStatus unboxes both Boolean values, so the profile must supply both flags.
        followStatus(isFollowingUser, isFollowedByUser);
        if (homePage.getIsLikedUser()) {
            imgLike.setImageResource(R.mipmap.btn_like_pressed);
        } else {
            imgLike.setImageResource(R.mipmap.btn_like_normal);
        }
        Tools.setGender(homePage.getGender(), imgGendar);
        // The blacklist and report flags are taken from the profile so the menu and report actions
        // start in the state the server reports.
        if (homePage.getIsBlackingUser()) {
            BLACKING_USER = true;
        } else {
            BLACKING_USER = false;
        }
        if (homePage.getIsReportedUser()) {
            REPORTED_USER = true;
        } else {
            REPORTED_USER = false;
        }
        tv_community.setText(String.valueOf(homePage.getPostCount()));
        initDatas();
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

    /**
     * Dispatches clicks. The menu, like, following count, fans count and attention button need a
     * logged-in viewer and otherwise open LoginActivity; the portrait and coach-type views work
     * without login.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                finish();
                break;
            case R.id.ll_menu:
                if (cacheUtilInstance.isLogin()) {
                    showMenu();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.img_like:
                if (cacheUtilInstance.isLogin()) {
                    // Taps before the profile has loaded are ignored, because the liked state is
                    // not yet known.
                    if (homePage == null) {
                        break;
                    }
                    // Liking is one-way on this screen: an already-liked profile only shows a
                    // toast, and this activity sends no unlike request.
                    if (!homePage.getIsLikedUser()) {
                        httpLikeData(userId);
                    } else {
                        showLongToast(getResources().getString(R.string.have_like));
                    }

                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.ll_attention_count:
                if (cacheUtilInstance.isLogin()) {
                    Intent attention = new Intent(this, AttentionCountActivity.class);
                    attention.putExtra("student_id", userId);
                    attention.putExtra("source", 2);
                    startActivity(attention);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.ll_fans_count:
                if (cacheUtilInstance.isLogin()) {
                    Intent fans = new Intent(this, FansCountActivity.class);
                    fans.putExtra("student_id", userId);
                    fans.putExtra("source", 2);
                    startActivity(fans);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.ll_attention:
                if (cacheUtilInstance.isLogin()) {
                    // Unfollowing asks for confirmation first, while following is sent at once.
                    if (FOLLOW_USER) {
                        showUnFollowDialog();
                    } else {
                        httpFollowData(userId);
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.img_portrait:
                if (homePage == null) {
                    break;
                }
                paths.clear();
                Photos photos = new Photos();
                photos.setImgUrl(homePage.getAvatar());
                paths.add(photos);
                Intent intentImage = new Intent(this, ImageZoomActivity.class);//全屏查看
                intentImage.putExtra("image_list", (Serializable) paths);
                intentImage.putExtra("current_img_position", 0);
                // Opens the full-screen viewer on the single avatar at position 0, with request
                // code 11.
                startActivityForResult(intentImage, 11);
                break;
            case R.id.rl_coach_type:
                Tools.showPopTeacherRoleType(mContext, "3", imgRoleType);
                break;
            case R.id.to_portrait:
                // Previews the avatar with ImagePreview. It builds one ImageInfo whose origin and
                // thumbnail URLs are both the avatar, opens it at index 0 and hides the download
                // button.
                ArrayList<String> images = new ArrayList<>();
                images.add(homePage.getAvatar());
                List<ImageInfo> imageInfo = new ArrayList<>();
                for (String url : images) {
                    ImageInfo info = new ImageInfo();
                    info.setOriginUrl(url);
                    info.setThumbnailUrl(url);
                    imageInfo.add(info);
                }
                ImagePreview.getInstance()
                        .setContext(this)
                        .setImageInfoList(imageInfo)
                        .setIndex(0)
                        .setShowDownButton(false)
                        .start();

                break;
        }
    }


    /**
     * Sends the like with no body; the reply arrives as message 12.
     */
    private void httpLikeData(int id) {
        String httpUrl = "https://api.example:58081/coachStudApp/users/" + id + "/like";
        httpClient.onPostHttp(httpUrl, null, mHandler, 12);
    }

    /**
     * Shows the bottom action menu. Since the dismiss listener nulls popupWindow, each call
     * inflates a fresh view, so the defriend label always matches the current BLACKING_USER. The
     * window is dimmed to half alpha while the menu is shown and restored when it is dismissed.
     */
    private void showMenu() {
        if (popupWindow == null) {
            View mMenuView = LayoutInflater.from(this).inflate(R.layout.pop_person_home, null);
            TextView tv_remark = (TextView) mMenuView.findViewById(R.id.tv_remark);
            TextView tv_defriend = (TextView) mMenuView.findViewById(R.id.tv_defriend);
            TextView tv_report = (TextView) mMenuView.findViewById(R.id.tv_report);
            TextView tv_cancel = (TextView) mMenuView.findViewById(R.id.tv_cancel);
            if (BLACKING_USER) {
                tv_defriend.setText(getString(R.string.him_un_invisible));
            } else {
                tv_defriend.setText(getString(R.string.him_invisible));
            }
            //备注
            tv_remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remark needs a logged-in viewer and a loaded profile. It passes the
                    // nickname, the current remark, the profile id and objectiveType 0 to
                    // RemarkActivity.
                    if (cacheUtilInstance.isLogin()) {
                        if (homePage == null) {
                            return;
                        }
                        popupWindow.dismiss();
                        Intent remark = new Intent(PersonalHomepageActivity.this, RemarkActivity.class);
                        remark.putExtra("name", homePage.getNick());
                        remark.putExtra("remark", homePage.getRemarkName());
                        remark.putExtra("objectiveId", homePage.getId());
                        remark.putExtra("objectiveType", 0);
                        startActivity(remark);
                    } else {
                        Intent intent = new Intent(PersonalHomepageActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            });
            //拉黑、取消拉黑
            tv_defriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing from the blacklist is sent at once; adding goes through a
                    // confirmation dialog first.
                    popupWindow.dismiss();
                    if (BLACKING_USER) {
                        httpRemoveBlacklistsData(userId);
                    } else {
                        showBlacklistsDialog();
                    }
                }
            });
            //举报
            tv_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Opens ReportActivity with the user id and target type "user" unless the
                    // profile already marks this user as reported.
                    if (REPORTED_USER) {
                        showShortToast(getString(R.string.hint_reported));
                    } else {
                        Intent intent = new Intent(PersonalHomepageActivity.this, ReportActivity.class);
                        intent.putExtra("student_id", userId);
                        intent.putExtra("targetType", "user");
                        startActivity(intent);
                    }

                }
            });
            //取消
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // Full width and content height. It is focusable and touchable outside so that a touch
            // outside the menu or the back key can dismiss it.
            popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Undoes the dimming applied in showMenu before the popup was shown.
                    setBackgroundAlpha(1f);
                    if (popupWindow != null)
                        popupWindow = null;
                }
            });
            ColorDrawable dw = new ColorDrawable(0x00000000);
            popupWindow.setBackgroundDrawable(dw);
        }
        setBackgroundAlpha(0.5f);
        // Anchored to the bottom of the root layout.
        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Sets the alpha of the whole activity window: 0.5 dims it behind the menu and 1 restores it.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Bottom dialog offering the blacklist toggle and report, with the same rules as the popup
     * menu. show() runs before setContentView and the view lookups because the custom layout is
     * placed into the shown dialog's window, and the views exist only after that. The width is
     * then stretched to the screen width.
     */
    private void ShowAuthDialog() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_item_type);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dm.widthPixels;
        dialog.getWindow().setAttributes(lp);
        TextView dilaog_title = (TextView) dialog.findViewById(R.id.dilaog_title);
        TextView dilaog_pz = (TextView) dialog.findViewById(R.id.dilaog_pz);
        TextView dilaog_xc = (TextView) dialog.findViewById(R.id.dilaog_xc);
        TextView dilaog_un = (TextView) dialog.findViewById(R.id.dilaog_un);

        dilaog_title.setVisibility(View.GONE);

        if (BLACKING_USER) {
            dilaog_pz.setText(getString(R.string.him_un_invisible));
        } else {
            dilaog_pz.setText(getString(R.string.him_invisible));
        }
        dilaog_xc.setText(getString(R.string.report));

        dilaog_un.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dilaog_pz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BLACKING_USER) {
                    httpRemoveBlacklistsData(userId);
                } else {
                    showBlacklistsDialog();
                }
                dialog.dismiss();
            }
        });
        dilaog_xc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (REPORTED_USER) {
                    showShortToast(getString(R.string.hint_reported));
                } else {
                    Intent intent = new Intent(PersonalHomepageActivity.this, ReportActivity.class);
                    intent.putExtra("student_id", userId);
                    intent.putExtra("targetType", "user");
                    startActivity(intent);
                }

                dialog.dismiss();
            }
        });
    }

    /**
     * 黑名单dialog
     */
    private void showBlacklistsDialog() {
        // Confirmation dialog for blacklisting: confirm sends the add request (reply 13) and
        // cancel only dismisses. As in the other dialogs, show() must come before setContentView
        // and the lookups.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.item_detail_dialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        TextView dilaog_content = (TextView) dialog.findViewById(R.id.dilaog_content);
        TextView dilaog_title = (TextView) dialog.findViewById(R.id.dilaog_title);
        TextView comfirm = (TextView) dialog.findViewById(R.id.comfirm);
        TextView item_cancel = (TextView) dialog.findViewById(R.id.item_cancel);
        dilaog_title.setVisibility(View.GONE);
        dilaog_content.setText(R.string.hint_blacklis);

        item_cancel.setText(getString(R.string.cancel));
        comfirm.setText(getString(R.string.confirm));
        item_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpAddBlacklistsData(userId);//拉黑
                dialog.dismiss();
            }
        });
    }

    /**
     * 取消关注dialog
     */
    private void showUnFollowDialog() {
        // Confirmation dialog for unfollowing: confirm sends the unfollow request (reply 17) and
        // cancel only dismisses.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.item_detail_dialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        TextView dilaog_content = (TextView) dialog.findViewById(R.id.dilaog_content);
        TextView dilaog_title = (TextView) dialog.findViewById(R.id.dilaog_title);
        TextView comfirm = (TextView) dialog.findViewById(R.id.comfirm);
        TextView item_cancel = (TextView) dialog.findViewById(R.id.item_cancel);
        dilaog_title.setVisibility(View.GONE);
        dilaog_content.setText(R.string.hint_un_follow);
        item_cancel.setText(getString(R.string.cancel));
        comfirm.setText(getString(R.string.confirm));
        item_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpUnFollowData(userId);
                dialog.dismiss();
            }
        });
    }

    //拉黑
    private void httpAddBlacklistsData(int id) {
        // The target user goes in the form parameter targetUserId rather than in the path; reply
        // 13 sets BLACKING_USER on success.
        RequestParams params = new RequestParams();
        params.put("targetUserId", id);
        String httpUrl = "https://api.example:58081/coachStudApp/blacklists/add";
        httpClient.onPostHttp(httpUrl, params, mHandler, 13);

    }

    //取消拉黑
    private void httpRemoveBlacklistsData(int id) {
        // Same parameter as adding; reply 14 clears BLACKING_USER on success.
        RequestParams params = new RequestParams();
        params.put("targetUserId", id);
        String httpUrl = "https://api.example:58081/coachStudApp/blacklists/remove";
        httpClient.onPostHttp(httpUrl, params, mHandler, 14);
    }

    //关注
    private void httpFollowData(int id) {
        // Reply 16 carries the new follow flags in its data object.
        String httpUrl = "https://api.example:58081/coachStudApp/users/" + id + "/follow";
        httpClient.onPostHttp(httpUrl, null, mHandler, 16);
    }

    /**
     * Maps the two follow directions to the button state, and FOLLOW_USER becomes true only when
     * the viewer follows this user. Examples: both true gives the mutual label; following only
     * gives the followed label; followed-by only falls to the red add-focus button. Both arguments
     * must be non-null, as they are unboxed.
     */
    private void followStatus(Boolean isFollowingUser, Boolean isFollowedByUser) {
        if (isFollowingUser && isFollowedByUser) {
            FOLLOW_USER = true;
            tvAttention.setText(getResources().getString(R.string.focused_all));
            tvAttention.setTextColor(getResources().getColor(R.color.page_background));
            llAttention.setBackground(getResources().getDrawable(R.drawable.btn_bg_register));
        } else if (isFollowingUser) {
            FOLLOW_USER = true;
            tvAttention.setText(getResources().getString(R.string.focused));
            tvAttention.setTextColor(getResources().getColor(R.color.page_background));
            llAttention.setBackground(getResources().getDrawable(R.drawable.btn_bg_register));
        } else {
            FOLLOW_USER = false;
            tvAttention.setText(getResources().getString(R.string.add_focus));
            tvAttention.setTextColor(getResources().getColor(R.color.text_color_red));
            llAttention.setBackground(getResources().getDrawable(R.drawable.btn_bg_login));
        }
    }

    //取消关注
    private void httpUnFollowData(int id) {

        // Reply 17 triggers handler message 3 on success.
        String httpUrl = "https://api.example:58081/coachStudApp/users/" + id + "/unfollow";
        httpClient.onPostHttp(httpUrl, null, mHandler, 17);
    }

    /**
     * 计算星座
     */
    public String date2Constellation(Calendar time) {
        // Month is 0-based. A day before the edge value for its month uses the previous index, and
        // January before its edge wraps to index 11. Examples: January 10 gives index 11, March 5
        // gives index 1, March 25 gives index 2. The array resource must hold 12 entries.
        String[] constellationArr = getResources().getStringArray(R.array.constellation);
        int[] constellationEdgeDay = new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
        int month = time.get(Calendar.MONTH);
        int day = time.get(Calendar.DATE);
        if (day < constellationEdgeDay[month]) {
            month = month - 1;
        }
        if (month >= 0) {
            return constellationArr[month];
        }
        return constellationArr[11];
    }

    public String date2Constellation(long time) {
        // The long is read as epoch milliseconds and converted with Calendar.getInstance, which
        // uses the device's default time zone. YEAR keeps the tens digit of the two-digit year:
        // 1995 gives 95 and then 9, 2003 gives 3 and then 0.
        Date date = new Date(time);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        YEAR = cal.get(Calendar.YEAR) % 100 / 10;
        return date2Constellation(cal);
    }

    /**
     * A result of 123 for request 12 puts the attention button in its followed style; other
     * request and result codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 12:
                if (resultCode == 123) {
                    FOLLOW_USER = true;
                    tvAttention.setText(getResources().getString(R.string.focused));
                    tvAttention.setTextColor(getResources().getColor(R.color.page_background));
                    llAttention.setBackground(getResources().getDrawable(R.drawable.btn_bg_register));
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Serves fragmentList to the pager, with titles chosen by the instructor flag. Leaving
     * destroyItem empty skips the base class's detaching, so pages stay attached once they have
     * been created.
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
            // Reports 0 pages while fragmentList has not yet been built.
            return fragmentList == null ? 0 : fragmentList.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // homePage is non-null here, because the adapter is only set from initDatas after the
            // profile has loaded.
            String[] ctitle = homePage.getIsInstructor() == 1 ? getApplicationContext().getResources().getStringArray(R.array.personal_home_page) : getApplicationContext().getResources().getStringArray(R.array.personal_home_page_no_coach);
            return ctitle[position];

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }


}
