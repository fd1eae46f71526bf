/*
 * Paged, pull-to-refresh list of the user's community posts. initData requests page curPager of 20
 * items, and the handler parses data.items into MyCommunity objects. On refresh the handler clears
 * mList first, and after every response it advances curPager. init either shows the empty
 * placeholder or builds the adapter once and later only notifies it. The view is inflated and
 * bound once per fragment instance and returned again on later onCreateView calls.
 */
package com.brinovio.icoachu.models.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.MyCommunityAdapter;
import com.brinovio.icoachu.entity.MyCommunity;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyFollowCommunity extends BaseFragment {
    /**
     * Passed to MyCommunityAdapter at construction; its meaning is decided there.
     */
    private final static int FLAG = 2;
    private View baseView;

    @BindView(R.id.listview)
    XListView listview;
    @BindView(R.id.iv_empty)
    ImageView iv_empty;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.empty_go_my)
    Button empty_go_my;
    @BindView(R.id.empty_list)
    RelativeLayout empty_list;
    private Unbinder unbinder;

    private List mList = new ArrayList();
    private MyCommunityAdapter adapter;
    private CacheUtil cacheUtil;
    private MyAsyncHttpClient httpClient;
    /**
     * Next page to request, 1-based. A refresh resets it to 1, and each handled response moves it
     * one page on.
     */
    private int curPager = 1;
    private final static int TAG_REFRESH = 1;
    private final static int TAG_LOADMORE = 2;
    /**
     * Holds TAG_REFRESH or TAG_LOADMORE from the most recent pull, telling the handler whether to
     * clear the list and which pull indicator to stop.
     */
    private int tagRefresh = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Skips inflation, binding and the first load when the view already exists, so returning
        // to this page keeps the list and current page.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_my_community, container, false);
            unbinder = ButterKnife.bind(this, baseView);
            cacheUtil = CacheUtil.getInstance(getActivity());
            httpClient = MyAsyncHttpClient.getInstance(getActivity());
            initView(inflater, container);
            initData();
        }

        return baseView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound views; a reply that comes in afterwards finds listview null and is
        // ignored by the handler.
        unbinder.unbind();
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
        empty_go_my.setVisibility(View.GONE);

        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh re-enables load-more, which the handler may have switched off after a
                // short page.
                listview.setPullLoadEnable(true);
                curPager = 1;
                tagRefresh = TAG_REFRESH;
                initData();
            }

            @Override
            public void onLoadMore() {
                tagRefresh = TAG_LOADMORE;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        // Page size 20 here must match the short-page test in the handler.
        httpClient.onGetHttp("https://app-server.example:58081/coachStudApp/talk/queryUserPostByPage?type=" + 2
                + "&pageNumber=" + curPager + "&pageSize=" + 20, handler, 12);
    }

    @Override
    public void initListener() {

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Expects the body to be a JSON object whose data field holds an object with an items
            // array.
            if (msg.what == 12 && listview != null) {
                JSONObject jsonObject = JSON.parseObject((String) msg.obj);
                String data = jsonObject.getString("data");
                JSONObject item = JSON.parseObject(data);
                String items = item.getString("items");
                List<MyCommunity> list = JSON.parseArray(items, MyCommunity.class);
                //判断数据源中是否还有数据，如果没有，关闭上拉加载
                if (list != null && 20 > list.size()) {

                    listview.setPullLoadEnable(false);

                }
                if (tagRefresh == TAG_REFRESH) {
                    // Clears only on refresh, so load-more results are appended to what is already
                    // shown.
                    mList.clear();
                }
                init(list);
                curPager++;
                if (tagRefresh == TAG_REFRESH) {
                    listview.stopRefresh();

                } else {
                    listview.stopLoadMore();
                }
            }

        }
    };

    /**
     * A null list changes nothing on screen. Otherwise the new items are appended, and the empty
     * placeholder shows only when the combined list is still empty.
     */
    private void init(List<MyCommunity> list) {
        if (list != null) {
            mList.addAll(list);
            if (mList.size() == 0) {
                empty_list.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);

                iv_empty.setImageResource(R.mipmap.study_partner_empty);
                tv_empty.setText(R.string.no_community);


            } else {
                empty_list.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);

                // The adapter is created and attached on the first non-empty result; later results
                // only trigger a data-change notice.
                if (adapter == null) {
                    adapter = new MyCommunityAdapter(getActivity(), mList, FLAG);
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

}
