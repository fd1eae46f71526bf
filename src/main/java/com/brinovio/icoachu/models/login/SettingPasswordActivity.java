/*
 * Lets a user without a password enter the SMS code sent to their phone and passes it on to
 * ChangePasswordActivity as "sms_code". onCreate takes the phone and area from the extras or from
 * the cached user, then starts a 60-second TimeCount that keeps the resend button disabled while
 * it runs. A resend request answers on handler: what TAG_SEND_CODE restarts the countdown, and any
 * other message just enables the button again. The next button is enabled only while the code
 * field holds non-blank text.
 */
package com.brinovio.icoachu.models.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.my.ChangePasswordActivity;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.MD5;

/**
 * Set a password for an account that has none: the SMS code (most callers have just sent it; it
 * can be sent again after the countdown) is entered here and handed on to ChangePasswordActivity
 * as "sms_code", which resets the password by phone and finishes this screen.
 * Extras (optional): "phoneNum" and "area"; otherwise the cached user's phone and area.
 */
public class SettingPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The msg.what value the resend request is tagged with, which handler checks.
     */
    private static final int TAG_SEND_CODE = 12;

    private EditText etCode;
    private Button btnGetCode;
    private Button btnNext;
    private MyAsyncHttpClient httpClient;
    private String phoneNum;
    private String area;
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_password);
        httpClient = MyAsyncHttpClient.getInstance(this);
        CacheUtil cacheUtil = CacheUtil.getInstance(this);
        phoneNum = getIntent().getStringExtra("phoneNum");
        area = getIntent().getStringExtra("area");
        if (TextUtils.isEmpty(phoneNum)) {
            UserGeneralInfo userInfo = cacheUtil.getUserInfo();
            // With no cached user, the phone is shown and sent as an empty string.
            phoneNum = userInfo == null ? "" : userInfo.getPhone();
        }
        if (TextUtils.isEmpty(area)) {
            area = cacheUtil.getArea();
        }
        // The "+" is stripped, so "+86" becomes "86" and null becomes ""; the display adds the "+"
        // back and the request sends the digits only.
        area = area == null ? "" : area.replace("+", "");
        initView();
        initData();
        initListener();
        // The countdown starts at once, so a resend is blocked for the first 60 seconds on this
        // screen.
        time = new TimeCount(60000, 1000);
        time.start();
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.setting_pwd));
        ((TextView) findViewById(R.id.tv_phone)).setText("+" + area + "  " + phoneNum);
        etCode = (EditText) findViewById(R.id.et_code);
        btnGetCode = (Button) findViewById(R.id.btn_get_code);
        btnNext = (Button) findViewById(R.id.btn_next);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next works only with a non-blank code; the text is trimmed before the check.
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
            case R.id.btn_get_code:
                // The request carries a "secret" header, an MD5 digest of fixed text wrapped
                // around the request path.
                httpClient.addHeader("secret", MD5.getMD5("SECRET_PREFIX_PLACEHOLDER" + "/v1/send_register_verification_code/sms" + "SECRET_SUFFIX_PLACEHOLDER"));
                httpClient.onGetHttp("https://api.example:58081/coachStudApp/v1/send_register_verification_code/sms"
                        + "?countryCode=" + area + "&phone=" + phoneNum, handler, TAG_SEND_CODE);
                // Disabled until handler answers, so a second tap cannot send a duplicate request.
                btnGetCode.setEnabled(false);
                break;
            case R.id.btn_next:
                Intent intent = new Intent(this, ChangePasswordActivity.class);
                // Only the flag and the trimmed code are passed; the phone and area are not sent
                // along.
                intent.putExtra("isLogin", false);
                intent.putExtra("sms_code", etCode.getText().toString().trim());
                startActivity(intent);
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TAG_SEND_CODE) {
                // start() restarts the countdown from the full 60 seconds, and its ticks disable
                // the button again.
                time.start();
            } else {
                btnGetCode.setEnabled(true);
            }
        }
    };

    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setEnabled(false);
            // The seconds left are whole-number division: 59500 ms shows as 59.
            btnGetCode.setText(String.format(getString(R.string.time_count_send), millisUntilFinished / 1000 + ""));
        }

        @Override
        public void onFinish() {
            // When the countdown ends the button is enabled again with the get-code-again text.
            btnGetCode.setEnabled(true);
            btnGetCode.setText(getString(R.string.get_code_again));
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so that no tick updates the button after the screen is destroyed.
        time.cancel();
        super.onDestroy();
    }
}
