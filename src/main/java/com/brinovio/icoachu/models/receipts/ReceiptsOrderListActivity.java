/*
 * Shows the paged order list for one receipt whose id arrives as the intent extra "id". onCreate
 * sets up the views, title and back button, then getData requests page 1. On code 0 the handler
 * appends the page, advances curPage and stops the active spinner. Any other code is passed to
 * CacheUtil.errorMessagenum. Pull-to-refresh and load-more reset or keep curPage and tagRefresh in
 * the same way as in the receipt list.
 */
package com.brinovio.icoachu.models.receipts;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.ReceiptsOrderListAdapter;
import com.brinovio.icoachu.entity.ReceiptClass;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class ReceiptsOrderListActivity extends BaseActivity implements View.OnClickListener {
    private CacheUtil cacheUtilInstance;

    private LinearLayout llBack;
    private TextView tvTitle;
    private XListView xListView;

    private ArrayList<ReceiptClass> orderList = new ArrayList<>();
    private MyAsyncHttpClient httpClient;
    private ReceiptsOrderListAdapter adapter;
    /**
     * id is the receipt whose orders are listed; it forms part of the request path.
     */
    private int curPage = 1, id;
    private static final int TAG_REFRESH = 1, TAG_LOAD_MORE = 2;
    private int tagRefresh = TAG_REFRESH;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipts_order_list);
        httpClient = MyAsyncHttpClient.getInstance(this);
        cacheUtilInstance = CacheUtil.getInstance(this);
        // The intent must carry extras; a missing "id" key makes getInt return 0.
        id = this.getIntent().getExtras().getInt("id");
        // initView must run before initData, which writes to tvTitle, and before getData, so that
        // xListView exists when the reply arrives.
        initView();
        initData();
        initListener();
        getData();
    }

    private void getData() {
        String urlGetReceiptOrderList = "https://api.example:58081/coachStudApp/invoice/order/" + id  + "?pageNo=" + curPage;
        MyAsyncHttpClient.onGetHttp(urlGetReceiptOrderList, handler, 12);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // response of the order list request
                case 12:
                    // The reply is parsed as a JSON object whose "data" array and "code" are both
                    // read before the code is checked.
                    JSONObject jsonObject = JSON.parseObject((String) msg.obj);
                    List<ReceiptClass> dataList = JSON.parseArray(jsonObject.getString("data"), ReceiptClass.class);
                    int code = jsonObject.getIntValue("code");
                    // A non-zero code goes to the shared error message 1000, which stops the
                    // refresh or load-more spinner so the user can retry.
                    if (code == 0) {
                        // Fewer than 20 rows means this was the last page, so load-more is turned
                        // off until the next refresh.
                        if (20 > dataList.size())
                            xListView.setPullLoadEnable(false);
                        if (tagRefresh == TAG_REFRESH) {
                            // Only a refresh discards the earlier rows; a load-more appends to
                            // them.
                            orderList.clear();
                        }
                        updateData(dataList);
                        curPage = curPage + 1;

                        if (tagRefresh == TAG_REFRESH) {
                            xListView.stopRefresh();
                        } else {
                            xListView.stopLoadMore();
                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(code, null);
                    }
                    break;

                // a non-zero code or a failed request
                case 1000:
                    // Only the spinner for the current action is stopped, leaving the list as it
                    // was.
                    if (tagRefresh == TAG_REFRESH) {
                        xListView.stopRefresh();
                    } else {
                        xListView.stopLoadMore();
                    }
                    break;
            }
        }
    };

    /**
     * 更新数据
     *
     * @param dataList
     */
    private void updateData(List<ReceiptClass> dataList) {
        // orderList is created with the field, so the adapter is built on the first call and later
        // calls only notify it.
        if (orderList != null) {
            orderList.addAll(dataList);
            if (adapter == null) {
                adapter = new ReceiptsOrderListAdapter(this, orderList);
                xListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initView() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        xListView = (XListView) findViewById(R.id.xlistview);

        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh turns load-more on again in case a short page had turned it off.
                xListView.setPullLoadEnable(true);
                curPage = 1;
                tagRefresh = TAG_REFRESH;
                getData();
            }

            @Override
            public void onLoadMore() {
                tagRefresh = TAG_LOAD_MORE;
                getData();
            }
        });
    }

    @Override
    public void initData() {
        tvTitle.setText(getString(R.string.create_receipts_detail));
    }

    @Override
    public void initListener() {
        llBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
        }
    }
}
