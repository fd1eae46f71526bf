/*
 * Lets the user pick a region code and enter a phone number, then asks the server whether that
 * number is registered. Depending on the answer, it opens SettingNewPwd or offers a dialog leading
 * to RegisteActivity. The region starts from launch extras, or "86" with the default China name,
 * and is replaced by whatever CountryCodeActivity returns. Both request callbacks restore the
 * button and progress indicator that checkPhoneEnroll changes before sending. A separate chain,
 * getCode to showDialog to getCodeNumber, checks the number's format, asks for confirmation, then
 * posts a reset-code request signed with an MD5 header.
 */
package com.brinovio.icoachu.models.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.ClearEditText;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.MD5;
import com.brinovio.icoachu.utils.UIUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class ForgetPasswordActivity extends BaseActivity {
    @BindView(R.id.btn_login)
    LinearLayout btnLogin;
    @BindView(R.id.et_user_name)
    ClearEditText etPhoneNum;
    @BindView(R.id.text_login)
    TextView textLogin;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_region_name)
    TextView tvRegionName;
    @BindView(R.id.tv_region_code)
    TextView tvRegionCode;
    @BindView(R.id.ll_region_select)
    LinearLayout llRegionSelect;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    /**
     * The region name and code are shared by the display, checkPhoneEnroll and showEnrollDialog;
     * regionCode is kept without the "+", which is added only when shown or sent.
     */
    private String regionName;
    private String regionCode;
    private CacheUtil cacheUtilInstance;
    /**
     * Set only from the "phone_num" launch extra; typing in the field does not change it, and
     * showEnrollDialog forwards this value.
     */
    private String mPhoneNum;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_layout);
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.find_password));
        cacheUtilInstance = CacheUtil.getInstance(this);
        // Starts disabled, and the phone-field listener from CacheUtil is handed the button next;
        // the request callbacks below also re-enable it.
        btnLogin.setEnabled(false);
        cacheUtilInstance.editTextPhoneNumChangedListener(etPhoneNum, btnLogin,true);
        // Each region value falls back on its own, so an intent carrying only "region_code" still
        // gets the default China name.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("phone_num")) {
                mPhoneNum = getIntent().getStringExtra("phone_num");
                etPhoneNum.setText(mPhoneNum);
                etPhoneNum.clearFocus();
            }
            if (getIntent().getExtras().containsKey("region_code")) {
                regionCode = getIntent().getStringExtra("region_code");
            } else {
                regionCode = "86";
            }
            if (getIntent().getExtras().containsKey("region_name")) {
                regionName = getIntent().getStringExtra("region_name");
            } else {
                regionName = UIUtils.getString(R.string.default_region_china);
            }
        } else {
            regionName = UIUtils.getString(R.string.default_region_china);
            regionCode = "86";
        }
        tvRegionName.setText(regionName);
        tvRegionCode.setText("+" + regionCode);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only the result code is checked, so any launch that returns
        // CountryCodeActivity.RESULT_AREA updates the region, whatever request code it used.
        switch (resultCode) {
            case CountryCodeActivity.RESULT_AREA:
                String area = data.getStringExtra("area_code");
                if (TextUtils.isEmpty(area)) {
                    return;
                }
                // The "+" is escaped because split takes a regex; "China+86" gives ["China",
                // "86"], so the name comes before the plus and the digits after it.
                String[] code = area.split("\\+");
                regionName = code[0];
                regionCode = code[1];
                tvRegionCode.setText("+" + regionCode);
                tvRegionName.setText(regionName);
                break;
            default:
                break;
        }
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
     * ButterKnife routes clicks on all three views to this one method, which branches on the view
     * id.
     */
    @OnClick({R.id.ll_region_select, R.id.img_back, R.id.btn_login})
    public void ViewsOnClickListener(final View view) {
        switch (view.getId()) {
            case R.id.ll_region_select:
                Intent intent = new Intent(this, CountryCodeActivity.class);
                intent.putExtra("area_source", 3);
                // The chosen region comes back through onActivityResult as an "area_code" extra.
                startActivityForResult(intent, 12);
                break;
            case R.id.img_back:
                onBackPressed();
                finish();
                break;
            case R.id.btn_login:
                // The trimmed field text is sent, not mPhoneNum, so edits made after launch are
                // checked.
                checkPhoneEnroll("+" + regionCode, etPhoneNum.getText().toString().trim());
                break;
            default:
                break;
        }
    }
    private void checkPhoneEnroll(final String areaCode, final String phoneNum) {
        // The request uses the current region code, not the passed-in area code
        final String countryCode = regionCode;
        // Disabling the button while the request is pending blocks repeated submits; each callback
        // path below undoes these three UI changes.
        btnLogin.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        textLogin.setText(R.string.loading);
        final String url = "https://app-server.example:58081/coachStudApp/users/is_valid?countryCode=" + countryCode + "&phone=" + phoneNum;
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
                // The body is decoded with the platform default charset before fastjson parses it.
                String result = new String(responseBody);//获取数据
                if (statusCode != 200) {
                    return;
                }
                JSONObject jSONObject = JSON.parseObject(result);
                int code = jSONObject.getIntValue("code");
                JSONObject data = jSONObject.getJSONObject("data");
                // Code 0 with data.valid true leads to the new-password screen with the number and
                // bare region code. Code 0 with valid false, or code 3, shows the register prompt.
                // Any other code goes to CacheUtil's error reporter.
                if (code == 0) {
                    boolean valid = data.getBoolean("valid");
                    if(valid){
                        Intent intent = new Intent(ForgetPasswordActivity.this,SettingNewPwd.class);
                        intent.putExtra("mPhoneNum",phoneNum);
                        intent.putExtra("mArea",countryCode);
                        intent.putExtra("mTitle",getString(R.string.setting_new_pwd));
                        startActivity(intent);
                    }else {
                        showEnrollDialog();
                    }
                } else if (3 == code) {
                    showEnrollDialog();
                } else {
                    cacheUtilInstance.errorMessagenum(code, null);
                }
                // Runs after every parsed response, so the button is usable again even after
                // navigating or showing a dialog.
                btnLogin.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                textLogin.setText(R.string.find_imm);
            }
            @Override
            public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
                // A transport failure has no server code, so the fixed number 32 is passed to the
                // same reporter used for server codes.
                cacheUtilInstance.errorMessagenum(32, null);
                btnLogin.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                textLogin.setText(R.string.find_imm);
            }
        });
    }

    private void getCode(final String mRegionCode, final String phoneNum) {
        // A null or empty number returns silently; only a non-empty number that fails
        // Tools.isPhoneNumber gets the "wrong number" toast.
        final boolean flag = phoneNum != null && phoneNum.length() > 0;
        if (flag) {
            if (!Tools.isPhoneNumber(phoneNum)) {
                Toast.makeText(ForgetPasswordActivity.this, UIUtils.getString(R.string.wrong_num), Toast.LENGTH_LONG).show();
            } else {
                showDialog(mRegionCode, phoneNum);
            }
        }
    }

    private void showDialog(final String mAreaCode, final String mPhoneNum) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced, and the findViewById lookups
        // that follow rely on the custom layout already being in place.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.item_detail_dialog);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Writes the window's own attributes back unchanged.
        dialog.getWindow().setAttributes(layoutParams);
        final TextView dialogContent = ((TextView) dialog.findViewById(R.id.dilaog_content));
        final TextView dialogTitle = ((TextView) dialog.findViewById(R.id.dilaog_title));
        final TextView cancel = ((TextView) dialog.findViewById(R.id.item_cancel));
        final TextView confirm = ((TextView) dialog.findViewById(R.id.comfirm));
        // The send_verify_code string is filled with the area code, then the phone number, in that
        // order.
        String s = String.format(getString(R.string.send_verify_code), mAreaCode, mPhoneNum);
        dialogTitle.setText(getString(R.string.confirm_phone_num));
        dialogContent.setText(s);
        cancel.setText(getString(R.string.cancel));
        confirm.setText(getString(R.string.confirm));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The request goes out before the dialog closes; the dialog itself does not wait
                // for the response.
                getCodeNumber(mAreaCode, mPhoneNum);
                dialog.dismiss();
            }
        });
    }

    private void showEnrollDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.item_detail_dialog);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(layoutParams);
        final TextView dialogContent = ((TextView) dialog.findViewById(R.id.dilaog_content));
        final TextView dialogTitle = ((TextView) dialog.findViewById(R.id.dilaog_title));
        final TextView confirm = ((TextView) dialog.findViewById(R.id.comfirm));
        final TextView cancel = ((TextView) dialog.findViewById(R.id.item_cancel));
        // Unlike showDialog, the text here is fixed and takes no arguments.
        dialogContent.setText(getString(R.string.telephone_num_unregister));
        dialogTitle.setText(getString(R.string.look_out));
        cancel.setText(getString(R.string.cancel));
        confirm.setText(getString(R.string.registe_imm));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(ForgetPasswordActivity.this, RegisteActivity.class);
                // These are the same three extra keys that this activity reads in onCreate, so the
                // registration screen receives the region in that same form.
                intent.putExtra("phone_num", mPhoneNum);
                intent.putExtra("region_code", regionCode);
                intent.putExtra("region_name", regionName);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    private void getCodeNumber(String regionCode, String phoneNum) {
        // The header value is the MD5 of the key string concatenated with the salt string.
        String secret = "SECRET_KEY_PLACEHOLDER/v1/password/send_reset_code";
        String ss = "SECRET_SALT_PLACEHOLDER";
        String data = secret + ss;
        String pass = MD5.getMD5(data);
        client.addHeader("secret", pass);
        // Removing "+" lets callers pass either "+86" or "86"; both produce countryCode=86.
        String s = regionCode.replace("+", "");
        String url = "https://app-server.example:58081/coachStudApp/v1/password/send_reset_code?countryCode=" + s + "&phone=" + phoneNum;
        client.post(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
                String result = new String(responseBody);//获取数据
                if (statusCode != 200) {
                    return;
                }
                JSONObject jSONObject = JSON.parseObject(result);
                int code = jSONObject.getIntValue("code");
                // Code 0 closes this screen; any other code is handed to the CacheUtil reporter
                // and the screen stays open.
                if (code == 0) {
                    finish();
                } else {
                    cacheUtilInstance.errorMessagenum(code, null);
                }

            }

            @Override
            public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {

            }
        });

    }
}
