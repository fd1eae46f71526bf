/*
 * Shows one book order's details and lets the user pay, cancel, confirm receipt or follow its
 * shipment. The order id, class id, course id and origin tag arrive as intent extras. A GET for
 * the order is sent on create and again on every resume. Each reply comes back through mHandler
 * keyed by a message code: 12 for the order, 13 for logistics, 14 for confirm and 15 for cancel. A
 * parsed order is stored in entity, which drives the logistics request and initView and is read by
 * the pay, cancel and confirm actions. Back, the back row and a successful cancel all return to a
 * class screen chosen by the origin tag.
 */
package com.brinovio.icoachu.models.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.BookOrderEntity;
import com.brinovio.icoachu.entity.LogisticsEntity;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.login.RegisteProtocolActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DateUtils;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * Handles taps for every clickable view itself through onClick, so each listener registered in
 * onCreate routes to one switch on the view id.
 */
public class MyOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_cancle_order;
    private RelativeLayout rl_wl;
    private TextView tv_fh_time;
    private TextView tv_over;
    private TextView tv_protocol;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_title;
    private LinearLayout ll_back;
    private TextView tv_gt_pay;
    private ImageView iv_order_detail;
    private TextView tv_book_price;
    private TextView tv_book_title;
    private TextView tv_has_cd;
    private TextView tv_book_content;
    private ImageView iv_left;
    private TextView tv_pay_status;
    private TextView tv_total_price;
    private TextView tv_should_pay;
    private TextView tv_order_id;
    private TextView tv_confirm_time;
    private TextView pay_time;
    private TextView tv_yh;
    private LinearLayout ll_is_stay_pay;
    private Button btn_confim;
    private TextView tv_order_detail;
    private TextView tv_order_time;
    private TextView tv_add_content;
    /**
     * Null until the first order reply with code 0 is parsed; initView, the pay button, cancel and
     * confirm all dereference it, so those paths assume the order has loaded.
     */
    private BookOrderEntity entity;
    private CacheUtil cacheUtilInstance;
    private MyAsyncHttpClient httpClient;
    /**
     * The three ids default to -1 when the extra is absent, and that sentinel is what onCreate
     * checks to close the screen.
     */
    private long orderId;
    private int classId;
    private int courseId;
    /**
     * Origin tag: exactly "OTO" routes back to ClassOtOActivity, any other value to
     * ClassLitClaActivity; it is also forwarded to the cashier.
     */
    private String from;
    private static final int Result_code = 1;
    /**
     * Comes from the same CacheUtil.getInstance(this) call as cacheUtilInstance; this reference is
     * the one read for the token in the POST requests.
     */
    private CacheUtil cacheUtil;
    /**
     * Set only by a successful logistics reply; the shipment row checks it for null before adding
     * tracking extras.
     */
    private LogisticsEntity logisticsEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        cacheUtilInstance = CacheUtil.getInstance(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        orderId = getIntent().getLongExtra("orderId", -1);
        classId = getIntent().getIntExtra("classId", -1);
        courseId = getIntent().getIntExtra("courseId", -1);
        from = getIntent().getStringExtra("from");
        // Any missing id or an empty origin tag makes the screen finish, since every request and
        // every return path needs them.
        if(orderId == -1 || classId == -1 || courseId == -1 || TextUtils.isEmpty(from)){
            finish();
        }
        cacheUtil = CacheUtil.getInstance(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_add_content = (TextView) findViewById(R.id.tv_add_content);
        tv_gt_pay = (TextView) findViewById(R.id.tv_gt_pay);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_cancle_order = (TextView) findViewById(R.id.tv_cancle_order);
        iv_order_detail = (ImageView) findViewById(R.id.iv_order_detail);
        tv_book_price = (TextView) findViewById(R.id.tv_book_price);
        tv_book_title = (TextView) findViewById(R.id.tv_book_title);
        tv_has_cd = (TextView) findViewById(R.id.tv_has_cd);
        tv_book_content = (TextView) findViewById(R.id.tv_book_content);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_pay_status = (TextView) findViewById(R.id.tv_pay_status);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_should_pay = (TextView) findViewById(R.id.tv_should_pay);
        tv_order_id = (TextView) findViewById(R.id.tv_order_id);
        tv_confirm_time = (TextView) findViewById(R.id.tv_confirm_time);
        pay_time = (TextView) findViewById(R.id.pay_time);
        tv_fh_time = (TextView) findViewById(R.id.tv_fh_time);
        tv_yh = (TextView) findViewById(R.id.tv_yh);
        ll_is_stay_pay = (LinearLayout) findViewById(R.id.ll_is_stay_pay);
        btn_confim = (Button) findViewById(R.id.btn_confim);
        tv_order_detail = (TextView) findViewById(R.id.tv_order_detail);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        rl_wl = (RelativeLayout) findViewById(R.id.rl_wl);
        tv_over = (TextView) findViewById(R.id.tv_over);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        tv_title.setText(R.string.indent_detail);

        rl_wl.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        tv_gt_pay.setOnClickListener(this);
        btn_confim.setOnClickListener(this);
        tv_cancle_order.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);
        // The first load starts here; onResume below also loads, so the order is fetched again
        // each time the user comes back from the cashier or tracking screen.
        requestOrder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestOrder();
    }

    /**
     * Builds the GET from orderId alone; the reply arrives as message 12 and is parsed in
     * mHandler.
     */
    private void requestOrder() {
        String url = "https://api.example:58081/coachStudApp/book_order/" + orderId;
        httpClient.onGetHttp(url, mHandler, 12);
    }

    private void requestLogistics() {
        // Tracking is fetched only for status above 101 with both company and post number present.
        // For example, status 102 with both set sends the request and shows the shipment row,
        // while status 101 hides the row.
        if(entity.getOrderStatus()>101&&entity.getPostCompany()!=null&&entity.getPostNo()!=null) {
            String url = "https://api.example:58081/coachStudApp/order/logistics" + "?companyCode=" + entity.getPostCompany() + "&postNo=" + entity.getPostNo();
            httpClient.onGetHttp(url, mHandler, 13);
            rl_wl.setVisibility(View.VISIBLE);
        }else{
            rl_wl.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        DialogUtil.dismissDialog();
        // Status picks the header text and which actions show: 100 shows the pending-payment row,
        // 102 shows the confirm button, 101 and 103 hide both. Any other status leaves these views
        // as they were.
        switch (entity.getOrderStatus()) {
            case 100:
                tv_pay_status.setText(R.string.indent_unpay);
                ll_is_stay_pay.setVisibility(View.VISIBLE);
                btn_confim.setVisibility(View.GONE);
                break;
            case 101:
                ll_is_stay_pay.setVisibility(View.GONE);
                btn_confim.setVisibility(View.GONE);
                tv_pay_status.setText(R.string.pay_success);
                break;
            case 102:
                ll_is_stay_pay.setVisibility(View.GONE);
                btn_confim.setVisibility(View.VISIBLE);
                tv_pay_status.setText(R.string.read_to_take);
                break;
            case 103:
                ll_is_stay_pay.setVisibility(View.GONE);
                btn_confim.setVisibility(View.GONE);
                tv_pay_status.setText(R.string.confim_receive);
                break;
        }
        // Location and detail address are joined with no separator, so any spacing must already be
        // in the data.
        tv_add_content.setText(entity.getLocationAddress() + entity.getDetailAddress());
        tv_name.setText(entity.getConsignee());
        tv_phone.setText(entity.getPhone());
        BookOrderEntity.BookBean book = entity.getBook();
        // The empty-string prefix turns the image value into text, so a null image becomes the
        // string "null" rather than a null argument.
        String bookImg = "" + book.getBookImg();
        Tools.GlideImageLoader60Height(this, bookImg, iv_left);
        String s = String.format(getResources().getString(R.string.symbol_price), "" + book.getPrice());
        tv_book_price.setText(s);
        tv_book_title.setText(book.getBookName());
        if (book.isHasCD()) {
            tv_has_cd.setVisibility(View.VISIBLE);
        } else {
            tv_has_cd.setVisibility(View.GONE);
        }
        String s1;
        // A count above 1 uses the plural format string; 1 or less uses the singular one.
        if (book.getBookNum() > 1) {
            s1 = String.format(getString(R.string.total_book_count_s), String.valueOf(book.getBookNum()));

        } else {
            s1 = String.format(getString(R.string.total_book_count), String.valueOf(book.getBookNum()));
        }
        tv_book_content.setText(s1);
        String s2 = String.format(getResources().getString(R.string.symbol_price), "" + book.getPrice());
        tv_total_price.setText(s2);
        // The discount row shows list price minus amount paid. For example, a price of 50 and a
        // payment of 40 give yh = 10, displayed as "-" followed by the price format of 10.
        int yh = book.getPrice() - entity.getPayAmount();
        tv_yh.setText("-" + String.format(getResources().getString(R.string.symbol_price), "" + yh));
        String s3 = String.format(getResources().getString(R.string.should_pay_price), "" + entity.getPayAmount());
        tv_should_pay.setText(s3);
        String s4 = String.format(getResources().getString(R.string.order_id), entity.getOrderCode());
        tv_order_id.setText(s4);
        // The create time is always shown; pay, send and receive times each show their row only
        // when non-null, so the rows appear step by step as the order advances.
        String time = DateUtils.getFormatTime(this, entity.getCreateTime());
        tv_confirm_time.setText(getResources().getString(R.string.indent_time) + time);
        if (entity.getPayTime() != null) {
            pay_time.setVisibility(View.VISIBLE);
            time = DateUtils.getFormatTime(this, entity.getPayTime());
            pay_time.setText(getResources().getString(R.string.indent_pay_time) + time);
        } else {
            pay_time.setVisibility(View.GONE);
        }
        if (entity.getSendTime() != null) {
            tv_fh_time.setVisibility(View.VISIBLE);
            time = DateUtils.getFormatTime(this, entity.getSendTime());
            tv_fh_time.setText(String.format(getResources().getString(R.string.order_fh_time), time));
        } else {
            tv_fh_time.setVisibility(View.GONE);
        }
        if (entity.getRecieveTime() != null) {
            tv_over.setVisibility(View.VISIBLE);
            time = DateUtils.getFormatTime(this, entity.getRecieveTime());
            tv_over.setText(String.format(getResources().getString(R.string.book_order_cj), time));
        } else {
            tv_over.setVisibility(View.GONE);
        }
    }

    /**
     * Instead of popping the stack, this starts the class screen picked by from with the class and
     * course ids and closes this one; the back row and a successful cancel do the same.
     */
    @Override
    public void onBackPressed() {
        Intent intent;
        if (TextUtils.equals(from, "OTO")) {
            intent = new Intent(MyOrderDetailActivity.this, ClassOtOActivity.class);
        } else {
            intent = new Intent(MyOrderDetailActivity.this, ClassLitClaActivity.class);
        }
        intent.putExtra("classId", classId);
        intent.putExtra("courseId", courseId);
        startActivity(intent);
        finish();
    }

    /**
     * Runs each reply on the main thread. msg.obj is taken as the raw JSON string, and a "code" of
     * 0 means success; other codes go to errorMessagenum.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String response = (String) msg.obj;
            switch (msg.what) {
                case 12:
                    JSONObject parse = JSON.parseObject(response);
                    int code = parse.getInteger("code");
                    if (code == 0) {
                        entity = JSON.parseObject(parse.getString("data"), BookOrderEntity.class);
                        if (entity != null) {
                            // requestLogistics runs before initView because it decides whether the
                            // shipment row is visible, while initView fills the other fields.
                            requestLogistics();
                            initView();
                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
                // A logistics reply with code 0 and a non-null data object feeds the latest
                // tracking line through initLogistics.
                case 13:
                    JSONObject parse2 = JSON.parseObject(response);
                    int code2 = parse2.getInteger("code");
                    if (code2 == 0) {
                        logisticsEntity = JSON.parseObject(parse2.getString("data"), LogisticsEntity.class);
                        if (logisticsEntity != null) {
                            initLogistics();
                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(code2, null);
                    }
                    break;
                // On a confirmed receipt the user sees a toast and the screen closes, with no
                // navigation to the class screen.
                case 14:
                    JSONObject parse1 = JSON.parseObject(response);
                    int code1 = parse1.getInteger("code");
                    if (code1 == 0) {
                        UIUtils.Toast(getResources().getString(R.string.confirm_received), false);
                        finish();
                    } else {
                        cacheUtilInstance.errorMessagenum(code1, null);
                    }
                    break;
                // 取消订单
                case 15:
                    // On a successful cancel the screen navigates back the same way as back does;
                    // a non-zero code here has no branch, so nothing is shown.
                    JSONObject parse6 = JSON.parseObject(response);
                    int code6 = parse6.getInteger("code");
                    if (code6 == 0) {
                        Intent intent;
                        if (TextUtils.equals(from, "OTO")) {
                            intent = new Intent(MyOrderDetailActivity.this, ClassOtOActivity.class);
                        } else {
                            intent = new Intent(MyOrderDetailActivity.this, ClassLitClaActivity.class);
                        }
                        intent.putExtra("classId", classId);
                        intent.putExtra("courseId", courseId);
                        startActivity(intent);
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * Shows only the first trace entry's station and time; an empty trace list leaves both views
     * unchanged.
     */
    private void initLogistics() {
        List<LogisticsEntity.TracesBean> traces = logisticsEntity.getTraces();
        if (traces.size() > 0) {
            LogisticsEntity.TracesBean bean = traces.get(0);
            tv_order_detail.setText(bean.getAcceptStation());
            tv_order_time.setText(bean.getAcceptTime());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This branch navigates the same way as onBackPressed, so a change to one return path
            // needs the same change in the other two.
            case R.id.ll_back:
                Intent intent;
                if (TextUtils.equals(from, "OTO")) {
                    intent = new Intent(MyOrderDetailActivity.this, ClassOtOActivity.class);
                } else {
                    intent = new Intent(MyOrderDetailActivity.this, ClassLitClaActivity.class);
                }
                intent.putExtra("classId", classId);
                intent.putExtra("courseId", courseId);
                startActivity(intent);
                finish();
                break;
            // Hands the loaded order to the cashier as a Serializable, along with the return
            // context and isOrder set to true, then closes so that resuming the cashier's caller
            // reloads fresh data.
            case R.id.tv_gt_pay:
                Intent intent1 = new Intent(this, CashierActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("orderDetail", entity);
                intent1.putExtras(bundle1);
                intent1.putExtra("from", from);
                intent1.putExtra("classId", classId);
                intent1.putExtra("courseId", courseId);
                intent1.putExtra("isOrder", true);
                startActivity(intent1);
                finish();
                break;
            case R.id.tv_cancle_order:
                cancleOrder();
                break;
            // Opens the tracking screen even if logistics has not loaded yet, in which case no
            // company or logistic code extras are sent.
            case R.id.rl_wl:
                Intent intent2 = new Intent(MyOrderDetailActivity.this, OrderFollowingActivity.class);
                if (logisticsEntity != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("CompanyCode", logisticsEntity.getCompanyCode());
                    bundle.putString("LogisticCode", logisticsEntity.getLogisticCode());
                    intent2.putExtras(bundle);
                }
                startActivity(intent2);
                break;
            case R.id.btn_confim:
                // 确认收货
                confimRec();
                break;
            // The policy page URL is the app's web base URL plus a fixed page path, and it opens
            // in the protocol web screen with a localized title.
            case R.id.tv_protocol:
                Intent in = new Intent(MyOrderDetailActivity.this, RegisteProtocolActivity.class);
                in.putExtra("WEBURL", Tools.getWebBaseUrl() + "userAgreement/studentsInsurancePolicy.html");
                in.putExtra("title", getString(R.string.insurance_policy));
                startActivity(in);
                break;
        }
    }


    /**
     * Posts the loaded order's id to the confirm-delivery endpoint; the reply is handled as
     * message 14.
     */
    private void confimRec() {
        String tokenKey = cacheUtil.getTokenKey();
        // The token header is set on client before the POST goes through httpClient.
        client.addHeader("token", tokenKey);
        RequestParams params = new RequestParams();
        params.add("orderId", String.valueOf(entity.getOrderId()));
        String url = "https://api.example:58081/coachStudApp/book_order/confirm_delivery";
        httpClient.onPostHttp(url, params, mHandler, 14);
    }

    /**
     * Posts the loaded order's id to the cancel endpoint with the same token header; the reply is
     * handled as message 15.
     */
    private void cancleOrder() {
        String tokenKey = cacheUtil.getTokenKey();
        client.addHeader("token", tokenKey);
        RequestParams params = new RequestParams();
        params.add("orderId", String.valueOf(entity.getOrderId()));
        String url = "https://api.example:58081/coachStudApp/book_order/cancel";
        httpClient.onPostHttp(url, params, mHandler, 15);
    }

}
