/*
 * Collects a region and a phone number after a third-party login, sends the SMS code and opens
 * ThirdLoginVerifyCodeActivity. The region starts as the default China name with code 86 and is
 * replaced by the CountryCodeActivity result. Tapping next disables the button and sends the code
 * request; handler enables the button again for any answer and moves on only when the answer is
 * tagged TAG_SEND_CODE.
 */
package com.brinovio.icoachu.models.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.MD5;

/**
 * After a WeChat/QQ/Weibo login whose account has no phone: picks the region and the number, sends
 * the SMS code and hands on to ThirdLoginVerifyCodeActivity with "phone", "area" (without "+"),
 * "region_name" and the "authe_type" this screen was given.
 */
public class ThirdLoginBindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private static final int TAG_SEND_CODE = 12;

    private TextView tvRegionName;
    private TextView tvRegionCode;
    private EditText etPhone;
    private Button btnNext;
    private MyAsyncHttpClient httpClient;
    /**
     * Defaults to 0 when there are no extras, and is passed on unchanged to the verify screen.
     */
    private int autheType;
    private String regionName;
    /**
     * Stored without the "+": the label adds it back for display, and the request and extras use
     * the digits only.
     */
    private String regionCode = "86";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        httpClient = MyAsyncHttpClient.getInstance(this);
        Bundle bundle = getIntent().getExtras();
        autheType = bundle == null ? 0 : bundle.getInt("authe_type");
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.binding_btn));
        tvRegionName = (TextView) findViewById(R.id.tv_region_name);
        tvRegionCode = (TextView) findViewById(R.id.tv_region_code);
        etPhone = (EditText) findViewById(R.id.bind_et_user_name);
        btnNext = (Button) findViewById(R.id.binding_btn);
        regionName = getString(R.string.default_region_china);
        tvRegionName.setText(regionName);
        tvRegionCode.setText("+" + regionCode);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.ll_region_select).setOnClickListener(this);
        btnNext.setOnClickListener(this);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The next button is enabled only while the trimmed phone text is non-empty.
                btnNext.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_region_select: {
                Intent intent = new Intent(this, CountryCodeActivity.class);
                intent.putExtra("area_source", 1);
                // Request code 12; onActivityResult checks only the result code and the data.
                startActivityForResult(intent, 12);
                break;
            }
            case R.id.binding_btn:
                String phone = etPhone.getText().toString().trim();
                // Blank input is ignored, even though the text watcher should already have
                // disabled the button.
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                // Stays disabled until handler answers, so a second tap cannot send a duplicate
                // request.
                btnNext.setEnabled(false);
                // The request carries a "secret" header, an MD5 digest of fixed text wrapped
                // around the request path.
                httpClient.addHeader("secret", MD5.getMD5("KEY_SECRET_PLACEHOLDER" + "/v1/send_register_verification_code/sms"
                        + "SALT_PLACEHOLDER"));
                httpClient.onGetHttp("https://api.example:58081/coachStudApp/v1/send_register_verification_code/sms"
                        + "?countryCode=" + regionCode + "&phone=" + phone, handler, TAG_SEND_CODE);
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            btnNext.setEnabled(true);
            // The phone is read again from the field when the answer arrives, so an edit made
            // while the request was pending is the one passed on.
            if (msg.what == TAG_SEND_CODE) {
                Bundle bundle = new Bundle();
                bundle.putString("phone", etPhone.getText().toString().trim());
                bundle.putString("area", regionCode);
                bundle.putString("region_name", regionName);
                bundle.putInt("authe_type", autheType);
                Intent intent = new Intent(ThirdLoginBindPhoneActivity.this, ThirdLoginVerifyCodeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The region changes only for a RESULT_AREA result with data; a cancelled pick keeps the
        // current region.
        if (resultCode == CountryCodeActivity.RESULT_AREA && data != null) {
            String code = data.getStringExtra("area_code");
            if (TextUtils.isEmpty(code)) {
                return;
            }
            // The picker returns name and code joined by "+": "China+86" gives the name "China"
            // and the code "86".
            String[] parts = code.split("\\+");
            regionName = parts[0];
            regionCode = parts[1];
            tvRegionName.setText(regionName);
            tvRegionCode.setText("+" + regionCode);
        }
    }
}
