/*
 * Shows a paged list of recommended coaches with pull-to-refresh and load-more. onCreateView
 * builds the view once and requests page 1. The HTTP client posts each response to handler under
 * code 12. handler parses the "items" array, uses tagRefresh to decide between replacing and
 * appending, and calls init(), which adds the page to mList and shows either the list or the empty
 * view. curPager moves forward after each page that has items. An accelerometer listener from the
 * video player library is registered in onResume and removed in onPause, so video auto-fullscreen
 * works only while the fragment is visible.
 */
package com.brinovio.icoachu.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.brinovio.icoachu.adapter.SearchTeacherRecyclerAdapter;
import com.brinovio.icoachu.entity.Coach;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.coach.NewCoachListActivity;
import com.brinovio.icoachu.xexpandablelistview.SmartRefreshLayout;
import com.brinovio.icoachu.xexpandablelistview.api.RefreshLayout;
import com.brinovio.icoachu.xexpandablelistview.listener.OnLoadMoreListener;
import com.brinovio.icoachu.xexpandablelistview.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现--->全部教练,教练列表
 */

public class SearchTeacherFragment extends BaseFragment {
    /**
     * Container shown in place of the RecyclerView when no coaches have been loaded.
     */
    @BindView(R.id.empty_list)
    RelativeLayout empty_list;
    private Unbinder unbinder;
    @BindView(R.id.iv_empty)
    ImageView iv_empty;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.empty_go_my)
    Button empty_go_my;
    /**
     * Root view cached across onCreateView calls, so the list, adapter and listeners survive when
     * the fragment's view is recreated.
     */
    private View baseView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.listView)
    RecyclerView recyclerView;
    private MyAsyncHttpClient httpClient;
    /**
     * The adapter is built with this same list object, so init() changes it in place and only
     * needs notifyDataSetChanged; the list must never be replaced.
     */
    private List<Coach> mList = new ArrayList<>();
    private SearchTeacherRecyclerAdapter adapter;
    /**
     * Next page to request, starting at 1. A refresh resets it to 1, and handler adds 1 after each
     * page with items. After the first load it is 2, so load-more asks for page 2.
     */
    private int curPager = 1;

    /**
     * Records which gesture started the pending request; handler reads it to choose between
     * clearing and appending and to decide whether to close the load-more footer.
     */
    private int tagRefresh = 1;//1:刷新  2:加载
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;

    //视频重力感应自动全屏需要
    public SensorManager sensorManager;
    public SensorEventListener sensorEventListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_search_teacher, container, false);
            httpClient = MyAsyncHttpClient.getInstance(getActivity());
            unbinder = ButterKnife.bind(this, baseView);
            initView(inflater, container);
            initData();

            sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
            // Created here rather than in onResume; onResume uses sensorManager without a null
            // check, so it relies on this block having run.
            sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();

            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                    tagRefresh = TAG_REFRESH; //刷新
                    curPager = 1;
                    initData();

                    // The refresh spinner closes on a fixed 2-second timer whether or not the
                    // response has arrived. setNoMoreData(false) re-enables load-more after an
                    // earlier load reached the last page.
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
                public void onLoadMore(@NonNull RefreshLayout layout) {
                    // curPager is not touched here because handler already advanced it to the next
                    // unread page.
                    tagRefresh = TAG_LOAD_MORE; //加载
                    initData();
                }
            });

        }

        // A View can have only one parent, and adding one that still has a parent throws
        // IllegalStateException, so the cached view is detached from its old container first.
        ViewGroup parent = (ViewGroup) baseView.getParent();
        if (parent != null) {
            parent.removeView(baseView);
        }
        return baseView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
        empty_go_my.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Requests 10 coaches per page; the 10 > list.size() end-of-data check in handler depends
        // on this size. For example, curPager 3 gives pageNumber=3&pageSize=10.
        String url = "https://api.example:58081/coachStudApp/teachers/recommended" + "?pageNumber=" + curPager + "&pageSize=" + 10;

        // The client delivers the response to handler with code 12, which is the case handler
        // switches on.
        httpClient.onGetHttp(url, handler, 12);
    }

    @Override
    public void initListener() {

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String content = (String) msg.obj;
            switch (msg.what) {
                case 12://获取教练列表
                    // The "data" field is read as a string and parsed a second time. The next
                    // check covers both a missing data object and a missing items field.
                    JSONObject dataobj = JSON.parseObject(JSON.parseObject(content.toString()).getString("data"));

                    if (dataobj == null || dataobj.getString("items") == null) {
                        // An empty answer to a load-more marks the end of the data. A refresh has
                        // no load-more footer to close.
                        if (tagRefresh != TAG_REFRESH){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // The empty page appears only when nothing was loaded before; items
                        // already shown stay on screen.
                        if (mList.size() == 0) {
                            setEmptyPage(iv_empty, tv_empty, null, R.mipmap.pic_read_leading
                                    , R.string.no_read_leading, 0);
                        }
                        return;
                    }

                    List<Coach> list = JSON.parseArray(dataobj.getString("items"), Coach.class);
                    if (tagRefresh == TAG_REFRESH) {//下拉刷新
                        // The list is cleared only once a new page has arrived, so the old items
                        // stay visible during the refresh.
                        mList.clear(); //清空原始数据
                    } else {//上啦加载
                        // A short page means it is the last one. For example, 7 items (fewer than
                        // 10) stops load-more. Exactly 10 keeps it enabled; if the next request
                        // then returns nothing, the branch above ends load-more.
                        if (10 > list.size()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    init(list);
                    // This is the only place the page counter advances, so a failed or empty
                    // response makes the next load-more ask for the same page again.
                    curPager++;
                    break;
                default:
                    // Any other message code still closes a pending load-more, so the footer does
                    // not keep spinning.
                    if (tagRefresh != TAG_REFRESH) {
                        refreshLayout.finishLoadMore();
                    }
            }
        }
    };

    /**
     * Appends a parsed page, switches between the empty view and the list, and creates the adapter
     * on the first non-empty page.
     */
    private void init(List<Coach> list) {
        if (list == null) {
            return;
        }
        //添加数据
        mList.addAll(list);
        //显示空页面
        if (mList.size() == 0) {
            // Reached only when this page and all earlier pages were empty.
            empty_list.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            iv_empty.setVisibility(View.GONE);
            tv_empty.setText(R.string.no_community);
            return;
        } else {
            empty_list.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // The first non-empty page sets up the adapter and a vertical layout manager. Later pages
        // only notify, because the adapter already holds mList.
        if (adapter == null) {
            adapter = new SearchTeacherRecyclerAdapter(getActivity(), mList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @OnClick({R.id.ll_more_teacher})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_more_teacher:
                startActivity(new Intent(getActivity(), NewCoachListActivity.class));
                //友盟事件统计
                MobclickAgent.onEvent(getContext(), "kc_teacher");

                // Pauses any video playing in the list before the coach list activity covers this
                // screen.
                pauseVideo();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps auto-fullscreen active only while
        // the fragment is resumed.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // SENSOR_DELAY_NORMAL   正常的需要
        // SENSOR_DELAY_UI       适合UI显示
        // SENSOR_DELAY_GAME     对速度要求比较高
        // SENSOR_DELAY_FASTEST  检测的最快的频率
        sensorManager.registerListener(sensorEventListener,
                sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the list's player, then stops sensor updates, then releases every player the
        // video library holds.
        pauseVideo();
        if (sensorManager != null) {//取消传感器监听
            sensorManager.unregisterListener(sensorEventListener);
        }

        JCVideoPlayer.releaseAllVideos();
    }

    public void pauseVideo() {
        if (adapter != null) {
            adapter.pause();
        }
    }
}
