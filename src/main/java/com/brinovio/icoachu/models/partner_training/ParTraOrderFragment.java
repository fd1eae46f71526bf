/*
 * Lists partner-training orders of one status, taken from the "type" argument, in pages of 20 with
 * pull-to-refresh and pull-to-load-more. Each fetch goes through the shared HTTP client, whose
 * reply arrives as message 12 on the fragment's handler. The handler parses the page, appends it
 * to orders, advances curPage and stops the matching spinner. refreshTag is set by the list
 * listener before each fetch and decides whether the list is cleared first.
 */
package com.brinovio.icoachu.models.partner_training;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.ParTraOrderAdapter;
import com.brinovio.icoachu.entity.AllOrder;
import com.brinovio.icoachu.entity.OrderList;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class ParTraOrderFragment extends BaseFragment {
    private XListView xlistview;
    private LinearLayout emptyll;
    private ImageView emptyImg;
    private TextView emptyTv;
    private Button emptyBtn;
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;
    /**
     * The first load leaves this at 0, so that page neither clears the list nor counts as a
     * refresh, and it stops the load-more spinner.
     */
    private int refreshTag;
    private int type;
    /**
     * Next page to request, starting at 1. It only moves forward after a reply is handled, and
     * refresh resets it to 1.
     */
    private int curPage = 1;
    private MyAsyncHttpClient httpClient;
    private ParTraOrderAdapter adapter;
    private ArrayList<OrderList> orders;
    private CacheUtil cacheUtilInstance;
    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_order, container, false);
        httpClient = MyAsyncHttpClient.getInstance(getActivity());
        xlistview = (XListView) view.findViewById(R.id.xlistview);
        type = getArguments().getInt("type");
        emptyll = (LinearLayout) view.findViewById(R.id.empty_ll);
        emptyImg = (ImageView) view.findViewById(R.id.empty_bg_iv);
        emptyTv = (TextView) view.findViewById(R.id.empty_bg_tv);
        emptyBtn = (Button) view.findViewById(R.id.empty_go);
        cacheUtilInstance = CacheUtil.getInstance(getActivity());
        xlistview.setPullLoadEnable(true);
        xlistview.setPullRefreshEnable(true);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                curPage = 1;
                refreshTag = TAG_REFRESH;
                httpOrders();
            }

            @Override
            public void onLoadMore() {
                refreshTag = TAG_LOAD_MORE;
                httpOrders();
            }
        });
        // The first page is requested before initData creates orders. The list must exist by the
        // time the handler runs, and updateData skips the page if it does not.
        httpOrders();
        initData();
        return view;
    }
    private void httpOrders(){
        // Message id 12 ties this request to the handler's branch, and the page size of 20 must
        // match the check made there.
        httpClient.onGetHttp("https://api.example:58081/coachStudApp/instr/orders?orderStatus="+type+"&pageNumber="+curPage+"&pageSize=20",handler,12);
    }
    @Override
    public void initData() {
        orders = new ArrayList<>();

    }

    @Override
    public void initListener() {

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            if (msg.what == 12) {
                String json = (String) msg.obj;
                JSONObject jsonObject = JSON.parseObject(json);
                String data = jsonObject.getString("data");
                AllOrder allOrder = JSON.parseObject(data, AllOrder.class);
                // A page shorter than 20 means there are no more pages, so load-more is turned
                // off, while a full page turns it back on. Example: 20 items keeps paging open,
                // and 7 items ends it.
                if (allOrder.getItems().size()<20){
                    xlistview.setPullLoadEnable(false);
                } else {
                    xlistview.setPullLoadEnable(true);
                }
                if (refreshTag == TAG_REFRESH) {
                    orders.clear();
                }
                updateData(allOrder.getItems());
                // curPage advances after every handled reply, refresh included: a refresh sets 1,
                // fetches page 1 and leaves 2 for the next load-more.
                curPage++;
                if (refreshTag == TAG_REFRESH) {
                    xlistview.stopRefresh();
                } else {
                    xlistview.stopLoadMore();
                }
            }
        }
    };
    /**
     * Appends to the same orders list the adapter holds, so notifyDataSetChanged is enough after
     * the first page, and the adapter is built only once. An empty total shows the empty-order
     * page and hides the list.
     */
    private void updateData(List<OrderList> items) {
        if (orders!=null){
            orders.addAll(items);
            if (orders.size()==0){
                emptyll.setVisibility(View.VISIBLE);
                setEmptyPage(emptyImg, emptyTv, null, R.mipmap.pic_indent, UIUtils.getString(R.string.empay_indent_all), null);
                xlistview.setVisibility(View.GONE);
            }else{
                emptyll.setVisibility(View.GONE);
                xlistview.setVisibility(View.VISIBLE);
            }
            if (adapter==null){
                adapter = new ParTraOrderAdapter(getActivity(), orders);
                xlistview.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
        }
    }
}
