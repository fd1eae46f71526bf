/*
 * Runs an SMS-code login screen: the user enters a phone number, confirms it in a dialog, and
 * requests a verification code. A 60-second TimeCount then locks the code button and phone field.
 * Typing a 4-character code enables the login button, which posts the phone, code and area. The
 * reply comes back through `handler` as message 12. On success it stores the token, id and area,
 * sends the push registration id, then fetches the profile with `getUserData`. That call caches
 * the user, sets the push alias through `mHandler`, broadcasts "login", returns result 123 and
 * finishes; a reply code of 3 instead offers registration.
 */
package com.brinovio.icoachu.models.course;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.jpush.ExampleUtil;
import com.brinovio.icoachu.models.login.CountryCodeActivity;
import com.brinovio.icoachu.models.login.RegisteActivity;
import com.brinovio.icoachu.models.login.RegisteProtocolActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.ClearEditText;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.MD5;
import com.brinovio.icoachu.utils.PhoneUtils;
import com.brinovio.icoachu.utils.UIUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.Set;

public class CourseDetailQuickLoginActivity extends BaseActivity {
    @BindView(R.id.et_mobile) ClearEditText etPhoneNum;
    @BindView(R.id.et_code) ClearEditText etCode;
    @BindView(R.id.btn_get_code) Button btnGetCode;
    @BindView(R.id.btn_login_commit) Button btnLogin;
    @BindView(R.id.tv_protocal) TextView tvProtocal;
    @BindView(R.id.ll_cancel) LinearLayout llCancel;

    /**
     * Countdown shared by the code request and TimeCount; it is started only when the server
     * accepts a code request.
     */
    private TimeCount time;
    private CacheUtil cacheUtilInstance;
    /**
     * Country code without a leading plus. It is sent as countryCode with both the code request
     * and the login, and saved after a successful login.
     */
    private String area = "86";
    private MyAsyncHttpClient httpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_quick_login);
        ButterKnife.bind(this);
        // 60000 ms total with 1000 ms ticks, so the button shows the whole seconds left, from
        // about 59 down to 0.
        time = new TimeCount(60000, 1000);
        httpClient = MyAsyncHttpClient.getInstance(this);

        // Login starts disabled and dimmed; only the code watcher below turns it on.
        btnLogin.setClickable(false);
        btnLogin.setEnabled(false);
        btnLogin.setBackgroundResource(R.drawable.btn_bg_red_dim);

        processProtocal(tvProtocal);

        cacheUtilInstance = CacheUtil.getInstance(this);
        CacheUtil.getInstance(this).editTextPhoneNumChangedListener(etPhoneNum, btnLogin, false);

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Only a trimmed length of exactly 4 enables login. "123" or "12345" keeps it
                // disabled, and the phone field is not checked here.
                if (etCode.getText().toString().trim().length() == 4) {
                    btnLogin.setClickable(true);
                    btnLogin.setEnabled(true);
                    btnLogin.setBackgroundResource(R.drawable.btn_bg_register);
                } else {
                    btnLogin.setClickable(false);
                    btnLogin.setEnabled(false);
                    btnLogin.setBackgroundResource(R.drawable.btn_bg_red_dim);
                }
            }
        });
    }

    @SuppressLint("StringFormatInvalid")
    private void processProtocal(TextView tv) {
        // The protocol text is rendered from HTML, and a tap anywhere on the TextView opens the
        // protocol page.
        tv.setText(Html.fromHtml(getString(R.string.quick_login_protocal_info)));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                readProtocal();
            }
        });
    }

    @SuppressLint("StringFormatInvalid")
    private SpannableString getClickableSpan() {
        // Builds a span variant of the same string: characters 35 up to 44 (end exclusive) get
        // both a click handler that opens the protocol and the title colour.
        SpannableString spanableInfo = new SpannableString(getResources().getString(R.string.quick_login_protocal_info));
        spanableInfo.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        readProtocal();
                    }
                },
                35,
                44,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spanableInfo.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.coach_page_title)),
                35,
                44,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spanableInfo;
    }

    /**
     * The reply is not handled here; `onPostHttp` is given `handler` with what 12, and that case
     * parses the token.
     */
    private void login(String etPhoneNum, String etCode, String area) throws UnsupportedEncodingException {
        RequestParams params = new RequestParams();
        params.put("countryCode", area);
        params.put("phone", etPhoneNum);
        params.put("smsCode", etCode);
        httpClient.onPostHttp("https://api.study-portal.example:58081/coachStudApp/login/sms?", params, handler, 12);
    }

    /**
     * Shown when login returns code 3. Cancel just closes; confirm opens RegisteActivity and then
     * closes the dialog.
     */
    private void showDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // The custom layout is set after show() so the dialog's own content setup does not replace
        // it; the findViewById calls below depend on this layout.
        dialog.getWindow().setContentView(R.layout.item_detail_dialog);

        // Attributes are read and written back unchanged; this is where window size or position
        // would be adjusted.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialog.getWindow().setAttributes(p);

        TextView dilaog_content = (TextView) dialog.findViewById(R.id.dilaog_content);
        TextView dilaog_title = (TextView) dialog.findViewById(R.id.dilaog_title);
        TextView mConfirm = (TextView) dialog.findViewById(R.id.comfirm);
        TextView mCancel = (TextView) dialog.findViewById(R.id.item_cancel);

        dilaog_content.setText(getString(R.string.telephone_num_unregister));
        dilaog_title.setText(getString(R.string.look_out));
        mCancel.setText(getString(R.string.cancel));
        mConfirm.setText(getString(R.string.registe_imm));

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CourseDetailQuickLoginActivity.this, RegisteActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * A number that fails `PhoneUtils.checkPhoneNum` only gets a toast, and no request or
     * countdown starts.
     */
    private void getCode(String areaCode, String phoneNum) {
        if (PhoneUtils.checkPhoneNum(phoneNum)) {
            showDialog(areaCode, phoneNum);
        } else {
            Toast.makeText(this, UIUtils.getString(R.string.wrong_num) , Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Confirmation step before sending an SMS; only the confirm button reaches `getHttpCode`, with
     * the same area and number shown to the user.
     */
    private void showDialog(final String mAreaCode, final String mPhoneNum) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.item_detail_dialog);

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialog.getWindow().setAttributes(p);

        TextView dilaog_content = (TextView) dialog.findViewById(R.id.dilaog_content);
        TextView dilaog_title = (TextView) dialog.findViewById(R.id.dilaog_title);
        TextView mConfirm = (TextView) dialog.findViewById(R.id.comfirm);
        TextView mCancel = (TextView) dialog.findViewById(R.id.item_cancel);

        // Example: area "86" and phone "13800000000" fill the two placeholders as "+86" and
        // "13800000000".
        String info = String.format(getString(R.string.send_verify_code) , "+" + mAreaCode, mPhoneNum);
        dilaog_title.setText(getString(R.string.confirm_phone_num));
        dilaog_content.setText(info);
        mCancel.setText(getString(R.string.cancel));
        mConfirm.setText(getString(R.string.confirm));

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHttpCode(mAreaCode, mPhoneNum);
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取网络验证码
     * @param areaCode 区域码
     * @param mPhoneNum 手机号
     */
    protected void getHttpCode(String areaCode, String mPhoneNum) {
        // 获取服务器电子签名
        client.addHeader("secret", MD5.getMD5("YOUR_SECRET_KEY" + "/v1/send_login_verification_code/sms" + "YOUR_SECRET_CODE"));
        // Strips any plus so the query gets digits only; "+86" becomes "86", and the stored area
        // "86" passes unchanged.
        String area = areaCode.replace("+", "");
        client.get("https://api.study-portal.example:58081/coachStudApp/v1/send_login_verification_code/sms?countryCode=" + area + "&phone=" + mPhoneNum, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
                String str = new String(responseString);
                // Only an HTTP 200 with JSON code 0 starts the countdown and locks the number.
                // Other codes go to `errorMessagenum` with no message, and network failures leave
                // the screen as it was.
                if (statusCode == 200) {
                    JSONObject jo = JSON.parseObject(str);
                    int code = jo.getIntValue("code");
                    if (code == 0) {
                        time.start();

                        // Locks the number while the code is valid for it; TimeCount.onFinish
                        // restores phone input and enables the field.
                        etPhoneNum.setInputType(InputType.TYPE_NULL);
                        etPhoneNum.setEnabled(false);
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * 获取用户信息的接口
     * @param token 密匙
     */
    protected void getUserData(String token) {
        // The profile request is authenticated by the token that the login reply just returned.
        client.addHeader("token", token);
        client.get("https://api.study-portal.example:58081/coachStudApp/mine", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
                String str = new String(responseString);
                if (statusCode == 200) {
                    JSONObject jo = JSON.parseObject(str);
                    int code = jo.getIntValue("code");
                    String message = jo.getString("message");
                    if (code == 0) {
                        // The "data" object is mapped to UserGeneralInfo and cached. Its phone is
                        // saved separately for later reads.
                        UserGeneralInfo userInfo = JSON.parseObject(jo.getString("data"), UserGeneralInfo.class);
                        cacheUtilInstance.saveUserInfo(userInfo);
                        String phone = userInfo.getPhone();
                        cacheUtilInstance.savePhone(phone);

                        // The push alias is the cached user's id as text, or "0" when no user info
                        // is cached. `mHandler` passes it to JPush.
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, String.valueOf(
                                cacheUtilInstance.getUserInfo() == null ? 0 : cacheUtilInstance.getUserInfo().getId())));

                        //发送广播,通知登录成功....
                        Intent aintent = new Intent();
                        aintent.setAction("login");
                        sendBroadcast(aintent);

                        // Result 123 tells the starting screen that login finished before this
                        // screen closes.
                        setResult(123);
                        finish();
                    } else {
                        cacheUtilInstance.errorMessagenum(code, message);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * One handler serves the three bound views; both fields are read and trimmed before dispatch,
     * even when only one is used.
     */
    @OnClick({R.id.btn_get_code, R.id.btn_login_commit, R.id.ll_cancel})
    public void ViewsOnClickListener(View view) {
        String mPhoneNum = etPhoneNum.getText().toString().trim();
        String mCode = etCode.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btn_get_code:
                getCode(area, mPhoneNum);
                break;
            case R.id.btn_login_commit:
                // An encoding failure is only printed, so the button press then has no visible
                // effect.
                try {
                    login(mPhoneNum, mCode, area);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_area:
                Intent intent = new Intent(this, CountryCodeActivity.class);
                intent.putExtra("area_source", 4);
                startActivityForResult(intent, 12);
                break;
            // Cancel runs the normal back handling and then also calls finish.
            case R.id.ll_cancel:
                onBackPressed();
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 12) {
            String aera_code = data.getStringExtra("area_code");
            String[] split = aera_code.split("\\+");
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
     * Receives the login reply that MyAsyncHttpClient delivers with what 12. `msg.obj` is expected
     * to be the raw JSON string.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 12:
                    String hstr = (String) msg.obj;
                    JSONObject jo = JSON.parseObject(hstr);
                    int code = jo.getIntValue("code");
                    String message = jo.getString("message");
                    // On success the token and id are saved before the profile call, which needs
                    // the token. Registration-id upload and the profile fetch are sent
                    // independently, and the reply to the former (what 9) is ignored.
                    if (code == 0){
                        JSONObject object = jo.getJSONObject("data");
                        try {
                            String token = object.getString("token");
                            String id = object.getString("id");
                            cacheUtilInstance.saveTokenKey(token, id);
                            cacheUtilInstance.saveArea(area);

                            // 获取极光推送的id，将id传到服务器
                            String registrationID = JPushInterface.getRegistrationID(CourseDetailQuickLoginActivity.this);
                            // The registration id is sent only when JPush returns a non-null
                            // value; the profile is fetched either way.
                            if (registrationID != null) {
                                httpClient.getInstance(CourseDetailQuickLoginActivity.this).onPostHttp("https://api.study-portal.example:58081/coachStudApp/jpush/registration?registrationid=" + registrationID, null, new Handler(){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        switch (msg.what){
                                            case 9:
                                                break;
                                        }
                                    }
                                }, 9);
                            }

                            getUserData(token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Code 3 offers registration through the no-argument dialog; any other
                        // non-zero code goes to `errorMessagenum` with the server message.
                        if (3 == code) {
                            showDialog();
                        } else {
                            cacheUtilInstance.errorMessagenum(code, message);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Inner class so the ticks can update this activity's button and phone field directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickable is reset on every tick, keeping the button inert for the whole countdown.
            btnGetCode.setClickable(false);
            // Integer division truncates, so 45999 ms left shows "45".
            String timeCount = String.format(getString(R.string.time_count_send), (millisUntilFinished / 1000) + "");
            btnGetCode.setText(timeCount);
        }

        @Override
        public void onFinish() {
            // After the countdown the button reads "get again" and is clickable, so a new request
            // can restart the cycle.
            btnGetCode.setText(getString(R.string.get_code_again));
            btnGetCode.setClickable(true);

            etPhoneNum.setInputType(InputType.TYPE_CLASS_PHONE);
            etPhoneNum.setEnabled(true);
        }
    }


    /**
     * Message codes that tell `mHandler` whether `msg.obj` holds an alias string or a tag set.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    /**
     * On code 0 nothing happens. On 6002 the same alias is re-queued after 60 seconds if the
     * device is connected. Any other code is dropped without notice.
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
            }
        }
    };

    /**
     * Reports each tag result in a toast. Code 6002 re-queues the same tag set after 60 seconds
     * when connected, as the alias callback does.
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
     * Dismisses any dialog held by DialogUtil on every message. It then hands the alias or tags to
     * JPush with the matching callback, so retries loop back through here.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            DialogUtil.dismissDialog();
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                case MSG_SET_TAGS:
                    // The unchecked cast relies on MSG_SET_TAGS messages carrying a Set<String>,
                    // as the tags callback's retry does.
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;

                default:
            }
        }
    };

    /**
     * Opens the registration protocol web page in RegisteProtocolActivity, passing the URL under
     * the "WEBURL" extra. The URL is built from `Tools.getWebBaseUrl` plus a fixed path.
     */
    private void readProtocal(){
        Intent intent = new Intent(this, RegisteProtocolActivity.class);
        String url = Tools.getWebBaseUrl() + "WeChat-Site/login/registration_protocol.html";
        intent.putExtra("WEBURL", url);
        startActivity(intent);
    }
}
