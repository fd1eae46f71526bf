/*
 * Shows a paged list of the user's classes: flag 0 selects one-to-one, 1 small, 2 large, and any
 * other value all classes. onCreateView wires the pull-to-refresh list, sends the first request
 * and registers a receiver for the CLASS_BOOK_SUCCESS broadcast, which onDestroy unregisters.
 * httpData shows a progress dialog, builds the URL and hands mHandler to the HTTP client. The
 * handler decodes the data array, clears the list on refresh, advances the page only after a full
 * page of 20, and passes the page to updateData. updateData switches the empty view, updates the
 * adapter and closes the dialog.
 */
package com.brinovio.icoachu.models.my;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.MyClassTabListAdapter;
import com.brinovio.icoachu.entity.ClasslitEntity;
import com.brinovio.icoachu.entity.ClassotoEntity;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyClassFragment extends BaseFragment {
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOADMORE = 2;

    /**
     * Set before each request; the reply handler reads it to choose between clearing the list with
     * stopRefresh and appending with stopLoadMore.
     */
    private int tagRefresh = TAG_REFRESH;
    private CacheUtil cacheUtilInstance;
    private MyAsyncHttpClient httpClient;
    private XListView my_list;
    private View empty_bg;
    private ImageView empty_bg_iv;
    private TextView empty_bg_tv;
    private MyClassTabListAdapter adapter;

    /**
     * 记录当前页面
     **/
    private int mFlag;
    private int curPager = 1;
    /**
     * Shared with the adapter, so it is cleared and appended in place and never replaced.
     */
    private List list = new ArrayList();
    private MyBroadCastReceiver receiver;

    public MyClassFragment() {
    }

    /**
     * Keeps the flag in the arguments too, so onCreateView can restore it after the fragment is
     * re-created through the empty constructor.
     */
    @SuppressLint("ValidFragment")
    public MyClassFragment(int mFlag) {
        this.mFlag = mFlag;
        Bundle args = new Bundle();
        args.putInt("flag", mFlag);
        setArguments(args);
    }

    public static MyClassFragment newInstance(int flag) {
        return new MyClassFragment(flag);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            mFlag = getArguments().getInt("flag");
        }
        View view = inflater.inflate(R.layout.item_my_class, container, false);
        cacheUtilInstance = CacheUtil.getInstance(getActivity());
        httpClient = MyAsyncHttpClient.getInstance(getActivity());

        //无内容的缺省布局
        empty_bg = view.findViewById(R.id.empty_bg);
        empty_bg_iv = (ImageView) view.findViewById(R.id.empty_bg_iv);
        empty_bg_tv = (TextView) view.findViewById(R.id.empty_bg_tv);


        my_list = (XListView) view.findViewById(R.id.my_list);
        my_list.setPullLoadEnable(true);
        my_list.setPullRefreshEnable(true);
        my_list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh turns load-more back on, which a short page had turned off, and
                // restarts at page 1.
                my_list.setPullLoadEnable(true);

                curPager = 1;

                tagRefresh = TAG_REFRESH;
                httpData(curPager);
            }

            @Override
            public void onLoadMore() {

                // Load-more asks for curPager unchanged, because the handler already advanced it
                // after the last full page.
                tagRefresh = TAG_LOADMORE;
                httpData(curPager);
            }
        });

        // 首次加载页面
        tagRefresh = TAG_REFRESH;
        httpData(curPager);

        //注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("CLASS_BOOK_SUCCESS");
        receiver = new MyBroadCastReceiver();
        // The receiver is registered on the activity, so onDestroy must unregister it; nulling the
        // field there means it is removed only once.
        getActivity().registerReceiver(receiver, filter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver); //注销广播
            receiver = null;
        }
    }

    /**
     * 网络请求
     *
     * @param curPager 页数
     */

    private void httpData(int curPager) {
        // This dialog is closed either by updateData after a successful reply or by the failure
        // branch of the handler.
        DialogUtil.showDialog(getActivity());//加载提示框
        String Token = cacheUtilInstance.getTokenKey();//token的值
        BaseActivity.client.addHeader("token", Token);
        //加载页面
        String pager = "&pageNumber=" + curPager + "&pageSize=20";
        String url = "";
        // For example, flag 1 with page 3 asks the small-class endpoint for pageNumber=3 and
        // pageSize=20; any flag above 2 asks for all classes with classType=3.
        if (mFlag == 0) {
            //一对一班
            url = "https://api.example:58081/coachStudApp/mine/classes/1v1?" + "status=" + pager;
        } else if (mFlag == 1) {
            //小班级
            url = "https://api.example:58081/coachStudApp/mine/classes/xbk?" + "status=" + pager;
        } else if (mFlag == 2) {
            //大班级
            url = "https://api.example:58081/coachStudApp/mine/classes/dbk?" + "status=" + pager;
        } else {
            //全部班级
            url = "https://api.example:58081/coachStudApp/mine/classes/all?" + "status=&classType=3" + pager;
        }
        //开启网络请求
        httpClient.onGetHttp(url, mHandler, 0x0c);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            if (msg.what == 0x0c) {
                JSONObject jsonObject = JSON.parseObject((String) msg.obj);
                int codeNum = jsonObject.getInteger("code");//根据code判断状态
                if (codeNum == 0) {

                    List data = null;
                    // Flag 0 decodes into the one-to-one entity; every other flag uses the
                    // class-list entity.
                    if (mFlag == 0) {
                        data = JSON.parseArray(jsonObject.getString("data"), ClassotoEntity.class);
                    } else {
                        data = JSON.parseArray(jsonObject.getString("data"), ClasslitEntity.class);
                    }

                    if (tagRefresh == TAG_REFRESH) {
                        list.clear();
                    }

                    // Fewer than 20 rows ends paging. For example, 20 rows on page 1 moves
                    // curPager to 2, while 5 rows turns off load-more.
                    if (data.size() == 0 || data.size() < 20) {
                        my_list.setPullLoadEnable(false);
                    } else {
                        curPager++;
                    }
                    updateData(data);
                    if (tagRefresh == TAG_REFRESH) {
                        my_list.stopRefresh();
                    } else {
                        my_list.stopLoadMore();
                    }
                } else {
                    // A non-zero code is passed to the cache helper's error handling with a null
                    // second argument.
                    cacheUtilInstance.errorMessagenum(codeNum, null);//异常处理
                }

            } else if (msg.what == 1000) {
                // a refused or failed request: end the loading so the user can try again
                DialogUtil.dismissDialog();
                if (tagRefresh == TAG_REFRESH) {
                    my_list.stopRefresh();
                } else {
                    my_list.stopLoadMore();
                }
            }
        }
    };

    /**
     * 更新数据
     *
     * @param data
     */
    private void updateData(List data) {
        // The empty page appears only when nothing has been gathered across all pages so far.
        if (list != null) {
            list.addAll(data);
            if (list.size() == 0) {
                empty_bg.setVisibility(View.VISIBLE);//更新无数据显示页面
                my_list.setVisibility(View.GONE);
                setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_course, R.string.join_class_no_yet, 0);
            } else {
                empty_bg.setVisibility(View.GONE);
                my_list.setVisibility(View.VISIBLE);
            }

            if (adapter == null) {
                adapter = new MyClassTabListAdapter(getActivity(), list, mFlag);
                my_list.setAdapter(adapter);

            } else {
                adapter.notifyDataSetChanged();
            }
        }
        // Closes the dialog opened in httpData once a successful reply has been handled.
        DialogUtil.dismissDialog();
    }

    @Override
    public void initView(LayoutInflater inflater, @Nullable ViewGroup container) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /*
          *类描述：监听广播，刷新本地数据
         */
    public class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a broadcast with needRefresh set to true reloads the list, repeating the
            // pull-to-refresh steps from page 1.
            if (intent.getBooleanExtra("needRefresh", false)) {
                my_list.setPullLoadEnable(true);//控制时候可以加载更多
                curPager = 1;//初始化刷新页面
                tagRefresh = TAG_REFRESH;//设置为初化页面
                httpData(curPager);

            }
        }
    }
}
