/*
 * Shows the user's "my account" tab, filling it from the cached login state and user info and
 * refreshing it from the server. onCreateView inflates and injects the layout once, then
 * initViewData sets defaults, menu labels and icons. getUserStatisticalInfo runs on creation, on
 * every resume and after login-related screens return; it sends the cached token, caches the
 * returned user info and phone, and redraws counts, avatar, nickname and the safety prompt. Click
 * handlers open feature screens, most only after a login check. phoneNum and hadPassword come from
 * the latest response and decide what the safety row does.
 */
package com.brinovio.icoachu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.entity.Photos;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.login.SettingPasswordActivity;
import com.brinovio.icoachu.models.my.BindPhoneActivity;
import com.brinovio.icoachu.models.my.CaptureActivity;
import com.brinovio.icoachu.models.my.MyBangDaActivity;
import com.brinovio.icoachu.models.my.MyClassActivity;
import com.brinovio.icoachu.models.my.MyCourseTabPageActivity;
import com.brinovio.icoachu.models.my.MyIndentActivity;
import com.brinovio.icoachu.models.my.MyLessonTabPageActivity;
import com.brinovio.icoachu.models.my.MySettingActivity;
import com.brinovio.icoachu.models.my.MyTeacherActivity;
import com.brinovio.icoachu.models.my.MyWalletActivity;
import com.brinovio.icoachu.models.my.homepage.MyPersonalHomepageActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

public class FragmentMy extends BaseFragment {

    /**
     * Kept across onCreateView calls, so inflation, view injection and initViewData happen only
     * the first time; later calls return this same view.
     */
    private View baseView;
    /* 我的学练币 */
    @ViewInject(R.id.ll_my_wallet)
    private LinearLayout llMyWallet;
    /* 我的订单 */
    @ViewInject(R.id.ll_my_indent)
    private LinearLayout llMyIndent;
    /* 我的课程 */
    @ViewInject(R.id.ll_my_course)
    private LinearLayout llMyCourse;
    /* 我的帮答 */
    @ViewInject(R.id.ll_my_bangda)
    private LinearLayout ll_my_bangda;
    /* 我的教练 */
    @ViewInject(R.id.ll_my_teacher)
    private LinearLayout llMyTeacher;
    /* 扫码到班 */
    @ViewInject(R.id.scan_to_class)
    private LinearLayout scan_to_class;
    /* 设置 */
    @ViewInject(R.id.setting)
    private LinearLayout setting;
    /* 关闭 */
    @ViewInject(R.id.img_left)
    private ImageView imgLeft;
    /* 返回 */
    @ViewInject(R.id.ll_back)
    private LinearLayout llBack;
    /* 我的课时 */
    @ViewInject(R.id.ll_my_lesson)
    private LinearLayout llMyLesson;
    /* title */
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    /**
     * Login/register panel; hidden whenever the cache reports a login, by initViewData, isLogin()
     * or updateView().
     */
    @ViewInject(R.id.me_login_register)
    private LinearLayout me_login_register;
    /**
     * Made visible in initViewData regardless of login state; a click opens the personal homepage
     * under REQUESTCODE.
     */
    @ViewInject(R.id.me_login_register_ok)
    private LinearLayout me_login_register_ok;
    @ViewInject(R.id.me_login)
    private Button me_login;
    @ViewInject(R.id.tv_nick)
    private TextView tvNick;
    @ViewInject(R.id.my_total_score)
    private TextView myTotalScore;
    @ViewInject(R.id.my_total_lesson)
    private TextView myTotalLesson;
    @ViewInject(R.id.my_coach_time)
    private TextView myCoachTime;
    @ViewInject(R.id.my_iv_portrait)
    private CircleImageView my_iv_portrait;
    @ViewInject(R.id.ll_my_class)
    private LinearLayout ll_my_class;
    private List<Photos> paths = new ArrayList<Photos>();
    @ViewInject(R.id.img_gender)
    private ImageView imgGender;
    /**
     * Set from each successful statistics response; null or empty makes the safety row open phone
     * binding instead of the password flow.
     */
    private String phoneNum;
    @ViewInject(R.id.tv_general_hint_info)
    private TextView me_hint_account_safety;
    @ViewInject(R.id.ll_safety)
    private LinearLayout llSafety;
    /**
     * The server's "true"/"false" string from the last statistics response; on a safety click,
     * "false" with a bound phone starts the verification-code request.
     */
    private String hadPassword;
    @ViewInject(R.id.img_back)
    private ImageView img_back;
    /**
     * Shared by the login, settings and phone-binding screens; on their return onActivityResult
     * calls updateView(), which re-checks login and refetches statistics.
     */
    private static final int REQUESTCODE_LOGIN = 100;
    /**
     * Used only for the personal homepage; on its return the nickname and avatar are reloaded from
     * the cache with no network call.
     */
    private static final int REQUESTCODE = 121;
    private CacheUtil cacheUtilInstance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.tab_my_layout, container, false);
            ViewUtils.inject(this, baseView);
            // The cache must exist before initViewData, which reads login state, user info and the
            // token from it.
            cacheUtilInstance = CacheUtil.getInstance(getActivity());
            initViewData();
        }
        return baseView;
    }

    /**
     * Returns the cached login flag and hides the login panel when it is set; when it is not, it
     * opens LoginActivity for a result and returns false, so the caller skips its navigation and
     * the user must tap the row again after logging in.
     */
    private boolean isLogin() {
        boolean isLogin2;
        boolean isLogin = cacheUtilInstance.isLogin();
        if (isLogin) {
            me_login_register.setVisibility(View.GONE);
            isLogin2 = true;
        } else {
            isLogin2 = false;
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, REQUESTCODE_LOGIN);
        }
        return isLogin2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The two request codes refresh differently: the homepage result only reloads from the
        // cache, the login-related result triggers a new fetch.
        if (requestCode == REQUESTCODE) {
            UserGeneralInfo userInfo = cacheUtilInstance.getUserInfo();
            if (userInfo != null) {
                tvNick.setText(userInfo.getNick());
            }
            if (userInfo != null
                    && !TextUtils.isEmpty(userInfo.getAvatar())) {
                Tools.GlidePortraitLoader(getActivity(), userInfo.getAvatar() + "", my_iv_portrait);
            }
        } else if (requestCode == REQUESTCODE_LOGIN) {
            updateView();
        }
        // Runs after every result, whatever the code: gender 0 shows the female icon, 1 the male
        // icon, any other value hides it; with no user info or a null gender the icon is left as
        // it was.
        if (cacheUtilInstance.getUserInfo()!=null&&cacheUtilInstance.getUserInfo().getGender()!=null) {
            if (cacheUtilInstance.getUserInfo().getGender()==0){
                imgGender.setBackgroundResource(R.mipmap.icon_female);
            }else if(cacheUtilInstance.getUserInfo().getGender()==1){
                imgGender.setBackgroundResource(R.mipmap.icon_male);
            }else{
                imgGender.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Plays the login_out animation before hiding the panel when logged in; the statistics fetch
     * runs either way, with whatever token the cache holds.
     */
    public void updateView() {
        boolean isLogin = cacheUtilInstance.isLogin();
        if (isLogin) {
            Animation loadAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.login_out);
            me_login_register.startAnimation(loadAnimation);
            me_login_register.setVisibility(View.GONE);
        }
        getUserStatisticalInfo(cacheUtilInstance.getTokenKey());
    }

    private void initViewData() {
        // The back arrow is hidden; imgLeft below shows a close icon in its place.
        llBack.setVisibility(View.INVISIBLE);
        me_login_register_ok.setVisibility(View.VISIBLE);
        if (cacheUtilInstance.isLogin()) {
            me_login_register.setVisibility(View.GONE);
            // Gender mapping: null or 2 hides the icon, 0 female, 1 male; another value such as 3
            // keeps the layout's default background.
            if (cacheUtilInstance.getUserInfo().getGender() == null) {
                imgGender.setVisibility(View.INVISIBLE);
            } else if (cacheUtilInstance.getUserInfo().getGender() == 0) {
                imgGender.setBackgroundResource(R.mipmap.icon_female);
            } else if (cacheUtilInstance.getUserInfo().getGender() == 1) {
                imgGender.setBackgroundResource(R.mipmap.icon_male);
            }else if (cacheUtilInstance.getUserInfo().getGender() == 2) {
                imgGender.setVisibility(View.INVISIBLE);
            }
        } else {
            // Logged-out defaults: all three counters read "0", the male icon is shown and the
            // safety row is hidden until a response says otherwise.
            myTotalScore.setText("0");
            myTotalLesson.setText("0");
            myCoachTime.setText("0");
            imgGender.setBackgroundResource(R.mipmap.icon_male);
            llSafety.setVisibility(View.GONE);
        }

        // Requested even when logged out, so the token read from the cache may not belong to a
        // session.
        getUserStatisticalInfo(cacheUtilInstance.getTokenKey());

        // Header title plus the label and icon of each menu row.
        tv_title.setText(getString(R.string.me_me));

        imgLeft.setVisibility(View.VISIBLE);
        imgLeft.setBackgroundResource(R.mipmap.my_close);
        /* 我的钱包 */
        TextView wallet_name = (TextView) llMyWallet.findViewById(R.id.tv_name);
        ImageView wallet_icon = (ImageView) llMyWallet.findViewById(R.id.img_icon);
        wallet_name.setText(R.string.me_wallet);
        wallet_icon.setBackgroundResource(R.mipmap.icon_my_wallet);
        /* 我的订单 */
        TextView indent_name = (TextView) llMyIndent.findViewById(R.id.tv_name);
        ImageView indent_icon = (ImageView) llMyIndent.findViewById(R.id.img_icon);
        indent_name.setText(R.string.me_indent);
        indent_icon.setBackgroundResource(R.mipmap.icon_my_order);
        /* 我的课程 */
        TextView course_name = (TextView) llMyCourse.findViewById(R.id.tv_name);
        ImageView course_icon = (ImageView) llMyCourse.findViewById(R.id.img_icon);
        course_name.setText(R.string.me_course);
        course_icon.setBackgroundResource(R.mipmap.icon_my_course);
        /* 我的教练 */
        TextView coach_name = (TextView) llMyTeacher.findViewById(R.id.tv_name);
        ImageView coach_icon = (ImageView) llMyTeacher.findViewById(R.id.img_icon);
        coach_name.setText(R.string.me_coach);
        coach_icon.setBackgroundResource(R.mipmap.icon_my_teacher);
        /* 扫码到班 */
        TextView scan_name = (TextView) scan_to_class.findViewById(R.id.tv_name);
        ImageView scan_icon = (ImageView) scan_to_class.findViewById(R.id.img_icon);
        scan_name.setText(R.string.scan_to_class);
        scan_icon.setBackgroundResource(R.mipmap.icon_scanning);

        /* 设置 */
        TextView setting_name = (TextView) setting.findViewById(R.id.tv_name);
        ImageView setting_icon = (ImageView) setting.findViewById(R.id.img_icon);
        setting_name.setText(R.string.me_setting);
        setting_icon.setBackgroundResource(R.mipmap.icon_setting_mine);

    }

    /**
     * xUtils binds this method to every listed id once ViewUtils.inject has run in onCreateView;
     * the clicked view's id selects the target screen.
     */
    @OnClick({R.id.ll_my_course, R.id.ll_safety, R.id.ll_back, R.id.me_login_register_ok, R.id.me_login,
            R.id.ll_my_lesson, R.id.ll_my_class, R.id.ll_my_bangda, R.id.ll_my_wallet, R.id.ll_my_indent,
            R.id.ll_my_teacher, R.id.scan_to_class, R.id.setting})
    public void ViewsOnClickListener(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.me_login_register_ok: // 登录完成显示界面
                intent = new Intent(getActivity(), MyPersonalHomepageActivity.class);
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.me_login:  //登录
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, REQUESTCODE_LOGIN);
                break;
            case R.id.ll_my_course:  //我的课程
                // Course, lesson, class, help-answer, wallet, order and coach rows all pass
                // through isLogin(), which opens the login screen instead when needed.
                if (isLogin()) {
                    intent = new Intent(getActivity(), MyCourseTabPageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.ll_my_lesson:  //我的课时
                if (isLogin()) {
                    intent = new Intent(getActivity(), MyLessonTabPageActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_my_class:  //我的班级
                if (isLogin()) {
                    intent = new Intent(getActivity(), MyClassActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_my_bangda:  //我的帮答
                if (isLogin()) {
                    intent = new Intent(getActivity(), MyBangDaActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_my_wallet:  //我的学练币,跳转到我的钱包
                if (isLogin()) {
                    intent = new Intent(getActivity(), MyWalletActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_my_indent:  //我的订单
                if (isLogin()) {
                    intent = new Intent(getActivity(), MyIndentActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_my_teacher:  //我的教练
                if (isLogin()) {
                    intent = new Intent(getActivity(), MyTeacherActivity.class);
                    startActivity(intent);
                }
                break;
            // Scanning and settings open without a login check.
            case R.id.scan_to_class:  //扫码到班
                intent = new Intent(getActivity(), CaptureActivity.class);
                startActivity(intent);
                break;
            case R.id.setting:  //设置
                intent = new Intent(getActivity(), MySettingActivity.class);
                // Started with REQUESTCODE_LOGIN, so returning from settings refreshes the login
                // panel and the statistics.
                startActivityForResult(intent, REQUESTCODE_LOGIN);
                break;
            case R.id.ll_safety:  //安全
                // No bound phone opens phone binding; a phone with hadPassword "false" requests a
                // verification code; with "true" the click does nothing.
                if (TextUtils.isEmpty(phoneNum)) {
                    intent = new Intent(getActivity(), BindPhoneActivity.class);
                    startActivityForResult(intent, REQUESTCODE_LOGIN);
                } else {
                    if (hadPassword.equals("false")) {
                        String mPhoneNum = phoneNum;
                        String area = cacheUtilInstance.getArea();
                        getCodeNumber(area, mPhoneNum);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Refetches on every resume, so counts and profile data follow changes made in other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        getUserStatisticalInfo(cacheUtilInstance.getTokenKey());
    }

  /*
  *  获取验证码，获取后跳转设置密码界面
  * */
    private void getCodeNumber(String mAreaCode, String mPhoneNum) {
        // The plus sign is stripped from the area code, so "+44" is sent as countryCode=44,
        // followed by the bound phone number.
        String Url = "https://app.server.example:58080/coachStudApp/send_register_verification_code/sms" + "?countryCode=" + mAreaCode.replace("+", "") + "&phone=" + mPhoneNum;
        ((BaseActivity) getActivity()).client.get(Url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A JSON code of 0 means the code was sent, and the password-setting screen opens;
                // any other code goes to the cache's errorMessagenum. A transport failure leaves
                // the screen unchanged.
                String content = new String(responseBody);
                com.alibaba.fastjson.JSONObject parseObject1 = JSON.parseObject(content);
                int code = parseObject1.getIntValue("code");
                if (code == 0) {
                    Intent intent = new Intent(getActivity(), SettingPasswordActivity.class);
                    startActivity(intent);
                } else {
                    /* 根据返回的错误码获取错误信息 */
                    cacheUtilInstance.errorMessagenum(code);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }


    /* 查询各项信息 */
    protected void getUserStatisticalInfo(String token) {
        // The host activity must be a BaseActivity, whose shared client carries the request;
        // addHeader sets the token on that client, so its later requests carry it as well.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.client.addHeader("token", token);
        String URL = "https://app.server.example:58080/coachStudApp/mine";
        BaseActivity activity2 = (BaseActivity) getActivity();
        activity2.client.get(URL, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String response = new String(responseBody);
                // Only HTTP 200 is handled; within it, code 0 means the "data" field holds the
                // user info, which is cached with its phone before the view is redrawn.
                if (statusCode == 200) {
                    JSONObject parseObject = JSON.parseObject(response);
                    int code = parseObject.getIntValue("code");
                    if (code == 0) {
                        String data = parseObject.getString("data");
                        UserGeneralInfo userInfo = JSON.parseObject(data,
                                UserGeneralInfo.class);
                        cacheUtilInstance.saveUserInfo(userInfo);
                        String phone = userInfo.getPhone();
                        cacheUtilInstance.savePhone(phone);
                        updateView(userInfo);
                    } else {
                        /* 根据返回的错误码获取错误信息 */
                        cacheUtilInstance.errorMessagenum(code);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
            }
        });

    }

    /**
     * Writes the three counters as strings, e.g. a total of 90 minutes shows as "90", and stores
     * phone and password state for the safety click.
     */
    private void updateView(UserGeneralInfo userInfo) {
        myCoachTime.setText(userInfo.getTotalMinute() + "");
        myTotalLesson.setText(userInfo.getTotalLesson() + "");
        myTotalScore.setText(userInfo.getTotalScore() + "");
        phoneNum = userInfo.getPhone();
        hadPassword = userInfo.getHadPassword();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
            Tools.GlidePortraitLoader(getActivity(), userInfo.getAvatar() + "", my_iv_portrait);
        }
        if (userInfo != null
                && !TextUtils.isEmpty(userInfo.getNick())) {
            tvNick.setText(userInfo.getNick());
        }
        // Safety row: phone bound with password "true" hides it; empty phone shows it with the
        // binding hint; phone bound with "false" shows it with the password hint. Any other value
        // leaves the row as it was.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhone()) && userInfo.getHadPassword().equals("true")) {
            llSafety.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(userInfo.getPhone())) {
            llSafety.setVisibility(View.VISIBLE);
            me_hint_account_safety.setVisibility(View.VISIBLE);
            me_hint_account_safety.setText(R.string.me_hint_account_safety);
        } else if (userInfo.getHadPassword().equals("false")) {
            llSafety.setVisibility(View.VISIBLE);
            me_hint_account_safety.setVisibility(View.VISIBLE);
            me_hint_account_safety.setText(R.string.me_hint_account_pwd);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        onDestroy();
    }


    /**
     * The BaseFragment hooks stay empty; all setup happens in onCreateView and initViewData.
     */
    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
