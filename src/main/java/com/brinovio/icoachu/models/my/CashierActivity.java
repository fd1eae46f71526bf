/*
 * Lets the user pay an order with Alipay or WeChat Pay, then opens a result or return screen.
 * onCreate reads the order id and amount from one of three intent shapes: a course purchase, a
 * "honestMoney" payment, or a serialized Order, ClassBookEntity or BookOrderEntity. It records
 * which shape it got in fromAct and isBuyCourse. The confirm button calls pay(), which asks the
 * server for a signed request through orderIdSign or orderIdWeiXin, with a URL type derived from
 * fromAct and isBuyCourse. Alipay runs on a worker thread and reports to mHandler on the main
 * thread. For WeChat, payResultReceiver listens for a "book_weixin_pay" broadcast; it is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.brinovio.icoachu.models.my;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.brinovio.icoachu.entity.BookOrderEntity;
import com.brinovio.icoachu.entity.ClassBookEntity;
import com.brinovio.icoachu.entity.Order;
import com.brinovio.icoachu.models.coach.PayFailedActivity;
import com.brinovio.icoachu.models.coach.PayResult;
import com.brinovio.icoachu.models.coach.PaySuccessActivity;
import com.brinovio.icoachu.models.course.SignUpClassFailed;
import com.brinovio.icoachu.models.course.SignUpClassSuccess;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

/**
 * 收银台
 */

public class CashierActivity extends BaseActivity {
    /**
     * Supplies the auth token, shows server error codes, and stores the pay-state flags written
     * after a WeChat request.
     */
    private CacheUtil cacheUtilInstance;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.rg_pay_type)
    RadioGroup rg_pay_type;
    @BindView(R.id.rb_zfb)
    RadioButton rb_zfb;
    @BindView(R.id.rb_wx)
    RadioButton rb_wx;
    @BindView(R.id.btn_confim)
    Button btn_confim;
    //订单id
    private int orderId;
    //来源
    private String from;
    /**
     * Tag on the Message that the Alipay thread sends to mHandler; handleMessage switches on it.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Set only in the buy_course branch of onCreate, where it is shown as the amount; the other
     * branches show honestMoney or the amount read from the order objects.
     */
    private Double orderAmount;
    private Order order;
    /**
     * Set only in the honestMoney branch, and passed on to SignUpClassFailed when that payment
     * fails.
     */
    private double honestMoney;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.cashier_tv_money1)
    TextView cashierMoney1;
    private int classId;
    private boolean isOrder;
    private ClassBookEntity entity;
    private int cosType;
    private BookOrderEntity orderEntity;
    /**
     * Stays -1 unless a branch sets it: 1 for a course purchase, a honestMoney payment or an
     * Order; 2 for a ClassBookEntity; 3 for a BookOrderEntity. The three object checks run in
     * sequence, so the last non-null one wins. For example, an intent with both an Order and a
     * BookOrderEntity ends with fromAct 3 and the orderEntity's id.
     */
    private int fromAct = -1;
    private int courseId;
    /**
     * 0 means Alipay and 1 means WeChat, set by the radio listener. It is -1 only until onCreate
     * checks the Alipay button, which sets it to 0.
     */
    private int payType = -1;
    /**
     * Skips the analytics event for the first checked-change callback, which comes from the
     * default check in onCreate rather than from the user.
     */
    private boolean isFirst = true;
    /**
     * True when the intent carries "buy_course"; it picks type=0 in the sign URLs and the
     * course-specific result and back screens.
     */
    private boolean isBuyCourse = false;//购买课程

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier);
        ButterKnife.bind(this);
        // Must be set before any request, because both sign methods read the token from it.
        cacheUtilInstance = CacheUtil.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("book_weixin_pay");
        // Registered before the intent is read, so the receiver is live for the whole screen;
        // onDestroy pairs it with unregisterReceiver.
        registerReceiver(payResultReceiver, filter);
        tvTitle.setText(getString(R.string.cashier));
        // getExtras() is used without a null check, so the screen expects extras to be present.
        // buy_course is tested first, then honestMoney, and every other intent falls through to
        // the serialized-object branch.
        if (getIntent().getExtras().containsKey("buy_course")) {//如果是购买课程
            isBuyCourse = getIntent().getExtras().getBoolean("buy_course");
            Bundle bundle = getIntent().getExtras();
            orderId = bundle.getInt("order_id");
            orderAmount = bundle.getDouble("order_amount");
            // The double is turned into a string first, e.g. 25.0 becomes "25.0", and
            // Tools.getFormatPrice formats that string for display after the currency symbol.
            cashierMoney1.setText(UIUtils.getString(R.string.rmb_symbol) + Tools.getFormatPrice(String.valueOf(orderAmount)));
            fromAct = 1;
        } else if (getIntent().getExtras().containsKey("honestMoney")) {
            honestMoney = getIntent().getExtras().getDouble("honestMoney");
            orderId = getIntent().getExtras().getInt("orderId");
            // Read through getIntExtra with a -1 default; the failure paths later check for -1
            // before forwarding classId and courseId.
            classId = getIntent().getIntExtra("classId", -1);
            cosType = getIntent().getIntExtra("cosType", -1);
            cashierMoney1.setText(String.format(getResources().getString(R.string.pay_y), Tools.getFormatPrice(String.valueOf(honestMoney))));
            fromAct = 1;
        } else {
            from = getIntent().getStringExtra("from");
            // isOrder decides in goToWhere whether leaving returns to the order detail screen or
            // to a class screen picked by "from".
            isOrder = getIntent().getBooleanExtra("isOrder", false);
            classId = getIntent().getIntExtra("classId", -1);
            courseId = getIntent().getIntExtra("courseId", -1);
            cosType = getIntent().getIntExtra("cosType", -1);
            order = (Order) getIntent().getSerializableExtra("ser_key");
            entity = (ClassBookEntity) getIntent().getSerializableExtra("entity");
            orderEntity = (BookOrderEntity) getIntent().getSerializableExtra("orderDetail");
            if (order != null) {
                fromAct = 1;
                orderId = order.getOrderId();
                String formatPrice = Tools.getFormatPrice(order.getPaidPrice() + "");
                cashierMoney1.setText(String.format(getResources().getString(R.string.pay_y), formatPrice));
            }
            if (entity != null) {
                fromAct = 2;
                // The entity's order id is boxed as a Long and narrowed with intValue, because
                // orderId and the sign URLs use an int.
                orderId = new Long(entity.getOrderId()).intValue();
                String formatPrice = Tools.getFormatPrice(entity.getPrice() + "");
                cashierMoney1.setText(String.format(getResources().getString(R.string.pay_y), formatPrice));
            }
            if (orderEntity != null) {
                fromAct = 3;
                orderId = orderEntity.getOrderId();
                String formatPrice = Tools.getFormatPrice(orderEntity.getPayAmount() + "");
                cashierMoney1.setText(String.format(getResources().getString(R.string.pay_y), formatPrice));
            }
        }
        // The listener is attached before rb_zfb.setChecked(true), so the default check already
        // sets payType to 0. Ids other than the two buttons leave payType unchanged.
        rg_pay_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_zfb:
                        payType = 0;
                        break;
                    case R.id.rb_wx:
                        payType = 1;
                        break;
                }
                if (isFirst){
                    isFirst = false;
                }else{
                    MobclickAgent.onEvent(CashierActivity.this,"cashier_payment");
                }
            }
        });
        // Each button gets its own selector drawable instance, so the two checked states are drawn
        // separately.
        Drawable rb_zfb_drawable = getResources().getDrawable(R.drawable.selector_radio_btn);
        // setCompoundDrawables does not size drawables itself, so bounds are set here: 21dp for
        // the selector and 20dp for the pay icons.
        rb_zfb_drawable.setBounds(0, 0, UIUtils.dp2px(21), UIUtils.dp2px(21));
        Drawable rb_wx_drawable = getResources().getDrawable(R.drawable.selector_radio_btn);
        rb_wx_drawable.setBounds(0, 0, UIUtils.dp2px(21), UIUtils.dp2px(21));
        Drawable zfbDrawable = getResources().getDrawable(R.mipmap.icon_pay_zfb);
        Drawable wxDrawable = getResources().getDrawable(R.mipmap.icon_pay_wx);
        zfbDrawable.setBounds(0, 0, UIUtils.dp2px(20), UIUtils.dp2px(20));
        wxDrawable.setBounds(0, 0, UIUtils.dp2px(20), UIUtils.dp2px(20));
        // Pay icon on the left and the selector indicator on the right of each radio button.
        rb_zfb.setCompoundDrawables(zfbDrawable, null, rb_zfb_drawable, null);
        rb_wx.setCompoundDrawables(wxDrawable, null, rb_wx_drawable, null);
        //初始状态时支付宝是默认选中的
        rb_zfb.setChecked(true);
        MobclickAgent.onEvent(this,"cashier_loading");
    }

    /**
     * Left empty; all setup for this screen happens in onCreate.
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

    /**
     * Both the back row and the confirm button go through the same paths as the system back key
     * and the retry action in the back dialog.
     */
    @OnClick({R.id.btn_confim, R.id.ll_back})
    public void ViewsOnClickListener(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.btn_confim:
                pay();
                break;
        }
    }

    /**
     * Any payType other than 0 goes to WeChat, so an unexpected value falls back to WeChat rather
     * than doing nothing.
     */
    private void pay() {
        switch (payType) {
            case 0:
                orderIdSign(orderId);
                break;
            default:
                orderIdWeiXin(orderId);
                break;
        }
    }

    /**
     * With isOrder set, it opens the order detail. Otherwise "OTO" and "LITCLA" open their class
     * screens, and any other "from" value, including null, opens nothing. finish() runs in every
     * case.
     */
    private void goToWhere() {
        if (isOrder) {
            Intent intent = new Intent(this, MyOrderDetailActivity.class);
            // orderId is put as a Long extra rather than an int.
            intent.putExtra("orderId", new Long(orderId));
            intent.putExtra("from", from);
            intent.putExtra("classId", classId);
            intent.putExtra("courseId", courseId);
            startActivity(intent);
        } else {
            if (TextUtils.equals(from, "OTO")) {
                Intent onTOOnIntent = new Intent(this, ClassOtOActivity.class);
                onTOOnIntent.putExtra("classId", classId);
                onTOOnIntent.putExtra("courseId", courseId);
                onTOOnIntent.putExtra("cosType", cosType);
                startActivity(onTOOnIntent);
            } else if (TextUtils.equals(from, "LITCLA")) {
                Intent onTOOnIntent = new Intent(this, ClassLitClaActivity.class);
                onTOOnIntent.putExtra("classId", classId);
                onTOOnIntent.putExtra("courseId", courseId);
                onTOOnIntent.putExtra("cosType", cosType);
                startActivity(onTOOnIntent);

            }
        }
        finish();
    }

    /**
     * Back never closes the screen directly: super.onBackPressed is not called, and the dialog
     * decides. The navigation action retries pay() with the current payType. The confirm action
     * leaves, to MyIndentActivity for a course purchase or through goToWhere otherwise.
     */
    @Override
    public void onBackPressed() {
        DialogUtil.showDialog(this, UIUtils.getString(R.string.cashier_pay_cancel_title),
                UIUtils.getString(R.string.cashier_pay_cancel_content),
                UIUtils.getString(R.string.pay_failed_continue),
                UIUtils.getString(R.string.cashier_pay_cancel_no),
                new DialogUtil.IDialogNavigationOnClick() {
                    @Override
                    public void navigate() {
                        DialogUtil.dismissDialog();
                        pay();
                    }
                }, new DialogUtil.IDialogConfirmOnClick() {
                    @Override
                    public void confirm() {
                        DialogUtil.dismissDialog();
                        if (isBuyCourse){
                            Intent intent = new Intent(CashierActivity.this,MyIndentActivity.class);
                            startActivity(intent);
                            finish();
                        }else{
                            goToWhere();
                        }
                    }
                }, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // payResultReceiver is assigned in its field initializer and never reassigned, so this
        // unregisters the receiver registered in onCreate.
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
        }
    }

    /**
     * weixin pay
     *
     * @param payOrderId
     */
    private void orderIdWeiXin(int payOrderId) {
        // The token header is added to the shared client before every request.
        String tokenKey = cacheUtilInstance.getTokenKey();
        client.addHeader("token", tokenKey);
        String url = "";
        // type is 0 for a course purchase, 2 for the other fromAct 1 cases, and 1 for everything
        // else, including -1. For example, fromAct 3 with order 57 gives
        // "...?payType=1&orderId=57&type=1".
        if (fromAct == 1) {
            if (isBuyCourse == true){
                url = "https://api.example:58081/studentApp/trade/weixin/app_sign" + "?payType=1&orderId=" + payOrderId + "&type=0";
            }else{
                url = "https://api.example:58081/studentApp/trade/weixin/app_sign" + "?payType=1&orderId=" + payOrderId + "&type=2";
            }
        } else {
            url = "https://api.example:58081/studentApp/trade/weixin/app_sign" + "?payType=1&orderId=" + payOrderId + "&type=1";
        }
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // The body is decoded with the platform default charset before the status check;
                // any status other than 200 returns without feedback.
                String json = new String(bytes);
                if (statusCode != 200) return;
                com.alibaba.fastjson.JSONObject obj = JSON.parseObject(json);
                int code = obj.getIntValue("code");
                // Only code 0 carries data.signPayData; any other code is passed to
                // errorMessagenum for display.
                if (code == 0) {
                    JSONObject jsonObject = obj.getJSONObject("data");
                    JSONObject signPayDataJSON = jsonObject.getJSONObject("signPayData");
                    String WEIXIN_APPID = signPayDataJSON.getString("appid");
                    String WEIXIN_NONCESTR = signPayDataJSON.getString("noncestr");
                    String WEIXIN_PACKAGE = signPayDataJSON.getString("package");
                    String WEIXIN_PARTNERID = signPayDataJSON.getString("partnerid");
                    String WEIXIN_PREPAYID = signPayDataJSON.getString("prepayid");
                    String WEIXIN_SIGN = signPayDataJSON.getString("sign");
                    String WEIXIN_TIMESTAMP = signPayDataJSON.getString("timestamp");
                    // The seven fields go through unchanged, so key names must match what the
                    // server returns inside signPayData.
                    weChatPay(WEIXIN_APPID, WEIXIN_NONCESTR, WEIXIN_PACKAGE, WEIXIN_PARTNERID, WEIXIN_PREPAYID, WEIXIN_SIGN, WEIXIN_TIMESTAMP);
                } else {
                    cacheUtilInstance.errorMessagenum(code, null);
                }
            }

            // Network failures are not reported, so the screen stays as it was and the user can
            // press confirm again.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /**
     * wechat pay
     */
    private void weChatPay(String WEIXIN_APPID, String weixin_noncestr, String weixin_package, String WEIXIN_PARTNERID, String WEIXIN_PREPAYID, String WEIXIN_SIGN, String WEIXIN_TIMESTAMP) {
        // The API object is created and registered with the app id before sendReq.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        msgApi.registerApp("YOUR_WEIXIN_APP_ID");
        PayReq request = new PayReq();
        // Every signed value comes from the server response. The client only copies them into
        // PayReq and adds a fixed extData.
        request.appId = WEIXIN_APPID;
        request.partnerId = WEIXIN_PARTNERID;
        request.prepayId = WEIXIN_PREPAYID;
        request.nonceStr = weixin_noncestr;
        request.timeStamp = WEIXIN_TIMESTAMP;
        request.packageValue = weixin_package;
        request.sign = WEIXIN_SIGN;
        request.extData = "app data"; // optional
        msgApi.sendReq(request);
        // These flags are written as soon as sendReq returns, before any result. fromAct other
        // than 1 sets the order-detail flag, a honestMoney payment sets the honest flag, and a
        // course purchase sets neither. The order id is saved in every case.
        if (fromAct != 1) {
            cacheUtilInstance.saveOrderDetail(true);
        } else {
            if (!isBuyCourse){
                cacheUtilInstance.saveHonestPayInfo(true);
            }
        }
        cacheUtilInstance.saveOrderId("" + orderId);
    }

    /**
     * zhifubao
     *
     * @param payOrderId
     */
    private void orderIdSign(int payOrderId) {
        // Same flow as orderIdWeiXin for Alipay, without a payType parameter and with the same
        // type rule: 0 for a course purchase, 2 for other fromAct 1 cases, 1 otherwise.
        String tokenKey = cacheUtilInstance.getTokenKey();
        client.addHeader("token", tokenKey);
        String url = "";
        if (fromAct == 1) {
            if (isBuyCourse){
                url = "https://api.example:58081/studentApp/trade/alipay/app_sign" + "?orderId=" + payOrderId + "&type=0";
            }else{
                url = "https://api.example:58081/studentApp/trade/alipay/app_sign" + "?orderId=" + payOrderId + "&type=2";
            }
        } else {
            url = "https://api.example:58081/studentApp/trade/alipay/app_sign" + "?orderId=" + payOrderId + "&type=1";
        }
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                // Non-200 responses are dropped silently, as in the WeChat request.
                if (statusCode != 200) return;
                com.alibaba.fastjson.JSONObject obj = JSON.parseObject(json);
                int code = obj.getIntValue("code");
                // On code 0 the server's signUrl is the complete order string handed to the Alipay
                // SDK through the String overload of pay.
                if (code == 0) {
                    JSONObject dataJSON = obj.getJSONObject("data");
                    String signUrl = dataJSON.getString("signUrl");
                    pay(signUrl);
                } else {
                    cacheUtilInstance.errorMessagenum(code, null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /**
     * zf pay
     *
     * @param signedOrderId
     */
    private void pay(final String signedOrderId) {
        // PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread. Its raw
        // result string goes back to the UI thread as an SDK_PAY_FLAG message.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(CashierActivity.this);
                String result = alipay.pay(signedOrderId, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // A new thread is started on every confirm press, so repeated presses can start
                // several Alipay flows.
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The Handler is created with the activity on the main thread, so handleMessage can start
     * activities and show toasts. The annotation only silences the lint warning about an inner
     * Handler class.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw SDK string; only resultStatus decides the branch
                    // below.
                    PayResult payResult = new PayResult("" + msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {

                        MobclickAgent.onEvent(CashierActivity.this,"successfulpayment");
                        // On "9000", fromAct 2 and 3 open BookPaySuccess. Its price comes from the
                        // entity's price string when fromAct is 2, and from the orderEntity's
                        // payAmount otherwise. Other cases open PaySuccessActivity with result 0
                        // for a course purchase, or SignUpClassSuccess.
                        if (fromAct == 2 || fromAct == 3) {
                            Intent intent = new Intent(CashierActivity.this, BookPaySuccess.class);
                            intent.putExtra("orderId", new Long(orderId));
                            intent.putExtra("classId", classId);
                            intent.putExtra("courseId", courseId);
                            intent.putExtra("from", from);
                            if (fromAct == 2) {
                                intent.putExtra("price", Double.parseDouble(entity.getPrice()));
                            } else {
                                intent.putExtra("price", (double) orderEntity.getPayAmount());
                            }
                            startActivity(intent);
                        } else {
                            if (isBuyCourse){
                                Intent intent = new Intent(CashierActivity.this, PaySuccessActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("result", 0);
                                bundle.putInt("order_Id", orderId);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(CashierActivity.this, SignUpClassSuccess.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("classId",classId);
                                bundle.putInt("courseId",courseId);
                                bundle.putInt("cosType",cosType);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                        UIUtils.Toast(getString(R.string.pay_success_title), false);
                        // After a success the cashier closes, so back from the result screen does
                        // not return here.
                        finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // On "8000" and "6001" only a toast is shown and the screen stays
                            // open, so the user can pay again or leave through the back dialog.
                            Toast.makeText(CashierActivity.this, getResources().getString(R.string.pay_underway_title),
                                    Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            UIUtils.Toast(getResources().getString(R.string.pay_is_cancle), false);
                        } else {
                            // 其他值就可以判断为支付失败
                            MobclickAgent.onEvent(CashierActivity.this,"failedpayment");
                            Toast.makeText(CashierActivity.this, getResources().getString(R.string.pay_unsuccessful_title),
                                    Toast.LENGTH_SHORT).show();
                            // Starts as PayFailedActivity. It is replaced by SignUpClassFailed
                            // only for a honestMoney payment (fromAct 1, not a course purchase).
                            // For example, honestMoney 50.0 and order 12 give SignUpClassFailed
                            // with honestMoney 50.0, orderId 12 and result 2.
                            Intent intent = new Intent(CashierActivity.this, PayFailedActivity.class);
                            if (fromAct == 1) {
                                if (isBuyCourse){
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("course_order",true);
                                    intent.putExtras(bundle);
                                }else{
                                    intent = new Intent(CashierActivity.this, SignUpClassFailed.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putDouble("honestMoney", honestMoney);
                                    bundle.putInt("orderId", orderId);
                                    intent.putExtras(bundle);
                                }

                            } else if (fromAct == 2) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("entity", entity);
                                intent.putExtras(bundle);
                            } else if (fromAct == 3) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("orderDetail", orderEntity);
                                intent.putExtras(bundle);
                            }
                            // These extras go on whichever intent was chosen above. "from" is null
                            // unless the intent took the serialized-object branch, and classId and
                            // courseId are added only when they are not -1.
                            intent.putExtra("from", from);
                            if (classId != -1) {
                                intent.putExtra("classId", classId);
                            }
                            if (courseId != -1) {
                                intent.putExtra("courseId", courseId);
                            }
                            intent.putExtra("result", 2);
                            startActivity(intent);
                            finish();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * A missing "isSuccess" extra counts as failure. On success the price comes from the entity
     * when fromAct is 2 and from orderEntity otherwise. On failure only fromAct 2 and 3 attach
     * their object. The cashier always finishes after starting the next screen.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent i = null;
            boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
            if (isSuccess) {
                i = new Intent(CashierActivity.this, BookPaySuccess.class);
                i.putExtra("orderId", new Long(orderId));
                i.putExtra("classId", classId);
                i.putExtra("courseId", courseId);
                i.putExtra("from", from);
                if (fromAct == 2) {
                    i.putExtra("price", Double.parseDouble(entity.getPrice()));
                } else {
                    i.putExtra("price", (double) orderEntity.getPayAmount());
                }
            } else {
                i = new Intent(CashierActivity.this, PayFailedActivity.class);
                if (fromAct == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("entity", entity);
                    i.putExtras(bundle);
                } else if (fromAct == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderDetail", orderEntity);
                    i.putExtras(bundle);
                }
                i.putExtra("from", from);
                if (classId != -1) {
                    i.putExtra("classId", classId);
                }
                if (courseId != -1) {
                    i.putExtra("courseId", courseId);
                }
            }
            startActivity(i);
            finish();
        }
    };

    /**
     * Course-order result routing. On success it closes the cashier; on failure it leaves the
     * cashier open under PayFailedActivity, so going back returns here.
     */
    private void handlerOtherReback(boolean isSuccess) {
        if (isSuccess) {
            Intent intent = new Intent(CashierActivity.this, PaySuccessActivity.class);
            intent.putExtra("order_Id", orderId);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(CashierActivity.this, PayFailedActivity.class);
            intent.putExtra("order_Id", orderId);
            startActivity(intent);
        }
    }

    /**
     * The same pattern for a honestMoney payment: it closes the cashier after success and keeps it
     * open under SignUpClassFailed after failure. Both screens receive the id under the "order_Id"
     * key.
     */
    private void handlerHonestReback(boolean isSuccess) {
        if (isSuccess) {
            Intent intent = new Intent(CashierActivity.this, SignUpClassSuccess.class);
            intent.putExtra("order_Id", orderId);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(CashierActivity.this, SignUpClassFailed.class);
            intent.putExtra("order_Id", orderId);
            startActivity(intent);
        }
    }

    /**
     * Builds the same booking success or failure intents as payResultReceiver, but uses this
     * activity as the context. The price rule and the -1 checks on classId and courseId are the
     * same, and the cashier always finishes.
     */
    private void handleBookReback(boolean isSuccess) {
        Intent i = null;
        if (isSuccess) {
            i = new Intent(this, BookPaySuccess.class);
            i.putExtra("orderId", new Long(orderId));
            i.putExtra("classId", classId);
            i.putExtra("courseId", courseId);
            i.putExtra("from", from);
            if (fromAct == 2) {
                i.putExtra("price", Double.parseDouble(entity.getPrice()));
            } else {
                i.putExtra("price", (double) orderEntity.getPayAmount());
            }
        } else {
            i = new Intent(this, PayFailedActivity.class);
            if (fromAct == 2) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("entity", entity);
                i.putExtras(bundle);
            } else if (fromAct == 3) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderDetail", orderEntity);
                i.putExtras(bundle);
            }
            i.putExtra("from", from);
            if (classId != -1) {
                i.putExtra("classId", classId);
            }
            if (courseId != -1) {
                i.putExtra("courseId", courseId);
            }
        }
        startActivity(i);
        finish();
    }
}
