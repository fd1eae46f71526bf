/*
 * Shows the result of a completed payment and the coupon the user can use next. On creation it
 * asks the application's activity manager to finish the cashier, order-confirmation and
 * combo-selection screens, binds the views, and requests the order named by the intent's order id.
 * The shared handler receives two replies: request code 12 carries the order, which is stored in
 * orders, rendered, and used to post a coupon query; code 13 carries that coupon, which fills or
 * hides the coupon card. The click handler reads orders to pick the next screen, so those buttons
 * depend on the first reply having arrived.
 */
package com.brinovio.icoachu.models.coach;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.MainActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.application.BaseApplication;
import com.brinovio.icoachu.entity.CouponBean;
import com.brinovio.icoachu.entity.Order;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.i_am_coach.SelectCoachTrainingComboActivity;
import com.brinovio.icoachu.models.my.CashierActivity;
import com.brinovio.icoachu.models.my.ClassLitClaActivity;
import com.brinovio.icoachu.models.my.ClassOtOActivity;
import com.brinovio.icoachu.models.my.MyIndentActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DateUtils;
import com.loopj.android.http.RequestParams;

public class PaySuccessActivity extends BaseActivity{
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_next)
    TextView tvOperate;
    @BindView(R.id.pay_success)
    TextView paySuccess;
    @BindView(R.id.tv_pay_total)
    TextView tvPayTotal;
    @BindView(R.id.btn_order)
    Button btnOrder;
    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.tv_coupon_money)
    TextView tvCouponMoney;
    @BindView(R.id.tv_coupon_content)
    TextView tvCouponContent;
    @BindView(R.id.tv_coupon_title)
    TextView tvCouponTitle;
    @BindView(R.id.tv_coupon_rule)
    TextView tvCouponRule;
    @BindView(R.id.tv_coupon_time)
    TextView tvCouponTime;
    @BindView(R.id.coupon)
    LinearLayout coupon;
    @BindView(R.id.img_coupon)
    ImageView imgCoupon;
    @BindView(R.id.tv_symbol)
    TextView tvSymbol;
    @BindView(R.id.tv_text)
    TextView tvText;
    /**
     * Zero means no order id was passed, and then no request is sent.
     */
    private int orderId;
    private boolean isPrivate;
    private CacheUtil cacheUtilInstance;
    private MyAsyncHttpClient httpClient;
    /**
     * Stays null until a code 12 reply with code 0 is parsed; the btn_back branch dereferences it.
     */
    private Order orders;

    /**
     * Each message carries the response body as a String in obj and the request code in what, the
     * same code given to onGetHttp or onPostHttp.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            switch (msg.what) {
                case 12:
                    JSONObject data = JSON.parseObject(result);
                    int code = data.getIntValue("code");
                    // Zero means success; any other code, with null as the second argument, goes
                    // to errorMessagenum.
                    if (code == 0) {
                            JSONObject tit = data.getJSONObject("data");
                            orders = JSON.parseObject(tit.toString(), Order.class);
                            // The cast drops any fraction, so an order price of 99.9 is sent as
                            // originPrice 99.
                            int originPrice =(int)orders.getOrderPrice();
                            // The coupon request is only posted here, so it is sent only after a
                            // successful order reply; its answer arrives later as code 13.
                            httpOrderCouponData(originPrice);
                            updateData(orders);
                    }else{
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;
                case 13:
                    JSONObject couponData = JSON.parseObject(result);
                    int tomp = couponData.getIntValue("code");
                    if (tomp == 0) {
                        CouponBean datas = couponData.getObject("data", CouponBean.class);
                        // A null data object means no coupon for this price, so the whole coupon
                        // card is hidden.
                        if (datas !=null){
                            upCouponData(datas);
                            coupon.setVisibility(View.VISIBLE);
                        }else{
                            coupon.setVisibility(View.GONE);
                        }

                    }else{
                        cacheUtilInstance.errorMessagenum(tomp, null);
                    }
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_success_layout);
        cacheUtilInstance = CacheUtil.getInstance(PaySuccessActivity.this);
        httpClient = MyAsyncHttpClient.getInstance(PaySuccessActivity.this);
        // The boolean arguments differ per screen; their effect lies inside the activity manager.
        BaseApplication.getActManager().finishActivity(CashierActivity.class, false);
        BaseApplication.getActManager().finishActivity(ConfirmOrderActivity.class, true);
        BaseApplication.getActManager().finishActivity(SelectCoachTrainingComboActivity.class, true);
        // Binding must follow setContentView so the views exist, and must precede initDatas, which
        // writes to them.
        ButterKnife.bind(this);
        initDatas();
    }


    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    private void initDatas() {
        llBack.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.pay_success_title));
        tvOperate.setText(getString(R.string.done));
        // getExtras is assumed non-null; getInt returns 0 when "order_Id" is missing, which skips
        // the request below.
        orderId = getIntent().getExtras().getInt("order_Id");
        // The cached order id is cleared even when orderId is 0.
        cacheUtilInstance.removeOrderId();
        if (0 != orderId) {
            httpData(orderId);
        }
    }

    // 请求网络
    private void httpData(final int orderId) {
        String detailOrderUrl = "https://coach.example:58081/coachStudApp/user/order/" + orderId;
        httpClient.onGetHttp(detailOrderUrl, handler, 12);
    }
    private void httpOrderCouponData(Integer orderPrice){
        RequestParams params = new RequestParams();
        params.put("originPrice",orderPrice);
        String couponUrl= "https://coach.example:58081/coachStudApp/coupon/orderCoupon";
        httpClient.onPostHttp(couponUrl, params, handler, 13);
    }
    /**
     * Fills the coupon card for two consumption types; any other type leaves the card's previous
     * content in place.
     */
    private void upCouponData(CouponBean da){
        double couponAmount=da.getCouponAmount().doubleValue();
        tvCouponTitle.setText(da.getRuleName());
        tvCouponRule.setText(da.getRuleDesc());
        String useStartTime= DateUtils.getDateToDetailStringTime(da.getUseStartTime());
        String useEndTime=DateUtils.getDateToDetailStringTime(da.getUseEndTime());
        tvCouponTime.setText(useStartTime+"-"+useEndTime);
        // Type 0 shows a fixed amount with the currency symbol; the amount is truncated to an int,
        // so 20.5 shows as 20.
        if(0==da.getCosumeType()){
            imgCoupon.setBackgroundResource(R.mipmap.coupon_head_blue);
            tvCouponMoney.setText(String.valueOf(new Double(da.getCouponAmount().doubleValue()).intValue()));
            tvText.setVisibility(View.GONE);
            tvSymbol.setVisibility(View.VISIBLE);
            // A limit of 0 means no minimum spend; otherwise the truncated limit, e.g. 100, is
            // formatted into coupon_type_2.
            if(da.getLimitAmount().doubleValue()==0){
                tvCouponContent.setText(mContext.getString(R.string.coupon_type_0));
            }else{
                String content=String.format(mContext.getString(R.string.coupon_type_2),String.valueOf(new Double(da.getLimitAmount().doubleValue()).intValue()));
                tvCouponContent.setText(content);
            }
        }else if(1==da.getCosumeType()){
            imgCoupon.setBackgroundResource(R.mipmap.coupon_head_yellow);
            // Type 1 shows the amount divided by ten, e.g. 85 becomes 8.5, passed to
            // Tools.getNumberFormat with 1 as its second argument, and swaps the symbol for the
            // text label.
            tvCouponMoney.setText(Tools.getNumberFormat(da.getCouponAmount().doubleValue()/10,1));
            tvText.setVisibility(View.VISIBLE);
            tvSymbol.setVisibility(View.GONE);
            tvCouponContent.setText(mContext.getString(R.string.coupon_type_1));
        }
    }
    /**
     * The class type value chooses the label of btnBack; values outside 0 to 3 keep the layout's
     * label.
     */
    private void updateData(Order mOrder) {
        paySuccess.setText(getString(R.string.pay_success_title));
        switch (mOrder.getClassType().getValue()) {
            case 0: /* 1V1 coach */
                // Writes true to the guide-lesson cache only when the read, given true as its
                // argument, returns true.
                if (cacheUtilInstance.getIsGuideLesson(true)) {
                    cacheUtilInstance.putIsGuideLesson(true);
                }
                isPrivate = false;
                btnBack.setText(getString(R.string.pay_success_1v1));
                break;
            case 1:// 小班课
            case 2:
                isPrivate = true;
                btnBack.setText(getString(R.string.pay_success_go_to_class));
                break;
            case 3://课程
                isPrivate = false;
                btnBack.setText(getString(R.string.book_course_imm));
                break;

        }
        // Appending "" turns the paid price into its string form for setText.
        tvPayTotal.setText(mOrder.getPaidPrice()+"");
    }

    /**
     * One method serves all three views; v.getId selects the action.
     */
    @OnClick({R.id.btn_back, R.id.btn_order, R.id.tv_next})
    public void ViewsOnClickListener(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Uses the same class type values as updateData, so each button label matches
                // where it leads; values outside 0 to 3 do nothing.
                switch (orders.getClassType().getValue()) {
                    case 0:
                        // One-to-one classes open the class screen with classId and courseId as
                        // separate extras.
                        Intent intentOto = new Intent(PaySuccessActivity.this, ClassOtOActivity.class);
                        intentOto.putExtra("classId", orders.getObject().getClassId());
                        intentOto.putExtra("courseId", orders.getCourseId());
                        startActivity(intentOto);
                        finish();
                        break;
                    case 1:
                    case 2:
                        Intent intentLitCla = new Intent(PaySuccessActivity.this, ClassLitClaActivity.class);
                        intentLitCla.putExtra("classId", orders.getObject().getClassId());
                        intentLitCla.putExtra("courseId", orders.getCourseId());
                        startActivity(intentLitCla);
                        finish();
                        break;
                    case 3:
                        // Type 3 passes a Bundle whose class id key is "class_id", not "classId",
                        // plus cosType and courseType both set to 3.
                        Intent intentCourse = new Intent(PaySuccessActivity.this, NewCoachScheduleActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("class_id", orders.getObject().getClassId());
                        bundle.putInt("courseId", orders.getCourseId());
                        bundle.putInt("cosType", 3);
                        bundle.putInt("courseType",3);
                        intentCourse.putExtras(bundle);
                        startActivity(intentCourse);
                        finish();
                        break;
                }
                break;
            case R.id.btn_order:/* go to the order */
                // Opens the order list and closes this screen.
                Intent intent=new Intent(this,MyIndentActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_next:
                // Done takes the same path as the back key.
                this.onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity in the
        // task, so back and done both return to it instead of to the payment flow.
        Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
