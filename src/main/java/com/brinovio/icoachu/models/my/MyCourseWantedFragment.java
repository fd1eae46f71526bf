/*
 * Shows the courses the user wants, using the same paged pull-to-refresh list as the own-courses
 * tab: 20 items per page, with an analytics event logged on each request. The reply path is the
 * same: HttpData records the request kind and asks for a page, handler parses the reply, and
 * updateData merges it into list. Unlike the other tab, list keeps an extra blank
 * MyCourseCoachedWanted at its end whenever it holds entries; updateData removes and re-adds it
 * around each merge. The handler is also handed to the adapter, and it handles a second code, 11,
 * that switches to the empty state.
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
import com.brinovio.icoachu.adapter.MyCourseTabWantedListAdapter;
import com.brinovio.icoachu.entity.MyCourseCoachedWanted;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.models.course.CourseSquareActivity;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.UIUtils;
import com.brinovio.icoachu.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我想上的课程
 */
@SuppressLint("ValidFragment")
public class MyCourseWantedFragment extends BaseFragment {
    private static final int TAG_REFRESH = 1;// 下拉刷新
    private static final int TAG_LOAD_MORE = 2;// 加载更多
    /**
     * Passed to the adapter; when non-empty, its last element is the blank trailing entry, not a
     * server item.
     */
    private ArrayList<MyCourseCoachedWanted> list = new ArrayList<>();
    private int curPage = 1;
    private int tagRefresh = TAG_REFRESH;
    @BindView(R.id.my_list)
    XListView myListView;
    private MyCourseTabWantedListAdapter courseAdapter;
    private Unbinder unbinder;
    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtilInstance;
    @BindView(R.id.empty_bg_iv)
    ImageView emptyIv;
    @BindView(R.id.empty_bg_tv)
    TextView emptyTv;
    @BindView(R.id.empty_ll)
    LinearLayout emptyll;
    @BindView(R.id.empty_go)
    TextView emptyGo;

    public MyCourseWantedFragment() {

    }

    public static MyCourseWantedFragment newInstance() {
        return new MyCourseWantedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_course_wanted, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The empty state here hides the go button and passes null for it to setEmptyPage.
        emptyGo.setVisibility(View.GONE);
        emptyGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CourseSquareActivity.class);
                startActivity(intent);
            }
        });
        cacheUtilInstance = CacheUtil.getInstance(getActivity());
        httpClient = MyAsyncHttpClient.getInstance(getActivity());
        myListView.setPullLoadEnable(true);
        myListView.setPullRefreshEnable(true);
        myListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A short page may have disabled load-more, so a refresh turns it back on.
                myListView.setPullLoadEnable(true);
                curPage = 1;
                HttpData(TAG_REFRESH, curPage);
            }

            @Override
            public void onLoadMore() {
                HttpData(TAG_LOAD_MORE, curPage);
            }
        });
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
     * Given to the adapter as well as to the HTTP client, so messages may arrive from either.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String jsonStr = (String) msg.obj;
            // Closes the progress dialog before the null check, so it closes even after unbinding.
            DialogUtil.dismissDialog();
            if (myListView == null) {
                return;
            }
            switch (msg.what) {
                case 12:
                    JSONObject jsonObject = JSON.parseObject(jsonStr.toString()).getJSONObject("data");
                    List<MyCourseCoachedWanted> list = JSON.parseArray(jsonObject.getString("items"), MyCourseCoachedWanted.class);
                    // A page shorter than pageSize 20 is the last one: for size 5, no further
                    // load-more is offered.
                    if (20 > (int) jsonObject.getInteger("size")) {
                        myListView.setPullLoadEnable(false);
                    }
                    if (tagRefresh == TAG_REFRESH) {
                        // On refresh the old items and the trailing blank are removed together, so
                        // updateData finds nothing to strip.
                        MyCourseWantedFragment.this.list.clear();
                    }
                    updateData(list);
                    curPage++;
                    if (tagRefresh == TAG_REFRESH) {
                        myListView.stopRefresh();
                    } else {
                        myListView.stopLoadMore();
                    }
                    break;
                // Switches straight to the empty page, hiding the list without touching list or
                // the adapter.
                case 11:
                    emptyll.setVisibility(View.VISIBLE);
                    myListView.setVisibility(View.GONE);
                    setEmptyPage(emptyIv, emptyTv, null, R.mipmap.pic_course, UIUtils.getString(R.string.loved_course_no_yet), null);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void HttpData(int upOrDown, int page) {
        DialogUtil.showDialog(getActivity());
        // Logs the analytics event for every load: first load, refresh and load-more alike.
        MobclickAgent.onEvent(getContext(),"mycourse_dream_loading");
        tagRefresh = upOrDown;
        // The page size of 20 matches the threshold the handler compares the reply's size against.
        httpClient.onGetHttp("https://app.example:58081/coachStudApp/bookmarks/courses?pageNumber=" + page + "&pageSize=20", handler, 12);
    }

    /**
     * 更新列表
     *
     * @param coachedlist
     */
    private void updateData(final List<MyCourseCoachedWanted> coachedlist) {
        if (list != null) {
            // Strips the trailing blank before appending, so items stay in server order. Example:
            // 3 items plus the blank make 4; a page of 2 gives 3, then 5, then 6 once a new blank
            // is added.
            if (MyCourseWantedFragment.this.list.size() != 0) {
                MyCourseWantedFragment.this.list.remove(MyCourseWantedFragment.this.list.size() - 1);
            }
            list.addAll(coachedlist);
            if (MyCourseWantedFragment.this.list.size() != 0) {
                // Only a non-empty list gets the blank, so an empty reply on refresh leaves size 0
                // and shows the empty page.
                MyCourseWantedFragment.this.list.add(new MyCourseCoachedWanted());
            }
            if (MyCourseWantedFragment.this.list.size() == 0) {

                setEmptyPage(emptyIv, emptyTv, null, R.mipmap.pic_course, UIUtils.getString(R.string.loved_course_no_yet), null);
                emptyll.setVisibility(View.VISIBLE);
                myListView.setVisibility(View.GONE);
            } else {
                myListView.setVisibility(View.VISIBLE);
                emptyll.setVisibility(View.GONE);
            }
            if (courseAdapter == null) {
                // The adapter receives list and the handler; later merges only notify it.
                courseAdapter = new MyCourseTabWantedListAdapter(getActivity(), MyCourseWantedFragment.this.list, handler);
                myListView.setAdapter(courseAdapter);
            } else {
                courseAdapter.notifyDataSetChanged();
            }
        }
        DialogUtil.dismissDialog();
    }
}
