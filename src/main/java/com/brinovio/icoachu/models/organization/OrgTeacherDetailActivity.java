/*
 * Shows the teachers of one organization in a paged pull-to-refresh list and lets a logged-in user
 * follow or unfollow each one. The organization id arrives as the "orgId" intent extra and goes
 * into a GET URL together with curPager and a page size of 20. The HTTP client hands the reply to
 * handler as message 12. handleMessage parses data.items into Teacher objects, clears mList on a
 * refresh, appends through init and advances curPager, so tagRefresh must be set before each
 * request to decide both the clearing and which spinner stops. Follow taps flip the Teacher in
 * mList and post to the follow or unfollow endpoint.
 */
package com.brinovio.icoachu.models.organization;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.OrgTeacherDetailAdapter;
import com.brinovio.icoachu.entity.Teacher;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class OrgTeacherDetailActivity extends BaseActivity
{
    private OrgTeacherDetailAdapter coachAdapter;
    /**
     * Set by the list listener before each request and read by handleMessage to choose between
     * clearing plus stopRefresh, or appending plus stopLoadMore.
     */
    private int tagRefresh = TAG_REFRESH;
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;
    @BindView(R.id.tv_title)TextView tv_title;
    @BindView(R.id.my_list)XListView my_list;
    private CacheUtil cacheUtil;
    private int orgId;
    /**
     * 1-based number of the next page to request; reset to 1 on refresh and incremented after
     * every handled page.
     */
    private int curPager = 1;
    /**
     * Backing list handed to the adapter; it is changed in place so the adapter keeps seeing the
     * same list.
     */
    private List<Teacher> mList = new ArrayList<>();
    private MyAsyncHttpClient httpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_teacher_activity);
        httpClient=MyAsyncHttpClient.getInstance(this);
        cacheUtil=CacheUtil.getInstance(this);
        // -1 when the extra is missing; the value goes into the request URL unchanged.
        orgId=getIntent().getIntExtra("orgId",-1);
        // Binding must come before initView, which uses tv_title and my_list.
        ButterKnife.bind(this);
        initView();
        requestTeaList();
    }

    @Override
    public void initView()
    {
        tv_title.setText(R.string.course_teacher);
        my_list.setPullLoadEnable(true);
        my_list.setPullRefreshEnable(true);
        my_list.setXListViewListener(new XListView.IXListViewListener()
        {
            @Override
            public void onRefresh()
            {
                // A refresh turns load-more back on, since an earlier short page may have turned
                // it off.
                my_list.setPullLoadEnable(true);
                curPager = 1;
                tagRefresh = TAG_REFRESH;
                requestTeaList();
            }
            @Override
            public void onLoadMore()
            {
                // curPager is left as is because it already points past the last loaded page.
                tagRefresh = TAG_LOAD_MORE;
                requestTeaList();
            }
        });
    }
    private void requestTeaList()
    {
        // Requests page curPager with pageSize 20 under the organization's teachers path; the
        // reply comes back to handler with what 12.
        httpClient.onGetHttp("https://api.service.example:58081/coachStudApp/organization/"+orgId+"/teachers"+ "?pageNumber=" + curPager + "&pageSize=20", handler, 12);
    }
    private void collectTea(int postion,boolean is_follow)
    {
        String url;
        // is_follow is the state before the tap: true sends unfollow and clears the flag, false
        // sends follow and sets it. The flag is flipped and the adapter notified before the POST,
        // so the button changes at once; the reply arrives as message 13, which handleMessage does
        // not act on.
        if(is_follow)
        {
            mList.get(postion).setIsFollowingUser(false);
            url="https://api.service.example:58081/coachStudApp/teachers/"+mList.get(postion).getId()+"/unfollow";
        }else{
            url="https://api.service.example:58081/coachStudApp/teachers/"+mList.get(postion).getId()+"/follow";
            mList.get(postion).setIsFollowingUser(true);
        }
        coachAdapter.notifyDataSetChanged();
        httpClient.onPostHttp(url,null,handler,13);
    }
    private void init(List<Teacher> list)
    {
        // A null list changes nothing, not even the adapter.
        if (null != list)
        {
            mList.addAll(list);
            int totalSize = mList.size();
            // The adapter and its follow listener are made once, on the first page; later pages
            // only notify the existing adapter.
            if (coachAdapter == null)
            {
                coachAdapter = new OrgTeacherDetailAdapter(this, mList);
                coachAdapter.setOnCollectClickListener(new OrgTeacherDetailAdapter.OnCollectClickListener()
                {
                    @Override
                    public void onCollect(int postion,boolean is_follow)
                    {
                        // Logged-out users are sent to LoginActivity and nothing is toggled.
                        if(cacheUtil.isLogin())
                        {
                            collectTea(postion,is_follow);
                        }else{
                            Intent intent=new Intent(OrgTeacherDetailActivity.this,LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                my_list.setAdapter(coachAdapter);
            }
            else
            {
                coachAdapter.notifyDataSetChanged();
            }
        }
    }
    @OnClick({R.id.ll_back})
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * 填充老师列表数据
     */
    @SuppressWarnings("unchecked")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Only message 12, a page of teachers, is handled here.
            if(msg.what==12)
            {
                JSONObject result=JSON.parseObject(((String) msg.obj).toString());
                Log.d("sun","teacher="+result.toString());
                JSONObject reply=JSON.parseObject(result.getString("data"));
                List<Teacher> tList=JSON.parseArray(reply.getString("items"),Teacher.class);
                // A page shorter than the page size counts as the last one: a first page of 20
                // keeps load-more on and moves curPager to 2, while a later page of 7 turns
                // load-more off.
                if( 20 > tList.size())
                {
                    my_list.setPullLoadEnable(false);
                }
                // Clearing only on refresh makes load-more append to what is already shown.
                if (tagRefresh == TAG_REFRESH)
                {
                    mList.clear();
                }
                init(tList);
                curPager++;
                if(tagRefresh == TAG_REFRESH)
                {
                    my_list.stopRefresh();
                }
                else
                {
                    my_list.stopLoadMore();
                }
            }
        }
    };
}
