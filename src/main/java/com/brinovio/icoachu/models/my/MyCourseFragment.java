/*
 * Shows the user's courses in a paged list with pull-to-refresh, fetching 20 items per page over
 * HTTP. When nothing comes back, it switches to an empty view with a button leading to the course
 * square. onCreateView binds the views, wires the list's refresh and load-more callbacks to
 * HttpData, and issues the first request. The HTTP client posts the JSON reply to handler, which
 * parses it, merges it into list through updateData and advances curPage. tagRefresh is set by
 * each request and read by the handler; it decides whether the reply replaces or extends the list
 * and which spinner to stop.
 */
package com.brinovio.icoachu.models.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.MyCourseTabListAdapter;
import com.brinovio.icoachu.entity.MyCourseCoached;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.course.CourseSquareActivity;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程
 */
@SuppressLint("ValidFragment")
public class MyCourseFragment extends BaseFragment {
    private static final int TAG_REFRESH = 1;// 下拉刷新
    private static final int TAG_LOAD_MORE = 2;// 加载更多
    /**
     * Backing list passed to the adapter; the handler clears it on refresh and updateData appends
     * each page to it.
     */
    private ArrayList<MyCourseCoached> list = new ArrayList<>();
    /**
     * Next page to request; pull-down resets it to 1 and each handled reply adds one, so the first
     * load asks for page 1 and the next load-more for page 2.
     */
    private int curPage = 1;
    /**
     * Kind of the latest request; the handler reads it when a reply arrives, so the reply is
     * treated according to the most recent HttpData call.
     */
    private int tagRefresh = TAG_REFRESH;
    @BindView(R.id.my_list)
    XListView myListView;
    private MyCourseTabListAdapter courseAdapter;
    private Unbinder unbinder;
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtilInstance;
    @BindView(R.id.empty_bg_iv)
    ImageView emptyIv;
    @BindView(R.id.empty_bg_tv)
    TextView emptyTv;
    @BindView(R.id.empty_go)
    TextView emptyGo;

    @BindView(R.id.empty_bg)
    LinearLayout emptyll;

    public MyCourseFragment() {

    }

    public static MyCourseFragment newInstance() {
        return new MyCourseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_course_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // This tab's empty state offers a visible button that opens CourseSquareActivity.
        emptyGo.setVisibility(View.VISIBLE);
        emptyGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CourseSquareActivity.class);
                startActivity(intent);
            }
        });
        httpClient = MyAsyncHttpClient.getInstance(getActivity());
        cacheUtilInstance = CacheUtil.getInstance(getActivity());
        myListView.setPullLoadEnable(true);
        myListView.setPullRefreshEnable(true);
        myListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Turns load-more back on, since the handler disables it when a page comes back
                // short.
                myListView.setPullLoadEnable(true);
                curPage = 1;
                HttpData(TAG_REFRESH, curPage);
            }

            @Override
            public void onLoadMore() {
                HttpData(TAG_LOAD_MORE, curPage);
            }
        });
        // First load on view creation, always as a refresh of page 1.
        HttpData(TAG_REFRESH, curPage);
        return view;
    }

    @Override
    public void initView(LayoutInflater mInflater, ViewGroup mContainer) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }


    /**
     * Message code 12 is the one HttpData hands to the HTTP client, and obj carries the reply body
     * as a string.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String jsonStr = (String) msg.obj;
            // Dismissed before the null check so the progress dialog closes even after the views
            // were unbound.
            DialogUtil.dismissDialog();
            // myListView is null once onDestroy has unbound the views, and the reply is then
            // dropped.
            if (myListView == null) {
                return;
            }
            switch (msg.what) {
                case 12:
                    JSONObject jsonObject = JSON.parseObject(jsonStr.toString()).getJSONObject("data");
                    List<MyCourseCoached> list = JSON.parseArray(jsonObject.getString("items"), MyCourseCoached.class);
                    // Fewer than 20 items marks the last page: for size 7 load-more is turned off,
                    // while size 20 keeps it on.
                    if (20 > (int) jsonObject.getInteger("size")) {
                        myListView.setPullLoadEnable(false);
                    }
                    if (tagRefresh == TAG_REFRESH) {
                        // A refresh replaces the content, so the old items are cleared before
                        // updateData appends the new page.
                        MyCourseFragment.this.list.clear();
                    }
                    updateData(list);
                    curPage++;
                    if (tagRefresh == TAG_REFRESH) {
                        myListView.stopRefresh();
                    } else {
                        myListView.stopLoadMore();
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops replies still queued for the handler, so none are processed after destruction.
        handler.removeCallbacksAndMessages(null);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Shows the progress dialog, records whether this is a refresh or load-more, and requests the
     * given page with pageSize 20; the reply arrives later at handler with code 12.
     */
    public void HttpData(int upOrDown, int page) {
        DialogUtil.showDialog(getActivity());
        tagRefresh = upOrDown;
        httpClient.onGetHttp("https://app.example:58081/coachStudApp/mine/courses?status=&pageNumber=" + page + "&pageSize=20", handler, 12);
    }

    /**
     * 更新列表
     *
     * @param coachedlist
     */
    private void updateData(final List<MyCourseCoached> coachedlist) {
        if (list != null) {
            list.addAll(coachedlist);
            // If the merged list is empty, the empty image and texts are filled in and the list
            // hidden; otherwise the list is shown and the empty layout hidden.
            if (MyCourseFragment.this.list.size() == 0) {
                setEmptyPage(emptyIv, emptyTv, emptyGo, R.mipmap.pic_course, UIUtils.getString(R.string.buy_course_no_yet),
                        UIUtils.getString(R.string.have_a_look));
                myListView.setVisibility(View.GONE);
            } else {
                myListView.setVisibility(View.VISIBLE);
                emptyll.setVisibility(View.GONE);
            }
            // The adapter is created once over list; later replies only notify it of changes.
            if (courseAdapter == null) {
                courseAdapter = new MyCourseTabListAdapter(getActivity(), list);
                myListView.setAdapter(courseAdapter);
            } else {
                courseAdapter.notifyDataSetChanged();
            }
        }
        DialogUtil.dismissDialog();
    }
}
