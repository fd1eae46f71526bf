/*
 * Shows a paged list of lead-reading items in a RecyclerView, with pull-to-refresh and load-more.
 * initView inflates the layout once and wires both gestures to httpData. httpData builds a GET
 * request from the query mode and curPage with a page size of 20, and the client delivers the
 * reply to handler under code 12. handler parses the JSON items, clears the list on a refresh,
 * appends the page through updateLeadReading and advances curPage. tagRefresh and curPage are the
 * state shared between the gesture listeners and handler. preInit starts the first load once, and
 * initView must have run before any reply arrives, because handler touches the views.
 */
package com.brinovio.icoachu.models.lead_reading;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.LeadReadingListAdapter;
import com.brinovio.icoachu.adapter.LeadReadingRecyclerAdapter;
import com.brinovio.icoachu.entity.ReadLeadingResp;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.posting.pager.BaseViewPager;
import com.brinovio.icoachu.xexpandablelistview.SmartRefreshLayout;
import com.brinovio.icoachu.xexpandablelistview.api.RefreshLayout;
import com.brinovio.icoachu.xexpandablelistview.listener.OnLoadMoreListener;
import com.brinovio.icoachu.xexpandablelistview.listener.OnRefreshListener;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class LeadReadingPager extends BaseViewPager {

    private XListView xListView;

    private LeadReadingListAdapter leadReadingListAdapter;

    /**
     * A value of 0 requests type=1 and a value of 1 requests type=2; any other value sends no
     * request unless isQueryBySubjectId is set.
     */
    private int mType;

    private RecyclerView recyclerView;
    private LinearLayout empty_bg ;
    private ImageView empty_bg_iv ;
    private TextView empty_bg_tv ;
    private TextView empty_go ;

    private LeadReadingRecyclerAdapter adapter;

    private View innerView;

    /**
     * Guard that lets preInit trigger only the first load.
     */
    private boolean oneOnly = true;
    private List<ReadLeadingResp> mReadList = new ArrayList<>();

    /**
     * Page numbers start at 1. A refresh resets it to 1, and each parsed reply advances it by one.
     */
    private int curPage = 1;
    /**
     * Records which gesture started the pending request so handler knows whether to clear the list
     * or to close the load-more indicator. It starts as a refresh, so the first load from preInit
     * behaves like one.
     */
    private int tagRefresh = 1;
    private final static int TAG_REFRESH = 1;
    private final static int TAG_LOAD_MORE = 2;
    private SmartRefreshLayout refreshLayout;

    private int subjectId;
    /**
     * When true, subjectId drives the query and mType is ignored.
     */
    private boolean isQueryBySubjectId;

    public LeadReadingPager(Context context, int type, int subjectId, boolean isQueryBySubjectId) {
        super(context);
        mType = type;
        this.subjectId = subjectId;
        this.isQueryBySubjectId = isQueryBySubjectId;
        httpClient = MyAsyncHttpClient.getInstance(context);
    }

    @Override
    public View initView() {
        // The layout is inflated only on the first call; later calls return the same view, so the
        // listeners are never registered twice.
        if (innerView==null) {
            innerView = View.inflate(mContext, R.layout.fragment_posting_list, null);
            refreshLayout = (SmartRefreshLayout)innerView.findViewById(R.id.refreshLayout);

            recyclerView = (RecyclerView)innerView.findViewById(R.id.listView);

            empty_bg = (LinearLayout)innerView. findViewById(R.id.empty_bg);
            empty_bg_iv = (ImageView) innerView.findViewById(R.id.empty_bg_iv);
            empty_bg_tv = (TextView)innerView. findViewById(R.id.empty_bg_tv);
            empty_go = (TextView)innerView. findViewById(R.id.empty_go);

            // The list is shown and the empty page hidden until the first reply decides between
            // them.
            empty_bg.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                    tagRefresh=TAG_REFRESH;
                    curPage = 1;
                    httpData();

                    // The refresh indicator closes after a fixed 2000 ms whether or not the reply
                    // has arrived. setNoMoreData(false) re-enables the load-more that a short last
                    // page switched off.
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
                public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
                    // curPage already points at the next page, because handler advances it after
                    // each parsed reply; after page 1 loads, for example, this requests page 2.
                    tagRefresh=TAG_LOAD_MORE;
                    httpData();
                }
            });
        }
        return innerView;
    }

    private MyAsyncHttpClient httpClient;

    @Override
    public void httpData() {
        // The subject query takes precedence over mType. For example, subjectId 7 on curPage 2
        // sends readSubjectId=7&pageNumber=2&pageSize=20.
        if (isQueryBySubjectId) {
            // 根据主题查询话题
            String url = "https://app.example:58081/coachStudApp/read/querySubjectLeadingListByPage" + "?readSubjectId=" + subjectId + "&pageNumber=" + curPage + "&pageSize=" + 20;
            // 12 is the code handler matches to treat the reply as a list page.
            httpClient.onGetHttp(url, handler, 12);
        } else if (mType == 0) {
            String url = "https://app.example:58081/coachStudApp/read/queryLeadingListByPage" + "?type=1" + "&pageNumber=" + curPage + "&pageSize=" + 20;
            httpClient.onGetHttp(url, handler, 12);
        } else if (mType == 1) {
            String url = "https://app.example:58081/coachStudApp/read/queryLeadingListByPage" + "?type=2" + "&pageNumber=" + curPage + "&pageSize=" + 20;
            httpClient.onGetHttp(url, handler, 12);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateData(List datas) {

    }

    public void preInit() {
        if (oneOnly) {
            oneOnly = false;
            // Loads the current page, which is page 1 on the first call.
            httpData();
        }
    }

    /**
     * 更新领读列表
     * @param list
     */
    private void updateLeadReading(List<ReadLeadingResp> list) {
        // On a refresh the handler has already cleared the list, so this append rebuilds it from
        // page 1. The size check runs after the append, so a refresh that returns zero items shows
        // the empty page.
        if (mReadList != null) {
            mReadList.addAll(list);

            if (mReadList.size() == 0) {
                empty_bg.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_read_leading, R.string.no_read_leading, 0);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                empty_bg.setVisibility(View.GONE);
                int size = mReadList.size();

            }

            // The adapter is built once around the same list object, so later in-place changes to
            // mReadList only need notifyDataSetChanged.
            if (adapter == null) {
                adapter = new LeadReadingRecyclerAdapter(mContext, mReadList);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Created without a Looper argument, so messages run on the thread that built the pager; that
     * thread must have a Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String result = (String) msg.obj;
            // Code 12 is the one the requests above pass to the client; others end a load-more.
            if (msg.what == 12) {
                // The data field holds a JSON string that is parsed a second time, and its items
                // field is in turn parsed as an array.
                JSONObject objBack = JSON.parseObject(JSON.parseObject(result.toString()).getString("data"));
                if (objBack != null && objBack.getString("items") != null) {
                    List<ReadLeadingResp> pits = JSON.parseArray(objBack.getString("items"), ReadLeadingResp.class);

                    if (tagRefresh==TAG_REFRESH){
                        mReadList.clear();
                    }else {
                        // A page shorter than 20 is taken as the last one: 13 items stops
                        // load-more for good, while exactly 20 leaves it on, and the next request
                        // may come back empty through the branch below.
                        if (20 > pits.size()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            // 将不会再次触发加载更多事件
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    updateLeadReading(pits);
                    // This also runs after a refresh, so refreshing page 1 leaves curPage at 2 for
                    // the next load-more.
                    curPage++;
                }else {
                    // A reply without items ends load-more with no more data. A refresh instead
                    // relies on its 2000 ms timer to close the indicator.
                    if (tagRefresh != TAG_REFRESH) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }

                    // Only the empty-page image and text are set here; the visibility of the empty
                    // page and the list is left as it was.
                    if (mReadList.size() == 0) {
                        setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_read_leading, R.string.no_read_leading, 0);
                    }
                }
            } else if (tagRefresh != TAG_REFRESH) {
                refreshLayout.finishLoadMore();
            }
        }
    };
}
