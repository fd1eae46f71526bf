/*
 * Shows a paged, pull-to-refresh list of coach entries in one of two sort orders, chosen by the
 * type given to the constructor. getData or setFilter builds a base URL ending in pageNumber=, and
 * httpData appends curPage and sends the request with message code 12. The reply comes back
 * through handler, which reads tagRefresh to decide whether to clear the rows or end a load-more.
 * It then passes the items to update and advances curPage. The refresh and load-more listeners
 * only change tagRefresh and curPage before calling httpData, so every later request reuses the
 * current URL and its filters.
 */
package com.brinovio.icoachu.main;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.CoachTrainingRecyclerAdapter;
import com.brinovio.icoachu.entity.CoachTrainingInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.xexpandablelistview.SmartRefreshLayout;
import com.brinovio.icoachu.xexpandablelistview.api.RefreshLayout;
import com.brinovio.icoachu.xexpandablelistview.listener.OnLoadMoreListener;
import com.brinovio.icoachu.xexpandablelistview.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * @describe 教练
 **/
public class CoachTrainingPager extends BasePager {


    /**
     * 0 selects orderType=1 in the request URL and 1 selects orderType=2.
     */
    private   int mType;//类别

    private  boolean oneOnly = true;
    /**
     * Base URL without the page number. getData and each setFilter call replace it, and refresh
     * and load-more reuse it.
     */
    private  String url;
    private View innerView;

    private SmartRefreshLayout refreshLayout; //刷新view
    private RecyclerView recyclerView;  //recycler listview

    private static final int TAG_REFRESH = 1; //刷新
    private static final int TAG_LOAD_MORE = 2;//加载更多

    /**
     * Page the next request asks for. It is reset to 1 for a refresh or a new filter and raised
     * after each reply with items, so after page 1 loads, a load-more asks for page 2.
     */
    private int curPage = 1; //当前页面
    /**
     * Holds TAG_REFRESH or TAG_LOAD_MORE for the request in flight, and the handler reads it when
     * the reply arrives. Starting at TAG_REFRESH makes the first load clear the list and skip the
     * load-more finish calls.
     */
    private int tagRefresh = 1;//刷新
    private LinearLayout empty_bg; //无数据布局
    private ImageView empty_bg_iv;
    private TextView empty_bg_tv;
    private TextView empty_go;
    /**
     * The adapter is given this list when it is created, so the list is only cleared and appended
     * to, never replaced, and notifyDataSetChanged keeps showing it.
     */
    private List<CoachTrainingInfo> mReadList = new ArrayList<>();

    private MyAsyncHttpClient httpClient;
    public CoachTrainingPager(Context context,int type) {
        super(context);
        mType = type;
        httpClient = MyAsyncHttpClient.getInstance(context);
    }

    @Override
    public View initView() {
        // The view and its listeners are set up once, and later calls return the same view.
        if (innerView == null) {
            innerView = View.inflate(mContext, R.layout.fragment_posting_list, null);
            refreshLayout = (SmartRefreshLayout) innerView.findViewById(R.id.refreshLayout);
            recyclerView = (RecyclerView) innerView.findViewById(R.id.listView);
            empty_bg= (LinearLayout) innerView.findViewById(R.id.empty_bg);
            empty_bg_iv= (ImageView) innerView.findViewById(R.id.empty_bg_iv);
            empty_bg_tv= (TextView) innerView.findViewById(R.id.empty_bg_tv);
            empty_go= (TextView) innerView.findViewById(R.id.empty_go);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {

                @Override
                public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                    tagRefresh = TAG_REFRESH;
                    curPage = 1;
                    httpData();
                    // The spinner closes after a fixed 2000 ms, not when the reply arrives.
                    // Clearing no-more-data lets load-more work again after a refresh.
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
                    // curPage is not reset here, because it already points past the last page
                    // loaded.
                    tagRefresh = TAG_LOAD_MORE;
                    httpData();

                }
            });
        }

        return innerView;
    }


    public void initData() {
        getData();
    }

    private void getData() {
        // Both URLs ask for 20 items per page, the same count the handler uses to detect the last
        // page.
        switch (mType) {
            case 0:
                url = "https://api.training.example:58081/coachStudApp/instr/v1/queryInstructorListByPage?orderType=1&pageSize=20&pageNumber=";
                break;
            case 1:
                url ="https://api.training.example:58081/coachStudApp/instr/v1/queryInstructorListByPage?orderType=2&pageSize=20&pageNumber=";
                break;
        }

       httpData();
    }
    @SuppressLint("HandlerLeak")
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data = (String) msg.obj;
            switch (msg.what){
                case 12: //教练搜索
                    // The body is parsed, and its data field is then parsed again as the object
                    // that holds the items array.
                    JSONObject object = JSON.parseObject(JSON.parseObject(data.toString()).getString("data"));
                    if(object!=null){
                        if( object.getString("items")!=null){
                            List<CoachTrainingInfo> trainingInfos=JSON.parseArray( object.getString("items"),CoachTrainingInfo.class);
                            // A refresh drops the old rows before appending. A load-more ends the
                            // footer instead: 20 items keeps load-more on, while 7 items marks
                            // that page as the last.
                            if (tagRefresh == TAG_REFRESH) { //刷新
                                mReadList.clear();
                            } else {
                                //检查是否还有更多
                                if(20>trainingInfos.size()){
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }else{
                                    refreshLayout.finishLoadMore();
                                }

                            }
                            update(trainingInfos);
                            // This runs only when items were present, so a reply without items
                            // leaves the next request on the same page.
                            curPage++;
                        }else{
                            // With no items, a load-more ends with no more data, and a refresh
                            // leaves the rows as they were.
                            if( tagRefresh!= TAG_REFRESH){
                                refreshLayout.finishLoadMoreWithNoMoreData(); //没有数据情况
                            }
                        }
                    }

                    break;
                // Any other message code ends a pending load-more so its footer does not stay in
                // the loading state.
                default:
                    if (tagRefresh != TAG_REFRESH) {
                        refreshLayout.finishLoadMore();
                    }
                    break;
            }



        }


    };

    /**
     * With curPage 3 the URL ends in pageNumber=3. Code 12 routes the reply to the handler's list
     * case.
     */
    private void httpData() {
        httpClient.onGetHttp(url+curPage,handler,12);
    }
   //过滤
   private   Map<Integer, ArrayList<Integer>> filters = new HashMap<Integer, ArrayList<Integer>>();
    /**
     * Resets paging as a refresh does, so the handler clears the current rows, and re-enables
     * load-more if the view exists. Nationality names the filter key whose values become their own
     * URL parameter.
     */
    public void setFilter(Map<Integer, ArrayList<Integer>> filters, int Nationality) {
        this.tagRefresh  = TAG_REFRESH;
        this.curPage  = 1;
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        this.filters = filters;
        getCoachListWithFilter(Nationality);
    }
    /**
     * Key -1 with the single value -2 gives gender=1, and -1 gives gender=0. With zero or several
     * values no gender parameter is added. The Nationality key with [3, 5] gives nationalitys=3,5.
     * Any other key with values, such as 7 with [1, 2], adds
     * {"propertyId":7,"propertyValues":[1,2]} to the filters array, in HashMap iteration order.
     */
    private void getCoachListWithFilter(int Nationality) {
        String genderUrl = "";
        String otherUrl = "";
        String extraUrl = "";
        org.json.JSONObject object =new org.json.JSONObject();
        org.json.JSONObject childObject =new org.json.JSONObject();
        JSONArray array = new JSONArray();
        // An empty map leaves all three parameter strings empty, which gives the same URL as
        // getData.
        if (filters.size() > 0) {
            try {
                for (int key : filters.keySet()) {
                    ArrayList<Integer> values = filters.get(key);
                    switch (key) {
                        case -1:
                            if(values.size() == 1) {
                                switch (values.get(0)) {
                                    case -2:
                                        genderUrl = "&gender=1";
                                        break;
                                    case -1:
                                        genderUrl = "&gender=0";
                                        break;
                                }
                            }
                            break;
                        default:
                            if (key == Nationality) {
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0;i<values.size();i++) {
                                    sb.append(values.get(i));
                                    if (i < values.size() - 1)
                                        sb.append(",");
                                }
                                if(values.size() > 0)
                                    extraUrl = "&nationalitys=" + sb.toString();
                            } else {
                                JSONArray valueArray = new JSONArray();
                                for (Integer value : values) {
                                    valueArray.put(value);
                                }
                                if(values.size() > 0) {
                                    org.json.JSONObject filterItem = new org.json.JSONObject();
                                    filterItem.put("propertyId", key);
                                    filterItem.put("propertyValues", valueArray);
                                    array.put(filterItem);
                                }
                            }
                            break;
                    }
                }

                if(array.length() > 0) {
                    object.put("filters", array);
                    // The array is concatenated through its JSON text, so the parameter carries
                    // every filter item.
                    otherUrl = "&filters=" + array;
                }

            } catch (Exception e) {
            }
        }
        // Filter parameters sit between orderType and pageSize, and the first page is requested at
        // once.
        switch (mType) {
            case 0:
                url = "https://api.training.example:58081/coachStudApp/instr/v1/queryInstructorListByPage?" +
                        "orderType=1" + otherUrl + extraUrl +genderUrl +
                        "&pageSize=20&pageNumber=";
                httpData();
                break;
            case 1:
                url = "https://api.training.example:58081/coachStudApp/instr/v1/queryInstructorListByPage?"+
                        "orderType=2" + otherUrl + extraUrl +genderUrl +
                        "&pageSize=20&pageNumber=";
                httpData();
                break;
        }
    }

    /**
     * Appends a page and picks the list or the empty layout by the total size, so an empty refresh
     * shows the empty layout. The adapter and layout manager are created on the first call only.
     * Later calls just notify the adapter.
     */
    private void update( List<CoachTrainingInfo> list) {
        if(mReadList!=null){
            mReadList.addAll(list);
            if (mReadList.size() == 0) {
                //显示空布局
                empty_bg.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                empty_bg.setVisibility(View.GONE);
                mReadList.size();
            }
            if(recyclerAdapter == null) {
                recyclerAdapter = new CoachTrainingRecyclerAdapter(mContext, mReadList);
                LinearLayoutManager layoutManager=new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(recyclerAdapter);
            } else {
                recyclerAdapter.notifyDataSetChanged();
            }

        }


    }
    private CoachTrainingRecyclerAdapter recyclerAdapter;

    /**
     * Loads data on the first call only, and later calls do nothing.
     */
    public void preInit() {
        if (oneOnly) {
            oneOnly = false;
            initData();
        }
    }

    /**
     * Does nothing until the first reply has created the adapter.
     */
    public void pauseVideo() {
        if (recyclerAdapter != null) {
            recyclerAdapter.pause();
        }
    }

    /**
     * Releases the adapter's player, and does nothing if no page has been shown yet.
     */
    public void destoryAudio() {
        if (recyclerAdapter != null) {
            recyclerAdapter.destroyPlayer();
        }
    }
}
