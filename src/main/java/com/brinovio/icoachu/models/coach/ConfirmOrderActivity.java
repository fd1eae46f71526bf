/*
 * Shows the order confirmation screen for three kinds of order, chosen by the "type" intent extra:
 * a 1v1 package (0), a class (1 or 2) or a coach-training package (3). onCreate reads the matching
 * ids and sends one confirm GET request. Its reply reaches mHandler as message 15, 16 or 12, and
 * updateData then fills the views and sets orderAmount, payAmount and wallet. Choosing a coupon
 * (through CouponActivity and onActivityResult) or toggling the balance switch changes
 * couponAmount and balanceAmount, and updateBalanceInfo and updatePayAmount combine these into the
 * payable amount. Submitting posts the order with the balance to use and the coupon code; the
 * reply arrives as message 13 and opens the cashier or the success screen depending on hadPaid.
 */
package com.brinovio.icoachu.models.coach;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.PromotionAdapter;
import com.brinovio.icoachu.adapter.SelectClassTeacherListAdapter;
import com.brinovio.icoachu.entity.Coupons;
import com.brinovio.icoachu.entity.OrderConfirm;
import com.brinovio.icoachu.entity.Teacher;
import com.brinovio.icoachu.entity.Wallet;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.course.CouponActivity;
import com.brinovio.icoachu.models.my.ActivityGeneralH5;
import com.brinovio.icoachu.models.my.CashierActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.CircleImageView;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.ui.webview.MyWebView;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.HorizontalListView2;
import com.brinovio.icoachu.utils.UIUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Backs confirm_order_layout; ButterKnife fills the bound fields below only after setContentView
 * and bind in onCreate, so none of them may be touched before that point.
 */
public class ConfirmOrderActivity extends BaseActivity {

	/**
	 * Message code the Alipay background thread in pay() uses to hand its result string to
	 * mHandler; it must differ from the HTTP reply codes 12 to 16 handled in the same switch.
	 */
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * Assigned only when showExpCourseInfo inflates the experience popup; loadHtml reads it, so
	 * loadHtml must run after that assignment.
	 */
	private WebView webView;
	@BindView(R.id.parent)
	LinearLayout parent;
	@BindView(R.id.tv_hint_order_time)
	TextView tvOrderTime;// 确认订单文字提示
	@BindView(R.id.tv_title)
	TextView tvTitle;

	@BindView(R.id.ll_close)
	LinearLayout llClose;// 关闭按钮
	/**
	 * Hidden for class orders and when ll_close is tapped; onCreate also gives it the initial
	 * focus once the scroll view has been laid out.
	 */
	@BindView(R.id.rl_close)
	RelativeLayout rlClose;

	@BindView(R.id.tv_teacher_count)
	TextView tvTeacherCount;
	@BindView(R.id.tv_lesson_left)
	TextView tvLessonLeft;
	/**
	 * Visible only for class orders whose remaining lesson count is above zero and below the class
	 * total; tapping it opens the placement rules page in ActivityGeneralH5.
	 */
	@BindView(R.id.rl_lesson_left)
	RelativeLayout rlLessonLeft;
	@BindView(R.id.tv_class_time)
	TextView tvTimes;
	@BindView(R.id.tv_class_title)
	TextView tvClassTitle;
	@BindView(R.id.tv_lesson_title)
	TextView tvLessonTitle; // 课程名称
	@BindView(R.id.img_portrait)
	CircleImageView imgPortrait;
	@BindView(R.id.img_portrait_big)
	CircleImageView imgPortraitBig;
	@BindView(R.id.tv_lesson_total_count)
	TextView tvLessonTotalCount;
	@BindView(R.id.tv_single_price)
	TextView tvSinglePrice;
	@BindView(R.id.tv_total_price)
	TextView tvTotalPrice;
	@BindView(R.id.tv_promotion)
	TextView tvPromotion; // 优惠券显示-余额按钮
	@BindView(R.id.tv_info)
	TextView tvInfo; // 支付信息数字前的文本
	@BindView(R.id.tv_price)
	TextView tvPayPrice;
	@BindView(R.id.tv_lesson_info)
	TextView tvLessonInfo;
	@BindView(R.id.tv_type)
	TextView tvType;
	/**
	 * Submit button; updateClassInfo1vo disables it when the class course reports no lessons to
	 * buy.
	 */
	@BindView(R.id.btn_sign_up)
	TextView btnConfirm;
	/**
	 * Agreement checkbox; submitting while it is unchecked opens the protocol dialog instead,
	 * whose agree button checks it and whose exit button unchecks it.
	 */
	@BindView(R.id.rb_agree)
	CheckBox rbAgree;
	@BindView(R.id.policy)
	TextView policy;
	@BindView(R.id.tv_nick)
	TextView tvNick;
	@BindView(R.id.tv_course_type)
	TextView tvCourseType;
	@BindView(R.id.tv_book_for_free)
	TextView tvBook;// 送教材
	/**
	 * Lists the class teachers, but only when there is more than one; a single teacher is shown in
	 * llTeacherInfo instead.
	 */
	@BindView(R.id.horizontal_listview)
	HorizontalListView2 horizontalListView2;// 水平listview
	@BindView(R.id.ll_coupon)
	LinearLayout llCoupon;
	// 优惠券
	@BindView(R.id.tv_promotion_money)
	TextView tvPromotionMoney;// 优惠券金额

	// 抵扣
	@BindView(R.id.switch_deduction)
	CheckBox switchDudection;
	/**
	 * Shows the balance deduction as a minus amount only while the switch is on and a wallet has
	 * been loaded.
	 */
	@BindView(R.id.tv_balance_display)
	TextView tvBalanceDisplay;
	/**
	 * Amount the balance can cover: updateData caps it at the order total, and updatePayAmount
	 * recomputes it after a coupon has been subtracted.
	 */
	@BindView(R.id.tv_deduction_info_money)
	TextView tvDudectionMoney;
	@BindView(R.id.tv_deduction_info_hint)
	TextView tvDudectionHint;

	@BindView(R.id.img_delete)
	ImageView imgDelete;
	@BindView(R.id.iv_coach_type)
	ImageView iv_coach_type;

	// 1v1
	@BindView(R.id.ll_1v1_teacher_info)
	LinearLayout ll1v1TeacherInfo;
	@BindView(R.id.ll_1v1_class_layout)
	LinearLayout ll1v1ClassInfo;
	
	// 1vo
	@BindView(R.id.ll_1vo_teacher_info)
	LinearLayout ll1voTeacherInfo;
	@BindView(R.id.ll_1vo_class_layout)
	LinearLayout ll1voClassInfo;

	@BindView(R.id.tv_score)
	TextView tvScore; // 评分

	@BindView(R.id.tv_teacher_lesson_count)
	TextView tvTeacherLessonCount; // 教学数
	@BindView(R.id.img_flag)
	CircleImageView imgFlag;
	@BindView(R.id.ll_promotion)
	LinearLayout llPromotion;

	@BindView(R.id.tv_coach_nick)
	TextView tvCoachNick;

	@BindView(R.id.ll_back)
	LinearLayout ll_back;
	
	@BindView(R.id.ll_teacher_info)
	LinearLayout llTeacherInfo;
	@BindView(R.id.et_notice)
	NoClipBoardEditText etNotice;

	@BindView(R.id.scroll)
	ScrollView scroll;
		
	/**
	 * COUPONAMOUNT is written by the promotion popup and by onActivityResult but read only by
	 * realityPrice; the live payment path uses couponAmount instead, so the two must be kept
	 * apart.
	 */
	private double COUPONAMOUNT = 0;
	private double DEDUCTION = 0;
	/**
	 * Also decides which ids onCreate reads, which confirm and submission requests are sent, and
	 * which view groups updateData shows.
	 */
	private int type; // 0为1v1订单 1、2为班课订单 3为教练培训订单

	private int courseId;
	private int teacherId;
	private int comboId;
	private int classId;
	/**
	 * When true, every confirm reply opens the experience-course popup, and the class type label
	 * is set with 0 instead of 1.
	 */
	private boolean isExp;
	
	/**
	 * Copy of orderAmount that realityPrice starts from.
	 */
	private double TOTAL_MONEY; // 应付款
	
	private int payType = -1;

	/**
	 * Set from the submission reply and passed to the result screens; it stays null until a
	 * submission succeeds, and both the Alipay result handling and weChatPay unbox it.
	 */
	private Integer orderId;
	private double mPrice;

	/**
	 * Coupon returned by CouponActivity; its code is sent with every submission and handed back to
	 * CouponActivity for preselection, and it is cleared when the picker is cancelled.
	 */
	private Coupons mSelectCoupon;
	/**
	 * Null until the first confirm reply, which is why updateBalanceInfo and updatePayAmount check
	 * it before reading the balance.
	 */
	private Wallet wallet;

	/**
	 * Discount of the selected coupon, reset to 0 when the picker is cancelled.
	 */
	private double couponAmount;
	/**
	 * Wallet money to apply, capped at orderAmount minus couponAmount; commitOrder sends it as
	 * useBalance only while the switch is checked.
	 */
	private double balanceAmount;
	private double orderAmount;
	/**
	 * Set only by the class confirm reply and sent as orderPrice with class submissions.
	 */
	private double orderAmountLeft;
	/**
	 * Amount left after coupon and balance, never below 0; it is handed to the cashier screen.
	 * Example: order 100, coupon 30, wallet 50 with the switch on gives balance 50 and pay 20;
	 * with a wallet of 80 the balance is 70 and pay is 0.
	 */
	private double payAmount;
	
	private MyAsyncHttpClient httpClient;

	/**
	 * Request code for the coupon picker; onActivityResult reads the coupon only for this code
	 * with RESULT_OK.
	 */
	public static final int REQUEST_CODE = 0X01;

	private CacheUtil cacheUtilInstance;
	private PopupWindow popupWindow;
	private View pWView;
	private Coupons couponItem;
	private ArrayList<Coupons> coupons;
	private PromotionAdapter adapter;

	/**
	 * Receives every HTTP reply, keyed by the code each request method passes, plus the Alipay
	 * result; it is created on the main thread, so handleMessage runs there and may update views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Only the status of the parsed Alipay result decides the next screen; a success
				// passes the order id as an int extra, while the failure branch passes it as a
				// string together with course_order.
				PayResult payResult = new PayResult("" + msg.obj);
				// 支付宝返回此次支付结果及加签，建议对此进行验签
				payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					MobclickAgent.onEvent(ConfirmOrderActivity.this, "successfulpayment");
					Intent intent = new Intent(ConfirmOrderActivity.this, PaySuccessActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("order_Id", orderId);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(ConfirmOrderActivity.this, getString(R.string.pay_underway_title), Toast.LENGTH_SHORT).show();
				} else if(TextUtils.equals(resultStatus, "6001")){
					//自己取消了
					UIUtils.Toast(getString(R.string.pay_is_cancle), false);
				} 
				
				else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					MobclickAgent.onEvent(ConfirmOrderActivity.this, "failedpayment");
					Intent intent = new Intent(ConfirmOrderActivity.this, PayFailedActivity.class);
					intent.putExtra("course_order", true);
					intent.putExtra("order_Id", String.valueOf(orderId));
					startActivity(intent);
					finish();
					
				}
				break;
			}

			// Coach-training confirm reply; it goes through the same parse path as 15 but leaves
			// orderAmountLeft untouched.
			case 12: { // 教练订单
				// Expects msg.obj to be the raw JSON body; a non-zero "code" is handed to
				// errorMessagenum and the screen keeps its current values.
				JSONObject jsonObj = JSON.parseObject((String) msg.obj);
				int resultCode12 = jsonObj.getIntValue("code");
				if (resultCode12 == 0) {
					JSONObject data = jsonObj.getJSONObject("data");
					OrderConfirm orderConfirm = JSON.parseObject(data.toString(), OrderConfirm.class);
					updateData(orderConfirm);
				} else {
					cacheUtilInstance.errorMessagenum(resultCode12, null);
				}
				break;
			}

			// Reply to all three submission methods. If the server reports hadPaid, the success
			// screen opens and this activity finishes. Otherwise the cashier opens while this
			// screen stays on the stack, so pressing back returns here.
			case 13: { // 生成订单
				JSONObject jsonObj14 = JSON.parseObject((String) msg.obj);
				int resultCode = jsonObj14.getIntValue("code");
				if (resultCode == 0) {
					JSONObject data = jsonObj14.getJSONObject("data");
					orderId = data.getInteger("id");
					boolean endpaid = data.getBoolean("hadPaid");
					if(!endpaid){
						Bundle bundle = new Bundle();
						Intent intent = new Intent(ConfirmOrderActivity.this, CashierActivity.class);
						intent.putExtra("order_Id",String.valueOf(orderId));
						// The cashier gets payAmount as computed locally, and the order id twice:
						// as the string extra "order_Id" and as the int "order_id", under keys
						// that differ in case.
						bundle.putDouble("order_amount",payAmount);
						bundle.putInt("order_id", orderId);
						bundle.putBoolean("buy_course",true);
						intent.putExtras(bundle);
						startActivity(intent);
					}else{
						Intent intent = new Intent(ConfirmOrderActivity.this, PaySuccessActivity.class);
						Bundle bundle1 = new Bundle();
						bundle1.putInt("order_Id", orderId);
						intent.putExtras(bundle1);
						startActivity(intent);
						finish();
					}

				} else {
					cacheUtilInstance.errorMessagenum(resultCode, null);
				}
				break;
			}

			// Same handling as 13, except that the success bundle also carries "result" set to 0.
			case 14: {
				JSONObject jsonObj19 = JSON.parseObject((String) msg.obj);
				int resultCode19 = jsonObj19.getIntValue("code");
				if (resultCode19 == 0) {
					JSONObject data = jsonObj19.getJSONObject("data");
					orderId = data.getInteger("id");
					boolean endpaid2 = data.getBoolean("hadPaid");
					if(!endpaid2){
						Bundle bundle = new Bundle();
						Intent intent = new Intent(ConfirmOrderActivity.this, CashierActivity.class);
						intent.putExtra("order_Id",String.valueOf(orderId));
						bundle.putDouble("order_amount",payAmount);
						bundle.putInt("order_id", orderId);
						bundle.putBoolean("buy_course",true);
						intent.putExtras(bundle);
						startActivity(intent);
					}else {
						Intent intent = new Intent(ConfirmOrderActivity.this, PaySuccessActivity.class);
						Bundle bundle1 = new Bundle();
						bundle1.putInt("result", 0);
						bundle1.putInt("order_Id", orderId);
						intent.putExtras(bundle1);
						startActivity(intent);
						finish();
					}

				} else {
					cacheUtilInstance.errorMessagenum(resultCode19, null);
				}
				break;
			}

			case 15: { // 1v1订单确认
				JSONObject jsonObj20 = JSON.parseObject((String) msg.obj);
				int resultCode20 = jsonObj20.getIntValue("code");
				if (resultCode20 == 0) {
					JSONObject data = jsonObj20.getJSONObject("data");
					OrderConfirm orderConfirm = JSON.parseObject(data.toString(), OrderConfirm.class);
					updateData(orderConfirm);
				} else {
					cacheUtilInstance.errorMessagenum(resultCode20, null);
				}
				break;
			}

			// Class confirm reply; orderAmountLeft is recorded before updateData so that
			// commitOrderClassNew can send it as orderPrice.
			case 16: { // 班课订单确认

				JSONObject jsonObj16 = JSON.parseObject((String) msg.obj);
				int resultCode16 = jsonObj16.getIntValue("code");
				if (resultCode16 == 0) {
					JSONObject data = jsonObj16.getJSONObject("data");
					OrderConfirm orderConfirm = JSON.parseObject(data.toString(), OrderConfirm.class);
					orderAmountLeft = orderConfirm.getOrderAmount();
					updateData(orderConfirm);
				} else {
					cacheUtilInstance.errorMessagenum(resultCode16, null);
				}
				
				break;
			}
			}
		}
	};

	/**
	 * Weighted length stored by the last getWholeText call; afterTextChanged reads it immediately
	 * after calling, so it is meaningful only right then.
	 */
	int byCount=0;
	/**
	 * useCouponCode and SELECT_TAG belong to the promotion popup; SELECT_TAG is the tapped list
	 * index and stays null until an item is tapped.
	 */
	private String useCouponCode = null;
	private Integer SELECT_TAG = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_order_layout);
		httpClient = MyAsyncHttpClient.getInstance(ConfirmOrderActivity.this);
		// Must follow setContentView, because binding looks the views up in the content that has
		// just been set.
		ButterKnife.bind(this);
		// Posted so that it runs after the scroll view's first layout, moving focus to rlClose and
		// away from whichever view focused first.
		scroll.post(new Runnable() {
			public void run() {
				rlClose.setFocusable(true);
				rlClose.setFocusableInTouchMode(true);
				rlClose.requestFocus();
			}
		});
		cacheUtilInstance = CacheUtil.getInstance(this);
		// 显示应付款
		tvInfo.setText(getString(R.string.should_pay));
		btnConfirm.setText(getString(R.string.commit_order));
		tvTitle.setText(getString(R.string.confirm_order));
		policy.setText(Html.fromHtml(getString(R.string.agree_policy)));

		// Assumes the extras bundle exists. A type outside 0 to 3 leaves every id at 0, and no
		// confirm request is sent.
		Bundle bundle = getIntent().getExtras();
		type = bundle.getInt("type"); // 下单类型
		isExp = bundle.getBoolean("is_exp", false); // 是否是体验课
		switch (type) {

		case 0:// 芝麻1v1
			teacherId = bundle.getInt("coach_id");
			comboId = bundle.getInt("combo_id");
			courseId = bundle.getInt("course_id");
			break;

		case 1:// 新1vo
		case 2:
			rlClose.setVisibility(View.GONE);
			classId = bundle.getInt("class_id");
			courseId = bundle.getInt("course_id");
			break;

		case 3: // 教练
			comboId = bundle.getInt("combo_id");
			courseId = bundle.getInt("course_id");
			break;
		}

		// While a finger is down on the note box the parent may not intercept, so the box can
		// scroll its own text inside the ScrollView; ACTION_UP gives control back. Returning false
		// lets the EditText handle the touch normally.
		etNotice.setEnabled(true);
		// 检测用户输入触摸事件
		etNotice.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
				return false;
			}
		});

		// The reply arrives later through mHandler, so until then wallet is null and all amounts
		// are 0.
		switch (type) {

		case 0:// 芝麻1v1
			orderConfirm(teacherId, comboId);
			break;

		case 1:// 新1vo
		case 2:// 新1vo
			orderConfirm(classId);
			break;

		case 3: // 教练
			orderCoachTrainingConfirm(comboId);
			break;
		}
		
		// updateBalanceInfo must run first, because updatePayAmount subtracts the balanceAmount it
		// has just capped.
		switchDudection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateBalanceInfo(isChecked);
				updatePayAmount();
			}
		});
		
		etNotice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			// Truncates the note to 280 weighted units, with ASCII counted as 1 and other chars as
			// 2. For example, 150 Chinese chars weigh 300 and are cut to the first 140. The
			// setText calls fire this watcher again, but the empty text and the truncated prefix
			// both fit within the limit, so the text is not replaced a second time.
			@Override
			public void afterTextChanged(Editable s) {
				String res=etNotice.getText().toString().trim();
				String res1 = getWholeText(res, 280);
				
				if(byCount>280){
					etNotice.setText("");
					etNotice.setText(res1);
					etNotice.setSelection(etNotice.getText().toString().trim().length());
				}
			}

		});
	}

	/**
	 * Walks the chars and adds 1 for 0x00 to 0x7F or 2 for any other char, stopping at the first
	 * char that pushes the total past wholeSize. That char is counted in byCount but not kept, so
	 * byCount above wholeSize means the text was cut. Example with 280: "ab" followed by 140 CJK
	 * chars reaches 280 after 139 of them; the next makes 282, so the result is "ab" plus 139
	 * chars and byCount is 282. Null input returns null and leaves byCount unchanged.
	 */
	public String getWholeText(String input ,int wholeSize){
		if(input==null)
			return input;
		int start=0;
		int count=0;
		for (char c : input.toCharArray()) {
			if (c >= 0x0000 && c <= 0x007F) {
				//半角字符
				count++;

			} else {
				//全角字符
				count++;
				count++;

			}
			if(count>wholeSize)
				break;
			start++;
		}
		byCount=count;
		return String.valueOf(input.toCharArray(), 0, start);
	}

	/**
	 * Caps balanceAmount at the smaller of the wallet balance and orderAmount minus couponAmount.
	 * Example: order 100, coupon 30, balance 50 gives 50, shown as "-" plus the currency symbol
	 * and "50.0". When unchecked or without a wallet it only hides the label and keeps the
	 * previous value; commitOrder then sends 0 anyway.
	 */
	private void updateBalanceInfo(boolean isChecked){
		if(isChecked && wallet != null){
			tvBalanceDisplay.setVisibility(View.VISIBLE);
			if (orderAmount - couponAmount > wallet.getBalance()){
				balanceAmount = wallet.getBalance();
			} else {
				balanceAmount = orderAmount - couponAmount;
			}
			tvBalanceDisplay.setText("-" + getString(R.string.rmb_symbol) + String.valueOf(balanceAmount));
		} else {
			tvBalanceDisplay.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs for each confirm reply. It shows the type-specific groups, then resets payAmount and
	 * TOTAL_MONEY to the server total, so any coupon or balance previously reflected in the
	 * displayed price is dropped until those controls are recalculated.
	 */
	private void updateData(OrderConfirm data) {
		if (isExp) {
			showExpCourseInfo();
		}
		wallet = data.getWallet();
		tvLessonTitle.setText(data.getCourse().getTitle());

		switch (type) {
		case 0://芝麻1v1
		case 3:
			ll1v1TeacherInfo.setVisibility(View.VISIBLE);
			ll1voTeacherInfo.setVisibility(View.GONE);
			ll1v1ClassInfo.setVisibility(View.VISIBLE);
			ll1voClassInfo.setVisibility(View.GONE);
			updateTeacherInfo1v1(data);
			updateClassInfo1v1(data);
			break;

		case 1:// 老1vo
		case 2:// 新1vo
			ll1v1TeacherInfo.setVisibility(View.GONE);
			ll1voTeacherInfo.setVisibility(View.VISIBLE);
			ll1v1ClassInfo.setVisibility(View.GONE);
			ll1voClassInfo.setVisibility(View.VISIBLE);

			updateTeacherInfo1vo(data);
			updateClassInfo1vo(data);
			
			// Example: a class with 12 lessons where the course reports 8 shows the
			// remaining-lessons row with 8; a count equal to the total, or 0 and below, hides the
			// row.
			int lessonCount = data.getCourse().getLessonCount();
			int totalLesson = data.getSelectClass().getTotalLson();
			
			if (lessonCount == totalLesson){
				rlLessonLeft.setVisibility(View.GONE);
			} else if (lessonCount < totalLesson && lessonCount > 0){
				rlLessonLeft.setVisibility(View.VISIBLE);
				tvLessonLeft.setText(String.format(UIUtils.getString(R.string.class_detail_lesson_left),String.valueOf(lessonCount)));
			} else {
				rlLessonLeft.setVisibility(View.GONE);
			}
			
			break;
		}
		
		orderAmount = data.getOrderAmount() ;
		payAmount = orderAmount; 
		TOTAL_MONEY = orderAmount;
		
		String price = String.format(getString(R.string.symbol_price), UIUtils.moneyFormat(orderAmount));
		// 显示实际应付款
		tvPayPrice.setText(price);
		// 显示总额
		tvTotalPrice.setText(price);
		
		// Hides the coupon row only when the total is exactly 0.
		if (orderAmount == 0) {
			llCoupon.setVisibility(View.GONE);
		} else {
			llCoupon.setVisibility(View.VISIBLE);
		}

		// 优惠券
		int couponCount = data.getCouponCount();
		
		String text;
		// The plural string is used only for counts above 1, so both 0 and 1 take the singular
		// form.
		if (couponCount > 1) {
			text = String.format(getString(R.string.usable_count_s), String.valueOf(couponCount));
		} else {
			text = String.format(getString(R.string.usable_count), String.valueOf(couponCount));
		}
		tvPromotionMoney.setVisibility(View.VISIBLE);
		tvPromotionMoney.setText(text);

		// Red background when at least one coupon is usable, grey otherwise.
		if (couponCount > 0) {
			tvPromotionMoney.setBackground(getResources().getDrawable(R.drawable.official_course_red_bg));
		} else {
			tvPromotionMoney.setBackground(getResources().getDrawable(R.drawable.btn_bg_grey_2dp));
		}
		
		//抵扣
		String dudectionHint = String.format(getString(R.string.deduction_info_hint),
				UIUtils.moneyFormat(data.getWallet().getBalance().doubleValue()));
		tvDudectionHint.setText(dudectionHint);
		
		// No coupon is chosen yet at this point, so the amount the balance can cover is the
		// smaller of the balance and the full total; for example, an order of 100 with a balance
		// of 30 shows 30.
		double dudectionMoney = orderAmount > wallet.getBalance().doubleValue() ? wallet.getBalance().doubleValue() : orderAmount;
		tvDudectionMoney.setText(getString(R.string.rmb_symbol) + UIUtils.moneyFormat(dudectionMoney));
	}

	/**
	 * Fills the 1v1 and coach-training teacher card; the avatar is loaded at screen width by the
	 * post_media_height dimension.
	 */
	private void updateTeacherInfo1v1(OrderConfirm orderConfirm) {
		DisplayMetrics metrics = UIUtils.getScreenMetrics(this);

		int w = metrics.widthPixels;
		int h = getResources().getDimensionPixelSize(R.dimen.post_media_height);

		//教练头像
		Tools.GlideImageLoader(getApplicationContext(), orderConfirm.getTeacher().getAvatar()+ "",
				imgPortraitBig, h, w);

		//教练昵称
		tvCoachNick.setText(orderConfirm.getTeacher().getNick());

		//评分
		tvScore.setText(orderConfirm.getTeacher().getCommentScore() + "");
		//教练身份

		if (orderConfirm.getCourse().getClassType().getValue() != 3) {
			Tools.setTeacherListRoleType(orderConfirm.getTeacher().getRoleType(), iv_coach_type);
		} else {
			Tools.setTeacherListRoleType(orderConfirm.getTeacher().getUserType() == 0 ? "3" : orderConfirm.getTeacher().getRoleType(), iv_coach_type);
		}
		iv_coach_type.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.showPopTeacherRoleType(ConfirmOrderActivity.this,orderConfirm.getTeacher().getUserType()==0?"3":orderConfirm.getTeacher().getRoleType(),iv_coach_type);
			}
		});

		//教练头像国旗
		if (orderConfirm.getTeacher().getCountryImg() == null) {
			imgFlag.setVisibility(View.GONE);
		} else if (TextUtils.equals("", orderConfirm.getTeacher().getCountryImg())) {
			imgFlag.setVisibility(View.GONE);
		} else {
			imgFlag.setVisibility(View.VISIBLE);
			Tools.GlideImageLoader60Height((Activity) mContext, orderConfirm.getTeacher().getCountryImg(), imgFlag);
		}

		//设置 课时的排课类型
		Tools.setClassType(isExp ? 0 : 1, orderConfirm.getCourse().getClassType(), tvCourseType);

		//设置教练的辅导课时数
		Integer lessonCount = orderConfirm.getTeacher().getLessonCount();
		// Shows the taught-lesson count only from 10 upward; below 10 or when it is null the view
		// becomes INVISIBLE, which keeps its space in the layout, unlike GONE.
		if (null != lessonCount) {
			if (lessonCount >= 10) {
				tvTeacherLessonCount.setVisibility(View.VISIBLE);
				final String count =
						orderConfirm.getCourse().getClassType().getValue() != 3
								? (lessonCount > 1
								? String.format(getString(R.string.teach_count_s),
										orderConfirm.getTeacher().getLessonCount() + "")
								: String.format(getString(R.string.teach_count),
										orderConfirm.getTeacher().getLessonCount() + ""))
								: (lessonCount > 1
								? String.format(getString(R.string.coach_training_times),
										orderConfirm.getTeacher().getLessonCount() + "")
								: String.format(getString(R.string.coach_training_times),
										orderConfirm.getTeacher().getLessonCount() + ""));

				tvTeacherLessonCount.setText(count);
			} else {
				tvTeacherLessonCount.setVisibility(View.INVISIBLE);
			}
		} else {
			tvTeacherLessonCount.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Does nothing when the teacher list is null. Exactly one teacher shows the single card with
	 * avatar and nick; any other size, including 0, shows the horizontal list. The count text is
	 * always the list size.
	 */
	private void updateTeacherInfo1vo(OrderConfirm data) {

		if (data.getTeachers() != null) {

			SelectClassTeacherListAdapter adapter = new SelectClassTeacherListAdapter(ConfirmOrderActivity.this,data.getTeachers());
			horizontalListView2.setAdapter(adapter);
			tvTeacherCount.setText(String.valueOf(data.getTeachers().size()));

			if (data.getTeachers().size() == 1){
				llTeacherInfo.setVisibility(View.VISIBLE);
				horizontalListView2.setVisibility(View.GONE);
				
				Teacher teacher = data.getTeachers().get(0);
				
				Tools.GlidePortraitLoaderSmall(this,teacher.getAvatar(),imgPortrait);
				
				tvNick.setText(teacher.getNick());
			} else {
				horizontalListView2.setVisibility(View.VISIBLE);
				llTeacherInfo.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Pluralises the package lesson count, shows "x" and the count, shows the free-book label only
	 * when isSend is 1, and shows the package's per-lesson price.
	 */
	private void updateClassInfo1v1(OrderConfirm data){
		int lessonNum = data.getSelectPackage().getLsonNum();
		String orderInfoText;
		if (lessonNum > 1) {
			orderInfoText = String.format(getString(R.string.order_combo_infos), String.valueOf(lessonNum));
		} else {
			orderInfoText = String.format(getString(R.string.order_combo_info), String.valueOf(lessonNum));
		}
		tvLessonInfo.setText(orderInfoText);
		
		//----总价----
		tvLessonTotalCount.setText("x" + data.getSelectPackage().getLsonNum());
		if (data.getSelectPackage().getIsSend() == 1) {
			tvBook.setVisibility(View.VISIBLE);
		} else {
			tvBook.setVisibility(View.GONE);
		}
		
		String singlePriceText = String.format(getString(R.string.symbol_price),
				UIUtils.moneyFormat(data.getLessonPrice()));
		tvSinglePrice.setText(singlePriceText);
	}
	
	
	
	/**
	 * Fills class details. A stuType of 0 or 1 picks the label text and background, other non-null
	 * values leave tvType as it was, and a null stuType falls back to the course class type.
	 */
	private void updateClassInfo1vo(OrderConfirm data){
		tvClassTitle.setText(data.getSelectClass().getClassName());
		
		//----总价----
		int lessonCount = data.getCourse().getLessonCount();
		tvLessonTotalCount.setText("x" + lessonCount);
		if (lessonCount > 0){
			btnConfirm.setEnabled(true);
		} else {
			btnConfirm.setEnabled(false);
		}
		
		String formatTime = String.format(getString(R.string.class_start_time2), Tools.getFormatTime(String.valueOf(data.getSelectClass().getBeginDate())));
		tvTimes.setText(formatTime);
		
		if (data.getSelectClass().getStuType() != null) {
			switch (data.getSelectClass().getStuType()) { 
			case 0:
				tvType.setText(getString(R.string.class_stu_count0));
				tvType.setBackgroundResource(R.drawable.class_people_count_bg);
				break;

			case 1:
				tvType.setText(getString(R.string.class_stu_count1));
				tvType.setBackgroundResource(R.drawable.class_people_count_bg2);
				break;
			}
		}else{
			Tools.setClassType(data.getCourse().getClassType(), tvType);	
		}
		
		String singlePriceText = String.format(getString(R.string.symbol_price),
				UIUtils.moneyFormat(data.getSelectClass().getLessonPrice()));
		tvSinglePrice.setText(singlePriceText);
	}

	/**
	 * Builds the experience popup only when popupWindow is null and reuses it otherwise.
	 * Dismissing restores full window alpha and drops the reference, so the next call builds it
	 * again; the transparent background together with outside touch lets a tap outside dismiss it.
	 */
	private void showExpCourseInfo() {
		if (popupWindow == null) {
			final View view = View.inflate(this, R.layout.popup_exp_course_info, null);
			webView = (WebView) view.findViewById(R.id.web_view);
			TextView tvCommit = (TextView) view.findViewById(R.id.tv_commit);
			
			loadHtml();

			tvCommit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});

			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					setBackgroundAlpha(1f);
					if (popupWindow != null) popupWindow = null;
				}
			});
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			popupWindow.setOutsideTouchable(true);

		}
		setBackgroundAlpha(0.5f);
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * 设置背景透明度
	 * 
	 * @param alpha
	 */
	public void setBackgroundAlpha(float alpha) {
		// Alpha applies to the whole activity window; every dimming call needs a matching reset to
		// 1 or the screen stays dimmed after the popup closes.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * Configures the experience popup WebView and loads the experience explanation page under
	 * Tools.getWebBaseUrl(); webView must already hold the inflated view.
	 */
	private void loadHtml() {
		WebSettings webSettings = webView.getSettings();
		// 支持js
		webSettings.setJavaScriptEnabled(true);
		// 设置字符编码
		webSettings.setDefaultTextEncodingName("utf-8");
		scaleType(webView);
		/** 不使用缓存 */
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		/** DOM STORAGE API 是否可用 */
		webSettings.setDomStorageEnabled(true);
		/** 数据库是否可用 */
		webSettings.setDatabaseEnabled(true);
		/** 缓存踹只做向后兼容,不处理 */
		webSettings.setAppCacheEnabled(false);
		/** 设置WEBVIEW 是否读取文件内容 */
		webSettings.setAllowFileAccess(false);
		/** 设置WEBVIEW 是否允许访问Content Provider */
		webSettings.setAllowContentAccess(true);
		/** 查询WEBVIEW 是否支持多个窗口。 */
		webSettings.supportMultipleWindows();
		/** 是否使用宽视图 */
		webSettings.setUseWideViewPort(true);
		/** 以概览模式加载页面 */
		webSettings.setLoadWithOverviewMode(true);
		/** 设置是否支持缩放 */
		webSettings.setSupportZoom(true);
		/** 是否保存密码 */
		webSettings.setSavePassword(false);
		/** 是否保存表单数据 */
		webSettings.setSaveFormData(false);
		webView.setWebViewClient(new WebViewClient() {

			public void onPageFinished(android.webkit.WebView view, String url) {
				super.onPageFinished(view, url);
			};

			public void onReceivedError(android.webkit.WebView view, WebResourceRequest request,
					WebResourceError error) {
				super.onReceivedError(view, request, error);
			};

			public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			};
		});
		webView.requestFocus();
		webView.requestFocusFromTouch();
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.loadUrl(Tools.getWebBaseUrl() + "userAgreement/experienceExplain.html");
	}

	/**
	 * Maps the display width in pixels to an initial zoom percentage with strict thresholds: 720
	 * gives 190, 600 gives 160, 480 gives 140, 360 gives 120, and exactly 300 gives 100.
	 */
	private void scaleType(WebView webView) {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		if (width > 650) {
			webView.setInitialScale(190);
		} else if (width > 520) {
			webView.setInitialScale(160);
		} else if (width > 450) {
			webView.setInitialScale(140);
		} else if (width > 300) {
			webView.setInitialScale(120);
		} else {
			webView.setInitialScale(100);
		}
	}

	/**
	 * Subtracts price plus DEDUCTION when b is true, or price plus COUPONAMOUNT otherwise, clamps
	 * the result at 0 and shows it as the payable price. Example: TOTAL_MONEY 100, price 30,
	 * DEDUCTION 0 shows 70.
	 */
	private void realityPrice(double price,boolean b) {
		double realityprice;
		if (b) {
			realityprice = TOTAL_MONEY - price - DEDUCTION;// 优惠券
			if (realityprice < 0) {
				realityprice = 0;
			}
		} else {
			realityprice = TOTAL_MONEY - price - COUPONAMOUNT;// 余额
			if (realityprice < 0) {
				realityprice = 0;
			}
		}
		String priceText = String.format(getString(R.string.symbol_price), UIUtils.moneyFormat(realityprice));
		tvPayPrice.setText(priceText);

	}
	
	/**
	 * Computes payAmount from the current couponAmount and, when the switch is on, from the
	 * balanceAmount set before this call, clamped at 0. Only after that does it recompute
	 * balanceAmount for the deduction label, which shows the raw double, for example "50.0",
	 * rather than moneyFormat.
	 */
	private void updatePayAmount(){
		if(switchDudection.isChecked()){
			payAmount = orderAmount - couponAmount - balanceAmount;
		} else {
			payAmount = orderAmount - couponAmount;
		}
		
		if (payAmount < 0 ) {
			payAmount = 0;
		}
		
		String priceText = String.format(getString(R.string.symbol_price), UIUtils.moneyFormat(payAmount));
		tvPayPrice.setText(priceText);
		
		if (wallet == null) {
			return;
		}
		if (orderAmount - couponAmount > wallet.getBalance()){
			balanceAmount = wallet.getBalance();
		} else {
			balanceAmount = orderAmount - couponAmount;
		}
		tvDudectionMoney.setText(getString(R.string.rmb_symbol) + balanceAmount);
	}

	/**
	 * Requests the 1v1 confirmation for a teacher and package sku; the reply comes back as message
	 * 15.
	 */
	private void orderConfirm(int coachId, int staCombo) {
		String detail = "https://api.trainer-app.example:58081/coachStudApp//user/order/1v1/confirm?teacherId=" + coachId
				+ "&skuId=" + staCombo;
		httpClient.onGetHttp(detail, mHandler, 15);

	}

	/**
	 * Requests the class confirmation; the reply comes back as message 16, which also records
	 * orderAmountLeft.
	 */
	private void orderConfirm(int id) {
		String detail = "https://api.trainer-app.example:58081/coachStudApp//user/order/xbk/confirm?classId="+id ;
		httpClient.onGetHttp(detail, mHandler, 16);
	}

	/**
	 * Requests the coach-training confirmation for a sku; the reply comes back as message 12.
	 */
	private void orderCoachTrainingConfirm(int id) {
		String detail = "https://api.trainer-app.example:58081/coachStudApp/user/order/instr/confirm?skuId="+id ;
		httpClient.onGetHttp(detail, mHandler, 12);

	}

	// 生成订单 1V1
	private void commitOrder1v1New(int coach, int combo, Double deduction, int payType, String notice,
			String couponCode) {
		// Builds the 1v1 submission body; useCouponCode is left out entirely when no coupon is
		// chosen. The reply comes back as message 13.
		org.json.JSONObject object = new org.json.JSONObject();
		try {
			object.put("skuId", combo);
			object.put("teacherId", coach);
			if(couponCode!=null){
				object.put("useCouponCode", couponCode);
			}
			object.put("useBalance", deduction);
			object.put("payType", payType);
			object.put("userMsg", notice);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		httpClient.onPostHttpJson("https://api.trainer-app.example:58081/coachStudApp//user/order/1v1/submission", object,
				mHandler, 13);
	}

	// 生成课程订单
	private void commitOrderClassNew(int coach, Double deduction, int payType, String notice, String couponCode) {
		// Same shape as the 1v1 body, but keyed by classId and adding orderPrice from
		// orderAmountLeft, which only the class confirm reply sets.
		org.json.JSONObject object = new org.json.JSONObject();
		try {
			object.put("classId", coach);
			if(couponCode!=null){
				object.put("useCouponCode", couponCode);
			}
			object.put("useBalance", deduction);
			object.put("payType", payType);
			object.put("userMsg", notice);
			object.put("orderPrice", orderAmountLeft);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpClient.onPostHttpJson("https://api.trainer-app.example:58081/coachStudApp//user/order/xbk/submission", object, mHandler, 13);
	}

	// 生成教练培训订单
	private void commitCoachTrainingOrder(int coach, Double deduction, String notice, String couponCode) {
		// Coach-training body: keyed by sku only, with payType fixed at 0.
		org.json.JSONObject object = new org.json.JSONObject();
		try {
			object.put("skuId", coach);
			if(couponCode!=null){
				object.put("useCouponCode", couponCode);
			}
			object.put("useBalance", deduction);
			object.put("payType", 0);
			object.put("userMsg", notice);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpClient.onPostHttpJson("https://api.trainer-app.example:58081/coachStudApp/user/order/instr/submission", object, mHandler, 13);
	}

	
	// 微信支付
	private void weChatPay(String appId, String noncestr, String packageName, String parttnerId, String prepayId,
			String sign, String timestamp) {

		// Registers with the WeChat SDK and sends the payment request built from the server's
		// fields; the order id is then saved through CacheUtil, and orderId must be non-null
		// because toString is called on it.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		PayReq request = new PayReq();
		request.appId = appId;
		request.partnerId = parttnerId;
		request.prepayId = prepayId;
		request.nonceStr = noncestr;
		request.timeStamp = timestamp;
		request.packageValue = packageName;
		request.sign = sign;
		request.extData = "app data"; // optional
		msgApi.sendReq(request);
		final String orderid = orderId.toString();
		cacheUtilInstance.saveOrderId(orderid);
	}

	// 支付宝支付
	private void pay(final String orderInfo) {

		// PayTask.pay blocks until Alipay returns, so it runs on a new thread; the result is
		// posted to mHandler so the screen change happens on the main thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(ConfirmOrderActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(orderInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

	/**
	 * Single click dispatcher for all bound buttons, switched on the view id.
	 */
	@OnClick({R.id.btn_sign_up,R.id.ll_close,R.id.ll_back,R.id.ll_promotion,R.id.ll_coupon,R.id.rl_lesson_left,R.id.ll_policy,R.id.img_delete})
	public void ViewsOnClickListener(View v) {

		switch (v.getId()) {
		case R.id.ll_back:
			onBackPressed();
			break;
		case R.id.img_delete:
			etNotice.setText("");
			break;
		case R.id.rl_lesson_left:
			Intent intent6 = new Intent(ConfirmOrderActivity.this,ActivityGeneralH5.class);
			intent6.putExtra("title", UIUtils.getString(R.string.class_left_rule_title));
			intent6.putExtra("url", Tools.getWebBaseUrl() + "shareV1.05/placementRule.html");
			startActivity(intent6);
			break;
		case R.id.ll_policy:
			showCourseProtocolDialog(false);
			break;
		case R.id.ll_promotion:
			// The picker gets the course id, the total as a string and the current coupon code;
			// its choice comes back through onActivityResult with REQUEST_CODE.
			Intent intent2 = new Intent(ConfirmOrderActivity.this,CouponActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putInt("course_id", courseId);
			bundle1.putString("order_amount", String.valueOf(orderAmount));
			if(mSelectCoupon != null)
				bundle1.putString("coupon_code", mSelectCoupon.getCouponCode());
			intent2.putExtras(bundle1);
			startActivityForResult(intent2,REQUEST_CODE);
			break;
			
		case R.id.ll_close:
			rlClose.setVisibility(View.GONE);
			break;
		
		case R.id.btn_sign_up:
			MobclickAgent.onEvent(ConfirmOrderActivity.this, "checkorder_applyorder");
			// The emoji check runs before the login and agreement checks, so a note containing
			// emoji blocks submission in every case.
			if(Tools.containsEmoji(etNotice.getText().toString().trim())){
				UIUtils.Toast("暂不支持表情输入", false);
				return;
			}

			BigDecimal decimal = BigDecimal.ZERO;
		
			// Submission needs login and then agreement; without login there is only a toast.
			boolean login = cacheUtilInstance.isLogin();
			if(login){
				if (rbAgree.isChecked()) {
					commitOrder();
				} else {
					showCourseProtocolDialog(true);
				}
			}
			else{
				UIUtils.Toast(UIUtils.getString(R.string.not_login),false);
			}

			break;

		}

	}

	/**
	 * Picks the submission request by type, sending the balance only while the switch is checked
	 * and a coupon code only when one is selected. Any exception while building is swallowed, so
	 * nothing is sent and nothing is shown; other types do nothing.
	 */
	private void commitOrder() {
		String userMsg = etNotice.getText().toString().trim();
		switch (type) {
		// 下单类型
		case 0:
			try {
				commitOrder1v1New(teacherId, comboId, switchDudection.isChecked() ? balanceAmount : 0, 0, userMsg,
						mSelectCoupon != null ? mSelectCoupon.getCouponCode() : null);
			} catch (Exception e) {
			}
			break;
		case 1:
		case 2:
			try {
				commitOrderClassNew(classId, switchDudection.isChecked() ? balanceAmount : 0, 0, userMsg,
						mSelectCoupon != null ? mSelectCoupon.getCouponCode() : null);
			} catch (Exception e) {

			}
			break;
		case 3:
			try {
				commitCoachTrainingOrder(comboId, switchDudection.isChecked() ? balanceAmount : 0, userMsg,
						mSelectCoupon != null ? mSelectCoupon.getCouponCode() : null);
			} catch (Exception e) {
			}
			break;
		}
	}

	
	/**
	 * isGoNext is true when the dialog is opened from submit, so agreeing submits straight away;
	 * opened from the policy link, agreeing only checks the box.
	 */
	private void showCourseProtocolDialog(final boolean isGoNext) {
		final AlertDialog dialog = new AlertDialog.Builder(ConfirmOrderActivity.this).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// setContentView is called after show(), because the alert dialog installs its own content
		// during show and would otherwise replace this layout.
		dialog.getWindow().setContentView(R.layout.popup_window_confirm_order_protocol);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		dialog.getWindow().setAttributes(params);
		Button btnAgree = (Button) dialog.findViewById(R.id.btn_commit);
		TextView tvExit = (TextView) dialog.findViewById(R.id.tv_exit);
		MyWebView webView = (MyWebView) dialog.findViewById(R.id.web_view);
		
		btnAgree.setEnabled(false);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		scaleType(webView);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		/** DOM STORAGE API 是否可用 */
		webSettings.setDomStorageEnabled(true);
		/** 数据库是否可用 */
		webSettings.setDatabaseEnabled(true);
		/** 缓存踹只做向后兼容,不处理 */
		webSettings.setAppCacheEnabled(false);
		/** 设置WEBVIEW 是否读取文件内容 */
		webSettings.setAllowFileAccess(false);
		/** 设置WEBVIEW 是否允许访问Content Provider */
		webSettings.setAllowContentAccess(true);
		/** 查询WEBVIEW 是否支持多个窗口。 */
		webSettings.supportMultipleWindows();
		/** 是否使用宽视图 */
		webSettings.setUseWideViewPort(true);
		/** 以概览模式加载页面 */
		webSettings.setLoadWithOverviewMode(true);
		/** 设置是否支持缩放 */
		webSettings.setSupportZoom(true);
		/** 是否保存密码 */
		webSettings.setSavePassword(false);
		/** 是否保存表单数据 */
		webSettings.setSaveFormData(false);
		webView.setWebViewClient(new WebViewClient() {

			public void onPageFinished(android.webkit.WebView view, String url) {
				super.onPageFinished(view, url);
			};

			public void onReceivedError(android.webkit.WebView view, WebResourceRequest request,
					WebResourceError error) {
				super.onReceivedError(view, request, error);
			};

			public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			};

		});
		webView.requestFocus();
		webView.requestFocusFromTouch();
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.loadUrl("http://h5.trainer-app.example/20180330/new/shareV1.05/coursePackge/courserProctol.html");
		
		webView.setWebViewClient(new WebViewClient() {
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}
		});
		
		webViewScrollChangeListener(webView, btnAgree);
		
		btnAgree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				rbAgree.setChecked(true);
				if(isGoNext){
					commitOrder();
				}
			}
		});
		tvExit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				rbAgree.setChecked(false);
			}
		});
		
	}

	
	/**
	 * Enables agree once the scaled content height minus the viewport bottom is under 50 px.
	 * Example: content 2000 at scale 1, height 800, scrollY 1160 leaves 40, which enables it. Once
	 * enabled it stays enabled; content shorter than the view enables it on the first scroll
	 * event.
	 */
	private void webViewScrollChangeListener(final MyWebView webview,final Button btnAgree) {
		// 协议滚动到底部附近后才允许同意
		webview.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {
			@Override
			public void onSChanged(int l, int t, int oldl, int oldt) {
				
				if ((webview.getContentHeight() * webview.getScale() - (webview.getHeight() + webview
						.getScrollY())) < 50) {
						btnAgree.setEnabled(true);
						btnAgree.setBackground(getResources().getDrawable(R.drawable.btn_bg_register));
						btnAgree.setText(getString(R.string.protocal_agree));
				}
			}
		});
	}
	
	/**
	 * Dims the window to 0.7 and opens the promotion list at the bottom; the popup height is two
	 * thirds of the display height held in screenWidth.
	 */
	private void initPopuptWindow() {

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);

		popupWindow = new PopupWindow();
		int screenWidth = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		pWView = inflater.inflate(R.layout.window_promotion_list, null);
		Button btnConfirm = (Button) pWView.findViewById(R.id.btn_confirm);
		ListView listView = (ListView) pWView.findViewById(R.id.lv);

		popupWindow.setContentView(pWView);
		popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(screenWidth / 3 * 2);
		popupWindow.setFocusable(true);
		popupWindow.update();
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		final ArrayList<Coupons> finalData = coupons;
		// The couponItem guard appends the extra entry with consume type 9 only once, even when
		// the popup is opened again.
		if (couponItem == null) {
			couponItem = new Coupons();
			couponItem.setCosumeType(9);
			finalData.add(couponItem);
		}

		adapter = new PromotionAdapter(ConfirmOrderActivity.this, finalData);
		listView.setAdapter(adapter);

		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A selected coupon whose consume type is not 3 shows its discount and updates the
				// price through realityPrice; type 3 restores the promotion label. Alpha is reset
				// only on this path.
				if (SELECT_TAG != null) {
					Coupons coupon = finalData.get(SELECT_TAG);
					if (coupon.getCosumeType() != 3) {
						tvPromotion.setVisibility(View.INVISIBLE);
						tvPromotionMoney.setVisibility(View.VISIBLE);
						useCouponCode = coupon.getCouponCode();
						String priceText = String.format(getString(R.string.symbol_price),
								UIUtils.moneyFormat(finalData.get(SELECT_TAG).getDiscountAmount()));
						String text = String.format(getString(R.string.coupon_price), priceText);
						tvPromotionMoney.setText(text);
						COUPONAMOUNT = finalData.get(SELECT_TAG).getDiscountAmount();
						realityPrice(COUPONAMOUNT,true);
					} else {
						tvPromotion.setVisibility(View.VISIBLE);
						tvPromotionMoney.setVisibility(View.GONE);
					}
				}
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
				popupWindow.dismiss();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {
				// Keeps a single selection by clearing every flag before checking the tapped item.
				for (Coupons couponBean : finalData) {
					couponBean.setIsChecked(false);
				}

				SELECT_TAG = position;
				Coupons bean = finalData.get(position);
				bean.setIsChecked(true);
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Must run before updateBalanceInfo, because the balance cap subtracts the couponAmount set
	 * here.
	 */
	private void updateSelectCouponInfo(Coupons coupon){
		tvPromotion.setVisibility(View.VISIBLE);
		tvPromotionMoney.setVisibility(View.GONE);
		couponAmount = coupon.getDiscountAmount();
		tvPromotion.setText("-" + getString(R.string.rmb_symbol) + String.valueOf(couponAmount));
	}
	
	
	/**
	 * RESULT_OK for the picker sets the coupon, then the balance cap, then the pay amount.
	 * Example: order 100, wallet 80, switch on and coupon 30 give balance 70 and pay 0. Any
	 * RESULT_CANCELED clears the coupon and recomputes in the same order.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE:// 选择优惠券
				mSelectCoupon   = (Coupons) data.getExtras().get("coupon");
				updateSelectCouponInfo(mSelectCoupon);
				updateBalanceInfo(switchDudection.isChecked());
				 COUPONAMOUNT = mSelectCoupon.getDiscountAmount();
				updatePayAmount();
				break;
			}
		} else if (resultCode == RESULT_CANCELED) {
			mSelectCoupon = null;
			tvPromotion.setVisibility(View.GONE);
			tvPromotionMoney.setVisibility(View.VISIBLE);
			couponAmount =0;
			updateBalanceInfo(switchDudection.isChecked());
			updatePayAmount();
		}
	}
	
	/**
	 * BaseActivity hooks left empty; all setup happens in onCreate.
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
