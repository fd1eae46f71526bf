/*
 * Handles the SMS-code step of phone registration: it shows the number passed in, runs a resend
 * countdown, and sends the typed code to the server to check whether the phone already has an
 * account. Each request sends its reply to the shared handler with a tag: 12 for resending the
 * code, 13 for validation, 14 for registration, 16 for the profile and 15 for push settings. A new
 * phone goes on to registration (14), whose success starts the profile (16) and push-settings (15)
 * requests; an existing account is sent to AccountBindActivity instead. The fields mPhoneNum,
 * mPassword, mAreaCode and smsCode are shared between the click handlers and the reply handler.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.PushState;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.utils.ActManager;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.MD5;
import com.brinovio.icoachu.utils.UIUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * 注册输入验证码界面
 */
public class ActivityRegisteVerifyCode extends BaseActivity implements View.OnClickListener {

	private LinearLayout llBack;
	private TextView tvPhoneNum;
	private NoClipBoardEditText etVerifyCode;
	private Button btnGetCode;//获取验证码
	private LinearLayout btnDone;
	/**
	 * One countdown serves both the first send and resends; onCreate starts it and the handler
	 * restarts it when a resend succeeds.
	 */
	private TimeCount time;
	private String mPhoneNum;
	private String mPassword;
	private String mAreaCode;
	/**
	 * Stored when Done is tapped, so the handler can reuse it for registration and for the extras
	 * passed to the bind screen.
	 */
	private String smsCode;
	private CacheUtil cacheUtilInstance;
	private MyAsyncHttpClient httpClient;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_code_layout);
		initView();
		initData();
		initListener();
		// 60000 ms in total with a tick every 1000 ms, so the resend button stays locked for about
		// one minute.
		time = new TimeCount(60000, 1000);
		time.start();
		// Both are assigned here in onCreate, before any click can send a request whose reply
		// would use them in the handler.
		cacheUtilInstance=CacheUtil.getInstance(this);
		httpClient = MyAsyncHttpClient.getInstance(this);
	}
	private TextView textLogin;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			onBackPressed();
			break;
		case R.id.btn_get_code://获取验证码并监听
			getCode(mAreaCode,mPhoneNum);
			break;
		case R.id.btn_done:
			// Because of the text watcher in initView, the code is never blank after trimming when
			// Done can be tapped.
			smsCode = etVerifyCode.getText().toString().trim();
			getUserByPhone(mAreaCode,smsCode,mPhoneNum, mPassword);
			break;
		default:
			break;
		}
	}
	@Override
	public void initView() {
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		tvPhoneNum = (TextView) findViewById(R.id.tv_verify_code);
		etVerifyCode = (NoClipBoardEditText) findViewById(R.id.et_code);

		btnGetCode = (Button) findViewById(R.id.btn_get_code);
		btnDone = (LinearLayout) findViewById(R.id.btn_done);
		textLogin = (TextView) findViewById(R.id.text_login);
		// Done starts disabled, and the watcher below enables it once any non-blank text is typed.
		btnDone.setEnabled(false);
		etVerifyCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				//在此处判断是否输入验证码
				if (TextUtils.isEmpty(etVerifyCode.getText().toString().trim())) {
					btnDone.setClickable(false);
					btnDone.setEnabled(false);
					btnDone.setBackgroundResource(R.drawable.btn_bg_red_dim);
				}else{
					btnDone.setClickable(true);
					btnDone.setEnabled(true);
					btnDone.setBackgroundResource(R.drawable.btn_bg_register);
				}
			}
		});
	}
	
	@Override
	public void initData() {
		// Expects the starting intent to carry the extras mPhoneNum, mPassword and mAreaCode.
		Bundle extras = getIntent().getExtras();
		mPhoneNum = extras.getString("mPhoneNum");
		mPassword = extras.getString("mPassword");
		mAreaCode = extras.getString("mAreaCode");
		textLogin.setText(UIUtils.getString(R.string.done));
		tvPhoneNum.setText(mAreaCode+" "+mPhoneNum);
	}
	
	@Override
	public void initListener() {
		llBack.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
		btnDone.setOnClickListener(this);
	}
	/**
	 * 请求网络获取验证码
	 * @param areaNum 地区号码
	 * @param phone 电话号码
	 */
	private void getCode(String areaNum, String phone) {
		// The plus sign is stripped from the area code, so "+86" is sent as countryCode=86.
		String url = "https://api.coachserver.example:58081/coachStudApp/v1/send_register_verification_code/sms?countryCode=" + areaNum.replace("+", "") + "&phone=" + phone;
		client.addHeader("secret", MD5.getMD5("APP_SECRET_PREFIX/v1/send_register_verification_code/smsAPP_SECRET_SUFFIX"));
		httpClient.addHeader("secret", MD5.getMD5("APP_SECRET_PREFIX/v1/send_register_verification_code/smsAPP_SECRET_SUFFIX"));
		// The reply comes back tagged 12, and the handler restarts the countdown when the code is
		// 0.
		MyAsyncHttpClient.onGetHttp(url, handler, 12);
	}
	/**
	 * 根据账号获取用户信息
	 */
	private void getUserByPhone(final String areaNum,String smsCode,final String phone,final String password) {
		// Disabled to block repeat submits; the handler enables it again on errors or before it
		// opens the bind screen.
		btnDone.setEnabled(false);
		String url = "https://api.coachserver.example:58081/coachStudApp/register/phone/validation?countryCode="+ areaNum.replace("+", "") +"&phone="+phone+"&smsCode="+smsCode;
		// The reply comes back tagged 13.
		MyAsyncHttpClient.onGetHttp(url, handler, 13);

	}
	/**
	 * 用户注册
	 * @param areaNum
	 * @param phone
	 * @param password
	 * @throws UnsupportedEncodingException 
	 */
	private void httpRegiste(String areaNum, String phone,
			String password,String smsCode) throws UnsupportedEncodingException {
		String url = "https://api.coachserver.example:58081/coachStudApp/register/phone";
		org.json.JSONObject json = new org.json.JSONObject();
		// The plus sign is stripped here as well, matching the countryCode format used by the
		// other requests.
		areaNum=areaNum.replace("+", "");
		try {
			json.put("countryCode", areaNum);
			json.put("phone", phone);
			// The password goes out as its MD5 hash, not as typed.
			json.put("password", MD5.getMD5(password));
			json.put("smsCode", smsCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply comes back tagged 14.
		MyAsyncHttpClient.onPostHttpJson(url,json, handler, 14);
	}
	/**
	 * 使用CountDownTimer  核心方法
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the countdown ends, the button shows the resend text and becomes clickable
			// again.
			btnGetCode.setText(UIUtils.getString(R.string.rebooting));
			btnGetCode.setTextColor(ActivityRegisteVerifyCode.this.getResources().getColor(R.color.coach_page_title));
			btnGetCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// The button is locked again on every tick, so it stays locked for the whole
			// countdown.
			btnGetCode.setClickable(false);
			btnGetCode.setTextColor(UIUtils.getColor(R.color.text_color_prompt));
			// Integer division gives whole seconds, so 45500 ms remaining shows as 45.
			String str = String.format(
					getString(R.string.time_count_send), millisUntilFinished / 1000 + "");// 在xml中设置好对应的string
			btnGetCode.setText(str);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply arrives as a JSON string in obj, and each case parses it by its tag.
			String message = (String) msg.obj;
			switch (msg.what) {
				case 12:
					JSONObject jObj12 = JSON.parseObject(message);
					int code12 = jObj12.getIntValue("code");
					// Code 0 means the SMS was sent; any other code is shown through
					// errorMessagenum.
					if (code12 == 0) {
						time.start();
					}else{
						cacheUtilInstance.errorMessagenum(code12, null);
					}
					break;
				case 13://判断用户是否存在
					JSONObject jObj13 = JSON.parseObject(message);
					int code13 = jObj13.getIntValue("code");
					if (code13 == 0) {
						JSONObject data = jObj13.getJSONObject("data");
						JSONObject user = data.getJSONObject("user");
						// A null user means the phone is free, so registration runs with the
						// stored smsCode.
						if(user == null){//用户不存在 可注册
							try {
								httpRegiste(mAreaCode, mPhoneNum, mPassword,smsCode);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{ //用户已注册
							// For an existing account, the parsed user, the token, the credentials
							// and the code are passed to the bind screen; the extra keys must
							// match the names that screen reads.
							UserGeneralInfo userInfo = data.getObject("user", UserGeneralInfo.class);
							String token = data.getString("token");
							Intent intent = new Intent(ActivityRegisteVerifyCode.this, AccountBindActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("User_Info_key", userInfo);
							intent.putExtra("mPhoneNum", mPhoneNum);
							intent.putExtra("mPassword", mPassword);
							intent.putExtra("arerNum", mAreaCode);
							intent.putExtra("smscode", smsCode);
							intent.putExtra("token", token);
							intent.putExtras(bundle);
							btnDone.setEnabled(true);
							startActivity(intent);
							finish();
						}

					} else {
						// Code 3 also leads to registration, just as a missing user does.
						if(3 == code13){
							try {
								httpRegiste(mAreaCode, mPhoneNum, mPassword,smsCode);
							} catch (Exception e) {
								// Done is enabled again only if the call throws; on success it
								// stays disabled until the reply tagged 14 arrives.
								btnDone.setEnabled(true);
								e.printStackTrace();
							}
						}else{
							btnDone.setEnabled(true);
							cacheUtilInstance.errorMessagenum(code13, null);
						}
					}
					break;
				case 14:// 注册新用户
					JSONObject jObj14 = JSON.parseObject(message);
					int code14 = jObj14.getIntValue("code");
					if (code14 == 0) {
						JSONObject datas = jObj14.getJSONObject("data");
						
						String token = datas.getString("token");
						String id = datas.getString("id");
						boolean isBindPhone = datas.getBoolean("isBindPhone");
						boolean isSetPassword = datas.getBoolean("isSetPassword");
						// Token and id are saved first, then the phone-binding and password status
						// flags.
						cacheUtilInstance.saveTokenKey(token,id);
						cacheUtilInstance.saveStatus(isBindPhone, isSetPassword);
						
						
						//注册使用极光推送
						String regId = JPushInterface.getRegistrationID(ActivityRegisteVerifyCode.this);
						// A non-null registration id is posted to the server with tag 9, and the
						// handler given for it ignores the reply.
						if(regId != null){
							String url = "https://api.coachserver.example:58081/coachStudApp/jpush/registration?registrationid=" + regId;
							MyAsyncHttpClient.getInstance(ActivityRegisteVerifyCode.this);
							MyAsyncHttpClient.onPostHttp(url, null, new Handler(){
								   @Override
								public void handleMessage(android.os.Message msg) {
									super.handleMessage(msg);
								}
							   }, 9);	
						}
						// Push is marked as open whether or not the registration id was sent.
						cacheUtilInstance.saveJPushOpen(true);
						// These two requests run independently; their replies come back tagged 16
						// and 15.
						getUserData(token);//获取一次用户信息
						getJPushSettings();//获取一次推送设置
					} else {
						btnDone.setEnabled(true);
						cacheUtilInstance.errorMessagenum(code14, null);
					}
					break;
				case 16:// 获取用户信息
					JSONObject jObj16 = JSON.parseObject(message);
					int code16 = jObj16.getIntValue("code");
					if (code16 == 0) {
						String data = jObj16.getString("data");
						UserGeneralInfo userInfo = JSON.parseObject(data, UserGeneralInfo.class);
						cacheUtilInstance.saveUserInfo(userInfo);
						
						//保存电话号码
						String mPhone = userInfo.getPhone();
						// The phone number is taken from the server profile, not from the number
						// that was typed.
						cacheUtilInstance.savePhone(mPhone);
						
						// Closes the login and register screens with the flags as given, sends a
						// "login" broadcast, then closes this screen.
						ActManager.getAppManager().finishActivity(LoginActivity.class,true);
						ActManager.getAppManager().finishActivity(RegisteActivity.class,false);
						btnDone.setEnabled(true);

						Intent intent = new Intent();
						intent.setAction("login");
						ActivityRegisteVerifyCode.this.sendBroadcast(intent);
						finish();
					}else {
						btnDone.setEnabled(true);
						cacheUtilInstance.errorMessagenum(code16, null);
					}
					break;
				case 15:
					JSONObject jObj15 = JSON.parseObject(message);
					int code15 = jObj15.getIntValue("code");
					if (code15 == 0) {
						JSONObject jObject = jObj15.getJSONObject("data");
						// The data object is turned back into a string and parsed into PushState
						// before it is cached.
						PushState pushState =JSON.parseObject(jObject.toString(), PushState.class);
						cacheUtilInstance.saveJPushSettings(pushState);
					}else{
						cacheUtilInstance.errorMessagenum(code15, null);
					}
					break;
			}
		}

	};
	/**
	 * 获取极光推送信息
	 */
	private void getJPushSettings() {
		String url = "https://api.coachserver.example:58081/coachStudApp/push_whitelist";
		// The reply comes back tagged 15.
		MyAsyncHttpClient.onGetHttp(url, handler,15);
	}

	protected void getUserData(String token) {//获取用户信息
		String url = "https://api.coachserver.example:58081/coachStudApp/mine";
		// The reply comes back tagged 16.
		MyAsyncHttpClient.onGetHttp(url, handler, 16);
	}

}
