/*
 * Shows a paged, pull-to-refresh list of recommended teachers. onCreate sets up the views and
 * fetches page one. getData posts a JSON search request for curPage, and the handler parses the
 * reply, appends to or replaces the shared list, advances curPage and ends the list's refresh or
 * load-more animation. The XListView listener sets LOAD_STATUS, and on refresh resets curPage,
 * before each fetch; a short page turns off further loading.
 */
package com.brinovio.icoachu.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.SearchCoachAdapter;
import com.brinovio.icoachu.entity.SearchCoach;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;

import org.json.JSONException;

public class ActivityRecommendTeacher extends BaseActivity implements View.OnClickListener{
    private TextView tvTitle;
    private LinearLayout llBack;
    private View empty_bg;
    private ImageView empty_bg_iv;
    private TextView empty_bg_tv;
    private TextView empty_go;
    private XListView myListView;
    /**
     * Next page number to request; it starts at 1, is reset to 1 on refresh and is incremented
     * only after a successful reply.
     */
    private int curPage = 1;
    /**
     * Records which gesture started the pending request; it is -1 until the first gesture, so the
     * initial load ends the list animation through the load-more branch.
     */
    private int LOAD_STATUS = -1;
    private SearchCoachAdapter adapter;
    /**
     * Backing list shared with the adapter, so changes here appear after notifyDataSetChanged.
     */
    private ArrayList<SearchCoach> list = new ArrayList<SearchCoach>();
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtilInstance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_teacher);
        httpClient = MyAsyncHttpClient.getInstance(this);
        initView();
        initData();
        initListener();
        getData();
    }

    private void getData() {
        // The request body nests paging under pager; for example, page 2 gives precisionFlag 1
        // with pager pageSize 20 and pageNum 2.
        org.json.JSONObject params = new org.json.JSONObject();
        org.json.JSONObject params2 = new org.json.JSONObject();
        try {
            params2.put("pageSize", 20);
            params2.put("pageNum", curPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            params.put("precisionFlag", 1);
            params.put("pager", params2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The handler's case 14 expects this request's reply, so the two tags must match.
        MyAsyncHttpClient.onPostHttpJson("https://api.example:58081/coachStudApp/search/teacher", params, handler, 14);
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is taken as the raw JSON response string.
            String json = (String) msg.obj;
            switch (msg.what) {
                case 14:
                    JSONObject jsonObject = JSON.parseObject(json);
                    JSONObject data = jsonObject.getJSONObject("data");
                    int code = jsonObject.getInteger("code");
                    // Only code 0 counts as success; other codes go to CacheUtil.errorMessagenum
                    // and leave the page, the list and the animation unchanged.
                    if (code == 0) {
                        String items = data.getString("items");
                        ArrayList<SearchCoach> curPageList = (ArrayList<SearchCoach>) JSON.parseArray(items, SearchCoach.class);
                        // The page size matches the 20 requested, so fewer items, for example 7,
                        // means there is no further page.
                        if (20 > curPageList.size()) {// 不足一页代表见底了
                            myListView.setPullLoadEnable(false);// 底部不让刷新
                        }
                        // Refresh clears the list before appending so the new first page replaces
                        // the old rows; load-more keeps them.
                        if (LOAD_STATUS == TAG_REFRESH) {
                            list.clear();
                        }
                        updateTeacher(curPageList);
                        // Advanced only after a page is added, so the next load-more asks for the
                        // following page.
                        curPage++;
                        if (LOAD_STATUS == TAG_REFRESH) {
                            myListView.stopRefresh();
                        } else {
                            myListView.stopLoadMore();
                        }
                    } else {
                        CacheUtil.getInstance(ActivityRecommendTeacher.this).errorMessagenum(code, null);
                    }
                    break;
            }
        }
    };

    /**
     * Appends the page, switches between the empty view and the list by total size, and creates
     * the adapter on the first call, later only notifying it.
     */
    private void updateTeacher(ArrayList<SearchCoach> curPageList) {
        if (list != null) {
            list.addAll(curPageList);
            if (list.size() == 0) {// 没数据
                empty_bg.setVisibility(View.VISIBLE);
                myListView.setVisibility(View.GONE);
            } else {// 有数据
                myListView.setVisibility(View.VISIBLE);
                empty_bg.setVisibility(View.GONE);
            }
            if (adapter == null) {
                adapter = new SearchCoachAdapter(this, list);
                myListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initView() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        empty_bg = findViewById(R.id.empty_bg);
        empty_bg_iv = (ImageView) findViewById(R.id.empty_bg_iv);
        empty_bg_tv = (TextView) findViewById(R.id.empty_bg_tv);
        empty_go = (TextView) findViewById(R.id.empty_go);
        myListView = (XListView) findViewById(R.id.lv_coach_list);
        // Both gestures start enabled; a short page later disables load-more until the next
        // refresh.
        myListView.setPullLoadEnable(true);
        myListView.setPullRefreshEnable(true);
        myListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Re-enables load-more that a short final page may have switched off.
                myListView.setPullLoadEnable(true);// 顶部始终让刷新
                curPage = 1;
                LOAD_STATUS = TAG_REFRESH;
                getData();
            }

            @Override
            public void onLoadMore() {
                LOAD_STATUS = TAG_LOAD_MORE;
                getData();
            }
        });
    }

    @Override
    public void initData() {
        tvTitle.setText(getString(R.string.recommend_teacher));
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
            default:
                break;
        }
    }
}
