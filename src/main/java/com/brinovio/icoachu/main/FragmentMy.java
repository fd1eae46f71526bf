/*
 * Runs the "mine" tab. It shows either a logged-out prompt or the logged-in profile block, fills
 * it from cached user data and three HTTP requests, and sends taps on menu rows to other screens.
 * Each request goes through MyAsyncHttpClient.onGetHttp with this fragment's handler and a message
 * code (12 coach detail, 13 user statistics, 14 pending-lesson counts); the handler parses the
 * JSON "data" field and updates views or fields. Login state is read from the CacheUtil singleton,
 * and most row taps pass through isLogin(), which opens the login screen when there is no session.
 * Screens started for a result come back through onActivityResult, which re-syncs the layouts.
 */
package com.brinovio.icoachu.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.InstructorInfoResp;
import com.brinovio.icoachu.entity.Photos;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.guide_view.Component;
import com.brinovio.icoachu.guide_view.Guide;
import com.brinovio.icoachu.guide_view.GuideBuilder;
import com.brinovio.icoachu.guide_view.component.MultiComponent;
import com.brinovio.icoachu.guide_view.component.SimpleComponent;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.i_am_coach.ApplyCoachActivity;
import com.brinovio.icoachu.models.i_am_coach.IAmCoachActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.login.SettingPasswordActivity;
import com.brinovio.icoachu.models.my.BindPhoneActivity;
import com.brinovio.icoachu.models.my.CaptureActivity;
import com.brinovio.icoachu.models.my.MyClassActivity;
import com.brinovio.icoachu.models.my.MyCollectActivity;
import com.brinovio.icoachu.models.my.MyFeedbackActivity;
import com.brinovio.icoachu.models.my.MyIndentActivity;
import com.brinovio.icoachu.models.my.MyLessonTabPageActivity;
import com.brinovio.icoachu.models.my.MySettingActivity;
import com.brinovio.icoachu.models.my.MyWalletActivity;
import com.brinovio.icoachu.models.my.UnderstandTeaApp;
import com.brinovio.icoachu.models.my.UseHelpActivity;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.permission.permissions.PermissionActivity;
import com.brinovio.icoachu.permission.permissions.PermissionListener;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.PullZoomView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.MD5;
import com.brinovio.icoachu.utils.UIUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Guide.IClickCallBack so that a tap on the course guide overlay built in
 * showGuideClass reaches markerClick.
 */
public class FragmentMy extends BaseFragment implements Guide.IClickCallBack {

    @BindView(R.id.my_iv_portrait)
    CircleImageView my_iv_portrait;
    private List<Photos> paths = new ArrayList<>();

    private CacheUtil cacheUtilInstance;
    /**
     * Request code for the personal homepage screen; when it returns, onActivityResult reloads
     * nick and avatar from the cache, since that screen may have changed them.
     */
    private static final int REQUESTCODE = 121;

    /**
     * Label inside the coach row, looked up by id in initViewData rather than bound by
     * ButterKnife; updateCoachInfo rewrites it, so it must be assigned before a message 12 is
     * handled.
     */
    private TextView tvIAmCoach;

    @BindView(R.id.ll_my_class)
    LinearLayout ll_my_class;
    @BindView(R.id.my_coach_time)
    TextView myCoachTime;
    @BindView(R.id.my_total_lesson)
    TextView myTotalLesson;
    @BindView(R.id.my_total_score)
    TextView myTotalScore;
    @BindView(R.id.scan_to_class)
    ImageView scan_to_class;//扫一扫点击事件
    @BindView(R.id.ll_my_collect)
    LinearLayout llMyCollect;
    @BindView(R.id.ll_my_wallet)
    LinearLayout llMyWallet;
    @BindView(R.id.ll_my_indent)
    LinearLayout llMyIndent;
    @BindView(R.id.i_am_coach)
    LinearLayout llIAmCoach;
    @BindView(R.id.setting)
    LinearLayout setting;
    @BindView(R.id.use_guide)
    LinearLayout use_guide;
    @BindView(R.id.img_gender)
    ImageView imgGender;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    /*
     * 没有登录的布局
     * */
    @BindView(R.id.me_login_register)
    LinearLayout me_login_register;
    @BindView(R.id.ll_go_class)
    RelativeLayout ll_go_class;
    /*
     * 登录后布局
     * */
    @BindView(R.id.me_login_register_ok)
    LinearLayout me_login_register_ok;

    @BindView(R.id.me_login)
    TextView me_login;//初始登录提示
    @BindView(R.id.ll_check_all)
    LinearLayout llCheckAll;//查看全部订单

    @BindView(R.id.feed_back)
    LinearLayout feed_back;
    @BindView(R.id.understand_teacher)
    LinearLayout understand_teacher;
    @BindView(R.id.tv_title_name)
    TextView tv_title_name;

    @BindView(R.id.img_go_unread)
    TextView imgGoUnread;
    @BindView(R.id.img_over_unread)
    TextView imgOverUnread;
    @BindView(R.id.img_remark_unread)
    TextView imgRemarkUnread;
    @BindView(R.id.ll_class_over)
    RelativeLayout ll_class_over;
    @BindView(R.id.ll_class_remark)
    RelativeLayout ll_class_remark;
    @BindView(R.id.ll_playBack)
    LinearLayout ll_playBack;
    private Animation start;
    @BindView(R.id.tv_book)
    TextView tv_book;
    /**
     * Shared by the login, settings and bind-phone screens; when any of them returns,
     * onActivityResult calls updateView() so the logged-in and logged-out layouts match the cache
     * again.
     */
    private static final int REQUESTCODE_LOGIN = 100;
    @BindView(R.id.tv_general_hint_info)
    TextView me_hint_account_safety;
    /**
     * Copied from the last statistics response in updateView(UserGeneralInfo); the account-safety
     * hint click reads it to choose between binding a phone and setting a password.
     */
    private String phoneNum;
    /**
     * Holds the server's string flag, compared with "true" and "false" rather than parsed as a
     * boolean.
     */
    private String hadPassword;
    @BindView(R.id.pzv)
    PullZoomView pzv;

    /**
     * Permission codes for the scan request; reused and cleared on each tap.
     */
    private ArrayList<Integer> permissionList = new ArrayList<>();
    private MyAsyncHttpClient httpClient;
    /**
     * Null until a coach-detail response has been parsed; the coach row click opens the apply
     * screen while it is null and the coach screen otherwise.
     */
    private InstructorInfoResp instructorInfoResp;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            String obj = (String) message.obj;
            switch (message.what) {
                // User statistics. If the response has no phone number, nothing is cached and the
                // bind-phone screen opens instead; its result returns under REQUESTCODE_LOGIN and
                // triggers another refresh.
                case 13:
                    JSONObject infoResponse = JSON.parseObject(obj.toString());
                    String print = infoResponse.getString("data");
                    final UserGeneralInfo userBaseInfoResp =
                            JSON.parseObject(print,
                                    UserGeneralInfo.class);


                    if (userBaseInfoResp.getPhone() == null || TextUtils.equals("",
                            userBaseInfoResp.getPhone())) {
                        Intent intent = new Intent(getActivity(), BindPhoneActivity.class);
                        startActivityForResult(intent, REQUESTCODE_LOGIN);
                    } else {
                        //保存个人基础信息
                        cacheUtilInstance.saveUserInfo(userBaseInfoResp);
                        //保存手机号
                        String phone = userBaseInfoResp.getPhone();
                        cacheUtilInstance.savePhone(phone);
                        //更新view界面
                        updateView(userBaseInfoResp);
                    }
                    break;
                // Coach detail: each response replaces the stored record before the row label is
                // recomputed from it.
                case 12:
                    JSONObject object = JSON.parseObject(obj.toString());
                    String data = object.getString("data");
                    //更新界面

                    instructorInfoResp = JSON.parseObject(data, InstructorInfoResp.class);

                    updateCoachInfo();
                    break;
                //未读数量。
                case 14:
                    // Pending-lesson counts for the three badges, plus the booking flag.
                    JSONObject jsonObject = JSON.parseObject(obj.toString());
                    JSONObject backLog = jsonObject.getJSONObject("data");
                    // getIntValue yields 0 for a missing key, which the badge logic below treats
                    // as hidden.
                    int count_go = backLog.getIntValue("waitClass");
                    int count_over = backLog.getIntValue("waitFinish");
                    int count_remark = backLog.getIntValue("waitEvaluation");
                    boolean rereserve = backLog.getBoolean("reserveStatus");


                    // Each badge uses the same rule: a count of 0 or less hides it, 1 to 99 shows
                    // the number, and anything above 99 is capped. For example, 7 shows "7" and
                    // 150 shows "99+".
                    if (count_go > 0) {
                        if (count_go > 99) {
                            imgGoUnread.setText("99+");
                        } else {
                            imgGoUnread.setText(count_go + "");
                        }
                        imgGoUnread.setVisibility(View.VISIBLE);
                    } else {
                        imgGoUnread.setVisibility(View.GONE);
                    }
                    if (count_over > 0) {
                        if (count_over > 99) {
                            imgOverUnread.setText("99+");
                        } else {
                            imgOverUnread.setText(count_over + "");
                        }
                        imgOverUnread.setVisibility(View.VISIBLE);
                    } else {
                        imgOverUnread.setVisibility(View.GONE);
                    }

                    if (count_remark > 0) {
                        if (count_remark > 99) {
                            imgRemarkUnread.setText("99+");
                        } else {
                            imgRemarkUnread.setText(count_remark + "");
                        }
                        imgRemarkUnread.setVisibility(View.VISIBLE);
                    } else {
                        imgRemarkUnread.setVisibility(View.GONE);
                    }

                    // The booking label is shown only while reserveStatus is true.
                    if (rereserve) {
                        tv_book.setVisibility(View.VISIBLE);
                    } else {
                        tv_book.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    /**
     * Inflated once and kept across onCreateView calls, so the fragment reuses the same view tree
     * when its view is recreated.
     */
    private View baseView;

    private Unbinder unbinder;

    /**
     * True while the page sits at the top. It makes the title fade-in play only once each time the
     * user scrolls away from the top.
     */
    private boolean needShow = true;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflation and the two singletons are set up only on the first call; later calls reuse
        // them.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.new_tab_my_layout, container, false);
            cacheUtilInstance = CacheUtil.getInstance(getActivity());
            httpClient = MyAsyncHttpClient.getInstance(getActivity());
        }

        // The binding runs on every call, even for the reused view, so the bound fields and click
        // handlers always refer to baseView and the unbinder is fresh.
        unbinder = ButterKnife.bind(this, baseView);
        pzv.setIsParallax(true);
        pzv.setIsZoomEnable(true);
        pzv.setSensitive(3.0F);
        pzv.setZoomTime(500);

        final Animation show = AnimationUtils.loadAnimation(getActivity(), R.anim.top_name_show);
        final Animation hide = AnimationUtils.loadAnimation(getActivity(), R.anim.top_name_hide);
        start = AnimationUtils.loadAnimation(getActivity(), R.anim.start_anim);
        // Drives the collapsing title. t is the vertical scroll offset.
        pzv.setOnScrollListener(new PullZoomView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                super.onScroll(l, t, oldl, oldt);

                // Offset 0 hides the title and re-arms needShow; the first non-zero offset plays
                // the show animation once. For example, offsets 0, 20, 40 play show at 20 only,
                // and a return to 0 plays hide.
                if (t == 0) {
                    needShow = true;
                    tv_title_name.startAnimation(hide);
                } else {
                    if (needShow) {
                        needShow = false;
                        tv_title_name.startAnimation(show);
                    }
                }

                // The title text is read from the cache on every scroll event, so it follows
                // logins and logouts without another hook.
                if (cacheUtilInstance.isLogin()) {
                    tv_title_name.setText(cacheUtilInstance.getUserInfo().getNick());
                } else {
                    tv_title_name.setText("");
                }
            }
        });
        // initViewData must run here, before onResume, so that tvIAmCoach exists when the
        // coach-detail response arrives.
        initViewData();
        showGuide();
        tv_title_name.startAnimation(start);

        // A reused view can still be attached to the previous container. Detaching it avoids
        // Android's error for adding a child that already has a parent.
        ViewGroup parent = (ViewGroup) baseView.getParent();
        if (parent != null) {
            parent.removeView(baseView);
        }

        return baseView;
    }

    /**
     * Has side effects. Besides reporting the cached login state, it toggles the two header
     * layouts and, when logged out, starts the login screen. Callers use the return value to
     * decide whether to navigate.
     */
    private boolean isLogin() {
        if (cacheUtilInstance.isLogin()) {
            me_login_register.setVisibility(View.GONE);
            me_login_register_ok.setVisibility(View.VISIBLE);
            return true;
        } else {
            me_login_register.setVisibility(View.VISIBLE);
            me_login_register_ok.setVisibility(View.GONE);
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, REQUESTCODE_LOGIN);
            return false;
        }
    }

    public void showGuide() {
        //回放入口的引导
        ll_playBack.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean guide = cacheUtilInstance.getIsGuideCommunity(false);
                if (!guide) {
                    showGuideQuestion();
                    cacheUtilInstance.putIsGuideCommunity(true);
                }
            }
        }, 500);

    }

    public void showGuideQuestion() {
        // The playback guide highlights ll_playBack with a semi-transparent mask and places a
        // marker image below it, offset by 10.
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(ll_playBack)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        SimpleComponent component = new SimpleComponent();
        component.setLayout(R.layout.layer_marker);
        component.setAnchor(Component.ANCHOR_BOTTOM);
        component.setyOffset(10);
        component.setHeight(getResources().getDimensionPixelSize(R.dimen.guide_class_height));
        // Tools.isZh chooses the Chinese or English marker image, each with its own width
        // dimension.
        if (Tools.isZh(getContext())) {
            component.setImageRes(R.mipmap.guide_playback);
            component.setWidth(getResources().getDimensionPixelSize(R.dimen.guide_class_width));
        } else {
            component.setImageRes(R.mipmap.guide_playback_en);
            component.setWidth(getResources().getDimensionPixelSize(R.dimen.guide_class_width1));
        }
        builder.addComponent(component);
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("FragmentMy", "onActivityResult进来了!!!" + "  requestCode=" + requestCode);
        // The homepage screen may have edited nick or avatar; both are reloaded from the cache,
        // with a null guard in case no user info is cached.
        if (requestCode == REQUESTCODE) {
            UserGeneralInfo userInfo = cacheUtilInstance.getUserInfo();
            if (userInfo != null) {
                tvNick.setText(userInfo.getNick());
            }
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
                Tools.GlidePortraitLoader(getActivity(), userInfo.getAvatar() + "", my_iv_portrait);
            }
        } else if (requestCode == REQUESTCODE_LOGIN) {
            updateView();
        }
        // The gender icon is refreshed after every returning screen, whatever the request code, as
        // long as cached user info exists.
        if (cacheUtilInstance.getUserInfo() != null) {
            Tools.setGender(cacheUtilInstance.getUserInfo().getGender(), imgGender);
        }
    }

    /**
     * Reloads nick, avatar and gender from the cache. It does nothing when logged out and expects
     * cached user info to exist when logged in.
     */
    public void refreshInfo() {
        if (cacheUtilInstance.isLogin()) {
            UserGeneralInfo userInfo = cacheUtilInstance.getUserInfo();
            tvNick.setText(userInfo.getNick());
            Tools.GlidePortraitLoader(getActivity(), userInfo.getAvatar(), my_iv_portrait);
            Tools.setGender(userInfo.getGender(), imgGender);
        }

    }

    /**
     * When logged in, it animates the login prompt out, shows the profile block and requests
     * statistics (message 13). When logged out, it shows the prompt and hides the account-safety
     * hint.
     */
    public void updateView() {
        if (cacheUtilInstance.isLogin()) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.login_out);
            me_login_register.startAnimation(anim);
            me_login_register.setVisibility(View.GONE);
            me_login_register_ok.setVisibility(View.VISIBLE);
            getUserStatisticalInfo(cacheUtilInstance.getTokenKey());
        } else {
            me_login_register.setVisibility(View.VISIBLE);
            me_login_register_ok.setVisibility(View.GONE);
            me_hint_account_safety.setVisibility(View.GONE);
        }
    }

    /**
     * When logged out, the statistics start at "0" and the gender icon defaults to male; when
     * logged in, statistics are requested. Every menu row reuses one item layout with tv_name and
     * img_icon children, so each row's label and icon are set here by id.
     */
    private void initViewData() {

        if (!cacheUtilInstance.isLogin()) {
            me_login_register_ok.setVisibility(View.GONE);
            me_login_register.setVisibility(View.VISIBLE);
            myTotalScore.setText("0");
            myTotalLesson.setText("0");
            myCoachTime.setText("0");
            imgGender.setBackgroundResource(R.mipmap.icon_male);
            me_hint_account_safety.setVisibility(View.GONE);
        } else {
            me_login_register_ok.setVisibility(View.VISIBLE);
            me_login_register.setVisibility(View.GONE);
            Tools.setGender(cacheUtilInstance.getUserInfo().getGender(), imgGender);
            getUserStatisticalInfo(cacheUtilInstance.getTokenKey());
        }

        TextView wallet_name = (TextView) llMyWallet.findViewById(R.id.tv_name);
        ImageView wallet_icon = (ImageView) llMyWallet.findViewById(R.id.img_icon);
        wallet_name.setText(R.string.promotion);
        wallet_icon.setBackgroundResource(R.mipmap.icon_my_wallet);

        TextView mine_name = (TextView) llMyIndent.findViewById(R.id.tv_name);
        ImageView mine_icon = (ImageView) llMyIndent.findViewById(R.id.img_icon);
        mine_name.setText(R.string.me_indent);
        mine_icon.setBackgroundResource(R.mipmap.icon_my_order);

        TextView class_name = (TextView) ll_my_class.findViewById(R.id.tv_name);
        ImageView class_icon = (ImageView) ll_my_class.findViewById(R.id.img_icon);
        class_name.setText(R.string.purchased_course);
        class_icon.setBackgroundResource(R.mipmap.icon_my_course);

        TextView collect_name = (TextView) llMyCollect.findViewById(R.id.tv_name);
        ImageView collect_icon = (ImageView) llMyCollect.findViewById(R.id.img_icon);
        collect_name.setText(UIUtils.getString(R.string.collect));
        collect_icon.setBackgroundResource(R.mipmap.icon_my_collect);

        TextView setting_name = (TextView) setting.findViewById(R.id.tv_name);
        ImageView setting_icon = (ImageView) setting.findViewById(R.id.img_icon);
        setting_name.setText(R.string.me_setting);
        setting_icon.setBackgroundResource(R.mipmap.icon_setting_mine);

        TextView feed_back_name = (TextView) feed_back.findViewById(R.id.tv_name);
        ImageView feed_back_icon = (ImageView) feed_back.findViewById(R.id.img_icon);
        feed_back_name.setText(UIUtils.getString(R.string.new_feed_back));
        feed_back_icon.setBackgroundResource(R.mipmap.icon_feedback);

        TextView understand_teacher_name = (TextView) understand_teacher.findViewById(R.id.tv_name);
        ImageView understand_teacher_icon = (ImageView) understand_teacher.findViewById(R.id.img_icon);
        understand_teacher_name.setText(UIUtils.getString(R.string.i_am_teacher));
        understand_teacher_icon.setBackgroundResource(R.mipmap.icon_under_teacher);

        tvIAmCoach = (TextView) llIAmCoach.findViewById(R.id.tv_name);
        ImageView i_am_coach_icon = (ImageView) llIAmCoach.findViewById(R.id.img_icon);
        tvIAmCoach.setText(UIUtils.getString(R.string.to_be_a_coach));
        i_am_coach_icon.setBackgroundResource(R.mipmap.icon_i_am_coach);

        TextView use_guide_name = (TextView) use_guide.findViewById(R.id.tv_name);
        ImageView use_guide_icon = (ImageView) use_guide.findViewById(R.id.img_icon);
        use_guide_name.setText(UIUtils.getString(R.string.use_guide));
        use_guide_icon.setBackgroundResource(R.mipmap.icon_use_help);
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.me_login_register_ok, R.id.me_login_register, R.id.ll_my_wallet,
            R.id.ll_my_indent, R.id.tv_general_hint_info, R.id.feed_back,
            R.id.ll_my_class, R.id.ll_my_collect, R.id.scan_to_class, R.id.setting, R.id.ll_check_all,
            R.id.understand_teacher, R.id.ll_class_over, R.id.ll_class_remark, R.id.ll_go_class,
            R.id.ll_class_complete, R.id.i_am_coach, R.id.use_guide})
    public void ViewsOnClickListener(View v) {
        // ButterKnife sends every id in the annotation here. The settings, scan, login-prompt,
        // profile-block and account-hint entries skip the login check; the rest open their screen
        // only after isLogin() passes.
        switch (v.getId()) {
            // The "index" extra selects the tab of the lesson page: 0 to attend, 1 to finish, 2 to
            // review, 3 complete. "Check all" passes no index.
            case R.id.ll_go_class://待上课
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(), MyLessonTabPageActivity.class);
                    intent.putExtra("index", 0);
                    startActivity(intent);
                }
                break;
            case R.id.ll_class_over://待结课
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(), MyLessonTabPageActivity.class);
                    intent.putExtra("index", 1);
                    startActivity(intent);
                }
                break;
            case R.id.ll_class_remark://待点评
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(), MyLessonTabPageActivity.class);
                    intent.putExtra("index", 2);
                    startActivity(intent);
                }
                break;
            case R.id.ll_class_complete:
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(), MyLessonTabPageActivity.class);
                    intent.putExtra("index", 3);
                    startActivity(intent);
                }
                break;
            case R.id.ll_check_all://我的课时 查看全部
                if (isLogin()) {
                    Intent intents = new Intent(getActivity(), MyLessonTabPageActivity.class);
                    startActivity(intents);
                }
                break;
            case R.id.ll_my_collect://我的收藏
                if (isLogin()) {
                    Intent collectIntent = new Intent(getActivity(), MyCollectActivity.class);
                    startActivity(collectIntent);
                }
                break;
            case R.id.ll_my_wallet://我的钱包
                if (isLogin()) {
                    Intent viewOrderIntent = new Intent(getActivity(), MyWalletActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "leaveRefund/personalCenter/myDiscount/myDiscount.html?token=");
                    viewOrderIntent.putExtras(bundle);
                    startActivity(viewOrderIntent);
                }
                break;
            case R.id.ll_my_indent://我的订单
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), MyIndentActivity.class));
                }
                break;
            case R.id.setting://设置界面
                Intent intentSetting = new Intent(getActivity(), MySettingActivity.class);
                // Started for a result under REQUESTCODE_LOGIN, so a logout done in settings is
                // picked up by updateView() on return.
                startActivityForResult(intentSetting, REQUESTCODE_LOGIN);
                break;
            case R.id.tv_general_hint_info://去绑定手机或设置密码
                // With no stored phone, the bind-phone screen opens. With a phone and hadPassword
                // equal to "false", the password screen opens with the phone and cached area code.
                // In any other case the tap does nothing.
                if (TextUtils.isEmpty(phoneNum)) {
                    Intent intent = new Intent(getActivity(), BindPhoneActivity.class);
                    startActivityForResult(intent, REQUESTCODE_LOGIN);
                } else {
                    if (hadPassword.equals("false")) {
                        String pnumber = phoneNum;
                        String area = cacheUtilInstance.getArea();
                        Intent intent = new Intent(getActivity(), SettingPasswordActivity.class);
                        //传递手机号码
                        intent.putExtra("phoneNum", pnumber);
                        intent.putExtra("area", area);
                        startActivity(intent);
                    }
                }

                break;
            case R.id.scan_to_class://点击扫一扫
                toScanActivity();
                break;
            case R.id.me_login_register_ok://点击已登录实现用户信息显示
                // The profile result comes back under REQUESTCODE, which reloads nick and avatar.
                startActivityForResult(new Intent(getActivity(), MyPersonalHomepageActivity.class), REQUESTCODE);
                break;
            case R.id.me_login_register://没有登录时的登录注册
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUESTCODE_LOGIN);
                break;
            case R.id.ll_my_class://我的课程
                // The analytics event is recorded before the login check, so taps are counted even
                // when logged out.
                MobclickAgent.onEvent(getActivity(), "i_class");
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), MyClassActivity.class));
                }
                break;
            case R.id.feed_back:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), MyFeedbackActivity.class));
                }
                break;
            case R.id.understand_teacher:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), UnderstandTeaApp.class));
                }
                break;
            case R.id.i_am_coach:
                if (isLogin()) {
                    // instructorInfoResp is null when no coach detail has been parsed yet or the
                    // response had no data. A non-null record is passed to the coach screen as a
                    // Serializable extra.
                    if (instructorInfoResp == null) {
                        startActivity(new Intent(getActivity(), ApplyCoachActivity.class));
                    } else {
                        Intent intent = new Intent(getActivity(), IAmCoachActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("instructor", instructorInfoResp);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }

                break;
            case R.id.use_guide:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), UseHelpActivity.class));
                }

                break;
        }
    }

    //开启扫描Activity
    public void toScan() {
        // Opens the scanner screen directly; the permission check is done by toScanActivity.
        Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
        startActivity(openCameraIntent);
    }

    /**
     * 扫二维码Activity
     */
    public void toScanActivity() {
        // The list is rebuilt on each tap so repeated taps do not add duplicate codes. The scanner
        // opens only from permissionPass; a denial does nothing.
        permissionList.clear();
        permissionList.add(Integer.valueOf(0));

        PermissionActivity.tostartActivityForResult(getActivity(), permissionList, new PermissionListener() {
            @Override
            public void permissionPass() {
                toScan();
            }

            @Override
            public void permissionDeny() {

            }
        });

    }

    private void getCoachInfo() {
        //网络访问
        String coachInfo = "https://app-server.example:58081/coachStudApp/instr/queryInstructorDetail";
        MyAsyncHttpClient.onGetHttp(coachInfo, handler, 12);
    }

    //更新教练信息
    private void updateCoachInfo() {
        // Only status 2 gives the coach label. Any other status, or no record at all, keeps the
        // label that invites the user to become a coach.
        if (instructorInfoResp == null) {
            tvIAmCoach.setText(UIUtils.getString(R.string.to_be_a_coach));
        } else {
            if (instructorInfoResp.getStatus() != 2) {
                tvIAmCoach.setText(UIUtils.getString(R.string.to_be_a_coach));
            } else {
                tvIAmCoach.setText(UIUtils.getString(R.string.i_am_coach));
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Nothing is requested while logged out. When logged in, the badge counts (message 14) and
        // the coach detail (message 12) are fetched again on every resume.
        if (CacheUtil.getInstance(getActivity()).isLogin()) {
            //刷新我的课时各种状态
            MyAsyncHttpClient.onGetHttp("https://app-server.example:58081/coachStudApp/user/backLog/count", handler, 14);
            //更新教练信息
            getCoachInfo();
        }
    }

    /* 去手机绑定*/
    private void getCodeNumber(String numberArea, final String phoneNumber) {
        // The "secret" header is an MD5 digest of a fixed string that contains the request path.
        // It is added to the shared client before the GET is sent.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        BaseActivity.client.addHeader("secret",
                MD5.getMD5("SECRET_PREFIX_PLACEHOLDER/v1/send_register_verification_code/smsSECRET_SUFFIX_PLACEHOLDER"));
        // The area code arrives with a leading plus sign that the query omits, so "+44" becomes
        // "44".
        String countryCode = numberArea.replace("+", "");
        baseActivity = (BaseActivity) getActivity();
        BaseActivity.client.get("https://app-server.example:58081/coachStudApp/v1/send_register_verification_code/sms"
                        + "?countryCode=" + countryCode + "&phone=" + phoneNumber,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String result = new String(responseBody);
                        JSONObject infoResponse = JSON.parseObject(result);
                        int resultCode = infoResponse.getIntValue("code");
                        // Response code 0 opens the password screen; any other code is passed to
                        // the cache helper's error-message lookup.
                        if (resultCode == 0) {
                            Intent intent = new Intent(getActivity(), SettingPasswordActivity.class);
                            startActivity(intent);
                        } else {
                            cacheUtilInstance.errorMessagenum(resultCode, null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    }
                });
    }

    //获取每个用户的统计信息
    protected void getUserStatisticalInfo(String token) {
        // The response arrives in the handler as message 13, which either fills the statistics or
        // opens phone binding.
        MyAsyncHttpClient.onGetHttp("https://app-server.example:58081/coachStudApp/mine", handler, 13);
    }

    // 更新登录头像信息
    private void updateView(UserGeneralInfo infoResp) {
        // The three statistics are shown as plain numbers. phoneNum and hadPassword are kept for
        // the account-safety hint click.
        myCoachTime.setText(infoResp.getTotalMinute() + "");
        myTotalLesson.setText(infoResp.getTotalLesson() + "");
        myTotalScore.setText(infoResp.getTotalScore() + "");
        phoneNum = infoResp.getPhone();
        hadPassword = infoResp.getHadPassword();

        if (infoResp != null) {
            Tools.GlidePortraitLoader(getActivity(), infoResp.getAvatar() + "", my_iv_portrait);
        }

        if (infoResp != null && !TextUtils.isEmpty(infoResp.getNick())) {
            tvNick.setText(infoResp.getNick());
        }

        // With both a phone and a password, the hint is hidden. With no phone, it shows the
        // bind-phone text. With a phone but hadPassword equal to "false", it shows the
        // set-password text. Any other value leaves the hint as it was.
        if (infoResp != null && !TextUtils.isEmpty(infoResp.getPhone()) && infoResp.getHadPassword().equals("true")) {//手机号不为空且hadpassword为true
            me_hint_account_safety.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(infoResp.getPhone())) {//手机号为空
            me_hint_account_safety.setVisibility(View.VISIBLE);
            me_hint_account_safety.setVisibility(View.VISIBLE);
            me_hint_account_safety.setText(R.string.me_hint_account_safety);
        } else if (infoResp.getHadPassword().equals("false")) {
            me_hint_account_safety.setVisibility(View.VISIBLE);
            me_hint_account_safety.setVisibility(View.VISIBLE);
            me_hint_account_safety.setText(R.string.me_hint_account_pwd);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * These base-class hooks are left empty; the setup is done in onCreateView.
     */
    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {//显示的时候，
            boolean guide = cacheUtilInstance.getIsGuideLesson(false);
            if (guide) {
                showGuideClass();
                cacheUtilInstance.putIsGuideLesson(false);
            }


        }
        // If the login prompt is still visible, updateView() is called to catch a login made on
        // another tab while this one was hidden.
        if (me_login_register.getVisibility() == View.VISIBLE) {
            updateView();
        }
    }

    public void showGuideClass() {
        // Highlights the course row and fades out on exit. The marker image and width follow the
        // language as in showGuideQuestion.
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(ll_my_class)
                .setAlpha(150)
                .setHighTargetGraphStyle(0)
                .setOverlayTarget(false)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {

            }
        });

        MultiComponent component;
        if (Tools.isZh(getContext())) {
            component = new MultiComponent(R.mipmap.icon_guide_lesson, Component.ANCHOR_BOTTOM);
            component.setWidth(getResources().getDimensionPixelSize(R.dimen.guide_class_width));
        } else {
            component = new MultiComponent(R.mipmap.icon_guide_lesson1, Component.ANCHOR_BOTTOM);
            component.setWidth(getResources().getDimensionPixelSize(R.dimen.guide_class_width1));
        }
        component.setxOffset(0);
        component.setyOffset(10);
        component.setHeight(getResources().getDimensionPixelSize(R.dimen.guide_class_height));
        builder.addComponent(component);
        Guide guide = builder.createGuide();
        // Registers this fragment as the click callback, so a tap on the guide overlay calls
        // markerClick.
        guide.setOnClickListener(this);
        guide.setShouldCheckLocInWindow(false);
        guide.show(getActivity());
    }

    @Override
    public void markerClick() {
        // Goes through isLogin(), so a logged-out user is sent to the login screen instead of the
        // course screen.
        if (isLogin()) {
            startActivity(new Intent(getActivity(), MyClassActivity.class));
        }
    }
}
