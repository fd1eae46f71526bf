/*
 * Shows a booking-failed screen with three exits: the order list, the cashier to pay, or the main
 * screen. If the intent carries "order_Id", the amount is fetched from the server and the pay
 * button stays unclickable until the response is parsed. Otherwise the amount and order id are
 * read straight from the extras. Each exit starts its target screen and finishes this one.
 */
package com.brinovio.icoachu.models.course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.MainActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.HonestOrderInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.my.CashierActivity;
import com.brinovio.icoachu.models.my.MyIndentActivity;

public class SignUpClassFailed extends BaseActivity implements OnClickListener {

	private Button btn_back;
	private double honestMoney;
	/**
	 * Holds -1 only until onCreate reads an id; the "orderId" extra gives 0 when absent.
	 */
	private int orderId = -1;
	private MyAsyncHttpClient httpClient;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Parses "data" into HonestOrderInfo, keeps its price, and makes the pay button
			// clickable again.
			case 12:
				String json = (String) msg.obj;
				JSONObject jsonObject = JSON.parseObject(json);
				String result = jsonObject.getString("data");
				HonestOrderInfo honestOrderInfo = JSON.parseObject(result, HonestOrderInfo.class);
				// The int cast drops the fractional part before the price is stored in the double;
				// for example, 99.5 becomes 99.0.
				honestMoney = (int) honestOrderInfo.getOrderPrice();
				btn_back.setClickable(true);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_up_failed_layout);

		httpClient = MyAsyncHttpClient.getInstance(this);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		// Accepts two intent shapes: "order_Id" alone, which triggers a fetch, or "honestMoney"
		// plus "orderId" given directly.
		if (getIntent().getExtras().containsKey("order_Id")) {
			orderId = getIntent().getExtras().getInt("order_Id");
			// Blocks the pay button until the response arrives, so CashierActivity is not started
			// while honestMoney is still 0.
			btn_back.setClickable(false);
			requestHttp();
		} else {
			honestMoney = getIntent().getExtras().getDouble("honestMoney");
			orderId = getIntent().getExtras().getInt("orderId");
		}

		LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
		TextView tv_next = (TextView) findViewById(R.id.tv_next);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		// The on-screen back control is hidden, leaving the three buttons as the ways off this
		// screen.
		llBack.setVisibility(View.INVISIBLE);
		tv_title.setText(R.string.book_failed);
		tv_next.setText(R.string.done);
		Button btnCheck = (Button) findViewById(R.id.btn_check);
		btnCheck.setOnClickListener(this);
		tv_next.setOnClickListener(this);
	}

	@Override
	public void initView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_check:
			Intent intent = new Intent(this, MyIndentActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_back:

			Intent intent1 = new Intent(this, CashierActivity.class);
			// CashierActivity reads "honestMoney" as a double.
			intent1.putExtra("honestMoney", honestMoney);
			// Uses the orderId value, which came from either "order_Id" or "orderId" depending on
			// the intent shape.
			intent1.putExtra("orderId", orderId);
			startActivity(intent1);
			finish();

			break;
		case R.id.tv_next:
			Intent item = new Intent(this, MainActivity.class);
			item.putExtra("index", 100);
			startActivity(item);
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {

	}

	private void requestHttp() {
		String URL = "https://api.example:58081/coachStudApp/user/orderCourse/" + orderId;
		// The result comes back to handler as message 12, the only code its switch handles.
		httpClient.onGetHttp(URL, handler, 12);
	}
}
