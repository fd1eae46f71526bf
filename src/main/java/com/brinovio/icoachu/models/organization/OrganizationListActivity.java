/*
 * Lists organizations in a paged pull-to-refresh list and opens the detail screen for a tapped
 * one. Each request posts pageNumber and a pageSize of 20 to the organization search endpoint. The
 * reply reaches handler as message 12, and its data.items become OrgzationInfo entries. tagRefresh
 * decides whether mList is cleared first and which spinner stops, and curPager advances after
 * every handled page. init switches between the list and an empty-state panel depending on whether
 * mList holds anything.
 */
package com.brinovio.icoachu.models.organization;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.OrgListAdapter;
import com.brinovio.icoachu.entity.OrgzationInfo;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.xlistview.XListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构列表
 *
 */
public class OrganizationListActivity extends BaseActivity implements View.OnClickListener
{
    private XListView xlistview;
    private LinearLayout ll_back;
    private TextView tv_title;
    private OrgListAdapter adapter;
    private LinearLayout ll_empty;
    private ImageView empty_bg_iv;
    private TextView empty_bg_tv;
    private MyAsyncHttpClient httpClient;
    private int curPager = 1;
    /**
     * Backing list shared with the adapter and used to map item clicks to organizations.
     */
    private List<OrgzationInfo> mList = new ArrayList<OrgzationInfo>();
    private int tagRefresh = TAG_REFRESH;
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_list);
        httpClient=MyAsyncHttpClient.getInstance(this);
        initView();
        // initListener needs the views that initView has just looked up.
        initListener();
        requestHttp(curPager);
    }
    /**
     * 请求网络
     */
    private void requestHttp(int curPager)
    {
        RequestParams params = new RequestParams();
        params.put("pageNumber", curPager);
        params.put("pageSize", 20);
        httpClient.onPostHttp("https://api.service.example:58081/coachStudApp/search/organization",params, handler, 12);
    }
    @Override
    public void initView()
    {
        xlistview = (XListView) findViewById(R.id.xlistview);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        empty_bg_iv = (ImageView) findViewById(R.id.empty_bg_iv);
        empty_bg_tv = (TextView) findViewById(R.id.empty_bg_tv);
        tv_title.setText(getString(R.string.organization_s));
        xlistview.setPullLoadEnable(true);
        xlistview.setPullRefreshEnable(true);
        xlistview.setXListViewListener(new XListView.IXListViewListener()
        {
            @Override
            public void onRefresh()
            {
                // A refresh turns load-more back on, since an earlier short page may have turned
                // it off.
                xlistview.setPullLoadEnable(true);
                curPager =1;
                tagRefresh = TAG_REFRESH;
                requestHttp(curPager);
            }
            @Override
            public void onLoadMore()
            {
                // curPager already names the next page because handleMessage increments it after
                // each reply.
                tagRefresh = TAG_LOAD_MORE;
                requestHttp(curPager);
            }
        });
    }
    @Override
    public void initListener()
    {
        ll_back.setOnClickListener(this);
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent itOi=new Intent(OrganizationListActivity.this,OrganizationMainActivity.class);
                // The click position is taken as one past the data index, so position 1 opens
                // mList.get(0). The id is sent as the "org_id" extra that OrganizationMainActivity
                // reads.
                itOi.putExtra("org_id", mList.get(position-1).getId());
                startActivity(itOi);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_back:
                OrganizationListActivity.this.finish();
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 12)
            {
                JSONObject result=JSON.parseObject(((String) msg.obj).toString());
                JSONObject reply=JSON.parseObject(result.getString("data"));
                List<OrgzationInfo> tList=JSON.parseArray(reply.getString("items"),OrgzationInfo.class);
                // A page shorter than 20 is treated as the last one and turns load-more off.
                if( 20 > tList.size())
                {
                    xlistview.setPullLoadEnable(false);
                }
                // Only a refresh clears; load-more appends to the current list.
                if (tagRefresh == TAG_REFRESH)
                {
                    mList.clear();
                }
                init(tList);
                curPager++;
                if(tagRefresh == TAG_REFRESH)
                {
                    xlistview.stopRefresh();
                }
                else
                {
                    xlistview.stopLoadMore();
                }
            }
        }
    };

    private void init(List<OrgzationInfo> list)
    {
        if (null != list)
        {
            mList.addAll(list);
            // Checked after appending, so the empty panel shows only when the whole list is empty:
            // a refresh returning 0 items shows it, but a load-more returning 0 after 20 does not.
            if (mList.size() == 0)
            {
                ll_empty.setVisibility(View.VISIBLE);
                empty_bg_iv.setImageResource(R.mipmap.no_class);
                empty_bg_tv.setText(this.getString(R.string.no_org_exit));
                xlistview.setVisibility(View.GONE);
            }
            else
            {
                ll_empty.setVisibility(View.GONE);
                xlistview.setVisibility(View.VISIBLE);
            }
            // The adapter is created once, on the first non-null page; later pages only notify it.
            if (adapter == null)
            {
                adapter = new OrgListAdapter(this, mList);
                xlistview.setAdapter(adapter);
            }
            else
            {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
