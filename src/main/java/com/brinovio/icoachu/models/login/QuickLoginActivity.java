/*
 * Signs a user in with a phone number and a one-time SMS code. Pressing get-code validates the
 * number, asks for confirmation in a dialog, then sends a GET whose reply reaches handler as what
 * 13 (0x0d). Success starts a 60-second countdown and locks the phone field. A 4-character code
 * enables the login button, whose POST replies as what 12 (0x0c). Login success caches the token,
 * registers the push ID and requests the profile (what 14, 0x0e); profile success caches the user,
 * sets the push alias through mHandler, closes LoginActivity, broadcasts "login" and finishes.
 */
package com.brinovio.icoachu.models.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.brinovio.icoachu.application.BaseApplication;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.jpush.ExampleUtil;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.MD5;
import com.brinovio.icoachu.utils.PhoneUtils;
import com.brinovio.icoachu.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.Set;

/**
 * 快捷登录页.
 *
 */
public class QuickLoginActivity extends BaseActivity
{
    @BindView(R.id.btn_login_pw)
    TextView btnLoginPw;
    @BindView(R.id.tv_region_code)
    TextView tvRegionCode;
    @BindView(R.id.tv_region_name)
    TextView tvRegionName;
    @BindView(R.id.ll_region_select)
    LinearLayout llRegionSelect;
    @BindView(R.id.et_user_name)
    NoClipBoardEditText etPhoneNum;
    @BindView(R.id.layout_user_name)
    LinearLayout layoutUserName;
    @BindView(R.id.et_code)
    NoClipBoardEditText etCode;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.btn_login_imm)
    Button btnLogin;
    @BindView(R.id.tv_protocal)
    TextView tvProtocal;
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.ll_back)
    LinearLayout llBack;

    /**
     * Area code as passed to login, with its "+" prefix (e.g. "+86"); cached by the 0x0c success
     * branch.
     */
    private String mArea;
    private MyAsyncHttpClient httpClient;
    private String regionName;
    /**
     * Digits only, without "+"; defaults to "86" in onCreate, is replaced by onActivityResult, and
     * supplies the country code for both the code request and the login request.
     */
    private String regionCode;
    /**
     * Created once in onCreate, started by the 0x0d success branch; its onFinish undoes that
     * branch's phone-field lock.
     */
    private TimeCount time;
    private CacheUtil cacheUtilInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_login_layout);
        ButterKnife.bind(this);
        // 60000 ms total with a tick every 1000 ms, so the button counts down about 59, 58, … 0.
        time = new TimeCount(1000 * 60, 1000);
        processProtocal(tvProtocal);
        httpClient = MyAsyncHttpClient.getInstance(this);
        cacheUtilInstance = CacheUtil.getInstance(this);

        // Registered before the code watcher below; both helpers receive btnLogin.
        CacheUtil.getInstance(this).editTextPhoneNumChangedListener(etPhoneNum, btnLogin, false);

        etCode.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Only a trimmed length of exactly 4 enables login: "1234" enables, while "123"
                // and "12345" disable. Every edit reapplies clickable, enabled, background and
                // text colour together, so the button never keeps a mixed state.
                if (etCode.getText().toString().trim().length() == 4)
                {
                    btnLogin.setClickable(true);
                    btnLogin.setEnabled(true);
                    btnLogin.setBackgroundResource(R.drawable.btn_bg_register);
                    btnLogin.setTextColor(QuickLoginActivity.this.getResources().getColor(R.color.page_background));
                }
                else
                {
                    btnLogin.setClickable(false);
                    btnLogin.setEnabled(false);
                    btnLogin.setBackgroundResource(R.drawable.btn_bg_red_dim);
                    btnLogin.setTextColor(QuickLoginActivity.this.getResources().getColor(R.color.text_color_prompt));

                }
            }
        });

        // Initial region shown before the user picks one from CountryCodeActivity.
        regionName = UIUtils.getString(R.string.default_region_china);
        regionCode = "86";
        tvRegionName.setText(regionName);
        tvRegionCode.setText("+" + regionCode);

    }

    /**
     * The whole TextView is clickable, not just a span, so a tap anywhere on the agreement text
     * opens the protocol page.
     */
    private void processProtocal(TextView tvProtocal)
    {
        tvProtocal.setText(Html.fromHtml(getString(R.string.quick_login_protocal_info)));
        tvProtocal.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                readProtocal();
            }
        });
    }

    /**
     * Builds an alternative to processProtocal's text in which only the tail is clickable and
     * coloured: from the first "《" in Chinese locales, or from the first "U" otherwise, to the end
     * of the string.
     */
    private SpannableString getClickableSpan()
    {
        SpannableString spanableInfo = new SpannableString(getResources().getString(R.string.quick_login_protocal_info));

        if (Tools.isZh(this))
        {
            spanableInfo.setSpan(new ClickableSpan()
            {
                @Override
                public void onClick(View widget)
                {
                    readProtocal();
                }
            }, spanableInfo.toString().indexOf("《"), spanableInfo.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.coach_page_title)), spanableInfo.toString().indexOf("《"),
                    spanableInfo.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else
        {
            spanableInfo.setSpan(new ClickableSpan()
            {
                @Override
                public void onClick(View widget)
                {
                    readProtocal();
                }
            }, spanableInfo.toString().indexOf("U"), spanableInfo.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.coach_page_title)), spanableInfo.toString().indexOf("U"),
                    spanableInfo.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spanableInfo;
    }

    private void login(String username, String code, String areaCode) throws UnsupportedEncodingException
    {
        // mArea keeps the "+" form the caller built (e.g. "+86"), while the request parameter is
        // overwritten with the bare regionCode (e.g. "86").
        mArea = areaCode;
        areaCode = regionCode;
        RequestParams params = new RequestParams();
        params.put("countryCode", areaCode);
        params.put("phone", username);
        params.put("smsCode", code);

        // The reply is posted to handler with what 12, which is case 0x0c there.
        httpClient.onPostHttp("https://app-server.example:58081/coachStudApp/login/sms", params, handler, 12);
    }

    private void showDialog()
    {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.item_detail_dialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        TextView tv_content = (TextView) dialog.findViewById(R.id.dilaog_content);
        TextView tv_title = (TextView) dialog.findViewById(R.id.dilaog_title);
        TextView tv_comfirm = (TextView) dialog.findViewById(R.id.comfirm);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.item_cancel);
        tv_content.setText(getString(R.string.telephone_num_unregister));
        tv_title.setText(getString(R.string.look_out));
        tv_cancel.setText(getString(R.string.cancel));
        tv_comfirm.setText(getString(R.string.registe_imm));
        tv_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                dialog.dismiss();
            }
        });
        tv_comfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                Intent intent = new Intent(QuickLoginActivity.this, RegisteActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * 检查电话号码.
     */
    private void getCode(final String mAreaCode, String mPhoneNum)
    {
        // Only the number is checked; the area code is passed through to the dialog unchanged. An
        // invalid number shows a toast and sends nothing.
        if (PhoneUtils.checkPhoneNum(mPhoneNum))
        {
            showDialog(mAreaCode, mPhoneNum);
        }
        else
        {
            Toast.makeText(QuickLoginActivity.this, UIUtils.getString(R.string.wrong_num), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Confirmation step before the code is sent: Cancel only dismisses, Confirm sends the request.
     */
    private void showDialog(final String mAreaCode, final String mPhoneNum)
    {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        dialog.show();
        dialog.getWindow().setContentView(R.layout.item_detail_dialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        dialog.getWindow().setAttributes(lp);
        TextView tv_content = (TextView) dialog.findViewById(R.id.dilaog_content);
        TextView tv_title = (TextView) dialog.findViewById(R.id.dilaog_title);
        TextView tv_comfirm = (TextView) dialog.findViewById(R.id.comfirm);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.item_cancel);
        // The format string takes two arguments, e.g. "+86" and the typed number, so the user sees
        // exactly where the code will go.
        String content = String.format(getString(R.string.send_verify_code), mAreaCode, mPhoneNum);
        tv_title.setText(getString(R.string.confirm_phone_num));
        tv_content.setText(content);
        tv_cancel.setText(getString(R.string.cancel));
        tv_comfirm.setText(getString(R.string.confirm));
        tv_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                dialog.dismiss();
            }
        });
        tv_comfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // The request starts before the dialog closes; its result arrives later through
                // handler as 0x0d.
                getHttpCode(mAreaCode, mPhoneNum);
                dialog.dismiss();
            }
        });
    }

    // 发送申请http请求验证码
    protected void getHttpCode(String areaCode, String phoneNum)
    {
        // The server expects digits only: "+86" becomes "86".
        areaCode = areaCode.replace("+", "");
        // The signed string is the request path plus a fixed suffix; the phone number and country
        // are not part of it, so the digest is the same on every call.
        String encrypt_url = "/v1/send_login_verification_code/sms" + "SIGN_SALT_PLACEHOLDER";
        // The header is an MD5 of a fixed prefix followed by encrypt_url, set on the shared client
        // before the GET is issued.
        httpClient.addHeader("secret", MD5.getMD5("SIGN_KEY_PLACEHOLDER" + encrypt_url));
        // Country code and phone go in the query string of the path that was signed above.
        String remote_url = "https://app-server.example:58081/coachStudApp/v1/send_login_verification_code/sms" + "?countryCode=" + areaCode + "&phone=" + phoneNum;
        // what 13 maps to case 0x0d in handler.
        httpClient.onGetHttp(remote_url, handler, 13);
    }

    // 获取用户信息
    protected void getUserData(String token)
    {
        // Called after a successful login; the profile reply is handled as case 0x0e (14).
        String remoteUrl = "https://app-server.example:58081/coachStudApp/mine";
        httpClient.onGetHttp(remoteUrl, handler, 14);
    }

    /**
     * 获取验证码之后的仿按钮倒计时.
     *
     */
    class TimeCount extends CountDownTimer
    {
        /**
         * Used with 60000 ms and 1000 ms from onCreate.
         */
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish()
        {
            // Countdown over: the button becomes usable again and the phone field is re-enabled so
            // the user can correct the number.
            btnGetCode.setText(getString(R.string.get_code_again));
            btnGetCode.setTextColor(QuickLoginActivity.this.getResources().getColor(R.color.coach_page_title));
            btnGetCode.setClickable(true);
            etPhoneNum.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_NUMBER_VARIATION_NORMAL);
            etPhoneNum.setEnabled(true);
            // Reverses the focusable flags that the 0x0d branch set while the phone field was
            // locked.
            layoutUserName.setFocusable(false);
            layoutUserName.setFocusableInTouchMode(false);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // Kept unclickable on every tick, so a second code cannot be requested mid-countdown.
            btnGetCode.setClickable(false);
            btnGetCode.setTextColor(QuickLoginActivity.this.getResources().getColor(R.color.text_color_prompt));
            // Integer division drops the fraction: 42500 ms shows 42. The + "" turns the long into
            // the String the format argument receives.
            String text = String.format(getString(R.string.time_count_send), millisUntilFinished / 1000 + "");
            btnGetCode.setText(text);
        }
    }

    /**
     * Created with the activity, so it runs on the main thread and may touch views. Every case
     * treats msg.obj as the response body String.
     */
    private Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            String json = (String) msg.obj;
            switch (msg.what)
            {
                // Login reply (what 12). code 0 means success, 3 shows the "number not registered"
                // dialog offering registration, and any other code goes to errorMessagenum.
                case 0x0c:
                    JSONObject responseObject = JSON.parseObject(json);
                    int code = responseObject.getIntValue("code");
                    if (code == 0)
                    {

                        JSONObject dataObject = responseObject.getJSONObject("data");
                        try
                        {
                            String token = dataObject.getString("token");
                            String userId = dataObject.getString("id");
                            // Token, user id and area are cached before the profile request is
                            // made.
                            cacheUtilInstance.saveTokenKey(token, userId);
                            cacheUtilInstance.saveArea(mArea);
                            // The push registration ID is sent to the server only when it is not
                            // null; the reply handler posted with what 0x09 does nothing with the
                            // result.
                            String alias = JPushInterface.getRegistrationID(QuickLoginActivity.this);
                            if (alias != null)
                            {
                                MyAsyncHttpClient httpClient = MyAsyncHttpClient.getInstance(QuickLoginActivity.this);
                                String urlString = "https://app-server.example:58081/coachStudApp/jpush/registration" + "?" + "registrationid" + "=" + alias;
                                httpClient.onPostHttp(urlString, null, new Handler()
                                {
                                    @Override
                                    public void handleMessage(Message msg)
                                    {
                                        super.handleMessage(msg);
                                        int what = msg.what;
                                    }
                                }, 0x09);
                            }
                            // Profile fetch continues the login; the activity does not finish
                            // until the 0x0e reply succeeds.
                            getUserData(token);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }
                    else if (3 == code)
                    {
                        showDialog();
                    }
                    else
                    {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
                // Code-request reply (what 13). On success the countdown starts and the phone
                // field is switched to TYPE_NULL and disabled, so the number the code was sent to
                // cannot change until TimeCount.onFinish.
                case 0x0d:
                    JSONObject response = JSON.parseObject(json);
                    int codenum = response.getIntValue("code");
                    if (codenum == 0)
                    {
                        time.start();
                        etPhoneNum.setInputType(InputType.TYPE_NULL);
                        etPhoneNum.setEnabled(false);
                        layoutUserName.setFocusable(true);
                        layoutUserName.setFocusableInTouchMode(true);
                    }
                    else
                    {
                        cacheUtilInstance.errorMessagenum(codenum, null);
                    }
                    break;
                // Profile reply (what 14). The "data" field is parsed into UserGeneralInfo and
                // cached before the alias is derived from it.
                case 0x0e:
                    JSONObject userdataObject = JSON.parseObject(json);
                    int codenum5 = userdataObject.getIntValue("code");
                    if (codenum5 == 0)
                    {
                        UserGeneralInfo data = JSON.parseObject(userdataObject.getString("data"), UserGeneralInfo.class);
                        cacheUtilInstance.saveUserInfo(data);
                        String phone = data.getPhone();
                        // The push alias is the cached user's id as a string, or "0" when no user
                        // info is cached; it is handed to mHandler, which calls JPush.
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, String.valueOf(cacheUtilInstance.getUserInfo() == null ? 0
                                : cacheUtilInstance.getUserInfo().getId())));
                        cacheUtilInstance.savePhone(phone);
                        // LoginActivity is closed as well, so completing a quick login leaves
                        // neither login screen on the back stack.
                        BaseApplication.getActManager().finishActivity(LoginActivity.class, true);
                        Intent intent = new Intent();
                        // Broadcast with action "login" so other registered receivers learn that a
                        // user has signed in.
                        intent.setAction("login");
                        sendBroadcast(intent);
                        finish();

                    }
                    else
                    {
                        cacheUtilInstance.errorMessagenum(codenum5, null);
                    }
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * what codes for mHandler only; they are separate from the 12–14 request tags used by handler.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    /**
     * Result 0 is ignored. On 6002, and only while a connection exists, the same alias is
     * re-queued after 60000 ms, so retries repeat until another code arrives or the device goes
     * offline. Other codes are dropped.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback()
    {

        @Override
        public void gotResult(int code, String alias, Set<String> tags)
        {
            switch (code)
            {
                case 0:

                    break;
                case 6002:
                    if (ExampleUtil.isConnected(getApplicationContext()))
                    {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    }
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Same 60-second retry rule as mAliasCallback, applied to tags; unlike that callback, every
     * outcome is shown as a toast.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback()
    {

        @Override
        public void gotResult(int code, String alias, Set<String> tags)
        {
            String logs;
            switch (code)
            {
                case 0:
                    logs = "Set tag and alias success";
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    if (ExampleUtil.isConnected(getApplicationContext()))
                    {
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
     * Dispatches alias and tag calls to JPush, including the delayed retries queued by the two
     * callbacks.
     */
    private final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            // The shared dialog is dismissed on every message, before the switch, whichever case
            // runs.
            DialogUtil.dismissDialog();
            switch (msg.what)
            {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                case MSG_SET_TAGS:
                    // The cast is unchecked; the only sender places a Set<String> in obj.
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * A single handler serves six views, switching on the clicked view's id.
     */
    @OnClick({R.id.ll_region_select , R.id.btn_get_code , R.id.btn_login_imm , R.id.btn_login_pw , R.id.ll_back , R.id.ll_delete})
    public void ViewsOnClickListener(View view)
    {
        // Phone, code and "+"-prefixed area are read on every click, even for views that don't use
        // them.
        String phoneNum = etPhoneNum.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String areaCode = "+" + regionCode;
        switch (view.getId())
        {
            case R.id.btn_get_code:
                getCode(areaCode, phoneNum);
                break;
            // Login assumes the code watcher already gated the button on a 4-character code; the
            // phone number is not rechecked here.
            case R.id.btn_login_imm:
                try
                {
                    login(phoneNum, code, areaCode);
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_login_pw:
                Intent intent = new Intent(QuickLoginActivity.this , LoginActivity.class);
                startActivity(intent);
                // Finishing means going back from the password screen does not return to this one.
                finish();
                break;
            case R.id.ll_region_select:
                Intent intent1 = new Intent(this, CountryCodeActivity.class);
                // The value 4 tells CountryCodeActivity which screen opened it.
                intent1.putExtra("area_source", 4);

                // onActivityResult tests only resultCode, so this request code is not read when
                // the result arrives.
                this.startActivityForResult(intent1, 0x0c);
                break;
            case R.id.ll_delete:
                etPhoneNum.setText("");
                break;
            case R.id.ll_back:
                // Back is run through onBackPressed and then finish() is called explicitly.
                onBackPressed();
                finish();
                break;
        }
    }

    private void readProtocal()
    {
        Intent intent = new Intent(QuickLoginActivity.this, RegisteProtocolActivity.class);
        // The protocol page path is appended to the base web URL from Tools.
        intent.putExtra("WEBURL", Tools.getWebBaseUrl() + "WeChat-BrinoVio/login/registration_protocol.html");
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A matching resultCode is treated as carrying data with an "area_code" extra.
        if (resultCode == CountryCodeActivity.RESULT_AREA)
        {
            // A null or empty value returns early, leaving the previous region in place.
            String area = data.getStringExtra("area_code");
            if (TextUtils.isEmpty(area))
            {
                return;
            }
            // The "+" is escaped because split takes a regex: "China+86" gives name "China" and
            // code "86".
            String[] split = area.split("\\+");
            regionName = split[0];
            regionCode = split[1];

            tvRegionCode.setText("+" + regionCode);
            tvRegionName.setText(regionName);
        }

    }

    /**
     * No work is done here; views and listeners are set up in onCreate.
     */
    @Override
    public void initView()
    {

    }

    @Override
    public void initData()
    {

    }

    @Override
    public void initListener()
    {

    }

}
