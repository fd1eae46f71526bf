/*
 * Lets a user set a new password, or reset one, for the phone number and area code passed in
 * through the intent extras, after proving ownership with an SMS code. The user asks for a code
 * through a confirmation dialog, and a 60-second countdown then locks the resend button.
 * Submitting takes one of two paths: the reset path posts the new password and returns to login,
 * while the setting path checks whether the phone is registered and then binds it. After binding,
 * the user's profile is fetched, cached and used to set a push alias. Every server reply comes
 * back through `handler`, keyed by request numbers 12 to 15, and the token, code and password
 * fields carry values from request 13 over to request 14.
 */
package com.brinovio.icoachu.models.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.application.BaseApplication;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.jpush.ExampleUtil;
import com.brinovio.icoachu.models.my.BindPhoneActivity;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.MD5;
import com.brinovio.icoachu.utils.UIUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Set;

/**
 * 设置新密码
 */
public class SettingNewPwd extends BaseActivity {
    /**
     * What codes for `mHandler` only. The server replies use 12 to 15 on the separate `handler`,
     * so these values never collide with them.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_new_area)
    TextView tvArea;
    private MyAsyncHttpClient httpClient;
    private String mPhoneNum;
    private String mArea;
    /**
     * Drives the resend button's countdown. It is started only when the send-code request returns
     * code 0.
     */
    private TimeCount time;
    @BindView(R.id.bt_new_code)
    Button btNewCode;
    @BindView(R.id.img_back)
    ImageView imgCancel;


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_new_phone)
    TextView tvNewPhone;
    /**
     * Together with `newPwd` and `token`, this holds the input of the phone check (request 13) so
     * its handler result can send the bind request (14) with the same values.
     */
    private String newCode;
    private String newPwd;
    private String token;
    /**
     * True when the screen title equals the setting-password string. It selects the bind path
     * instead of the reset path in `alterOK`.
     */
    private boolean tag;
    private String title;
    @BindView(R.id.ed_new_code)
    NoClipBoardEditText edNewCode;
    @BindView(R.id.ed_new_pwd)
    NoClipBoardEditText edNewPwd;
    @BindView(R.id.ed_new_pwd_again)
    NoClipBoardEditText edNewPwdAgain;
    private int autheType;
    private CacheUtil cacheUtilInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_new_password_layout);
        ButterKnife.bind(this);
        UIUtils.setEditTextInhibitInputSpace(edNewPwd);
        UIUtils.setEditTextInhibitInputSpace(edNewPwdAgain);
        httpClient = MyAsyncHttpClient.getInstance(SettingNewPwd.this);
        /***
         * 初始化本地存储类
         */
        cacheUtilInstance = CacheUtil.getInstance(SettingNewPwd.this);
        // The extras must hold `mTitle`, because `title.equals` dereferences it. `mArea` must also
        // be present, because later requests call `replace` on it.
        Bundle extras = getIntent().getExtras();
        mPhoneNum = extras.getString("mPhoneNum");
        mArea = extras.getString("mArea");
        title = extras.getString("mTitle");
        tvTitle.setText(title);
        tvArea.setText(mArea);
        tvNewPhone.setText(mPhoneNum);
        if (title.equals(getString(R.string.setting_pwd))) {
            tag = true;
        } else {
            tag = false;
        }
        initEDText();

        // The timer runs 60000 ms in total and ticks every 1000 ms. Each tick shows the remaining
        // whole seconds, so 59500 ms left displays 59.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
    }

    /**
     * One handler serves three buttons, dispatched by view id. Any other id is ignored.
     */
    @OnClick({R.id.bt_new_code, R.id.ll_back, R.id.btn_login})
    public void ViewsOnClickListener(View v) {
        switch (v.getId()) {
            case R.id.bt_new_code:
                showDialog(mArea, mPhoneNum);
                break;
            case R.id.btn_login:
                alterOK();
                break;
            case R.id.ll_back:
                onBackPressed();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the user to confirm the number before any SMS is sent. This is a different overload
     * from the five-argument bind dialog below.
     */
    private void showDialog(final String mArea, final String mPhoneNum) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.item_detail_dialog);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(p);

        TextView tv_content = (TextView) dialog.findViewById(R.id.dilaog_content);
        TextView tv_title = (TextView) dialog.findViewById(R.id.dilaog_title);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.item_cancel);
        TextView tv_comfirm = (TextView) dialog.findViewById(R.id.comfirm);

        // The area gets a "+" prefix only for display, so an area of "86" shows as "+86".
        // `getCode` strips any "+" again before sending.
        String sendVerifyCode = String.format(getString(R.string.send_verify_code), "+" + mArea, mPhoneNum);
        tv_title.setText(getString(R.string.confirm_phone_num));
        tv_content.setText(sendVerifyCode);
        tv_cancel.setText(getString(R.string.cancel));
        tv_comfirm.setText(getString(R.string.confirm));

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Only the confirm button sends the code, and the dialog closes right after the request is
        // queued, without waiting for the reply.
        tv_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode(mArea, mPhoneNum);

                dialog.dismiss();
            }
        });


    }

    /**
     * Only the new-password field is watched. The login button is enabled while its trimmed text
     * is 6 to 16 characters long: 5 characters keeps it dimmed, and 6 enables it. The repeat field
     * and the code field play no part here.
     */
    private void initEDText() {
        edNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String newPwd = edNewPwd.getText().toString().trim();
                if (newPwd.length() >= 6 && newPwd.length() <= 16) {
                    btnLogin.setClickable(true);//设置按钮可以点击
                    btnLogin.setEnabled(true);//设置按钮可以点击
                    btnLogin.setBackgroundResource(R.drawable.btn_bg_register);
                } else {
                    btnLogin.setClickable(false);//设置按钮不可点击
                    btnLogin.setEnabled(false);//设置按钮不可点击
                    btnLogin.setBackgroundResource(R.drawable.btn_bg_red_dim);
                }
            }
        });
    }

    /**
     * Requests an SMS code. The `secret` header is the MD5 of a fixed prefix, the API path and a
     * fixed suffix, so it changes if the path changes. The reply arrives on the HTTP callback
     * instead of `handler`.
     */
    private void getCode(String countryCode, String phone) {
        String api = "v1/send_register_verification_code/sms";
        String paramters = "SECRET_KEY_PLACEHOLDER/" + api + "SECRET_SALT_PLACEHOLDER";

        String secret = MD5.getMD5(paramters);
        client.addHeader("secret", secret);
        // Removes "+" so the query carries digits only, for example "+86" becomes "86".
        String zone = countryCode.replace("+", "");

        String url = "https://api.example:58081/coachStudApp/" + api + "?countryCode=" + zone + "&phone=" + phone;
        client.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String str = new String(bytes);
                // A non-200 status is dropped silently: no countdown starts and no error is shown.
                if (statusCode != 200) {
                    return;
                }

                JSONObject jsonObject = JSON.parseObject(str);
                int code = jsonObject.getIntValue("code");
                // Only a success code starts the countdown, so after an error code the button
                // stays usable for another try.
                if (code == 0) {
                    time.start();//启动计时器
                } else {
                    cacheUtilInstance.errorMessagenum(code, null);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

                // Network failures are reported as error number 32 through the shared
                // error-message lookup.
                cacheUtilInstance.errorMessagenum(32, null);
            }
        });

    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        /**
         * Total duration and tick interval are both in milliseconds.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        /**
         * Runs when the countdown ends: it re-enables the button and restores its colour for a new
         * request.
         */
        @Override
        public void onFinish() {//计时完毕时触发
            btNewCode.setText(getResources().getString(R.string.get_code_again));
            btNewCode.setTextColor(getResources().getColor(R.color.coach_page_title));
            btNewCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Clickability is switched off again on every tick, which keeps the button locked for
            // the whole countdown.
            btNewCode.setClickable(false);
            btNewCode.setTextColor(UIUtils.getColor(R.color.text_color_prompt));
            String timeCout = String.format(getString(R.string.time_count_send), millisUntilFinished / 1000 + "");
            btNewCode.setText(timeCout);
        }
    }

    /**
     * Validates the form and starts the chosen path. The password length rule is enforced only by
     * the button's enabled state, not here.
     */
    private void alterOK() {
        String newPwdAgain = edNewPwdAgain.getText().toString().trim();
        String newcode = edNewCode.getText().toString().trim();
        newPwd = edNewPwd.getText().toString().trim();
        String token = cacheUtilInstance.getTokenKey();

        // Fails when the code is empty or the two passwords differ after trimming. For example,
        // "abc123" against "abc124" shows the error toast.
        if (TextUtils.isEmpty(newcode)||(!newPwd.equals(newPwdAgain))) {
            showShortToast(getString(R.string.wrong_new_num));
        } else {
            if (tag) {
                getCheckPhoneEnroll(token,mArea, mPhoneNum, newcode, newPwd);
            } else {
                try {
                    httpAlterOK(mArea, mPhoneNum, newcode, newPwd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    }

    /**
     * Reset path. It posts the country code, phone, SMS code and the MD5 of the password, never
     * the plain text, and the reply arrives on `handler` as what 12.
     */
    private void httpAlterOK(String mArea, String mPhoneNum, String newcode, String newPwd) {
        org.json.JSONObject jo = new org.json.JSONObject();
        // Despite its name, this holds the area code without "+", not the phone number.
        String reslutPhoneNum = mArea.replace("+", "");
        String newPwdMD5 = MD5.getMD5(newPwd);
        try {
            jo.put("countryCode", reslutPhoneNum);
            jo.put("phone", mPhoneNum);
            jo.put("smsCode", newcode);
            jo.put("password", newPwdMD5);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        String url = "https://api.example:58081/coachStudApp/reset_password/phone";
        httpClient.onPostHttpJson(url, jo, this.handler, 12);
    }

    /**
     * Shown when the phone is already registered. It asks the user to confirm binding, and only
     * the confirm button calls `httpBindPhone`.
     */
    private void showDialog(final String mPhoneNum, final String mAreaCode, final String smsCode, final String token, final String newPwd) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.item_detail_dialog);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(p);

        TextView tv_content = (TextView) dialog.findViewById(R.id.dilaog_content);
        TextView tv_title = (TextView) dialog.findViewById(R.id.dilaog_title);
        TextView tv_comfirm = (TextView) dialog.findViewById(R.id.comfirm);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.item_cancel);
        // The title view is hidden, so the dialog shows only the bind prompt.
        tv_title.setVisibility(View.GONE);
        String conntent = getString(R.string.bind_phone_yes);
        tv_content.setText(conntent);
        tv_cancel.setText(getString(R.string.cancel));
        tv_comfirm.setText(getString(R.string.binding_btn));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    httpBindPhone(mPhoneNum, mAreaCode, smsCode, token, newPwd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Bind path, step one. The arguments are stored in fields because `handler` case 13 needs them
     * once the registration check replies.
     */
    private void getCheckPhoneEnroll(String token, String mAreaCode, String mPhoneNum, String newCode, String newPwd) {
        mAreaCode = mAreaCode.replace("+", "");
        this.token = token;
        this.newCode = newCode;
        this.newPwd = newPwd;
        String url = "https://api.example:58081/coachStudApp/users/is_valid?countryCode=" + mAreaCode + "&phone=" + mPhoneNum;
        httpClient.onGetHttp(url, this.handler, 13);
    }

    /**
     * Posts the bind request with the country code without "+", the phone, the SMS code and the
     * MD5 of the password. The reply arrives on `handler` as what 14.
     */
    private void httpBindPhone(String mPhoneNum, String mAreaCode, String smsCode, String token, String newPwd) {
        mAreaCode = mAreaCode.replace("+", "");
        org.json.JSONObject jo = new org.json.JSONObject();
        try {
            jo.put("countryCode", mAreaCode);
            jo.put("phone", mPhoneNum);
            jo.put("smsCode", smsCode);
            jo.put("password", MD5.getMD5(newPwd));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }


        String url = "https://api.example:58081/coachStudApp/user/bind_phone";
        httpClient.onPostHttpJson(url, jo, this.handler, 14);
    }

    /**
     * Receives the response body as a String in `msg.obj` and branches on the request number set
     * by the caller.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String result = (String) msg.obj;
            JSONObject jsonObject;
            int code;
            switch (msg.what) {
                // Reset reply. On success it updates any cached user's phone and password flag,
                // closes the screens of the flow, opens login and finishes this screen.
                case 12:
                    jsonObject = JSON.parseObject(result);

                    code = jsonObject.getIntValue("code");
                    if (code == 0) {
                        jsonObject.getJSONObject("data");

                        try {

                            UserGeneralInfo user = cacheUtilInstance.getUserInfo();
                            // no cached user after an expired session (code -1)
                            if (user != null) {
                                user.setPhone(mPhoneNum);
                                user.setHadPassword("true");

                                cacheUtilInstance.saveUserInfo(user);
                            }
                            //跳回登录界面
                            BaseApplication.getActManager().finishActivity(BindPhoneActivity.class, true);
                            BaseApplication.getActManager().finishActivity(ForgetPasswordActivity.class, false);
                            // After a reset, the user must log in again with the new password.
                            Intent intent = new Intent(SettingNewPwd.this, LoginActivity.class);
                            startActivity(intent);
                            SettingNewPwd.this.finish();

                            showShortToast(UIUtils.getString(R.string.update_pwd_success));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
                // Registration check reply. It decides whether binding needs user confirmation.
                case 13:
                    jsonObject = JSON.parseObject(result);
                    Log.e("handler13", jsonObject.toString());
                    code = jsonObject.getIntValue("code");
                    // `data` is read before the code is checked and is used only when code is 0.
                    JSONObject data1 = jsonObject.getJSONObject("data");

                    if (code == 0) {
                        boolean valid = data1.getBoolean("valid");
                        // A registered phone needs the confirmation dialog first, while an
                        // unregistered one is bound at once.
                        if (valid) {
                            showDialog(mPhoneNum, mArea, newCode, token, newPwd);
                        } else {
                            try {
                                httpBindPhone(mPhoneNum, mArea, newCode, token, newPwd);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (3 == code) {
                        try {
                            httpBindPhone(mPhoneNum, mArea, newCode, token, newPwd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
                case 14:
                    jsonObject = JSON.parseObject(result);
                    code = jsonObject.getIntValue("code");
                    if (code == 0) {
                        // A successful bind is followed by a profile fetch, whose reply comes back
                        // as case 15.
                        getUserData(cacheUtilInstance.getTokenKey());
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
                case 15:
                    jsonObject = com.alibaba.fastjson.JSON.parseObject(result);
                    code = jsonObject.getIntValue("code");
                    UserGeneralInfo userGeneralInfo;
                    if (code == 0) {
                        // Parses `data` into `UserGeneralInfo` and caches it before reading the
                        // phone and id from it.
                        userGeneralInfo = com.alibaba.fastjson.JSON.parseObject(jsonObject.getString("data"), UserGeneralInfo.class);
                        cacheUtilInstance.saveUserInfo(userGeneralInfo);

                        String parentId = userGeneralInfo.getPhone();
                        cacheUtilInstance.savePhone(parentId);
                        // The push alias is the cached user's id as a string, or "0" if no user is
                        // cached. It is set through `mHandler` so retries share the same path.
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, String.valueOf(cacheUtilInstance.getUserInfo() != null ? cacheUtilInstance.getUserInfo().getId() : 0)));

                        // The bound number and the password flag override the fetched values, and
                        // the profile is saved a second time.
                        userGeneralInfo.setPhone(mPhoneNum);
                        userGeneralInfo.setHadPassword("true");
                        cacheUtilInstance.saveUserInfo(userGeneralInfo);

                        //关闭绑定、忘记密码及登录界面
                        BaseApplication.getActManager().finishActivity(BindPhoneActivity.class, true);
                        // Closes the bind, forgot-password and login screens, then this one,
                        // leaving the user on whatever screen lies beneath them.
                        BaseApplication.getActManager().finishActivity(ForgetPasswordActivity.class, true);
                        BaseApplication.getActManager().finishActivity(LoginActivity.class, true);
                        SettingNewPwd.this.finish();
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
            }
        }
    };

    /**
     * Fetches the signed-in user's profile, and the reply arrives on `handler` as what 15.
     */
    protected void getUserData(String tokenKey) {

        String url = "https://api.example:58081/coachStudApp/mine";
        httpClient.onGetHttp(url, this.handler, 15);
    }


    /**
     * Receives the alias result. Code 6002 retries after 60 seconds, but only while a network
     * connection exists; every other code, including success, does nothing.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    break;
                case 6002:
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    }
                    break;
                default:
            }
        }

    };

    /**
     * Same retry rule as the alias callback, but for tags, and it also shows a toast describing
     * each result.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
            }

            ExampleUtil.showToast(logs, getApplicationContext());
        }

    };

    /**
     * Dismisses any dialog opened through `DialogUtil` before each push call. `MSG_SET_ALIAS`
     * carries a String alias and `MSG_SET_TAGS` carries a `Set` of tags.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogUtil.dismissDialog();
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                case MSG_SET_TAGS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;
            }
        }
    };

    /**
     * These framework hooks are left empty, since all the setup happens in `onCreate`.
     */
    @Override
    public void initListener() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
    }

}
