/*
 * Shows the outcome of a leave request passed in through the launching intent's "code" and
 * "leave_status" extras. A zero code shows the success text and image, and any other code shows a
 * failure message. Both the done button and the back key finish with result code 123, so the
 * caller can react when the user leaves this screen.
 */
package com.brinovio.icoachu.models.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.utils.CacheUtil;

public class MyLeaveFromLessonListActivity extends BaseActivity {

	private TextView tvTitle;
	private TextView tvOperate;
	private ImageView imgResult;
	private TextView tvResult;
	private TextView tvResultDetail;

	private int resultCode;
	private int leaveStatus;
	private boolean isOk;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave);

		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvOperate = (TextView) findViewById(R.id.tv_done);
		imgResult = (ImageView) findViewById(R.id.img_result);

		tvResult = (TextView) findViewById(R.id.tv_result);
		tvResultDetail = (TextView) findViewById(R.id.tv_result_detail);
		tvOperate.setText(getString(R.string.done));
		tvOperate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(123, new Intent());
				finish();
			}
		});

		updateData();
	}

	@Override
	public void onBackPressed() {
		// The result is set before finishing, so the caller receives it however the screen is
		// closed.
		setResult(123, new Intent());
		finish();
		super.onBackPressed();
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void initView() {

	}


	/**
	 * 根据信息刷新结果
	 */
	private void updateData(){
		Bundle data = getIntent().getExtras();
		// The intent must carry extras. A missing "code" key reads as 0, so that case is treated
		// as success.
		resultCode = data.getInt("code");
		leaveStatus = data.getInt("leave_status");
		if(resultCode !=0){
			// A non-zero code takes precedence, and leave_status is only looked at on success.
			updateResultError(resultCode);
		}else {
			updateResultOK(leaveStatus);
		}
	}

	/**
	 * 结果为true时
	 */
	private void updateResultOK(int leaveStatus){
		tvTitle.setText(getString(R.string.commit_success));
		tvResult.setText(getString(R.string.commit_success));
		imgResult.setBackgroundResource(R.mipmap.img_pay_success);
		// Only status 1 sets a detail line. Any other status leaves the layout's default text in
		// place.
		if(leaveStatus==1){
			tvResultDetail.setText(getString(R.string.leave_lesson_result_ok_detail));
		}
	}

	/**
	 * 结果为false时
	 */
	private void updateResultError(int code){
		// The code is first passed to CacheUtil's errorMessagenum with a null second argument.
		CacheUtil.getInstance(this).errorMessagenum(code, null);
		tvTitle.setText(getString(R.string.commit_fail));
		tvResult.setText(getString(R.string.commit_fail));
		imgResult.setBackgroundResource(R.mipmap.picture_false);
		// Codes 20 and 47 have their own messages. Any other non-zero code, for example 5, gets
		// the generic leave error text.
		if (code==20){
			tvResultDetail.setText(getString(R.string.error_message_num_20));
		}else if (code==47){
			tvResultDetail.setText(getString(R.string.error_message_num_47));
		}else{
			tvResultDetail.setText(getString(R.string.leave_lesson_result_error));
		}
	}

}
