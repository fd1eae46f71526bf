/*
 * Lets the user pick a coupon for a course order, redeem a typed code, or go on without one, and
 * returns the choice to the caller with setResult. Pages of 20 coupons are fetched by getData and
 * come back to mHandler, where tagRefresh decides whether a page replaces or extends couponsList,
 * and curPage then moves to the next page. A redeem posts the code and, on success, reloads from
 * page one. A pick that the adapter reports as message 1 marks the coupon and ends the screen.
 */
package com.brinovio.icoachu.models.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.CouponListAdapter;
import com.brinovio.icoachu.entity.Coupons;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.ConfirmOrderActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.xlistview.XListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class CouponActivity extends BaseActivity {
   @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_sm)
    ImageView ivSm;
    @BindView(R.id.et_coupon_code)
    NoClipBoardEditText etCouponCode;
    @BindView(R.id.tv_exchange)
    TextView tvExchange;
    @BindView(R.id.listview)
    XListView listView;
    @BindView(R.id.btn_not_use_coupon)
    Button btnNotUse;
    private int courseId;
    private String orderAmount;
    /**
     * Holds the coupon picked in the list; it is set just before the screen closes.
     */
    private Coupons selectCoupon;
    private CouponListAdapter adapter;
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;
    /**
     * The 1-based number of the page that getData requests next; onRefresh and a successful redeem
     * set it back to 1.
     */
    private int curPage = 1;
    /**
     * TAG_REFRESH makes the next page replace couponsList and stop the refresh indicator, while
     * TAG_LOAD_MORE appends the page and stops the load-more indicator.
     */
    private int tagRefresh = TAG_REFRESH;
    private String couponCode;
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtilInstance;

    /**
     * The one list given to the adapter; later changes reach the screen through
     * notifyDataSetChanged in updateData.
     */
    private ArrayList<Coupons> couponsList = new ArrayList<Coupons>();
    /**
     * One handler serves four sources: 12 is a list page, 13 is a redeem result, 1 is a pick from
     * the adapter, and 1000 is a refused or failed request.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 12: // 获取优惠券列表
                    String httpResult = (String) msg.obj;
                    JSONObject dataJson = JSON.parseObject(httpResult);
                    int code = dataJson.getIntValue("code");
                    if (code == 0) {
                        JSONArray arr = dataJson.getJSONArray("data");
                        ArrayList<Coupons> list = (ArrayList<Coupons>) JSON.parseArray(arr.toString(),Coupons.class);
                        //判断是否禁止上拉加载
                        if(list.size()<20){
                            listView.setPullLoadEnable(false);
                        }
                        if(tagRefresh == TAG_REFRESH){
                            couponsList.clear();
                        }
                        updateData(list);
                        // curPage is the page getData asks for next, so it moves on only after a
                        // page has arrived.
                        curPage++;
                        if(tagRefresh == TAG_REFRESH){
                            listView.stopRefresh();
                        }else{
                            listView.stopLoadMore();
                        }
                    } else {
                        // On a non-zero code, the list, curPage and tagRefresh stay unchanged, and
                        // the code goes to errorMessagenum.
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;

                case 13: // 兑换优惠券
                    String data = (String) msg.obj;
                    JSONObject json = JSON.parseObject(data);
                    int code2 = json.getIntValue("code");
                    if (code2 == 0) {
                        JSONObject dataJson2 = json.getJSONObject("data");
                        // The data object must carry flag; a false flag means the code was not
                        // accepted, and the list is left as it is.
                        boolean result = dataJson2.getBoolean("flag");

                        // After a successful redeem the list is fetched again from the first page
                        // and replaces what is shown.
                        if(result){
                            Toast.makeText(CouponActivity.this, getString(R.string.exchange_success), Toast.LENGTH_LONG).show();
                            tagRefresh = TAG_REFRESH;
                            curPage = 1;
                            getData();
                        }else{
                            Toast.makeText(CouponActivity.this, getString(R.string.invalid_coupond), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(code2, null);
                    }
                    break;

                case 1: // 列表中选中优惠券
                    // The adapter's bundle carries the coupon and its position in couponsList; the
                    // same bundle is passed on as the result, so the caller receives both.
                    Bundle data2 = msg.getData();
                    selectCoupon = (Coupons) data2.getSerializable("coupon");
                    int position = data2.getInt("position");
                    couponsList.get(position).setIsChecked(true);
                    // The intent only carries the result data, because setResult does not start
                    // ConfirmOrderActivity.
                    Intent intent = new Intent(CouponActivity.this, ConfirmOrderActivity.class);
                    //返回所选优惠券到确认课程订单
                    intent.putExtras(data2);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;

                case 1000: // a refused or failed request: the loading ends so the user can try again
                    if(tagRefresh == TAG_REFRESH){
                        listView.stopRefresh();
                    }else{
                        listView.stopLoadMore();
                    }
                    break;
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_layout);
        ButterKnife.bind(this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        tvTitle.setText(getString(R.string.coupon_choose));
        ivSm.setVisibility(View.VISIBLE);
        ivSm.setImageResource(R.mipmap.icon_un_upload);
        cacheUtilInstance = CacheUtil.getInstance(this);

        // The screen must be started with extras holding course_id and order_amount, which go into
        // every list request; coupon_code is optional and is handed to the adapter.
        Bundle bundle = getIntent().getExtras();
        courseId = bundle.getInt("course_id");
        orderAmount = bundle.getString("order_amount");
        if(bundle.containsKey("coupon_code")){
            couponCode = bundle.getString("coupon_code");
        }

        // Redeem starts disabled, and afterTextChanged enables it whenever the field has any
        // character, spaces included. Because exchange trims the text, a field of only spaces
        // shows the hint instead of sending.
        tvExchange.setEnabled(false);

        etCouponCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    tvExchange.setEnabled(true);
                }else{
                    tvExchange.setEnabled(false);
                }
            }
        });

        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                tagRefresh = TAG_REFRESH;
                curPage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                tagRefresh = TAG_LOAD_MORE;
                getData();
            }
        });

        // On the first load, tagRefresh is still TAG_REFRESH and curPage is still 1.
        getData();

    }

    /**
     * Sends a GET for page curPage with courseId, orderAmount and a page size of 20, which must
     * match the short-page test in the handler. The reply comes to mHandler as message 12.
     */
    private void getData(){
        String url = "https://app.example:58081/coachStudApp/" +
                "/user/order/coupons" + "?courseId=" + courseId + "&orderAmount=" + orderAmount
                + "&pageNumber=" + curPage + "&pageSize=20";
        httpClient.onGetHttp(url, mHandler, 12);
    }

    /**
     * Appends a page to couponsList; the adapter is created on the first call and is only notified
     * afterwards. If the whole list is still empty, loading more is turned off.
     */
    private void updateData(ArrayList<Coupons> list){
        couponsList.addAll(list);
        if (couponsList != null) {
            if (couponsList.size() <= 0) {
                listView.setPullLoadEnable(false,0);
            }
            if (adapter == null) {
                adapter = new CouponListAdapter(this, couponsList, couponCode, mHandler);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Left empty because setup happens in onCreate after ButterKnife.bind has filled the views.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
    }

    @OnClick({R.id.ll_back,R.id.tv_exchange,R.id.iv_sm,R.id.btn_not_use_coupon})
    public void ViewsOnClickListener(View v){
        int id = v.getId();
        switch (id){
            // Returns RESULT_CANCELED with an intent holding no extras, so the caller gets no
            // coupon.
            case R.id.btn_not_use_coupon:
                setResult(RESULT_CANCELED,new Intent(CouponActivity.this, ConfirmOrderActivity.class));
                finish();
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.tv_exchange:
                exchange();
                break;
            // Opens TeachQualificationApply with a web address built from Tools.getWebBaseUrl and
            // the coupon_use_info title.
            case R.id.iv_sm:
                Intent intent = new Intent(this,TeachQualificationApply.class);
                intent.putExtra("url",Tools.getWebBaseUrl()+"leaveRefund/personalCenter/myDiscount/discountRegulationNohead.html");
                intent.putExtra("title", getString(R.string.coupon_use_info));
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts the trimmed code as couponCode, and an empty code only shows the hint toast. The reply
     * arrives on mHandler as message 13.
     */
    private void exchange(){
        String couponCode = etCouponCode.getText().toString().trim();
        if(TextUtils.equals("",couponCode)){
            Toast.makeText(CouponActivity.this, getString(R.string.coupon_search_hint), Toast.LENGTH_LONG).show();
            return;
        }

        RequestParams params = new RequestParams();
        params.put("couponCode",couponCode);
        String url = "https://app.example:58081/coachStudApp/" +
                "/coupon/exchangeCoupon";
        httpClient.onPostHttp(url, params, mHandler, 13);
    }
}
