/*
 * Runs the last step of a third-party login: the user types a new password twice, or skips, and
 * the phone number is bound to the third-party account on the server. Two text watchers measure
 * each field through getWholeText, which records a weighted length in byCount or byCountNew and
 * cuts input longer than 16 units. The confirm button is enabled only when both fields reach 6
 * units. done posts the bind request, and the handler chains replies by message code: 12 saves the
 * token and asks for the profile, 13 caches the profile and closes the login screens, and 15
 * stores push settings.
 */
package com.brinovio.icoachu.models.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.application.BaseApplication;
import com.brinovio.icoachu.entity.PushState;
import com.brinovio.icoachu.entity.UserGeneralInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.MD5;
import com.brinovio.icoachu.utils.UIUtils;

import org.json.JSONException;

public class ThirdLoginSetPwdActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout llBack;
    private TextView tvSkip;
	private TextView tvTitle;
    private NoClipBoardEditText etPassword;
    private NoClipBoardEditText etPassword2;
	private Button btnDone;

    private TextView tvWarningContent;
	private CacheUtil cacheUtil;
    private MyAsyncHttpClient httpClient;
    /**
     * Read from the launching intent's extras in onCreate, before initView, so done and the
     * handler can send and cache them.
     */
    private String mPhone;
    private String mArea;
    private int mAutheType;
	
	
    private Bundle bundle;
    /**
     * Each flag is true once its field measures at least 6 units; adjustBtnEnable requires both.
     */
    private boolean isPw=false;
    private boolean isPwNew=false;

    /**
     * Weighted lengths written by getWholeText; they stay -1 until the first edit of the matching
     * field.
     */
    private int byCount=-1;
    private int byCountNew=-1;
    private String mRegionName;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_set_password);
		cacheUtil =CacheUtil.getInstance(this);
		httpClient = MyAsyncHttpClient.getInstance(this);
		// The launching intent must carry extras, because the bundle is read right away.
		bundle =this.getIntent().getExtras();
        mPhone =bundle.getString("phone");
        mArea =bundle.getString("area");
        mAutheType =bundle.getInt("authe_type");
        mRegionName=bundle.getString("region_name");
		initView();
		initData();
		initListener();
	}

	@Override
	public void initView() {
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
        tvWarningContent=(TextView)findViewById(R.id.tv_warning_content);
		etPassword =(NoClipBoardEditText)findViewById(R.id.ed_new_pwd);
        etPassword2=(NoClipBoardEditText)findViewById(R.id.ed_new_pwd_again);
		btnDone = (Button)findViewById(R.id.btn_login);
		// Starts disabled, and only adjustBtnEnable turns it on, after both watchers have passed
		// the minimum.
		btnDone.setEnabled(false);
        tvSkip=(TextView)findViewById(R.id.tv_skip);

        etPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
										  int arg3) {
			}
			@Override
            public void afterTextChanged(Editable s) {
				String textStr = etPassword.getText().toString().trim();
				// Called for its side effect on byCount as well as for the cut prefix, which is
				// only used when the text is too long.
				String wholeText = getWholeText(textStr, 16,true);
				// Example: "abc12" gives byCount 5, so isPw is false; 17 ASCII characters give 17,
				// so the text is cut back to its first 16.
				if (byCount< 6) {
					isPw=false;
		        }else if (byCount> 16) {
		        	isPw=true;
		            // Each setText runs this watcher again: the empty text drops byCount to 0,
		            // then the 16-unit prefix measures within range and leaves isPw true.
		            etPassword.setText("");
		            etPassword.setText(wholeText);
		            // setText moves the cursor to the start, so it is put back at the end.
		            etPassword.setSelection(etPassword.getText().toString().trim().length());
		        }else {
		        	isPw=true;
		        }
				adjustBtnEnable();
			}
		});
        etPassword2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String textStr = etPassword2.getText().toString().trim();
                // Passing false makes getWholeText write byCountNew rather than byCount.
                String wholeText = getWholeText(textStr, 16,false);
                if (byCountNew< 6) {
                    isPwNew=false;
                }else if (byCountNew> 16) {
                    isPwNew=true;
                    etPassword2.setText("");
                    etPassword2.setText(wholeText);
                    etPassword2.setSelection(etPassword2.getText().toString().trim().length());
                }else {
                    isPwNew=true;
                }
                adjustBtnEnable();
            }
        });

    }

	@Override
	public void initData() {
		tvTitle.setText(UIUtils.getString(R.string.setting_pwd));
        tvWarningContent.setText(UIUtils.getString(R.string.create_password_info));
	}
	
	@Override
	public void initListener() {
		llBack.setOnClickListener(this);
		btnDone.setOnClickListener(this);
        tvSkip.setOnClickListener(this);
	}
    private void adjustBtnEnable() {
        if (isPw&&isPwNew) {
            setBtnEnable(true);
        } else {
            setBtnEnable(false);
        }
    }

    private void setBtnEnable(boolean isEnable) {
        if (isEnable) {
            btnDone.setBackgroundResource(R.drawable.btn_bg_register);
        } else {
            btnDone.setBackgroundResource(R.drawable.btn_bg_red_dim);
        }
        btnDone.setEnabled(isEnable);
    }
    /**
     * Walks the characters and adds their weights until the total passes maxByte, then keeps the
     * characters before the one that went over. The total at that point is stored in byCount when
     * isFrist is true, otherwise in byCountNew. Null text returns null at once and leaves both
     * counts unchanged.
     */
    public String getWholeText(String text, int maxByte,boolean isFrist) {
        char c[] = null;
        int len = 0;
        if (text != null) {
            c = text.toCharArray();
        } else {
            return text;
        }

        int i = 0;
        for (; i < c.length; i++) {
            // Characters from 0x00 to 0x7f count as one unit and all others as two. For example,
            // nine non-ASCII characters reach 18 at index 8, so the first 8 characters (16 units)
            // are kept.
            if (c[i] >= 0x00 && c[i] <= 0x7f) {
                len++;
            } else {
                len += 2;
            }

            if (len > maxByte) {
                break;
            }
        }
        // Only a truncated prefix is returned; text within maxByte yields an empty string
        if (len <= maxByte) {
            i = 0;
        }
        // The stored total is the value at the break, so it can be maxByte+1 or maxByte+2, which
        // the watchers test against 16.
        if(isFrist) {
            byCount = len;
        }else{
            byCountNew = len;
        }
        String newText = String.valueOf(c, 0, i);

        return newText;
    }

    private void done(boolean withPassword){
        // Both the skip path and the confirm path compare the fields, so skipping with two empty
        // fields passes and skipping with one filled field fails.
        if(!TextUtils.equals(etPassword.getText().toString().trim(),etPassword2.getText().toString().trim())){

            Toast.makeText(ThirdLoginSetPwdActivity.this, UIUtils.getString(R.string.pwd_unlike), Toast.LENGTH_LONG).show();
            // Re-enables the button that onClick disabled before calling done.
            btnDone.setEnabled(true);
            return;
        }

        String mPwd=MD5.getMD5(etPassword.getText().toString().trim());
        org.json.JSONObject jsobj = new org.json.JSONObject();
        try {
            // Skipping sends the request with no password key at all.
            if(withPassword) {
                jsobj.put("password", mPwd);
            }
            jsobj.put("countryCode",mArea);
            jsobj.put("phone",mPhone);
            jsobj.put("oauthType", mAutheType);
        } catch (JSONException e) {
            btnDone.setEnabled(true);
            e.printStackTrace();
        }
        // The reply reaches the handler below with what 12.
        httpClient.onPostHttpJson("https://api.example:58081/coachStudApp/user/thrid/bind_phone", jsobj, handler, 12);

    }
    /**
     * Created as a field, so it is bound to the thread that built the activity, and the view
     * updates in it run there.
     */
    private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		String s = (String) msg.obj;
		switch (msg.what) {
		    case 12:
                JSONObject jsonObject = JSON.parseObject(s);
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    // The data member is read back as a string and parsed again to get at id and
                    // token.
                    JSONObject jsObject = JSON.parseObject(jsonObject.getString("data"));
                    String userId = jsObject.getString("id");
                    String token = jsObject.getString("token");
                    cacheUtil.saveTokenKey(token, userId);
                    // The token header is added before the profile request so that this request
                    // carries it.
                    httpClient.addHeader("token",token);
                    httpClient.onGetHttp("https://api.example:58081/coachStudApp/mine", handler, 13);
                } else {
                    cacheUtil.errorMessagenum(code, null);
                }
                break;
            case 13:
                JSONObject jsobj = JSON.parseObject(s);
                UserGeneralInfo mUserInfos = JSON.parseObject(jsobj.getString("data"), UserGeneralInfo.class);
                cacheUtil.saveUserInfo(mUserInfos);
                String phone=mUserInfos.getPhone();
                cacheUtil.savePhone(phone);
                // The region comes from the intent extras, not from the profile.
                cacheUtil.saveRegion(mArea,mRegionName);
                httpClient.onGetHttp("https://api.example:58081/coachStudApp/push_whitelist", handler, 15);
                Toast.makeText(ThirdLoginSetPwdActivity.this, UIUtils.getString(R.string.third_login_success), Toast.LENGTH_LONG).show();

                // Closes the earlier screens of the binding flow, then this one.
                BaseApplication.getActManager().finishActivity(ThirdLoginVerifyCodeActivity.class,false);
                BaseApplication.getActManager().finishActivity(ThirdLoginBindPhoneActivity.class,false);
                BaseApplication.getActManager().finishActivity(LoginActivity.class,true);

                finish();



                btnDone.setEnabled(true);
                break;
            case 15:
                JSONObject jsobj1 = JSON.parseObject(s);
                PushState mJPushSettings = JSON.parseObject(
                        jsobj1.getJSONObject("data").toString(), PushState.class);
                cacheUtil.saveJPushSettings(mJPushSettings);

                break;

                // Any other message code only re-enables the confirm button.
                default:
		    	    btnDone.setEnabled(true);
					break;
		    	}
		    }
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.tv_skip:
                done(false);
                break;
		case R.id.btn_login:

            // Disabled before the request goes out so that a second tap cannot send another bind
            // request; done or the handler turns it back on.
            btnDone.setEnabled(false);
            done(true);
			break;
		case R.id.ll_back:
			onBackPressed();
			break;
		default:
			break;
		}

	}
	
	
}
