/*
 * Verifies the phone number entered during a third-party login with an SMS code before the
 * password step. A 60-second countdown starts in onCreate and keeps the resend button locked; a
 * successful resend restarts it. next posts the code with the phone and login type, and on a reply
 * code of 0 it opens ThirdLoginSetPwdActivity with the same extras. A message of 46 shows a
 * failure dialog chosen by the login type.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.application.BaseApplication;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.MD5;
import com.brinovio.icoachu.utils.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdLoginVerifyCodeActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout llBack;
	private TextView tvTitle;

	private TextView tvPhoneNum;
	private NoClipBoardEditText etCode;
	private Button btnGetCode;
	private LinearLayout llDone;
    private TextView tvDone;
    private ProgressBar progressBar;
    private MyAsyncHttpClient httpClient;

	/**
	 * Created and started in onCreate; handler case 12 restarts the same instance after a
	 * successful resend.
	 */
	private TimeCount time;
	private CacheUtil cacheUtilInstance;
	private String mPhone;
	private String mArea;
    private Bundle bundle;
    private int mAutheType;
	/**
	 * The extras are read later, in initData, which runs after initView, so the views exist before
	 * the phone number is shown.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_code_layout);

		cacheUtilInstance = CacheUtil.getInstance(this);
        httpClient= MyAsyncHttpClient.getInstance(this);
		initView();
		initData();
		initListener();

		// 60000 ms ticking every 1000 ms: the resend button stays locked for a minute and shows
		// the seconds left.
		time = new TimeCount(60000, 1000);
		time.start();
	}

	@Override
	public void initView() {
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
        tvPhoneNum = (TextView) findViewById(R.id.tv_verify_code);
        etCode = (NoClipBoardEditText) findViewById(R.id.et_code);
        btnGetCode = (Button) findViewById(R.id.btn_get_code);
        llDone = (LinearLayout) findViewById(R.id.btn_done);
        tvDone= (TextView) findViewById(R.id.text_login);
		// Enabled even while the code field is empty; the watcher below switches it off and on
		// once the text changes.
		llDone.setEnabled(true);

        etCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only input counts as empty and turns the done button dim and
                // unclickable.
                if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                    llDone.setClickable(false);
                    llDone.setEnabled(false);
                    llDone.setBackgroundResource(R.drawable.btn_bg_red_dim);
                } else {
                    llDone.setClickable(true);
                    llDone.setEnabled(true);
                    llDone.setBackgroundResource(R.drawable.btn_bg_register);
                }
            }
        });


	}

	@Override
	public void initData() {
        // The bundle is kept so that it can be passed on whole to the password screen, which also
        // reads region_name from it.
        bundle =this.getIntent().getExtras();
        mPhone =bundle.getString("phone");
        mArea =bundle.getString("area");
        mAutheType =bundle.getInt("authe_type");

        tvTitle.setText(UIUtils.getString(R.string.verify_phone_num));
        // Shows the area code and the number separated by two spaces.
        tvPhoneNum.setText(mArea+"  "+mPhone);
	}

	@Override
	public void initListener() {
		llBack.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
		llDone.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.ll_back:
			onBackPressed();
			break;
		case R.id.btn_get_code:
			getCode(mArea,mPhone);
			break;
		case R.id.btn_done:
			next();
			break;
		}
	}
    private void getCode(final String mAreaCode,final String mPhoneNum){

        // The secret header is an MD5 digest of a fixed prefix, the request path and a fixed
        // suffix; it is added to the client before the request is made.
        httpClient.addHeader("secret", MD5.getMD5("KEY_SECRET_PLACEHOLDER" + "/v1/send_register_verification_code/sms"
                + "SALT_PLACEHOLDER"));
        // Country code and phone are appended to the query string as they are.
        String url = "https://api.example:58081/coachStudApp/v1/send_register_verification_code/sms" +"?countryCode="+mAreaCode+"&phone="+mPhoneNum;
        httpClient.onGetHttp(url, handler, 12);


    }
	private void next(){
        // Builds the body from the intent values and the trimmed code; the reply comes back to the
        // handler with what 13.
        JSONObject jsobj = new JSONObject();
        try {
            jsobj.put("countryCode",mArea);
            jsobj.put("phone",mPhone);
            jsobj.put("smsCode", etCode.getText().toString().trim());
			jsobj.put("oauthType", mAutheType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpClient.onPostHttpJson("https://api.example:58081/coachStudApp/third/bind_phone/valid", jsobj, handler, 13);
	}

	

   private Handler handler=new Handler(){
	   public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		String s = (String) msg.obj;
		
		switch (msg.what) {
		    case 12:
                com.alibaba.fastjson.JSONObject jsobj= JSON.parseObject(s);
                int code=jsobj.getIntValue("code");
                // Only a successful send restarts the countdown; other codes are passed to
                // errorMessagenum for display.
                if(code==0){
                    time.start();
                }else{
                    cacheUtilInstance.errorMessagenum(code,null);
                }
		    	break;
		    case 13:
                com.alibaba.fastjson.JSONObject jsobj13= JSON.parseObject(s);
                int code13=jsobj13.getIntValue("code");
                if(code13==0){
                    Intent it =new Intent(ThirdLoginVerifyCodeActivity.this,ThirdLoginSetPwdActivity.class);
                    // Forwards the original extras unchanged, so phone, area, authe_type and
                    // region_name reach the next screen.
                    it.putExtras(bundle);
                    startActivity(it);
                }else{
                    cacheUtilInstance.errorMessagenum(code13,null);
                }
				break;

			// Code 46 is handled only as a trigger for the failure dialog.
			case 46:
				showFailInfo();
				break;

		    	}
		    }
	};

	/**
	 * Asks the user to confirm the number, shown with a leading plus sign, before sending a code;
	 * cancel only closes the dialog.
	 */
	private void showDialog(final String mAreaCode,final String mPhoneNum) {
		final AlertDialog mDialog = new AlertDialog.Builder(this).create();
		mDialog.show();
		mDialog.getWindow().setContentView(R.layout.item_detail_dialog);
        // The layout parameters are read and written back unchanged.
        android.view.WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        mDialog.getWindow().setAttributes(params);

		TextView tv_content = (TextView) mDialog
				.findViewById(R.id.dilaog_content);
		TextView tv_title = (TextView) mDialog.findViewById(R.id.dilaog_title);
		TextView tv_confirm = (TextView) mDialog.findViewById(R.id.comfirm);
		TextView tv_cancel = (TextView) mDialog.findViewById(R.id.item_cancel);
		
		String sendCode = String.format(getString(R.string.send_verify_code),
                "+" + mAreaCode, mPhoneNum);
		tv_title.setText(getString(R.string.confirm_phone_num));
		tv_content.setText(sendCode);
		tv_cancel.setText(getString(R.string.cancel));
		tv_confirm.setText(getString(R.string.confirm));

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	    tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                getCode(mAreaCode,mPhoneNum);
				mDialog.dismiss();
			}
		});

	}

    private void showFailInfo() {
        String title = UIUtils.getString(R.string.hint_title_1);
        String info = "";
        String btnContent = UIUtils.getString(R.string.i_know);
        // 0, 1 and 2 each choose a provider-specific message; any other type leaves the message
        // empty.
        switch (mAutheType) {
            case 0:
                info = UIUtils.getString(R.string.third_login_fail_weixin);
                break;
            case 1:
                info = UIUtils.getString(R.string.third_login_fail_qq);
                break;
            case 2:
                info = UIUtils.getString(R.string.third_login_fail_weibo);
                break;

            default:
                break;
        }
        DialogUtil.showTickDialog(this, title, info, btnContent,
                new DialogUtil.IDialogConfirmOnClick() {

                    @Override
                    public void confirm() {
                        // Confirming also closes the bind-phone screen, so the user goes back to
                        // the screen before the binding flow.
                        DialogUtil.dismissDialog();
                        BaseApplication.getActManager().finishActivity(ThirdLoginBindPhoneActivity.class,false);
                        finish();
                    }
                });
    }

	/**
	 * Locks the resend button while it counts down and unlocks it when time runs out.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btnGetCode.setText(UIUtils.getString(R.string.rebooting));
			btnGetCode.setTextColor(getResources().getColor(R.color.coach_page_title));  
			btnGetCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnGetCode.setClickable(false);
			btnGetCode.setTextColor(UIUtils.getColor(R.color.text_color_prompt));
			// Whole seconds are shown by integer division, so 59999 ms is shown as 59.
			String daojishi=String.format(getString(R.string.time_count_send), millisUntilFinished / 1000 + "");
			btnGetCode.setText(daojishi);

		}
	}




}
