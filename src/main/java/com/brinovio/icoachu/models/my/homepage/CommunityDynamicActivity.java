/*
 * Shows a paged list of one user's posts, fetched 20 per page for the userId passed in the
 * launching intent, with pull-to-refresh and pull-to-load-more. Both gestures set curPager and
 * tagRefresh and then call initData; the handler reads those same fields when the reply arrives.
 * On reply it decides whether to clear or append, whether more pages may exist, and which list
 * indicator to stop. mList is the one list the adapter shows, so it is changed in place and never
 * replaced.
 */
package com.brinovio.icoachu.models.my.homepage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.MyCommunityAdapter;
import com.brinovio.icoachu.entity.MyCommunity;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class CommunityDynamicActivity extends BaseActivity {

    @BindView(R.id.listview)
    XListView listview;
    @BindView(R.id.tv_title)
    TextView tv_title;
    private MyAsyncHttpClient httpClient;
    /**
     * Read from the intent extra "userId"; -1 when the extra is absent.
     */
    private int userId;
    /**
     * Page number sent with the next request. It starts at 1 and is incremented after every
     * handled reply.
     */
    private int curPager=1;
    /**
     * Mode of the request in flight. The handler uses it to choose between clearing and appending,
     * and between stopRefresh and stopLoadMore.
     */
    private int tagRefresh=TAG_REFRESH;
    private static final int TAG_REFRESH=1;
    private static final int TAG_LOADMORE=2;
    private MyCommunityAdapter communityAdapter;
    private List<MyCommunity > mList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_community_dynamic);
        httpClient = MyAsyncHttpClient.getInstance(this);
        ButterKnife.bind(this);
        userId=getIntent().getIntExtra("userId",-1);
        initView();
        initData();
    }

    @OnClick(R.id.ll_back)
    public void onViewClick(View v){
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        tv_title.setText(getString(R.string.dynamic_state));
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A short page may have turned load-more off earlier, so a refresh turns it back
                // on.
                listview.setPullLoadEnable(true);
                curPager=1;
                tagRefresh=TAG_REFRESH;
                initData();
            }

            @Override
            public void onLoadMore() {
                tagRefresh=TAG_LOADMORE;
                initData();
            }
        });


    }

    @Override
    public void initData() {
        // Request code 18 routes the reply to the handler's only branch. For example, with
        // curPager 3 this asks for pageNumber=3 with pageSize=20.
        httpClient.onGetHttp("https://api.example:58081/app/talk/queryUserPost/" + userId + "?pageNumber=" + curPager + "&pageSize=20", handler, 18);

    }

    @Override
    public void initListener() {

    }

    /**
     * Appends to mList and shows it. The adapter is built once on the first call over mList
     * itself; later calls only notify it.
     */
    private void init(List<MyCommunity> list){
        if(null!=list){
            mList.addAll(list);
            if (null == communityAdapter) {
                communityAdapter = new MyCommunityAdapter(this, mList,2);
                listview.setAdapter(communityAdapter);
            } else {
                communityAdapter.notifyDataSetChanged();
            }

        }

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==18){
                JSONObject object = JSON.parseObject((String) msg.obj);
                JSONObject jsonObject = JSON.parseObject(object.getString("data"));
                List<MyCommunity> list = JSON.parseArray(jsonObject.getString("items"), MyCommunity.class);
                // The threshold matches the pageSize in the request. A reply of 20 items leaves
                // load-more on, while 7 items means the last page was reached.
                if(20>list.size()){
                    listview.setPullLoadEnable(false);
                }
                if(tagRefresh==TAG_REFRESH){
                    mList.clear();
                }
                init(list);
                // This runs in both modes, so after a refresh of page 1 the next load-more asks
                // for page 2.
                curPager++;
                if(tagRefresh==TAG_REFRESH){
                    listview.stopRefresh();

                }else {
                    listview.stopLoadMore();
                }
            }


        }
    };
}
