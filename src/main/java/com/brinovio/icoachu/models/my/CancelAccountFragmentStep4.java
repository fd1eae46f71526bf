/*
 * Shows the cached phone number, requests an SMS verification code as soon as its view is created,
 * and submits the account cancellation with the code the user types. Both requests go through the
 * shared HTTP client with this fragment's handler, and their results come back tagged 12 (send
 * code) or 13 (cancel) to be dispatched in handleMessage. A successful send starts a 60-second
 * countdown that blocks the resend button until it finishes. A successful cancellation stops the
 * countdown, has the host activity clear account info and moves on to step 5.
 */
package com.brinovio.icoachu.models.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.MD5;
import com.brinovio.icoachu.utils.UIUtils;

/** 注销账号第四步：输入验证码 */
public class CancelAccountFragmentStep4 extends BaseFragment implements View.OnClickListener {
    private View baseView;
    private TextView tvPhoneNum;
    private NoClipBoardEditText etVerifyCode;
    private Button btnGetCode, btnNextStep;
    private TextView tvChangePhoneNum;
    private CancelAccountActivity cancelAccountActivity;
    private CacheUtil cacheUtilInstance;
    private MyAsyncHttpClient httpClient;
    private String mAreaCode;
    private String mPhoneNum;
    /**
     * Countdown shared by the handler, which starts and cancels it, and the resend button, whose
     * look it controls.
     */
    private TimeCount time;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.fragment_cancel_account_step_4, container, false);
        // The cast requires the host to be CancelAccountActivity, which is later asked to clear
        // account info and show step 5.
        cancelAccountActivity = (CancelAccountActivity) getActivity();
        httpClient = MyAsyncHttpClient.getInstance(getActivity());
        cacheUtilInstance = CacheUtil.getInstance(getActivity());
        // Area code and phone are read once here, and every request and the displayed number use
        // these values.
        mAreaCode = cacheUtilInstance.getArea();
        mPhoneNum = cacheUtilInstance.getPhone();

        // Runs for 60 seconds with one tick per second, but only starts once the send request
        // reports code 0.
        time = new TimeCount(60 * 1000, 1 * 1000);

        // initView must run first because initData and initListener use the views it finds.
        // sendCode runs immediately so a code is requested on entering this step.
        initView(inflater, container);
        initData();
        initListener();
        sendCode();

        return baseView;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
        tvPhoneNum = baseView.findViewById(R.id.tv_phone_number);
        etVerifyCode = baseView.findViewById(R.id.et_code);
        btnGetCode = baseView.findViewById(R.id.btn_time_count);
        btnNextStep = baseView.findViewById(R.id.btn_next_step);
        tvChangePhoneNum = baseView.findViewById(R.id.tv_change_phone_number);

        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                // Any non-empty text enables the next step, so "1" enables it and clearing the
                // field disables it with the dim background.
                if (content.length() > 0) {
                    btnNextStep.setEnabled(true);
                    btnNextStep.setBackground(UIUtils.getResources().getDrawable(R.drawable.btn_bg_red_24dp));
                } else {
                    btnNextStep.setEnabled(false);
                    btnNextStep.setBackground(UIUtils.getResources().getDrawable(R.drawable.btn_bg_red_dim));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        tvPhoneNum.setText(mAreaCode + " " + mPhoneNum);
    }

    @Override
    public void initListener() {
        btnGetCode.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
        tvChangePhoneNum.setOnClickListener(this);
    }

    /*
     * 发送验证码
     * */
    private void sendCode() {
        // Stripping the plus sign sends an area code of "+86" as countryCode=86.
        String mAreaCodeParam = mAreaCode.replace("+", "");
        // The header is an MD5 of a fixed string and is set on the shared client before the
        // request is made.
        httpClient.addHeader("secret", MD5.getMD5("SECRET_PREFIX/v1/send_register_verification_code/smsSECRET_SUFFIX"));
        String url = "https://api.example:58081/coachStudApp/v1/send_register_verification_code/sms?countryCode=" + mAreaCodeParam + "&phone=" + mPhoneNum;
        // Tag 12 routes the response to the send-code branch of the handler.
        httpClient.onGetHttp(url, handler, 12);
    }

    /*
     * 处理页面上所有点击事件
     * */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_time_count:
                sendCode();
                break;
            case R.id.btn_next_step:
                showNextInfo();
                break;
            case R.id.tv_change_phone_number:
                // Opens the phone change screen and finishes the host activity, which ends the
                // cancellation flow.
                startActivity(new Intent(getActivity(), ChangePhoneActivity.class));
                getActivity().finish();
                break;
        }
    }

    /*
     * 提交注销申请
     * */
    private void cancelAccount() {
        // The typed code is sent exactly as entered, with the same plus-stripped country code as
        // sendCode.
        String url = "https://api.example:58081/coachStudApp/user/cancel?countryCode=" + mAreaCode.replace("+", "") + "&phone=" + mPhoneNum + "&smsCode=" + etVerifyCode.getText().toString();
        // Tag 13 routes the response to the cancellation branch of the handler.
        httpClient.onGetHttp(url, handler, 13);
    }

    /*
     * 提示信息
     * */
    private void showNextInfo() {
        DialogUtil.showDialog(getActivity(), null, UIUtils.getString(R.string.cancel_account_title), UIUtils.getString(R.string.cancel_account_negative), UIUtils.getString(R.string.cancel_account_positive)
                , new DialogUtil.IDialogNavigationOnClick() {
                    @Override
                    public void navigate() {
                        // The negative choice finishes the host activity, leaving without sending
                        // any cancel request.
                        getActivity().finish();

                    }
                }, new DialogUtil.IDialogConfirmOnClick() {
                    @Override
                    public void confirm() {
                        // A cancel request is sent only after the user confirms in this dialog.
                        cancelAccount();
                    }
                }, false);

    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the resend button once the countdown runs out, so a new code can be
            // requested.
            btnGetCode.setText(UIUtils.getString(R.string.get_code_again));
            btnGetCode.setTextColor(UIUtils.getColor(R.color.coach_page_title));
            btnGetCode.setClickable(true);
            // The phone input type brings up a numeric keypad for the code.
            etVerifyCode.setInputType(InputType.TYPE_CLASS_PHONE);
            etVerifyCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btnGetCode.setClickable(false);
            btnGetCode.setTextColor(UIUtils.getColor(R.color.text_color_prompt));
            // Integer division drops the remainder, so 59500 ms remaining shows as 59 in the
            // formatted text.
            String second = String.format(UIUtils.getString(R.string.time_count_send), millisUntilFinished / 1000 + "");
            btnGetCode.setText(second);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The response body arrives as a string in msg.obj, and both branches parse its code
            // field.
            String result = (String) msg.obj;
            int code;

            switch (msg.what) {
                case 12://发送验证码
                    code = JSON.parseObject(result).getIntValue("code");
                    // Code 0 counts as success, and only then does the countdown begin.
                    if (code == 0) {
                        time.start();
                    } else {
                        // A nonzero code is handed to the cache utility's error handler, and the
                        // countdown does not start.
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
                case 13://注销账号
                    code = JSON.parseObject(result).getIntValue("code");
                    if (code == 0) {
                        // Stopping the timer keeps onTick and onFinish from touching this
                        // fragment's views after the flow moves on.
                        time.cancel();
                        cancelAccountActivity.clearAccountInfo();
                        cancelAccountActivity.goToStep5();
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
            }
        }
    };
}
