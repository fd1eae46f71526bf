/*
 * Verifies an SMS code for the phone number passed in the launching intent, then either registers
 * a new account or changes the bound phone, depending on whether a password extra was supplied.
 * The get-code button goes through a confirmation dialog to getCode, which starts the 60-second
 * resend countdown only when the server accepts the request. The done button captures the entered
 * code and cached token into fields, then calls getUserByPhone. That call's reply picks the next
 * step: getbindPhone (possibly after a second confirmation dialog), httpRegiste followed by
 * getUserData and getJPushSettings, or a jump to AccountBindActivity. The done button, progress
 * bar and button label are switched together as one busy indicator by every request path.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.application.BaseApplication;
import com.brinovio.icoachu.entity.PushState;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.my.ChangePhoneActivity;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.utils.ActManager;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.MD5;
import com.brinovio.icoachu.utils.UIUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;

public class VerifyCodeActivity extends BaseActivity { @BindView(R.id.et_code)
    NoClipBoardEditText etVerifyCode;

    @BindView(R.id.tv_verify_code)
    TextView tvPhoneNum;

    @BindView(R.id.btn_get_code)
    Button btnGetCode;

    @BindView(R.id.btn_done)
    LinearLayout btnDone;

    @BindView(R.id.text_login)
    TextView textLogin;
    @BindView(R.id.progress)
    ProgressBar progressBar;

    @BindView(R.id.ll_back)
    LinearLayout llBack;

    private MyAsyncHttpClient httpClient;

    /**
     * Number shown on screen and sent, unchanged, to each request.
     */
    private String mPhoneNum;

    /**
     * Empty or absent selects change-phone mode; otherwise it is hashed with MD5 and sent when
     * registering.
     */
    private String mPassword;

    /**
     * Resend countdown; it is started only from getCode after a success code, so a rejected
     * request leaves the button usable.
     */
    private TimeCount time;

    /**
     * May or may not carry a leading "+"; every request strips it, so "+86" and "86" send the same
     * countryCode.
     */
    private String mAreaCode;

    /**
     * Set on each done click; the bind paths read this field, while the register path uses the
     * equal parameter value.
     */
    private String smsCode;

    /**
     * Read from the cache at done click and sent as the token header when binding, so it reflects
     * the login state at that moment.
     */
    private String tokenKey;

    /**
     * True in change-phone mode, false in register mode; set once in onCreate and consulted after
     * validation.
     */
    private boolean tag;

    private CacheUtil cacheUtilInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_code_layout);
        ButterKnife.bind(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        Bundle bundle = getIntent().getExtras();
        // All three values come from the launching intent's extras under these exact keys.
        mPhoneNum = bundle.getString("mPhoneNum");
        mPassword = bundle.getString("mPassword");
        mAreaCode = bundle.getString("mAreaCode");
        // 60000 ms total with 1000 ms ticks; onTick shows whole seconds by integer division, e.g.
        // 45500 ms left displays 45.
        time = new TimeCount(60000, 1000);
        // Stays disabled until the text watcher sees a non-blank code.
        btnDone.setEnabled(false);
        cacheUtilInstance = CacheUtil.getInstance(this);
        tvPhoneNum.setText(mAreaCode + " " + mPhoneNum);

        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input of only spaces keeps the button disabled; clickable, enabled
                // and background are switched together so the look matches the state.
                if (TextUtils.isEmpty(etVerifyCode.getText().toString().trim())) {
                    btnDone.setClickable(false);
                    btnDone.setEnabled(false);
                    btnDone.setBackgroundResource(R.drawable.btn_bg_red_dim);
                } else {
                    btnDone.setClickable(true);
                    btnDone.setEnabled(true);
                    btnDone.setBackgroundResource(R.drawable.btn_bg_register);
                }
            }
        });

        // Without a password this screen changes the bound phone instead of registering
        if (TextUtils.isEmpty(mPassword)) {
            textLogin.setText(getString(R.string.change_btn));
            tag = true;
        }else{
            tag = false;
        }



    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.ll_back, R.id.btn_done, R.id.btn_get_code})
    public void ViewsOnClickListener(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.btn_get_code:
                // The code is never requested directly; the user first confirms the number in a
                // dialog.
                showDialog(mAreaCode,mPhoneNum);
                break;
            case R.id.btn_done:
                // The code and token are captured into fields here because later bind calls inside
                // response callbacks read them from the fields.
                smsCode = etVerifyCode.getText().toString().trim();
                tokenKey=cacheUtilInstance.getTokenKey();
                getUserByPhone(mAreaCode,smsCode, mPhoneNum,mPassword);

                break;
        }
    }

    /**
     * Inner, non-static class so its callbacks can reach btnGetCode and the activity's resources.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btnGetCode.setText(UIUtils.getString(R.string.rebooting));
            btnGetCode.setTextColor(getResources().getColor(R.color.coach_page_title));
            // Re-enables the button that each tick disabled, allowing a resend.
            btnGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabled on every tick, so the button cannot be pressed during the 60 seconds.
            btnGetCode.setClickable(false);
            btnGetCode.setTextColor(UIUtils.getColor(R.color.text_color_prompt));
            // The template's placeholder receives the remaining seconds as a string.
            String formatText = String.format(getString(R.string.time_count_send), millisUntilFinished / 1000 + "");
            btnGetCode.setText(formatText);
        }
    }

    /**
     * Requests an SMS code for the number; a reply code of 0 starts the countdown, and any other
     * code is handed to errorMessagenum for reporting.
     */
    private void getCode(final String areaCode,final String phoneNum) {
        // The secret header is the MD5 digest of a fixed string that embeds this request's path.
        client.addHeader("secret", MD5.getMD5("APP_KEY_PLACEHOLDER/v1/send_register_verification_code/smsAPP_SECRET_PLACEHOLDER"));
        String code = areaCode.replace("+", "");
        String url = "https://api.example:58081/coachStudApp/v1/send_register_verification_code/sms?countryCode=" + code + "&phone=" + phoneNum;
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (statusCode != 200) {
                    return;
                }
                JSONObject jsobj = JSON.parseObject(result);
                int code = jsobj.getIntValue("code");
                if (code == 0){
                    time.start();
                }
                else{
                    cacheUtilInstance.errorMessagenum(code,null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }




/**
 * Binds the number to the account named by the token by posting countryCode, phone and smsCode as
 * UTF-8 JSON. On code 0 it writes the new phone into the cached user info, closes
 * ChangePhoneActivity and this screen; otherwise it restores the done button and reports the
 * error.
 */
private void getbindPhone(final String phone,String areaCode,String srcode,String testKey){
    // Header value is the token captured at done click, or passed through from the confirmation
    // dialog.
    client.addHeader("token",testKey);
    String codetext=areaCode.replace("+","");
    JSONObject jsobj=new JSONObject();
    jsobj.put("countryCode",codetext);
    jsobj.put("phone",phone);
    jsobj.put("smsCode",srcode);
    try {
        client.post(this, "https://api.example:58081/coachStudApp/user/bind_phone", new StringEntity(jsobj.toString(), "utf-8"), "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (statusCode != 200) {
                    return;
                }
                JSONObject jsobj = JSON.parseObject(result);
                int code = jsobj.getIntValue("code");
                if(code==0){
                    // Only the phone field of the cached user object changes; the rest is saved
                    // back as it was.
                    UserGeneralInfo info = cacheUtilInstance.getUserInfo();
                    info.setPhone(phone);
                    cacheUtilInstance.saveUserInfo(info);
                    BaseApplication.getActManager().finishActivity(ChangePhoneActivity.class, false);
                    btnDone.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                    textLogin.setText(R.string.done);
                   VerifyCodeActivity.this.finish();
                }
                else {
                    btnDone.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                    textLogin.setText(R.string.done);
                    cacheUtilInstance.errorMessagenum(code,null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                btnDone.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                textLogin.setText(R.string.done);
                // Network failures report the fixed code 32, the same value getUserByPhone uses
                // for its own failure.
                cacheUtilInstance.errorMessagenum(32,null);
            }
        });
    } catch (Exception e) {
        btnDone.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        textLogin.setText(R.string.done);
        e.printStackTrace();
    }

}
    private void getcheckPhoneEnroll(final String smsCode,String areaCode,final String phone,final String testKey){
        client.addHeader("token",testKey);
        String codetext=areaCode.replace("+","");
        String url="https://api.example:58081/coachStudApp/users/is_valid?countryCode="+codetext+"&phone="+phone;
        client.get(url,  new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (statusCode != 200) {
                    return;
                }
                JSONObject jsobj = JSON.parseObject(result);
                int code = jsobj.getIntValue("code");
                JSONObject data = jsobj.getJSONObject("data");
                if(code==0){
                    boolean b = data.getBoolean("valid");
                    if (b){
                        showDialog(phone,areaCode,smsCode,testKey);
                    }else{
                        getbindPhone(phone,areaCode,smsCode,testKey);
                    }

                }else if(3==code){
                    getbindPhone(phone,areaCode,smsCode,testKey);
                } else {
                    cacheUtilInstance.errorMessagenum(code,null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }



    /**
     * Two-argument overload: asks the user to confirm the number before an SMS code is sent.
     */
    private void showDialog(final String areaCode,final String phoneNum) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.item_detail_dialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        TextView content = (TextView) dialog.findViewById(R.id.dilaog_content);
        TextView title = (TextView) dialog.findViewById(R.id.dilaog_title);
        TextView comfirm = (TextView) dialog.findViewById(R.id.comfirm);
        TextView cancel = (TextView) dialog.findViewById(R.id.item_cancel);
        // Any existing "+" is stripped and one is added, so both "86" and "+86" display as "+86".
        String s = String.format(getString(R.string.send_verify_code), "+" + areaCode.replace("+", ""),phoneNum);
        title.setText(getString(R.string.confirm_phone_num));
        content.setText(s);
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
                // The request goes out only on confirm; cancel just closes the dialog.
                getCode( areaCode,phoneNum);
                dialog.dismiss();

            }
        });

    }
    /**
     * Four-argument overload: shown in change-phone mode when the number already belongs to a
     * user, letting the user bind it anyway or back out.
     */
    private void showDialog(final String phone, String areaCode,final String srcode,final String testKey) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.item_detail_dialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        TextView content = (TextView) dialog.findViewById(R.id.dilaog_content);
        TextView title = (TextView) dialog.findViewById(R.id.dilaog_title);
        TextView comfirm = (TextView) dialog.findViewById(R.id.comfirm);
        TextView cancel = (TextView) dialog.findViewById(R.id.item_cancel);
        title.setText("");
        content.setText(getString(R.string.bind_phone_yes));
        cancel.setText(getString(R.string.cancel));
        comfirm.setText(getString(R.string.binding_btn));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling ends the flow here, so the busy state set by getUserByPhone has to be
                // undone.
                btnDone.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                textLogin.setText(R.string.done);
                dialog.dismiss();
            }
        });

        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming continues with the same bind request used when the number is free.
                getbindPhone(phone,areaCode,srcode,testKey);
                dialog.dismiss();
            }
        });

    }

    /**
     * Sends the code for validation and picks the next step from the reply. Code 0 with a null
     * data.user, or code 3, means the number is free: change mode binds it and register mode
     * registers it. Code 0 with a user means the number is taken: change mode asks for
     * confirmation and register mode opens AccountBindActivity. Any other code is reported.
     */
    private void getUserByPhone(final String areaCode,final String smsCode, final String phoneNum, final String password) {
        // Busy state is set before the request; each branch below restores it.
        btnDone.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        textLogin.setText(R.string.loading);
        String code=areaCode.replace("+","");
        String url="https://api.example:58081/coachStudApp/register/phone/validation?countryCode="+code+"&phone="+phoneNum+"&smsCode="+smsCode;
        client.get(url,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (statusCode != 200) {
                    return;
                }
                JSONObject jsobj = JSON.parseObject(result);
                int code = jsobj.getIntValue("code");
                if (code == 0) {
                    JSONObject data = jsobj.getJSONObject("data");
                    JSONObject user = data.getJSONObject("user");
                    if (user==null){
                        if (tag){
                            // Reads the smsCode field, which holds the same value as the parameter
                            // because both come from the done click.
                            getbindPhone(phoneNum,areaCode,VerifyCodeActivity.this.smsCode,tokenKey);
                        }else{
                            try {
                                httpRegiste(areaCode,phoneNum,password,smsCode);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }else{
                        if(tag){
                            showDialog(phoneNum,areaCode,VerifyCodeActivity.this.smsCode,tokenKey);
                        }else{
                            // Deserializes the returned user so the next screen gets it as a
                            // Serializable extra.
                            UserGeneralInfo general = data.getObject("user", UserGeneralInfo.class);
                            Intent intent = new Intent(VerifyCodeActivity.this, AccountBindActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("User_Info_key", general);
                            // The receiving screen has to read these exact key strings, including
                            // "arerNum" and "smscode".
                            intent.putExtra("mPhoneNum", phoneNum);
                            intent.putExtra("mPassword", password);
                            intent.putExtra("arerNum", areaCode);
                            intent.putExtra("smscode",smsCode);


                            intent.putExtras(bundle);
                            btnDone.setEnabled(true);
                            progressBar.setVisibility(View.GONE);
                            textLogin.setText(R.string.done);
                            startActivity(intent);
                        }
                    }
                } else if (3 == code) {
                    if (tag){
                        getbindPhone(phoneNum,areaCode,VerifyCodeActivity.this.smsCode,tokenKey);
                    }else{
                        try {
                            // Register failures thrown while building the request land here; the
                            // code-0 branch above only prints them.
                            httpRegiste(areaCode,phoneNum,password,smsCode);
                        } catch (Exception e) {
                            btnDone.setEnabled(true);
                            progressBar.setVisibility(View.GONE);
                            textLogin.setText(R.string.done);
                            e.printStackTrace();
                        }
                    }

                } else {
                    btnDone.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                    textLogin.setText(R.string.done);
                    cacheUtilInstance.errorMessagenum(code,null);
                }
                // Every branch that gets past the status check ends here, setting the idle look
                // again.
                btnDone.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                textLogin.setText(R.string.done);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Transport failure also reports the fixed code 32.
                cacheUtilInstance.errorMessagenum(32,null);
                btnDone.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                textLogin.setText(R.string.done);
            }
        });
    }

    /**
     * Registers the account with a hashed password. On code 0 it caches the returned token, id and
     * status flags, sends the push registration id if there is one, then starts getUserData and
     * getJPushSettings.
     */
    private void httpRegiste(String areaCode,String phone,String password,String smsCode) throws JSONException, UnsupportedEncodingException {
        JSONObject jsobj=new JSONObject();
        jsobj.put("countryCode",areaCode.replace("+",""));
        jsobj.put("phone",phone);
        // The password is sent as its MD5 digest, never in plain text.
        jsobj.put("password", MD5.getMD5(password));
        jsobj.put("smsCode",smsCode);
        // No charset is given to StringEntity here, unlike the bind request, so the library's
        // default encoding applies.
        client.post(this, "https://api.example:58081/coachStudApp/register/phone", new StringEntity(jsobj.toString()), "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (statusCode != 200) {
                    return;
                }

                JSONObject jsobj = JSON.parseObject(result);
                int code = jsobj.getIntValue("code");
                if (code == 0) {
                    JSONObject jsonObject = jsobj.getJSONObject("data");
                    // The variable holds the token field; getUserData sends it as its token
                    // header.
                    String userId = jsonObject.getString("token");
                    String id = jsonObject.getString("id");
                    boolean isBindPhone = jsonObject.getBoolean("isBindPhone");
                    boolean isSetPassword = jsonObject.getBoolean("isSetPassword");
                    // Has to run before getJPushSettings, which reads the token back from the
                    // cache.
                    cacheUtilInstance.saveTokenKey(userId,id);
                    cacheUtilInstance.saveStatus(isBindPhone,isSetPassword);

                    String deviceToken = JPushInterface.getRegistrationID(VerifyCodeActivity.this);

                    // Push registration is sent only when the SDK has already issued an id; the
                    // handler ignores the reply.
                    if (deviceToken != null) {
                        final MyAsyncHttpClient instance = MyAsyncHttpClient.getInstance(VerifyCodeActivity.this);
                        instance.onPostHttp("https://api.example:58081/coachStudApp/jpush/registration?registrationid=" + deviceToken, null, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                int what = msg.what;

                            }
                        },9);
                    }
                    // Push is recorded as on regardless of whether the registration request above
                    // was sent or succeeded.
                    cacheUtilInstance.saveJPushOpen(true);
                    // These two requests run concurrently; only getUserData closes this screen.
                    getUserData(userId);
                    getJPushSettings();
                }else {
                    btnDone.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                    textLogin.setText(R.string.done);
                    cacheUtilInstance.errorMessagenum(code,null);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                btnDone.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                textLogin.setText(R.string.done);
            }
        });
    }


    /**
     * Shows a loading dialog, then fetches the push whitelist with the cached token and saves it
     * as a PushState. The dialog is dismissed on failure, and on success once the status check
     * passes.
     */
    private void getJPushSettings() {
        // Posted to the UI thread because this can be called from inside a network callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.showDialog(VerifyCodeActivity.this);
            }
        });
        client.addHeader("token", cacheUtilInstance.getTokenKey());
        String url = "https://api.example:58081/coachStudApp/push_whitelist";
        client.get(this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (statusCode != 200) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.dismissDialog();
                    }
                });

                // Parsing happens after the dismiss, so a malformed body does not leave the dialog
                // showing.
                JSONObject jsobj = JSON.parseObject(result);
                int code = jsobj.getIntValue("code");
                if (code == 0) {
                    JSONObject data = jsobj.getJSONObject("data");
                    PushState pushSettings = JSON.parseObject(data.toString(), PushState.class);
                    cacheUtilInstance.saveJPushSettings(pushSettings);

                } else {

                    cacheUtilInstance.errorMessagenum(code,null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.dismissDialog();
                    }
                });
            }
        });
    }

    /**
     * Fetches the profile for the given token, caches it and its phone, closes the login and
     * register screens, broadcasts the "login" action and finishes this screen.
     */
    protected void getUserData(String userId) {
        client.addHeader("token", userId);
        client.get("https://api.example:58081/coachStudApp/mine", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (statusCode != 200) {
                    return;
                }
                JSONObject jsobj = JSON.parseObject(result);
                int code1 = jsobj.getIntValue("code");
                if (code1 == 0) {
                    UserGeneralInfo userGeneralInfo = JSON.parseObject(jsobj.getString("data"), UserGeneralInfo.class);
                    cacheUtilInstance.saveUserInfo(userGeneralInfo);
                    String phone = userGeneralInfo.getPhone();
                    cacheUtilInstance.savePhone(phone);
                    // The boolean arguments differ between these two calls and are passed through
                    // to ActManager unchanged.
                    ActManager.getAppManager().finishActivity(LoginActivity.class,true);
                    ActManager.getAppManager().finishActivity(RegisteActivity.class,false);
                    btnDone.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                    textLogin.setText(R.string.done);
                    Intent intent=new Intent();
                    // Any receiver registered for the "login" action is told that login has
                    // finished.
                    intent.setAction("login");
                    sendBroadcast(intent);
                    VerifyCodeActivity.this.finish();
                } else {
                    btnDone.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                    textLogin.setText(R.string.done);
                    // Error codes from the profile request go to the same reporter as the other
                    // requests.
                    cacheUtilInstance.errorMessagenum(code1,null);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                btnDone.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                textLogin.setText(R.string.done);
            }
        });
    }
}
