/*
 * Shows the paged courses of one coach in a pull-to-refresh list. onCreateView builds the view
 * once, reads the "coachId" argument (0 when there are no arguments) and requests page 1. The
 * XListView's refresh and load-more callbacks set tagRefresh and call getCourses. The handler's
 * reply then uses that flag to replace or extend courseList. curPage is shared between request and
 * reply: the request sends it and each handled reply advances it.
 */
package com.brinovio.icoachu.models.coach;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.adapter.CoachCourseListAdapter;
import com.brinovio.icoachu.application.AppNetConfig;
import com.brinovio.icoachu.entity.CoachCourse;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The course tab of a coach's homepage: the courses of the coach "coachId" (argument), paged.
 */
public class CoachCourseListFragment extends BaseFragment {
    /**
     * Marks the kind of request in flight, kept in tagRefresh so the reply knows whether to
     * replace the list or append to it.
     */
    private static final int TAG_REFRESH = 1;
    private static final int TAG_LOAD_MORE = 2;

    private View baseView;
    private XListView myListView;
    private View empty_bg;
    private ImageView empty_bg_iv;
    private TextView empty_bg_tv;
    private MyAsyncHttpClient httpClient;
    private CoachCourseListAdapter adapter;
    /**
     * Backing list given to the adapter when it is first created; later replies change it in place
     * and only notify the adapter, so it must not be reassigned.
     */
    private List<CoachCourse> courseList = new ArrayList<>();
    /**
     * 1-based number of the next page to request; reset to 1 on refresh and incremented after each
     * handled reply.
     */
    private int curPage = 1;
    private int tagRefresh = TAG_REFRESH;
    private int coachId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across onCreateView calls, so setup and the first request run once per
        // fragment instance, and a returning view keeps its loaded pages.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_general_list, container, false);
            myListView = (XListView) baseView.findViewById(R.id.listView);
            empty_bg = baseView.findViewById(R.id.empty_bg);
            empty_bg_iv = (ImageView) baseView.findViewById(R.id.empty_bg_iv);
            empty_bg_tv = (TextView) baseView.findViewById(R.id.empty_bg_tv);
            httpClient = MyAsyncHttpClient.getInstance(getActivity());
            coachId = getArguments() == null ? 0 : getArguments().getInt("coachId");
            myListView.setPullLoadEnable(true);
            myListView.setPullRefreshEnable(true);
            myListView.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh() {
                    // A refresh turns load-more back on, since a short page may have turned it
                    // off, and restarts at page 1.
                    myListView.setPullLoadEnable(true);
                    curPage = 1;
                    tagRefresh = TAG_REFRESH;
                    getCourses();
                }

                @Override
                public void onLoadMore() {
                    // Load-more keeps curPage, which the previous reply already moved past the
                    // last loaded page.
                    tagRefresh = TAG_LOAD_MORE;
                    getCourses();
                }
            });
            getCourses();
        }
        return baseView;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {
    }

    private void getCourses() {
        // The page size of 20 must match the < 20 check in the handler, which treats a shorter
        // page as the last one; the reply comes back on handler tagged 12.
        httpClient.onGetHttp(AppNetConfig.FETCH_COACH_COURSE + coachId + AppNetConfig.FETCH_COACH_COURSE_PARAMS
                + "?pageNumber=" + curPage + "&pageSize=20", handler, 12);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only replies tagged 12 by getCourses are handled; anything else is dropped.
            if (msg.what != 12) {
                return;
            }
            // data may be an object holding the page in "items" or the array itself; both shapes
            // are parsed into CoachCourse, and a missing data gives an empty list.
            Object data = JSON.parseObject((String) msg.obj).get("data");
            List<CoachCourse> courses;
            if (data instanceof JSONObject) {
                courses = JSON.parseArray(((JSONObject) data).getString("items"), CoachCourse.class);
            } else {
                courses = data == null ? null : JSON.parseArray(JSON.toJSONString(data), CoachCourse.class);
            }
            if (courses == null) {
                courses = new ArrayList<>();
            }
            // A page of fewer than 20 items means there are no more pages, so pull-to-load is
            // disabled; e.g. 7 items on page 2 end paging until the next refresh.
            if (courses.size() < 20) {
                myListView.setPullLoadEnable(false);
            }
            // Clearing only on refresh lets load-more append; the matching stop call ends the
            // XListView's header or footer animation.
            if (tagRefresh == TAG_REFRESH) {
                courseList.clear();
                myListView.stopRefresh();
            } else {
                myListView.stopLoadMore();
            }
            courseList.addAll(courses);
            // curPage advances even on an empty page, so the next load-more asks for the page
            // after it.
            curPage++;
            // The empty state depends on the whole accumulated list, not just the last page.
            if (courseList.isEmpty()) {
                empty_bg.setVisibility(View.VISIBLE);
                myListView.setVisibility(View.GONE);
                setEmptyPage(empty_bg_iv, empty_bg_tv, null, R.mipmap.pic_course, R.string.course_none_condition, 0);
            } else {
                empty_bg.setVisibility(View.GONE);
                myListView.setVisibility(View.VISIBLE);
            }
            // The adapter is created on the first reply over courseList itself, so later changes
            // need only notifyDataSetChanged.
            if (adapter == null) {
                adapter = new CoachCourseListAdapter(getActivity(), courseList, coachId);
                myListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes replies already queued on the handler when the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
