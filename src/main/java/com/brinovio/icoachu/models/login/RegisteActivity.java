/*
 * Runs the phone-and-password sign-up screen. Two text watchers set flags for whether each field
 * has non-blank text, and the register button is enabled only while both are set. The region code
 * and name start from intent extras or a default of 86, and the country-code picker's result can
 * replace them. Pressing register checks the password length, shows a confirmation dialog with the
 * full number, and on confirm sends a signed GET for an SMS code. A response code of 0 opens the
 * verification screen with phone, password and area code; other codes go to the cache helper's
 * error handler.
 */
package com.brinovio.icoachu.models.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.ClearEditText;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.MD5;
import com.brinovio.icoachu.utils.TextUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class RegisteActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.img_eye)
    ImageView imgEye;
    @BindView(R.id.et_user_name)
    ClearEditText etPhoneNum;
    @BindView(R.id.et_password)
    ClearEditText etPassword;
    @BindView(R.id.btn_regist)
    Button btnRegist;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.ll_region_select)
    LinearLayout llRegionSelect;
    @BindView(R.id.tv_region_name)
    TextView tvRegionName;
    @BindView(R.id.tv_region_code)
    TextView tvRegionCode;

    @BindView(R.id.tv_user_protocal)
    TextView tvUserPro;

    @BindView(R.id.tv_user_agree)
    TextView tvUserAgree;

    /**
     * True while the password is masked; initeye flips it on each tap of the eye icon.
     */
    private boolean eyeTag = true;
    /**
     * Written by the text watchers and read by adjustBtnEnable to decide whether registering is
     * allowed.
     */
    private boolean isInputPhoneNum;
    private boolean isInputPassword;
    private CacheUtil cacheUtilInstance;
    private String mPhoneNum;
    /**
     * Both hold bare values without a plus sign; the plus is added only for display and when
     * building the area code on register.
     */
    private String regionName;
    private String regionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registe_layout);

        // Binding has to come before the lines below, which all use the bound views.
        ButterKnife.bind(this);

        cacheUtilInstance = CacheUtil.getInstance(RegisteActivity.this);

        UIUtils.setEditTextInhibitInputSpace(etPassword);
        tvUserAgree.setText(Html.fromHtml(getString(R.string.agree_user_protocal)));
        tvUserPro.setText(Html.fromHtml(getString(R.string.user_protocal_title)));
        initEvents();
        String tvLoginString = tvLogin.getText().toString();
        // Position of the first comma, or -1 when there is none, handed to TextUtil.setColor5
        // together with the full text.
        int spangFlag = tvLoginString.indexOf(",");
        tvLogin.setText(TextUtil.setColor5(this, tvLoginString, spangFlag));
        etPhoneNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Trimming makes whitespace-only input count as empty, so "   " keeps the flag
                // false.
                if (TextUtils.isEmpty(etPhoneNum.getText().toString().trim())) {
                    isInputPhoneNum = false;
                } else {
                    isInputPhoneNum = true;
                }
                adjustBtnEnable();
            }
        });


        etPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Same rule as the phone field; spaces are also blocked in this field by the call
                // at the top of onCreate.
                if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                    isInputPassword = false;
                } else {
                    isInputPassword = true;
                }
                adjustBtnEnable();
            }
        });

        // Without any extras both defaults apply; with extras, each missing key falls back to its
        // own default separately.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("phone_num")) {
                mPhoneNum = getIntent().getStringExtra("phone_num");
                // Setting the text fires the phone watcher, so a prefilled number already counts
                // as input.
                etPhoneNum.setText(mPhoneNum);
                etPhoneNum.clearFocus();
            }

            if (getIntent().getExtras().containsKey("region_code")) {
                regionCode = getIntent().getStringExtra("region_code");
            } else { // 默认给一个地区code
                regionCode = "86";
            }

            if (getIntent().getExtras().containsKey("region_name")) {
                regionName = getIntent().getStringExtra("region_name");
            } else { // 默认给一个地区
                regionName = UIUtils.getString(R.string.default_region_china);
            }
        } else { // 默认给一个地区
            regionCode = "86";
            regionName = UIUtils.getString(R.string.default_region_china);
        }

        tvRegionName.setText(regionName);
        // For example, regionCode "86" is shown as "+86".
        tvRegionCode.setText("+" + regionCode);

    }

    private void initEvents() {
        // 返回
        llBack.setOnClickListener(this);
        // 选择地区
        llRegionSelect.setOnClickListener(this);
        // 密码可见
        imgEye.setOnClickListener(this);
        // 输入手机号
        etPhoneNum.setOnClickListener(this);
        // 输入密码
        etPassword.setOnClickListener(this);
        // 获取验证码
        btnRegist.setEnabled(false);
        // The button stays disabled until both watchers report text, even though its click
        // listener is set here.
        btnRegist.setOnClickListener(this);
        // 手机号验证登录
        tvLogin.setOnClickListener(this);

        // 隐私政策
        tvUserPro.setOnClickListener(this);

        // 用户注册协议
        tvUserAgree.setOnClickListener(this);
    }

    /**
     * 设置按钮是否可点击
     */
    private void adjustBtnEnable() {
        // Both flags are required; a typed phone with an empty password gives a disabled button
        // with the dim red background.
        if (isInputPhoneNum && isInputPassword) {

            btnRegist
                    .setBackgroundResource(R.drawable.btn_bg_register);
            btnRegist.setEnabled(true);
        } else {
            btnRegist.setEnabled(false);
            btnRegist.setBackgroundResource(R.drawable.btn_bg_red_dim);

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not request code 12. The picker returns "name+code";
        // for example "Name+44" sets regionName to "Name" and regionCode to "44". An empty or
        // absent extra returns early and keeps the current region.
        if (resultCode == CountryCodeActivity.RESULT_AREA) {
            String code = data.getStringExtra("area_code");
            if (TextUtils.isEmpty(code)) {
                return;
            }
            // The plus is escaped because split takes a regular expression, where a bare + is a
            // quantifier.
            String[] codes = code.split("\\+");

            regionName = codes[0];
            regionCode = codes[1];

            tvRegionCode.setText("+" + regionCode);
            tvRegionName.setText(regionName);


        }
    }

    /**
     * These BaseActivity hooks are left empty; all setup happens in onCreate.
     */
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.tv_user_protocal:
                Intent protocal = new Intent(this, RegisteProtocolActivity.class);
                // The page address is the web base URL plus a relative path, and the privacy page
                // also gets a title extra.
                protocal.putExtra("WEBURL",
                        Tools.getWebBaseUrl() + "userAgreement/userPrivacy.html");
                protocal.putExtra("title", getString(R.string.private_policy));
                startActivity(protocal);
                break;
            case R.id.tv_user_agree:
                Intent sign = new Intent(this, RegisteProtocolActivity.class);
                // Unlike the privacy page, no title extra is passed here.
                sign.putExtra("WEBURL",
                        Tools.getWebBaseUrl() + "WeChat-BrinoVio/login/registration_protocol.html");
                startActivity(sign);
                break;
            case R.id.img_eye:
                initeye();
                break;
            case R.id.btn_regist:
                // The phone and password are read untrimmed at click time; this local shadows the
                // field of the same name.
                final String mPhoneNum = etPhoneNum.getText().toString();
                final String mPassword = etPassword.getText().toString();
                final String mAreaCode = "+" + regionCode;
                // Allowed length is 6 to 16 inclusive: 5 characters shows the toast, 6 or 16 pass,
                // 17 fails.
                if (mPassword == null || (mPassword.length() < 6) || (mPassword.length() > 16)) {
                    showShortToast(getString(R.string.please_input_password));
                } else {
                    mAreaCode.replace("+", "");
                    // The area code reaches the dialog with its leading plus, e.g. "+86".
                    showDialog(mAreaCode, mPhoneNum, mPassword);
                }
                break;
            case R.id.tv_login:
                startActivity(new Intent(RegisteActivity.this,
                        LoginActivity.class));
                // Finishing removes the sign-up screen, so going back from login does not return
                // here.
                finish();
                break;

            case R.id.ll_region_select:
                Intent intentArea = new Intent(RegisteActivity.this, com.brinovio.icoachu.models.login.CountryCodeActivity.class);
                // area_source 2 is passed to the picker, whose answer comes back through
                // onActivityResult.
                intentArea.putExtra("area_source", 2);
                startActivityForResult(intentArea, 12);
                break;


            default:
                break;
        }
    }


    private void initeye() {
        // Each call swaps the input type and icon, alternating between visible and masked.
        if (eyeTag) {
            etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            imgEye.setImageResource(R.mipmap.icon_open_eyes);
            eyeTag = false;
        } else {
            imgEye.setImageResource(R.mipmap.icon_close_eyes);
            // Masking again needs the text class together with the password variation.
            etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            eyeTag = true;
        }
    }

    private void showDialog(final String mAreaCode, final String mPhoneNum, final String password) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown first and its window content replaced with the custom layout, so the
        // lookups below find views in that layout.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.item_detail_dialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(params);
        TextView content = (TextView) dialog.findViewById(R.id.dilaog_content);
        TextView title = (TextView) dialog.findViewById(R.id.dilaog_title);
        TextView comfirm = (TextView) dialog.findViewById(R.id.comfirm);
        TextView cancel = (TextView) dialog.findViewById(R.id.item_cancel);
        // The format string receives the area code with its plus and the phone, e.g. "+86" and the
        // typed number.
        String strUser = String.format(getString(R.string.send_verify_code), mAreaCode, mPhoneNum);
        title.setText(getString(R.string.confirm_phone_num));
        content.setText(strUser);
        cancel.setText(getString(R.string.cancel));
        comfirm.setText(getString(R.string.confirm));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm requests the code and closes the dialog; cancel only closes it.
                getCode(mAreaCode, mPhoneNum, password);
                dialog.dismiss();
            }
        });
    }


    private void getCode(final String mareaCode, final String mPhoneNum, final String password) {
        // 请求签名：MD5(应用密钥 + 接口路径 + 盐)
        String replace = "v1/send_register_verification_code/smsYOUR_SIGN_SALT";
        // The secret header is the MD5 of the app secret, a slash, the endpoint path and the salt,
        // set on the shared client before the request.
        String secretMd5 = MD5.getMD5("YOUR_APP_SECRET/" + replace);
        client.addHeader("secret", secretMd5);
        // The plus is stripped for the query string, so "+86" becomes countryCode=86.
        String countryCode = mareaCode.replace("+", "");
        String url = "https://api.example:58081/coachStudApp/v1/send_register_verification_code/sms?countryCode="
                + countryCode + "&phone=" + mPhoneNum;
        client.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode,
                                  Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                // The body is parsed only for status 200, and a "code" of 0 means the SMS request
                // was accepted.
                if (statusCode == 200) {
                    int code = JSON.parseObject(response).getIntValue("code");
                    if (code == 0) {
                        Intent activation = new Intent(RegisteActivity.this, ActivityRegisteVerifyCode.class);
                        activation.putExtra("mPhoneNum", mPhoneNum);
                        activation.putExtra("mPassword", password);
                        // The area code is forwarded with its plus, as it came from the dialog.
                        activation.putExtra("mAreaCode", mareaCode);
                        startActivity(activation);
                    } else {
                        // Any non-zero code goes to the cache helper's error handler with a null
                        // second argument.
                        cacheUtilInstance.errorMessagenum(code,
                                null);
                    }

                }

            }

            // The failure callback takes no action, so the screen stays as it was.
            @Override
            public void onFailure(int statusCode,
                                  Header[] headers, byte[] responseBody,
                                  Throwable error) {

            }
        });
    }

}
