/*
 * Shows and manages how the signed-in user can log in: a masked phone number, setting or changing
 * the password, a can-cancel check before account cancellation, and binding or unbinding QQ,
 * WeChat and Weibo. onCreate reads the cached user info, fills oauthsMap with
 * provider-to-record-id pairs and paints each provider button as bound or unbound through the
 * three state flags. Binding runs a ShareSDK authorization whose listener posts to handler, which
 * then calls httpBindThirdAccount; its response posts again so updateChecked restyles the button.
 * Unbinding goes from showUnbindDialog to httpUNBindThirdAccount, which deletes the server record,
 * drops the local entry, saves the cache and posts back the same way.
 */
package com.brinovio.icoachu.models.my;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.LoginOauth;
import com.brinovio.icoachu.entity.Oauths;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.login.SettingPasswordActivity;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.MD5;
import com.brinovio.icoachu.utils.UIUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MyAccountSafetyActivity extends BaseActivity {
	/**
	 * Values for Message.what that tell apart the cancel, error and completion callbacks of a
	 * platform authorization; handler reads them only inside its arg1 == 6 branch.
	 */
	private static final int MSG_AUTH_CANCEL = 1;
	private static final int MSG_AUTH_ERROR = 2;
	private static final int MSG_AUTH_COMPLETE = 3;


	@BindView(R.id.ll_back)
	LinearLayout llBack;
	@BindView(R.id.tv_title)
	TextView tv_title;

	@BindView(R.id.ll_account)
	LinearLayout ll_account;
	@BindView(R.id.ll_change_pwd)
	LinearLayout llChangePwd;
	@BindView(R.id.ll_cancel_account)
	LinearLayout ll_cancel_account;
	@BindView(R.id.my_account_rl_phone)
	RelativeLayout my_account_rl_phone;
	@BindView(R.id.my_account_rl_qq)
	RelativeLayout my_account_rl_qq;
	@BindView(R.id.my_account_rl_sina)
	RelativeLayout my_account_rl_sina;
	@BindView(R.id.my_account_rl_we_chat)
	RelativeLayout my_account_rl_we_chat;


	@BindView(R.id.my_account_change)
	TextView my_account_change;
	@BindView(R.id.my_account_change_pwd)
	TextView my_account_change_pwd;
	@BindView(R.id.my_account_tv_phone)
	TextView my_account_tv_phone;


	@BindView(R.id.my_account_qq_bind)
	Button my_account_qq_bind;
	@BindView(R.id.my_account_sina_bind)
	Button my_account_sina_bind;
	@BindView(R.id.my_account_we_chat_bind)
	Button my_account_we_chat_bind;
	@BindView(R.id.my_account_tv_bind)
	Button my_account_tv_bind;

	/**
	 * Source of the cached user info, the token and the area code, and the sink for server error
	 * codes through errorMessagenum.
	 */
	private CacheUtil cacheUtilInstance;
	private MyAsyncHttpClient httpClient;
	/**
	 * Bound third-party records; the same list is set back into userInfo and saved to the cache
	 * after each bind or unbind.
	 */
	private ArrayList<Oauths> oauths;
	private UserGeneralInfo userInfo;
	/**
	 * Provider name ("qq", "wechat" or "weibo") mapped to the server's oauth record id, which
	 * becomes the last path segment of the unbind request.
	 */
	private HashMap<String ,Integer> oauthsMap;
	private LoginOauth loginOauth;
	/**
	 * A true flag means the provider is not bound, so a click starts binding; false means bound,
	 * so a click offers unbinding. onCreate and updateChecked keep them in step with the button
	 * styling.
	 */
	private boolean stateQQTag = true;
	private boolean stateWeiboTag = true;
	private boolean stateWechatTag = true;

	/**
	 * Receives the can-cancel answer that canCancelAccountOrNot asks httpClient to deliver with
	 * what 100; msg.obj is the raw JSON text. Code 0 with data true opens CancelAccountActivity,
	 * data false shows a toast, and any other code goes to errorMessagenum.
	 */
	private Handler mHandler = new Handler(){

		public void handleMessage(android.os.Message msg) {

			String str = (String) msg.obj;
			if(msg.what == 100) {
				JSONObject responseObject = JSON.parseObject(str);
				int errorCode = responseObject.getIntValue("code");
				if (errorCode == 0) {
					Boolean data = responseObject.getBooleanValue("data");
					if (data) {
						Intent intent = new Intent(MyAccountSafetyActivity.this, CancelAccountActivity.class);
						startActivity(intent);
					} else {
						Toast.makeText(MyAccountSafetyActivity.this, UIUtils.getString(R.string.can_not_cancel_account), Toast.LENGTH_LONG).show();
					}
				} else {
					cacheUtilInstance.errorMessagenum(errorCode, null);
				}
			} else {
				return;
			}

		};
	};


	/**
	 * Main-thread dispatcher for bind and unbind results. arg2 picks the provider button (1 qq, 2
	 * wechat, 3 weibo) and arg1 picks the outcome: 1 bound, 2 unbound, 4 bind refused or failed, 6
	 * authorization callback, where what then names the callback kind.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			String widgetString = null;//标示操作的是那个控件

			// Turns arg2 into the provider string updateChecked expects; any other arg2 leaves
			// widgetString null.
			if (msg.arg2 == 1){//qq
				widgetString = "qq";
				my_account_qq_bind.setEnabled(true);
			}else if (msg.arg2 == 2){
				widgetString = "wechat";
				my_account_we_chat_bind.setEnabled(true);

			}else if (msg.arg2 == 3){
				widgetString = "weibo";
				my_account_sina_bind.setEnabled(true);
			}
			switch (msg.arg1) {
			case 1: {
				// 绑定成功
				my_account_qq_bind.setEnabled(true);
				my_account_we_chat_bind.setEnabled(true);
				my_account_sina_bind.setEnabled(true);
				// Passing true flips that provider's flag to bound and restyles its button as an
				// unbind button.
				updateChecked(widgetString, true);
			}
			break;
			case 2: {
				// 解绑成功
				my_account_qq_bind.setEnabled(true);
				my_account_we_chat_bind.setEnabled(true);
				my_account_sina_bind.setEnabled(true);
				updateChecked(widgetString, false);

			}
			break;
			// Sent by httpBindThirdAccount on server code 9 or on request failure, with the
			// provider name in obj. The nickname comes from loginOauth, which the
			// MSG_AUTH_COMPLETE branch set before the bind request began.
			case 4:
				my_account_qq_bind.setEnabled(true);
				my_account_we_chat_bind.setEnabled(true);
				my_account_sina_bind.setEnabled(true);
				String provider = (String)msg.obj;
				String btnText = getResources().getString(R.string.hint_setting_1);
				String title = getResources().getString(R.string.hint_title_1);
				String content = String.format(getString(R.string.hint_content_1),provider,"账户名称:"+loginOauth.getUserName());
				showDialog(title, content, btnText);
				break;
			case 6:
				switch (msg.what) {
					case MSG_AUTH_CANCEL:
						my_account_qq_bind.setEnabled(true);
						my_account_we_chat_bind.setEnabled(true);
						my_account_sina_bind.setEnabled(true);
						DialogUtil.dismissDialog();
						// 取消
						Toast.makeText(MyAccountSafetyActivity.this, "cancelled",Toast.LENGTH_SHORT).show();
						break;
					case MSG_AUTH_ERROR:
						my_account_qq_bind.setEnabled(true);
						my_account_we_chat_bind.setEnabled(true);
						my_account_sina_bind.setEnabled(true);
						// 错误
						DialogUtil.dismissDialog();
						// onError in login and authorize puts the Throwable into obj.
						Throwable t = (Throwable) msg.obj;
						String text = "caught error: " + t.getMessage();
						Toast.makeText(MyAccountSafetyActivity.this, text, Toast.LENGTH_SHORT).show();
						t.printStackTrace();
						break;
					case MSG_AUTH_COMPLETE:
						// Kept in the field so that a later arg1 == 4 message can show the
						// nickname. formName decides how the id sent to the server is obtained.
						loginOauth = (LoginOauth) msg.getData().getSerializable("login_oauth");
						String formName = loginOauth.getFormName();
						final String openId = loginOauth.getUserId();
						final String nick = loginOauth.getUserName();
						if ("qq".equals(formName)){
							// For QQ, the access token is exchanged through the server for a
							// unionid, and that value, not the authorization userId, is bound.
							// Only code 0 goes on to binding; any other code ends the flow with no
							// message.
							client.get("https://api.example:58081/coachStudApp/users/union?accessToken=" + loginOauth.getToken(), new JsonHttpResponseHandler() {

								@Override
								public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
									super.onFailure(statusCode, headers, responseString, throwable);
									my_account_qq_bind.setEnabled(true);
									my_account_we_chat_bind.setEnabled(true);
									my_account_sina_bind.setEnabled(true);
								}

								@Override
								public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
									super.onSuccess(statusCode, headers, response);
									try {
										int code = response.getInt("code");
										if (code == 0) {
											org.json.JSONObject data = response.getJSONObject("data");
											String unionId = data.getString("unionid");
											// A failure in here, such as a missing "data" or
											// "unionid" field, lands in the catch below, which
											// re-enables the buttons.
											httpBindThirdAccount(formName,unionId,nick);
										}
									} catch (Exception e) {
										my_account_qq_bind.setEnabled(true);
										my_account_we_chat_bind.setEnabled(true);
										my_account_sina_bind.setEnabled(true);
										e.printStackTrace();
									}
								}
							});
						}else {
							// WeChat and Weibo bind directly with userId: the unionid for WeChat,
							// the platform user id for Weibo. The try is needed because
							// httpBindThirdAccount declares UnsupportedEncodingException.
							try {
								Log.i("unionId",openId+"==="+formName+"========"+nick);
								httpBindThirdAccount(formName,openId,nick);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						break;
					default:
						break;
				}
				break;
			default:
				break;
			}

		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_safety);
		ButterKnife.bind(this);
		tv_title.setText(getString(R.string.me_account_secure));
		cacheUtilInstance = CacheUtil.getInstance(this);
		httpClient = MyAsyncHttpClient.getInstance(MyAccountSafetyActivity.this);
		userInfo = cacheUtilInstance.getUserInfo();
		if (userInfo !=null && !TextUtils.isEmpty(userInfo.getPhone())){
			// Keeps the first and last four characters. For example, "13812345678" has length 11,
			// so substring(0,4) gives "1381" and substring(7,11) gives "5678", which shows as
			// "1381****5678".
			String phone = userInfo.getPhone().substring(0, 4) + "****" + userInfo.getPhone().substring(userInfo.getPhone().length() - 4, userInfo.getPhone().length());
			my_account_tv_phone.setText(phone);
		}else {
			my_account_tv_bind.setVisibility(View.VISIBLE);
			my_account_tv_phone.setVisibility(View.INVISIBLE);
			my_account_change.setText("");
			ll_account.setVisibility(View.GONE);
			llChangePwd.setVisibility(View.GONE);
		}
		if (userInfo!=null){
			// hadPassword is stored as a string; "false" relabels the row to set a password, and a
			// click then goes to SettingPasswordActivity.
			if (userInfo.getHadPassword().equals("false")){
				my_account_change_pwd.setText(getResources().getString(R.string.setting_pwd));
			}
		}
		oauthsMap = new HashMap<>();
		// A null user or a null list becomes an empty list, so the loop below and the size check
		// in isSingleBinded have a list to work on.
		oauths = userInfo != null ? userInfo.getOauths() : null;
		if (oauths==null){
			oauths = new ArrayList<>();
		}
		// Each record stores its id under its provider name (a repeated provider keeps the later
		// id) and marks the matching button bound. Provider names other than the three known ones
		// are only added to the map.
		for (Oauths oauth :oauths) {
			oauthsMap.put(oauth.getProvider(),oauth.getId());
			String provider =  oauth.getProvider();
			if (provider.equals("qq")){
				stateQQTag = false;
				my_account_qq_bind.setBackgroundResource(R.drawable.btn_bg_register);
				my_account_qq_bind.setTextColor(getResources().getColor(R.color.page_background));
				my_account_qq_bind.setText(R.string.me_unbind);
			}else if (provider.equals("wechat")){
				stateWechatTag = false;
				my_account_we_chat_bind.setBackgroundResource(R.drawable.btn_bg_register);
				my_account_we_chat_bind.setTextColor(getResources().getColor(R.color.page_background));
				my_account_we_chat_bind.setText(R.string.me_unbind);
			}else if (provider.equals("weibo")){
				stateWeiboTag = false;
				my_account_sina_bind.setBackgroundResource(R.drawable.btn_bg_register);
				my_account_sina_bind.setTextColor(getResources().getColor(R.color.page_background));
				my_account_sina_bind.setText(R.string.me_unbind);
			}
		}
	}

	/**
	 * True only when there is no phone and exactly one third-party record. For example, no phone
	 * and oauths = [wechat] gives true, so that binding is the sole way to log in. A phone, or
	 * zero or two or more records, gives false.
	 */
	private boolean isSingleBinded(){
		if ((userInfo != null && !TextUtils.isEmpty(userInfo.getPhone()))||oauths.size()!=1){
			return false;
		}else{
			return true;
		}
	}


	/**
	 * The token is read once, up front, and passed on to showUnbindDialog for the unbind request
	 * header.
	 */
	@OnClick({R.id.my_account_tv_bind,R.id.ll_back,R.id.ll_change_pwd,R.id.my_account_rl_phone,R.id.my_account_qq_bind,
			R.id.my_account_we_chat_bind,R.id.my_account_sina_bind,R.id.ll_cancel_account
		})
	public void ViewsOnClickListener(View v){
		String token = cacheUtilInstance.getTokenKey();
		switch (v.getId()) {
			case R.id.ll_back:
				onBackPressed();
				MyAccountSafetyActivity.this.finish();
				break;
			case R.id.ll_cancel_account:
				canCancelAccountOrNot();
				break;
			case R.id.ll_change_pwd:
				// This row is visible only when userInfo has a phone (onCreate and
				// onActivityResult hide it otherwise), so userInfo is non-null here.
				if (userInfo.getHadPassword().equals("false")) {
					String currentMobileNumber = userInfo.getPhone();
					String countryCode = cacheUtilInstance.getArea();
					Intent intent = new Intent(MyAccountSafetyActivity.this,SettingPasswordActivity.class);
					startActivity(intent);
					// Going to password setup also closes this screen; changing the password
					// leaves it open.
					finish();
				}else {
					Intent intent = new Intent(MyAccountSafetyActivity.this, ChangePwdActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.my_account_rl_phone:
			case R.id.my_account_tv_bind:
				// Both targets use request code 12, but onActivityResult reacts only to result
				// code 123, whatever the request code.
				if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhone())){
					Intent intent = new Intent(MyAccountSafetyActivity.this,ChangePhoneActivity.class);
					startActivityForResult(intent,12);
				}else {
					Intent intent = new Intent(MyAccountSafetyActivity.this,BindPhoneActivity.class);
					startActivityForResult(intent,12);
				}
				break;
			case R.id.my_account_qq_bind:
				// When QQ is bound and is the only login method, the unbind is refused with a hint
				// dialog whose confirm leads to phone binding.
				if (this.isSingleBinded()){//唯一登陆方式
					if (!stateQQTag){
						String btnText = getResources().getString(R.string.hint_setting);
						showDialog(getResources().getString(R.string.hint_title), getResources().getString(R.string.hint_content), btnText);
						return;
					}
				}
				// The button stays disabled until a listener callback or a handler branch turns it
				// back on.
				my_account_qq_bind.setEnabled(false);
				if (stateQQTag) {
					login(QQ.NAME);
				}else {
					Platform qq = ShareSDK.getPlatform(QQ.NAME);
					// Unbinding is decided in the confirmation dialog, so the button is usable
					// again right away.
					my_account_qq_bind.setEnabled(true);
					String btnTextConfirm = getResources().getString(R.string.confirm);
					showUnbindDialog(getResources().getString(R.string.hint_title), String.format(getString(R.string.hint_content_2),"QQ"), btnTextConfirm,"qq",token,qq);
				}
				break;
			case R.id.my_account_sina_bind:
				if (this.isSingleBinded()){
					if (!stateWeiboTag){
						String btnText = getResources().getString(R.string.hint_setting);
						showDialog(getResources().getString(R.string.hint_title), getResources().getString(R.string.hint_content), btnText);
						return;
					}
				}
				this.my_account_sina_bind.setEnabled(false);
				if (stateWeiboTag) {
					login(SinaWeibo.NAME);
				}else {
					Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
					my_account_sina_bind.setEnabled(true);
					String btnTextConfirm = getResources().getString(R.string.confirm);
					showUnbindDialog(getResources().getString(R.string.hint_title), String.format(getString(R.string.hint_content_2),getString(R.string.me_sina)), btnTextConfirm,"weibo",token,weibo);
				}
				break;
			case R.id.my_account_we_chat_bind:
				if (this.isSingleBinded()){
					if (!stateWechatTag){
						String btnText = getResources().getString(R.string.hint_setting);
						showDialog(getResources().getString(R.string.hint_title), getResources().getString(R.string.hint_content), btnText);
						return;
					}
				}
				// WeChat goes through authorize() rather than login(), and its button is not
				// disabled first.
				if (stateWechatTag) {//绑定
					authorize();
				}else {//解绑
					Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
					my_account_we_chat_bind.setEnabled(true);
					String btnTextConfirm = getResources().getString(R.string.confirm);
					showUnbindDialog(getResources().getString(R.string.hint_title), String.format(getString(R.string.hint_content_2),getString(R.string.me_we_chat)) , btnTextConfirm,"wechat",token,weChat);
				}
				break;

		}

	}

	private void canCancelAccountOrNot() {
		// The response arrives in mHandler with what 100.
		httpClient.onGetHttp("https://api.example:58081/coachStudApp/user/can/cancel",mHandler,100);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 123 from the phone screens means the cached phone may have changed, so the
		// user info is reloaded and the phone row, bind button and password row are toggled again.
		if (resultCode == 123) {
			userInfo = cacheUtilInstance.getUserInfo();
			if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhone())){
				String phone = userInfo.getPhone().substring(0, 4) + "****" + userInfo.getPhone().substring(userInfo.getPhone().length() - 4, userInfo.getPhone().length());
				my_account_tv_phone.setText(phone);
				my_account_tv_bind.setVisibility(View.GONE);
				my_account_tv_phone.setVisibility(View.VISIBLE);
				my_account_change.setText(getString(R.string.me_change));
				llChangePwd.setVisibility(View.VISIBLE);
				ll_account.setVisibility(View.VISIBLE);
			}else {
				my_account_tv_bind.setVisibility(View.VISIBLE);
				my_account_tv_phone.setVisibility(View.INVISIBLE);
				my_account_change.setText("");
				llChangePwd.setVisibility(View.GONE);
				ll_account.setVisibility(View.GONE);
			}


		}
	}

	/**
	 * Requests an SMS verification code. The "secret" header is the MD5 of a fixed string, and "+"
	 * is removed from the country code, so "+86" becomes "86". Server code 0 opens
	 * SettingPasswordActivity and closes this screen; other codes go to errorMessagenum.
	 */
	private void getCodeNumber(String code, String mobileNumber) {

		String md5 = MD5.getMD5("API_SECRET_PREFIX/v1/send_register_verification_code/smsAPI_SECRET_SUFFIX");
		client.addHeader("secret", md5);
		String countryCode = code.replace("+", "");
		client.get("https://api.example:58081/coachStudApp/v1/send_register_verification_code/sms?countryCode="+countryCode+"&phone="+mobileNumber,new AsyncHttpResponseHandler() {
			public void onSuccess(int arg0, Header[] arg1, byte[] response) {

				String result = new String(response);
				if (arg0 != 200) {
					return;
				}
				JSONObject jsonObj = JSON.parseObject(result);
				int code = jsonObj.getIntValue("code");
				if (code == 0) {
					Intent intent = new Intent(MyAccountSafetyActivity.this,SettingPasswordActivity.class);
					startActivity(intent);
					finish();
				} else {
					cacheUtilInstance.errorMessagenum(code, null);
				}

			};

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

			}
		});
	}

	/**
	 * 认证帐号
	 * @param unionid 帐号唯一ID
	 * @param provider 平台（qq,weibo,wechat）
	 * @param nick 昵称
	 * @throws UnsupportedEncodingException
	 */
	private void httpBindThirdAccount(final String provider, String unionid, String nick) throws UnsupportedEncodingException {
		// Request body is {provider, unionid, nick}; for QQ the unionid is the value from the
		// server exchange in handler.
		JSONObject obj = new JSONObject();
		obj.put("provider", provider);
		obj.put("unionid", unionid);
		obj.put("nick", nick);
		client.post(this, "https://api.example:58081/coachStudApp/user/oauth", new StringEntity(obj.toString(), "utf-8"),
				"application/json", new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] response) {

						String result = new String(response);
						// A success callback with a status other than 200 returns before any state
						// change or dismissal of the loading dialog.
						if (arg0 != 200) {
							return;
						}
						JSONObject jsonObj = JSON.parseObject(result);
						int code = jsonObj.getIntValue("code");
						// The provider read here is the server's value and shadows the parameter.
						// The new record goes into oauths, the cached userInfo and oauthsMap, so a
						// later unbind can find its id. The message then uses arg1 1 with arg2
						// chosen by provider.
						if (code == 0) {
							JSONObject dataBean = jsonObj.getJSONObject("data");
							Oauths oauth = new Oauths();
							Integer id = dataBean.getInteger("id");
							String provider = dataBean.getString("provider");
							oauth.setId(id);
							oauth.setProvider(provider);
							oauths.add(oauth);
							userInfo.setOauths(oauths);
							cacheUtilInstance.saveUserInfo(userInfo);
							oauthsMap.put(provider,id);
							Message message = new Message();
							message.arg1 = 1;//成功
							if (provider.equals("qq")){
								message.arg2 = 1;
							}else if (provider.equals("wechat")){
								message.arg2 = 2;
							}else if (provider.equals("weibo")){
								message.arg2 = 3;
							}
							handler.sendMessage(message);
						} else if (9 == code){
							Message message = new Message();
							message.arg1 = 4;//失败
							message.obj = provider;
							handler.sendMessage(message);

						}else {
							cacheUtilInstance.errorMessagenum(code, null);
						}
						// Runs for every code once the status is 200.
						DialogUtil.dismissDialog();

					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
						// A network or HTTP failure is reported the same way as code 9.
						DialogUtil.dismissDialog();
						Message message = new Message();
						message.arg1 = 4;//失败
						message.obj = provider;
						handler.sendMessage(message);
					}
				});
	}

	/**
	 * The confirm button looks up the record id for provider in oauthsMap and sends the delete
	 * request; cancel only closes the dialog.
	 */
	private void showUnbindDialog(String title, String content, String confirmText,final String provider,final String token,final Platform platform) {
		final AlertDialog dialog = new AlertDialog.Builder(MyAccountSafetyActivity.this).create();
		dialog.show();
		// The custom layout goes on after show(), and the title, content and buttons below are
		// looked up in it.
		dialog.getWindow().setContentView(R.layout.item_detail_dialog);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		dialog.getWindow().setAttributes(params);
		TextView dilaog_content = (TextView) dialog.findViewById(R.id.dilaog_content);
		TextView dilaog_title = (TextView) dialog.findViewById(R.id.dilaog_title);
		TextView btn_dialog_comfirm = (TextView) dialog.findViewById(R.id.comfirm);
		TextView btn_dialog_cancel = (TextView) dialog.findViewById(R.id.item_cancel);
		dilaog_title.setText(title);
		dilaog_content.setText(content);
		btn_dialog_cancel.setText(getString(R.string.cancel));
		btn_dialog_comfirm.setText(confirmText);
		btn_dialog_comfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					dialog.dismiss();
					httpUNBindThirdAccount(MyAccountSafetyActivity.this.valueGetKey(oauthsMap,provider),token,provider,platform);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
		btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Informational dialog used by the single-login guard and by handler's arg1 == 4 branch.
	 * Confirm opens BindPhoneActivity with request code 12 only while isSingleBinded is true;
	 * otherwise it just closes.
	 */
	private void showDialog(String title, String content, String btn1) {

		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.item_detail_dialog);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		dialog.getWindow().setAttributes(params);
		TextView dilaog_content = (TextView) dialog.findViewById(R.id.dilaog_content);
		TextView dilaog_title = (TextView) dialog.findViewById(R.id.dilaog_title);
		TextView btn_dialog_comfirm = (TextView) dialog.findViewById(R.id.comfirm);
		TextView btn_dialog_cancel = (TextView) dialog.findViewById(R.id.item_cancel);
		dilaog_title.setText(title);
		dilaog_content.setText(content);
		btn_dialog_cancel.setText(getString(R.string.cancel));
		btn_dialog_comfirm.setText(btn1);

		btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_dialog_comfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (isSingleBinded()){
					Intent intent = new Intent(MyAccountSafetyActivity.this,BindPhoneActivity.class);
					startActivityForResult(intent,12);
				}
			}
		});
	}

	/**
	 * tag true marks the provider bound: its flag goes false and the button shows the unbind text
	 * and style. tag false does the reverse. Provider names other than the three known ones change
	 * nothing.
	 */
	private void updateChecked(String provider,boolean tag){

		if (tag){
			if (provider.equals("qq")){
				stateQQTag = false;
				my_account_qq_bind.setBackgroundResource(R.drawable.btn_bg_register);
				my_account_qq_bind.setTextColor(getResources().getColor(R.color.page_background));
				my_account_qq_bind.setText(getString(R.string.me_unbind));
			}else if (provider.equals("wechat")){
				stateWechatTag = false;
				my_account_we_chat_bind.setBackgroundResource(R.drawable.btn_bg_register);
				my_account_we_chat_bind.setTextColor(getResources().getColor(R.color.page_background));
				my_account_we_chat_bind.setText(getString(R.string.me_unbind));
			}else if (provider.equals("weibo")){
				stateWeiboTag = false;
				my_account_sina_bind.setBackgroundResource(R.drawable.btn_bg_register);
				my_account_sina_bind.setTextColor(getResources().getColor(R.color.page_background));
				my_account_sina_bind.setText(getString(R.string.me_unbind));
			}
		}else {
			if (provider.equals("qq")){
				stateQQTag = true;
				my_account_qq_bind.setBackgroundResource(R.drawable.btn_bg_login);
				my_account_qq_bind.setTextColor(getResources().getColor(R.color.coach_page_title));
				my_account_qq_bind.setText(getString(R.string.me_bind));
			}else if (provider.equals("wechat")){
				stateWechatTag = true;
				my_account_we_chat_bind.setBackgroundResource(R.drawable.btn_bg_login);
				my_account_we_chat_bind.setTextColor(getResources().getColor(R.color.coach_page_title));
				my_account_we_chat_bind.setText(getString(R.string.me_bind));
			}else if (provider.equals("weibo")){
				stateWeiboTag = true;
				my_account_sina_bind.setBackgroundResource(R.drawable.btn_bg_login);
				my_account_sina_bind.setTextColor(getResources().getColor(R.color.coach_page_title));
				my_account_sina_bind.setText(getString(R.string.me_bind));
			}
		}

	}


	/**
	 * 解绑
	 * @param oauthId         三方绑定数据ID
	 * @param token           登入成功后换回的token
	 * @throws UnsupportedEncodingException
	 */
	private void httpUNBindThirdAccount(final int oauthId, final String token, final String provider, final Platform platform) throws UnsupportedEncodingException {
		// Shows the loading dialog, puts the token into a header, then sends a DELETE for the
		// record id.
		DialogUtil.showDialog(mContext);
		client.addHeader("token", token);
		client.delete("https://api.example:58081/coachStudApp/user/oauth/"+oauthId,new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] response) {

						String result = new String(response);
						if (arg0 != 200) {
							return;
						}
						JSONObject jsonObj = JSON.parseObject(result);
						int code = jsonObj.getIntValue("code");
						if (code == 0) {

							// On code 0 the local ShareSDK authorization for the platform is
							// cleared, entries with this provider are removed from oauths, the
							// list is saved to the cache, and the map key is dropped before
							// handler is told (arg1 2) to restyle the button.
							platform.removeAccount(true);
							for (int i = 0; i < oauths.size(); i++) {
								if (provider.equals(oauths.get(i).getProvider())){
									oauths.remove(i);
								}
							}
							userInfo.setOauths(oauths);
							cacheUtilInstance.saveUserInfo(userInfo);
							MyAccountSafetyActivity.this.oauthsMap.remove(provider);
							Message message = new Message();
							message.arg1 = 2;
							if (provider.equals("qq")){
								message.arg2 = 1;
							}else if (provider.equals("wechat")){
								message.arg2 = 2;
							}else if (provider.equals("weibo")){
								message.arg2 = 3;
							}
							handler.sendMessage(message);
						} else {
							// Shows the server's msg text and also hands the code to
							// errorMessagenum.
							MyAccountSafetyActivity.this.showShortToast(jsonObj.getString("msg"));
							cacheUtilInstance.errorMessagenum(code, null);

						}
						DialogUtil.dismissDialog();
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
						// Failure only closes the loading dialog; the bound state and button stay
						// as they were.
						DialogUtil.dismissDialog();
					}
				});
	}

	/**
	 * Returns the value whose key equals val, found by scanning every entry, so the last match
	 * wins and no match gives null. For example, {"qq"=12} with "qq" gives 12.
	 */
	private Integer valueGetKey(Map map, String val) {
		Set entries = map.entrySet();
		Iterator iterator = entries.iterator();
		Integer code = null;
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (entry.getKey().equals(val))
				code = (Integer) entry.getValue();
		}
		return code;
	}

	/**
	 * Clears any earlier WeChat authorization so a fresh one runs, installs the listener, then
	 * requests the user's info. Results reach the activity only through handler messages.
	 */
	private void authorize() {
		Platform plat = ShareSDK.getPlatform(Wechat.NAME);
		if (plat == null) {
			return;
		}
		if (plat.isAuthValid()) {
			plat.removeAccount(true);
		}
		plat.setPlatformActionListener(new PlatformActionListener() {
			// Cancel and error are forwarded only for ACTION_USER_INFOR. These messages set what,
			// arg2 and obj but leave arg1 unset.
			public void onCancel(Platform platform, int action) {
				Log.i("1234", "onCancel");
				if (action == Platform.ACTION_USER_INFOR) {
					Message message = new Message();
					message.what = MSG_AUTH_CANCEL;
					message.arg2 = action;
					message.obj = plat;
					handler.sendMessage(message);
				}

			}
			public void onError(Platform platform, int action,
								Throwable t) {
				Log.i("1234", t.toString());
				if (action == Platform.ACTION_USER_INFOR) {
					Message message = new Message();
					message.what = MSG_AUTH_ERROR;
					message.arg2 = action;
					message.obj = t;
					handler.sendMessage(message);
				}


			}
			public void onComplete(Platform platform, int action,
								   HashMap<String, Object> userInfo) {
				// User data is read from the platform's exported JSON rather than from the
				// userInfo map. gender 2 maps to sex 0 and any other value to 1; for example, 1
				// gives 1.
				JSONObject obj = JSON.parseObject(platform.getDb().exportData());
				String token = obj.getString("token");
				int sexType = obj.getIntValue("gender");
				String userIcon = obj.getString("icon");
				String userName = obj.getString("nickname");
				int sex = (sexType==2?0:1);
				String userID = obj.getString("unionid");
				String unionid = obj.getString("unionid");
				LoginOauth loginOauth = new LoginOauth();
				loginOauth.setFormName("wechat");
				loginOauth.setUserId(unionid);
				loginOauth.setUserIcon(userIcon);
				loginOauth.setUserName(userName);
				loginOauth.setToken(token);
				loginOauth.setSex(sex);
				Bundle bundle = new Bundle();
				Message message = new Message();
				// arg1 6 with MSG_AUTH_COMPLETE makes handler bind the unionid under "wechat".
				message.arg1 = 6;
				message.what = MSG_AUTH_COMPLETE;
				bundle.putSerializable("login_oauth", loginOauth);
				message.setData(bundle);
				handler.sendMessage(message);

			}
		});
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	/**
	 * Same flow as authorize, used for QQ and Weibo. Only the ACTION_USER_INFOR completion builds
	 * a LoginOauth and posts it to handler.
	 */
	public void login( String platformName) {
		Platform plat = ShareSDK.getPlatform(platformName);
		if (plat == null) {
			return;
		}
		if (plat.isAuthValid()) {
			plat.removeAccount(true);
		}
		plat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> stringObjectHashMap) {
				if (action == Platform.ACTION_USER_INFOR) {
					String userID = null;// 用户id
					PlatformDb db = platform.getDb();// 获取数据库的内容
					String platformName = db.getPlatformNname();
					String token = db.getToken();
					String userName = db.getUserName();
					String sexType = db.getUserGender();
					String userIcon = db.getUserIcon();
					String formName = null;
					// The platform name from the db picks the form name and the id source: QQ and
					// Wechat take "unionid" from the returned map, and SinaWeibo takes the db user
					// id. Any other name leaves both null.
					if ("QQ".equals(platformName)){
						formName = "qq";
						userID =(String) stringObjectHashMap.get("unionid");
					}else if ("Wechat".equals(platformName)){
						formName = "wechat";
						userID =(String) stringObjectHashMap.get("unionid");
					}else if ("SinaWeibo".equals(platformName)){
						userID =db.getUserId();
						formName = "weibo";
					}
					// Gender "m" gives 1 and anything else 0.
					int sex = (sexType.equals("m")?1:0);
					LoginOauth loginOauth = new LoginOauth();
					loginOauth.setFormName(formName);
					loginOauth.setUserId(userID);
					loginOauth.setUserIcon(userIcon);
					loginOauth.setUserName(userName);
					loginOauth.setToken(token);
					loginOauth.setSex(sex);
					Bundle bundle = new Bundle();
					Message message = new Message();
					message.arg1 = 6;
					message.what = MSG_AUTH_COMPLETE;
					bundle.putSerializable("login_oauth", loginOauth);
					message.setData(bundle);
					handler.sendMessage(message);
				}

			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				if (i == Platform.ACTION_USER_INFOR) {
					Message message = new Message();
					message.what = MSG_AUTH_ERROR;
					message.arg2 = i;
					message.obj =throwable;
					handler.sendMessage(message);
				}
				// Errors for any action re-enable all three buttons, not only the one that started
				// the flow.
				my_account_qq_bind.setEnabled(true);
				my_account_sina_bind.setEnabled(true);
				my_account_we_chat_bind.setEnabled(true);
				throwable.printStackTrace();
			}

			@Override
			public void onCancel(Platform platform, int i) {
				my_account_qq_bind.setEnabled(true);
				my_account_sina_bind.setEnabled(true);
				my_account_we_chat_bind.setEnabled(true);
				if (i == Platform.ACTION_USER_INFOR) {
					Message message = new Message();
					message.what = MSG_AUTH_CANCEL;
					message.arg2 = i;
					message.obj = platform;
					handler.sendMessage(message);
				}
			}
		});
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	/**
	 * Left empty; all setup happens in onCreate.
	 */
	@Override
	public void initView() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {

	}

}
