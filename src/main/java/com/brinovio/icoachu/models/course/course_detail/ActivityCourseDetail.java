/*
 * Shows one course's detail screen: a tab pager whose first page depends on the class type in the
 * launching intent, followed by a course introduction page and a coach page, above a bottom bar
 * for collecting, sharing and ordering. The pages report back through the public setters (course
 * detail, chosen teacher, combo or class) and the comment-count callback, and the activity keeps
 * those values to build the order request. While logged in, the collect state is fetched on every
 * resume. All three network replies come back through one handler keyed by request codes 12, 13
 * and 14. The order button needs a chosen combo (private) or class (group or trial), otherwise it
 * opens the picking flow on the matching page, whose results return through onActivityResult.
 */
package com.brinovio.icoachu.models.course.course_detail;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.CourseBuyState;
import com.brinovio.icoachu.entity.CourseCombo;
import com.brinovio.icoachu.entity.CourseDetail;
import com.brinovio.icoachu.entity.SelectClass;
import com.brinovio.icoachu.entity.SelectTeacher;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.ConfirmOrderActivity;
import com.brinovio.icoachu.models.course.DetailFragmentCoach;
import com.brinovio.icoachu.models.course.DetailFragmentCourse;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ActivityCourseDetail extends BaseActivity implements DetailFragmentCoach.IComment, View.OnClickListener {

    /**
     * The launching intent's extras: handed to every page as arguments, then reused with order
     * keys added as the order screen's extras.
     */
    private Bundle bundle;
    /**
     * Read from extras (0 if missing) and used in every request URL and share link.
     */
    private int courseId;
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtilInstance;
    private XTabLayout strip;
    private List<Fragment> fragmentList;

    public FragmentCourseDetailClass fragmentCourseDetailClass;  // 课程详情，班课
    public FragmentCourseDetail1v1 fragmentCourseDetail1v1;  // 课程详情，私教
    private int mClassType;  // 班型  0：私教   1:班课    2：体验课
    private CourseDetail mCourse;
    private ImageView imgBack;
    private ImageView imgMenu;
    private ViewPager viewPager;
    private LinearLayout llFollow;
    private LinearLayout llBack;
    private ImageView imgFollow;
    private LinearLayout llOperate;  // 底栏，创建订单
    /**
     * Static, so shared by every instance of this screen; null until the first status reply is
     * parsed, which follow() checks for.
     */
    protected static CourseBuyState mCourseState;
    private TextView tvFollowCount;  // 收藏数量
    private TextView tvFollow;
    private LinearLayout llMenu;  // 分享
    private Button btnOrder;
    private View rlUnpay;
    private TextView tvUnpayInfo;  // 底部未购买提示

    /**
     * Zero means nothing chosen yet; the order branch of onClick treats zero in the combo or class
     * id as a cue to start picking instead of ordering.
     */
    private int mSelectTeacherId;  // 选中的教练id
    private int mSelectComboId;  // 选中的组合课套餐
    private int mSelectClassId;  // 选中的班级id
    /**
     * Copied from the last status reply in updateState.
     */
    private static String mState = "null";  // 开课状态

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data = (String) msg.obj;
            switch (msg.what) {
                case 12:// 获取 是否收藏、购买 状态
                    JSONObject result4 = JSON.parseObject(data.toString());
                    int code4 = result4.getIntValue("code");
                    if (code4 == 0) {
                        JSONObject data3 = result4.getJSONObject("data");
                        if (data3 != null) {
                            // Replaces the shared state object, then refreshes the collect icon
                            // and label from it.
                            mCourseState = JSON.parseObject(data3.toString(), CourseBuyState.class);
                            updateState();
                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(code4, null);
                    }
                    break;
                case 13:// 收藏
                    JSONObject result5 = JSON.parseObject(data.toString());
                    int code5 = result5.getIntValue("code");
                    if (code5 == 0) {
                        JSONObject data4 = result5.getJSONObject("data");
                        // The server sends the new total, so the shown count is replaced, not
                        // incremented locally.
                        int likesCount = data4.getIntValue("likesCount");
                        imgFollow.setImageResource(R.mipmap.img_focused);
                        tvFollowCount.setText(String.valueOf(likesCount));
                        tvFollow.setText(R.string.collected);
                        mCourseState.setIsFollowed(true);
                    } else {
                        cacheUtilInstance.errorMessagenum(code5, null);
                    }
                    break;
                case 14:// 取消收藏
                    JSONObject result6 = JSON.parseObject(data.toString());
                    int code6 = result6.getIntValue("code");
                    if (code6 == 0) {
                        JSONObject data5 = result6.getJSONObject("data");
                        int likesCount2 = data5.getIntValue("likesCount");
                        imgFollow.setImageResource(R.mipmap.icon_like);
                        tvFollowCount.setText(String.valueOf(likesCount2));
                        tvFollow.setText(R.string.collect);
                        // Keeps the local flag in step so the next tap on the collect button sends
                        // the opposite request.
                        mCourseState.setIsFollowed(false);
                    } else {
                        cacheUtilInstance.errorMessagenum(code6, null);
                    }
                    break;
            }

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail_xtab);
        // initData runs before the extras are read; initView must run before initListener and
        // updateData, because both use the views it looks up.
        initData();
        httpClient = MyAsyncHttpClient.getInstance(this);
        cacheUtilInstance = CacheUtil.getInstance(this);
        bundle = getIntent().getExtras();
        courseId = bundle.getInt("course_id");
        // A missing class_type defaults to 0, which selects the private lesson page.
        mClassType = bundle.getInt("class_type", 0);
        initView();
        initListener();
        updateData();
    }

    @Override
    public void onResume() {
        // Runs on first show too, so while logged in state is loaded right after onCreate and
        // again after returning from login or any other screen.
        super.onResume();
        if (cacheUtilInstance.isLogin()) {
            getFollowState();
        }
    }

    private void updateData() {

        // Builds the pages in tab order: type-specific detail at 0, course introduction at 1,
        // coach at 2; setCommentCount relies on the coach page sitting at index 2, and
        // getPageTitle on this order matching the title array.
        fragmentList = new ArrayList<>();
        switch (mClassType) {
            case 0:  // 私教
                fragmentCourseDetail1v1 = new FragmentCourseDetail1v1();
                fragmentCourseDetail1v1.setArguments(bundle);
                fragmentList.add(fragmentCourseDetail1v1);
                break;
            case 1:  // 班课
            case 2:  // 体验课
                fragmentCourseDetailClass = new FragmentCourseDetailClass();
                fragmentCourseDetailClass.setArguments(bundle);
                fragmentList.add(fragmentCourseDetailClass);
                break;
        }
        // 课程介绍
        Fragment fragmentCourse = new DetailFragmentCourse();
        fragmentCourse.setArguments(bundle);
        // 教练介绍
        Fragment fragmentCoach = new DetailFragmentCoach();
        ((DetailFragmentCoach) fragmentCoach).setListener(this);
        fragmentCoach.setArguments(bundle);

        fragmentList.add(fragmentCourse);
        fragmentList.add(fragmentCoach);
        // With only three pages a limit of 3 keeps all of them alive, and destroyItem below never
        // detaches them either.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // The tab strip takes its tab titles from the adapter's getPageTitle.
        strip.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }


    /**
     * setIndicator
     *
     * @param tabs
     * @param leftDip
     * @param rightDip
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Reaches the TabLayout's private mTabStrip field by reflection to get the LinearLayout
        // that holds the tab views.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dp to px with the system display metrics, e.g. 10 dp at density 2.0 gives 20
        // px, truncated by the int cast.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 makes all tabs share the row equally, and the margins inset
            // each tab from its neighbours.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }


    @Override
    public void setCommentCount(int count) {
        String tabTitle = "";
        // Builds the coach tab title, e.g. 5 gives the title plus "(5)", 150 gives "(99+)", and 0
        // or a negative count gives the bare title.
        if (count > 99) {
            tabTitle = getResources().getString(R.string.msg_title_comment) + "(99+)";
        } else if (count <= 99 && count > 0) {
            tabTitle = getResources().getString(R.string.msg_title_comment) + "(" + count + ")";
        } else {
            tabTitle = getResources().getString(R.string.msg_title_comment);
        }

        // Index 2 is the coach page, added last in updateData.
        strip.getTabAt(2).setText(tabTitle);
    }


    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        strip = (XTabLayout) findViewById(R.id.tableLayout);

        llOperate = (LinearLayout) findViewById(R.id.ll_operate);
        imgFollow = (ImageView) findViewById(R.id.img_follow);
        tvFollowCount = (TextView) findViewById(R.id.tv_follow_count);
        llFollow = (LinearLayout) findViewById(R.id.ll_follow);
        tvFollow = (TextView) findViewById(R.id.tv_follow);
        rlUnpay = findViewById(R.id.rl_unpay);
        tvUnpayInfo = (TextView) findViewById(R.id.tv_general_hint_info);

        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llMenu = (LinearLayout) findViewById(R.id.ll_menu);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgMenu = (ImageView) findViewById(R.id.img_menu);
        imgBack.setSelected(true);
        imgMenu.setSelected(true);
        btnOrder = (Button) findViewById(R.id.btn_order);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        llBack.setOnClickListener(this);
        llMenu.setOnClickListener(this);
        btnOrder.setOnClickListener(this);
        llFollow.setOnClickListener(this);
    }


    /**
     * Serves the pages in fragmentList by position, each titled from the course_details string
     * array at the same index.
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
            return fragmentList == null ? 0 : fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String[] contents = getApplicationContext().getResources().getStringArray(R.array.course_details);
            return contents[position];
        }

        /**
         * Left empty so pages swiped out of range keep their fragment and view and with them their
         * state.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不销毁页面
        }

        public void setTitle(int position, String title) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    /**
     * 设置课程详情
     *
     * @param courseDetail
     */
    public void setCourseDetailInfo(CourseDetail courseDetail) {
        // Stores the course for the share and order buttons, which do nothing until it is set.
        // Status 0 hides the order bar and shows the course_under_carriage hint; other statuses
        // leave the bar as it is.
        mCourse = courseDetail;
        tvFollowCount.setText(String.valueOf(mCourse.getLikesCount()));
        if (courseDetail.getStatus() == 0) {
            setCourseEnable(false);
        }
    }

    public void updatePrice() {
    }


    public void setSelectTeacher(int teacherId) {
        mSelectTeacherId = teacherId;
    }


    public void setSelectCombo(CourseCombo courseCombo) {
        if (courseCombo != null) {
            // Also hands the combo to the private lesson page so it refreshes its price; a null
            // combo keeps the previous choice.
            mSelectComboId = courseCombo.getId();
            fragmentCourseDetail1v1.updatePrice(courseCombo);
        }
    }


    public void setSelectClass(SelectClass selectClass) {
        if (selectClass != null) {
            // A null class keeps the previous class id.
            mSelectClassId = selectClass.getId();
        }
    }

    public void setClassType(int type) {
        mClassType = type;
    }


    public void setNoClassInfo() {
        // Same bar swap as an unavailable course, but with the no-class hint.
        rlUnpay.setVisibility(View.VISIBLE);
        llOperate.setVisibility(View.GONE);
        tvUnpayInfo.setText(getString(R.string.teacher_has_no_class));
    }


    private void setCourseEnable(boolean enabled) {
        // Only the disabling path exists; passing true changes nothing.
        if (!enabled) {
            rlUnpay.setVisibility(View.VISIBLE);
            llOperate.setVisibility(View.GONE);
            tvUnpayInfo.setText(getString(R.string.course_under_carriage));
        }
    }


    /**
     * 获取课程是否收藏、购买的状态
     */
    private void getFollowState() {
        // The reply arrives in mHandler with code 12.
        String url = "https://api.example:58081/coachStudApp/course/" + courseId + "/status";
        httpClient.onGetHttp(url, mHandler, 12);
    }


    private void updateState() {
        // A null flag and false both show the plain icon, and only true changes the label; the
        // label is never set back to "collect" here, only by the uncollect reply.
        if (mCourseState.getIsFollowed() == null) {  // 0：未登录，未收藏
            imgFollow.setImageResource(R.mipmap.icon_like);
        } else if (mCourseState.getIsFollowed()) {  // 1：已收藏
            imgFollow.setImageResource(R.mipmap.img_focused);
            tvFollow.setText(R.string.collected);
        } else {  // 2：未收藏
            imgFollow.setImageResource(R.mipmap.icon_like);
        }
        // Keeps the start state in the static mState.
        mState = mCourseState.getStatus();  // 获取开课状态
    }


    /**
     * 关注
     */
    private void follow() {
        // With no status loaded yet, this tap only fetches it; the user must tap again to collect.
        if (mCourseState == null) {
            getFollowState();
            return;
        }
        // Boolean.TRUE.equals treats a null flag as not collected, so that case sends a collect
        // request.
        if (Boolean.TRUE.equals(mCourseState.getIsFollowed())) {
            getNotFollowCoach();
        } else {
            getFollowCoach();
        }
    }


    /**
     * 收藏
     */
    protected void getFollowCoach() {
        // The reply arrives in mHandler with code 13.
        String url = "https://api.example:58081/coachStudApp/course/" + courseId + "/follow";
        httpClient.onPostHttp(url, null, mHandler, 13);
    }


    /**
     * 取消收藏
     */
    private void getNotFollowCoach() {
        // The reply arrives in mHandler with code 14.
        String url = "https://api.example:58081/coachStudApp/course/" + courseId + "/unfollow";
        httpClient.onPostHttp(url, null, mHandler, 14);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_follow:
                if (cacheUtilInstance.isLogin()) {
                    follow();
                } else {
                    // Not logged in: open login; onResume fetches the state when the user comes
                    // back.
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.ll_menu:
                // Sharing waits until a detail page has supplied the course.
                if (mCourse == null) {
                    break;
                }
                String tempUrl = "";
                // The four combinations of expType 0 (trial) and courseType 0 (group) each choose
                // a share page path, which is joined to the web base URL and course id, e.g.
                // course 42 gives base + path + "42".
                if (mCourse.getExpType() == 0) {  // 体验课
                    if (mCourse.getCourseType() == 0) {
                        tempUrl = "WeChat-BrinoVio/share/official_course_content_experience.html?courseId=";  // 班课体验
                    } else {
                        tempUrl = "shareV1.05/freeCourseContentExperience.html?courseId=";  // 1v1体验
                    }
                } else {  // 其他课
                    if (mCourse.getCourseType() == 0) {
                        tempUrl = "WeChat-BrinoVio/share/share_course_content.html?courseId=";  // 班课
                    } else {
                        tempUrl = "shareV1.05/oneToOneCourseContent.html?courseId=";  // 1v1
                    }
                }
                String url = Tools.getWebBaseUrl() + tempUrl + courseId;
                showShare(url, mCourse);
                break;
            case R.id.btn_order:
                if (cacheUtilInstance.isLogin()) {
                    if (mCourse == null) {
                        break;
                    }
                    // Records an analytics event for the order tap.
                    MobclickAgent.onEvent(this, "coursedetail_apply");  // 报名关卡
                    intent = new Intent(this, ConfirmOrderActivity.class);
                    // Writes the order keys into the intent's own bundle, which then becomes the
                    // order screen's extras.
                    bundle.putInt("course_id", courseId);
                    bundle.putInt("type", mClassType);
                    bundle.putBoolean("is_exp", mCourse.getExpType() == 0);
                    switch (mClassType) {
                        case 0:  // 私教
                            // No combo chosen yet: start the private page's teacher-picking flow
                            // instead of ordering.
                            if (mSelectComboId == 0) {
                                fragmentCourseDetail1v1.goToSelectTeacher();
                                return;
                            }
                            bundle.putInt("coach_id", mSelectTeacherId);
                            bundle.putInt("combo_id", mSelectComboId);
                            break;
                        case 1:  // 班课
                        case 2:  // 体验课
                            // No class chosen yet: start the class page's class-picking flow
                            // instead of ordering.
                            if (mSelectClassId == 0) {
                                fragmentCourseDetailClass.goToSelectClass();
                                return;
                            }
                            bundle.putInt("class_id", mSelectClassId);
                            break;
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // Request code 1 has no case in onActivityResult; the state refresh on return
                    // comes from onResume.
                    startActivityForResult(new Intent(this, LoginActivity.class), 1);
                }
                break;
        }
    }

    /**
     * 分享功能
     *
     * @param url          分享链接
     * @param courseDetail 课程详情
     */
    private void showShare(String url, final CourseDetail courseDetail) {
        // Every platform gets the same title, intro, cover and link, and the panel adds two custom
        // entries: one opens the SMS composer with the link as body, one copies the link to the
        // clipboard.
        final OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(courseDetail.getTitle());
        oks.setTitleUrl(url);
        oks.setText(courseDetail.getIntro());
        oks.setImageUrl(courseDetail.getCover());
        oks.setUrl(url);
        oks.setComment("我是测试评论文本");  // 选填
        oks.setSite(courseDetail.getIntro());
        oks.setSiteUrl(url);

        oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_classic_shortmessage), getResources().getString(R.string.short_message),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the SMS composer through the mms-sms MIME type with the link in
                        // "sms_body".
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setType("vnd.android-dir/mms-sms");
                        intent.putExtra("sms_body", url); // 这是短信内容
                        startActivity(intent);

                    }
                });


        oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_classic_copy), getResources().getString(R.string.copy_message),
                new View.OnClickListener() {
                    @Override
                    @SuppressLint("NewApi")
                    public void onClick(View v) {
                        // Puts the share link on the system clipboard.
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(url);
                    }
                });

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Only for the Wechat friends platform, the content is set again and the
                // parameters get a path carrying this course's id, an account name and share type
                // 11.
                if (platform.getName().equals(Wechat.NAME)) {
                    oks.setImageUrl(courseDetail.getCover());
                    oks.setTitle(courseDetail.getTitle());
                    oks.setUrl(url);
                    oks.setText(courseDetail.getIntro());
                    paramsToShare.setWxPath("pages/index?shareType=course&id=" + courseDetail.getId());
                    paramsToShare.setWxUserName("YOUR_MINI_PROGRAM_ID");
                    paramsToShare.setShareType(11);  // 小程序分享
                }
            }
        });

        // 启动分享窗口
        oks.show(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled: 10000 brings a chosen class, 10001 a teacher with an
        // optional combo, 10002 a combo.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 10000:  // 班课课程选者班级返回
                    Bundle bundle1 = data.getExtras();
                    // The class id is stored here directly, while the teacher and combo picks are
                    // only handed to the private page, without touching mSelectTeacherId or
                    // mSelectComboId here.
                    mSelectClassId = bundle1.getInt("class_id");
                    SelectClass selectClass = (SelectClass) bundle1.getSerializable("selected_class");

                    fragmentCourseDetailClass.updateSelectedClass(selectClass);

                    break;
                case 10001:  // 1v1课程选中老师返回
                    Bundle bundle = data.getExtras();
                    SelectTeacher selectTeacher = (SelectTeacher) bundle.getSerializable("selected_teacher");
                    if (selectTeacher != null) {
                        fragmentCourseDetail1v1.updateSelectedTeacherInfo(selectTeacher);  // 更新选者的老师信息
                    }
                    CourseCombo courseCombo = (CourseCombo) bundle.getSerializable("selected_combo");
                    if (courseCombo != null) {
                        fragmentCourseDetail1v1.updateSelectedCombo(courseCombo);  // 更新选者的组合课
                    }
                    break;
                case 10002:  // 1v1课程，选中组合课套餐
                    Bundle bundle11 = data.getExtras();
                    CourseCombo courseCombo1 = (CourseCombo) bundle11.getSerializable("selected_combo");
                    if (courseCombo1 != null) {
                        fragmentCourseDetail1v1.updateSelectedCombo(courseCombo1);
                    }
                    break;
            }
        }
    }


}
