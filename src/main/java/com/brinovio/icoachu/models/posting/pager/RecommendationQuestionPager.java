/*
 * Shows a paged list of hot question answers with pull to refresh and load more. httpData requests
 * page curPage of 20 items, and the handler parses the reply. On a refresh it clears the list, and
 * on load more it decides whether more pages remain. It then appends the items through updateData
 * and advances curPage. tagRefresh records which kind of request is in flight, and flag picks the
 * query type.
 */
package com.brinovio.icoachu.models.posting.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.HotQuestionAdapter;
import com.brinovio.icoachu.entity.HotQuestion;
import com.brinovio.icoachu.xexpandablelistview.SmartRefreshLayout;
import com.brinovio.icoachu.xexpandablelistview.api.RefreshLayout;
import com.brinovio.icoachu.xexpandablelistview.listener.OnLoadMoreListener;
import com.brinovio.icoachu.xexpandablelistview.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 :推荐问题
 */

public class RecommendationQuestionPager extends BaseViewPager{

    private ImageView empty_bg_iv;
    private TextView empty_bg_tv;
    private TextView empty_go;

    private LinearLayout empty_bg;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView listView;

    //定义当前页
    private int curPage = 1;
    private HotQuestionAdapter hotQuestionAdapter;
    /**
     * Shared with the adapter, which gets this same list in updateData, so items appended here
     * appear after a notify.
     */
    private List<?> list = new ArrayList<>();
    private View innerView;
    //加载更多的tag
    private static final int TAG_LOAD_MORE = 2;
    //判断刷新好是不是刷新
    private static final int TAG_REFRESH = 1;
    /**
     * Set before each request so the handler knows whether a reply replaces the list or extends
     * it.
     */
    private int tagRefresh = TAG_REFRESH;

    private int flag;

    /**
     * Makes initData fetch only once. Later loads come from refresh, load more or a tap on the
     * empty area.
     */
    private boolean isHttp;

    /**
     * Receives the HTTP result on the main thread. What 12 matches the code passed in httpData.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // The reply is JSON whose data field holds an items array of HotQuestion objects.
                // Without items, only a load more is closed, as having no more data.
                case 12:
                    String str = ((String) msg.obj).toString();
                    JSONObject jsonObject = JSON.parseObject(str);
                    String data = jsonObject.getString("data");
                    JSONObject itemObject = JSON.parseObject(data);
                    if(itemObject != null && itemObject.getString("items")!=null){
                        List list = JSON.parseArray(itemObject.getString("items"),HotQuestion.class);
                        if (tagRefresh == TAG_REFRESH) {
                            RecommendationQuestionPager.this.list.clear();
                        } else {
                            // A page shorter than the requested 20 items is the last one. For
                            // example, 13 items calls finishLoadMoreWithNoMoreData, while 20
                            // leaves load more enabled.
                            if (20 > list.size()) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                        updateData(list);
                        // Advances only when items arrived, so a failed or empty load more asks
                        // for the same page next time.
                        curPage ++;
                    }else{
                        if (tagRefresh != TAG_REFRESH) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                    break;
                default:
                    // Any other message code ends a pending load more. On a refresh it shows the
                    // empty area and its retry text instead.
                    if (tagRefresh != TAG_REFRESH) {
                        refreshLayout.finishLoadMore();
                        break;
                    }
                    empty_bg.setVisibility(View.VISIBLE);
                    empty_go.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    public RecommendationQuestionPager(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        // initView runs from the base constructor, and innerView has no initializer, so the view
        // is inflated and the listeners are attached only once.
        if(innerView == null){
            innerView = View.inflate(mContext, R.layout.fragment_hot_question,null);
            refreshLayout = (SmartRefreshLayout) innerView.findViewById(R.id.refreshLayout);
            listView = (RecyclerView) innerView.findViewById(R.id.listView);
            empty_bg = (LinearLayout) innerView.findViewById(R.id.empty_bg);
            empty_bg_iv = (ImageView) innerView.findViewById(R.id.empty_bg_iv);
            empty_bg_tv = (TextView) innerView.findViewById(R.id.empty_bg_tv);
            empty_go = (TextView) innerView.findViewById(R.id.empty_go);
            // Binds the OnClick method onViewClicked to empty_bg and empty_go via the generated
            // binding class.
            ButterKnife.bind(this, innerView);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(final @NonNull RefreshLayout refreshLayout) {
                    // A refresh starts again at page 1, and the handler clears the list when the
                    // reply arrives.
                    tagRefresh = TAG_REFRESH;
                    curPage = 1;
                    httpData();
                    // The refresh indicator is closed on a fixed 2 second timer, not when the
                    // reply arrives. It also clears the no more data state set by an earlier last
                    // page.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishRefresh();
                            refreshLayout.setNoMoreData(false);
                        }
                    }, 2000);
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(final @NonNull RefreshLayout refreshlayout) {
                    // Load more keeps curPage, which the handler already advanced past the last
                    // page received.
                    tagRefresh = TAG_LOAD_MORE;
                    httpData();
                }
            });
        }
        setEmptyPage(empty_bg_iv,empty_bg_tv,empty_go,R.mipmap.pic_hot_question,R.string.none_hot_question,0);

        return innerView;
    }

    @Override
    public void httpData() {
        int status;
        // A flag of 0 requests type 1, and any other value requests type 2.
        if(flag ==0){
            status = 1;
        }else{
            status = 2;
        }
        String method = "https://api.example:58081/coachStudApp/qa/queryHotQaAnswerListByPage?type="+ status+"&pageNumber="+curPage+"&pageSize=20";
        httpClient.onGetHttp(method,handler,12);
    }

    @Override
    public void updateData(List list) {
        if(this.list != null){
            this.list.addAll(list);
            // The list is still empty after appending, for example when the first page had no
            // items, so the empty page replaces the list.
            if(this.list.size() == 0){
                empty_bg.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                setEmptyPage(empty_bg_iv,empty_bg_tv,null,R.mipmap.pic_hot_question,R.string.none_hot_question,0);
            }else{
                listView.setVisibility(View.VISIBLE);
                empty_bg.setVisibility(View.GONE);
            }
            // The adapter is created once over this.list. Later updates reuse it and notify it of
            // the change.
            if(hotQuestionAdapter == null){
                hotQuestionAdapter = new HotQuestionAdapter(mContext, this.list);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
                listView.setLayoutManager(linearLayoutManager);
                listView.setAdapter(hotQuestionAdapter);
            }else{
                hotQuestionAdapter.reset();
                hotQuestionAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void initData() {
        if(!isHttp) {
            isHttp = true;
            httpData();
        }
    }

    @OnClick({R.id.empty_bg, R.id.empty_go})
    public void onViewClicked() {
        // Retrying from the empty page behaves like a pull to refresh: page 1, with the list
        // replaced.
        tagRefresh = TAG_REFRESH;
        curPage = 1;
        httpData();
    }

    /**
     * Read on each httpData call, so it must be set before initData to affect the first request.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }
}
