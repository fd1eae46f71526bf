/*
 * Handles sign-in by phone number, with either a password or an SMS verification code, and through
 * the Wechat, QQ and SinaWeibo platforms via ShareSDK. onCreate binds the views with ButterKnife,
 * restores the cached phone number and region, and picks the input mode; ViewsOnClickListener then
 * routes each click to one flow. Every successful sign-in stores the returned token and id, then
 * calls getUserData, which either opens the phone-binding screen or caches the profile, sets a
 * JPush alias and closes the login screens. Third-party results travel from SDK callbacks through
 * `handler` to httpRegiste, and JPush alias and tag work goes through `mHandler`.
 */
package com.brinovio.icoachu.models.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.application.BaseApplication;
import com.brinovio.icoachu.entity.LoginOauth;
import com.brinovio.icoachu.entity.PushState;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.jpush.ExampleUtil;
import com.brinovio.icoachu.models.my.ChangePasswordActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.ClearEditText;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.MD5;
import com.brinovio.icoachu.utils.PhoneUtils;
import com.brinovio.icoachu.utils.UIUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class LoginActivity extends BaseActivity{

	/**
	 * Values for msg.what on `handler`, set by the platform listeners in authorize and
	 * login(String); `mHandler` uses the separate 1001/1002 values.
	 */
	private static final int MSG_AUTH_CANCEL = 1;
	private static final int MSG_AUTH_ERROR = 2;
	private static final int MSG_AUTH_COMPLETE = 3;
	/**
	 * Result code passed to setResult after a full sign-in, so a calling activity can tell that
	 * the user is now logged in.
	 */
	protected static final int RESULTCODE = 122;

	private String TAG = "LoginActivity.class";

	/**
	 * Used only for the SMS code request and its extra header; the other requests in this class go
	 * through `client`.
	 */
	private MyAsyncHttpClient httpClient;

	@BindView(R.id.root)
	LinearLayout root;

	/** 注册协议*/
	@BindView(R.id.tv_user_agree)
	TextView tvUserAgree;

	@BindView(R.id.tv_user_protocal)
	TextView tvUserPro;
	/**
	 *登录
	 */
	@BindView(R.id.text_login)
	TextView textLogin;

	/**
	 * Phone number input; it is locked while the SMS countdown runs and unlocked again in
	 * TimeCount.onFinish.
	 */
	@BindView(R.id.et_user_name)
	ClearEditText etPhoneNum;

	@BindView(R.id.layout_user_name)
	LinearLayout layoutUserName;

	@BindView(R.id.btn_get_code)
	Button btnGetCode;

	@BindView(R.id.et_code)
	ClearEditText etCode;

	@BindView(R.id.layout_password)
	LinearLayout layoutPassword;

	@BindView(R.id.et_password)
	ClearEditText etPassword;

	/**
	 * progressBar, btnLogin and textLogin change together as one "busy" state: shown, disabled and
	 * set to the loading text while a request runs, then reset to login_imm on each result path
	 * that ends the attempt.
	 */
	@BindView(R.id.progress)
	ProgressBar progressBar;

	@BindView(R.id.btn_login)
	LinearLayout btnLogin;

	@BindView(R.id.tv_forget_code)
	TextView tvForgetPW;



	@BindView(R.id.tv_registe)
	TextView tvRegiste;

	/**第三方登录-微信登录*/
	@BindView(R.id.ll_wechat)
	LinearLayout llWechat;

	@BindView(R.id.third_login_wechat)
	ImageView imgWechat;

	/**
	 * 第三方登录-- qq登录
	 */
	@BindView(R.id.qq)
	LinearLayout qq;

	@BindView(R.id.third_login_qq)
	ImageView imgQQ;

	@BindView(R.id.third_login_weibo)
	ImageView imgWeibo;

	/**隐藏/显示密码**/
	@BindView(R.id.img_eye)
	ImageView imgEye;
	/**
	 * true means the password is masked; initeye flips it on each tap of the eye icon.
	 */
	private boolean eyeTag = true;
	/**
	 * Set by the third-party click cases (0 Wechat, 1 QQ, 2 SinaWeibo) and forwarded to the
	 * phone-binding screen as "authe_type".
	 */
	private int autheType;
	/**
	 * Starts false, so the screen opens in SMS-code mode; the img_password and img_short_message
	 * clicks switch it.
	 */
	private boolean isPasswordLogin = false;

	//区号
	@BindView(R.id.ll_region_select)
	LinearLayout llRegionSelect;

	@BindView(R.id.tv_region_name)
	TextView tvRegionName; //国家
	@BindView(R.id.tv_region_code)
	TextView tvRegionCode;  //区号
	/**
	 * regionCode is kept without the leading "+"; the "+" is added only for display and in `area`
	 * when a login starts.
	 */
	private String regionName, regionCode;
	/**
	 * Drives the 60-second lock on the get-code button after an SMS code is sent.
	 */
	private TimeCount time;
	private CacheUtil cacheUtilInstance;
	private String mPhoneNum;

	/**动态登陆**/
	@BindView(R.id.tv_new_phone_num)
	TextView tvNewPhoneNum;

	//动态登陆模式
	@BindView(R.id.img_short_message)
	ImageView imgShortMessage; //动态
	@BindView(R.id.line_short_message)
	View lineSM;
	@BindView(R.id.ll_login_short_message)
	LinearLayout llShortMessage;  //输入动态验证码

	@BindView(R.id.line_password)
	View linePW;
	@BindView(R.id.img_password)
	ImageView imgPassword;  //密码
	@BindView(R.id.ll_login_password)
	LinearLayout llPassword;  //输入密码

	@BindView(R.id.ll_verify_code)
	LinearLayout llVerifyCode;

	@BindView(R.id.ll_cancel) LinearLayout llCancel;


	/**
	 * 初始化控件
	 */
	@Override
	public void initView() {
	}
	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {

	}
	/**
	 * 初始化事件
	 */
	@Override
	public void initListener() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		ButterKnife.bind(this);

		// 设置输入密码禁止空格
		UIUtils.setEditTextInhibitInputSpace(etPassword);
		//使文字有下划线
		tvUserAgree.setText(Html.fromHtml(getString(R.string.login_agree_user_protocal)));
		tvUserPro.setText(Html.fromHtml(getString(R.string.user_protocal_title)));
		// 60000 ms in total with a tick every 1000 ms, which gives about 60 on-screen updates of
		// the remaining seconds.
		time = new TimeCount(60000, 1000);
		cacheUtilInstance = CacheUtil.getInstance(this);
		httpClient = MyAsyncHttpClient.getInstance(this);

		// Prefills the last saved phone number and puts the cursor after its last digit.
		if (!TextUtils.isEmpty(cacheUtilInstance.getPhone())) {
			etPhoneNum.setText(cacheUtilInstance.getPhone());
			etPhoneNum.setSelection(cacheUtilInstance.getPhone().length());
		}
		// Starts disabled; onStart passes both etPassword and etCode to CacheUtil.initButton
		// together with this button.
		btnLogin.setEnabled(false);
		//中文环境下显示QQ登录
		if (Tools.isZh(null)) {
			qq.setVisibility(View.VISIBLE);
		} else {
			qq.setVisibility(View.GONE);
		}
		if (isWeixinAvilible(this)) {
			llWechat.setVisibility(View.VISIBLE);
		} else {
			llWechat.setVisibility(View.GONE);
		}

		//已设置了国家和地区
		if (!TextUtils.isEmpty(cacheUtilInstance.getRegion()[0])) {
			regionCode = cacheUtilInstance.getRegion()[0];
			regionName = cacheUtilInstance.getRegion()[1];
		} else {
			regionName = UIUtils.getString(R.string.default_region_china);
			regionCode = "86";
		}
		tvRegionName.setText(regionName);
		tvRegionCode.setText("+" + regionCode);

		// Must run after the region is set up, and before any click, so that exactly one input
		// mode's views are visible.
		setLoginMode();
	}

	/**
	 * 登录模式转换
	 */
	private void setLoginMode() {
		// Password mode shows layoutPassword, llShortMessage, tvForgetPW and linePW and hides
		// their counterparts; SMS mode shows the mirror set. Both branches set every one of these
		// views, so calling this repeatedly is harmless.
		if (isPasswordLogin) {
			layoutPassword.setVisibility(View.VISIBLE);
			llPassword.setVisibility(View.GONE);
			llShortMessage.setVisibility(View.VISIBLE);
			llVerifyCode.setVisibility(View.GONE);

			tvForgetPW.setVisibility(View.VISIBLE); //忘记密码 显示
			tvNewPhoneNum.setVisibility(View.GONE);
			linePW.setVisibility(View.VISIBLE);
			lineSM.setVisibility(View.GONE);
		} else {
			llPassword.setVisibility(View.VISIBLE);
			layoutPassword.setVisibility(View.GONE);
			llVerifyCode.setVisibility(View.VISIBLE);
			llShortMessage.setVisibility(View.GONE);
			tvNewPhoneNum.setVisibility(View.VISIBLE);
			tvForgetPW.setVisibility(View.GONE);

			linePW.setVisibility(View.GONE);
			lineSM.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Called on each onStart, so the login button is tied to whichever of the two inputs is in
		// use after returning to this screen.
		CacheUtil.initButton(etPassword, btnLogin);
		CacheUtil.initButton(etCode, btnLogin);
	}

	@OnClick({R.id.tv_registe, R.id.ll_cancel, R.id.third_login_weibo,R.id.btn_get_code, R.id.img_eye,
			R.id.btn_login, R.id.tv_forget_code,R.id.img_short_message,R.id.img_password,
			R.id.third_login_wechat, R.id.ll_region_select,
			R.id.third_login_qq, R.id.tv_user_agree, R.id.tv_user_protocal})
	public void ViewsOnClickListener(View v) {
		initListener();
		// Reads every input once per click, even for clicks that need none of them; validateCode
		// holds the phone number, not a code.
		String validateCode = etPhoneNum.getText().toString().trim();
		String verifyCode = etCode.getText().toString().trim();
		// `area` always carries a "+" prefix; getHttpCode and login strip it again before sending,
		// while loginWithVerifyCode saves it as is.
		String area = "+" + regionCode;

		String passWord = etPassword.getText().toString().trim();
		Intent intent;

		switch (v.getId()) {
			case R.id.ll_region_select:
				intent = new Intent(LoginActivity.this, CountryCodeActivity.class);
				intent.putExtra("area_source", 1);
				// Request code 12 is not checked in onActivityResult, which reacts only to
				// CountryCodeActivity.RESULT_AREA.
				startActivityForResult(intent, 12);
				break;
			case R.id.btn_get_code://获取验证码
				getCode(area, validateCode);
				break;
			case R.id.img_short_message: //切换到  短讯登录
				// Switching modes clears the other mode's input and disables login, so a leftover
				// password or code cannot be submitted in the wrong mode.
				isPasswordLogin = false;
				btnLogin.setEnabled(false);
				etPassword.setText("");
				setLoginMode();
				break;
			case R.id.img_password:  //切换到  密码登录
				isPasswordLogin = true;
				btnLogin.setEnabled(false);
				etCode.setText("");
				setLoginMode();
				break;
			case R.id.btn_login:
				hideKeyboard(root);
				// The phone number is checked before either login path runs, so no request leaves
				// with a malformed number.
				if (!PhoneUtils.checkPhoneNum(validateCode)) {
					showShortToast(getResources().getString(R.string.wrong_num));
					return;
				}
				// login(String, String, String) declares checked exceptions; any exception from
				// either path is only printed and the click ends.
				try {
					if (isPasswordLogin) {
						login(validateCode, passWord, area);
					} else {
						loginWithVerifyCode(validateCode,verifyCode, area);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case R.id.tv_forget_code:
				intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
				intent.putExtra("phone_num", validateCode);
				intent.putExtra("region_name", regionName);
				intent.putExtra("region_code", regionCode);
				startActivity(intent);
				// This screen closes after opening the reset flow; the phone number and region
				// travel along as extras.
				finish();
				break;
			case R.id.img_eye:
				initeye();
				break;

			//注册账号
			case R.id.tv_registe:
				Intent loginIntent = new Intent(LoginActivity.this, RegisteActivity.class);
				startActivity(loginIntent);
				break;
			case R.id.third_login_wechat:
				// All three platform icons are disabled before authorization so only one
				// third-party flow runs at a time; every listener callback and error path
				// re-enables them.
				autheType = 0;
				imgQQ.setEnabled(false);
				imgWeibo.setEnabled(false);
				imgWechat.setEnabled(false);
				// Wechat uses authorize(), which reads its data from the exported platform db; QQ
				// and SinaWeibo use login(String).
				authorize();
				break;

			case R.id.third_login_weibo:
				autheType = 2;
				imgQQ.setEnabled(false);
				imgWeibo.setEnabled(false);
				imgWechat.setEnabled(false);
				//微博
				login(SinaWeibo.NAME);
				break;
			case R.id.third_login_qq:
				autheType = 1;
				imgQQ.setEnabled(false);
				imgWeibo.setEnabled(false);
				imgWechat.setEnabled(false);
				//qq
				login(QQ.NAME);
				break;
			case R.id.tv_user_agree:
				intent = new Intent(LoginActivity.this, RegisteProtocolActivity.class);
				String webUrl = Tools.getWebBaseUrl();
				// The page path is appended to the base URL from Tools.getWebBaseUrl and opened in
				// RegisteProtocolActivity.
				intent.putExtra("WEBURL", webUrl + "WeChat-Portal/login/registration_protocol.html");
				startActivity(intent);
				break;
			case R.id.tv_user_protocal:
				intent = new Intent(LoginActivity.this, RegisteProtocolActivity.class);
				String privateURL = Tools.getWebBaseUrl();
				intent.putExtra("WEBURL", privateURL + "userAgreement/userPrivacy.html");
				intent.putExtra("title", getString(R.string.private_policy));
				startActivity(intent);
				break;
			case R.id.ll_cancel:
				onBackPressed();
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Runs Wechat authorization through ShareSDK and converts the exported account data into a
	 * LoginOauth, which is posted to `handler` as MSG_AUTH_COMPLETE. If the platform is missing,
	 * the icons are re-enabled and nothing else happens.
	 */
	private void authorize() {
		Platform plat = ShareSDK.getPlatform(Wechat.NAME);
		if (plat == null) {
			imgQQ.setEnabled(true);
			imgWeibo.setEnabled(true);
			imgWechat.setEnabled(true);
			return;
		}
		// Removes a still-valid stored authorization first, so each tap asks the platform for
		// fresh credentials and a current profile.
		if (plat.isAuthValid()) {
			plat.removeAccount(true);
		}
		plat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				//授权成功，获取授权码、token、openId等
				String message = platform.getDb().exportData();
				// exportData returns the platform db as a JSON string; token, gender, icon,
				// nickname and unionid are read from it by key.
				JSONObject result_object = JSON.parseObject(message);
				//wechat 授权access_token（接口调用凭证）
				String token = result_object.getString("token");
				//性别(男=1，女=2)
				int wxSex = result_object.getIntValue("gender");
				String wxIcon = result_object.getString("icon");
				String wxNickName = result_object.getString("nickname");
				//转换为本应用的性别标志（女0，男1）
				int sex = wxSex == 2 ? 0 : 1;
				String unionId = result_object.getString("unionid");
				LoginOauth loginOauth = new LoginOauth();
				loginOauth.setFormName("wechat");
				loginOauth.setUserId(unionId);
				loginOauth.setUserIcon(wxIcon);
				loginOauth.setUserName(wxNickName);
				loginOauth.setToken(token);
				loginOauth.setSex(sex);
				// 发送授权信息给界面
				Bundle bundle = new Bundle();
				Message msg = new Message();
				msg.what = MSG_AUTH_COMPLETE;
				bundle.putSerializable("login_oauth", loginOauth);
				msg.setData(bundle);
				// The result goes through `handler`, so httpRegiste and its view updates start
				// from handler.handleMessage and not from inside this callback.
				handler.sendMessage(msg);
			}
			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				imgQQ.setEnabled(true);
				imgWeibo.setEnabled(true);
				imgWechat.setEnabled(true);
				// The icons are always re-enabled, but a message (and so a toast) is sent only
				// when the action code equals 8.
				if (i == 8) {
					Message msg = new Message();
					msg.what = MSG_AUTH_ERROR;
					msg.arg2 = i;
					msg.obj = throwable;
					handler.sendMessage(msg);
				}
			}
			@Override
			public void onCancel(Platform platform, int i) {
				imgQQ.setEnabled(true);
				imgWeibo.setEnabled(true);
				imgWechat.setEnabled(true);
				if (i == 8) {
					Message msg = new Message();
					msg.what = MSG_AUTH_CANCEL;
					msg.arg2 = i;
					msg.obj = plat;
					handler.sendMessage(msg);
				}
			}
		});
		// showUser starts the authorization; its outcome arrives only through the listener
		// registered above.
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	/**
	 * 选择国家和地区的回调
	 * @param requestCode 请求码
	 * @param resultCode 返回码
	 * @param data 携带的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is read only for the RESULT_AREA result; an empty area_code leaves the region
		// unchanged.
		if (resultCode == CountryCodeActivity.RESULT_AREA) {
			String code = data.getStringExtra("area_code");
			if (TextUtils.isEmpty(code)) {
				return;
			}
			// The extra is split on "+": for "Name+44", regionName becomes "Name" and regionCode
			// becomes "44".
			String[] news = code.split("\\+");
			regionName = news[0];
			regionCode = news[1];
			tvRegionCode.setText("+" + regionCode);
			tvRegionName.setText(regionName);
		}
	}
	/**
	 * 隐藏显示密码
	 */
	private void initeye()
	{

		// HideReturnsTransformationMethod shows the plain text and PasswordTransformationMethod
		// masks it again; the icon is changed in step with eyeTag.
		if (eyeTag) {
			etPassword.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			imgEye.setImageResource(R.mipmap.icon_open_eyes);
			eyeTag = false;
		} else {
			imgEye.setImageResource(R.mipmap.icon_close_eyes);
			etPassword
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			eyeTag = true;
		}

	}
	/**
	 * 验证手机号是否有效
	 * @param mAreaCode
	 * @param validateCode
	 */
	private void getCode(String mAreaCode, String validateCode) {
		// A number that fails PhoneUtils.checkPhoneNum gets a long toast; a valid one gets a
		// confirmation dialog before any SMS is requested.
		if (PhoneUtils.checkPhoneNum(validateCode)) {
			showDialog(mAreaCode, validateCode);
		} else {
			Toast.makeText(this, UIUtils.getString(R.string.wrong_num), Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * The dialog must be shown before setContentView and findViewById on its window, because the
	 * custom layout is placed only after show().
	 */
	private void showDialog(final String mAreaCode, final String validateCode) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.item_detail_dialog);
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		dialog.getWindow().setAttributes(params);
		TextView tvContent = (TextView) dialog.findViewById(R.id.dilaog_content);
		TextView tvNewTitle = (TextView) dialog.findViewById(R.id.dilaog_title);
		TextView itemConmfir = (TextView) dialog.findViewById(R.id.comfirm);
		TextView item_cancel = (TextView) dialog.findViewById(R.id.item_cancel);
		String phoneNumLal = getString(R.string.send_verify_code);
		// send_verify_code is a format string filled with the area (with "+") and the phone
		// number, so the user sees the exact number that will receive the code.
		String phone = String.format(phoneNumLal, mAreaCode, validateCode);
		tvNewTitle.setText(getString(R.string.confirm_phone_num));
		tvContent.setText(phone);
		item_cancel.setText(getString(R.string.cancel));
		itemConmfir.setText(getString(R.string.confirm));
		item_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		itemConmfir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sends the request and then closes the dialog; the reply arrives on httpHandler
				// as what 13.
				getHttpCode(mAreaCode, validateCode);
				dialog.dismiss();
			}
		});
	}

	/**
	 * 动态码
	 * @param mAreaCode
	 * @param phoneNum
	 */
	protected void getHttpCode(String mAreaCode, String phoneNum) {
		// Hides the clear icon so the number cannot be wiped while a code is pending;
		// TimeCount.onFinish shows it again.
		etPhoneNum.setClearIconVisible(false);
		// Strips the "+" from the area: "+86" becomes "86" in the query string.
		String countryCode = mAreaCode.replace("+", "");
		// Adds a header named secret, holding the MD5 digest of a fixed string, to the shared
		// client before the GET.
		httpClient.addHeader("secret", MD5.getMD5("YOUR_SMS_KEY/v1/send_login_verification_code/smsYOUR_SMS_IV"));
		String url = "https://api.learnapp.example:58081/coachStudApp/"
				+ "v1/send_login_verification_code/sms?countryCode="
				+ countryCode + "&phone=" + phoneNum;
		// MyAsyncHttpClient.onGetHttp delivers the reply to httpHandler with what set to 13.
		MyAsyncHttpClient.onGetHttp(url, httpHandler, 13);
	}
	@SuppressLint("HandlerLeak")
	private Handler httpHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int code = 0;
			switch (msg.what) {
				// Parses the reply body and reports a nonzero code through errorMessagenum;
				// getHttpCode posts with what 13, not 12.
				case 12:
					JSONObject bindObject = JSON.parseObject(msg.obj
							.toString());
					code = bindObject.getIntValue("code");
					if (code == 0) {
						bindObject.getString("data");
						break;
					}
					cacheUtilInstance.errorMessagenum(code, null);
					break;
				case 13://获取验证码
					JSONObject result_object = JSON.parseObject(msg.obj
							.toString());
					code = result_object.getIntValue("code");
					switch (code) {
						case 0:
							// On code 0 the countdown starts and the phone field is locked and
							// disabled; focus moves to the layout around it so the keyboard leaves
							// the field.
							time.start();
							etPhoneNum.setInputType(InputType.TYPE_NULL);
							etPhoneNum.setEnabled(false);
							layoutUserName.setFocusable(true);
							layoutUserName.setFocusableInTouchMode(true);
							break;
						// Code 32 and any other nonzero code are both reported through
						// errorMessagenum without starting the countdown.
						case 32:
							cacheUtilInstance.errorMessagenum(code, null);
							break;
						default:
							cacheUtilInstance.errorMessagenum(code, null);
							break;
					}
					break;
				default:
					break;

			}
		}
	};

	/**登录
	 * @param validateCode
	 * @param passWord
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	@SuppressLint("HandlerLeak")
	private void login(final String validateCode, String passWord, String mAreaCode)
			throws UnsupportedEncodingException, JSONException {
		//验证密码合法性
		boolean b = passWord.length()>=6 && passWord.length() <=16;
		// The password length must be 6 to 16 inclusive: "abc12" (5 characters) is rejected with a
		// toast and no request, while "abc123" passes.
		if (!b) {
			showShortToast(getString(R.string.please_input_password));
			return;
		}
		String countryCode = mAreaCode.replace("+", "");
		// The password is MD5-hashed here, so the JSON body carries the digest and never the typed
		// text.
		String pw = MD5.getMD5(passWord);
		JSONObject json = new JSONObject();
		json.put("countryCode", countryCode);
		json.put("phone", validateCode);
		json.put("password", pw);

		// Busy state starts here; getUserData clears it on success, and the branches below clear
		// it on each failure.
		btnLogin.setEnabled(false);
		progressBar.setVisibility(View.VISIBLE);
		textLogin.setText(R.string.loading);
		StringEntity entity = new StringEntity(json.toString(), "utf-8");
		client.post(LoginActivity.this, "https://api.learnapp.example:58081/coachStudApp/" + "login/phone", entity, "application/json",
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String header = new String(responseBody);
						// Non-200 replies are ignored here; only a 200 body is parsed for its own
						// "code" field.
						if (statusCode != 200) return;
						JSONObject result_object = JSON.parseObject(header);
						int code = result_object.getIntValue("code");
						if (code == 0) {
							JSONObject tokenObjet = result_object.getJSONObject("data");
							try {
								String token = tokenObjet.getString("token");
								String id = tokenObjet.getString("id");
								//先把token、id存在本地
								cacheUtilInstance.saveTokenKey(token, id);
								//请求个人信息然后赋值存入本地
								getUserData(token);
								//极光推送服务，如果registrationID不为空则表明有注册成功
								final String registrationID = JPushInterface.getRegistrationID(LoginActivity.this);
								// The device is registered with the server only when JPush already
								// has a non-empty registration id.
								if (!TextUtils.isEmpty(registrationID)) {
									MyAsyncHttpClient.getInstance(LoginActivity.this).onPostHttp("https://api.learnapp.example:58081/coachStudApp/" +
											"jpush/registration?registrationid=" + registrationID, null, new Handler() {
										@Override
										public void handleMessage(Message msg) {
											super.handleMessage(msg);
											switch (msg.what) {
												case 0:
													break;
											}
										}
									}, 9);
								}

								//保存推送消息
								getJPushSettings();

							} catch (JSONException e) {
								btnLogin.setEnabled(true);
								progressBar.setVisibility(View.GONE);
								textLogin.setText(R.string.login_imm);
								e.printStackTrace();
							}
						} else if (3 == code){
							btnLogin.setEnabled(true);
							progressBar.setVisibility(View.GONE);
							textLogin.setText(R.string.login_imm);
							// Code 3 opens the "number not registered" dialog, which offers to
							// start registration with this phone number.
							showDialog(validateCode);
						}else {
							btnLogin.setEnabled(true);
							progressBar.setVisibility(View.GONE);
							textLogin.setText(R.string.login_imm);
							cacheUtilInstance.errorMessagenum(code, null);
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
										  Throwable error) {
						btnLogin.setEnabled(true);
						progressBar.setVisibility(View.GONE);
						textLogin.setText(R.string.login_imm);
						// Transport failures are reported as code 32, the same code used for
						// network errors in getUserData and httpRegiste.
						cacheUtilInstance.errorMessagenum(32, null);
					}
				});
	}

	/**短讯登录 loginWithVerifyCode
	 * @param mPhoneNum
	 * @param smsCode
	 *
	 * @param mAreaCode
	 */
	private void loginWithVerifyCode(final String mPhoneNum, String smsCode,  final String mAreaCode) {
		// countryCode is taken from the regionCode field, without "+"; the mAreaCode argument,
		// which has the "+", is saved to the cache below.
		String countryCode  = regionCode;
		RequestParams params  = new RequestParams();
		params.put("countryCode", countryCode);
		params.put("phone", mPhoneNum);
		params.put("smsCode", smsCode);

		// Unlike password login, this request sends form parameters and not a JSON body.
		client.post(LoginActivity.this, "https://api.learnapp.example:58081/coachStudApp/" + "login/sms", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String header = new String(responseBody);
				if (statusCode != 200) return;
				JSONObject result_object = JSON.parseObject(header);
				int code = result_object.getIntValue("code");
				if (code == 0) {
					JSONObject tokenObjet = result_object.getJSONObject("data");
					try {
						String token = tokenObjet.getString("token");
						String id = tokenObjet.getString("id");
						// Of the three flags read, only isRegister decides anything below.
						boolean isBindPhone = tokenObjet.getBoolean("isBindPhone");
						boolean isSetPassword = tokenObjet.getBoolean("isSetPassword");
						boolean isRegister = tokenObjet.getBoolean("isRegister");
						//先把token、id存在本地
						cacheUtilInstance.saveTokenKey(token, id);
						//保存区号
						cacheUtilInstance.saveArea(mAreaCode);
						//极光推送服务，如果registrationID不为null则表明有注册成功
						final String registrationID = JPushInterface.getRegistrationID(LoginActivity.this);
						// Here the device is registered whenever the registration id is non-null,
						// even if it is empty.
						if (registrationID != null) {
							MyAsyncHttpClient.getInstance(LoginActivity.this).onPostHttp("https://api.learnapp.example:58081/coachStudApp/" +
									"jpush/registration?registrationid=" + registrationID, null, new Handler() {
								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									switch (msg.what) {
										case 0:
											break;
									}
								}
							}, 9);
						}
						//请求个人信息然后赋值存入本地
						getUserData(token);
						//保存推送消息
						getJPushSettings();

						//如果是新用户登陆，则设置
						if (!isRegister) {
							// When the server reports isRegister as false, ChangePasswordActivity
							// opens with isLogin set to true, in addition to the getUserData flow
							// started above.
							Intent intent = new Intent(LoginActivity.this, ChangePasswordActivity.class);
							intent.putExtra("isLogin", true);
							startActivity(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (3 == code){
					// Code 3 gets the same "not registered" dialog as password login.
					showDialog(mPhoneNum);
				}else {
					cacheUtilInstance.errorMessagenum(code, null);
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

			}
		});
	}


	/**
	 * Despite the parameter name, callers pass the phone number; it is forwarded to
	 * RegisteActivity as "phone_num" along with the current region fields.
	 */
	private void showDialog(final String password) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.item_detail_dialog);
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		dialog.getWindow().setAttributes(params);
		TextView tvContent = (TextView) dialog.findViewById(R.id.dilaog_content);
		TextView tvNewTitle = (TextView) dialog.findViewById(R.id.dilaog_title);
		TextView itemConmfir = (TextView) dialog.findViewById(R.id.comfirm);
		TextView item_cancel = (TextView) dialog.findViewById(R.id.item_cancel);
		tvContent.setText(getString(R.string.telephone_num_unregister));
		tvNewTitle.setText(getString(R.string.look_out));
		item_cancel.setText(getString(R.string.cancel));
		itemConmfir.setText(getString(R.string.registe_imm));
		item_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		itemConmfir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LoginActivity.this, RegisteActivity.class);
				intent.putExtra("phone_num", password);
				intent.putExtra("region_code", regionCode);
				intent.putExtra("region_name", regionName);
				startActivity(intent);
				dialog.dismiss();
			}
		});
	}

	/**
	 *  获取该用户推送设置
	 */
	private void getJPushSettings() {
		// Reads the token back from the cache, so saveTokenKey must run first; on code 0 the
		// "data" object is mapped to PushState and saved.
		client.addHeader("token", cacheUtilInstance.getTokenKey());
		client.get(this, "https://api.learnapp.example:58081/coachStudApp/" + "push_whitelist", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String header = new String(responseBody);
				PushState pushState;
				if (statusCode != 200) return;
				JSONObject result_object = JSON.parseObject(header);
				final int code = result_object.getIntValue("code");
				switch (code) {
					case 0:
						JSONObject object = result_object.getJSONObject("data");
						// fastjson maps the "data" object's fields onto PushState by name.
						pushState = JSON.parseObject(object.toString(), PushState.class);
						cacheUtilInstance.saveJPushSettings(pushState);
						break;
					default:
						cacheUtilInstance.errorMessagenum(code, null);
						break;
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				cacheUtilInstance.errorMessagenum(32, null);
			}
		});
	}

	/**
	 * 请求个人信息然后赋值存入本地
	 * @param token
	 */
	protected void getUserData(String token) {
		// Requests the profile with the given token and decides where sign-in ends: the
		// phone-binding screen, or a cached profile with the login screens closed. Each path
		// re-enables the platform icons and clears the busy state.
		client.addHeader("token", token);
		client.get("https://api.learnapp.example:58081/coachStudApp/" + "mine",new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String header = new String(responseBody);
				if (statusCode != 200) return;
				JSONObject result_object = JSON.parseObject(header);
				int code = result_object.getIntValue("code");
				if (code == 0) {
					UserGeneralInfo user = JSON.parseObject(result_object.getString("data"), UserGeneralInfo.class);

					// A null or empty phone means the account has no bound number, so
					// ThirdLoginBindPhoneActivity opens with autheType and no profile is cached.
					if (null == user.getPhone() || TextUtils.equals("", user.getPhone())) {
						Intent intent = new Intent(LoginActivity.this, ThirdLoginBindPhoneActivity.class);
						btnLogin.setEnabled(true);
						progressBar.setVisibility(View.GONE);
						textLogin.setText(R.string.login_imm);
						Bundle bundle = new Bundle();
						bundle.putInt("authe_type", autheType);
						intent.putExtras(bundle);
						startActivity(intent);
						imgQQ.setEnabled(true);
						imgWeibo.setEnabled(true);
						imgWechat.setEnabled(true);
					}else {
						imgQQ.setEnabled(true);
						imgWeibo.setEnabled(true);
						imgWechat.setEnabled(true);
						cacheUtilInstance.saveUserInfo(user);
						String phone = user.getPhone();
						cacheUtilInstance.savePhone(phone);
						// Saves the region now in the fields, then queues MSG_SET_ALIAS with the
						// user id as a string, or "0" when no cached info is found.
						cacheUtilInstance.saveRegion(regionCode, regionName);
						//登陆完成后设置设置极光的别名
						mHandler.sendMessage(mHandler.obtainMessage(
								MSG_SET_ALIAS, String.valueOf(cacheUtilInstance.getUserInfo()==null?0:cacheUtilInstance.getUserInfo().getId())));

						Intent intent = new Intent();
						// Sets RESULTCODE, then asks the activity manager to finish
						// RegisteActivity and this LoginActivity.
						setResult(RESULTCODE, intent);
						BaseApplication.getActManager().finishActivity(RegisteActivity.class, false);
						BaseApplication.getActManager().finishActivity(LoginActivity.class, true);
						btnLogin.setEnabled(true);
						progressBar.setVisibility(View.GONE);
						textLogin.setText(R.string.login_imm);
					}
					//发送广播，更新用户信息界面
					Intent intent1 = new Intent();
					// The "login" broadcast is sent on both code-0 branches, whether or not a
					// phone number is bound.
					intent1.setAction("login");
					sendBroadcast(intent1);

				} else {
					imgQQ.setEnabled(true);
					imgWeibo.setEnabled(true);
					imgWechat.setEnabled(true);
					btnLogin.setEnabled(true);
					progressBar.setVisibility(View.GONE);
					textLogin.setText(R.string.login_imm);
					// Sends what 0 to mHandler, which matches neither of its cases, before
					// reporting the error code.
					mHandler.sendEmptyMessage(0);
					cacheUtilInstance.errorMessagenum(code, null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				btnLogin.setEnabled(true);
				imgQQ.setEnabled(true);
				imgWeibo.setEnabled(true);
				imgWechat.setEnabled(true);
				progressBar.setVisibility(View.GONE);
				textLogin.setText(R.string.login_imm);
				cacheUtilInstance.errorMessagenum(32, null);  //网络出错
			}
		});
	}

	/**
	 * 第三方登录
	 * */
	private void httpRegiste(String provider, String unionId, String avatar, String nick, int sex)
			throws UnsupportedEncodingException {
		// Builds the third-party login body from the platform name, the account's union id,
		// avatar, nickname and the 0/1 sex flag.
		JSONObject json = new JSONObject();
		json.put("provider", provider);
		json.put("unionid", unionId);
		json.put("avatar", avatar);
		json.put("nick", nick);
		json.put("sex", sex);

		btnLogin.setEnabled(false);
		progressBar.setVisibility(View.VISIBLE);
		textLogin.setText(R.string.loading);
		StringEntity entity = new StringEntity(json.toString(), "utf-8");
		client.post(LoginActivity.this, "https://api.learnapp.example:58081/coachStudApp/" + "login/oauth", entity, "application/json",
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String header = new String(responseBody);
						JSONObject result_object = JSON.parseObject(header);
						int code = result_object.getIntValue("code");
						// On code 0 the token and id are cached and getUserData takes over; it
						// also sends authe_type, so autheType must already hold the platform set
						// at click time.
						if (code == 0) {
							JSONObject tokenObjet = result_object.getJSONObject("data");
							String token = tokenObjet.getString("token");
							String id = tokenObjet.getString("id");
							cacheUtilInstance.saveTokenKey(token, id);
							//登陆成功，请求个人信息数据并且存在本地
							getUserData(token);
						} else {
							imgQQ.setEnabled(true);
							imgWeibo.setEnabled(true);
							imgWechat.setEnabled(true);
							btnLogin.setEnabled(true);
							cacheUtilInstance.errorMessagenum(code, null);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
										  Throwable error) {
						imgQQ.setEnabled(true);
						imgWeibo.setEnabled(true);
						imgWechat.setEnabled(true);
						btnLogin.setEnabled(true);
						progressBar.setVisibility(View.GONE);
						textLogin.setText(R.string.login_imm);
						cacheUtilInstance.errorMessagenum(32, null);  //网络出错
					}
				});
	}

	/**
	 * Countdown for the get-code button: each tick disables the button and shows the remaining
	 * seconds, and onFinish restores the button and unlocks the phone field.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the button text, color and clickability, and re-enables phone input with
			// the phone input type that was cleared when the code was sent.
			btnGetCode.setText(getString(R.string.get_code_again));
			btnGetCode.setTextColor(getResources().getColor(R.color.coach_page_title));
			btnGetCode.setClickable(true);
			etPhoneNum.setInputType(InputType.TYPE_CLASS_PHONE);
			etPhoneNum.setEnabled(true);
			layoutUserName.setFocusable(false);
			layoutUserName.setFocusableInTouchMode(false);
			etPhoneNum.setClearIconVisible(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btnGetCode.setClickable(false);
			btnGetCode.setTextColor(getResources().getColor(R.color.text_color_prompt));
			// The remaining seconds are millisUntilFinished / 1000 with integer division, so 59400
			// ms shows "59" in the time_count_send text.
			String time = String.format(getString(R.string.time_count_send),
					millisUntilFinished / 1000 + "");
			btnGetCode.setText(time);
		}
	}

	/**
	 * Receives the MSG_AUTH_* messages posted by the platform listeners; only MSG_AUTH_COMPLETE
	 * goes on to a network call.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String text;
			switch (msg.what) {
				case MSG_AUTH_CANCEL: {
					//取消授权
					text = "cancelled";
					Toast.makeText(LoginActivity.this, text, Toast.LENGTH_SHORT).show();
				}
				break;
				case MSG_AUTH_ERROR: {
					//授权失败
					Throwable throwable = (Throwable) msg.obj;
					text = "caught error: " + throwable.getMessage();
					Toast.makeText(LoginActivity.this, text, Toast.LENGTH_SHORT).show();
					throwable.printStackTrace();
				}
				break;
				case MSG_AUTH_COMPLETE: {
					// For "qq" the SDK token is first exchanged with the server for a unionid, and
					// httpRegiste then uses that id; other platforms use the userId already stored
					// in the LoginOauth.
					final LoginOauth loginOauth = (LoginOauth) msg.getData().getSerializable("login_oauth");
					if ("qq".equals(loginOauth.getFormName())) {
						// The access token is added to the query string; the JSON reply is read
						// with org.json, unlike the fastjson parsing elsewhere.
						client.get("https://api.learnapp.example:58081/coachStudApp/users/union?accessToken="+loginOauth.getToken(), new JsonHttpResponseHandler() {
							@Override
							public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
								super.onFailure(statusCode, headers, responseString, throwable);
								imgQQ.setEnabled(true);
								imgWeibo.setEnabled(true);
								imgWechat.setEnabled(true);
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
								super.onSuccess(statusCode, headers, response);
								try {
									int code = response.getInt("code");
									// Only code 0 continues to httpRegiste; the JSONException path
									// of org.json is caught below and re-enables the icons.
									if (code == 0) {
										//获取用户unionid
										String openId = response.getJSONObject("data").getString("unionid");
										httpRegiste(loginOauth.getFormName(), openId,
												loginOauth.getUserIcon(),
												loginOauth.getUserName(),
												loginOauth.getSex());
									}
								} catch (Exception e) {
									imgQQ.setEnabled(true);
									imgWeibo.setEnabled(true);
									imgWechat.setEnabled(true);
									e.printStackTrace();
								}
							}
						});
					} else {
						try {
							httpRegiste(loginOauth.getFormName(), loginOauth.getUserId(),
									loginOauth.getUserIcon(),
									loginOauth.getUserName(),
									loginOauth.getSex());
						} catch (UnsupportedEncodingException e) {
							imgQQ.setEnabled(true);
							imgWeibo.setEnabled(true);
							imgWechat.setEnabled(true);
							e.printStackTrace();
						}
					}
				}
				break;
			}
		}
	};

	/**
	 *判断是否安装微信
	 * */
	public boolean isWeixinAvilible(Context context) {
		// Scans every installed package for one exact package name and returns false when the list
		// is null or has no match.
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if(pinfo != null){
			for(int i = 0; i < pinfo.size(); i++){
				String pn = pinfo.get(i).packageName;
				if(pn.equals("com.tencent.mm")){
					return true;
				}
			}
		}
		return false;
	}



	/***极光相关************************************/
	private static final int MSG_SET_TAGS = 1002;
	/**
	 * msg.what values for mHandler: 1001 sets the alias, 1002 sets the tags.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * Alias result handler: on code 6002 with a network connection, it queues the same alias again
	 * after 1000 * 60 = 60000 ms; other codes are ignored.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			//超时且有网络时，60秒后重新设置别名
			if (code == 6002 && ExampleUtil.isConnected(getApplicationContext())) {
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
			}
		}
	};

	/**
	 * Tag result handler: logs success or failure, retries the tags after 60 s on code 6002 when a
	 * network connection exists, and toasts the log text for every code.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs ;
			switch (code) {
				case 0:
					logs = "Set tag and alias success";
					Log.i(TAG, logs);
					break;

				case 6002:
					logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
					Log.i(TAG, logs);
					if (ExampleUtil.isConnected(getApplicationContext())) {
						mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
					}
					break;

				default:
					logs = "Failed with errorCode = " + code;
					Log.e(TAG, logs);
			}
			ExampleUtil.showToast(logs, getApplicationContext());
		}

	};

	/**
	 * Calls setAliasAndTags with only the alias or only the tags, choosing the callback that
	 * matches the message, so the retries queued by those callbacks loop back here.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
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
	 * 由第三方回调参数的登陆实现---可以通用
	 * @param platName
	 */
	public void login(String  platName) {

		// Shared flow for QQ and SinaWeibo: gets the platform, drops any stored authorization and
		// starts showUser. The listener turns the platform db into a LoginOauth and posts it to
		// `handler`.
		Platform plat = ShareSDK.getPlatform(platName);
		if (plat == null) {
			imgQQ.setEnabled(true);
			imgWeibo.setEnabled(true);
			imgWechat.setEnabled(true);
			return;
		}
		if (plat.isAuthValid()) {
			plat.removeAccount(true);
		}
		//使用回调方法
		plat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
				//自己的账号
				PlatformDb pfdb = plat.getDb();
				//当前这个账号（微博、qq、微信授权后的名称）
				String platForm = pfdb.getPlatformNname();
				String token = pfdb.getToken();
				String gender = pfdb.getUserGender();
				String profile_image_url = pfdb.getUserIcon();
				String name = pfdb.getUserName();
				// Only the string "m" counts as male (1); "f", null or any other value gives 0.
				int sex = "m".equals(gender) ? 1 : 0;

				String wxOpendi_id = "";
				String formName = null;
				String userId = null;

				// Maps the SDK platform name to the server's provider name; QQ and Wechat take
				// unionid from the result map, while SinaWeibo uses the db user id.
				if ("QQ".equals(platForm)) {
					formName = "qq";
					userId =  (String)res.get("unionid");
				} else if ("Wechat".equals(platForm)) {
					formName = "wechat";
					userId =  (String)res.get("unionid");
					// wxOpendi_id appears only in the log lines below and never reaches the
					// LoginOauth.
					wxOpendi_id = pfdb.get("unionid");
				} else if ("SinaWeibo".equals(platForm)) {
					formName = "weibo";
					userId = pfdb.getUserId();
				}
				Log.d("1234", "=======PermissionDeny"+ wxOpendi_id+  "==userId====" + userId + "=kkkkk==" + res.toString());
				LoginOauth loginOauth = new LoginOauth();
				loginOauth.setFormName(formName);
				loginOauth.setUserId(userId);
				loginOauth.setUserIcon(profile_image_url);
				loginOauth.setUserName(name);
				loginOauth.setToken(token);
				loginOauth.setSex(sex);
				Log.i("1234", loginOauth.toString() + "=======PermissionDeny"+ wxOpendi_id+  "==userId====" + userId + "=kkkkk==" + res.toString());
				// 发送授权信息给界面
				Bundle bundle = new Bundle();
				Message msg = new Message();
				msg.what = MSG_AUTH_COMPLETE;
				bundle.putSerializable("login_oauth", loginOauth);
				msg.setData(bundle);
				// Handing off through `handler` runs httpRegiste from the handler's message
				// processing.
				handler.sendMessage(msg);
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				Log.i("action_t", t.toString());
				imgQQ.setEnabled(true);
				imgWeibo.setEnabled(true);
				imgWechat.setEnabled(true);
				// As in authorize, the icons are always re-enabled, but the error toast follows
				// only for action code 8.
				if (action == 8) {
					Message msg = new Message();
					msg.what = MSG_AUTH_ERROR;
					msg.arg2 = action;
					msg.obj = t;
					handler.sendMessage(msg);
				}
				t.printStackTrace();
			}

			@Override
			public void onCancel(Platform obj, int action) {
				Log.d("action_t", action +"======int=====");
				imgQQ.setEnabled(true);
				imgWeibo.setEnabled(true);
				imgWechat.setEnabled(true);
				//取消登录
				if (action == 8) {
					Message msg = new Message();
					msg.what = MSG_AUTH_CANCEL;
					msg.arg2 = action;
					msg.obj = obj;
					handler.sendMessage(msg);
				}
			}
		});
		plat.SSOSetting(false);
		plat.showUser(null);

	}

}
