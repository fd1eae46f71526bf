/*
 * Shows the confirmation screen after a class sign-up, closes the cashier and order-confirmation
 * screens, and routes the user onward. The class details come from one of two sources. If the
 * intent carries order_Id, they are fetched from the server by order id, and the handler fills the
 * class fields from the response. Otherwise they are read directly from intent extras. Three click
 * targets lead to the main screen, the lesson list, or a class detail screen, which is chosen by
 * cosType.
 */
package com.brinovio.icoachu.models.course;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brinovio.icoachu.MainActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.application.BaseApplication;
import com.brinovio.icoachu.entity.HonestOrderInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.ConfirmOrderActivity;
import com.brinovio.icoachu.models.my.CashierActivity;
import com.brinovio.icoachu.models.my.ClassOtOActivity;
import com.brinovio.icoachu.models.my.ClassPartnerTrainingActivity;
import com.brinovio.icoachu.models.my.MyLessonTabPageActivity;

/**
 * 报名成功
 * 
 */
@SuppressLint("HandlerLeak")
@SuppressWarnings("deprecation")
public class SignUpClassSuccess extends Activity implements
		View.OnClickListener {

	private LinearLayout ll_back;
	private Button btn_back, btn_check;
	private TextView tv_title, tv_operate;

	/**
	 * The value -1 means no order id was passed, so the class fields came straight from the
	 * extras.
	 */
	private  int orderId = -1;
	private MyAsyncHttpClient httpClient;

	private int classId;
	/**
	 * A cosType of 0 opens the one-to-one class screen with class, course and course type. Any
	 * other value opens the partner-training screen with only classId.
	 */
	private int cosType;//类型
	private int courseType;
	private int courseId;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_up_success_layout);
		BaseApplication.getActManager().finishActivity(CashierActivity.class, false);
		BaseApplication.getActManager().finishActivity(ConfirmOrderActivity.class, true);
		httpClient = MyAsyncHttpClient.getInstance(this);
		// The extras hold either order_Id alone, or the four class fields. Only one of the two
		// sets is read.
		if (getIntent().getExtras().containsKey("order_Id")){
			orderId = getIntent().getExtras().getInt("order_Id");
		}else{
			classId = getIntent().getExtras().getInt("classId");
			courseId = getIntent().getExtras().getInt("courseId");
			cosType = getIntent().getExtras().getInt("cosType");
			courseType = getIntent().getExtras().getInt("courseType");
		}
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_operate = (TextView) findViewById(R.id.tv_next);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_check = (Button) findViewById(R.id.btn_check);

		ll_back.setVisibility(View.INVISIBLE);
		tv_title.setText(R.string.order_success);
		tv_operate.setText(R.string.done);

		btn_check.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		tv_operate.setOnClickListener(this);
		if (orderId != -1){
			// The check button stays disabled until the order response fills the class fields.
			// Before that they are still 0, so a tap would open a screen for class 0.
			btn_check.setClickable(false);
			requestHttp();
		}
	}

	private void requestHttp(){
		String url = "https://api.server.example:58081/coachStudApp/user/orderCourse/" + orderId;
		MyAsyncHttpClient.onGetHttp(url, handler, 12);
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
            if (msg.what == 12){
                // The response is parsed twice: first the outer JSON, then its "data" string into
                // HonestOrderInfo.
                HonestOrderInfo orderInfo = JSON.parseObject(JSON.parseObject((String) msg.obj).getString("data"),HonestOrderInfo.class);
                classId = orderInfo.getClassId();
                courseId = orderInfo.getCourseId();
                // Orders fetched by id always take the one-to-one branch in onClick, using the
                // order's course id and type.
                cosType = 0;
                courseType = orderInfo.getCourseType();
                btn_check.setClickable(true);
            }
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:
			Intent intentRight = new Intent(this, MainActivity.class);
			intentRight.putExtra("index", 100);
			startActivity(intentRight);
			finish();
			break;
		case R.id.btn_back:
			startActivity(new Intent(this, MyLessonTabPageActivity.class));
			finish();
			break;
		case R.id.btn_check:
			Intent intent;

				// Both branches start the target screen and then finish this one, so back does not
				// return here.
				if (cosType == 0) {
					intent = new Intent(SignUpClassSuccess.this,
							ClassOtOActivity.class);
					intent.putExtra("classId", classId);
					intent.putExtra("courseId",courseId);
					intent.putExtra("courseType", courseType);
				} else {
					intent = new Intent(SignUpClassSuccess.this,
							ClassPartnerTrainingActivity.class);
					intent.putExtra("classId", classId);
				}
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
