/*
 * Shows the tracking history of a shipment. onCreate reads a company code and a tracking number
 * from the starting intent and, if both are present, requests the logistics record; otherwise it
 * shows the no-data panel and stops. mHandler parses the reply into a LogisticsEntity and calls
 * initView, which shows the tracking code and hands the trace list to MyAdapter. The adapter draws
 * each trace as a timeline row whose connecting lines depend on its position.
 */
package com.brinovio.icoachu.models.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.LogisticsEntity;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.TextUtil;

import java.util.List;

public class OrderFollowingActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private LinearLayout ll_back;
    private ListView listView;
    private TextView tv_order_code;
    private RelativeLayout tv_no_fol;
    private LogisticsEntity logisticsEntity;
    private List<LogisticsEntity.TracesBean> list;
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtil;
    private CacheUtil cacheUtilInstance;//缓存的实例

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_following);
        cacheUtilInstance = CacheUtil.getInstance(OrderFollowingActivity.this);
        httpClient = MyAsyncHttpClient.getInstance(this);
        companyCode = getIntent().getStringExtra("CompanyCode");
        logisticCode = getIntent().getStringExtra("LogisticCode");
        tv_no_fol = (RelativeLayout) findViewById(R.id.tv_no_fol);
        tv_no_fol.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.listview);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_order_code = (TextView) findViewById(R.id.tv_order_code);
        tv_title.setText(R.string.order_following);
        ll_back.setOnClickListener(this);
        // Without both codes no request is made, and the list never gets an adapter.
        if (TextUtils.isEmpty(companyCode) || TextUtils.isEmpty(logisticCode)) {
            tv_no_fol.setVisibility(View.VISIBLE);
            return;
        }
        requestLogistics();
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Every reply arrives as a string; code 12 is the one used by requestLogistics.
            String data = (String) msg.obj;
            switch (msg.what) {
                case 12:
                    JSONObject dataJson = JSON.parseObject(data);
                    int codeNum = dataJson.getInteger("code");
                    // A code of 0 means success: the data member is parsed into the entity, and a
                    // null result leaves the screen unchanged. Other codes go to the shared error
                    // display.
                    if (codeNum == 0) {
                        logisticsEntity = JSON.parseObject(dataJson.getString("data"), LogisticsEntity.class);
                        if (logisticsEntity != null) {
                            initView();
                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(codeNum, null);
                    }
                    break;
            }
        }
    };

    private void requestLogistics() {
        // Both values go into the query string as given, under the names companyCode and postNo.
        String url = "https://app-server.example:58081/coachStudApp/order/logistics" + "?companyCode=" + companyCode + "&postNo=" + logisticCode;
        httpClient.onGetHttp(url, mHandler, 12);
    }

    private String companyCode;
    private String logisticCode;

    /**
     * Reads the list field set in initView; with no list it reports zero rows.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row only when no recycled one is offered, and caches its views in a
            // ViewHolder tag.
            if (convertView == null) {
                convertView = View.inflate(OrderFollowingActivity.this, R.layout.item_order_following, null);
                holder = new ViewHolder();
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.view_line_bottom = convertView.findViewById(R.id.view_line_bottom);
                holder.view_line_top = convertView.findViewById(R.id.view_line_top);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LogisticsEntity.TracesBean bean = (LogisticsEntity.TracesBean) getItem(position);
            // Only the first row is red; the color is set on every call so that a recycled row
            // never keeps red text.
            if (position == 0) {
                holder.tv_content.setTextColor(getResources().getColor(R.color.text_red));
            }
            else{
                holder.tv_content.setTextColor(getResources().getColor(R.color.color_5A5A5A));
            }
            holder.tv_content.setText(bean.getAcceptStation());
            holder.tv_time.setText(bean.getAcceptTime());
            // The top line is hidden on the first row and the bottom line on the last. For three
            // traces: row 0 hides the top and shows the bottom, row 1 shows both, and row 2 shows
            // the top and hides the bottom. A single trace hides both.
            if (position != 0) {
                if (list.size() - 1 == position) {
                    holder.view_line_top.setVisibility(View.VISIBLE);
                    holder.view_line_bottom.setVisibility(View.INVISIBLE);
                } else {
                    holder.view_line_top.setVisibility(View.VISIBLE);
                    holder.view_line_bottom.setVisibility(View.VISIBLE);
                }
            } else {
                holder.view_line_top.setVisibility(View.INVISIBLE);
                if (list.size() == 1) {
                    holder.view_line_bottom.setVisibility(View.INVISIBLE);
                } else {
                    holder.view_line_bottom.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }
    }

    class ViewHolder {
        TextView tv_content;
        TextView tv_time;
        View view_line_top;
        View view_line_bottom;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        String orderId = String.format(getString(R.string.order_id), logisticsEntity.getLogisticCode());
        // The position of the full-width colon in the formatted text is passed to
        // TextUtil.setColor along with the text.
        tv_order_code.setText(TextUtil.setColor(mContext, orderId, orderId.indexOf("：")), TextView.BufferType.SPANNABLE);
        list = logisticsEntity.getTraces();
        // A new adapter is set on each call, replacing whatever the list showed before.
        listView.setAdapter(new MyAdapter());
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
