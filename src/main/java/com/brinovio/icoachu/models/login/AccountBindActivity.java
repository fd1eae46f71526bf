/*
 * Lets a user who already has an account choose how to finish sign-up: confirm the existing
 * account shown (avatar and nickname), or register the phone number as a new account. The phone
 * number, password, area code, SMS code, token and user info come from the launching Intent. Each
 * network call is posted with a message code that mHandler switches on. Confirming sets the
 * password (16), then complete() fetches the profile (13) and push settings (15). Registering
 * creates the account (12), then fetches the profile (13). Both paths open MainActivity on
 * success, and back press asks before abandoning registration.
 */
package com.brinovio.icoachu.models.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.MainActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.application.BaseApplication;
import com.brinovio.icoachu.entity.PushState;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.my.ChangePhoneActivity;
import com.brinovio.icoachu.models.my.MySettingActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.utils.ActManager;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.MD5;
import com.brinovio.icoachu.utils.UIUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class AccountBindActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.portrait)
    CircleImageView imgPortrait;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.btn_correct)
    Button btnCorrect;
    @BindView(R.id.btn_incorrect)
    LinearLayout btnIncorrect;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.text_login)
    TextView textLogin;
    @BindView(R.id.progress)
    ProgressBar progressBar;

    /**
     * Account offered for confirmation, read from the "User_Info_key" extra; it must be present,
     * because onCreate reads its avatar and nickname at once.
     */
    private UserGeneralInfo userInfo;
    private CacheUtil cacheUtilInstance;
    private MyAsyncHttpClient httpClient;
    /**
     * Sign-up inputs carried over from the previous screens; they are sent unchanged to either the
     * password-set or the registration request.
     */
    private String mPhoneNum;
    private String mPassword;
    private String arerNum;
    private String smscode;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_bind_layout);
        ButterKnife.bind(this);
        tv_title.setText(getString(R.string.account_bind_title));
        cacheUtilInstance = CacheUtil.getInstance(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        Intent intent = getIntent();
        // Every extra is read once here, and later clicks reuse these values, so the Intent must
        // carry all of them.
        userInfo = (UserGeneralInfo) intent.getSerializableExtra("User_Info_key");
        mPhoneNum = intent.getStringExtra("mPhoneNum");
        mPassword = intent.getStringExtra("mPassword");
        arerNum = intent.getStringExtra("arerNum");
        smscode = intent.getStringExtra("smscode");
        token= intent.getStringExtra("token");
        Tools.isZh(null);
        // The avatar is loaded only when a URL is present; otherwise the layout's default image
        // stays.
        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            Tools.GlidePortraitLoader(this, "" + userInfo.getAvatar(), imgPortrait);
        }
        if (!TextUtils.isEmpty(userInfo.getNick()))
            tvUserName.setText(userInfo.getNick());
    }

    /**
     * Sends only the MD5 of the entered password as the new password of the confirmed account; the
     * reply arrives as message 16.
     */
    private void login() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("password", MD5.getMD5(mPassword));//大小写MD5
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The token is cached under the confirmed user's id before the request goes out.
        cacheUtilInstance.saveTokenKey(token,String.valueOf(userInfo.getId()));
        //修改密码   确认即可登录
        MyAsyncHttpClient.onPostHttpJson("https://app-server.example:58081/coachStudApp/user/password/set", params,mHandler,16);
    }
    /**
     * Runs after the password is set: caches the token, fetches the profile and push settings,
     * registers the device for push, closes the login and registration screens, and opens
     * MainActivity.
     */
    private void complete() {
        String userId = String.valueOf(userInfo.getId());
        cacheUtilInstance.saveTokenKey(token,userId);
        getUserData(token);
        String rId = JPushInterface.getRegistrationID(this);
        // Registration with the push service happens only when a registration id is available;
        // otherwise the step is skipped.
        if (rId != null) {
            MyAsyncHttpClient.getInstance(this);
            // The reply to this request (code 9) is received but not read, so its outcome does not
            // affect the login.
            MyAsyncHttpClient.onPostHttp("https://app-server.example:58081/coachStudApp/jpush/registration?registrationid=" + rId, null,
                    new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    final int what = msg.what;
                }
            }, 9);
        }

        getJPushSettings();
        BaseApplication.getActManager().finishActivity(LoginActivity.class, true);
        BaseApplication.getActManager().finishActivity(ChangePhoneActivity.class,false);
        BaseApplication.getActManager().finishActivity(RegisteActivity.class,false);
        BaseApplication.getActManager().finishActivity(MySettingActivity.class,false);
        BaseApplication.getActManager().finishActivity(VerifyCodeActivity.class,false);
        BaseApplication.getActManager().finishActivity(ActivityRegisteVerifyCode.class,false);
        BaseApplication.getActManager().finishActivity(RegisteActivity.class,false);
        // One Intent with action "login" is both broadcast to other screens and used to start
        // MainActivity.
        Intent intent = new Intent(AccountBindActivity.this, MainActivity.class);
        intent.setAction("login");
        AccountBindActivity.this.sendBroadcast(intent);//登陆成功,通知相关联的相应地方再加载一次数据
        startActivity(intent);
        finish();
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
     * Routes the three clickable views: back opens the abandon dialog, "correct" keeps the shown
     * account, and "incorrect" registers a new one.
     */
    @OnClick({R.id.btn_correct, R.id.btn_incorrect,R.id.ll_back})
    public void ViewsOnClickListener(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.btn_correct://确认即可登录
                login();
                break;
            case R.id.btn_incorrect:
                // httpRegiste declares checked exceptions; any that is thrown is printed and the
                // click does nothing more.
                try {
                    httpRegiste(arerNum, mPhoneNum, mPassword, smscode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    // 注册接口
    private void httpRegiste(String countryNumber, String etAccount, String inputPassword, String authCode) throws com.alibaba.fastjson.JSONException, UnsupportedEncodingException {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("countryCode", countryNumber.replace("+", ""));
            params.put("phone", etAccount);
            params.put("password", MD5.getMD5(inputPassword));//大小写MD5
            params.put("smsCode", authCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setViewLoad(btnIncorrect,progressBar,textLogin,R.string.loading);
        MyAsyncHttpClient.onPostHttpJson("https://app-server.example:58081/coachStudApp/register/phone", params,mHandler,12);
    }


    /**
     * Each reply arrives with msg.what set to the request code and msg.obj holding the JSON text;
     * a "code" of 0 means success, and any other code goes to errorMessagenum.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final int what = msg.what;
            String str_data = (String) msg.obj;
            switch (what) {
                // Registration reply: the new token and id are cached, then the profile is
                // requested; on error the button is restored and the code reported.
                case 12:
                    //注册回调
                    JSONObject data;
                    JSONObject json = JSON.parseObject(str_data);
                    int code1 = json.getIntValue("code");
                    if (code1 == 0) {
                        data = json.getJSONObject("data");
                        String token = data.getString("token");
                        String id = data.getString("id");
                        boolean isBindPhone = data.getBoolean("isBindPhone");
                        boolean isSetPassword = data.getBoolean("isSetPassword");
                        cacheUtilInstance.saveTokenKey(token, id);
                        getUserData(token);
                    } else {
                        setViewNormal(btnIncorrect,progressBar, textLogin, R.string.incorrect_account);
                        cacheUtilInstance.errorMessagenum(code1,null);
                    }
                    break;
                case 13:
                    //获取用户详情 回调
                    JSONObject json2 = JSON.parseObject(str_data);
                    int code = json2.getIntValue("code");
                    if (code == 0) {
                        String data2 = json2.getString("data");
                        UserGeneralInfo user = JSON.parseObject(data2, UserGeneralInfo.class);
                        String phone = user.getPhone();
                        cacheUtilInstance.savePhone(phone);
                        cacheUtilInstance.saveUserInfo(user);
                        sendBroadcast(new Intent("login"));// the user is saved: the open screens show the login now
                        Intent intent = new Intent(AccountBindActivity.this, MainActivity.class);
                        // The loading state is cleared before leaving, so the button is not left
                        // spinning.
                        setViewNormal(btnIncorrect,progressBar, textLogin, R.string.incorrect_account);
                        startActivity(intent);//直接跳转到主页
                        finish();
                    } else {
                        setViewNormal(btnIncorrect,progressBar, textLogin, R.string.incorrect_account);
                        cacheUtilInstance.errorMessagenum(code,null);
                    }
                    break;
                // Push-settings reply: the "data" object is turned into a PushState and cached.
                case 15:
                    json = JSON.parseObject(str_data);
                    code = json.getIntValue("code");
                    if (code == 0) {
                        data = json.getJSONObject("data");
                        PushState pushState = JSON.parseObject(data.toString(), PushState.class);
                        cacheUtilInstance.saveJPushSettings(pushState);
                    } else {
                        cacheUtilInstance.errorMessagenum(code,null);
                    }
                    break;
                // Password-set reply: only a zero code continues to complete(); otherwise the user
                // stays on this screen.
                case 16://密码登录回调
                    json = JSON.parseObject(str_data);
                    code = json.getIntValue("code");
                    if (code == 0) {
                        complete();
                    } else {
                        cacheUtilInstance.errorMessagenum(code,null);
                    }
                    break;
            }
        }
    };

    /**
     * 获取用户详情
     *
     * @param token
     */
    protected void getUserData(String token) {
        MyAsyncHttpClient.onGetHttp("https://app-server.example:58081/coachStudApp/mine", mHandler, 13);
    }

    /**
     * Requests the push whitelist settings; the reply is handled as message 15.
     */
    private void getJPushSettings() {
        MyAsyncHttpClient.onGetHttp("https://app-server.example:58081/coachStudApp/push_whitelist", mHandler, 15);
    }

    /**
     * Closes the registration screens held by the activity manager, then this one, which returns
     * the user toward login.
     */
    private void backToLogin() {
        ActManager.getAppManager().finishActivity(RegisteActivity.class, false);
        //每返回一个页面，从管理器当中移除一个页面。
        ActManager.getAppManager().finishActivity(ActivityRegisteVerifyCode.class, false);
        finish();
    }

    @Override
    public void onBackPressed() {
        DialogUtil.showDialog(this,null,UIUtils.getString(R.string.abort_register),
                UIUtils.getString(R.string.cancel),UIUtils.getString(R.string.confirm),null,new DialogUtil.IDialogConfirmOnClick(){
                    @Override
                    public void confirm() {
                        backToLogin();
                    }
                },false);
    }
}
