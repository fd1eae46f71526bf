/*
 * Shows the user's leave records. It binds the views, sets the title and wires the click
 * listeners, then puts a MyLessonLeaveFragment into the frame container and requests the remaining
 * leave count. The count arrives in the handler as a JSON string. On code 0 it is written into
 * tvLeaveCount; any other code goes to cacheUtil.errorMessagenum. Tapping the count row opens
 * ActivityGeneralH5 on the leave-rule page, and the back row calls onBackPressed.
 */
package com.brinovio.icoachu.models.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;

public class MyLeaveRecordActivity extends BaseActivity implements View.OnClickListener {
	
	private MyAsyncHttpClient httpClient;
	private CacheUtil cacheUtil;
	private FrameLayout frameLayout;
	private LinearLayout llBack, llLeaveCount;
	private TextView tvTitle, tvLeaveCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_leave);
		
		// Both helpers must be set before getLeaveCount runs and before the handler uses
		// cacheUtil.
		httpClient = MyAsyncHttpClient.getInstance(this);
		cacheUtil = CacheUtil.getInstance(this);
		
		// initView must run first, because initData and initListener use the views it looks up and
		// would hit null views otherwise.
		initView();
		initData();
		initListener();
		
		// replace swaps out whatever fragment already sits in frameLayout, so only one leave list
		// is shown.
		goToLeaveFragment();
		
		getLeaveCount();
	}
	
	private void getLeaveCount() {
		String url = "https://api.example:58081/coachStudApp/user/surplus_leave_count";
		// The tag 12 comes back as msg.what, and the handler only acts on that value, so the two
		// must stay equal.
		httpClient.onGetHttp(url, handler, 12);
	}
	
	private void goToLeaveFragment () {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.frameLayout, new MyLessonLeaveFragment());
		transaction.commit();
	}
	
	
	@Override
	public void initView() {
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		llLeaveCount = (LinearLayout) findViewById(R.id.ll_leave_count);
		tvLeaveCount = (TextView) findViewById(R.id.tv_leave_count);
	}
	
	@Override
	public void initData() {
		tvTitle.setText(getString(R.string.leave_record));
	}
	
	@Override
	public void initListener() {
		llBack.setOnClickListener(this);
		llLeaveCount.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			onBackPressed();
			break;
		case R.id.ll_leave_count:
			Intent in = new Intent(this, ActivityGeneralH5.class);
			in.putExtra("title", UIUtils.getString(R.string.leave_rule));
			// The page address is the shared web base URL plus a relative path; ActivityGeneralH5
			// reads it from the "url" extra and the heading from "title".
			in.putExtra("url", Tools.getWebBaseUrl() + "leaveRefund/personalCenter/myCourse/leaveRegulationNohead.html");
			startActivity(in);
			break;
		default:
			break;
		}
	}
	
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so handleMessage may update views.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			String data = (String) msg.obj;
			if (msg.what == 12) {
				JSONObject json = JSON.parseObject(data);
				int code = json.getIntValue("code");
				if (0 == code) {
					
					// The "data" field is parsed again as its own JSON object; if
					// surplusLeaveCount is missing, getIntValue yields 0.
					JSONObject object = JSON.parseObject(json.getString("data"));
					int leaveCount = object.getIntValue("surplusLeaveCount");
					
					String result = "";
					// Only counts above 1 use the leave_count_left_s string. For example, 3 uses
					// the _s form, while 1 or 0 uses leave_count_left.
					if (leaveCount > 1) {
						result = String.format(getString(R.string.leave_count_left_s), String.valueOf(leaveCount));
					}else {
						result = String.format(getString(R.string.leave_count_left), String.valueOf(leaveCount));
					}
					
					tvLeaveCount.setText(result);
				}else {
					// On an error code the count text keeps its earlier value.
					cacheUtil.errorMessagenum(code, null);
				}
			}
			
		};
	};
	
}
