/*
 * Shows a paged list of the users a given student follows, 20 per page, in the same way as the
 * followers screen but inside a fragment. onCreateView inflates the layout and calls initDatas,
 * which reads student_id from the fragment arguments, wires pull-to-refresh and load-more, and
 * requests page 1 through httpData. mHandler handles every reply: a message without a body only
 * stops the pull indicators, message 12 fills list through updateData, and message 13 routes a
 * tapped user's profile to handler. curPage and tagRefresh are shared between the listeners and
 * mHandler.
 */
package com.brinovio.icoachu.models.my.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.AttentionCountAdapter;
import com.brinovio.icoachu.entity.AttentionCount;
import com.brinovio.icoachu.entity.HomePage;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注
 */
public class FragmentAttentionCount  extends BaseFragment{
    private View baseView;

    private XListView listview;
    private AttentionCountAdapter adapter;
    /**
     * Next page to request. Refresh resets it to 1 and each non-empty page raises it by one, so
     * after two full pages a load-more asks for page 3.
     */
    private int curPage = 1;// 当前界面的标识
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;
    /**
     * Tells whether the pending reply refreshes or appends. It starts as TAG_REFRESH, and the
     * first request relies on that because initDatas does not set it.
     */
    private int tagRefresh = TAG_REFRESH;
    /**
     * Passed to the adapter when the adapter is first built. After that the code only clears and
     * appends to this same object and calls notifyDataSetChanged.
     */
    private ArrayList<AttentionCount> list = new ArrayList<AttentionCount>();
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtilInstance;
    // 缺省页
    private View empty_bg;
    private ImageView empty_bg_iv;
    private TextView empty_bg_tv;
    private TextView tvTitle;

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
             super.handleMessage(msg);
            // Error replies come as message 1000 (after 44 for code 44) with no body; the client
            // has already shown their message, so only the pull indicators are stopped.
            if (msg.obj == null) {
                if (tagRefresh == TAG_REFRESH) {
                    listview.stopRefresh();
                } else {
                    listview.stopLoadMore();
                }
                return;
            }
            // The body is parsed once here, and both cases below read from the result.
            JSONObject json = JSON.parseObject(((String) msg.obj).toString());
            switch (msg.what) {
                case 12:
                    DialogUtil.dismissDialog();
                    // The items are parsed before the code is checked; only code-0 replies reach
                    // this case, since error replies come without a body (handled above).
                    List<AttentionCount> entities = JSON.parseArray(
                            JSON.parseObject(json.getString("data")).getString("items"), AttentionCount.class);
                    int code_following = json.getIntValue("code");
                    if (code_following == 0) {
                        // An empty page stops paging and the pull indicators, clears the list on a
                        // refresh and shows the empty view when the list is empty.
                        if (entities.size() == 0) {
                            listview.setPullLoadEnable(false);
                            if (tagRefresh == TAG_REFRESH) {
                                list.clear();
                                listview.stopRefresh();
                            } else {
                                listview.stopLoadMore();
                            }
                            updateData(new ArrayList<AttentionCount>());
                            return;
                        }
                        // Fewer than 20 entries marks the last page: 12 entries turn off
                        // load-more, while a full 20 leaves it on.
                        if (20 > entities.size()) {
                            listview.setPullLoadEnable(false);
                        }
                        // Clearing only on refresh lets a refresh replace the rows while a
                        // load-more appends. This must come before updateData adds the page.
                        if (tagRefresh == TAG_REFRESH) {
                            list.clear();
                        }
                        updateData(entities);
                        // Advanced only after a non-empty page, so an empty reply leaves the next
                        // request on the same page.
                        curPage += 1;
                        if (tagRefresh == TAG_REFRESH) {
                            listview.stopRefresh();
                        } else {
                            listview.stopLoadMore();
                        }
                    } else {
                        cacheUtilInstance.errorMessagenum(code_following, null);
                    }
                    break;
                case 13:
                    DialogUtil.dismissDialog();
                    // Unlike the activity, this case never checks "code": only code-0 replies reach
                    // it, since error replies come without a body (handled above).
                    HomePage HomePage = JSON.parseObject(JSON.parseObject(json.getString("data")).toString(),
                            HomePage.class);
                    // A missing isBlackedByUser field reads as false.
                    Boolean isBlacked = HomePage.getIsBlackedByUser();
                    Message msg1 = new Message();
                    Bundle bundle = new Bundle();
                    // A blocking user gets the access-hint toast. For anyone else, the profile
                    // goes under home_page_key to handler.
                    if (isBlacked) {
                        msg1.arg1 = ISBLACKEDBYUSER;
                        // A direct handleMessage call runs handler synchronously instead of
                        // queueing the message.
                        handler.handleMessage(msg1);
                    } else {
                        msg1.arg1 = NOBLACKEDBYUSER;
                        bundle.putSerializable("home_page_key", HomePage);
                        msg1.setData(bundle);
                        handler.handleMessage(msg1);
                    }
                    break;
                default:
                    break;
            }

        };
    };
    /**
     * Values carried in arg1 of the message passed to handler.
     */
    private final int ISBLACKEDBYUSER = 1;
    private final int NOBLACKEDBYUSER = 2;

    /**
     * Opens PersonalHomepageActivity from the hosting activity with the profile's id and nickname,
     * or shows the access hint for a user who has blocked access.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case ISBLACKEDBYUSER:
                    showShortToast(getResources().getString(R.string.hint_access_authority));
                    break;
                case NOBLACKEDBYUSER:
                    HomePage HomePage = (HomePage) msg.getData().getSerializable("home_page_key");
                    Intent intent_Personal_page = new Intent(
                            getActivity(), PersonalHomepageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("user_user_id_key", HomePage.getId());
                    bundle.putString("name", HomePage.getNick());
                    intent_Personal_page.putExtras(bundle);
                    startActivity(intent_Personal_page);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // baseView must exist before initViews and the empty-page lookups use it. httpClient and
        // cacheUtilInstance are set before initDatas, whose first request needs the client.
        baseView = inflater.inflate(R.layout.fragment_column_list, container, false);
        cacheUtilInstance = CacheUtil.getInstance(getActivity());
        httpClient = MyAsyncHttpClient.getInstance(getActivity());
        empty_bg = baseView.findViewById(R.id.empty_bg);
        empty_bg_iv = (ImageView) baseView.findViewById(R.id.empty_bg_iv);
        empty_bg_tv = (TextView) baseView.findViewById(R.id.empty_bg_tv);
        initViews();
        initDatas();
        return baseView;
    }

    /*
     * 初功能化相关的数据
     */
    private void initDatas() {

        // Requires student_id in the fragment arguments. It is final so the listeners can capture
        // it.
        final int studentId = getArguments().getInt("student_id");


        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh turns load-more back on, since a short page may have disabled it, and
                // restarts at page 1.
                listview.setPullLoadEnable(true);

                curPage = 1;
                tagRefresh = TAG_REFRESH;
                httpData(TAG_REFRESH,curPage, studentId);

            }

            @Override
            public void onLoadMore() {
                // Load-more keeps curPage, which already points to the next page.
                tagRefresh = TAG_LOAD_MORE;
                httpData(TAG_LOAD_MORE,curPage, studentId);
            }
        });

        // The first request asks for page 1 and is treated as a refresh.
        httpData(TAG_REFRESH,curPage, studentId);

    }

    /*
     * 初始化控件
     */
    private void initViews() {
        listview = (XListView) baseView.findViewById(R.id.xlistView);



    }

    /*
     * 数据请求函数
     */
    private void httpData(int tag,int curPage, Integer studentId) {

        // Builds the URL of the users this student follows, with a fixed page size of 20. The
        // reply comes to mHandler as message 12.
        String urls = "https://api.example:58081/coachStudApp/users/" + studentId + "/following?pageNumber=" + curPage + "&pageSize=" + 20;

        httpClient.onGetHttp(urls, mHandler, 12);
    }

    /*
     * 数据更新
     */
    private void updateData(List<AttentionCount> arrayList) {
        // Appends the page, then shows the empty page with the none_attention text if list is
        // empty and shows the list otherwise.
        if (list != null) {
            list.addAll(arrayList);
            if(list.size()==0){
                empty_bg.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
                setEmptyPage(empty_bg_iv, empty_bg_tv, null,R.mipmap.pic_attention, UIUtils.getString(R.string.none_attention), null);
            } else{
                empty_bg.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
            }

            // The adapter is created on the first call and only notified on later calls.
            if (adapter == null) {
                adapter = new AttentionCountAdapter(getActivity(), list);
                listview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // The listener is rebound on every update and reads list at click time.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Row positions are one ahead of list indices: position 1 reads list.get(0).
                    Integer userId = list.get(position-1).getId();

                    // A tap on the signed-in user's own row opens their own home page directly.
                    // Any other user needs a profile request, answered as message 13.
                    if (userId.equals(Integer.parseInt(cacheUtilInstance.getUserId() ) )) {
                        Intent intent_Personal_page = new Intent(
                                getActivity(), MyPersonalHomepageActivity.class);
                        startActivity(intent_Personal_page);
                    } else {
                        httpHomePageDate(userId);
                    }
                }
            });
        }

    }
    /**
     * Requests a user's profile. The reply arrives at mHandler as message 13.
     */
    public void httpHomePageDate(Integer userId) {
        String urls = "https://api.example:58081/coachStudApp/users/"
                + userId;
        httpClient.onGetHttp(urls, mHandler, 13);
    }

    /**
     * Left empty; setup happens in onCreateView through initViews and initDatas instead.
     */
    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
