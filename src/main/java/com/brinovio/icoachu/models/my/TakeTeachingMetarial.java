/*
 * Runs the checkout screen for a course book. It shows the book passed in the launching intent,
 * loads the user's shipping addresses, and lets the user choose Alipay or WeChat. It then submits
 * an order and pays for it. Each server call posts its JSON reply to mHandler under its own
 * message code: 12 for addresses, 13 for the order, 14 for the Alipay signature and 15 for the
 * WeChat signature. The Alipay thread reports back under SDK_PAY_FLAG, and WeChat outcomes arrive
 * separately through the book_weixin_pay broadcast that br listens for. Paid, free or failed
 * orders move on to BookPaySuccess or PayFailedActivity, carrying the class, course and order ids.
 */
package com.brinovio.icoachu.models.my;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.Address;
import com.brinovio.icoachu.entity.ClassBookEntity;
import com.brinovio.icoachu.entity.InputOrderEntity;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.PayFailedActivity;
import com.brinovio.icoachu.models.coach.PayResult;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class TakeTeachingMetarial extends BaseActivity implements View.OnClickListener {

    private TextView tv_no_address;//没有地址的提示
    private LinearLayout ll_back;
    private RelativeLayout iv_add_address;//设置收货地址
    private TextView tv_add_content, tv_name, tv_phone;//收货地址信息、名字、电话
    private TextView tv_book_title, tv_book_content, tv_book_price, tv_has_cd;//书的标题、内容、价格
    private TextView tv_title;
    private ImageView iv_left;
    private List<Address> list;//收货地址列表
    /**
     * Starts at -1, so tapping the address area does nothing until the first address reply has set
     * it to NO_ADDRESS or CHOOSE_ADDRESS. The chosen value also picks which screen opens and which
     * request code onActivityResult will see.
     */
    private int ADDRESS_STATUS = -1;//收货地址状态 1 添加收货地址  2 选择收货地址
    private static final int NO_ADDRESS = 1;
    private static final int CHOOSE_ADDRESS = 2;
    private Address address;
    private TextView tv_go_pay;
    private RadioButton rb_zfb, rb_wx;//支付宝 支付  微信支付
    private RadioGroup rg_pay_type;//支付方式选择
    /**
     * 0 means Alipay and 1 means WeChat, set by the radio group listener. It becomes 0 as soon as
     * onCreate checks rb_zfb, so the -1 guard in onClick only holds before that.
     */
    private int payType = -1;
    private int courseId = -1;
    private TextView tv_price;//支付总金额

    //引用自定义的网络请求类
    private MyAsyncHttpClient httpClient;

    /**
     * Must stay equal to the literal 1 that pay() puts in msg.what, or Alipay results would fall
     * through the handler's switch unhandled.
     */
    private static final int SDK_PAY_FLAG = 1;
    private CacheUtil cacheUtilInstance;

    /**
     * Created on the main thread when the activity is built, so replies from the HTTP client and
     * from the Alipay worker thread are handled on the UI thread, where views can be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // msg.obj is the raw string returned by PayTask.pay, and PayResult splits it
                    // into a status and a result text.
                    PayResult payResult = new PayResult("" + msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent(TakeTeachingMetarial.this, BookPaySuccess.class);
                        intent.putExtra("result", 0);//0 成功  1失败
                        // The success screen receives the order id as a Long under "orderId",
                        // while the failure path below sends the int under "order_Id".
                        intent.putExtra("orderId", new Long(orderId));
                        intent.putExtra("classId", classId);
                        intent.putExtra("courseId", courseId);
                        intent.putExtra("from", from);
                        // entity.getPrice() must be a numeric string here, since
                        // Double.parseDouble throws on anything else.
                        intent.putExtra("price", Double.parseDouble(entity.getPrice()));
                        startActivity(intent);
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // Neither this status nor the cancel status below finishes the activity.
                        // orderId stays set, so the next tap on pay skips order creation and
                        // requests a fresh signature for the same order.
                        Toast.makeText(TakeTeachingMetarial.this, UIUtils.getString(R.string.pay_underway_title), Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        UIUtils.Toast(getString(R.string.pay_is_cancle), false);
                    } else {
                        // Any status other than the three above counts as a failure: it is logged
                        // as an analytics event and the user is sent to PayFailedActivity with the
                        // order and book entity.
                        MobclickAgent.onEvent(TakeTeachingMetarial.this, "failedpayment");
                        // 其他状态按支付失败处理
                        Toast.makeText(TakeTeachingMetarial.this, UIUtils.getString(R.string.pay_unsuccessful_title), Toast.LENGTH_SHORT).show();


                        Intent intent = new Intent(TakeTeachingMetarial.this, PayFailedActivity.class);
                        intent.putExtra("order_Id", orderId);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("entity", entity);
                        intent.putExtras(bundle);
                        intent.putExtra("classId", classId);
                        intent.putExtra("courseId", courseId);
                        intent.putExtra("from", from);
                        intent.putExtra("result", 1);
                        startActivity(intent);
                        finish();

                    }
                    break;
                case 12:
                    // Address list reply for requestAddress. A code of 0 means success, and any
                    // other code is handed to errorMessagenum.
                    String data2 = (String) msg.obj;
                    JSONObject object4 = JSON.parseObject(data2);
                    Integer code = object4.getInteger("code");
                    code = code.intValue();
                    if (code == 0) {
                        String result = object4.getString("data");
                        list = JSON.parseArray(result, Address.class);
                        // The first address is auto-selected on the first load, or whenever none
                        // is chosen yet. On later loads (mFlag 1) with a chosen address,
                        // initAddress(2) keeps that choice and only clears the display when the
                        // list came back empty. For example, returning from the address list with
                        // address set and two saved addresses leaves the shown address untouched.
                        if (list != null && (mFlag == 0 || address == null)) {
                            initAddress(0);
                            return;
                        }
                        initAddress(2);
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }


                    break;
                case 13://创建订单

                    // Order submission reply from getOrder. On success, orderId is stored so later
                    // taps on pay reuse this order rather than creating another.
                    String data = (String) msg.obj;
                    JSONObject object = JSON.parseObject(data);
                    Integer status_13 = object.getInteger("code");
                    if (status_13 == 0) {

                        InputOrderEntity entity = JSON.parseObject(object.getString("data"), InputOrderEntity.class);
                        if (entity != null) {
                            orderId = entity.getId();
                            Long longId = new Long(orderId);
                            // The order id is copied into the book entity too, because the failure
                            // screen receives that entity.
                            TakeTeachingMetarial.this.entity.setOrderId(longId);

                            // A free book needs no payment, so the order alone completes the
                            // purchase and the success screen is shown with a price of 0.
                            if (isFree) {

                                Intent intent = new Intent(TakeTeachingMetarial.this, BookPaySuccess.class);
                                intent.putExtra("orderId", new Long(orderId));
                                intent.putExtra("classId", classId);
                                intent.putExtra("courseId", courseId);
                                intent.putExtra("from", from);
                                intent.putExtra("price", 0d);
                                startActivity(intent);
                                finish();
                            } else {
                                // payType decides the signing request: 0 asks the Alipay signing
                                // endpoint (reply 14) and anything else asks the WeChat one (reply
                                // 15).
                                if (payType == 0) {
                                    orderIdSign(orderId);//订单签名
                                } else {
                                    orderIdWeiXin(orderId);
                                }
                            }

                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(status_13, null);
                    }
                    break;
                case 14:
                    // Alipay signing reply. data.signUrl is the signed order string handed
                    // straight to the Alipay SDK through pay().
                    String data14 = (String) msg.obj;
                    JSONObject jsonObject14 = JSON.parseObject(data14);
                    int code14 = jsonObject14.getIntValue("code");
                    if (code14 == 0) {
                        JSONObject data23 = jsonObject14.getJSONObject("data");
                        String signUrl = data23.getString("signUrl");
                        pay(signUrl);
                    } else {
                        cacheUtil.errorMessagenum(code14, null);
                    }
                    break;

                case 15://支付  微信
                    // WeChat signing reply. Every field of data.signPayData is copied as a string
                    // into the PayReq built by weChatPay.
                    String data23 = (String) msg.obj;
                    JSONObject jsonObject23 = JSON.parseObject(data23);
                    int code23 = jsonObject23.getIntValue("code");
                    if (code23 == 0) {
                        JSONObject data233 = jsonObject23.getJSONObject("data");
                        JSONObject signPayData = data233.getJSONObject("signPayData");
                        String appid = signPayData.getString("appid");
                        String noncestr = signPayData.getString("noncestr");
                        String packageX = signPayData.getString("package");
                        String partnerid = signPayData.getString("partnerid");
                        String prepayid = signPayData.getString("prepayid");
                        String sign = signPayData.getString("sign");
                        String timestamp = signPayData.getString("timestamp");
                        weChatPay(appid, noncestr, packageX, partnerid, prepayid, sign, timestamp);
                    } else {
                        cacheUtil.errorMessagenum(code23, null);
                    }
                    break;
            }
        }
    };
    /**
     * -1 means no order has been created on this screen yet. It is set from the reply to message
     * 13.
     */
    private int orderId = -1;
    private static final int Result_code = 1;
    /**
     * requestAddress writes this before each request, and the reply handler reads it. Because
     * onResume runs right after onCreate, the first reply normally sees 1, but address is still
     * null then, so the first address is selected anyway.
     */
    private int mFlag = 0;//0 表示第一次请求网络  1 返回该页面后重新请求
    /**
     * Receives the WeChat payment outcome through the book_weixin_pay action, using the boolean
     * extra isSuccess, which defaults to false when absent. Unlike the Alipay branch, it starts
     * the next screen without calling finish.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
            Intent intent2 = null;

            if (isSuccess) {
                intent2 = new Intent(TakeTeachingMetarial.this, BookPaySuccess.class);
                intent2.putExtra("classId", classId);
                intent2.putExtra("courseId", courseId);
                intent2.putExtra("cosType", cosType);
                intent2.putExtra("from", from);
                intent2.putExtra("orderId", new Long(orderId));
                // As in the Alipay success branch, the price is parsed from the entity's price
                // string, so it must be numeric.
                intent2.putExtra("price", Double.parseDouble(entity.getPrice()));
            } else {
                intent2 = new Intent(TakeTeachingMetarial.this, PayFailedActivity.class);

                intent2.putExtra("order_Id", orderId);
                Bundle bundle = new Bundle();
                bundle.putSerializable("entity", entity);
                intent2.putExtras(bundle);
                intent2.putExtra("classId", classId);
                intent2.putExtra("courseId", courseId);
                intent2.putExtra("cosType", cosType);
                intent2.putExtra("from", from);
            }
            startActivity(intent2);
        }
    };
    private String from;
    private int classId;
    private ClassBookEntity entity;
    private int cosType;
    private boolean isFree;//是否免费
    private CacheUtil cacheUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_matarial);//设置布局

        cacheUtilInstance = CacheUtil.getInstance(this);
        httpClient = MyAsyncHttpClient.getInstance(this);

        // The receiver is registered before the extras are checked. This keeps the unregister in
        // onDestroy matched even when onCreate returns early.
        IntentFilter filter = new IntentFilter();
        filter.addAction("book_weixin_pay");
        registerReceiver(br, filter);

        Intent intent = getIntent();
        entity = (ClassBookEntity) intent.getSerializableExtra("entity");
        classId = intent.getIntExtra("classId", -1);
        from = intent.getStringExtra("from");
        courseId = intent.getIntExtra("courseId", -1);
        isFree = intent.getBooleanExtra("isFree", false);

        // If any required extra is missing, onCreate stops here: no view is bound, no listener is
        // set, and initView is not called.
        if (entity == null || courseId == -1 || classId == -1 || TextUtils.isEmpty(from)) {
            return;
        }

        cacheUtil = CacheUtil.getInstance(this);

        iv_add_address = (RelativeLayout) findViewById(R.id.iv_add_address);
        tv_add_content = (TextView) findViewById(R.id.tv_add_content);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);

        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_name = (TextView) findViewById(R.id.tv_name);

        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_book_price = (TextView) findViewById(R.id.tv_book_price);
        tv_has_cd = (TextView) findViewById(R.id.tv_has_cd);
        tv_book_title = (TextView) findViewById(R.id.tv_book_title);
        tv_book_content = (TextView) findViewById(R.id.tv_book_content);
        tv_no_address = (TextView) findViewById(R.id.tv_no_address);
        tv_go_pay = (TextView) findViewById(R.id.tv_go_pay);
        rb_zfb = (RadioButton) findViewById(R.id.rb_zfb);
        rb_wx = (RadioButton) findViewById(R.id.rb_wx);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rg_pay_type = (RadioGroup) findViewById(R.id.rg_pay_type);
        tv_title.setText(R.string.take_book);

        iv_add_address.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        tv_go_pay.setOnClickListener(this);

        // The listener is attached before rb_zfb.setChecked(true) below, so that call also sets
        // payType to 0.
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
            }
        });
        // setCompoundDrawables draws with the bounds already set on the drawable, so each selector
        // is sized to a 21dp square first. Each button gets its own drawable instance.
        Drawable drawable = getResources().getDrawable(R.drawable.selector_radio_btn);
        drawable.setBounds(0, 0, UIUtils.dp2px(21), UIUtils.dp2px(21));

        Drawable drawable2 = getResources().getDrawable(R.drawable.selector_radio_btn);
        drawable2.setBounds(0, 0, UIUtils.dp2px(21), UIUtils.dp2px(21));

        rb_zfb.setCompoundDrawables(null, null, drawable, null);
        rb_wx.setCompoundDrawables(null, null, drawable2, null);
        rb_zfb.setChecked(true);
        // onResume calls requestAddress(1) straight after this, so two address requests are sent
        // on first launch.
        requestAddress(0);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the address list each time the screen returns to the foreground, so additions or
        // deletions made on other screens show up here.
        requestAddress(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (br != null) {
            unregisterReceiver(br);
        }
    }

    /**
     * flag is 0 for the first load and 1 for reloads. The reply comes back to mHandler as message
     * 12.
     */
    private void requestAddress(int flag) {
        this.mFlag = flag;

        //引用自定义的网络请求类实现网络请求方法
        httpClient.onGetHttp("https://api.server.example:58081/coachStudApp/addresses", mHandler, 12);
    }

    /**
     * 初始化数据
     **/
    @Override
    public void initView() {

        Tools.GlideImageLoader60Height(this, entity.getBookImg() + "", iv_left);

        // symbol_price is a format string with the price string from the entity filling its
        // placeholder.
        String price = String.format(getResources().getString(R.string.symbol_price), entity.getPrice());
        tv_book_price.setText(price);
        tv_book_title.setText(entity.getBookName());
        if (entity.isHasCD()) {
            tv_has_cd.setVisibility(View.VISIBLE);
        } else {
            tv_has_cd.setVisibility(View.GONE);
        }
        String content = "";
        // Counts above 1 use the total_book_count_s resource and all others use total_book_count.
        // Both receive the count as a string.
        if (entity.getBookNum() > 1) {
            content = String.format(getResources().getString(R.string.total_book_count_s), entity.getBookNum() + "");
        } else {
            content = String.format(getResources().getString(R.string.total_book_count), entity.getBookNum() + "");
        }
        tv_book_content.setText(content);
        if (isFree) {
            // A free book shows a plain 0.00 without the currency format used for paid books.
            tv_price.setText("0.00");
        } else {
            tv_price.setText(String.format(getResources().getString(R.string.symbol_price), entity.getPrice()));
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onBackPressed() {
        Intent intent = null;
        // Back navigation does not simply pop the stack. It starts ClassOtOActivity when from
        // equals OTO and ClassLitClaActivity otherwise, passing the class and course ids, then
        // finishes. The ll_back button in onClick repeats this logic.
        if (TextUtils.equals(from, "OTO")) {
            intent = new Intent(this, ClassOtOActivity.class);
        } else {
            intent = new Intent(this, ClassLitClaActivity.class);
        }
        intent.putExtra("classId", classId);
        intent.putExtra("courseId", courseId);
        startActivity(intent);
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back://返回
                Intent intent = null;
                if (TextUtils.equals(from, "OTO")) {
                    intent = new Intent(this, ClassOtOActivity.class);
                } else {
                    intent = new Intent(this, ClassLitClaActivity.class);
                }
                intent.putExtra("classId", classId);
                intent.putExtra("courseId", courseId);
                startActivity(intent);
                finish();
                break;


            case R.id.iv_add_address://设置收货地址

                // NO_ADDRESS opens the add-address screen with request code 3, and CHOOSE_ADDRESS
                // opens the address list with request code CHOOSE_ADDRESS (2). Both pass from =
                // ttm. While ADDRESS_STATUS is still -1, neither case matches.
                switch (ADDRESS_STATUS) {
                    case NO_ADDRESS://还没有地址
                        Intent intent2 = new Intent(this, AddressAddActivity.class);
                        intent2.putExtra("from", "ttm");
                        startActivityForResult(intent2, 3);
                        break;
                    case CHOOSE_ADDRESS:
                        Intent intent3 = new Intent(this, MyAddressActivity.class);
                        intent3.putExtra("from", "ttm");
                        startActivityForResult(intent3, CHOOSE_ADDRESS);//选择收货地址
                        break;
                }
                break;
            case R.id.tv_go_pay://去支付
                // Both the loaded list and the selected address must exist, and the address id
                // must be non-zero, before an order can be placed.
                if (list == null || list.size() == 0) {
                    UIUtils.Toast(getString(R.string.add_metarial_address), false);
                    return;
                }
                if (address == null || address.getId() == 0) {
                    UIUtils.Toast(getString(R.string.add_metarial_address), false);
                    return;
                }
                if (payType == -1) {
                    UIUtils.Toast(getString(R.string.choose_pay_type), false);
                    return;
                }

                // The first successful tap creates the order. Later taps reuse orderId and go
                // straight to signing, except for free books, which do nothing once their order
                // exists.
                if (orderId == -1) {
                    try {
                        getOrder();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (isFree) {
                        //免费
                        return;
                    }
                    if (payType == 0) {
                        orderIdSign(orderId);
                    } else {
                        orderIdWeiXin(orderId);
                    }

                }

                break;
        }
    }

    /**
     * @Description 提交订单
     */
    private void getOrder() throws UnsupportedEncodingException {

        // The cached token is sent as a header on client before the order is posted.
        String token = cacheUtil.getTokenKey();
        client.addHeader("token", token);

        // The body carries the selected address id, the book id from the entity, the course id and
        // the payment type. The server's reply arrives as message 13.
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("addressId", address.getId());
            json.put("bookId", entity.getBookId());
            json.put("courseId", courseId);
            json.put("payType", payType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //使用自定义的网络请求框架实现网络请求方法
        httpClient.onPostHttpJson("https://api.server.example:58081/coachStudApp/book_order/submission", json, mHandler, 13);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 with result 1 returns a picked address under "address". Request code 3
        // with result 2 returns a new address under "entity". Request code 2 with result 3 means
        // an address was added from the list screen, so the whole list is reloaded rather than
        // read from the intent.
        if (requestCode == CHOOSE_ADDRESS && resultCode == 1) {
            address = (Address) data.getSerializableExtra("address");
            if (address != null) {
                initAddress(1);
            }
        } else if (requestCode == 3 && resultCode == 2) {//添加地址
            address = (Address) data.getSerializableExtra("entity");
            if (address != null) {
                initAddress(1);
            }
        } else if (requestCode == CHOOSE_ADDRESS && resultCode == 3) {//地址管理页面添加地址成功
            requestAddress(1);
        }

    }

    private void initAddress(int flag) {

        // flag 0 selects and shows the first address in list. flag 1 shows whatever is in address.
        // flag 2 only resets the display to the empty state when list is empty. Every branch
        // except the non-empty case of 2 also updates ADDRESS_STATUS.
        switch (flag) {
            case 0://第一次 或者从后面网络请求过来

                if (list.size() > 0) {
                    tv_no_address.setVisibility(View.GONE);
                    address = list.get(0);
                    tv_add_content.setText(address.getLocationAddress() + address.getDetailAddress());
                    tv_name.setText(address.getConsignee());
                    tv_phone.setText(address.getPhone());
                    ADDRESS_STATUS = CHOOSE_ADDRESS;
                } else {
                    tv_no_address.setVisibility(View.VISIBLE);
                    ADDRESS_STATUS = NO_ADDRESS;
                }
                break;
            case 1://添加地址  或者编辑地址成功以后
                tv_no_address.setVisibility(View.GONE);
                tv_add_content.setText(address.getLocationAddress() + address.getDetailAddress());
                tv_name.setText(address.getConsignee());
                tv_phone.setText(address.getPhone());
                ADDRESS_STATUS = CHOOSE_ADDRESS;
                break;
            case 2://返回没有数据  说明全部删除了
                if (list.size() == 0) {
                    tv_name.setText("");
                    tv_phone.setText("");
                    tv_add_content.setText("");
                    tv_no_address.setVisibility(View.VISIBLE);
                    ADDRESS_STATUS = NO_ADDRESS;
                }
                break;
        }

    }

    private void orderIdSign(int orderId) {

        // type=1 is fixed in the query. The reply is handled as message 14.
        String url = "https://api.server.example:58081/coachStudApp/trade/alipay/app_sign?orderId=" + orderId + "&type=1";

        httpClient.onGetHttp(url, mHandler, 14);
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    private void pay(final String signedOrderId) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread. Its result
        // string is posted back to mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(TakeTeachingMetarial.this);
                // The second argument asks the SDK to show its loading indicator while it works.
                String result = alipay.pay(signedOrderId, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //微信支付
    private void orderIdWeiXin(int orderId) {

        // The payType in this query is always 1, whatever the field holds. The reply is handled as
        // message 15.
        String url = "https://api.server.example:58081/coachStudApp/trade/weixin/app_sign" + "?payType=" + 1 + "&orderId=" + orderId + "&type=1";
        httpClient.onGetHttp(url, mHandler, 15);
    }

    private void weChatPay(String appId, String noncestr, String packageX, String partnerid, String prepayid, String sign, String timestamp) {


        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        // 将该app注册到微信
        msgApi.registerApp("WX_APP_ID_PLACEHOLDER");

        PayReq request = new PayReq();

        request.appId = appId;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.packageValue = packageX;
        request.sign = sign;
        request.extData = "app data";

        msgApi.sendReq(request);

        // Records in the cache that an order is in progress, along with its id as a string, after
        // the payment request has been sent.
        cacheUtil.saveOrderDetail(true);
        cacheUtil.saveOrderId(orderId + "");
    }
}
