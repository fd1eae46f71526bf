/*
 * Shows a course detail screen as three tabbed fragment pages and lets the user follow, share and
 * order the course. onCreate passes the intent extras, with course_type set to 1, to the
 * description, course and coach fragments, and it fetches the follow state when the user is logged
 * in. Callback methods receive data from the pages. setValue supplies the course and its class
 * type, the setSelect methods record choices that decide whether ordering is enabled, and
 * setCommentCount relabels the third tab. Network replies reach the handler under message codes
 * 12, 13 and 14, which update the follow icon, the count and the stored state.
 */
package com.brinovio.icoachu.models.course;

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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ClassType;
import com.brinovio.icoachu.entity.CourseBuyState;
import com.brinovio.icoachu.entity.CourseCombo;
import com.brinovio.icoachu.entity.CourseDetail;
import com.brinovio.icoachu.entity.SelectClass;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.ConfirmOrderActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseDetailFreeActivity extends BaseActivity implements DetailFreeFragmentDesc.CallBackValue, DetailFragmentCoach.IComment {
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.img_menu)
    ImageView img_menu;
    @BindView(R.id.tableLayout)
    TabLayout strip;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.img_follow)
    ImageView imgFollow;
    @BindView(R.id.ll_follow)
    LinearLayout llFollow;
    @BindView(R.id.ll_operate)
    LinearLayout ll_operate;
    @BindView(R.id.tv_follow_count)
    TextView tvFollowCount;
    @BindView(R.id.btn_order)
    Button btnRegiste;
    @BindView(R.id.rl_unpay)
    View rlUnpay;
    @BindView(R.id.layout_focus)
    LinearLayout llFocus;
    @BindView(R.id.tv_general_hint_info)
    TextView tvUnpayInfo;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Both helpers are obtained as shared instances in onCreate; the cache helper answers isLogin
     * and reports non-zero server codes.
     */
    private CacheUtil cacheUtilInstance;
    private MyAsyncHttpClient httpClient;

    /**
     * Read from the intent extras and placed in each request URL and in the share link.
     */
    private String courseId;
    /**
     * The intent's extras, passed as the argument bundle to all three fragments.
     */
    private Bundle bundle;

    /**
     * Pages in tab order: description, course, coach; index 2 is the tab that setCommentCount
     * relabels.
     */
    private List<Fragment> fragmentList;

    private CourseCombo mCourseCombo;
    /**
     * Zero means no teacher has been chosen; updateCommitState and the order click both test for
     * that.
     */
    private int mSelectTeacherId;
    private SelectClass mSelectClass;

    //课程状态
    private static String mState = "null";

    /**
     * Set by setValue. A value of 0 selects the teacher-and-combo rule, and 1 or 2 selects the
     * class rule, both in updateCommitState and in the order click.
     */
    private ClassType mClassType;

    //课程详情
    protected static CourseDetail mCourse;

    //课程支付和关注状态
    protected static CourseBuyState mCourseState;

    /**
     * True only when the latest selection meets the rule for the class type; the order click reads
     * it to choose between opening the order screen and showing a prompt.
     */
    private boolean isCommitEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        ButterKnife.bind(this);
        cacheUtilInstance = CacheUtil.getInstance(this);
        httpClient = MyAsyncHttpClient.getInstance(this);

        img_back.setSelected(true);
        img_menu.setSelected(true);
        // Ordering starts disabled until a selection callback reports a complete choice.
        setCommitState(false);

        bundle = getIntent().getExtras();
        // course_type is written before updateData runs, so each fragment finds it in its
        // arguments.
        bundle.putInt("course_type", 1);
        courseId = bundle.getString("course_id");
        // mCourse is static, so it is reset here; otherwise a course from an earlier screen could
        // be shared before this page's setValue arrives.
        mCourse = null;
        updateData();
        // Logged-out users get no status request; tapping follow then opens the login screen
        // instead.
        if (cacheUtilInstance.isLogin()) {
            getFollowState();
        }
        MobclickAgent.onEvent(this, "coursedetail_loading");
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Builds the three pages, which all share the same argument bundle, and wires them to the
     * pager and the tab strip; the coach page also gets this activity as its listener.
     */
    private void updateData() {
        fragmentList = new ArrayList<>();
        DetailFreeFragmentDesc frag1 = new DetailFreeFragmentDesc();
        frag1.setArguments(bundle);
        DetailFreeFragmentCourse frag2 = new DetailFreeFragmentCourse();
        frag2.setArguments(bundle);
        DetailFragmentCoach frag3 = new DetailFragmentCoach();
        frag3.setListener(this);
        frag3.setArguments(bundle);
        fragmentList.add(frag1);
        fragmentList.add(frag2);
        fragmentList.add(frag3);

        // A limit of 3 covers every page, so all three stay alive and keep their state while the
        // user swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // This runs after the adapter is set, so the tabs are built from getPageTitle.
        strip.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);

    }

    /**
     * Reaches the TabLayout's private mTabStrip field by reflection and gives each tab an equal
     * share of the width, with the given side margins. Dips are converted to pixels with the
     * system display metrics: 10 dip at density 2.0 becomes 20 pixels.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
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

        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // A width of 0 with weight 1 splits the strip evenly among the tabs, whatever the
            // length of their text.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Requests the course status; the reply comes back to the handler as message 12.
     */
    private void getFollowState() {
        String url = "https://api.example:58081/coachStudApp/course/" + courseId + "/status";
        httpClient.onGetHttp(url, handler, 12);
    }

    /**
     * A null follow flag shows the same icon as not followed, and the course status text is kept
     * in mState.
     */
    private void updateState() {
        if (mCourseState.getIsFollowed() == null)
            imgFollow.setImageResource(R.mipmap.icon_like);
        else if (mCourseState.getIsFollowed())
            imgFollow.setImageResource(R.mipmap.img_focused);
        else
            imgFollow.setImageResource(R.mipmap.icon_like);
        mState = mCourseState.getStatus();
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
     * Serves the pages straight from fragmentList. Titles come by position from the course_details
     * string array, which needs at least as many entries as there are pages.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getApplicationContext().getResources().getStringArray(R.array.course_details)[position];
        }
        public void setTitle(int position,String title){
        }

        /**
         * Left empty, so pages are never destroyed when they leave the offscreen range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    /**
     * Bound to the looper of the thread that creates the activity, so replies are handled there.
     * msg.obj holds the JSON text; a code of 0 means success, and any other code goes to
     * errorMessagenum.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json = (String) msg.obj;
            JSONObject jb;
            int errorCode = 0;
            switch (msg.what) {
                case 12:
                    jb = JSON.parseObject(json);
                    if ((errorCode = jb.getIntValue("code")) == 0) {
                        JSONObject data = jb.getJSONObject("data");
                        if (data != null) {
                            // The parsed state replaces the stored one as a whole, and the icon is
                            // redrawn from it.
                            mCourseState = JSON.parseObject(data.toString(), CourseBuyState.class);
                            updateState();
                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(errorCode, null);
                    }
                    break;
                case 13:
                    jb = JSON.parseObject(json);
                    if ((errorCode = jb.getIntValue("code")) == 0) {
                        JSONObject data = jb.getJSONObject("data");
                        // The server's likesCount replaces the shown count instead of a local
                        // increment.
                        int count = data.getIntValue("likesCount");
                        imgFollow.setImageResource(R.mipmap.img_focused);
                        tvFollowCount.setText(String.valueOf(count));
                        // Flipping the stored flag makes the next tap on follow send the unfollow
                        // request.
                        mCourseState.setIsFollowed(true);
                    } else {
                        cacheUtilInstance.errorMessagenum(errorCode, null);
                    }
                    break;
                case 14:
                    jb = JSON.parseObject(json);
                    if ((errorCode = jb.getIntValue("code")) == 0) {
                        JSONObject data = jb.getJSONObject("data");
                        int count = data.getIntValue("likesCount");
                        imgFollow.setImageResource(R.mipmap.icon_like);
                        tvFollowCount.setText(String.valueOf(count));
                        // Clearing the flag makes the next tap on follow send the follow request
                        // again.
                        mCourseState.setIsFollowed(false);
                    } else {
                        cacheUtilInstance.errorMessagenum(errorCode, null);
                    }
                    break;

            }
        }
    };

    /**
     * Posts with no body; the reply is handled as message 13.
     */
    protected void getFollowCoach() {
        String url = "https://api.example:58081/coachStudApp/course/" + courseId + "/follow";
        httpClient.onPostHttp(url, null, handler, 13);
    }

    /**
     * Posts with no body; the reply is handled as message 14.
     */
    private void getNotFollowCoach() {
        String url = "https://api.example:58081/coachStudApp/course/" + courseId + "/unfollow";
        httpClient.onPostHttp(url, null, handler, 14);
    }

    /**
     * Handles the back, menu, follow, order and unpay clicks; rl_unpay has no case and falls to
     * default, so it does nothing here.
     */
    @OnClick({R.id.ll_back, R.id.ll_menu, R.id.ll_follow, R.id.btn_order, R.id.rl_unpay})
    public void ViewsOnClickListener(View view) {
        // A new bundle for the order screen's extras, separate from the bundle field given to the
        // fragments.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btn_order:
                if (cacheUtilInstance.isLogin()) {
                    MobclickAgent.onEvent(this, "coursedetail_apply");
                    // Type 0 sends the chosen coach and combo ids, and types 1 and 2 send the
                    // class id; the course id and type are added in each case.
                    if (getCommitState()) {
                        Intent intent = new Intent(this, ConfirmOrderActivity.class);
                        switch (mClassType.getValue()) {
                            case 0:
                                bundle.putInt("coach_id", mSelectTeacherId);
                                bundle.putInt("combo_id", mCourseCombo.getId());
                                break;
                            case 1:
                            case 2:
                                bundle.putInt("class_id", mSelectClass.getId());
                                break;
                        }
                        bundle.putString("course_id", courseId);
                        bundle.putInt("type", mClassType.getValue());
                        intent.putExtras(bundle);
                        startActivity(intent);

                    } else {
                        Toast toast;
                        // Prompts for the missing choice. For type 0 the combo is checked before
                        // the teacher, so with neither chosen only the combo prompt shows.
                        switch (mClassType.getValue()) {
                            case 0:
                                //选择常规课程
                                if (mCourseCombo == null) {
                                    toast = Toast.makeText(CourseDetailFreeActivity.this, UIUtils.getString(R.string.please_choose_combo),
                                            Toast.LENGTH_LONG);
                                    toast.show();
                                } else if (mSelectTeacherId == 0) {
                                    toast = Toast.makeText(CourseDetailFreeActivity.this, UIUtils.getString(R.string.please_choose_teacher),
                                            Toast.LENGTH_LONG);
                                    toast.show();
                                }
                                break;
                            case 1:
                            case 2:
                                //选择班级
                                toast = Toast.makeText(CourseDetailFreeActivity.this, UIUtils.getString(R.string.please_choose_class),
                                        Toast.LENGTH_LONG);
                                toast.show();
                                break;
                        }
                    }
                } else {
                    // Users who are not logged in go to the quick login screen with request code
                    // 1, and its result is handled in onActivityResult.
                    Intent intent = new Intent(this, CourseDetailQuickLoginActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.ll_menu:
                // The share link is built from the web base URL and the course id.
                String shareUrl = Tools.getWebBaseUrl() + "shareV1.05/oneToOneCourseContent.html?courseId=" + courseId;
                // mCourse is null until the description page calls setValue, so sharing waits
                // for it.
                if (mCourse != null) {
                    showShare(shareUrl, mCourse);
                }
                break;
            case R.id.ll_follow:
                if (cacheUtilInstance.isLogin()) {
                    follow();
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void follow() {
        // A state not yet loaded is fetched first, and a null follow flag counts as not followed.
        if (mCourseState == null) {
            getFollowState();
        } else if (Boolean.TRUE.equals(mCourseState.getIsFollowed())) {
            getNotFollowCoach();
        } else {
            getFollowCoach();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 123 triggers a new status request; any other result leaves the follow
        // state as it was.
        if (resultCode == 123) {
            getFollowState();
        }
    }

    /**
     * Configures a one-key share panel with the course title, intro and cover, using shareUrl as
     * the title, page and site link. It adds two custom channels: one opens the messaging app with
     * the link as the message body, and the other copies the link to the clipboard.
     */
    private void showShare(final String shareUrl, CourseDetail course) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(course.getTitle());
        oks.setTitleUrl(shareUrl);
        oks.setText(course.getIntro());
        oks.setImageUrl(course.getCover());
        oks.setUrl(shareUrl);
        oks.setComment("我是测试评论文本");
        oks.setSite(course.getIntro());
        oks.setSiteUrl(shareUrl);

        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {

            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                platform.getName();
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
            }
        });

//自定义分享渠道
        oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_classic_shortmessage), getResources().getString(R.string.short_message), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("vnd.android-dir/mms-sms");
                intent.putExtra("sms_body", shareUrl);
                startActivity(intent);
            }
        });
        oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_classic_copy), getResources().getString(R.string.copy_message), new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareUrl);
            }
        });
        oks.show(this);
    }

    /**
     * Swaps the order bar for the information panel and fills the panel with the no-class message.
     */
    @Override
    public void setNoClassInfo() {
        rlUnpay.setVisibility(View.VISIBLE);
        ll_operate.setVisibility(View.GONE);
        tvUnpayInfo.setText(getString(R.string.teacher_has_no_class));
    }

    /**
     * Stores the course for sharing and its class type for the ordering rules, shows the like
     * count and picks the bar to show. Status 2 shows the order bar, and any other status shows
     * the information panel. The status string is parsed with Integer.valueOf, so non-numeric text
     * throws NumberFormatException.
     */
    @Override
    public void setValue(CourseDetail course) {
        tvFollowCount.setText(String.valueOf(course.getLikesCount()));
        mClassType = course.getClassType();
        mCourse = course;
        int status = Integer.valueOf(course.getStatus());
        if (status == 2) {
            rlUnpay.setVisibility(View.GONE);
            ll_operate.setVisibility(View.VISIBLE);
        } else {
            rlUnpay.setVisibility(View.VISIBLE);
            ll_operate.setVisibility(View.GONE);
        }
    }

    /**
     * Each selection callback stores its value and then re-evaluates whether ordering is enabled.
     */
    @Override
    public void setSelectTeacherId(int id) {
        mSelectTeacherId = id;
        updateCommitState();
    }

    @Override
    public void setSelectClass(SelectClass beanSwimClass) {
        mSelectClass = beanSwimClass;
        updateCommitState();
    }

    @Override
    public void setSelectCombo(CourseCombo beanCombo) {
        mCourseCombo = beanCombo;
        updateCommitState();
    }

    /**
     * Type 0 needs both a nonzero teacher id and a combo, and types 1 and 2 need a class. Picking
     * teacher 7 with no combo leaves ordering off until a combo arrives. Any other type value
     * leaves the flag as it was.
     */
    private void updateCommitState() {
        switch (mClassType.getValue()) {
            case 0:
                //选择常规课程
                if (mSelectTeacherId!=0 && mCourseCombo!=null) {
                    setCommitState(true);
                }else{
                    setCommitState(false);
                }
                break;
            case 1:
            case 2:
                //选择班级
                if (mSelectClass != null) {
                    setCommitState(true);
                }else{
                    setCommitState(false);
                }
                break;
        }
    }

    private void setCommitState(boolean isCommitEnable) {
        this.isCommitEnable = isCommitEnable;
    }

    private boolean getCommitState() {
        return isCommitEnable;
    }

    /**
     * Labels the third tab with the comment count: 150 gives the title plus (99+), 5 gives (5),
     * and 0 or less gives the bare title.
     */
    @Override
    public void setCommentCount(int count) {
        String coachEvaluation;
        if (count > 99) {
            coachEvaluation = getResources().getString(R.string.msg_title_comment) + "(99+)";
        } else if (count > 0 && count <= 99) {
            coachEvaluation = getResources().getString(R.string.msg_title_comment) + "(" + count + ")";
        } else {
            coachEvaluation = getResources().getString(R.string.msg_title_comment);
        }
        strip.getTabAt(2).setText(coachEvaluation);
    }
}
