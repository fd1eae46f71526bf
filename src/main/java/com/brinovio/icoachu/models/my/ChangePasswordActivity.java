/*
 * Lets the user type a new password twice and either create a first password for a logged-in
 * account or reset it with a phone number and SMS code. onCreate reads the "isLogin" extra, which
 * picks the path, and watches the confirm field to enable the submit button. The click handler
 * checks both entries and calls createPassword or httpAlterOK. Each of these MD5-hashes the
 * password and posts JSON with the handler and a request tag (13 or 12). The handler branches on
 * that same tag, marks the cached user as having a password on code 0, closes the related screens
 * and finishes.
 */
package com.brinovio.icoachu.models.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.application.BaseApplication;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.models.login.SettingPasswordActivity;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.MD5;
import com.brinovio.icoachu.utils.UIUtils;

import java.io.UnsupportedEncodingException;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.change_pwd_new)
    NoClipBoardEditText changePwdNew;
    @BindView(R.id.change_pwd_new_again)
    NoClipBoardEditText changePwdNewAgain;
    @BindView(R.id.change_now)
    Button changeNow;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.tv_warning_content)
    TextView tvWarningContent;
    private CacheUtil cacheUtilInstance;
    private MyAsyncHttpClient httpClient;
    /**
     * Trimmed new password, set on each submit click.
     */
    private String pwdNew;
    /**
     * SMS code from the previous screen; it is set only on the reset path (isLogin false) and
     * stays null otherwise.
     */
    private String smsCode;
    /**
     * True selects the create-password path, false the SMS reset path.
     */
    private boolean isLogin;
    @BindView(R.id.ll_back)
    LinearLayout llBack;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_layout);
        ButterKnife.bind(this);
        tv_title.setText(getResources().getString(R.string.setting_pwd));
        tvWarningContent.setText(UIUtils.getString(R.string.create_password_info));
        // A missing extra defaults to false, so a plain launch takes the SMS reset path and reads
        // "sms_code".
        isLogin = getIntent().getBooleanExtra("isLogin", false);
        if (isLogin){
            // Skip appears only when creating a password after login; on the reset path there is
            // nothing to skip to.
            tvSkip.setVisibility(View.VISIBLE);
        }else {
            tvSkip.setVisibility(View.GONE);
            smsCode = getIntent().getStringExtra("sms_code");
        }
        cacheUtilInstance = CacheUtil.getInstance(this);
        httpClient = MyAsyncHttpClient.getInstance(this);

        UIUtils.setEditTextInhibitInputSpace(changePwdNew);
        UIUtils.setEditTextInhibitInputSpace(changePwdNewAgain);

        // Only the confirm field drives the button, so its length alone decides. For example, 5
        // trimmed characters disable it, 6 or 16 enable it, and 17 disable it again. The first
        // field's length is not checked here.
        changePwdNewAgain.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString().trim();
                if (trim.length() >= 6 && trim.length() <= 16) {
                    changeNow.setEnabled(true);
                    changeNow.setBackgroundResource(R.drawable.btn_bg_register);
                } else {
                    changeNow.setEnabled(false);
                    changeNow.setBackgroundResource(R.drawable.btn_bg_red_dim);
                }
            }
        });
    }

    @OnClick({R.id.ll_back, R.id.change_now, R.id.tv_skip})
    public void ViewsOnClickListener(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Before going back, asks the app's activity manager to finish
                // SettingPasswordActivity, so the password flow does not stay on the back stack.
                BaseApplication.getActManager().finishActivity(SettingPasswordActivity.class, false);
                onBackPressed();
                finish();
                break;
            case R.id.change_now:
                pwdNew = changePwdNew.getText().toString().trim();
                String pwdNewAgain = changePwdNewAgain.getText().toString().trim();

                // Area and phone are read on both paths, but only httpAlterOK uses them.
                String area = cacheUtilInstance.getArea();
                String phone = cacheUtilInstance.getUserInfo().getPhone();

                // Both values are trimmed, so input made only of spaces counts as empty.
                if (TextUtils.isEmpty(pwdNew) || TextUtils.isEmpty(pwdNewAgain)) {
                    showShortToast(getString(R.string.pwd_empty));
                } else {
                    // Compared after trimming and case-sensitively, so "abc123 " matches "abc123"
                    // but "Abc123" does not.
                    if (!pwdNew.equals(pwdNewAgain)) {
                        showShortToast(getString(R.string.pwd_unlike));
                    } else {
                        try {
                            if (isLogin){
                                createPassword(pwdNew);
                            }else {
                                httpAlterOK(area, phone, smsCode, pwdNew);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.tv_skip:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the responses posted with tag 12 (reset) or 13 (create) and branches on that tag in
     * msg.what. msg.obj is expected to be the response body as a String.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String body = (String) msg.obj;
            switch (msg.what) {
                case 12:
                    JSONObject parseObject = JSON.parseObject(body);
                    int code = parseObject.getIntValue("code");
                    // Code 0 means success; any other code is passed to the cache helper's error
                    // handling and the screen stays open.
                    if (code == 0) {
                        parseObject.getJSONObject("data");
                        UserGeneralInfo userInfo = cacheUtilInstance.getUserInfo();
                        // Stored as the string "true" and saved back to the cache, so later
                        // screens see that a password now exists.
                        userInfo.setHadPassword("true");
                        cacheUtilInstance.saveUserInfo(userInfo);
                        try {
                            BaseApplication.getActManager().finishActivity(SettingPasswordActivity.class, true);
                            BaseApplication.getActManager().finishActivity(MySettingActivity.class, true);
                            BaseApplication.getActManager().finishActivity(MyAccountSafetyActivity.class, false);
                            Intent intent = new Intent();
                            // Sends a broadcast with action "login" before this screen finishes.
                            intent.setAction("login");
                            sendBroadcast(intent);
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
                case 13:
                    JSONObject createJson = JSON.parseObject(body);
                    int createCode = createJson.getIntValue("code");
                    // On the create path only LoginActivity is closed along with this screen,
                    // unlike the reset path, which closes three settings screens.
                    if (createCode == 0) {
                        createJson.getJSONObject("data");
                        UserGeneralInfo userInfo2 = cacheUtilInstance.getUserInfo();
                        userInfo2.setHadPassword("true");
                        cacheUtilInstance.saveUserInfo(userInfo2);
                        try {
                            BaseApplication.getActManager().finishActivity(LoginActivity.class, true);
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(createCode, null);
                    }
                    break;
            }
        }
    };

    /**
     * Sends only the MD5 of the password; no phone number or SMS code goes with it.
     */
    private void createPassword(String password) {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("password", MD5.getMD5(password));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        // Tag 13 routes the response to the create branch of the handler.
        MyAsyncHttpClient.onPostHttpJson("https://app-server.example:58081/coachStudApp/user/password/set", object, handler, 13);
    }


    /**
     * Builds the reset request from the country code, phone, SMS code and hashed password.
     */
    private void httpAlterOK(String area, String phone, String smsCode, String password) throws UnsupportedEncodingException {
        // Strips the plus sign from the country code, so "+44" is sent as "44".
        area = area.replace("+", "");
        password = MD5.getMD5(password);
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("countryCode", area);
            object.put("phone", phone);
            object.put("smsCode", smsCode);
            object.put("password", password);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        // Tag 12 routes the response to the reset branch of the handler.
        MyAsyncHttpClient.onPostHttpJson("https://app-server.example:58081/coachStudApp/reset_password/phone", object, handler, 12);
    }

}
