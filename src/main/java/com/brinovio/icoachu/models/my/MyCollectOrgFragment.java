/*
 * Lists the organizations the user follows, with pull-to-refresh and paging of 20 per request. It
 * follows the same flow as the course tab: onCreateView builds the view once and sends the first
 * request, and the listener sets curPager and tagRefresh before each request. handler parses the
 * reply, clears or extends mList, advances the page and stops the matching spinner. initList
 * toggles the empty page and opens an organization's main screen when an item is tapped.
 */
package com.brinovio.icoachu.models.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.OrgListAdapter;
import com.brinovio.icoachu.entity.OrgzationInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.organization.OrganizationListActivity;
import com.brinovio.icoachu.models.organization.OrganizationMainActivity;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectOrgFragment extends BaseFragment {

    private View baseView;
    private CacheUtil cacheUtil;
    private Unbinder unbinder;
    private MyAsyncHttpClient httpClient;
    @BindView(R.id.tv_top)
    TextView tv_top;
    @BindView(R.id.listview)
    XListView listview;
    private OrgListAdapter adapter;
    /**
     * Page to request next, counted from 1; refresh resets it to 1, and each handled reply adds 1.
     */
    private int curPager = 1;
    @BindView(R.id.empty_list)
    RelativeLayout empty_list;
    @BindView(R.id.ll_list)
    LinearLayout ll_list;
    @BindView(R.id.empty_go_my)
    Button empty_go_my;
    @BindView(R.id.iv_empty)
    ImageView iv_empty;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    private List<OrgzationInfo> mList = new ArrayList<>();
    /**
     * 刷新
     */
    private static final int TAG_REFRESH = 1;
    /**
     * 加载更多
     */
    private static final int TAG_LOADMORE = 2;
    /**
     * Set before each request; it tells the handler whether to clear mList before appending.
     */
    private int tagRefresh = TAG_REFRESH;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built and bound only on the first call; later calls return the same view without sending
        // a new request.
        if (baseView == null){
            baseView = inflater.inflate(R.layout.fragment_my_bangda, container, false);
            unbinder = ButterKnife.bind(this, baseView);
            cacheUtil = CacheUtil.getInstance(getActivity());
            httpClient = MyAsyncHttpClient.getInstance(getActivity());
            // The top text view is hidden on this tab.
            tv_top.setVisibility(View.GONE);
            //设置XListView可以加载更多和刷新
            listview.setPullLoadEnable(true);
            listview.setPullRefreshEnable(true);
            listview.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh() {
                    // Turns load-more back on in case a short page disabled it.
                    listview.setPullLoadEnable(true);
                    curPager = 1;
                    //刷新
                    tagRefresh = TAG_REFRESH;
                    requestHttp();
                }

                @Override
                public void onLoadMore() {
                    //加载下一页的数据
                    tagRefresh = TAG_LOADMORE;
                    requestHttp();

                }
            });
            requestHttp();
        }
        return baseView;
    }

    private void requestHttp() {
        // Message code 12 must match the check in handler; pageSize 20 is the same count the
        // handler uses to spot the last page.
        httpClient.onGetHttp("https://app-server.example:58081/coachStudApp/follow/organizations?pageNumber="+curPager
                +"&pageSize=20" ,handler, 12);
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public void initData() {

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies that arrive after unbind find listview null and are ignored.
            if (msg.what == 12 && listview != null){
                String result = (String) msg.obj;
                JSONObject object = JSONObject.parseObject(result);
                JSONObject object1 = JSONObject.parseObject(object.getString("data"));
                List<OrgzationInfo> list  = JSON.parseArray(object1.getString("items"), OrgzationInfo.class);
                // A page with fewer than 20 organizations ends paging: 12 followed organizations
                // give one page of 12, and load-more is turned off at once.
                if (20 > list.size()) {
                    listview.setPullLoadEnable(false);
                }
                // On refresh the old entries are dropped, so page 1 replaces them instead of being
                // appended.
                if ( tagRefresh == TAG_REFRESH) {
                    mList.clear();
                }
                initList(list);
                curPager++;
                if ( tagRefresh == TAG_REFRESH) {
                    listview.stopRefresh();
                } else {
                    listview.stopLoadMore();
                }
            }
        }
    };

    private void initList(List<OrgzationInfo> list) {
        if (list != null) {
            mList.addAll(list);
            // The test uses the accumulated list, so an empty later page does not hide earlier
            // results.
            if (mList.size() == 0) {
                empty_list.setVisibility(View.VISIBLE);
                ll_list.setVisibility(View.GONE);
                // No button or button text is passed for this empty page, unlike on the course
                // tab.
                setEmptyPage(iv_empty, tv_empty, null, R.mipmap.no_class,
                        UIUtils.getString(R.string.no_collect_org),
                        null);
            } else {
                empty_list.setVisibility(View.GONE);
                ll_list.setVisibility(View.VISIBLE);
            }

            // The adapter is created once over mList; later pages only notify it to redraw.
            if (adapter == null) {
                adapter = new OrgListAdapter(getActivity(), mList);
                listview.setAdapter(adapter);
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent( getActivity(), OrganizationMainActivity.class);
                        // Position minus one indexes mList, so list position 1 opens the first
                        // organization.
                        intent.putExtra("org_id", mList.get(position -1).getId());
                        startActivity(intent);
                    }
                });
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initListener() {

    }
    @OnClick({R.id.empty_go_my})
    public void onViewClick(View v){
        switch (v.getId()){
            case R.id.empty_go_my:
                // Opens the organization list and finishes the hosting activity.
                startActivity(new Intent(getActivity(), OrganizationListActivity.class));
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view references bound in the first onCreateView.
        unbinder.unbind();
    }
}
