/*
 * Lists all topics in a pull-to-refresh XListView with loading more switched off. onCreateView
 * sends the first request, and each pull sets curPage back to 1 and TAG_REFRESH before requesting
 * again. Message 12 dismisses the progress dialog, maps the "data" array to ReadSubjectResp items
 * and passes them to update, which merges them into list, switches between the empty page and the
 * list, and creates the adapter on the first result. Each reply, including a failure (1000), ends
 * the pull-refresh indicator.
 */
package com.brinovio.icoachu.models.lead_reading;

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
import com.brinovio.icoachu.adapter.AllTopicListAdapter;
import com.brinovio.icoachu.entity.ReadSubjectResp;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表
 */
public class FragmentTopicList extends BaseFragment {

    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;
    private View baseView;
    private CacheUtil cacheUtilInstance;
    private MyAsyncHttpClient httpClient;
    /**
     * Read by update to decide whether the current list is cleared before new items are added.
     */
    private int tagRefresh = TAG_REFRESH;
    /**
     * Reset to 1 on each refresh.
     */
    private int curPage = 1;
    private List<ReadSubjectResp> list = new ArrayList<>();
    private AllTopicListAdapter adapter;
    private XListView xListView;
    private LinearLayout llEmpty;
    private TextView tvEmpty;
    private ImageView imgEmpty;
    private Button btnEmpty;
    /**
     * Runs on the main thread; message 12 carries the topic list JSON whose array is under "data",
     * message 1000 a refused or failed request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            switch (msg.what) {
                case 12:
                    JSONObject jo1 = JSON.parseObject(result.toString());
                    DialogUtil.dismissDialog();
                    // A missing or null "data" gives a null list, which update handles as no new
                    // items.
                    List<ReadSubjectResp> readSubjectResps = JSON.parseArray(jo1.getString("data"), ReadSubjectResp.class);
                    update(readSubjectResps);
                    xListView.stopRefresh();
                    break;
                case 1000:
                    // a refused or failed request: end the refresh so the user can pull again
                    xListView.stopRefresh();
                    break;
            }
        }
    };

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.fragment_topic_list, container, false);
        cacheUtilInstance = CacheUtil.getInstance(getActivity());
        httpClient = MyAsyncHttpClient.getInstance(getActivity());
        xListView = (XListView) baseView.findViewById(R.id.xlistView);
        llEmpty = (LinearLayout) baseView.findViewById(R.id.empty_bg);
        tvEmpty = (TextView) baseView.findViewById(R.id.empty_bg_tv);
        imgEmpty = (ImageView) baseView.findViewById(R.id.empty_bg_iv);
        btnEmpty = (Button) baseView.findViewById(R.id.empty_go);

        // Only pull-to-refresh is enabled, so onLoadMore is not reached from the list footer.
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(false, 0);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                curPage = 1;
                tagRefresh = TAG_REFRESH;
                requestColumnData(tagRefresh, curPage, 0);
            }

            @Override
            public void onLoadMore() {
                tagRefresh = TAG_LOAD_MORE;
                requestColumnData(tagRefresh, curPage, 0);
            }
        });
        // The field already holds TAG_REFRESH, so the first reply replaces the empty list.
        requestColumnData(TAG_REFRESH, curPage, 0);

        return baseView;
    }

    /**
     * The request always asks for the topic list (type=2) and its reply arrives as message 12.
     */
    private void requestColumnData(int tag, int page, int flag) {
        //type 2: 话题
        String url = "https://api.example:58081/coachStudApp/read/queryReadSubjectList?" + "type=2";
        httpClient.onGetHttp(url, handler, 12);
    }


    /**
     * Example: a refresh whose reply has null data clears the list, leaves it empty and shows the
     * empty page with the reading image instead of the list.
     */
    private void update(List<ReadSubjectResp> data) {
        if (list != null) {
            // A refresh replaces the current results; other loads append to them.
            if (tagRefresh == TAG_REFRESH) {
                list.clear();
            }
            if (data != null) {
                list.addAll(data);
            }

            if (list.size() == 0) {
                setEmptyPage(imgEmpty, tvEmpty, null, R.mipmap.pic_read_leading, UIUtils.getString(R.string.my_follow_column_empty), null);
                llEmpty.setVisibility(View.VISIBLE);
                xListView.setVisibility(View.GONE);
            } else {
                xListView.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
            }

            // The adapter holds the same list instance, so later replies only need
            // notifyDataSetChanged.
            if (adapter == null) {
                adapter = new AllTopicListAdapter(getActivity(), list, true);
                xListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {

    }
}
